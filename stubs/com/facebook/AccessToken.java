// Stand-in for the Facebook SDK's AccessToken: the signed-in account. None is signed in here;
// only a test's own call to setCurrentAccessToken sets one.
package com.facebook;

public class AccessToken {
    private static AccessToken current = null;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        // Unlike the SDK, no cached token survives the process.
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
