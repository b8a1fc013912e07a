/*
 * Submits the player's card arrangement; the constructor stores the given positions array as
 * cards, and the round and game ids are left for the caller to set.
 */
package com.aldeto.hazari.socketio.requests;

public class SubmitArrangedCardRequest extends StandardRoomRequest{

    public SubmitArrangedCardRequest(int[] cardPositions) {
        super("submitArrangedCardRequest");
        cards = cardPositions;
    }

    public int roundId;
    public int[] cards;
    public int gameId;
}
