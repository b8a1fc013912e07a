/*
 * Tests the home screen's first view and how it shows chips: the mode buttons and saved chips with
 * no sign-in, the lobby's chips after the saved guest sign-in, and chips read back from the
 * encrypted mirror once the plain count is lost. prefs() is also used by the other test classes.
 */
package com.aldeto.hazari;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends BehindChecks {

    private ActivityController<HomeActivity> controller;

    static SharedPreferences prefs() {
        // The app's "enter" preferences, where the tests read the chips and the sign-in method.
        return RuntimeEnvironment.getApplication().getSharedPreferences("enter", 0);
    }

    /** Saves chips as the app does: the plain count and its (here unkeyed) mirror. */
    static void saveChips(int chips) {
        prefs().edit().putInt("USER_CURRENT_COIN", chips).putString("displayHome", "" + chips).commit();
    }

    @Before
    public void setUp() {
        newDevice("home-");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Resets the coin key so a key set by one test does not carry into the next.
        ShadowNativeCaller.coinKey = null;
    }

    private HomeActivity launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @Test
    public void opensWithModeButtonsAndSavedChips() {
        saveChips(12345);
        HomeActivity home = launch();
        for (int id : new int[]{R.id.offlineBtn, R.id.onlinePracticeBtn, R.id.onlineBtn, R.id.privateRoomBtn, R.id.bluetoothBtn})
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        assertEquals(home.getCoinTextOfAmount(12345), ((TextView) home.findViewById(R.id.userChipsText)).getText().toString());
    }

    @Test
    public void savedGuestSignInShowsLobbyChips() throws Exception {
        saveChips(500);
        controller = signedInHome();
        HomeActivity home = controller.get();
        TextView chips = (TextView) home.findViewById(R.id.userChipsText);
        // The lobby's 10000 replaces the 500 saved beforehand, both on screen and in
        // USER_CURRENT_COIN.
        waitFor("the chips text", 5000, () -> chips.getText().toString().equals(home.getCoinTextOfAmount(10000)));
        assertEquals(10000, prefs().getInt("USER_CURRENT_COIN", 0));
    }

    @Test
    public void chipsMirroredUnderTheCoinKeyAreReadBackOnTheNextLaunch() throws Exception {
        // Gives the coin mirror a key, so the chips saved after sign-in are mirrored encrypted
        // under it.
        ShadowNativeCaller.coinKey = "0123456789abcdef";
        controller = signedInHome();
        waitFor("the lobby's chips", 5000, () -> prefs().getInt("USER_CURRENT_COIN", 0) == 10000);
        controller.pause().stop().destroy();
        // the plain count is lost; the encrypted mirror still holds the chips
        prefs().edit().putInt("USER_CURRENT_COIN", 0).commit();
        HomeActivity home = launch();
        assertEquals(home.getCoinTextOfAmount(10000), ((TextView) home.findViewById(R.id.userChipsText)).getText().toString());
    }
}
