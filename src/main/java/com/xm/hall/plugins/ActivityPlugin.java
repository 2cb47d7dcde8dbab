/*
 * Declares the callbacks a plugin receives: one-time setup with the Cocos2dx activity, setup from
 * a JSON configuration object, and the activity's lifecycle, activity-result, new-intent and
 * permission-result events, which PluginsManager forwards to every registered plugin.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public interface ActivityPlugin {
    public abstract void initActivity(Cocos2dxActivity activity);
    
    public abstract void initFromLua(JSONObject obj) throws JSONException;

    public abstract void onActivityResult(int requestCode, int resultCode,
            Intent data);
    
    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();
    
    public abstract void onStop();
    
    public abstract void onRestart();
    
    public abstract void onNewIntent(Intent intent);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
