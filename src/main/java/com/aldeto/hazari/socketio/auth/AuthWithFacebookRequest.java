/*
 * Carries a Facebook sign-in request: the access token, the account creation and guest-linking
 * flags, the device id and the chip and counter totals. send turns every field into JSON with
 * Gson, rewraps it as a JSONObject and emits it under the fixed event name, handing the server's
 * reply to the given Ack.
 */
package com.aldeto.hazari.socketio.auth;

import com.google.gson.Gson;
import com.aldeto.hazari.socketio.requests.IRequest;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthWithFacebookRequest implements IRequest {
    public String accessTokenJson;
    public boolean isCreateAccount;
    public boolean isLinkGuestAccount;
    public String deviceId;
    public long currentChips;
    public long pendingChips;
    public int pendingHandPlayedCount;
    public int pendingHandWonCount;
    public int pendingOfflineGameCount;
    public int pendingAdViewCount;
    protected final String requestName = "authWithFacbookIdRequest";

    @Override
    public void send(Socket socket, Ack callback) throws JSONException {
        Gson gson = new Gson();
        JSONObject obj = new JSONObject(gson.toJson(this));
        socket.emit(requestName, obj, callback);
    }
}
