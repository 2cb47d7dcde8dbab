// Stand-in for the Facebook SDK's LoginManager (the SDK and its sign-in screen are not here): a
// login starts the sign-in activity for a result; that result answers success with the
// signed-in account, or cancel when the screen was cancelled or no account is signed in.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager = null;
    private FacebookCallback<LoginResult> callback = null;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE || callbackManager != this.callbackManager) {
            return false;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Success is taken from the current token, not from the result intent as in the SDK.
        // RESULT_OK with no token is a cancel.
        if (resultCode == Activity.RESULT_OK && accessToken != null) {
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
