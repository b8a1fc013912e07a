// Stand-in for the Facebook SDK's access token: the signed-in local user's id and token, made on this machine.
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    // Gson writes these fields into the lobby's accessTokenJson.
    private final String token;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String userId, long expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
