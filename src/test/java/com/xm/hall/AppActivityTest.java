/*
 * Boots AppActivity under Robolectric and then calls ThirdSDKUtils's static entry points the way
 * Lua would. It checks three things: the text lines collected in Cocos2dxLuaJavaBridge.calls, the
 * shadowed system services and the log. The @Before step clears the collected lines after startup,
 * so each test sees only what its own steps caused. A plugin that a test adds to
 * PluginsManager.getInstance() is removed in a finally block, so it does not stay in the manager
 * after that test.
 */
package com.xm.hall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.xm.cn.dwc.DWCApplication;
import com.xm.hall.plugins.AbstractActivityPlugin;
import com.xm.hall.plugins.FacebookPlugin;
import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.DeviceInfoPlugin;
import com.xm.hall.plugins.impl.FirebasePlugin;
import com.xm.hall.plugins.impl.NativePlugin;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;
import com.xm.hall.plugins.impl.VibratorPlugin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SignalStrengthBuilder;

/**
 * Each job started the way the app starts: Robolectric launches AppActivity, and the test calls
 * the static methods as the Lua side does, reading what Lua receives from the bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A fresh folder per test, removed afterwards, for the jobs that work on real files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The very list the bridge appends to, so clearing it clears what Lua has seen. Entries look
     * like "function <handle> <json>", "release <handle>" or "global androidShake ".
     */
    private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    private Application app;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // The expected device id "A|a1b2" in later tests is this value after the "A|" prefix.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        controller = Robolectric.buildActivity(AppActivity.class);
        // The activity is taken before setup so that its SensorManager already has an
        // accelerometer when setup's lifecycle calls register VibratorPlugin on it.
        activity = controller.get();
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller.setup();
        // Drops whatever startup sent to Lua, so the checks that lua is empty hold.
        lua.clear();
    }

    private SensorManager sensors() {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private Vibrator vibrator() {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static Object plugin(Class<?> c) {
        return PluginsManager.getInstance().getPlugin(c);
    }

    /** The answer Lua's function handle got, checked to be released after it. */
    private JSONObject answer(int handle) throws Exception {
        // Only the first two entries are read, so a test must clear lua before it makes a second
        // request.
        assertEquals("release " + handle, lua.get(1));
        String prefix = "function " + handle + " ";
        assertTrue(lua.get(0), lua.get(0).startsWith(prefix));
        // For handle 7 the entry "function 7 {...}" loses its 11-character prefix "function 7 ",
        // leaving the JSON.
        return new JSONObject(lua.get(0).substring(prefix.length()));
    }

    private static boolean logged(String tag, String msg) {
        // Exact match only: a message that merely contains msg does not count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, 50 ms apart, about five seconds in all, for work that finishes
        // after the call returns; the final assertTrue fails the test if it is still not done.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void startRegistersAndInitialisesTheSixPlugins() {
        assertSame(app, DWCApplication.getInstance());
        for (Class<?> c : Arrays.asList(DeviceInfoPlugin.class, VibratorPlugin.class, NetSignalStrengthPlugin.class,
                NativePlugin.class, FacebookPlugin.class, FirebasePlugin.class)) {
            assertNotNull(c.getName(), plugin(c));
        }
        assertTrue(shadowOf(sensors()).hasListener((VibratorPlugin) plugin(VibratorPlugin.class)));
    }

    @Test
    public void lifecycleReachesThePluginsPastOneThatFails() {
        // Its class name sorts before every plugin of the app, so it is called first.
        AbstractActivityPlugin failing = new AbstractActivityPlugin() {
            @Override
            public void onStop() {
                throw new IllegalStateException("fails");
            }
        };
        PluginsManager.getInstance().addPlugin(failing);
        try {
            ThirdSDKUtils.vibrate();
            // The failing plugin throws in onStop, yet the vibration is still cancelled
            // afterwards; the test takes that as proof that the other plugins were reached.
            controller.pause().stop();
            assertTrue(shadowOf(vibrator()).isCancelled());
        } finally {
            // Removed by class in finally, so the throwing plugin is gone even when an assertion
            // fails.
            PluginsManager.getInstance().removePlugin(failing.getClass());
        }
    }

    @Test
    public void initFromLuaReachesThePluginsAndBadJsonIsOnlyPrinted() {
        final List<String> seen = new ArrayList<String>();
        AbstractActivityPlugin recording = new AbstractActivityPlugin() {
            @Override
            public void initFromLua(JSONObject obj) {
                seen.add(obj.toString());
            }
        };
        PluginsManager.getInstance().addPlugin(recording);
        try {
            ThirdSDKUtils.initFromLua("{\"server\":1}");
            // Malformed JSON reaches no plugin and nothing is thrown out of initFromLua, so only
            // the first call is recorded.
            ThirdSDKUtils.initFromLua("not json");
            assertEquals(Arrays.asList("{\"server\":1}"), seen);
        } finally {
            // Removed in finally for the same reason as the failing plugin above.
            PluginsManager.getInstance().removePlugin(recording.getClass());
        }
    }

    @Test
    public void vibratePlaysThePatternThatSetShakeSensitivitySets() {
        ThirdSDKUtils.vibrate();
        // Before any setShakeSensitivity call, vibrate plays this six-entry pattern; a repeat of
        // -1 means Vibrator plays it once without repeating.
        assertArrayEquals(new long[] {100, 1000, 800, 1200, 800, 1000}, shadowOf(vibrator()).getPattern());
        assertEquals(-1, shadowOf(vibrator()).getRepeat());
        // value3 is missing, so the third entry stays 0.
        ThirdSDKUtils.setShakeSensitivity(1, 1, 1, 3, "{\"value1\":50,\"value2\":60}");
        ThirdSDKUtils.vibrate();
        assertArrayEquals(new long[] {50, 60, 0}, shadowOf(vibrator()).getPattern());
    }

    private void accelerate(float x, float y, float z) {
        // Delivers one (x, y, z) accelerometer reading to every registered listener,
        // VibratorPlugin's included.
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
    }

    @Test
    public void shakeOverAThresholdCallsLuaThreeSecondsAfterStart() throws Exception {
        ThirdSDKUtils.setShakeSensitivity(2, 0, 5, 0, "");
        accelerate(3, 0, 0);
        assertTrue(lua.isEmpty());
        // Readings in the first three seconds after start raise nothing, so the test sleeps past
        // that window with 100 ms to spare.
        Thread.sleep(3100);
        // Under the X and Z thresholds; Y, with sensitivity 0, is not checked.
        accelerate(4, 9, 4);
        assertTrue(lua.isEmpty());
        accelerate(7, 9, 4);
        // Only X changed from the previous reading, from 4 to 7, while Z stayed at 4. So X alone
        // crossed its threshold, and Lua gets the global call androidShake with no arguments.
        assertEquals(Arrays.asList("global androidShake "), lua);
        // In the background the accelerometer is let go, and it is taken again on resume.
        VibratorPlugin shaker = (VibratorPlugin) plugin(VibratorPlugin.class);
        controller.pause();
        assertFalse(shadowOf(sensors()).hasListener(shaker));
        controller.resume();
        assertTrue(shadowOf(sensors()).hasListener(shaker));
    }

    @Test
    public void clipboardGivesBackPlainTextOnly() {
        // An empty clipboard gives "", not null.
        assertEquals("", ThirdSDKUtils.getStrFromClipboard());
        ThirdSDKUtils.copyToClipboard("room 42");
        assertEquals("room 42", ThirdSDKUtils.getStrFromClipboard());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newHtmlText("html", "room", "<b>room</b>"));
        // An HTML clip also gives "", even though it carries the plain text "room" as well.
        assertEquals("", ThirdSDKUtils.getStrFromClipboard());
    }

    @Test
    public void urlParamsAreKept() {
        // The string comes back exactly as it was given.
        ThirdSDKUtils.setUrlParams("room=42");
        assertEquals("room=42", ThirdSDKUtils.getUrlParams());
    }

    @Test
    public void chmod777AndClearnDirRunOnRealFiles() throws Exception {
        final File dir = temp.newFolder("update");
        final File file = new File(dir, "main.lua");
        Files.write(file.toPath(), new byte[] {1});
        // Narrowed to owner read-write first, so a later rwxrwxrwx can only come from chmod777.
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
        assertTrue(ThirdSDKUtils.chmod777(dir.getPath()));
        // chmod777 returns true at once, but the change lands later, hence waitFor.
        waitFor(() -> PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())).equals("rwxrwxrwx"));
        ThirdSDKUtils.clearnDir(dir.getPath());
        // clearnDir removes the directory itself, not just its contents, and also finishes later.
        waitFor(() -> !dir.exists());
    }

    @Test
    public void analyticsEventsAreLogged() {
        ThirdSDKUtils.onEvent("level", "3");
        // The first FirebaseAnalytics entry names select_content, and its bundle text carries the
        // extras Key=level and Value=3.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("logEvent select_content ")
                && event.contains("Key=level") && event.contains("Value=3"));
        ThirdSDKUtils.onEventTime("round", "begin");
        ThirdSDKUtils.onEventTimeEnd("round", "end");
        // onEventTime and onEventTimeEnd each log their second argument as the whole message under
        // this tag.
        assertTrue(logged("ThirdSDKUtils onEvent", "begin") && logged("ThirdSDKUtils onEvent", "end"));
    }

    @Test
    public void throwExceptionGoesToCrashlyticsAndLogErrorToTheErrorLog() {
        ThirdSDKUtils.throwException("lua stack");
        // The Lua stack text reaches Crashlytics.log unchanged, which logs it after "log ".
        assertTrue(logged("Crashlytics", "log lua stack"));
        ThirdSDKUtils.logError("bad table");
        // The first LUA_ERROR entry must be at error level, and some entry must carry exactly the
        // text.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("LUA_ERROR").get(0).type);
        assertTrue(logged("LUA_ERROR", "bad table"));
    }

    @Test
    public void intentExtrasComeBackAsJson() throws Exception {
        Intent intent = new Intent(app, AppActivity.class).putExtra("room", "42").putExtra("level", 3);
        // A second AppActivity started with extras runs ThirdSDKUtils.init again. Its extras come
        // back typed: "42" stays a string and 3 stays an int.
        Robolectric.buildActivity(AppActivity.class, intent).setup();
        JSONObject extras = ThirdSDKUtils.getIntentExtras();
        assertEquals("42", extras.getString("room"));
        assertEquals(3, extras.getInt("level"));
    }

    @Test
    public void guestLoginAnswersLuaAtOnceWithTheDeviceId() throws Exception {
        // Type 1, handle 7, answers before login returns, so answer(7) can read lua at once.
        ThirdSDKUtils.login(1, 7);
        JSONObject ret = answer(7);
        assertTrue(ret.getBoolean("success"));
        assertEquals("A|a1b2", ret.getString("uniqueFlag"));
        // deviceInfo is a JSON string nested inside the answer, so it is parsed a second time.
        JSONObject deviceInfo = new JSONObject(ret.getString("deviceInfo"));
        assertEquals("A|a1b2", deviceInfo.getString("deviceID"));
        assertEquals("com.xm.cn.dwc", deviceInfo.getString("appName"));
        assertEquals(((FirebasePlugin) plugin(FirebasePlugin.class)).getFirebaseToken(), ret.getString("firebaeToken"));
        // extra is an empty object for this login type.
        assertEquals(0, ret.getJSONObject("extra").length());
    }

    @Test
    public void facebookLoginAnswersLuaFromTheSignInResult() throws Exception {
        ShadowActivity shadowActivity = shadowOf(activity);
        ThirdSDKUtils.login(3, 8);
        // Type 3 only opens the sign-in screen, so Lua has nothing until that screen's result
        // arrives.
        assertTrue(lua.isEmpty());
        // The started intent comes back as cancelled through AppActivity.onActivityResult to
        // FacebookPlugin. With no account signed in, handle 8 is answered with success false.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(answer(8).getBoolean("success"));

        lua.clear();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-1001"));
        ThirdSDKUtils.login(3, 9);
        // With an account signed in and RESULT_OK, the callback's success path gives Lua that
        // account's id, "fb-1001", as uniqueFlag.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        JSONObject ret = answer(9);
        assertTrue(ret.getBoolean("success"));
        assertEquals("fb-1001", ret.getString("uniqueFlag"));

        ThirdSDKUtils.logout(3);
        // logout(3) goes through LoginManager.logOut, which clears the current token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void channelIdAndResourceIdsComeFromTheResources() {
        // channel_id in the resources gives channel 1. getString returns a resource id, and 0 for
        // a name with no such resource; getDrawable finds nothing under a string's name, so it
        // also returns 0.
        assertEquals(1, ThirdSDKUtils.getChannelID());
        assertTrue(PackageNameChange.getString("channel_id") != 0);
        assertEquals(0, PackageNameChange.getString("missing"));
        assertEquals(0, PackageNameChange.getDrawable("channel_id"));
    }

    @Test
    public void externalStorageDirectoryEndsWithASeparator() {
        // The storage root plus a trailing separator, so a file name can be appended directly.
        assertEquals(Environment.getExternalStorageDirectory().getPath() + File.separator,
                ThirdSDKUtils.getExternalStorageDirectory());
    }

    /** Answers the pending permission request as the system does, through the activity's result. */
    private void answerPermissionRequest(int grant) {
        ShadowActivity shadowActivity = shadowOf(activity);
        // The dialog for the permission is started as an activity for result. Replaying its result
        // with these two extras makes the activity deliver onRequestPermissionsResult, and one
        // permission is asked, hence one grant value.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
    }

    @Test
    public void requestWesAnswersLuaAtOnceWhenGrantedElseFromThePermissionResult() throws Exception {
        // Without the permission, requestWES asks for it and Lua waits; the denial then answers
        // handle 5 with false.
        ThirdSDKUtils.requestWES(5);
        assertTrue(lua.isEmpty());
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertFalse(answer(5).getBoolean("success"));

        lua.clear();
        ThirdSDKUtils.requestWES(6);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertTrue(answer(6).getBoolean("success"));

        lua.clear();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the app already holds the permission, no dialog is shown and handle 7 is answered
        // at once.
        ThirdSDKUtils.requestWES(7);
        assertTrue(answer(7).getBoolean("success"));
    }

    @Test
    public void copyFileCopiesMakesTheDirectoryAndBroadcastsAScan() throws Exception {
        File source = temp.newFile("shot.png");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        File copy = new File(temp.getRoot(), "album/2026/shot.png");
        // Neither "album" nor its child directory exists yet, so copyFile must create both before
        // copying.
        assertTrue(ThirdSDKUtils.copyFile(source.getPath(), copy.getParent(), "shot.png"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        // The last broadcast asks the media scanner to index the copy, addressed by its file URI.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
        // A source that does not exist makes copyFile return false.
        assertFalse(ThirdSDKUtils.copyFile(new File(temp.getRoot(), "none.png").getPath(), copy.getParent(), "x.png"));
    }

    @Test
    public void copyFileFromToAssetsReadsAFileOrAnAsset() throws Exception {
        File source = temp.newFile("a.txt");
        Files.write(source.toPath(), new byte[] {7});
        File dir = new File(temp.getRoot(), "out/copies");
        // An absolute source path is read as a file, and the missing "out/copies" directory is
        // created on the way.
        ThirdSDKUtils.copyFileFromToAssets(source.getAbsolutePath(), dir.getPath(), "file.txt");
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(new File(dir, "file.txt").toPath()));
        // "res/" is stripped: the asset is share.txt.
        ThirdSDKUtils.copyFileFromToAssets("res/share.txt", dir.getPath(), "asset.txt");
        assertEquals("hello asset\n", new String(Files.readAllBytes(new File(dir, "asset.txt").toPath())));

        File made = new File(temp.getRoot(), "a/b");
        // Missing parents are created too: here both "a" and "b".
        ThirdSDKUtils.mkDir(made.getPath());
        assertTrue(made.isDirectory());
        // Keeps the part after the last "/", or the whole name when there is none.
        assertEquals("c.png", ThirdSDKUtils.getFileName("res/ui/c.png"));
        assertEquals("c.png", ThirdSDKUtils.getFileName("c.png"));
    }

    @Test
    public void shareSendsTheTextAndAContentUriOfTheCopiedImage() throws Exception {
        // The image is copied out of assets first and shared as a content URI under the file
        // provider's authority, with read access granted to the receiver.
        ThirdSDKUtils.share(new JSONObject().put("text", "join me").put("image", "res/share.txt").toString());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("join me", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.xm.cn.dwc.fileprovider", uri.getAuthority());
        // The URI path is the copy's absolute path, so the copy sits in a directory named
        // com.xm.cn.dwc.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/com.xm.cn.dwc/share.txt"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ThirdSDKUtils.share(new JSONObject().put("text", "join me").put("image", "res/none.png").toString());
        // When the asset does not exist, no share activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setRequestedOrientationTurnsTheActivity() {
        ThirdSDKUtils.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The value is passed straight to the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void netStrengthFollowsTheSignalWhileResumed() {
        // 100 is the reading before any signal has been reported.
        assertEquals(100, NetWorkUtils.getNetStrength());
        controller.pause();
        shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Arrays.asList(new CellSignalStrengthCdma(-90, -10, -90, -10, 5))).build());
        // While paused, a new signal is not followed, so the reading stays 100.
        assertEquals(100, NetWorkUtils.getNetStrength());
        controller.resume();
        shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Arrays.asList(new CellSignalStrengthCdma(-75, -10, -90, -10, 5))).build());
        // For CDMA, the first constructor value, the CDMA dBm of -75, is what gets reported.
        assertEquals(-75, NetWorkUtils.getNetStrength());
        // An LTE network reports its own reading, not the CDMA one.
        shadowOf(telephony()).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Arrays.asList(new CellSignalStrengthLte(-70, -95, -10, 10, 5, 1))).build());
        // -95 is the LTE RSRP, the second constructor value; the RSSI of -70 is not used.
        assertEquals(-95, NetWorkUtils.getNetStrength());
    }

    @Test
    public void deviceInfoTakesTheImeiOverAndroidId() throws Exception {
        DeviceInfoPlugin info = (DeviceInfoPlugin) plugin(DeviceInfoPlugin.class);
        // Without READ_PHONE_STATE, the id falls back to "A|" plus ANDROID_ID.
        assertEquals("A|a1b2", info.getDeviceID());
        JSONObject json = info.getDeviceInfoByJson();
        assertEquals(info.getDeviceName(), json.getString("deviceName"));
        assertEquals(1, info.getVersionCode());
        // The version code 1 reaches the JSON as the string "1" under appVersion.
        assertEquals("1", json.getString("appVersion"));
        assertEquals(info.getIpAddress(), json.getString("ip"));
        // The empty alternative in the pattern lets the MAC be ""; otherwise it must be six
        // lowercase hex pairs joined by colons.
        assertTrue(info.getMac().matches("|([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertFalse(json.getString("userAgent").isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony()).setDeviceId("356938035643809");
        // With the permission granted and an IMEI set, the id becomes "IMEI|" plus the IMEI and
        // takes precedence over ANDROID_ID.
        assertEquals("IMEI|356938035643809", info.getDeviceID());
    }

    @Test
    public void firebaseTokenIsFetchedAtStartThenTheDefaultTopicSubscribed() {
        // The token task completes as soon as it is asked for, so the token exists by the end of
        // setup, and the subscription to the default topic is logged ending in true.
        assertNotNull(((FirebasePlugin) plugin(FirebasePlugin.class)).getFirebaseToken());
        assertTrue(logged("FirebasePlugin", "subscribe topic default true"));
    }
}
