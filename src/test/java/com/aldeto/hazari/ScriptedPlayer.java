/*
 * Drives one lobby seat over socket.io so tests can play against the app. Each request blocks
 * until its ack arrives. Signing in sets userId, and a successful join sets room, roomId and seat;
 * roomRequest reads all of these, so chat, leave and takeTurn only work after signIn and join.
 * Pushed room updates arrive on the socket's own thread, where onUpdate replaces room and logs
 * each code. On code 1802 it keeps the deal when the game state is 8 and submits this seat's
 * thirteen cards when it is 32, so a state 8 update must come before a state 32 update.
 */
package com.aldeto.hazari;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Another device on the lobby: a plain socket.io client that signs in, joins a public or private
 * table, submits the cards it is dealt as they come, reports its turns and sends chat lines.
 */
class ScriptedPlayer implements AutoCloseable {

    final Socket socket;
    String userId;
    String roomId;
    int seat;
    /**
     * Volatile because onUpdate writes it on the socket's thread while the test thread reads it
     * through state, roomRequest and takeTurn.
     */
    volatile JSONObject room;
    /** The deal of the current round (52 values) and the cards each seat submitted. */
    volatile int[] dealt;
    /**
     * Filled only by code 1734 updates, keyed by seat; a later update for the same seat replaces
     * the earlier cards.
     */
    final Map<Integer, int[]> submitted = new ConcurrentHashMap<>();
    final List<JSONObject> chats = new CopyOnWriteArrayList<>();
    /**
     * Every update code, in arrival order and with repeats, appended from the socket thread;
     * copy-on-write lists let the test iterate them while they grow.
     */
    final List<Integer> codes = new CopyOnWriteArrayList<>();

