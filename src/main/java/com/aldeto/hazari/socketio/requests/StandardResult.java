/*
 * Minimal reply body with only a status code and a message.
 */
package com.aldeto.hazari.socketio.requests;

public class StandardResult {
    public int code;
    public String message;
}
