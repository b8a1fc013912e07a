/*
 * Builds one Socket.IO client for the lobby when the Application object is created. getSocket
 * hands out that same instance, and the lobby.url system property overrides the default address.
 */
package com.aldeto.hazari;

import android.app.Application;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class MainApplication extends Application {
    private Socket mSocket ;

    IO.Options options=new IO.Options();

    {
        try {
            mSocket = IO.socket(System.getProperty("lobby.url", "http://203.0.113.10:5002/lobby"));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public Socket getSocket() {
        return mSocket;
    }
}
