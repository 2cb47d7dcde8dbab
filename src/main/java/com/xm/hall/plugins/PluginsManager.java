/*
 * Keeps one process-wide registry of plugins and passes each setup or lifecycle call on to every
 * registered plugin. Because the registry itself implements ActivityPlugin, the activity can
 * forward its callbacks to this single object. Plugins are added with addPlugin and looked up by
 * their class. Each forwarding method loops over the current plugins and catches and prints
 * anything a plugin throws, so the remaining plugins still run.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class PluginsManager implements ActivityPlugin {
    private static PluginsManager instance = new PluginsManager();

    /**
     * Keyed by the plugin's fully qualified class name in a TreeMap, so calls reach plugins in
     * alphabetical order of that name, not in the order they were added; for example
     * com.xm.hall.plugins.impl.DeviceInfoPlugin is called before
     * com.xm.hall.plugins.impl.FirebasePlugin.
     */
    private Map<String, ActivityPlugin> plugins = Collections
            .synchronizedMap(new TreeMap<String, ActivityPlugin>());

    private PluginsManager() {

    }

    public static PluginsManager getInstance() {
        return instance;
    }

    /**
     * Only one instance per concrete class is kept: adding a second object of the same class
     * replaces the first. The key is the runtime class, so a subclass must be looked up by its own
     * class, not its parent's.
     */
    public void addPlugin(ActivityPlugin plugin) {
        plugins.put(plugin.getClass().getName(), plugin);
    }

    /**
     * Returns null when no plugin of exactly that class was added; the result must be cast to the
     * concrete type to reach its own methods.
     */
    public ActivityPlugin getPlugin(Class c) {
        return plugins.get(c.getName());
    }

    public void removePlugin(Class c) {
        plugins.remove(c.getName());
    }

    @Override
    public void initFromLua(JSONObject obj) {
        // Catching Throwable inside the loop, not around it, keeps one failing plugin from
        // stopping the others; every method below repeats this pattern.
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.initFromLua(obj);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.initActivity(activity);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onDestroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
      

    @Override
    public void onResume() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onPause();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onStop();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onStart();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRestart() {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onRestart();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }        
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onNewIntent(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityPlugin ap : plugins.values()) {
            try {
                ap.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }   
    }
}
