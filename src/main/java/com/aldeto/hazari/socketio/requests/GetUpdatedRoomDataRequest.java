/*
 * Asks for the current state of a room using the standard room fields; the reply holds the room
 * and a time value.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.socketio.MultiplayerRoom;

public class GetUpdatedRoomDataRequest extends StandardRoomRequest {

    public GetUpdatedRoomDataRequest() {
        super("getUpdatedRoomDataRequest");
    }

    public class GetUpdatedRoomDataResult {
        public MultiplayerRoom room;
        public long time;
    }
}
