/*
 * Plays the app's online quick match against a lobby server started once for the class, with a
 * ScriptedPlayer in the second human seat of the same lobby. Each test walks from the home screen
 * through guest sign-in and the stake picker to OnlineGameActivity. opened() opens the popups the
 * app starts for a result, and handBack returns their results by hand. waitFor covers the real
 * network traffic, and the assertions compare the app's screens and stored chips with what the
 * scripted player reads back from the lobby. The tests cover a full game with payouts and a new
 * table, a tied split, chat, a reconnect followed by an opponent leaving, and refusals for too few
 * chips.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeto.hazari.socketio.auth.AuthClient;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online quick match (playingMode 1) from the home screen against a scripted second player. */
public class OnlineMatchTest extends BehindChecks {

    /**
     * Reused when already set in this JVM, so the lobby is started at most once per class loading.
     */
    private static String lobbyUrl;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ScriptedPlayer other;
    private HomeActivity home;
    private OnlineGameActivity game;

    /** A lobby of this class's own with a short game. */
    @BeforeClass
    public static void startShortGameLobby() throws Exception {
        // a round gives 360 points in all, so 361 makes a game of two rounds or more
        if (lobbyUrl == null) lobbyUrl = startLobby(Map.of("LOBBY_WAIT_MS", "2000", "LOBBY_DROP_MS", "20000", "LOBBY_GAME_LENGTH", "361"));
        // Set before any test opens the app, for the code that reads lobby.url.
        System.setProperty("lobby.url", lobbyUrl);
    }

    @Before
    public void setUp() {
        newDevice("match-");
    }

    @After
    public void tearDown() {
        // Destroys screens in reverse opening order, skipping any a test has already destroyed,
        // and closes the scripted player last.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        if (other != null) other.close();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits for the opener to start cls for a result and opens it. */
    private <T extends Activity> T opened(Activity opener, Class<T> cls) throws Exception {
        ShadowActivity shadow = shadowOf(opener);
        // Peeks instead of taking, so the entry stays queued until handBack takes it; a popup
        // opened here must be handed back before a later one can be found behind it.
        waitFor(cls.getSimpleName(), 60000, () -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(cls.getName());
        });
        return open(cls, shadow.peekNextStartedActivityForResult().intent);
    }

