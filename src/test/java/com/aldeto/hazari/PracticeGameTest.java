/*
 * These Robolectric tests drive a practice game against bots, started from the home screen, and
 * check the chips that game stakes and pays. Each test starts on a new device with 5000 saved
 * chips. openPractice clicks the practice button, builds the game from the intent home started,
 * and advances the main looper through play until 13 cards are held in state 2. play idles the
 * looper in 200 ms steps and polls a condition between steps, so every timer and animation in the
 * game runs on virtual time. Chip balances are read back from the preference key that the game and
 * the home screen share.
 */
package com.aldeto.hazari;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online practice with bots (OnlineGameActivity, playingMode 0), opened from the home screen. */
public class PracticeGameTest extends BehindChecks {

    /**
     * Kept after openPractice so the first test can restart and resume the same home screen and
     * check the chips it shows.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        // Each test gets a new device identity, so chips or settings left by another test do not
        // carry over.
        newDevice("practice-");
        HomeActivityTest.saveChips(5000);
    }

    private static int chips() {
        // Returns 0 when the key was never written.
        return HomeActivityTest.prefs().getInt("USER_CURRENT_COIN", 0);
    }

    /** Presses the home screen's practice button and starts the game it opens. */
    private OnlineGameActivity openPractice() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.onlinePracticeBtn).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as it would be behind the game. Its controller stays alive so
        // it can be brought back at the end.
        home.pause().stop();
        OnlineGameActivity game = Robolectric.buildActivity(OnlineGameActivity.class, intent).setup().get();
        // The game waits for this OK press before it deals. The wait then needs both state 2 and a
        // full hand of 13, because the state can change before the deal has filled the hand.
        game.findViewById(R.id.centerOkBtn).performClick();
        play("the arranging session", () -> game.GAME_STATE == 2 && hand(game).size() == 13);
        return game;
    }

    private static List<Card> hand(OnlineGameActivity game) {
        // downCards is private, so it is read by reflection. The list is the game's own, so later
        // reads see later changes.
        return ReflectionHelpers.getField(game, "downCards");
    }

    /** Runs the main looper on (the game needs no other thread) until the condition holds. */
    private static void play(String what, BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // 6000 steps of 200 ms give the game up to 1200 s of virtual time before the wait
            // fails.
            if (step == 6000) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static void tap(OnlineGameActivity game) {
        long now = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly with one ACTION_UP at (1, 1) and meta state 0, so no view
        // hit-testing is involved.
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void practiceGameFromHomeToGameOverPaysTheWinners() throws Exception {
        OnlineGameActivity game = openPractice();
        for (Card card : hand(game)) {
            // Dealt cards must be fully opaque, both in image alpha (0 to 255) and in view alpha
            // (0 to 1).
            assertEquals(255, card.getImageAlpha());
            assertEquals(1f, card.getAlpha(), 0);
        }
        int prize = game.tablePrize;
        // The stake is taken when the table opens. For example, a prize of 500 leaves 4500 chips.
        assertEquals(5000 - prize, chips());
        assertEquals("Bot 1", ((TextView) game.findViewById(R.id.rightPlayerName)).getText().toString());

        // The user sorts and is ready each round, taps to take each trick and closes each score board.
        play("game over with the coins paid", () -> {
            // The click is guarded by the arrangement not being complete and OK being visible.
            // Without the guard, each 200 ms poll would click again.
            if (game.GAME_STATE == 2 && !game.downPlayer.isCardArrangeComplete && game.centerOkBtn.getVisibility() == View.VISIBLE) {
                game.findViewById(R.id.sortBtn).performClick();
                game.findViewById(R.id.centerOkBtn).performClick();
            }
            if (game.GAME_STATE == 9) tap(game);
            // The board is only closed once it has slid up into view, which means its translation
            // is less than the main view's height.
            if (game.GAME_STATE == 11 && game.scoreBoard.getTranslationY() < game.mainViewSize.y)
                game.findViewById(R.id.resultOkBtn).performClick();
            // The loop ends only after game over, when the play-again button (centerOkBtn) is
            // shown in state 0.
            return game.GAME_STATE == 0 && game.checkGameOver() && game.centerOkBtn.getVisibility() == View.VISIBLE;
        });

        // The board holds four stakes: first place takes three, second one; ties go to the user.
        int above = 0;
        for (Player bot : new Player[]{game.leftPlayer, game.topPlayer, game.rightPlayer})
            if (bot.finalScore > game.downPlayer.finalScore) above++;
        // Only bots with a strictly higher finalScore count, so ties favour the user. For example,
        // with a prize of 500: no bot above pays 1500, one bot above pays 500, and two or more pay
        // 0.
        int paid = above == 0 ? 3 * prize : above == 1 ? prize : 0;
        assertEquals(5000 - prize + paid, chips());

        // Play again stakes the prize anew; leaving through the exit popup ends the game and home
        // shows the new chips.
        game.findViewById(R.id.centerOkBtn).performClick();
        // Play again deals a fresh hand of 13 in state 2.
        play("the next game's deal", () -> game.GAME_STATE == 2 && hand(game).size() == 13);
        // All four finalScores are back to 0 for the new game.
        assertEquals(0, game.downPlayer.finalScore + game.leftPlayer.finalScore + game.topPlayer.finalScore + game.rightPlayer.finalScore);
        // A second stake is taken. With a prize of 500 and a payout of 1500, this is 5000 - 1000 +
        // 1500 = 5500.
        assertEquals(5000 - 2 * prize + paid, chips());
        game.findViewById(R.id.back).performClick();
        // The back button opens the exit popup for a result. The popup is built from that intent,
        // and its result is handed back to the game through receiveResult.
        ShadowActivity.IntentForResult exitIntent = shadowOf(game).getNextStartedActivityForResult();
        ExitOnlineActivity exit = Robolectric.buildActivity(ExitOnlineActivity.class, exitIntent.intent).setup().get();
        exit.findViewById(R.id.button).performClick();
        shadowOf(game).receiveResult(exitIntent.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(game.isFinishing());
        // Restarting and resuming home is what makes it show the balance written by the game.
        home.restart().resume();
        assertEquals(home.get().getCoinTextOfAmount(5000 - 2 * prize + paid),
                ((TextView) home.get().findViewById(R.id.userChipsText)).getText().toString());
    }

    @Test
    public void arrangingTimerRunsOutAndPlaysTheDealtOrder() throws Exception {
        // With the arranging delay set to 5, the four idle seconds below leave the hand still
        // open. The timer then completes it on its own.
        HomeActivityTest.prefs().edit().putInt("onlinePracticePlayingTimeDelay", 5).commit();
        OnlineGameActivity game = openPractice();
        // Copied before the timer fires, so the comparison later sees the order as it was dealt.
        ArrayList<Card> dealt = new ArrayList<>(hand(game));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(game.downPlayer.isCardArrangeComplete);
        play("the arranging timer", () -> game.downPlayer.isCardArrangeComplete);
        assertEquals(dealt, hand(game));
        Player asDealt = new Player(game);
        // A new Player grouping the dealt order gives the same cardGroupSetValue. This shows the
        // timer kept the hand as dealt instead of sorting it.
        asDealt.generateGroupSetForUser(dealt);
        assertEquals(asDealt.cardGroupSetValue, game.downPlayer.cardGroupSetValue);
        // Once the arrangement is done, the game moves on to state 9 with no user input.
        play("the first trick", () -> game.GAME_STATE == 9);
    }

    @Test
    public void lastingNoticeOutlivesAnEarlierPassingOneAndAZeroAdFrequencyCountsInThrees() throws Exception {
        OnlineGameActivity game = openPractice();
        View notice = game.findViewById(R.id.noInternetView);
        // The two calls differ only in the second flag: true for the first notice, false for the
        // second. The second is shown 1 s later, and after 4 more seconds the view still sits at
        // translation 0.
        game.showNotification("Unable to find player, Searching again..", true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.showNotification("Connection Lost, Trying to Reconnect...", false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0f, notice.getTranslationY(), 0);

        // Remote Config may set the frequency to 0; once the first ad has shown, every third call says yes.
        game.onlineAdFrequency = 0;
        game.isFirstAdLoaded = true;
        int yes = 0;
        // With the frequency at 0, six calls give two yes answers, one for every third call.
        for (int call = 0; call < 6; call++) if (game.shouldShowAd(false)) yes++;
        assertEquals(2, yes);
    }
}
