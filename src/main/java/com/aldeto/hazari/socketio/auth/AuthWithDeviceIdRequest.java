/*
 * Device-id login request: send serializes every field of this object with Gson, converts the
 * result into an org.json JSONObject, and emits it under the event name held in requestName, with
 * the caller's ack receiving the server reply. AuthClient fills deviceId, isCreateAccount and the
 * two chip counts, so the other pending counters go out as 0 unless a caller sets them.
 */
package com.aldeto.hazari.socketio.auth;

import android.util.Log;

import com.google.gson.Gson;
import com.aldeto.hazari.socketio.requests.IRequest;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthWithDeviceIdRequest implements IRequest {


    /**
     * Gson serializes final instance fields too, so requestName is also included in the JSON
     * payload.
     */
    protected final String requestName = "authWithDeviceIdRequest";

    public String deviceId;

    public boolean isCreateAccount;

    public long pendingChips;
    public long currentChips;
    public int pendingOfflineGameCount;
    public int pendingAdViewCount;
    public int pendingHandWonCount;
    public int pendingHandPlayedCount;

    public void send(Socket socket, Ack callback) throws JSONException {
        Log.d("TAG", "sending auth request");
        Gson gson = new Gson();
        // The Gson-to-string-to-JSONObject step is where JSONException can arise, and that is what
        // send declares to its callers.
        JSONObject obj = new JSONObject(gson.toJson(this));
        socket.emit(requestName, obj, callback);
    }

}
