package org.cocos2dx.lua;

import android.provider.Settings;

import com.xm.hall.ThirdSDKUtils;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates DWCApplication and AppActivity from the manifest and brings the
 * activity to resumed; then the Lua side's first call, a guest login, prints what Lua receives.
 * The device gets its ANDROID_ID first, as a real device has one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        // The id is the last 12 characters of a random UUID, so every run logs in as a new guest.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().substring(24));
        Robolectric.buildActivity(AppActivity.class).setup();
        // Type 1 is a guest login with handle 1.
        ThirdSDKUtils.login(1, 1);
    }
}
