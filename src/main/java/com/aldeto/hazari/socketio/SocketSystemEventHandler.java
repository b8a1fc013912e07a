/*
 * Callback contract for socket connection lifecycle events; an implementation attaches its
 * listeners to a socket and detaches them again, and each on method receives one system event.
 */
package com.aldeto.hazari.socketio;

import io.socket.client.Socket;

public interface SocketSystemEventHandler {
    /**
     * subscribe and unsubscribe should be called on the same socket instance, so that the
     * listeners added here can be removed.
     */
    public void subscribeToSocketSystemEvents(Socket socket);
    public void unsubscribeToSocketSystemEvents(Socket socket);

    public void onConnecting();
    public void onConnect();
    public void onDisconnected();

    public void onConnectError();
    public void onConnectTimeout();

    public void onPing();
    public void onPong();

    public void onReconnect();
    public void onReconnecting();
    public void onReconnectAttempt();
    public void onReconnectFailed();
    public void onReconnectError();

    public void onMessage();
    public void onError();

}
