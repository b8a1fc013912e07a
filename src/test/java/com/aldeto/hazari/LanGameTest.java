package com.aldeto.hazari;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth/LAN game (playingMode 2): a creator's and a joiner's screen in one process over the Nearby stand-in. */
public class LanGameTest extends BehindChecks {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** What the home screen's bluetooth button opens; each "device" opens its own create/join screen from it. */
    private Intent bluetooth;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("target/lan.log"), true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(50));
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.bluetoothBtn).performClick();
        bluetooth = shadowOf(home).getNextStartedActivity();
    }

    /** Ends every screen; a game screen leaves through its exit path, which stops its Nearby endpoints. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((MainApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = (intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent)).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Types the name on the create/join screen and presses create or join, as the home screen's bluetooth button opens it. */
    private Intent createJoin(String name, boolean create) {
        CreateJoinActivity screen = open(CreateJoinActivity.class, new Intent(bluetooth));
        ((EditText) screen.findViewById(R.id.nameTextEdit)).setText(name);
        if (create) screen.createBtnClicked(null);
        else screen.joinBtnClicked(null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private OnlineGameActivity creator() {
        Intent next = createJoin("Ann", true);
        TableSelectActivity tables = open(TableSelectActivity.class, next);
        tables.firstTableClicked(null);
        tables.okBtnClicked(null);
        return open(OnlineGameActivity.class, shadowOf(tables).getNextStartedActivity());
    }

    private OnlineGameActivity joiner() {
        return open(OnlineGameActivity.class, createJoin("Bob", false));
    }

    /** The Nearby stand-in delivers on the main looper, so the game runs on looper time alone: advance it until the condition holds. */
    private static void play(String what, long seconds, java.util.function.BooleanSupplier condition) {
        for (long ms = 0; !condition.getAsBoolean(); ms += 100) {
            if (ms > seconds * 1000) throw new AssertionError("no " + what + " within " + seconds + " s of game time");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    static Object f(OnlineGameActivity g, String n) { try { java.lang.reflect.Field x = OnlineGameActivity.class.getDeclaredField(n); x.setAccessible(true); return x.get(g);} catch (Exception e) { throw new RuntimeException(e);} }
    static void dump(OnlineGameActivity g) {
        StringBuilder b = new StringBuilder("DBG hands");
        Object[][] ps = {{g.leftPlayer, f(g,"leftCards")}, {g.downPlayer, f(g,"downCards")}, {g.rightPlayer, f(g,"rightCards")}, {g.topPlayer, f(g,"topCards")}};
        for (Object[] p : ps) {
            b.append(" seat").append(((Player) p[0]).rtmPlayerIndex).append(":");
            for (Object c : (java.util.List<?>) p[1]) b.append(((Card) c).imageValue).append(",");
        }
        System.out.println(b);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A screen's totals as its players' seats hold them, and as it lays them out (down, right, top, left) for the result screen. */
    private static java.util.Map<Integer, Integer> seatTotals(OnlineGameActivity g) {
        java.util.Map<Integer, Integer> totals = new java.util.TreeMap<>();
        for (Player p : new Player[]{g.downPlayer, g.rightPlayer, g.topPlayer, g.leftPlayer}) totals.put(p.rtmPlayerIndex, p.finalScore);
        return totals;
    }

    private static String shownTotals(OnlineGameActivity g) {
        return g.downPlayer.finalScore + " " + g.rightPlayer.finalScore + " " + g.topPlayer.finalScore + " " + g.leftPlayer.finalScore;
    }

    @Test
    public void creatorAndJoinerPlayARoundToTheSameScores() throws Exception {
        OnlineGameActivity creator = creator();
        OnlineGameActivity joiner = joiner();
        play("arranging on both screens", 30, () -> creator.GAME_STATE == 2 && joiner.GAME_STATE == 2);
        assertEquals("Bob", text(creator, R.id.topPlayerName));
        assertEquals("Ann", text(joiner, R.id.topPlayerName));
        creator.centerOkBtnClicked(null);
        joiner.centerOkBtnClicked(null);
        play("round result on both screens", 120, () -> creator.GAME_STATE == 11 && joiner.GAME_STATE == 11);
        assertEquals(seatTotals(creator), seatTotals(joiner));
        assertEquals(360, seatTotals(creator).values().stream().mapToInt(Integer::intValue).sum());
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(creator).getNextStartedActivityForResult()) != null; ) {
            Bundle result = started.intent.getExtras();
            System.out.println("DBG started " + started.intent);
            if (!started.intent.getComponent().getClassName().equals(ResultActivityNew.class.getName())) continue;
            shown.add(result.getString("downFinalScore") + " " + result.getString("rightFinalScore") + " "
                    + result.getString("topFinalScore") + " " + result.getString("leftFinalScore"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(shownTotals(creator), shownTotals(joiner))), shown);
    }
}
