/*
 * These tests check the profile, leaderboard and tutorial screens against a real lobby found at
 * the lobby.url system property. A ScriptedPlayer creates accounts as other devices would, with
 * pending chips, counts and countries. signedInHome(deviceId) sets ANDROID_ID first, so the home
 * screen signs into the chosen account. Each screen is built from the intent the home activity
 * started, and waitFor polls until the lobby's answer reaches the views. tearDown destroys the
 * home controller, when one was made, and closes the scripted client.
 */
package com.aldeto.hazari;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeto.hazari.socketio.auth.AuthClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.aldeto.hazari.HomeActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, leaderboard and tutorial screens opened from the home screen, with the lobby's data. */
public class ProfileAndLeaderboardTest extends BehindChecks {

    private ActivityController<HomeActivity> controller;
    private ScriptedPlayer other;

    @Before
    public void setUp() throws Exception {
        // Clears the shared static client before each test, so a client from an earlier test is
        // not reused.
        AuthClient._client = null;
        other = new ScriptedPlayer(System.getProperty("lobby.url"));
    }

    @After
    public void tearDown() {
        // The controller stays null in tests that never open the home screen, such as the
        // profile-name test.
        if (controller != null) controller.pause().stop().destroy();
        other.close();
    }

    /** Signs a new device account in from a scripted client (another device), bringing pending chips; answers its name. */
    private String account(String deviceId, String countryISO, int pendingChips) throws Exception {
        // Only the account's displayName is returned. The leaderboard rows are matched by that
        // name.
        return other.account(new JSONObject().put("deviceId", deviceId).put("countryISO", countryISO)
                .put("pendingChips", pendingChips)).getString("displayName");
    }

