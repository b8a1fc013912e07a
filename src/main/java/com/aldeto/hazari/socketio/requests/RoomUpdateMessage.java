/*
 * Data holder for a room update pushed by the server; Gson fills each field by name, and any field
 * missing from the message stays at its Java default.
 */
package com.aldeto.hazari.socketio.requests;

import com.aldeto.hazari.TurnData;
import com.aldeto.hazari.socketio.MultiplayerRoom;

public class RoomUpdateMessage {
    public String message;
    public int code;
    public MultiplayerRoom room;
    public int[] cards;
    public String participantId;
    public int seat;
    public long distributeTime;
    public TurnData turnData;
    public long currentTime;
    public int waitTimeForPreferredParticipants;
}
