/*
 * Sends a room message, identified by messageId, along with the standard room fields.
 */
package com.aldeto.hazari.socketio.requests;

public class SendRoomMessageRequest extends StandardRoomRequest {

    public SendRoomMessageRequest() {
        super("sendRoomMessageRequest");
    }

    public int messageId;
}
