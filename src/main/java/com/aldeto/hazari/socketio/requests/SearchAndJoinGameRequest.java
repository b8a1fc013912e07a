/*
 * Searches for a game and joins it, adding search options to the standard room fields under a
 * fixed event name.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.socketio.MultiplayerRoom;

public class SearchAndJoinGameRequest extends StandardRoomRequest {

    /**
     * Reply shape, holding the joined room, the seat given and two wait-time values.
     */
    public class SearchAndJoinGameResult {
        public int code;
        public String message;
        public MultiplayerRoom room;
        public int seat;
        public int waitTimeElapsed;
        public int waitTimeForPreferredParticipants;
    }

    public int previousRoomId;
    public boolean isCreateNew;
    public int minParticipants;
    public long betAmount;

    public SearchAndJoinGameRequest() {
        super("searchAndJoinGameRequest");
    }
}
