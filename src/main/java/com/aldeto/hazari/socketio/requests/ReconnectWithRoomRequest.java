/*
 * Rejoins a room using the standard room fields; the reply carries the room state and a time
 * value.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.socketio.MultiplayerRoom;

public class ReconnectWithRoomRequest extends StandardRoomRequest {

    public class ReconnectWithRoomResult {
        public MultiplayerRoom room;
        public long time;
    }

    public ReconnectWithRoomRequest() {
        super("reconnectWithRoomRequest");
    }
}
