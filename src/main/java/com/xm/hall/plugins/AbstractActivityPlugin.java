/*
 * Supplies empty bodies for every ActivityPlugin callback. AppActivity's lifecycle calls and
 * ThirdSDKUtils.initFromLua reach plugins through PluginsManager, and a subclass overrides only
 * what it handles; FacebookPlugin, for one, overrides initActivity and onActivityResult.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every plugin: all callbacks of ActivityPlugin are empty, so a plugin overrides only
 * what it uses.
 */
public abstract class AbstractActivityPlugin implements ActivityPlugin {
    @Override
    public void initActivity(Cocos2dxActivity activity) {
    }

    /**
     * An override may leave out the throws clause, as the test's recording plugin does, because
     * this default never throws.
     */
    @Override
    public void initFromLua(JSONObject obj) throws JSONException {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
