/*
 * Bridges Lua game code to Android services: init stores the Cocos2d-x activity and registers
 * plugins with PluginsManager, after which many methods look a plugin up by class and forward the
 * call. Lua callbacks arrive as integer handles; the asynchronous ones (Facebook login, storage
 * permission) are kept in static fields until logicCallBack or requestWESCb posts the result to
 * the GL thread, calls the Lua function with a JSON string built by createLoginResult and releases
 * the handle. File helpers copy images from disk or the APK assets into external storage, which
 * share then sends through an ACTION_SEND intent.
 */
package com.xm.hall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.xm.hall.plugins.FacebookPlugin;
import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.DeviceInfoPlugin;
import com.xm.hall.plugins.impl.FirebasePlugin;
import com.xm.hall.plugins.impl.NativePlugin;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;
import com.xm.hall.plugins.impl.VibratorPlugin;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKUtils {
	private static String TAG = "ThirdSDKUtils";
	/**
	 * Set by init; every method that posts a Runnable, reads the intent, checks permissions or
	 * starts an activity dereferences it, so those fail with NullPointerException until init has
	 * run.
	 */
	private static Cocos2dxActivity m_activity = null;

	private static final String SEPARATOR = File.separator;

	/**
	 * Lua function handle for the pending Facebook login; -999 means none was ever stored, and
	 * logicCallBack then returns without doing anything.
	 */
	private static int facebookLoginCallback = -999;
	/**
	 * Handle for the storage-permission callback, with -1000 as the no-callback value that
	 * requestWESCb checks before answering.
	 */
	private static int requestWESCallback = -1000;

	private static String urlParams = "";

	/**
	 * Must run before the plugin-backed methods, since they cast PluginsManager lookups to these
	 * plugin classes.
	 */
	public static void init(Cocos2dxActivity activity){
		m_activity = activity;

		PluginsManager.getInstance().addPlugin(new DeviceInfoPlugin());
		PluginsManager.getInstance().addPlugin(new VibratorPlugin());
		PluginsManager.getInstance().addPlugin(new NetSignalStrengthPlugin());
		PluginsManager.getInstance().addPlugin(new NativePlugin());
		PluginsManager.getInstance().addPlugin(new FacebookPlugin());
		PluginsManager.getInstance().addPlugin(new FirebasePlugin());
	}

	/**
	 * Malformed JSON, or any exception thrown while the plugins take their settings, is printed
	 * and swallowed, so the Lua caller sees no error.
	 */
	public static void initFromLua(String paramsJson){
	    try{
            JSONObject jsonParams = new JSONObject(paramsJson);
            PluginsManager.getInstance().initFromLua(jsonParams);
        }catch(Exception ex){
	        ex.printStackTrace();
        }

    }

	public static void vibrate(){
		((VibratorPlugin)PluginsManager.getInstance().getPlugin(VibratorPlugin.class)).vibrate();
	}

	public static void copyToClipboard(String str) {
		((NativePlugin)PluginsManager.getInstance().getPlugin(NativePlugin.class)).copyToClipboard(str);
	}

	public static String getStrFromClipboard() {
		return ((NativePlugin)PluginsManager.getInstance().getPlugin(NativePlugin.class)).getStrFromClipboard();
	}

	public static String getUrlParams() {
		return urlParams;
	}

	public static void setUrlParams(String params) {
		urlParams = params;
	}
	
	/* * 添加权限
	 *@param filePath  文件或目录绝对路径*/ 
	public static boolean chmod777(String filePath) { 
		String command = null; 
		try{
			command = "chmod -R 777 " + filePath;
			Log.i("chmod777","command = "+command);
			Runtime runtime = Runtime.getRuntime(); 
			// True only once chmod has finished with exit code 0.
			return runtime.exec(command).waitFor() == 0;
		}catch(Exception ex){
			Log.i("chmod777","chmod fail!!!!");
			ex.printStackTrace();
		}
		return false;
	}

	public static void clearnDir(String dirPath) {
		Runtime mRuntime = Runtime.getRuntime();
		try {
			// rm starts only after chmod has finished; neither is checked for success.
			mRuntime.exec("chmod -R 777 "+dirPath).waitFor();  //加权限
			mRuntime.exec("rm -r "+dirPath);  //删除目录
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the event to FirebasePlugin; onEventTime and onEventTimeEnd below only write the
	 * value to the debug log.
	 */
	public static void onEvent(String key, String value) {
		((FirebasePlugin)PluginsManager.getInstance().getPlugin(FirebasePlugin.class)).onEvent(key, value);
	}

	public static void onEventTime(String key, String value) {
		Log.d("ThirdSDKUtils onEvent",value);

	}

	public static void onEventTimeEnd(String key, String value) {
		Log.d("ThirdSDKUtils onEvent",value);
	}

	/**
	 * Adds the string to the Crashlytics log that is attached to crash reports; nothing is thrown
	 * here.
	 */
	public static void throwException(String exceptionstr){
		Crashlytics.log(exceptionstr);
	}

	public static void logError(String error){
		Log.e("LUA_ERROR", error);
	}

	/**
	 * Copies every extra of the launching intent into a JSON object under the Bundle's own keys;
	 * with no extras or an empty Bundle the result is {}. A JSONException stops the copy but keeps
	 * the keys already added.
	 */
	public static JSONObject getIntentExtras(){
		JSONObject extra = new JSONObject();
		try {
			Intent intent = m_activity.getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if(!bundle.isEmpty()){
					Set<String> keys = bundle.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						String key = it.next();
						Object value = bundle.get(key);
						extra.put(key, value);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, extra.toString());
		return extra;
	}

	/**
	 * Builds the payload shared by every Lua login and permission callback: params is always an
	 * empty string, deviceInfo is the device JSON serialised into a string rather than nested, the
	 * Firebase token is added under firebaeToken to both objects when present, and extra holds the
	 * intent extras as a nested object.
	 */
	public static JSONObject createLoginResult(){
		JSONObject result = new JSONObject();

		try {
			result.put("params", "");
			DeviceInfoPlugin deviceInfoPlugin = (DeviceInfoPlugin)PluginsManager.getInstance().getPlugin(DeviceInfoPlugin.class);
			JSONObject deviceInfo = deviceInfoPlugin.getDeviceInfoByJson();
			FirebasePlugin firebasePlugin = (FirebasePlugin)PluginsManager.getInstance().getPlugin(FirebasePlugin.class);

			if(firebasePlugin.getFirebaseToken() != null) {
				deviceInfo.put("firebaeToken", firebasePlugin.getFirebaseToken());
				result.put("firebaeToken", firebasePlugin.getFirebaseToken());
			}

			result.put("deviceInfo", deviceInfo.toString());

			// Every call also tags Crashlytics reports with the device ID as a side effect.
			Crashlytics.setUserIdentifier(deviceInfoPlugin.getDeviceID());



			result.put("extra", getIntentExtras());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Type 3 starts Facebook login and answers later through logicCallBack; any other type answers
	 * at once with success true and the device ID as uniqueFlag.
	 */
	public static void login(int loginType,int luaCallbackFunction) {        
		        if(loginType == 3){
					ThirdSDKUtils.facebookLoginCallback = luaCallbackFunction;
					((FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class)).login();
				}else{
					JSONObject ret = createLoginResult();
					try {
						ret.put("success", true);
						ret.put("uniqueFlag", ((DeviceInfoPlugin)PluginsManager.getInstance().getPlugin(DeviceInfoPlugin.class)).getDeviceID());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, ret.toString());
					// The handle is released right after the call, so Lua must pass a new function
					// for each login.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
				}	

	}

	public static void consumePurchase(String purchase) {

	}
	
	public static void getFriends(int luaCallbackFunction) {
		
	}
	
	public static void getRunReason(int luaCallbackFunction) {
		
	}
	
	public static void getPurchases(int luaCallbackFunction) {
		
	}

	/**
	 * Delivers the Facebook login outcome to the stored handle; the Lua call is posted with
	 * runOnGLThread, the thread on which the Cocos2d-x Lua state runs.
	 */
	public static void logicCallBack(final boolean isSuccess, final String token){
		if (facebookLoginCallback == -999) {
			return;
		}
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject ret = createLoginResult();
				try {
					ret.put("success", isSuccess);
					// On this path uniqueFlag carries the token passed in, not the device ID used
					// by the non-Facebook login.
					ret.put("uniqueFlag", token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(facebookLoginCallback, ret.toString());
				Cocos2dxLuaJavaBridge.releaseLuaFunction(facebookLoginCallback);
			}
		});
	}

	public static void logout(int loginType) {
		if (loginType == 3) {
			((FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class)).logout();
		}
	}

	public static void setAppsPlyerAppUserId(String userId) {

	}

	public static void pay(String params, final int luaCallbackFunction){

        Log.i("plugin", "params = " + params + "  luaCallbackFunction = " + luaCallbackFunction);

	}

	public static void quickpay(String params, final int luaCallbackFunction) {
      
    }
	
	public static void invitableFriends(int luaCallbackFunction) {
	
	}
	
	public static void appInvite(String params) {
	
	}
	
	
	public static void story(String params) {
	
	}

	/**
	 * Reads the channel_id string resource by name and parses it; a non-numeric value throws
	 * NumberFormatException to the caller, and a missing resource (id 0) makes getString throw.
	 */
	public static int getChannelID(){
		String channelId = AppActivity.getContext().getResources().getString(PackageNameChange.getString("channel_id"));
		return Integer.parseInt(channelId);
	}

	/**
	 * Returns the external storage root with a trailing separator, e.g. /sdcard becomes /sdcard/,
	 * or an empty string if the lookup throws.
	 */
	public static String getExternalStorageDirectory(){
		String path ="";
		try{
			path =Environment.getExternalStorageDirectory().getPath() + File.separator;
		}catch (Exception e)
		{
			Log.e(TAG, "getExternalStorageDirectory error: " + e.toString());
			return "";
		}
		return path;
	}

	/**
	 * The handle is stored first so requestWESCb can answer. From API 23 a missing
	 * WRITE_EXTERNAL_STORAGE grant triggers a system request with code 101 and returns without
	 * answering, so requestWESCb must later be called with the outcome; a held grant, or an older
	 * API where permissions come with installation, answers success at once.
	 */
	public static void requestWES(int luaCallbackFunction){
		requestWESCallback = luaCallbackFunction;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			for (String str : permissions) {
				if (m_activity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
					m_activity.requestPermissions(permissions, 101);
					return;
				}
			}
			requestWESCb(true);
		}else{
			requestWESCb(true);
		}

	}

	/**
	 * Answers with the same createLoginResult payload plus success set to the outcome, then
	 * releases the handle.
	 */
	public static void requestWESCb(final boolean success) {
		if (requestWESCallback == -1000) {
			return;
		}
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JSONObject ret = createLoginResult();
				try {
					ret.put("success", success);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(requestWESCallback, ret.toString());
				Cocos2dxLuaJavaBridge.releaseLuaFunction(requestWESCallback);
			}
		});
	}

	public static void onAppsPlyerPayEvent(int luacallback) {

    }
	
	/**
	 * Copies sourceFile to distDir/fileName in 1024-byte chunks, creating distDir if needed and
	 * overwriting an existing target, then broadcasts a media scan of the new file so media apps
	 * index it. Returns true only if every step, the broadcast included, finished without an
	 * exception.
	 */
	public static boolean copyFile(String sourceFile, String distDir, String fileName){
		boolean result = false;
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try{
		    myInput = new FileInputStream(sourceFile);
			mkDir(distDir);
			File file = new File(distDir, fileName);
			myOutput = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
			myOutput.close();
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			m_activity.sendBroadcast(intent);
			result = true;
		}catch(Exception ex){
            ex.printStackTrace();
		}finally{
			// On an error path the streams are still open; closing a stream again does nothing.
			closeStreams(myInput, myOutput);
		}
		return result;
	}

	/**
	 * Closes each non-null stream, logging instead of throwing a failure so the remaining streams
	 * still get closed.
	 */
	private static void closeStreams(Closeable... streams) {
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A path starting with / is read from the file system; any other path has everything up to and
	 * including its first / stripped and is opened from the APK assets, e.g. assets/img/a.png
	 * opens img/a.png, while a path with no / is used whole. Errors are logged, not thrown, so
	 * callers check the target file afterwards.
	 */
	public static void copyFileFromToAssets(String sourceFile, String distDir, String fileName){
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try{
            if(sourceFile.startsWith("/")){
                myInput = new FileInputStream(sourceFile);
            }else{
                sourceFile =  sourceFile.substring(sourceFile.indexOf("/") + 1);
                myInput = m_activity.getAssets().open(sourceFile);
            }
			mkDir(distDir);
            File file = new File(distDir, fileName);
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myInput.close();
            myOutput.close();
        }catch(Exception ex){
            ex.printStackTrace();
            // A part-written copy is removed, so that share does not send it.
            new File(distDir, fileName).delete();
        }finally{
            closeStreams(myInput, myOutput);
        }
    }
	
	/**
	 * Creates dir and any missing parent directories when it is absent; an existing path is left
	 * unchanged.
	 */
	public static void mkDir(String dir) {
        File destDir = new File(dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }
	
	public static void sharePhoto(String path){
		
	}
	
	/**
	 * Keeps the text after the last /, e.g. img/a.png gives a.png; with no / lastIndexOf returns
	 * -1, so the start is 0 and the whole string comes back.
	 */
	public static String getFileName(String pathandname){
	    int start = pathandname.lastIndexOf("/") + 1;
	    return pathandname.substring(start);
	}
	
	/**
	 * Expects JSON with text and image keys; a missing key throws JSONException inside the
	 * Runnable, which is caught and logged, so nothing is shared.
	 */
	public static void share( final String params){

        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    JSONObject jsonParams = new JSONObject(params);
                    String text = jsonParams.getString("text");
                    String imagefile = jsonParams.getString("image");
                    String filename = getFileName(imagefile);
                    // The image is copied into a folder named after the package on external
                    // storage, and the file's existence is checked afterwards because the copy
                    // reports no result.
                    String extpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppActivity.getContext().getPackageName() + "/";
                    ThirdSDKUtils.copyFileFromToAssets(imagefile, extpath, filename);

                    File shareFile = new File(extpath, filename);

                    if (shareFile.exists()) {
                        Uri uri = null;
                        // From API 24 a plain file URI may not be handed to another app, so a
                        // FileProvider content URI with authority <package>.fileprovider is used;
                        // a provider with that authority must be declared in the manifest.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(ThirdSDKUtils.m_activity, AppActivity.getContext().getPackageName() + ".fileprovider", shareFile);
                        } else {
                            uri = Uri.fromFile(shareFile);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_TEXT, text);

                        // Lets the receiving app read the content URI; the MIME type is always
                        // image/jpeg, whatever the file's real format.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("image/jpeg");
                        ThirdSDKUtils.m_activity.startActivity(intent);
                    }else {
                        Log.e(TAG, "share image not exist");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
	}
	
	public static void request(String url, int luaCallbackFunction){
		
	}

	/**
	 * The orientation change is posted with runOnGLThread instead of being applied on the caller's
	 * thread.
	 */
	public static void setRequestedOrientation(final int orientation){
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				m_activity.setRequestedOrientation(orientation);
			}
		});
	}


	public static void setShakeSensitivity(float x, float y, float z, int cycle, String vibrateTime){
		((VibratorPlugin)PluginsManager.getInstance().getPlugin(VibratorPlugin.class)).setShakeSensitivity(x, y, z, cycle, vibrateTime);
	}
}
