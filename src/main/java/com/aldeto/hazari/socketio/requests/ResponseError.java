/*
 * Error details from a reply; the no-argument constructor leaves code 0 and message n/a, which
 * stay in place when the JSON omits them.
 */
package com.aldeto.hazari.socketio.requests;

public class ResponseError {
    public int code = 0;
    public String message = "n/a";

    public ResponseError() {

    }

    public ResponseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErroCode: " + code + "\n Message: " + message;
    }
}
