/*
 * Shared send path for requests whose payload is simply their own fields, with the event name
 * supplied by each subclass.
 */
package com.aldeto.hazari.socketio.requests;

import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractRequest implements IRequest {

    @Override
    public void send(Socket socket, Ack callback) throws JSONException {
        Gson gson = new Gson();
        // Gson serializes the non-static fields of the runtime subclass, inherited ones included;
        // the string is reparsed into a JSONObject because that object is what emit is given.
        JSONObject obj = new JSONObject(gson.toJson(this));
        Log.d("TAGJSON", gson.toJson(this));
        socket.emit(getRequestName(), obj, callback);
    }


    public abstract String getRequestName();

}