    /** Hands the result of a finished popup back to its opener, as the system does. */
    private void handBack(Activity opener, Activity popup) throws Exception {
        // Once the popup has finished, takes the opener's next result request, which is the one
        // opened() left queued, and returns the popup's result for it.
        waitFor("the popup to close", 20000, popup::isFinishing);
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        shadowOf(opener).receiveResult(started.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
    }

    /** Home -> online button -> guest sign-in -> the stake picker. */
    private FreeCoinActivity stakePicker() throws Exception {
        home = open(HomeActivity.class, null);
        home.findViewById(R.id.onlineBtn).performClick();
        // The online button starts the sign-in popup; after its result comes back, the home screen
        // starts the same activity class again as the stake picker.
        FreeCoinActivity login = opened(home, FreeCoinActivity.class);
        login.findViewById(R.id.guestLonInBtn).performClick();
        handBack(home, login);
        return opened(home, FreeCoinActivity.class);
    }

    /** The stake picker (table 1) -> the quick match screen, seated. */
    private void openQuickMatch(Runnable beforeJoin) throws Exception {
        FreeCoinActivity stake = stakePicker();
        TextView prize = stake.findViewById(R.id.selectedPrizeText);
        stake.selectTablePlusBtnClicked(null);
        // Plus and then minus bring the picker back to the 1.0K table, which the game intent below
        // must name as onlineTableId 1.
        assertEquals("5.0K", prize.getText().toString());
        stake.selectTableMinusBtnClicked(null);
        assertEquals("1.0K", prize.getText().toString());
        // Runs after the picker is shown and before join, so a test can change lobby state the
        // screen has not seen yet.
        beforeJoin.run();
        stake.findViewById(R.id.selectTableJoinBtn).performClick();
        handBack(home, stake);
        // The game screen is started without a result request, so it is found with
        // peekNextStartedActivity.
        waitFor("the game screen", 10000, () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OnlineGameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("playingMode", -1));
        assertEquals(1, intent.getIntExtra("onlineTableId", -1));
        game = open(OnlineGameActivity.class, intent);
    }

    /** Seats the app first (seat 0, whose turn reports the lobby keeps), then the scripted player. */
    private void seatBoth() throws Exception {
        waitFor("the app's seat", 30000, () -> game.multiplayerClient.room != null);
        // The app has to sit at seat 0 before the scripted player joins the same room.
        assertEquals(0, game.multiplayerClient.userSeat);
        other = new ScriptedPlayer(lobbyUrl).signIn();
        other.join(1);
        assertEquals(game.multiplayerClient.room.roomId, other.roomId);
        TextView joined = game.findViewById(R.id.noOfPlayerJoinText);
        waitFor("the second player on the search screen", 20000, () -> joined.getText().toString().equals("Players joined : 2"));
    }

    @SuppressWarnings("unchecked")
    private int[] handOnScreen() throws Exception {
        // Reads the private downCards field by reflection; sorting the image values makes the
        // check independent of the order on screen.
        Field f = OnlineGameActivity.class.getDeclaredField("downCards");
        f.setAccessible(true);
        List<Card> cards = (List<Card>) f.get(game);
        return cards.stream().mapToInt(card -> card.imageValue).sorted().toArray();
    }

    /** Arranging, with the bet panel closed as the user closes it (ready is ignored while it shows). */
    private boolean arranging() {
        // Ready is ignored while the bet panel shows (translationY 0 or more), so the panel is
        // closed first. The round counts as arranging only with the panel hidden, state 2, the
        // user's arrangement not yet complete and the center OK button visible.
        if (game.tableInfoView.getTranslationY() >= 0) game.betInfoOkBtnClicked(null);
        return game.tableInfoView.getTranslationY() < 0 && game.GAME_STATE == 2 && !game.downPlayer.isCardArrangeComplete && game.centerOkBtn.getVisibility() == View.VISIBLE;
    }

    /** Arranges (ready), checking the hand on screen is the app seat's share of the lobby's deal. */
    private void arrangeRound() throws Exception {
        waitFor("the deal", 90000, this::arranging);
        int seat = game.multiplayerClient.userSeat;
        // The scripted player sees the whole deal as 13 card values per seat in seat order, so
        // seat 1's share is dealt[13] through dealt[25].
        int[] mine = Arrays.copyOfRange(other.dealt, 13 * seat, 13 * seat + 13);
        Arrays.sort(mine);
        assertArrayEquals(mine, handOnScreen());
        game.findViewById(R.id.sortBtn).performClick();
        game.centerOkBtn.performClick();
        // Waits until the lobby has recorded the cards for the app's seat.
        waitFor("the app's cards at the lobby", 20000, () -> other.submitted.containsKey(seat));
    }

    private int[] lobbyTotals() throws Exception {
        JSONArray scores = other.room.getJSONObject("game").getJSONObject("gameData").getJSONArray("scores");
        int[] totals = new int[4];
        // The lobby keeps four entries per round, so k % 4 folds the rounds into seat totals; e.g.
        // eight entries are two rounds, and entries 1 and 5 both go to seat 1.
        for (int k = 0; k < scores.length(); k++) totals[k % 4] += scores.getInt(k);
        return totals;
    }

    private static int number(Activity a, int id) {
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }

    @Test
    public void quickMatchFromHomeToGameOver() throws Exception {
        openQuickMatch(() -> { });
        seatBoth();
        ResultActivityNew board;
        int rounds = 0;
        while (true) {
            arrangeRound();
            rounds++;
            board = opened(game, ResultActivityNew.class);
            boolean over = board.getIntent().getBooleanExtra("isGameOver", false);
            // The scripted player takes its turn only while the game goes on, after the board has
            // opened and before the user closes it.
            if (!over) other.takeTurn();
            board.findViewById(R.id.resultOkBtn).performClick();
            handBack(game, board);
            if (over) break;
        }
        other.takeTurn(); // the user closed the final board before the other player's turn came in
        waitFor("the game's end at the lobby", 30000, () -> other.state() == 256);
        int[] totals = lobbyTotals();
        int app = 0, them = other.seat;
        assertEquals(rounds * 4, other.room.getJSONObject("game").getJSONObject("gameData").getJSONArray("scores").length());
        assertEquals(totals[app], number(board, R.id.userTotal));
        assertEquals(Arrays.stream(totals).sum(), number(board, R.id.userTotal) + number(board, R.id.leftTotal)
                + number(board, R.id.topTotal) + number(board, R.id.rightTotal));
        assertTrue(Arrays.stream(totals).max().getAsInt() >= 361);
        // After staking, each human seat holds 9000, and the 2000 pot goes to the higher of the
        // two or is split 1000 each on a tie. A win leaves the app at 11000 and the other player
        // at 9000.
        int won = totals[app] > totals[them] ? 2000 : totals[app] == totals[them] ? 1000 : 0;
        waitFor("the chips paid", 20000, () -> HomeActivityTest.prefs().getInt("USER_CURRENT_COIN", 0) == 9000 + won);
        assertEquals(9000 + won, other.chips(game.multiplayerClient.userId));
        assertEquals(9000 + 2000 - won, other.chips(other.userId));

        // After the game, state 0 with the center button shown is the play-again choice, and
        // pressing it must seat the app alone at a table other than the finished one.
        waitFor("the play again button", 20000, () -> game.GAME_STATE == 0 && game.centerOkBtn.getVisibility() == View.VISIBLE);
        String finished = game.multiplayerClient.room.roomId;
        game.centerOkBtn.performClick();
        TextView joined = game.findViewById(R.id.noOfPlayerJoinText);
        waitFor("a seat at a new table", 20000, () -> !finished.equals(game.multiplayerClient.room.roomId)
                && joined.getVisibility() == View.VISIBLE && joined.getText().toString().equals("Players joined : 1"));
    }

    /** Two players tied at 0 (bots rank below them): each gets half the pot, as the lobby pays it. */
    @Test
    public void tiedPlayersSplitThePot() throws Exception {
        openQuickMatch(() -> { });
        seatBoth();
        waitFor("the bets on the table", 90000, () -> game.noOfCoinOnBoard == 2000 && game.GAME_STATE == 2);
        for (Player p : new Player[]{game.leftPlayer, game.topPlayer, game.rightPlayer, game.downPlayer})
            p.finalScore = p.rtmIsBot ? 400 : 0;
        // Forces the result state and asks for the payout directly, without playing the round.
        game.GAME_STATE = 11;
        game.scoreTrickClicked();
        // 9000 left after the 1000 stake, plus half of the 2000 pot.
        assertEquals(10000, HomeActivityTest.prefs().getInt("USER_CURRENT_COIN", 0));
    }

    @Test
    public void chatLinesGoBothWays() throws Exception {
        openQuickMatch(() -> { });
        seatBoth();
        waitFor("the deal", 90000, this::arranging);
        game.findViewById(R.id.chatBtn).performClick();
        ChatActivity chat = opened(game, ChatActivity.class);
        ((ListView) chat.findViewById(R.id.chatListView)).performItemClick(null, 2, 2);
        handBack(game, chat);
        assertEquals(Constants.chatStringList.get(2), ((TextView) game.findViewById(R.id.downChatText)).getText().toString());
        waitFor("the line at the other player", 20000, () -> !other.chats.isEmpty());
        assertEquals(0, other.chats.get(0).getInt("seat"));
        assertEquals(2, other.chats.get(0).getInt("messageId"));

        // Where the other player's line appears depends on which screen seat shows its lobby seat.
        int bubble = game.leftPlayer.rtmPlayerIndex == other.seat ? R.id.leftChatText
                : game.topPlayer.rtmPlayerIndex == other.seat ? R.id.topChatText : R.id.rightChatText;
        other.chat(5);
        waitFor("the other player's line in its bubble", 20000,
                () -> ((TextView) game.findViewById(bubble)).getText().toString().equals(Constants.chatStringList.get(5)));
    }

    @Test
    public void reconnectMidRoundThenOpponentLeaves() throws Exception {
        openQuickMatch(() -> { });
        seatBoth();
        waitFor("the deal", 90000, this::arranging);
        io.socket.client.Socket socket = ((MainApplication) game.getApplication()).getSocket();
        // Dropping the app's socket mid-round must raise the lost-connection notice; after
        // reconnecting, the room must be a new object from the lobby, compared by identity, before
        // the round can be arranged.
        socket.disconnect();
        TextView note = game.findViewById(R.id.notificationText);
        waitFor("the lost connection notice", 20000, () -> note.getText().toString().startsWith("Connection Lost"));
        Object away = game.multiplayerClient.room;
        socket.connect();
        waitFor("the room from the lobby again", 30000, () -> game.multiplayerClient.room != away);
        arrangeRound();

        // When the opponent leaves, the app shows an alert and then a game-over board, and the
        // whole pot goes to the app: 11000 against 9000 for the player who left.
        other.leave();
        CommonAlertActivity alert = opened(game, CommonAlertActivity.class);
        assertEquals("Opponents left", ((TextView) alert.findViewById(R.id.titleText)).getText().toString());
        alert.findViewById(R.id.button).performClick();
        handBack(game, alert);
        ResultActivityNew board = opened(game, ResultActivityNew.class);
        assertTrue(board.getIntent().getBooleanExtra("isGameOver", false));
        board.findViewById(R.id.resultOkBtn).performClick();
        handBack(game, board);
        waitFor("the whole pot paid", 20000, () -> HomeActivityTest.prefs().getInt("USER_CURRENT_COIN", 0) == 11000);
        waitFor("the game's end at the lobby", 30000, () -> other.chips(game.multiplayerClient.userId) == 11000);
        assertEquals(9000, other.chips(other.userId));
    }

    @Test
    public void lobbyRefusingTooFewChipsEndsTheSearch() throws Exception {
        other = new ScriptedPlayer(lobbyUrl).signIn();
        openQuickMatch(() -> {
            try {   // the lobby's count drops below the table's bet while the app still shows 10000
                // Takes 9500 from the app's account at the lobby while the screen still shows the
                // old count.
                other.addChips(AuthClient.getClient().getUserId(), -9500);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        CommonAlertActivity alert = opened(game, CommonAlertActivity.class);
        assertEquals("Error !", ((TextView) alert.findViewById(R.id.titleText)).getText().toString());
        assertTrue(((TextView) alert.findViewById(R.id.messageText)).getText().toString().contains("1714"));
        // The refusal closes the game screen behind the alert.
        assertTrue(game.isFinishing());
    }

    /** With fewer chips than the cheapest table (last pick: the cheapest), the stake picker offers it but joins nothing. */
    @Test
    public void tooFewChipsForAnyTableJoinNothing() throws Exception {
        other = new ScriptedPlayer(lobbyUrl).signIn(Settings.Secure.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
        // Takes 9700 from that account at the lobby, so fewer chips remain than the cheapest table
        // needs.
        other.addChips(other.userId, -9700);
        // A stored selection of 0 makes the picker open on the cheapest table.
        HomeActivityTest.prefs().edit().putInt("USER_CURRENT_TABLE_SELECTION", 0).commit();
        FreeCoinActivity stake = stakePicker();
        assertEquals("500", ((TextView) stake.findViewById(R.id.selectedPrizeText)).getText().toString());
        stake.findViewById(R.id.selectTableJoinBtn).performClick();
        // Join does nothing here, and the picker stays open.
        assertFalse(stake.isFinishing());
    }
}