    private HomeActivity signedInHome(String deviceId) throws Exception {
        // The id has to be set before the home screen starts, because signing in uses it to pick
        // the account made by account().
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        controller = signedInHome();
        return controller.get();
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheLobbyNumbersOfTheSignedInAccount() throws Exception {
        String device = "profile-" + System.nanoTime();
        JSONObject acc = other.account(new JSONObject().put("deviceId", device)
                .put("countryISO", "BD").put("pendingChips", 5000).put("pendingHandPlayedCount", 3).put("pendingHandWonCount", 2));
        HomeActivity home = signedInHome(device);
        // The lobby's chips change after the sign-in: the preferences still hold 15000.
        other.addChips(acc.getString("userId"), -4000);
        // The local counts (7 played, 5 won) differ from the lobby's 3 and 2. Expecting 3 and 2
        // shows that the profile takes the lobby's numbers.
        prefs().edit().putInt("noOfAllGamePlayed", 7).putInt("noOfAllWin", 5).commit();

        home.findViewById(R.id.userProfileBtn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        View root = profile.getWindow().getDecorView();
        // The current-chips text changes once the lobby's profile answer arrives, so the other
        // fields are read only after that.
        waitFor("the lobby's profile", 10000, () -> text(root, R.id.textCurrentCoin).equals(profile.getCoinTextOfAmount(11000)));
        assertEquals(acc.getString("displayName"), text(root, R.id.nameText));
        assertEquals("3", text(root, R.id.textGamesPlayed));
        assertEquals("2", text(root, R.id.textGamesWon));
        assertEquals("Bangladesh", text(root, R.id.countryName));
        assertEquals(profile.getCoinTextOfAmount(15000), text(root, R.id.textMaxCoin));
    }

    @Test
    public void closingTheProfileKeepsTheStoredNameUnlessOneIsTyped() {
        prefs().edit().putString("playerName", "Rahim").commit();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Rahim", text(profile.getWindow().getDecorView(), R.id.nameText));
        // With the edit box left empty, the tick keeps the stored name.
        profile.tickBtnClicked(null);
        assertEquals("Rahim", prefs().getString("playerName", ""));

        profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ((TextView) profile.findViewById(R.id.editText)).setText("Karim");
        // Pressing back saves a name that was typed, just as the tick would.
        profile.onBackPressed();
        assertEquals("Karim", prefs().getString("playerName", ""));
    }

    /** The names shown by the list's rows, top first. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Passing null as convertView inflates a new row for each position.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(text(list.getAdapter().getView(i, null, list), R.id.userName));
        return names;
    }

    @Test
    public void leaderboardListsAccountsInScoreOrderWithTheUserRankAndLocalOnlyTheUserCountry() throws Exception {
        long n = System.nanoTime();
        // The four accounts have descending pending chips: 990000, 980000, 970000 (the user) and
        // 960000. The user is created third but should rank between the second and fourth
        // accounts.
        String first = account("lb1-" + n, "BD", 990000);
        String second = account("lb2-" + n, "US", 980000);
        String fourth = account("lb4-" + n, "BD", 960000);
        String user = account("lb3-" + n, "BD", 970000);
        HomeActivity home = signedInHome("lb3-" + n);

        home.leaderBoardBtnClicked(null);
        HelpActivity_online board = Robolectric.buildActivity(HelpActivity_online.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        View root = board.getWindow().getDecorView(), loading = board.findViewById(R.id.loadingPanel);
        waitFor("the weekly board", 10000, () -> loading.getVisibility() == View.GONE);
        // The weekly board loads first, with its prize labels and a days:hours:minutes:seconds
        // countdown.
        assertEquals("50K", text(root, R.id.firstPrize));
        assertEquals("10K", text(root, R.id.thirdPrize));
        assertTrue(text(root, R.id.timeText).matches("Time left : \\d\\d:\\d\\d:\\d\\d:\\d\\d"));

        board.findViewById(R.id.highestBtn).performClick();
        // Switching boards shows the loading panel at once, before the lobby answers.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the highest chips board", 10000, () -> loading.getVisibility() == View.GONE);
        ListView list = board.findViewById(R.id.leaderBoardlistView);
        List<String> global = rows(list);
        int rank = global.indexOf(user) + 1;
        // Only the relative order is checked, because accounts from other runs can sit between
        // these four.
        assertTrue(global.indexOf(first) < global.indexOf(second) && global.indexOf(second) < rank - 1
                && rank - 1 < global.indexOf(fourth));
        assertEquals(String.valueOf(rank), text(root, R.id.userPosition));
        assertEquals(user, text(root, R.id.userName));
        assertEquals(board.getCoinTextOfAmount(980000), text(root, R.id.userCoin));
        LeaderBoardAdapter rowsData = (LeaderBoardAdapter) list.getAdapter();
        // Adjacent entries must never rise in score.
        for (int i = 1; i < rowsData.getCount(); i++)
            assertTrue(rowsData.leaderboardEntries[i - 1].score >= rowsData.leaderboardEntries[i].score);
        // a row recycled after the adapter switches to the weekly board takes the weekly colour
        View row = rowsData.getView(0, null, list);
        // Switching the adapter to mode 0 and passing the old row back in as convertView checks
        // that a reused row picks up the weekly background.
        rowsData.updateData(rowsData.leaderboardEntries, 0);
        rowsData.getView(0, row, list);
        assertEquals(R.drawable.leader_board_cell_blue, shadowOf(row.findViewById(R.id.bgImgView).getBackground()).getCreatedFromResId());

        board.findViewById(R.id.localBtn).performClick();
        waitFor("the local board", 10000, () -> loading.getVisibility() == View.GONE);
        List<String> local = rows(list);
        // The local board lists only accounts from the user's country, so the US account drops out
        // and every entry is BD.
        assertFalse(local.contains(second));
        assertTrue(local.indexOf(first) < local.indexOf(user) && local.indexOf(user) < local.indexOf(fourth));
        assertEquals(String.valueOf(local.indexOf(user) + 1), text(root, R.id.userPosition));
        rowsData = (LeaderBoardAdapter) list.getAdapter();
        for (int i = 0; i < rowsData.getCount(); i++)
            assertEquals("BD", rowsData.leaderboardEntries[i].countryISO);
    }

    @Test
    public void failedLeaderboardRequestHidesTheLoadingPanel() throws Exception {
        // no account is signed in: the lobby answers the request with an error
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // No home screen runs here, so the socket is connected by hand before the board sends its
        // request.
        app.getSocket().connect();
        waitFor("the lobby connection", 10000, () -> app.getSocket().connected());
        HelpActivity_online board = Robolectric.buildActivity(HelpActivity_online.class,
                new Intent(app, HelpActivity_online.class).putExtra("requestCode", 401)).setup().get();
        View loading = board.findViewById(R.id.loadingPanel);
        // The panel must hide even when the request fails. A later click on the highest button
        // shows it again.
        waitFor("the failed request", 10000, () -> loading.getVisibility() == View.GONE);
        board.findViewById(R.id.highestBtn).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void tutorialPagesMoveWithNextAndPreviousAndOkCloses() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.tutorialBtnClicked(null);
        HelpActivity_online help = Robolectric.buildActivity(HelpActivity_online.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        View next = help.findViewById(R.id.nextBtn), previous = help.findViewById(R.id.previousBtn);
        View pages = help.findViewById(R.id.slideContainer);
        // One page is 496 dp wide, converted to pixels. Each page step moves slideContainer by
        // that width.
        float page = 496 * help.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, help.findViewById(R.id.helpContainer).getVisibility());
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // Three next clicks reach the fourth and last page, at -3 page widths, where next is
        // hidden.
        for (int i = 0; i < 3; i++) next.performClick();
        waitFor("the last page", 5000, () -> pages.getTranslationX() == -3 * page);
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, previous.getVisibility());

        previous.performClick();
        waitFor("the third page", 5000, () -> pages.getTranslationX() == -2 * page);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Two more previous clicks return to page one, at translation 0, where previous is hidden
        // again.
        previous.performClick();
        previous.performClick();
        waitFor("the first page", 5000, () -> pages.getTranslationX() == 0);
        assertEquals(View.INVISIBLE, previous.getVisibility());

        // The OK button (R.id.button) finishes the help screen.
        help.findViewById(R.id.button).performClick();
        assertTrue(help.isFinishing());
    }
}
