/*
 * Wraps the app's shared Socket.IO connection so screens can join, play in and leave a multiplayer
 * room. Outgoing calls build a request object stamped with the signed-in user id from AuthClient
 * plus the current room and seat, and send it with an Ack. The Ack parses the JSON reply into a
 * typed Response with Gson and fans the result out to every registered listener. Server-pushed
 * room updates and chat arrive through socket handlers registered in the constructor. The room and
 * userSeat fields are the shared state: joins, pushes and reconnects set them, later requests read
 * them, and a leave clears them. A separate path stores a pending coin total in SharedPreferences,
 * both as a plain int and as an AES-encrypted Base64 string.
 */
package com.aldeto.hazari.socketio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldeto.hazari.MainApplication;
import com.aldeto.hazari.NativeCaller;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.requests.GetParticipantProfileRequest;
import com.aldeto.hazari.socketio.requests.GetUpdatedRoomDataRequest;
import com.aldeto.hazari.socketio.requests.LeaveGameAndRoomRequest;
import com.aldeto.hazari.socketio.requests.ReconnectWithRoomRequest;
import com.aldeto.hazari.socketio.requests.Response;
import com.aldeto.hazari.socketio.requests.ResponseError;
import com.aldeto.hazari.socketio.requests.RoomUpdateMessage;
import com.aldeto.hazari.socketio.requests.SearchAndJoinGameRequest;
import com.aldeto.hazari.socketio.requests.SendRoomMessageRequest;
import com.aldeto.hazari.socketio.requests.StandardResult;
import com.aldeto.hazari.socketio.requests.SubmitArrangedCardRequest;
import com.aldeto.hazari.socketio.requests.TakeTurnRequest;
import com.aldeto.hazari.socketio.requests.UpdateUserChipsDataRequest;
import com.aldeto.hazari.utils.Action;
import com.aldeto.hazari.utils.OnComplete;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns the socket event handlers for its lifetime, so it should be paired with
 * close() before another instance registers the same events.
 */
public class MultiplayerClient {

    /**
     * Every callback loop walks this list in registration order; add() does no duplicate check, so
     * a listener added twice is called twice per event.
     */
    protected ArrayList<MultiplayerClientListener> listeners = new ArrayList<MultiplayerClientListener>();
    /**
     * Current room snapshot, replaced wholesale by join replies, matching pushes and reconnect
     * replies, and set to null by leaveRoom; most request builders dereference it without a null
     * check.
     */
    public MultiplayerRoom room;
    /**
     * Only set through setUserId and read by a log line in updateUserChips; every outgoing request
     * takes its sender from AuthClient instead.
     */
    public String userId;
    /**
     * Seat returned by the last join; copied into leave, reconnect, update, submit and chat
     * requests and reset to 0 after a leave.
     */
    public int userSeat;
    final int DATA_RESEND_INTERVAL = 5;

    int DATA_RESED_COUNT = 0;
    int DATA_RESED_COUNT_LIMIT = 0;

    MainApplication app;
    /**
     * One Gson instance is reused to turn every ack and push payload into the typed request and
     * response classes.
     */
    Gson gson = new Gson();
    final int ARRANGE_DATA_RESEND_TIME = 20;

    /**
     * Default constructor always subscribes to room pushes and chat.
     */
    public MultiplayerClient(MainApplication app){
        this(app, true );
    }

