/*
 * Stores the Application in a static field during onCreate, so getInstance gives code without a
 * Context access to it; before onCreate it returns null.
 */
package com.xm.cn.dwc;

import android.app.Application;

public class DWCApplication extends Application{
    public static DWCApplication gDWCApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        gDWCApplication =  this;
    }

    public static DWCApplication getInstance(){
        return gDWCApplication;
    }
}
