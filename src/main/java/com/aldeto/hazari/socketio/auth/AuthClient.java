/*
 * Process-wide singleton holding the player's login state, which authenticates either by Android
 * device id or by Facebook over a socket.io request. init must run first because every auth path
 * uses the stored app for the socket, shared preferences and content resolver. Both paths read
 * pending and current coins from the "enter" preferences, zero the stored pending coins before
 * sending, and put them back if the server answers with an error. On success, onAuthSuccess copies
 * the result into the fields and a cached MultiplayerProfile, and authMethod records which path
 * succeeded. The Facebook path either reuses an unexpired token or runs SDK login first, then
 * sends the Gson-serialized token.
 */
package com.aldeto.hazari.socketio.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldeto.hazari.MainApplication;
import com.aldeto.hazari.NativeCaller;
import com.aldeto.hazari.socketio.CommonStatusCode;
import com.aldeto.hazari.socketio.MultiplayerProfile;
import com.aldeto.hazari.socketio.requests.Response;
import com.aldeto.hazari.socketio.requests.ResponseError;
import com.aldeto.hazari.utils.OnComplete;

import io.socket.client.Ack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthClient {

    public static final int AUTH_NONE = 0;
    public static final int AUTH_DEVICE = 1;
    public static final int AUTH_FB = 2;


    public CallbackManager callbackManager;
    /**
     * Filled lazily by getClient, and there is no locking, so the first call is expected on a
     * single thread.
     */
    public static AuthClient _client;

    protected String userId = "";
    protected String displayName = " ";
    protected int displayImage = 0;
    protected String countryISO = "ZZ";

    protected int authMethod;
    protected boolean isAuthenticated;
    protected boolean isInitialized;

    /**
     * Null until the first successful auth, and logOutOfFacebook sets it back to null.
     */
    protected MultiplayerProfile userProfile;

    protected MainApplication app;

    private AuthClient() {
    }

    public static AuthClient getClient() {
        if (_client == null) {
            _client = new AuthClient();
        }

        return _client;
    }

    public interface OnAuthCompleteListener {
        public void OnSuccess(MultiplayerProfile profile);

        public void OnError(ResponseError error);
    }


    /**
     * Must run before any other method that touches app, or those methods throw a
     * NullPointerException.
     */
    public void init(MainApplication app) {
        this.app = app;
        isInitialized = true;
        Log.d("AuthClient-TAGPROFILE", "Auth client initialized");
    }

    /**
     * Sends a device-id login with isCreateAccount set. Example: with 50 pending coins stored, the
     * preference drops to 0 and the request carries 50; if the reply has hasError set, the
     * preference is set back to 50 and authMethod becomes AUTH_NONE.
     */
    public void authWithDeviceId(final OnAuthCompleteListener listener) {

        final AuthWithDeviceIdRequest request = new AuthWithDeviceIdRequest();
        request.deviceId = getAndroidDeviceUniqueId();

        request.isCreateAccount = true;

        SharedPreferences mPrefs = app.getSharedPreferences("enter", 0);
        int pendingCoin = mPrefs.getInt("USER_PENDING_COIN", 0);
        int currentCoin = mPrefs.getInt("USER_CURRENT_COIN", 0);
        Log.d("TAG", "USER_PENDING_COIN AuthClient:" + pendingCoin);
        // The pending coins are cleared before the send, so the same coins are not submitted twice
        // while this request is outstanding.
        setPendingCoinToSharePreference(0);

        request.pendingChips = pendingCoin;
        request.currentChips = currentCoin;

        try {

            request.send(app.getSocket(), new io.socket.client.Ack() {
                @Override
                public void call(Object... args) {
                    // The ack's first argument is a JSONObject; it is re-read through Gson as a
                    // string because Gson cannot consume org.json objects directly.
                    JSONObject obj = (JSONObject) args[0];
                    Log.d("TAG", "recieved callback");
                    Log.d("TAG", obj.toString());

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic type
                    // Response<AuthResult>, which a plain class literal would lose.
                    Type type = new TypeToken<Response<AuthResult>>() {
                    }.getType();
                    Response<AuthResult> response = gson.fromJson(obj.toString(), type);

                    if (response.hasError) {
                        setPendingCoinToSharePreference((int) request.pendingChips);
                        authMethod = AUTH_NONE;
                        listener.OnError(response.error);
                    } else {
                        authMethod = AUTH_DEVICE;
                        // onAuthSuccess must run before the listener, because it creates or
                        // updates the userProfile that is passed on.
                        onAuthSuccess(response.result);

                        Log.d("TAGP", AuthClient.this.userProfile.toString());

                        listener.OnSuccess(AuthClient.this.userProfile);

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            listener.OnError(new ResponseError(CommonStatusCode.NETWORK_ERROR, e.getMessage()));
        }
    }

    /**
     * If an unexpired token already exists, it goes straight to the server; otherwise SDK login
     * runs, and its success callback performs the same server step.
     */
    public void authWithFacebookId(final Activity activity, final OnAuthCompleteListener listener) {

        if (isLoggedInWithFB()) {
            Log.d("AuthClient-TAGPROFILE", "Already Logged in with facebook");
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            Gson gson = new Gson();
            String accessTokenJson = gson.toJson(accessToken);
            Log.d("AuthClient-TAGPROFILE", "authenticating with server...");
            authWithFacebookId(accessTokenJson, listener);
        } else {

            // The CallbackManager is created once and reused; the SDK delivers the login result
            // through it only when the hosting activity forwards its activity results to it.
            if (callbackManager == null)
                callbackManager = CallbackManager.Factory.create();
            {
                // The callback is registered before logInWithReadPermissions below, so the result
                // of that login has a receiver.
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        isAuthenticated = true;
                        AuthClient.this.userId = loginResult.getAccessToken().getUserId();
                        Log.d("AuthClient-TAGPROFILE", "auth complete with facebook");

                        Gson gson = new Gson();
                        String accessTokenJson = gson.toJson(loginResult.getAccessToken());
                        Log.d("AuthClient-TAGPROFILE", "authenticating with server...");
                        authWithFacebookId(accessTokenJson, listener);
                    }

                    @Override
                    public void onCancel() {
                        authMethod = AUTH_NONE;
                        // Cancel and SDK errors are both reported with code 1, not with a
                        // CommonStatusCode value.
                        listener.OnError(new ResponseError(1, "Login canceled"));
                    }

                    @Override
                    public void onError(FacebookException error) {

                        authMethod = AUTH_NONE;
                        error.printStackTrace();
                        listener.OnError(new ResponseError(1, error.getMessage()));
                    }
                });
            }
            Log.d("AuthClient-TAGPROFILE", "Not logged in with facebook");
            Log.d("AuthClient-TAGPROFILE", "Authenticating with facebook...");
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));

        }

    }

    /**
     * Server half of the Facebook login: it sends the serialized token along with the device id.
     */
    public void authWithFacebookId(String accessTokenJson, final OnAuthCompleteListener listener) {

        final AuthWithFacebookRequest request = new AuthWithFacebookRequest();
        request.accessTokenJson = accessTokenJson;
        request.deviceId = getAndroidDeviceUniqueId();

        // A player currently signed in by device id asks the server to link that guest account to
        // the Facebook account.
        if (getAuthMethod() == AUTH_DEVICE) {
            request.isLinkGuestAccount = true;
        }

        request.isCreateAccount = true;

        SharedPreferences mPrefs = app.getSharedPreferences("enter", 0);
        int pendingCoin = mPrefs.getInt("USER_PENDING_COIN", 0);
        int currentCoin = mPrefs.getInt("USER_CURRENT_COIN", 0);
        Log.d("AuthClient-TAGPROFILE", "USER_PENDING_COIN AuthClient:" + pendingCoin);
        setPendingCoinToSharePreference(0);

        request.pendingChips = pendingCoin;
        request.currentChips = currentCoin;

        try {
            request.send(app.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject obj = (JSONObject) args[0];
                    Log.d("AuthClient-TAGPROFILE", "recieved callback");
                    Log.d("AuthClient-TAGPROFILE", obj.toString());

                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<AuthResult>>() {
                    }.getType();
                    Response<AuthResult> response = gson.fromJson(obj.toString(), type);

                    if (response.hasError) {
                        setPendingCoinToSharePreference((int) request.pendingChips);
                        authMethod = AUTH_NONE;
                        listener.OnError(response.error);
                    } else {
                        // authMethod is set only after the server accepts the request, so it stays
                        // AUTH_DEVICE during the request, which is what the linking check above
                        // reads.
                        authMethod = AUTH_FB;
                        onAuthSuccess(response.result);


                        Log.d("AuthClient-TAGPROFILE", AuthClient.this.userProfile.toString());

                        listener.OnSuccess(AuthClient.this.userProfile);

                    }
                }
            });
        } catch (JSONException e) {
            authMethod = AUTH_NONE;
            e.printStackTrace();

            listener.OnError(new ResponseError(CommonStatusCode.NETWORK_ERROR, e.getMessage()));
        }
    }

    /**
     * The profile object is reused across logins, so a reference taken from getUserProfile earlier
     * sees the new values.
     */
    private void onAuthSuccess(AuthResult result) {
        isAuthenticated = true;

        userId = result.userId;
        displayName = result.displayName;
        displayImage = result.displayImage;
        countryISO = result.countryISO;

        if (userProfile == null) {
            userProfile = new MultiplayerProfile();
        }

        userProfile.userId = result.userId;
        userProfile.displayName = result.displayName;
        userProfile.displayImage = result.displayImage;
        userProfile.countryISO = result.countryISO;
        userProfile.chips = result.chips;
        userProfile.highestChips = result.highestChips;
        userProfile.handPlayed = result.handPlayed;
        userProfile.handWon = result.handWon;

        userProfile.hasDailyBonus = result.hasDailyBonus;
        userProfile.dailyBonusAmount = result.dailyBonusAmount;

        userProfile.hasWeeklyReward = result.hasWeeklyReward;
        userProfile.weeklyRewardRank = result.weeklyRewardRank;
        userProfile.weeklyRewardAmount = result.weeklyRewardAmount;


    }

    /**
     * Clears both the SDK session and the local state, leaving displayName as an empty string.
     */
    public void logOutOfFacebook() {
        LoginManager.getInstance().logOut();
        authMethod = AUTH_NONE;
        isAuthenticated = false;
        userId = "";
        userProfile = null;
        displayName = "";

    }

    /**
     * A token that exists but has expired counts as not logged in.
     */
    public boolean isLoggedInWithFB() {
        com.facebook.AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Asks the Graph API for the large profile picture with redirect set to false, so the reply is
     * JSON of the form data.url and not an image. Either callback may be null. A reply that cannot
     * be parsed still calls onSuccess, with an empty string.
     */
    public void GetFBProfileImageURL(final OnComplete<String> onSuccess, final OnComplete<FacebookRequestError> onFailure) {
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/picture",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        FacebookRequestError error = response.getError();

                        if (error != null) {
                            if (onFailure != null) onFailure.invoke(error);
                        } else {
                            Log.d("AuthClient-TAGPROFILE", response.getJSONObject().toString());
                            JSONObject jsonObject = response.getJSONObject();
                            try {
                                String profilePicUrl = jsonObject.getJSONObject("data").getString("url");
                                Log.d("AuthClient-TAGPROFILE", "ProfileImageLoaded");
                                if (onSuccess != null) onSuccess.invoke(profilePicUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (onSuccess != null) onSuccess.invoke("");
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putBoolean("redirect", false);
        parameters.putString("type", "large");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public boolean isInitialized() {
        return isInitialized;
    }


    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * Reads ANDROID_ID from the app's content resolver, so it depends on init having run.
     */
    String getAndroidDeviceUniqueId() {
        return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public MultiplayerProfile getUserProfile() {
        return userProfile;
    }

    public int getAuthMethod() {
        return authMethod;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDisplayImage() {
        return displayImage;
    }

    public String getCountryISO() {
        return countryISO;
    }
    /**
     * Writes the raw amount under USER_PENDING_COIN and an encrypted Base64 copy under
     * "displayOnline" in the same "enter" file. commit writes synchronously, so a later read in
     * the same call sees the new value.
     */
    void setPendingCoinToSharePreference(int amount)
    {
        String PendingCoinPreference="displayOnline";
        SharedPreferences mPrefs = app.getSharedPreferences("enter", 0);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("USER_PENDING_COIN",amount);

        String encryptedCurrentCoin=getEncryptedInt(amount);
        prefsEditor.putString(PendingCoinPreference,encryptedCurrentCoin);
        prefsEditor.commit();

    }
    /**
     * If any exception is thrown during encryption, it returns the plain decimal string instead,
     * so the caller always gets a value. Example: amount 50 becomes "50" (2 bytes), which PKCS5
     * pads to one 16-byte block, giving 24 Base64 characters plus the line break that
     * Base64.DEFAULT appends.
     */
    String getEncryptedInt(int amount)
    {
        String str;
        try {
            // Encode the original data with AES
            byte[] encodedBytes = encryptMsg(String.valueOf(amount),generateKey());
            str = Base64.encodeToString(encodedBytes, Base64.DEFAULT);
        }
        catch (Exception exception)
        {
            str=String.valueOf(amount);
        }
        return str;
    }
    /**
     * The key bytes come from NativeCaller.dynamickey() in the platform default charset; AES
     * accepts only 16, 24 or 32 bytes, and any other length makes cipher.init throw.
     */
    public static SecretKey generateKey()
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKey secret = new SecretKeySpec(NativeCaller.dynamickey().getBytes(),  "AES");
        return secret;
    }
    /**
     * With ECB and PKCS5 padding, each 16-byte block of the UTF-8 message is encrypted on its own,
     * and the output length is rounded up to the next multiple of 16.
     */
    public static byte[] encryptMsg(String message, SecretKey secret)
            throws  NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = null;
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
        return cipherText;
    }
}
