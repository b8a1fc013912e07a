package com.aldeto.hazari;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** Without the test shadows the app's integrity check refuses, and the launcher shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class HomeCheckInForceTest {

    @Test
    public void launcherShowsNoLayoutWithoutTheChecksPassing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertNull(home.findViewById(R.id.onlineBtn));
    }
}
