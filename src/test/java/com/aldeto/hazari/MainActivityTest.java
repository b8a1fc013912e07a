/*
 * Plays the offline game against the computer end to end through MainActivity's own views and
 * handlers, with the choreographer paused and the main looper advanced in 50 ms steps by run and
 * until. clearPrefs resets both preference files and the auth client before each test.
 * openFromHome opens the game with the intent the home screen starts and keeps that intent and the
 * controller in static fields, so leaveAndResume can destroy the screen and rebuild it the same
 * way. playUntil reacts to each change of GAME_STATE. It checks the deal, each trick's winner and
 * points, and the score board, and then presses what a user would press. The static helpers read
 * hands by reflection and check counts such as 52 distinct cards and 360 points a round.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aldeto.hazari.socketio.auth.AuthClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline game against the computer, opened from the home screen, behind the checks. */
@Config(qualifiers = "+land")
public class MainActivityTest extends BehindChecks {

    /**
     * Private field names of the four hands in seat order left, down, right, top; hand() reads
     * them by reflection with this index, so seat 1 is the user.
     */
    private static final String[] HANDS = {"leftCards", "downCards", "rightCards", "topCards"};
    /**
     * Total views in the same seat order as HANDS and seats().
     */
    private static final int[] TOTALS = {R.id.leftTotal, R.id.userTotal, R.id.rightTotal, R.id.topTotal};
    /**
     * Static so leaveAndResume can rebuild the game from the same intent after the first
     * controller is destroyed.
     */
    private static Intent opening;
    private static ActivityController<MainActivity> controller;

    @Before
    public void clearPrefs() {
        ShadowChoreographer.setPaused(true); // animation frames run as the clock is advanced, not ahead of it
        // Drops the auth client's static instance, so no signed-in state carries over between
        // tests.
        AuthClient._client = null;
        // Both files the game writes are emptied, so counters such as games played and wins start
        // from zero in each test.
        for (String file : new String[]{"MainActivity", "enter"})
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
    }