    ScriptedPlayer(String url) throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives each ScriptedPlayer its own connection instead of sharing a cached
        // manager, and with reconnection off a dropped link stays down.
        options.forceNew = true;
        options.reconnection = false;
        socket = IO.socket(url, options);
        // Handlers are registered before connect so no push sent right after connecting is missed.
        socket.on("roomUpdateMessage", args -> onUpdate((JSONObject) args[0]));
        socket.on("roomChatMessage", args -> chats.add((JSONObject) args[0]));
        socket.connect();
    }

    JSONObject request(String name, JSONObject body) throws Exception {
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        socket.emit(name, body, (Ack) args -> answer.complete((JSONObject) args[0]));
        // Throws TimeoutException if no ack comes within 30 seconds.
        return answer.get(30, TimeUnit.SECONDS);
    }

    /** A request the lobby must grant; answers its result. */
    JSONObject result(String name, JSONObject body) throws Exception {
        JSONObject reply = request(name, body);
        assertFalse(name + ": " + reply, reply.getBoolean("hasError"));
        return reply.getJSONObject("result");
    }

    JSONObject roomRequest(String name) throws Exception {
        // Needs a prior successful join, since room is dereferenced here; a room without
        // accessType yields an empty string.
        return new JSONObject().put("sender", userId).put("roomId", roomId).put("seat", seat)
                .put("accessType", room.optString("accessType")).put("requestName", name);
    }

    ScriptedPlayer signIn() throws Exception {
        // nanoTime gives a new device id on each call, so each call signs in a new account.
        return signIn("scripted-" + System.nanoTime());
    }

    ScriptedPlayer signIn(String deviceId) throws Exception {
        account(new JSONObject().put("deviceId", deviceId));
        return this;
    }

    /** Signs the device account in (made if new) with the given fields (countryISO, pending chips...); answers the result. */
    JSONObject account(JSONObject fields) throws Exception {
        // put adds isCreateAccount to the caller's own fields object before sending it.
        JSONObject res = result("authWithDeviceIdRequest", fields.put("isCreateAccount", true));
        userId = res.getString("userId");
        return res;
    }

    /** Joins a public table; answers the lobby's reply. */
    JSONObject join(int tableId) throws Exception {
        return join(new JSONObject().put("accessType", "public").put("tableId", tableId).put("isCreateNew", false));
    }

    /** Joins the private room (or creates one with roomId "-1") and answers the room id. */
    String joinPrivate(String id, int players) throws Exception {
        // Only the id "-1" asks the lobby to create a room, here with a bet of 500 and the given
        // minimum participants; any other id joins that room.
        JSONObject res = join(new JSONObject().put("accessType", "private").put("roomId", id)
                .put("isCreateNew", id.equals("-1")).put("betAmount", 500).put("minParticipants", players));
        assertTrue(res.toString(), !res.getBoolean("hasError"));
        return roomId;
    }

    private JSONObject join(JSONObject body) throws Exception {
        JSONObject res = request("searchAndJoinGameRequest", body.put("sender", userId));
        // On an error reply room, roomId and seat keep whatever values they had from before.
        if (!res.getBoolean("hasError")) {
            room = res.getJSONObject("result").getJSONObject("room");
            roomId = room.getString("roomId");
            seat = res.getJSONObject("result").getInt("seat");
        }
        return res;
    }

    long chips(String participantId) {
        try {
            // Any failure, including an error reply that has no result object, is rethrown
            // unchecked, so this can be called where checked exceptions are not allowed.
            return request("getParticipantProfileRequest", new JSONObject().put("participantId", participantId))
                    .getJSONObject("result").getJSONObject("participantProfile").getLong("chips");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void addChips(String participantId, long amount) throws Exception {
        result("updateUserChipsDataRequest", new JSONObject().put("sender", participantId).put("pendingChips", amount));
    }

    void chat(int messageId) throws Exception {
        request("sendRoomMessageRequest", roomRequest("sendRoomMessageRequest").put("messageId", messageId));
    }

    void leave() throws Exception {
        request("leaveGameAndRoomRequest", roomRequest("leaveGameAndRoomRequest"));
    }

    /** Reports this seat's turn of the current round (the lobby keeps the lowest seat's scores). */
    void takeTurn() throws Exception {
        JSONObject game = room.getJSONObject("game");
        // Scores are always four zeros; gameId and roundId come from the last room seen, and the
        // reply is not checked.
        request("takeTurnRequest", roomRequest("takeTurnRequest").put("gameId", game.getInt("gameId"))
                .put("roundId", game.getInt("roundId")).put("scores", new JSONArray("[0,0,0,0]")));
    }

    int state() {
        JSONObject r = room;
        return r == null ? 0 : r.optJSONObject("game").optJSONObject("gameData").optInt("state");
    }

    static int[] ints(JSONArray array) {
        int[] values = new int[array.length()];
        // optInt turns a missing or non-numeric entry into 0.
        for (int i = 0; i < values.length; i++) values[i] = array.optInt(i);
        return values;
    }

    private void onUpdate(JSONObject msg) {
        try {
            int code = msg.getInt("code");
            codes.add(code);
            if (msg.has("room")) room = msg.getJSONObject("room");
            if (code == 1734) submitted.put(msg.getInt("seat"), ints(msg.getJSONArray("cards")));
            // Only code 1802 updates go on to the deal and submit logic.
            if (code != 1802) return;
            JSONObject game = room.getJSONObject("game");
            JSONObject data = game.getJSONObject("gameData");
            // The empty requestName is overwritten when the submit request is built below.
            JSONObject turn = roomRequest("").put("gameId", game.getInt("gameId")).put("roundId", game.getInt("roundId"));
            if (data.getInt("state") == 8) dealt = ints(data.getJSONArray("cards"));
            if (data.getInt("state") == 32) {
                JSONArray mine = new JSONArray();
                // Takes this seat's slice of the 52-card deal: seat 2 gets dealt[26] to dealt[38].
                for (int i = 0; i < 13; i++) mine.put(dealt[13 * seat + i]);
                // No answer is awaited: the ack callback does nothing.
                socket.emit("submitArrangedCardRequest", turn.put("requestName", "submitArrangedCardRequest").put("cards", mine), (Ack) a -> { });
            }
        } catch (Exception e) {
            // The exception surfaces on the socket's event thread, not on the test thread.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        socket.disconnect();
        socket.close();
    }
}
