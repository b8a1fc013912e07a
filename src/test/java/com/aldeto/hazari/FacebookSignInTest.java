package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.aldeto.hazari.HomeActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FacebookSignInTest extends BehindChecks {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        newDevice("fb-");
        // Drops a token a previous test may have left, so each test starts without a Facebook
        // sign-in.
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private String chipsText() {
        return ((TextView) home.findViewById(R.id.userChipsText)).getText().toString();
    }

    /**
     * The drawable resource the button was built from tells the sign-in state (fblogin) from the
     * sign-out state (fblogout).
     */
    private int fbButtonImage() {
        return shadowOf(((ImageButton) home.findViewById(R.id.fbLoginOutBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guestSignsInWithFacebookLinkingTheAccountThenSignsOutAndInFromThePopup() throws Exception {
        controller = signedInHome();
        home = controller.get();
        // The lobby gives the new guest 10000 chips; the id is kept to check that the Facebook
        // sign-in links this same account rather than making a new one.
        waitFor("the lobby's chips", 15000, () -> chipsText().equals(home.getCoinTextOfAmount(10000)));
        String guestId = AuthClient.getClient().getUserId();

        home.findViewById(R.id.fbLoginOutBtn).performClick();
        // the lobby links the guest account: its chips plus the social sign-in bonus
        waitFor("the Facebook sign-in", 15000, () -> chipsText().equals(home.getCoinTextOfAmount(110000)));
        // The id is unchanged, so the account was linked, not replaced.
        assertEquals(guestId, AuthClient.getClient().getUserId());
        assertEquals(AuthClient.AUTH_FB, prefs().getInt("authMethod", 0));
        assertEquals(R.drawable.fblogout, fbButtonImage());

        home.findViewById(R.id.fbLoginOutBtn).performClick();
        // Signing out shows 0 chips and saves 0 as USER_MAX_COIN.
        assertEquals("0", chipsText());
        assertEquals(0, prefs().getInt("USER_MAX_COIN", -1));
        assertEquals(R.drawable.fblogin, fbButtonImage());

        // signing in again from the sign-in popup leads on to the stake picker
        ShadowActivity shadowHome = shadowOf(home);
        while (shadowHome.getNextStartedActivity() != null) ;
        // The loop above drained every activity started so far, so the next one read is the popup
        // this click opens.
        home.findViewById(R.id.onlineBtn).performClick();
        Intent popup = shadowHome.getNextStartedActivity();
        Activity login = Robolectric.buildActivity(FreeCoinActivity.class, popup).setup().get();
        login.findViewById(R.id.fbLoginBtn).performClick();
        // Robolectric delivers no activity result by itself, so the popup's result code and intent
        // are passed back to the home screen here.
        shadowHome.receiveResult(popup, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor("the stake picker", 15000, () -> shadowHome.peekNextStartedActivity() != null);
        // Request code 12 is the stake picker, and the chips are still the linked account's
        // 110000.
        assertEquals(12, shadowHome.getNextStartedActivity().getIntExtra("requestCode", 0));
        assertEquals(home.getCoinTextOfAmount(110000), chipsText());
    }

    @Test
    public void lobbyRefusingTheFacebookSignInShowsLoginFailed() throws Exception {
        // the stand-in's local user has an empty id, which the lobby refuses
        RuntimeEnvironment.getApplication().getSharedPreferences("facebook_stand_in", 0).edit().putString("userId", "").commit();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.fbLoginOutBtn).performClick();
        TextView notification = (TextView) home.findViewById(R.id.notificationText);
        waitFor("the failure notice", 15000, () -> notification.getText().toString().equals("Lonin failed, try again"));
        // A refused sign-in saves no auth method (0) and leaves the button on its sign-in image.
        assertEquals(0, prefs().getInt("authMethod", 0));
        assertEquals(R.drawable.fblogin, fbButtonImage());
    }

    @Test
    public void sizedProfileImageRequestWithoutGraphDataAnswersNull() {
        MultiplayerClient client = new MultiplayerClient((MainApplication) RuntimeEnvironment.getApplication(), false);
        // The array starts with a non-null marker, so assertNull proves the callback ran and
        // answered null, not merely that it never ran.
        String[] url = {"no answer"};
        client.getFacebookProfileImageURL("someone", 200, 200, answer -> url[0] = answer);
        // Runs the main looper so a callback posted there is delivered before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(url[0]);
    }
}