    /**
     * Passing false skips both socket subscriptions, leaving a client that only sends requests and
     * handles their acks.
     */
    public MultiplayerClient(MainApplication app, boolean roomStateUpdated){
        this.app = app;

        if (roomStateUpdated) {
            Socket socket = app.getSocket();
            // Handles every server push for the room; each one may replace the room snapshot and
            // then is routed by its status code to one listener callback.
            socket.on("roomUpdateMessage", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved room update message");
                    // The payload is assumed to be a single JSONObject in args[0]; a different
                    // shape throws a ClassCastException.
                    JSONObject obj = (JSONObject)args[0];
                    RoomUpdateMessage message = gson.fromJson(obj.toString(), RoomUpdateMessage.class);
                    if(message.room != null){
                        // A push is accepted when no room is known yet or its roomId matches the
                        // current one; a push for another room returns before the switch, so no
                        // listener hears about it.
                        if(room == null || room.roomId == null || room.roomId.isEmpty() || message.room.roomId.equals(room.roomId)){

                            // The snapshot is swapped before listeners run, so a listener reading
                            // this client's room during the callback already sees the pushed
                            // state.
                            room = message.room;

                            Log.d("TAG", "roomId: " + room.roomId + "; update roomId: " + message.room.roomId);
                            Log.d("TAG", "listener count: " + listeners.size());
                            Log.d("TAG", "message code: " + message.code);
                            Log.d("TAG", "message text: " + message.message);
                        }else{
                            return;
                        }
                    }

                    // When message.room is null the snapshot stays as it was, but the code is
                    // still dispatched and listeners receive a null room argument.
                    switch (message.code) {
                        case CommonStatusCode.PARTICIPANT_JOINED_ROOM_AND_GAME:
                            for (MultiplayerClientListener l : listeners) {
                                l.OnParticipantJoined(message.room, message.participantId, message.seat);
                            }
                            break;
                        case CommonStatusCode.PARTICIPANT_LEFT_GAME_AND_ROOM:
                            for (MultiplayerClientListener l : listeners) {
                                l.onParticipantLeftRoom(message.room,message.participantId,message.seat);
                            }
                            break;

                        case CommonStatusCode.RESTARTING_WAIT_PREFERRED_PARTICIPANT_TIMER:
                            Log.d("TAGMAC", "restarting timer in server. wait timer: " + message.waitTimeForPreferredParticipants);
                            for (MultiplayerClientListener l : listeners) {
                                l.onRestartingParticipantWaitTime(message.waitTimeForPreferredParticipants);
                            }
                            break;

                        case CommonStatusCode.ALL_OTHER_PARTICIPANTS_LEFT:
                            for (MultiplayerClientListener l : listeners) {
                                l.onAllParticipantsLeftRoom(message.room);
                            }
                            break;
                        case CommonStatusCode.PARTICIPANT_SUBMITTED_CARD:
                            for (MultiplayerClientListener l : listeners) {
                                l.onParticipantSubmittedCard(message.room,message.participantId,message.seat, message.cards);
                            }
                            break;
                        case CommonStatusCode.UPDATE_ARRANGED_CARD_TIMER:
                            // Elapsed whole units from the two server timestamps, divided by 1000
                            // and truncated toward zero; e.g. distributeTime 100000 and
                            // currentTime 125999 give 25.
                            int timeElapsed = (int)((message.currentTime - message.distributeTime) / 1000);
                            for (MultiplayerClientListener l : listeners) {
                                l.onArrangedTimerUpdated(message.room,timeElapsed);
                            }
                            break;

                        case CommonStatusCode.GAME_DATA_STATE_CHANGE:
                            for (MultiplayerClientListener l : listeners) {
                                l.onGameDataStateChanged(message.room);
                            }
                            break;

                        default:
                            break;
                    }
                }
            });

