/*
 * Generic reply envelope: callers check hasError first, then read error or the typed result.
 */
package com.aldeto.hazari.socketio.requests;

public class Response<T> {
    public boolean hasError;
    public ResponseError error;
    public T result;
}