    /** Opens the game as the home screen's offline button does. */
    static MainActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Presses the offline button as the home screen's click would, which starts MainActivity
        // without a result request.
        home.offlineOldBtnClicked(home.findViewById(R.id.offlineBtn));
        opening = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opening.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, opening).setup();
        return controller.get();
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void until(String what, BooleanSupplier condition) {
        // At most 2000 polls of 50 ms, 100 s of looper time, after which the final assert fails
        // with the name of what was awaited.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) run(50);
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    static Player[] seats(MainActivity m) {
        return new Player[]{m.leftPlayer, m.downPlayer, m.rightPlayer, m.topPlayer};
    }

    static List<Card> hand(MainActivity m, int seat) {
        return ReflectionHelpers.getField(m, HANDS[seat]);
    }

    static int icon(View button) {
        // The resource ID the button's drawable was created from is what tells an on icon from an
        // off icon.
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    static void touch(Activity a, int action, float x, float y) {
        // Down time and event time are both the current uptime, and the event has one pointer with
        // meta state 0.
        long now = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Opens the screen the activity asked a result of, clicks a button there and hands the result back. */
    static void answer(Activity opener, Class<? extends Activity> screen, int buttonId) {
        // Takes the next result request off the opener's queue, so successive calls answer
        // requests in the order they were made.
        ShadowActivity.IntentForResult asked = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, asked.intent).setup().get();
        shown.findViewById(buttonId).performClick();
        assertTrue(shown.isFinishing());
        // Hands the popup's result code and data back to the opener, which runs its result
        // handling as the system would after the popup finished.
        shadowOf(opener).receiveResult(asked.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    /** The 52 cards are dealt 13 a seat, each one once. */
    static void checkDeal(MainActivity m) {
        HashSet<Integer> dealt = new HashSet<>();
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(13, hand(m, seat).size());
            // imageValue identifies a card, so 52 distinct values over four hands of 13 means no
            // card is repeated or missing.
            for (Card c : hand(m, seat)) dealt.add(c.imageValue);
        }
        assertEquals(52, dealt.size());
    }

    /** The trick goes to the strongest set (value, then second and third card, then the later play) with all its points. */
    static void checkTrick(MainActivity m, int[] scores) {
        CardGroup[] sets = {m.leftPlayedSet, m.downPlayedSet, m.rightPlayedSet, m.topPlayedSet};
        Player[] seats = seats(m);
        int best = 0, points = 0;
        long bestKey = -1;
        for (int i = 0; i < 4; i++) {
            CardGroup s = sets[i];
            // Packs the ranking into one number: set value first, then the second card, then the
            // third, with factors of 16 and 8 leaving room for each lower field, and playedSerial
            // last; e.g. value 3, sortValues 12 and 10, serial 2 give ((3*16+12)*16+10)*8+2 =
            // 7762.
            long key = ((s.value * 16L + s.card2.sortValue) * 16 + s.card3.sortValue) * 8 + seats[i].playedSerial;
            // Strict comparison keeps the earlier seat, in left, down, right, top order, when two
            // keys are equal.
            if (key > bestKey) {
                bestKey = key;
                best = i;
            }
            // The fourth set of a hand (noOfSetComplete == 3) has four cards and the others have
            // three. A card scores 10 when (imageValue - 1) % 13 is 8 or more and 5 otherwise, so
            // imageValue 10 gives 10 and imageValue 14 gives 5. Across 52 cards that is 20 * 10 +
            // 32 * 5 = 360.
            for (Card c : m.noOfSetComplete == 3 ? new Card[]{s.card1, s.card2, s.card3, s.card4} : new Card[]{s.card1, s.card2, s.card3})
                points += (c.imageValue - 1) % 13 >= 8 ? 10 : 5;
        }
        assertEquals(best, m.currentLeadGainer);
        // Expected arrow rotation for each winning seat: left 0, down -90, right 180, top 90
        // degrees.
        assertEquals(new float[]{0, -90, 180, 90}[best], m.gainerArrow.getRotation(), 0);
        assertEquals(View.VISIBLE, m.gainerArrow.getVisibility());
        // scores holds the running trick points of the current round; playUntil resets it at each
        // deal, so it must match each seat's roundScore.
        scores[best] += points;
        for (int i = 0; i < 4; i++) assertEquals(scores[i], seats[i].roundScore);
    }

    /** The score board lists each round (user, left, top, right) and totals that are the sums of the rounds. */
    static void checkBoard(MainActivity m, int rounds) {
        ListAdapter grid = m.gridView.getAdapter();
        // Four cells per round played.
        assertEquals(4 * rounds, grid.getCount());
        int[] sums = new int[4];
        // Grid cells run user, left, top, right in each row, and seatOfColumn maps each column to
        // its seat index; e.g. cell k = 6 is column 2, the top player, seat 3.
        int[] seatOfColumn = {1, 0, 3, 2};
        for (int k = 0; k < grid.getCount(); k++) sums[seatOfColumn[k % 4]] += Integer.parseInt((String) grid.getItem(k));
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(String.valueOf(sums[seat]), ((TextView) m.findViewById(TOTALS[seat])).getText().toString());
            assertEquals(sums[seat], seats(m)[seat].finalScore);
        }
        // Every round hands out all 360 points, so the totals over all rounds add up to 360 times
        // the number of rounds.
        assertEquals(360 * rounds, sums[0] + sums[1] + sums[2] + sums[3]);
    }

    /** Drags the user's first card to the right end of the row with touch events. */
    static void dragFirstCardToEnd(MainActivity m) {
        List<Card> down = hand(m, 1);
        Card first = down.get(0);
        // Five pixels above the bottom edge is the user's row of cards, touched at the first
        // card's x.
        float y = m.GAME_SCREEN_HEIGHT - 5;
        touch(m, MotionEvent.ACTION_DOWN, first.getX() + 5, y);
        // Moves 30 px higher in 20 px steps toward the right edge; after release the dragged card
        // must be last in the hand list, index 12.
        for (float x = first.getX() + 5; x < m.GAME_SCREEN_WIDTH - 5; x += 20) touch(m, MotionEvent.ACTION_MOVE, x, y - 30);
        touch(m, MotionEvent.ACTION_UP, m.GAME_SCREEN_WIDTH - 5, y - 30);
        assertEquals(first, down.get(12));
    }

    /**
     * Counts completed rounds across playUntil calls in one test;
     * resumesTheSavedGameAfterStopAndRecreate relies on it carrying over from one screen to the
     * next.
     */
    private int rounds;
    /**
     * Running per-seat trick points for checkTrick, indexed like seats().
     */
    private int[] scores = new int[4];

    /**
     * Plays on through the game's own handlers until done holds: auto-arrange and OK at each deal,
     * a tap to take each trick in the first two rounds and auto-take after, OK on each score board.
     */
    private void playUntil(MainActivity m, int prev, BooleanSupplier done) {
        // Each step lasts 50 ms, for at most 20000 steps. Action is taken only when GAME_STATE
        // differs from the state seen on the step before, so each state's handling runs once each
        // time that state is entered.
        for (int step = 0; !done.getAsBoolean(); step++) {
            assertTrue("the game goes on", step < 20000);
            int state = m.GAME_STATE;
            if (state != prev) {
                if (state == m.GS_CARD_ORDERING) {
                    checkDeal(m);
                    scores = new int[4];
                    // Only at the second round's deal: once the first round's board has closed,
                    // pressing Sort must bring the undo button back fully opaque.
                    if (rounds == 1) {
                        // After the first round's Ready, Sort shows the undo button again.
                        until("the score board to close", () -> m.scoreBoard.getTranslationY() >= m.mainViewSize.y);
                        m.findViewById(R.id.sortBtn).performClick();
                        until("the undo button", () -> m.undoBtn.getAlpha() == 1);
                        assertEquals(255, m.undoBtn.getImageAlpha());
                    }
                    m.autoPlayClicked(null);
                    m.okBtn.performClick();
                    // After auto-arrange, three cards from each group plus the fourth card of
                    // group index 3 must cover all 52 cards across the seats.
                    HashSet<Card> grouped = new HashSet<>();
                    for (Player p : seats(m)) {
                        for (CardGroup g : p.cardGroupSet) grouped.addAll(Arrays.asList(g.card1, g.card2, g.card3));
                        grouped.add(p.cardGroupSet.get(3).card4);
                    }
                    assertEquals("every seat plays its 13 cards", 52, grouped.size());
                } else if ((state == m.GS_WAITING_FOR_TAKING_CARD || state == m.GS_GAINER_TAKING_CARD) && prev != m.GS_WAITING_FOR_TAKING_CARD) {
                    checkTrick(m, scores);
                    // Rounds 0 and 1 take the trick with a tap in the middle of the screen; from
                    // round 2 on, the auto-take button is pressed instead, which stores
                    // isAutoCardTakingOn and moves the state straight to gainer taking.
                    if (state == m.GS_WAITING_FOR_TAKING_CARD && rounds < 2) {
                        touch(m, MotionEvent.ACTION_DOWN, m.GAME_SCREEN_WIDTH / 2, m.GAME_SCREEN_HEIGHT / 2);
                        touch(m, MotionEvent.ACTION_UP, m.GAME_SCREEN_WIDTH / 2, m.GAME_SCREEN_HEIGHT / 2);
                        assertEquals(m.GS_GAINER_TAKING_CARD, m.GAME_STATE);
                    } else if (state == m.GS_WAITING_FOR_TAKING_CARD) {
                        m.findViewById(R.id.autoDepositBtn).performClick();
                        assertTrue(prefs("enter").getBoolean("isAutoCardTakingOn", false));
                        assertEquals(R.drawable.auto_on, icon(m.findViewById(R.id.autoDepositBtn)));
                        assertEquals(m.GS_GAINER_TAKING_CARD, m.GAME_STATE);
                    }
                } else if (state == m.GS_RESULT_SHOWING) {
                    // Counts the round before checking, so checkBoard sees the number of rounds
                    // played including this one.
                    checkBoard(m, ++rounds);
                    until("the score board", () -> m.scoreBoard.getTranslationY() < m.mainViewSize.y);
                    int most = 0;
                    for (Player p : seats(m)) most = Math.max(most, p.finalScore);
                    // A total of 1000 or more ends the game, and the game-over view must have slid
                    // to its shown position before the board is closed.
                    if (most >= 1000)
                        until("the game-over view", () -> m.findViewById(R.id.gameOverView).getTranslationY() == 3);
                    m.findViewById(R.id.resultOkBtn).performClick();
                }
            }
            // Records this step's state so the next step reacts only to a change; the looper is
            // not advanced once done holds, so the game stays at the state the caller asked for.
            prev = m.GAME_STATE;
            if (!done.getAsBoolean()) run(50);
        }
    }

    @Test
    public void playsAWholeGameToGameOver() {
        MainActivity m = openFromHome();
        assertEquals(View.VISIBLE, m.playBtn.getVisibility());

        m.findViewById(R.id.soundBtn).performClick();
        assertFalse(prefs("enter").getBoolean("isSoundOn", true));
        assertEquals(R.drawable.sound_off, icon(m.findViewById(R.id.soundBtn)));
        m.findViewById(R.id.vibrateBtn).performClick();
        // The vibrate button cycles the theme here: one press stores theme 1 and shows its icon.
        assertEquals(1, prefs("enter").getInt("currentThemeNo", 0));
        assertEquals(R.drawable.bg_change_btn_1, icon(m.findViewById(R.id.vibrateBtn)));

        m.playBtn.performClick();
        until("the deal", () -> m.GAME_STATE == m.GS_CARD_ORDERING);
        checkDeal(m);

        // Arranging: drag, sort by rank, by suit, undo, auto-arrange.
        List<Card> down = hand(m, 1);
        dragFirstCardToEnd(m);
        List<Card> dragged = new ArrayList<>(down);
        m.findViewById(R.id.sortBtn).performClick();
        // The first Sort orders the hand by sortValue, highest first, and the second Sort orders
        // it by imageValue, strictly descending; Undo must then bring back the order from before
        // both sorts.
        for (int i = 1; i < 13; i++) assertTrue(down.get(i - 1).sortValue >= down.get(i).sortValue);
        m.findViewById(R.id.sortBtn).performClick();
        for (int i = 1; i < 13; i++) assertTrue(down.get(i - 1).imageValue > down.get(i).imageValue);
        m.findViewById(R.id.undoBtn).performClick();
        assertEquals(dragged, down);
        m.autoPlayClicked(null);
        m.okBtn.performClick();
        assertEquals(View.INVISIBLE, m.okBtn.getVisibility());

        // Restart mid-game through the reset panel.
        run(1000);
        m.newBtn.performClick();
        // The reset button on the exit panel abandons the game in play and starts a new deal.
        answer(m, ExitOnlineActivity.class, R.id.resetbutton);
        until("the new deal", () -> m.GAME_STATE == m.GS_CARD_ORDERING);
        checkDeal(m);

        playUntil(m, -1, () -> m.newGameBtn.getVisibility() == View.VISIBLE);

        // Game over: the view, the statistics, the rate prompt and its store link.
        int best = 0;
        for (Player p : seats(m)) best = Math.max(best, p.finalScore);
        assertTrue(best >= 1000);
        assertEquals(1, prefs("enter").getInt("noOfAllGamePlayed", 0));
        assertEquals(1, prefs("MainActivity").getInt("noOfGamePlayed", 0));
        // The user counts as a winner when the down seat holds the best total, including a tie for
        // it.
        boolean won = m.downPlayer.finalScore == best;
        assertEquals(won ? 1 : 0, prefs("enter").getInt("noOfAllWin", 0));
        assertFalse(prefs("MainActivity").getBoolean("isResumeAvailable", true));
        run(500);
        answer(m, RateActivityNew.class, R.id.button);
        // Rating opens the store page for the app's own package.
        assertEquals("market://details?id=com.aldeto.hazari", shadowOf(m).getNextStartedActivity().getDataString());
        assertTrue(prefs("enter").getBoolean("isRated", false));

        // A new game, then exit through the exit panel.
        m.newGameBtn.performClick();
        until("the first deal of the new game", () -> m.GAME_STATE == m.GS_CARD_ORDERING);
        checkDeal(m);
        for (Player p : seats(m)) assertEquals(0, p.finalScore);
        m.findViewById(R.id.homeBtn).performClick();
        // The exit panel's other button closes the game screen.
        answer(m, ExitOnlineActivity.class, R.id.button);
        assertTrue(m.isFinishing());
    }

    /** Leaves the game (stop, destroy), opens it again and resumes: the same hands, scores and trick. */
    private MainActivity leaveAndResume(MainActivity m) {
        // Records each hand as image values, each seat's total, the trick leader and the sets
        // completed before the screen is destroyed.
        List<List<Integer>> hands = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            List<Integer> cards = new ArrayList<>();
            for (Card c : hand(m, seat)) cards.add(c.imageValue);
            hands.add(cards);
        }
        int[] totals = new int[4];
        for (int seat = 0; seat < 4; seat++) totals[seat] = seats(m)[seat].finalScore;
        int leader = m.currentLeadGainer, sets = m.noOfSetComplete;
        // No instance state is passed to the new activity, so anything resume restores comes from
        // what the game stored when it was left.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(MainActivity.class, opening).setup();
        MainActivity r = controller.get();
        // While a saved game exists, the opening screen offers resume and new and hides play.
        assertEquals(View.VISIBLE, r.resumeBtn.getVisibility());
        assertEquals(View.VISIBLE, r.newBtnBegin.getVisibility());
        assertEquals(View.GONE, r.playBtn.getVisibility());
        r.resumeBtn.performClick();
        assertEquals(leader, r.currentLeadGainer);
        assertEquals(sets, r.noOfSetComplete);
        for (int seat = 0; seat < 4; seat++) {
            List<Integer> cards = new ArrayList<>();
            for (Card c : hand(r, seat)) cards.add(c.imageValue);
            assertEquals(hands.get(seat), cards);
            assertEquals(totals[seat], seats(r)[seat].finalScore);
            assertEquals(String.valueOf(totals[seat]), ((TextView) r.findViewById(TOTALS[seat])).getText().toString());
        }
        return r;
    }

    @Test
    public void resumesTheSavedGameAfterStopAndRecreate() {
        MainActivity m = openFromHome();
        m.playBtn.performClick();
        // Left with a trick on the table, then just after a trick was taken, before the leader plays.
        playUntil(m, -1, () -> rounds == 1 && m.GAME_STATE == m.GS_WAITING_FOR_TAKING_CARD);
        MainActivity r = leaveAndResume(m);
        assertEquals(r.GS_WAITING_FOR_TAKING_CARD, r.GAME_STATE);
        // Gainer taking with no one played yet is the moment just after a trick was taken, before
        // the leader's next play.
        playUntil(r, -1, () -> r.GAME_STATE == r.GS_GAINER_TAKING_CARD && r.noOfPlayerPlayed == 0);
        int round = rounds;
        MainActivity again = leaveAndResume(r);
        // The round goes on to its end with every trick (checkBoard: 360 points a round).
        playUntil(again, again.GS_GAINER_TAKING_CARD, () -> rounds == round + 1);
    }
}
