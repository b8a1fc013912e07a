/*
 * Tests device-id sign-in through AuthClient over the app's own socket. Before each test the
 * AuthClient singleton is cleared, the socket is connected and the client is initialised with the
 * application. signIn blocks until one of the listener callbacks fills profile or error. The tests
 * cover the new-account bonus, a Parcel round trip of the profile, and how the "USER_PENDING_COIN"
 * preference is added to the account or kept.
 */
package com.aldeto.hazari.socketio.auth;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.provider.Settings;

import com.aldeto.hazari.BehindChecks;
import com.aldeto.hazari.MainApplication;
import com.aldeto.hazari.socketio.MultiplayerProfile;
import com.aldeto.hazari.socketio.requests.ResponseError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AuthClientTest extends BehindChecks {

    private MainApplication app;
    private MultiplayerProfile profile;
    /**
     * signIn sets both fields back to null, so the wait only ends on the answer to the current
     * sign-in.
     */
    private ResponseError error;

    @Before
    public void connect() throws Exception {
        // Clearing the static field keeps a client signed in by an earlier test from leaking into
        // this one.
        AuthClient._client = null;
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.getSocket().connect();
        // Waits up to 10000 ms; init runs only once the socket is connected.
        waitFor("the lobby connection", 10000, () -> app.getSocket().connected());
        AuthClient.getClient().init(app);
    }

    private void signIn() throws Exception {
        profile = null;
        error = null;
        AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
            @Override
            public void OnSuccess(MultiplayerProfile p) {
                profile = p;
            }

            @Override
            public void OnError(ResponseError e) {
                error = e;
            }
        });
        waitFor("the sign-in answer", 10000, () -> profile != null || error != null);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("enter", 0);
    }

    @Test
    public void guestSignInGetsBonusThenKeepsAccountAndAddsPendingChips() throws Exception {
        // A nanoTime-based ANDROID_ID makes the lobby see an unknown device and create a new
        // account.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        signIn();
        assertNotNull(profile);
        long bonus = profile.chips;
        String userId = profile.userId;
        assertEquals(10000, bonus);
        // a profile passed on through a Parcel keeps its bonus and reward
        profile.hasDailyBonus = true;
        profile.weeklyRewardAmount = 30000;
        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        MultiplayerProfile passed = MultiplayerProfile.CREATOR.createFromParcel(parcel);
        assertTrue(passed.hasDailyBonus);
        assertEquals(30000, passed.weeklyRewardAmount);
        assertTrue(AuthClient.getClient().isAuthenticated());
        assertEquals(AuthClient.AUTH_DEVICE, AuthClient.getClient().getAuthMethod());

        // commit writes synchronously, so the value is stored before the next sign-in reads it.
        prefs().edit().putInt("USER_PENDING_COIN", 700).commit();
        signIn();
        assertEquals(userId, profile.userId);
        // 10000 bonus + 700 pending = 10700 chips, and the preference drops to 0 once it is
        // applied.
        assertEquals(bonus + 700, profile.chips);
        assertEquals(0, prefs().getInt("USER_PENDING_COIN", -1));
    }

    @Test
    public void lobbyErrorReachesFailureCallbackAndKeepsPendingChips() throws Exception {
        // no device id on this device: the lobby refuses the sign-in
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        prefs().edit().putInt("USER_PENDING_COIN", 300).commit();
        signIn();
        assertNotNull(error);
        assertEquals(400, error.code);
        assertEquals(AuthClient.AUTH_NONE, AuthClient.getClient().getAuthMethod());
        // A refused sign-in leaves the 300 pending chips in place for a later attempt.
        assertEquals(300, prefs().getInt("USER_PENDING_COIN", 0));
    }
}
