package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.aldeto.hazari.socketio.auth.AuthClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private tables (playingMode 3): create one and let a scripted player join it, join one by its number, and the errors. */
public class PrivateTableTest extends BehindChecks {

    /** A second player, scripted over its own socket.io connection to the lobby. */
    static class ScriptedPrivatePlayer {
        final Socket socket;
        String userId;
        volatile int[] dealt;

        ScriptedPrivatePlayer() throws Exception {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(System.getProperty("lobby.url"), options);
            socket.on("roomUpdateMessage", args -> {
                JSONObject data = ((JSONObject) args[0]).optJSONObject("room").optJSONObject("game").optJSONObject("gameData");
                JSONArray cards = data.optJSONArray("cards");
                if (data.optInt("state") == 8 && cards != null && cards.length() == 52) {
                    int[] c = new int[52];
                    for (int i = 0; i < 52; i++) c[i] = cards.optInt(i);
                    dealt = c;
                }
            });
            socket.connect();
            userId = request("authWithDeviceIdRequest", new JSONObject().put("deviceId", "scripted-" + System.nanoTime())
                    .put("isCreateAccount", true)).getJSONObject("result").getString("userId");
        }

        JSONObject request(String name, JSONObject body) throws Exception {
            CompletableFuture<JSONObject> answer = new CompletableFuture<>();
            socket.emit(name, body, (Ack) args -> answer.complete((JSONObject) args[0]));
            return answer.get(10, TimeUnit.SECONDS);
        }

        /** Joins the private room (or creates one with roomId "-1") and answers the room id. */
        String joinPrivate(String roomId, int players) throws Exception {
            JSONObject answer = request("searchAndJoinGameRequest", new JSONObject().put("sender", userId).put("accessType", "private")
                    .put("roomId", roomId).put("isCreateNew", roomId.equals("-1")).put("betAmount", 500).put("minParticipants", players));
            assertTrue(answer.toString(), !answer.getBoolean("hasError"));
            return answer.getJSONObject("result").getJSONObject("room").getString("roomId");
        }
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<ScriptedPrivatePlayer> scripted = new ArrayList<>();

    /** The app starts at home (which loads the card faces) and signs the saved guest in. */
    @Before
    public void signIn() throws Exception {
        AuthClient._client = null;
        HomeActivityTest.saveChips(10000);
        HomeActivityTest.prefs().edit().putInt("authMethod", AuthClient.AUTH_DEVICE).commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "private-" + System.nanoTime());
        open(HomeActivity.class, null);
        waitFor("the guest sign-in", 15000, () -> AuthClient.getClient().isAuthenticated());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        for (ScriptedPrivatePlayer p : scripted) p.socket.disconnect();
        ((MainApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
    }

    private ScriptedPrivatePlayer player() throws Exception {
        ScriptedPrivatePlayer p = new ScriptedPrivatePlayer();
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
        keypad.findViewWithTag("11").performClick();
        assertEquals(String.valueOf(tableNo), ((TextView) select.findViewById(R.id.roomNumberText)).getText().toString());
        return next(select, OnlineGameActivity.class);
    }

    private static void assertGameStarted(OnlineGameActivity game, ScriptedPrivatePlayer other) throws Exception {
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

        ScriptedPrivatePlayer joiner = player();
        joiner.joinPrivate(String.valueOf(shown / 10), 2);
        assertGameStarted(game, joiner);
    }

    @Test
    public void joinerTypesTheNumberOfATableMadeByAnotherPlayer() throws Exception {
        ScriptedPrivatePlayer creator = player();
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
        ScriptedPrivatePlayer creator = player();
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
