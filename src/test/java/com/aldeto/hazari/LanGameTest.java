/*
 * Runs a two-device LAN game inside one Robolectric process. setUp grants location permission,
 * spaces choreographer frames and keeps the intent that the home screen's bluetooth button starts.
 * Each test opens a creator screen and joiner screens from copies of that intent. Every opened
 * controller is recorded in screens, so tearDown can wind them down and drain the main looper.
 * Progress is read only from GAME_STATE and player totals, and play() advances it by idling the
 * main looper in 100 ms steps until a condition holds or a game-time budget runs out.
 */
package com.aldeto.hazari;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth/LAN game (playingMode 2): a creator's and a joiner's game screen in one process over the Nearby stand-in. */
public class LanGameTest extends BehindChecks {

    /**
     * Controllers of the screens opened through open, in opening order; a test that destroys a
     * screen itself removes its controller here first, so tearDown does not destroy it a second
     * time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** What the home screen's bluetooth button opens; each "device" opens its own create/join screen from it. */
    private Intent bluetooth;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Choreographer frames come 50 ms apart in looper time, so animation callbacks move
        // forward with the idle steps the tests take.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.bluetoothBtn).performClick();
        // Kept and copied for each create/join screen, so both devices start from the same extras
        // the home screen put on it.
        bluetooth = shadowOf(home).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home screen saves the remote settings
    }

    /** Ends every screen; a game screen leaves through its exit path, which stops its Nearby endpoints. */
    @After
    public void tearDown() {
        // Screens are destroyed in opening order; the final idle lets messages posted during
        // destruction run before the next test starts.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup drives the activity through create, start and resume before it is returned, and the
     * controller is registered for tearDown.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Types the name on the create/join screen and presses create or join. */
    private Intent createJoin(String name, boolean create) {
        // A fresh copy per call keeps one device's screen from changing the intent the other
        // device opens with.
        CreateJoinActivity screen = open(CreateJoinActivity.class, new Intent(bluetooth));
        ((EditText) screen.findViewById(R.id.nameTextEdit)).setText(name);
        if (create) screen.createBtnClicked(null);
        else screen.joinBtnClicked(null);
        // The intent started by the button press: the table picker after create, the game screen
        // after join.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Creates a table for one other player. */
    private OnlineGameActivity creator() {
        TableSelectActivity tables = open(TableSelectActivity.class, createJoin("Ann", true));
        tables.firstTableClicked(null);
        tables.okBtnClicked(null);
        return open(OnlineGameActivity.class, shadowOf(tables).getNextStartedActivity());
    }

    private OnlineGameActivity joiner() {
        return open(OnlineGameActivity.class, createJoin("Bob", false));
    }

    /** The Nearby stand-in delivers on the main looper, so the game runs on looper time alone: advance it until the condition holds. */
    private static void play(String what, long seconds, BooleanSupplier condition) {
        // The condition is checked before each step, so one that already holds costs no looper
        // time; with seconds = 30, steps at ms = 0 through 30000 run 301 idles of 100 ms before
        // the check at ms = 30100 fails.
        for (long ms = 0; !condition.getAsBoolean(); ms += 100) {
            if (ms > seconds * 1000) throw new AssertionError("no " + what + " within " + seconds + " s of game time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Totals by seat number. */
    private static Map<Integer, Integer> seatTotals(OnlineGameActivity game) {
        // Keyed by rtmPlayerIndex instead of screen position, because each device shows its own
        // player at the bottom; the TreeMap keeps failure messages in seat order.
        Map<Integer, Integer> totals = new TreeMap<>();
        for (Player p : new Player[]{game.downPlayer, game.rightPlayer, game.topPlayer, game.leftPlayer})
            totals.put(p.rtmPlayerIndex, p.finalScore);
        return totals;
    }

    private static int sum(Map<Integer, Integer> totals) {
        return totals.values().stream().mapToInt(Integer::intValue).sum();
    }

    /** Totals as the screen lays them out: down, right, top, left. */
    private static String laidOut(OnlineGameActivity game) {
        // Each screen lays the same totals out from its own seat, so the creator's and joiner's
        // strings differ; the test matches these against the result screens' extras.
        return game.downPlayer.finalScore + " " + game.rightPlayer.finalScore + " " + game.topPlayer.finalScore + " " + game.leftPlayer.finalScore;
    }

    @Test
    public void creatorAndJoinerPlayARoundToTheSameScoresAndTheNextGame() {
        // Committed before either game screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("enter", 0).edit().putInt("blueToothGameLength", 50).commit();
        // A round deals 360 points over four seats, so the first round reaches this game length.
        OnlineGameActivity creator = creator();
        OnlineGameActivity joiner = joiner();
        play("arranging on both screens", 30, () -> creator.GAME_STATE == 2 && joiner.GAME_STATE == 2);
        // Each device shows the other one's name in the top seat, opposite its own, and the joiner
        // labels its own seat "You".
        assertEquals("Bob", text(creator, R.id.topPlayerName));
        assertEquals("Ann", text(joiner, R.id.topPlayerName));
        assertEquals("You", text(joiner, R.id.downPlayerName));
        creator.centerOkBtnClicked(null);
        joiner.centerOkBtnClicked(null);
        play("round result on both screens", 120, () -> creator.GAME_STATE == 11 && joiner.GAME_STATE == 11);
        assertEquals(seatTotals(creator), seatTotals(joiner));
        // The round's points across all four seats come to 360 on the creator, and the previous
        // line requires the joiner to hold the same totals per seat.
        assertEquals(360, sum(seatTotals(creator)));
        // Started activities are recorded for the whole application: take both result screens.
        Set<String> shown = new HashSet<>();
        // Drains the application-wide queue of activities started for a result and skips any
        // screen other than the result screen; each result intent carries the totals as strings in
        // its own screen's order: down, right, top, left.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(creator).getNextStartedActivityForResult()) != null; ) {
            if (!started.intent.getComponent().getClassName().equals(ResultActivityNew.class.getName())) continue;
            Bundle result = started.intent.getExtras();
            shown.add(result.getString("downFinalScore") + " " + result.getString("rightFinalScore") + " "
                    + result.getString("topFinalScore") + " " + result.getString("leftFinalScore"));
        }
        // A set lets the two result screens come in either order, while each must still match the
        // layout of the screen that started it.
        assertEquals(new HashSet<>(Arrays.asList(laidOut(creator), laidOut(joiner))), shown);
        play("a new game on both screens", 60, () -> creator.GAME_STATE == 2 && joiner.GAME_STATE == 2);
        // Once the next game reaches arranging, both screens' totals add up to 0.
        assertEquals(0, sum(seatTotals(creator)) + sum(seatTotals(joiner)));
    }

    @Test
    public void joinerLeavingWhileArrangingIsPlayedAsABot() {
        OnlineGameActivity creator = creator();
        OnlineGameActivity joiner = joiner();
        play("arranging on both screens", 30, () -> creator.GAME_STATE == 2 && joiner.GAME_STATE == 2);
        creator.centerOkBtnClicked(null);
        // Destroys the joiner's screen, the last one opened, after the creator has pressed OK but
        // before the joiner has, so the creator must finish the round without it.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        play("round result on the creator", 120, () -> creator.GAME_STATE == 11);
        ImageView joinerSeat = (ImageView) creator.findViewById(R.id.topPlayerImage);
        // The joiner sat at the top of the creator's screen, and that seat now shows the bot
        // image.
        assertEquals(R.drawable.online_bot, shadowOf(joinerSeat.getDrawable()).getCreatedFromResId());
        assertEquals(360, sum(seatTotals(creator)));
        // A round counter of 1 together with arranging state means the next hand was dealt after
        // the player left.
        play("the next round's hands on the creator", 30, () -> creator.roundNo == 1 && creator.GAME_STATE == 2);
    }

    @Test
    public void twoJoinersLeavingTogetherAreBothPlayedAsBotsAndASecondStartChangesNoSeat() {
        TableSelectActivity tables = open(TableSelectActivity.class, createJoin("Ann", true));
        tables.secondTableClicked(null);
        tables.okBtnClicked(null);
        OnlineGameActivity creator = open(OnlineGameActivity.class, shadowOf(tables).getNextStartedActivity());
        OnlineGameActivity bob = joiner(), cid = joiner();
        play("arranging on every screen", 30, () -> creator.GAME_STATE == 2 && bob.GAME_STATE == 2 && cid.GAME_STATE == 2);
        // Copies the seat order before calling initiateLanGame again, so the assertion shows that
        // a second start keeps every participant in its seat.
        List<String> seats = new ArrayList<>(creator.allLanParticipantID);
        creator.initiateLanGame();
        assertEquals(seats, creator.allLanParticipantID);

        creator.centerOkBtnClicked(null);
        // Iterates over a copy because the loop removes from screens; both joiners are destroyed
        // in one pass without idling the looper between them, so the creator sees both leave
        // together.
        for (ActivityController<?> screen : new ArrayList<>(screens))
            if (screen.get() == bob || screen.get() == cid) screens.remove(screen.pause().stop().destroy());
        play("round result on the creator", 120, () -> creator.GAME_STATE == 11);
        assertEquals(360, sum(seatTotals(creator)));
    }
}
