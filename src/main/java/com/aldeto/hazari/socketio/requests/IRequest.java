/*
 * Contract for every request: emit itself on the socket and hand the server's reply to the Ack.
 */
package com.aldeto.hazari.socketio.requests;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.json.JSONException;

public interface IRequest {
    void send(Socket socket, Ack callback) throws JSONException;
}
