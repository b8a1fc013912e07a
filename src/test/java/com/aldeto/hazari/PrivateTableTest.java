package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private tables (playingMode 3): create one and let a scripted player join it, join one by its number, and the errors. */
public class PrivateTableTest extends BehindChecks {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<ScriptedPlayer> scripted = new ArrayList<>();

    /** The app starts at home (which loads the card faces) and signs the saved guest in. */
    @Before
    public void signIn() throws Exception {
        newDevice("private-");
        HomeActivityTest.saveChips(10000);
        controllers.add(signedInHome());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        for (ScriptedPlayer p : scripted) p.close();
    }

    private ScriptedPlayer player() throws Exception {
        ScriptedPlayer p = new ScriptedPlayer(System.getProperty("lobby.url")).signIn();
        scripted.add(p);
        return p;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens the screen the activity started last, as the program joins screens. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private TableSelectActivity joinerKeypad() {
        CreateJoinActivity createJoin = open(CreateJoinActivity.class, new Intent().putExtra("playingMode", 3));
        click(createJoin.getWindow().getDecorView(), createJoin.getString(R.string.join_table));
        TableSelectActivity select = next(createJoin, TableSelectActivity.class);
        assertEquals(View.GONE, select.findViewById(R.id.bottomContainer).getVisibility());
        assertEquals(View.VISIBLE, select.findViewById(R.id.upperContainer).getVisibility());
        return select;
    }

    /** Types the table number on the keypad and presses its OK key. */
    private OnlineGameActivity typeAndJoin(TableSelectActivity select, int tableNo) {
        View keypad = select.findViewById(R.id.upperContainer);
        keypad.findViewWithTag("9").performClick();
        keypad.findViewWithTag("10").performClick();
        for (char digit : String.valueOf(tableNo).toCharArray()) {
            keypad.findViewWithTag("11").performClick();
            assertNull(shadowOf(select).getNextStartedActivity());
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
        assertEquals(1f, select.findViewById(R.id.key_okBtn).getAlpha(), 0); // shown in full once six digits are in
        keypad.findViewWithTag("11").performClick();
        assertEquals(String.valueOf(tableNo), ((TextView) select.findViewById(R.id.roomNumberText)).getText().toString());
        return next(select, OnlineGameActivity.class);
    }

    private static void assertGameStarted(OnlineGameActivity game, ScriptedPlayer other) throws Exception {
        // GAME_STATE_SIO turns 8 on the socket thread before the deal is posted to the main thread;
        // isCardDistributionAnimationRunning turns true there once the cards are taken.
        waitFor("the deal", 20000, () -> game.GAME_STATE_SIO == 8 && game.isCardDistributionAnimationRunning && other.dealt != null);
        assertEquals(View.GONE, game.upperContainer.getVisibility());
        assertArrayEquals(other.dealt, game.updateTurnDataLan.playersCard);
    }

    @Test
    public void createdTableShowsItsNumberAndStartsWhenTheSecondPlayerJoins() throws Exception {
        CreateJoinActivity createJoin = open(CreateJoinActivity.class, new Intent().putExtra("playingMode", 3));
        click(createJoin.getWindow().getDecorView(), createJoin.getString(R.string.create_table));
        TableSelectActivity select = next(createJoin, TableSelectActivity.class);
        assertEquals(View.GONE, select.findViewById(R.id.upperContainer).getVisibility());
        select.findViewById(R.id.firstBtn).performClick();
        select.findViewById(R.id.okBtn).performClick();
        OnlineGameActivity game = next(select, OnlineGameActivity.class);

        // The game shows its table panel 10 ms after start; the test clock stands still while the
        // lobby answers in real time, so the second player joins only once the panel is up.
        TextView tableNo = game.findViewById(R.id.tableNoText);
        View panel = game.findViewById(R.id.privateTableContainer);
        waitFor("the table number", 15000, () -> tableNo.getText().length() == 6 && panel.getVisibility() == View.VISIBLE);
        View creatorView = game.findViewById(R.id.privateTableCreatorView);
        assertEquals(View.VISIBLE, creatorView.getVisibility());
        int shown = Integer.parseInt(tableNo.getText().toString());
        assertEquals(2, shown % 10);
        click(creatorView, game.getString(R.string.share));
        Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Table number: " + shown));

        ScriptedPlayer joiner = player();
        joiner.joinPrivate(String.valueOf(shown / 10), 2);
        assertGameStarted(game, joiner);
    }

    @Test
    public void joinerTypesTheNumberOfATableMadeByAnotherPlayer() throws Exception {
        ScriptedPlayer creator = player();
        String roomId = creator.joinPrivate("-1", 3);
        OnlineGameActivity game = typeAndJoin(joinerKeypad(), Integer.parseInt(roomId) * 10 + 3);
        // The test clock stands still while the lobby answers at once: as above, the table fills
        // (a third player) only once the panel is up and shows the join.
        View panel = game.findViewById(R.id.privateTableContainer);
        TextView joined = game.findViewById(R.id.privateTableNoOfPlayerJoinText);
        waitFor("the join", 15000, () -> panel.getVisibility() == View.VISIBLE
                && joined.getText().toString().equals("Players joined : 2 / 3"));
        player().joinPrivate(roomId, 3);
        assertGameStarted(game, creator);
    }

    @Test
    public void missingAndFullTablesAreRefused() throws Exception {
        ScriptedPlayer creator = player();
        String full = creator.joinPrivate("-1", 2);
        player().joinPrivate(full, 2);
        String[][] cases = {{"10000", "Error !", "Private Table Not Found"}, {full, "Table Full !", "This private table is already full."}};
        for (String[] c : cases) {
            OnlineGameActivity game = typeAndJoin(joinerKeypad(), Integer.parseInt(c[0]) * 10 + 2);
            waitFor("the alert", 15000, game::isFinishing);
            Intent alert = shadowOf(game).getNextStartedActivity();
            assertEquals(CommonAlertActivity.class.getName(), alert.getComponent().getClassName());
            assertEquals(c[1], alert.getStringExtra("title"));
            assertEquals(c[2], alert.getStringExtra("message"));
        }
    }
}