            // Chat pushes carry sender, seat and messageId; a missing field throws JSONException
            // before or during delivery, which is caught and logged, so remaining listeners are
            // skipped.
            socket.on("roomChatMessage", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.d("TAGCHAT", "recieved room update message");
                    JSONObject obj = (JSONObject)args[0];
                    Log.d("TAGCHAT", obj.toString());
                    try {
                        Log.d("TAGCHAT ", "s: " + obj.getString("sender") + " ; seat: " + obj.getInt("seat") + " ; msgId: " + obj.getString("messageId"));
                        // messageId is logged with getString but delivered as an int via getInt,
                        // so a non-numeric id fails here.
                        for(int i =0 ;  i< listeners.size() ; i++){
                            listeners.get(i).onReceiveChatMessage(obj.getString("sender"),obj.getInt("seat"),obj.getInt("messageId"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Call when done with the client: nothing here or in the callbacks checks app for null, so any
     * later request throws.
     */
    public void close(){
        Log.d("TAG", "Closing Multiplayer Client");
        // Socket.IO off(event) drops every handler for that event name on the shared socket,
        // including ones registered by other code.
        app.getSocket().off("roomUpdateMessage");
        app.getSocket().off("roomChatMessage");
        // Listeners are cleared so acks that arrive after closing have no one to notify.
        removeListeners();
        app = null;
    }

    public void setUserId(String id){
        userId = id;
    }

    public void addListener(MultiplayerClientListener l){
        listeners.add(l);
    }

    public void removeListener(MultiplayerClientListener l){
        listeners.remove(l);
    }

    public void removeListeners(){
        listeners.clear();
    }

    /**
     * Public search with table 0.
     */
    public void searchAndJoinPublicRoom(){
        searchAndJoinPublicRoom(0);
    }

    /**
     * Asks the server to seat the user in any public room for the table; the ack's room and seat
     * become this client's state before listeners get OnJoinRoom.
     */
    public void searchAndJoinPublicRoom(int tableId){
        Log.d("TAG", "sending searchAndJoinPublicRoom");

        SearchAndJoinGameRequest request = new SearchAndJoinGameRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = MultiplayerRoom.ACCESS_TYPE_PUBLIC;
        request.tableId = tableId;
        // Never asks for a new room here; creation is only requested on the private path.
        request.isCreateNew = false;
        // -1 is sent as previousRoomId on both join paths.
        request.previousRoomId = -1;

        try {
            Socket socket = app.getSocket();
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from room search");
                    JSONObject obj = (JSONObject) args[0];
                    // TypeToken keeps the generic parameter so Gson fills result with the nested
                    // SearchAndJoinGameResult rather than a plain map.
                    Type type = new TypeToken<Response<SearchAndJoinGameRequest.SearchAndJoinGameResult>>(){}.getType();
                    Response<SearchAndJoinGameRequest.SearchAndJoinGameResult> response = gson.fromJson(obj.toString(), type);

                    // On an error reply room and userSeat stay unchanged and only onError is
                    // raised.
                    if (response.hasError) {
                        for (MultiplayerClientListener l : listeners) {
                            l.onError(response.error);
                        }
                        return;
                    }

                    // State is stored before listeners are told, so they can use userSeat and room
                    // straight away.
                    userSeat = response.result.seat;
                    room = response.result.room;

                    Log.d("TAG", "Joined in room " + room.roomId + " at seat " + userSeat);

                    for (MultiplayerClientListener l : listeners) {
                        l.OnJoinRoom(response.result.room, response.result.seat, response.result.waitTimeForPreferredParticipants, response.result.waitTimeElapsed);
                    }
                }
            });
        } catch (JSONException e) {
            // send threw while building the request, so no ack will come; listeners get a
            // JSON_ERROR here instead.
            Log.d("TAG", "JSON code");
            e.printStackTrace();
            for (MultiplayerClientListener l : listeners) {
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Joins or creates a private room: a roomId of "-1" sets isCreateNew, any other id targets
     * that existing room with the given bet and minimum player count.
     */
    public void searchAndJoinPrivateRoom(String roomId, long betAmount, int minParticipants){
        Log.d("TAG", "sending searchAndJoinPrivateRoom");

        SearchAndJoinGameRequest request = new SearchAndJoinGameRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = MultiplayerRoom.ACCESS_TYPE_PRIVATE;
        request.roomId = roomId;
        request.tableId = 0;
        request.betAmount = betAmount;
        // roomId must be non-null; it is compared with equals directly.
        request.isCreateNew = roomId.equals("-1");
        request.previousRoomId = -1;
        request.minParticipants = minParticipants;

        try{
            Socket socket = app.getSocket();
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from room search");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<SearchAndJoinGameRequest.SearchAndJoinGameResult>>(){}.getType();
                    Response<SearchAndJoinGameRequest.SearchAndJoinGameResult> response = gson.fromJson(obj.toString(), type);

                    if(response.hasError){
                        for(MultiplayerClientListener l: listeners){
                            l.onError(response.error);
                        }
                        return;
                    }

                    userSeat = response.result.seat;
                    room = response.result.room;

                    Log.d("TAG", "Joined in room " + room.roomId + " at seat " + userSeat);

                    for(MultiplayerClientListener l: listeners){
                        // Private joins report zero wait time and zero elapsed time, unlike the
                        // public path which passes the server's values.
                        l.OnJoinRoom(response.result.room, response.result.seat,0, 0);
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code");
            e.printStackTrace();
            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Leaving always ends the same way whatever the server replies: room cleared, seat reset to 0,
     * onLeaveRoom raised.
     */
    public void leaveRoom(String roomId, String accessType, int tableId){
        LeaveGameAndRoomRequest request = new LeaveGameAndRoomRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = accessType;
        request.roomId = roomId;
        request.tableId = tableId;
        // Sends the seat from the last join, so it must run before userSeat is reset.
        request.seat = userSeat;

        try{
            Socket socket = app.getSocket();
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from leave room");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<StandardResult>>(){}.getType();
                    // The reply is parsed but neither hasError nor result is checked; an error
                    // reply still counts as a leave.
                    Response response = gson.fromJson(obj.toString(), type);
                    room = null;
                    userSeat = 0;
                    for (MultiplayerClientListener l : listeners) {
                        l.onLeaveRoom();
                    }

                }
            });
        } catch (JSONException e){
            // Even when the request cannot be built, local state is cleared and listeners are told
            // the user left.
            Log.d("TAG", "JSON code");
            e.printStackTrace();
            room = null;
            userSeat = 0;
            for(MultiplayerClientListener l: listeners){
                l.onLeaveRoom();
            }
        }
    }

    /**
     * Rejoins a room by id with the stored seat; listeners get onReconnectRoom with the server's
     * room and time.
     */
    public void reconnectRoom(String roomId, String accessType, int tableId){
        ReconnectWithRoomRequest request = new ReconnectWithRoomRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = accessType;
        request.roomId = roomId;
        request.tableId = tableId;
        request.seat = userSeat;

        try{
            Socket socket = app.getSocket();
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from leave room");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<ReconnectWithRoomRequest.ReconnectWithRoomResult>>(){}.getType();
                    Response<ReconnectWithRoomRequest.ReconnectWithRoomResult> response = gson.fromJson(obj.toString(), type);

                    if(response.hasError){
                        for (MultiplayerClientListener l : listeners) {
                            l.onError(response.error);
                        }
                    }else{

                        Log.d("TAG", "roomId: " + (room != null ? room.roomId : null) + "; update roomId: " + response.result.room.roomId);
                        // Same room-id filter as pushes: a reply for a different room than the one
                        // held is logged and dropped.
                        if(room == null || room.roomId == null || room.roomId.isEmpty() || response.result.room.roomId.equals(room.roomId)){
                            for (MultiplayerClientListener l : listeners) {
                                l.onReconnectRoom(response.result.room, response.result.time);
                            }
                            // Listeners receive the new room before this field is updated, so
                            // during onReconnectRoom this client's room still holds the previous
                            // snapshot.
                            room = response.result.room;
                        }else{
                            Log.d("TAG", "Room Id does not match");
                        }
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code");
            e.printStackTrace();

            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Refreshes the snapshot of the current room; room must be non-null, and the reply reuses
     * onReconnectRoom for listeners.
     */
    public void getUpdatedRoomData(){
        GetUpdatedRoomDataRequest request = new GetUpdatedRoomDataRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.accessType = room.accessType;
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.seat = userSeat;

        try{
            Socket socket = app.getSocket();
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from leave room");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<GetUpdatedRoomDataRequest.GetUpdatedRoomDataResult>>(){}.getType();
                    Response<GetUpdatedRoomDataRequest.GetUpdatedRoomDataResult> response = gson.fromJson(obj.toString(), type);

                    // Unlike reconnectRoom there is no room-id check; any successful reply
                    // replaces the snapshot.
                    if(!response.hasError) {
                        for (MultiplayerClientListener l : listeners) {
                            l.onReconnectRoom(response.result.room, response.result.time);
                        }
                        room = response.result.room;
                    }else{
                        for (MultiplayerClientListener l : listeners) {
                            l.onError(response.error);
                        }
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code");
            e.printStackTrace();

            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Sends the player's arranged cards for the current game and round; room and room.game must be
     * set.
     */
    public void submitArrangedCard(int[] cards, final int retryTime){

        SubmitArrangedCardRequest request = new SubmitArrangedCardRequest(cards);
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;
        // gameId and roundId are copied from the snapshot at call time, so a newer round pushed
        // later is not reflected in this request.
        request.gameId = room.game.gameId;
        request.roundId = room.game.roundId;

        sendSubmitArrangedCard(request);
    }

    /**
     * Success is reported through onSuccess with the request class name so listeners can tell
     * which call finished.
     */
    private void sendSubmitArrangedCard(final SubmitArrangedCardRequest request){

        try{
            request.send(app.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from submit arranged card request");
                    JSONObject jsonObject = (JSONObject) args[0];
                    Type type = new TypeToken<Response<StandardResult>>(){}.getType();
                    Response<StandardResult> response = gson.fromJson(jsonObject.toString(), type);

                    if(response.hasError){
                        for (MultiplayerClientListener l : listeners) {
                            l.onError(response.error);
                        }
                    }else{
                        for (MultiplayerClientListener l : listeners) {
                            l.onSuccess(CommonStatusCode.SUCCESS,SubmitArrangedCardRequest.class.getName());
                        }
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code");
            e.printStackTrace();
            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Submits this turn's scores for the current game and round; same preconditions as
     * submitArrangedCard.
     */
    public void submitTakeTurn(int[] scores) {

        TakeTurnRequest request = new TakeTurnRequest(scores);
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;
        request.gameId = room.game.gameId;
        request.roundId = room.game.roundId;

        sendTurnCompleteData(request);

    }

    /**
     * Same ack handling as the arranged-card path, tagging success with TakeTurnRequest's class
     * name.
     */
    private void sendTurnCompleteData(final TakeTurnRequest request){

        try{
            request.send(app.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from take turn request");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<StandardResult>>(){}.getType();
                    Response<StandardResult> response = gson.fromJson(obj.toString(), type);

                    if(response.hasError){
                        for (MultiplayerClientListener l : listeners) {
                            l.onError(response.error);
                        }
                    }else{
                        for (MultiplayerClientListener l : listeners) {
                            l.onSuccess(CommonStatusCode.SUCCESS,TakeTurnRequest.class.getName());
                        }
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code");
            e.printStackTrace();

            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Sends a chat message by numeric id to the current room; does nothing when no room is held.
     */
    public void sendChatMessage(int id){
        if(room == null){
            return;
        }
        SendRoomMessageRequest request =  new SendRoomMessageRequest();
        request.messageId = id;
        request.sender = AuthClient.getClient().getUserId();
        request.roomId = room.roomId;
        request.tableId = room.tableId;
        request.accessType = room.accessType;
        request.seat = userSeat;

        try{
            request.send(app.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved callback from take turn request");
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<StandardResult>>(){}.getType();
                    Response<StandardResult> response = gson.fromJson(obj.toString(), type);

                    // Ack results are only logged; listeners hear about chat only when the request
                    // cannot be built.
                    if(response.hasError){
                        Log.d("TAG", "Chat send failed" + response.error.toString());
                    }else{
                        Log.d("TAG", "Success fully send chat");
                    }
                }
            });
        } catch (JSONException e){
            Log.d("TAG", "JSON code on send chat");
            e.printStackTrace();

            for(MultiplayerClientListener l: listeners){
                l.onError(new ResponseError(CommonStatusCode.JSON_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Reads from the room snapshot; an index outside the participants array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getParticipantId(int index){
        return room.game.participants[index].participantId;
    }

    /**
     * Fetches another participant's profile over the socket and hands the result to onComplete
     * instead of the listeners.
     */
    public void getParticipantProfile(final String id, final OnComplete<GetParticipantProfileRequest.GetParticipantProfileResult> onComplete){
        GetParticipantProfileRequest request = new GetParticipantProfileRequest(id);
        try{
            request.send(app.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject obj = (JSONObject)args[0];
                    Type type = new TypeToken<Response<GetParticipantProfileRequest.GetParticipantProfileResult>>(){}.getType();
                    Response<GetParticipantProfileRequest.GetParticipantProfileResult> response = gson.fromJson(obj.toString(), type);
                    // response.result is passed on without checking hasError.
                    onComplete.invoke(response.result);
                }
            });
        } catch (JSONException e){
            e.printStackTrace();
            // A request that cannot be built reports null, so callers must handle a null profile.
            onComplete.invoke(null);
        }
    }

    /**
     * Looks up a user's picture through the Graph API using the current access token; onComplete
     * gets the URL, or null on a Graph error or unexpected JSON.
     */
    public void getFacebookProfileImageURL(String id, final OnComplete<String> onComplete){
        Log.d("TAG", "getting profile image for user " + id);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id + "/picture",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        if (response.getError() != null) {
                            onComplete.invoke(null);
                        } else {

                            try{
                                String profilePicUrl = jsonObject.getJSONObject("data").getString("url");
                                Log.d("TAG", profilePicUrl);
                                onComplete.invoke(profilePicUrl);
                            } catch(JSONException e){
                                Log.d("TAG", "Json Error");
                                e.printStackTrace();
                                onComplete.invoke(null);
                            }
                        }
                    }
                });
        Bundle params = new Bundle();
        // With redirect false the Graph picture edge returns JSON holding data.url instead of
        // redirecting to the image, which is what the callback parses.
        params.putBoolean("redirect", false);
        params.putString("type","large");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Same lookup as the two-argument overload, but asks for the large size through the fields
     * parameter rather than type.
     */
    public void getFacebookProfileImageURL(String id, int width, int height,final OnComplete<String> onComplete){
        Log.d("TAG", "getting profile image for user " + id);
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + id + "/picture",
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        if (response.getError() != null) {
                            onComplete.invoke(null);
                            return;
                        }
                        try{
                            String profilePicUrl = jsonObject.getJSONObject("data").getString("url");
                            Log.d("TAG", profilePicUrl);
                            onComplete.invoke(profilePicUrl);
                        }catch(JSONException e){
                            Log.d("TAG", "Json Error");
                            e.printStackTrace();
                            onComplete.invoke(null);
                        }
                    }
                });
        Bundle params = new Bundle();
        params.putString("fields", "type(large)");
        params.putBoolean("redirect",false);
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Reports a pending chip change to the server; onSuccess and onFailure are optional and each
     * is null-checked before use.
     */
    public void updateUserChips(long amount, final Action onSuccess, final OnComplete<ResponseError> onFailure){
        Log.d("TAG", "updateUserChips");
        Log.d("TAG", userId);
        UpdateUserChipsDataRequest request = new UpdateUserChipsDataRequest();
        request.sender = AuthClient.getClient().getUserId();
        request.pendingChips = amount;

        Socket socket = app.getSocket();

        // Checks the socket is connected before sending; otherwise the request is never built and
        // failure is a NETWORK_ERROR.
        if(socket.connected()){
            try{
                request.send(socket, new Ack() {
                    @Override
                    public void call(Object... args) {
                        JSONObject jsonObject = (JSONObject) args[0];
                        Type type = new TypeToken<Response<StandardResult>>(){}.getType();
                        Response<StandardResult> response = gson.fromJson(jsonObject.toString(), type);

                        if(response.hasError){
                            Log.d("TAG", response.error.toString());
                            if(onFailure != null)
                                onFailure.invoke(response.error);
                        }else{
                            Log.d("TAG", "succeefully updated chips");
                            if(onSuccess != null){
                                onSuccess.invoke();
                            }
                        }
                    }
                });
            } catch (JSONException e){
                Log.d("TAG", "JSON code");
                e.printStackTrace();
                if(onFailure != null){
                    onFailure.invoke(new ResponseError(CommonStatusCode.JSON_ERROR, "Unable to update chips"));
                }
            }
        }else{
            if(onFailure != null){
                onFailure.invoke(new ResponseError(CommonStatusCode.NETWORK_ERROR, "Unable to update chips"));
            }
        }
    }

    /**
     * Adds amount to the pending coin total in the "enter" preferences file and writes the new
     * total twice: as a plain int and as an encrypted string.
     */
    void updatePendingCoinToSharePreference(int amount){
        final String PendingCoinPreference = "displayOnline";

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences mPrefs = app.getSharedPreferences("enter", 0);

        // A missing key starts from 0; e.g. stored 300 with amount -50 saves 250, and the int sum
        // wraps on overflow.
        int USER_PENDING_COIN = mPrefs.getInt("USER_PENDING_COIN", 0);
        USER_PENDING_COIN += amount;

        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("USER_PENDING_COIN",USER_PENDING_COIN);

        String encryptedCurrentCoin = getEncryptedInt(USER_PENDING_COIN);
        prefsEditor.putString(PendingCoinPreference,encryptedCurrentCoin);
        // Both keys go in one synchronous commit, so the plain and encrypted values are written
        // together.
        prefsEditor.commit();
    }



    /**
     * Returns the AES encryption of the decimal text of value, Base64-encoded; on any exception it
     * returns the plain decimal text instead.
     */
    String getEncryptedInt(int value)  {
        String s = null;

        try{
            // The key is rebuilt on every call from NativeCaller.dynamickey().
            byte[] encrypted = encryptMsg(String.valueOf(value),generateKey());
            // Base64.DEFAULT wraps lines and ends with a newline; e.g. "250" pads to one 16-byte
            // block, giving 24 characters plus a newline.
            s = Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        catch (Exception e){
            s = String.valueOf(value);
        }

        return s;
    }

    // AES key built from the key string supplied by native code
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        // getBytes uses the platform default charset; AES needs 16, 24 or 32 key bytes, and any
        // other length makes cipher.init throw InvalidKeyException.
        SecretKey secret = new SecretKeySpec(NativeCaller.dynamickey().getBytes(), "AES");
        return secret;
    }

    public static byte[] encryptMsg(String message , SecretKey secret)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException
    {
        // PKCS5 padding always adds 1 to 16 bytes, so n input bytes give 16 * (n / 16 + 1) bytes;
        // e.g. 3 give 16 and 16 give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        // The message is encoded as UTF-8 bytes before encryption.
        byte[] cipherText = cipher.doFinal(message.getBytes("UTF-8"));
        return cipherText;
    }




    /**
     * Callbacks this client raises; they run from the socket handlers and acks, and every
     * registered listener gets each one.
     */
    public interface MultiplayerClientListener{
        void OnJoinRoom(MultiplayerRoom room, int seat, int waitTimeForPreferredParticipants, int waitTimeElapsed);
        void OnReceiveUpdatedRoom(MultiplayerRoom room, long serverTime);
        void OnParticipantJoined(MultiplayerRoom room, String participantId, int seat);
        void onParticipantLeftRoom(MultiplayerRoom room, String participantId, int seat);
        void onAllParticipantsLeftRoom(MultiplayerRoom room);
        void onParticipantSubmittedCard(MultiplayerRoom room, String participantId, int seat, int[] cards);
        void onArrangedTimerUpdated(MultiplayerRoom room, int timeElapsed);
        void onRestartingParticipantWaitTime(int waitTime);
        void onError(ResponseError error);
        /**
         * requestName is the fully qualified class name of the request that succeeded.
         */
        void onSuccess(int code, String requestName);
        void onLeaveRoom();
        /**
         * Raised both by reconnectRoom and by getUpdatedRoomData with the server's room and time.
         */
        void onReconnectRoom(MultiplayerRoom room, long time);
        void onGameDataStateChanged(MultiplayerRoom room);
        void onReceiveChatMessage(String sender, int seat, int messageId);
    }
}
