/*
 * Submits a turn as the given scores array, with round and game ids, within the room.
 */
package com.aldeto.hazari.socketio.requests;

public class TakeTurnRequest extends StandardRoomRequest {

    public TakeTurnRequest(int[] scores) {
        super("takeTurnRequest");
        this.scores = scores;
    }

    public int roundId;
    public int[] scores;
    public int gameId;
}
