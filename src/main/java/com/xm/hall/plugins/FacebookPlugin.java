/*
 * Signs a player in through Facebook with the public_profile read permission. initActivity keeps
 * the activity and registers one callback with the shared LoginManager. login opens the sign-in
 * screen from that activity. The screen's result, forwarded to onActivityResult, reaches the
 * callback through mCallbackManager.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xm.hall.ThirdSDKUtils;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Signs in with Facebook and reports the result to ThirdSDKUtils.logicCallBack; the SDK's answer
 * arrives through onActivityResult.
 */
public class FacebookPlugin extends AbstractActivityPlugin {
    private Cocos2dxActivity mActivity = null;
    private CallbackManager mCallbackManager = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        mActivity = activity;
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Lua receives the signed-in token's user id; the test reads it back as
                // uniqueFlag.
                ThirdSDKUtils.logicCallBack(true, result.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                ThirdSDKUtils.logicCallBack(false, "");
            }
        });
    }

    public void login() {
        // mActivity is set only by initActivity, so login must come after it.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mCallbackManager is also set only in initActivity, so a result arriving before it cannot
        // be handed on.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
