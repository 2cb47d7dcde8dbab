// Stand-in for the Facebook SDK's CallbackManager (the SDK is not here): hands an activity
// result on to the LoginManager that it was registered with.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data intent is ignored here, whereas the SDK reads the login answer from it.
        return LoginManager.getInstance().onActivityResult(this, requestCode, resultCode);
    }
}
