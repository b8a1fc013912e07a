/*
 * Tells the server to leave the game and room, sending only the standard room fields.
 */
package com.aldeto.hazari.socketio.requests;

public class LeaveGameAndRoomRequest extends StandardRoomRequest {

    public LeaveGameAndRoomRequest() {
        super("leaveGameAndRoomRequest");
    }
}
