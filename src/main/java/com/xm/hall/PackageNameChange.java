/*
 * Looks up resource IDs by name at run time through the application's Resources, using the global
 * DWCApplication instance; each typed method only fixes the resource type passed on.
 */
package com.xm.hall;

import com.xm.cn.dwc.DWCApplication;

public class PackageNameChange {
    /**
     * 通过包名获取资源id
     */
    public static int getResIdentifier(String key, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's own
        // package, so callers must treat 0 as not found.
        return DWCApplication.getInstance().getApplicationContext().getResources().getIdentifier(key, type, DWCApplication.getInstance().getApplicationContext().getPackageName());
    }

    public static int getId(String key) {
        return getResIdentifier(key, "id");
    }

    public static int getString(String key) {
        return getResIdentifier(key, "string");
    }

    public static int getDrawable(String key) {
        return getResIdentifier(key, "drawable");
    }

    public static int getLayout(String key) {
        return getResIdentifier(key, "layout");
    }

    public static int getAnim(String key) {
        return getResIdentifier(key, "anim");
    }

    public static int getBool(String key) {
        return getResIdentifier(key, "bool");
    }
}
