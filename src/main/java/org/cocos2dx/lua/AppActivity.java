/*
 * Runs the Cocos2d-x activity and, once it is created, gives it to ThirdSDKUtils and then to the
 * plugins held by PluginsManager. Every later lifecycle, activity-result, new-intent and
 * permission-result callback is forwarded to PluginsManager. Each override calls the superclass
 * first, so the plugins see a callback only after the framework has handled it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.xm.hall.ThirdSDKUtils;
import com.xm.hall.plugins.PluginsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: registers the plugins and hands every activity callback on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so ThirdSDKUtils and the plugins receive an activity that is
        // already created.
        ThirdSDKUtils.init(this);
        PluginsManager.getInstance().initActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is how FacebookPlugin receives the sign-in screen's result.
        PluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginsManager.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginsManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginsManager.getInstance().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginsManager.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginsManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PluginsManager.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PluginsManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission answers to the plugins, such as the one requestWES waits for before
        // it answers Lua.
        PluginsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
