/*
 * Integer status codes used in responses, events and errors, grouped by range: 200 for success,
 * 17xx for room, seat and participant events, 18xx for game state changes, 1901 for the
 * four-of-a-kind claim, 30x for client-side errors, and two small codes for update failures. The
 * constants are only read, so callers compare against them or pass them into error objects.
 */
package com.aldeto.hazari.socketio;

public final class CommonStatusCode {
    public final static int SUCCESS = 200;

    public final static int ROOM_FOUND = 1700;
    public final static int NO_ROOM_FOUND = 1704;
    public final static int USER_NOT_AT_SEAT = 1705;
    public final static int SEAT_UNAVAILABLE = 1706;
    public final static int KICKED_OUT_OF_ROOM = 1707;
    public final static int PLAYER_JOINED_ROOM = 1710;
    public final static int PLAYER_LEFT_ROOM = 1711;
    public final static int PARTICIPANT_JOINED_ROOM_AND_GAME = 1712;
    public final static int PARTICIPANT_LEFT_GAME_AND_ROOM = 1713;
    public final static int INSUFFICIENT_CHIPS = 1714;
    public final static int ALL_OTHER_PARTICIPANTS_LEFT = 1735;

    public final static int PARTICIPANT_ALREADY_JOINED_GAME = 1725;
    /**
     * This group is not in numeric order, so a value cannot be inferred from its position in the
     * list.
     */
    public final static int SEAT_IS_NOT_EMPTY = 1724;
    public final static int RESTARTING_WAIT_PREFERRED_PARTICIPANT_TIMER= 1726;
    public final static int PARTICIPANT_JOINED_GAME = 1730;
    public final static int PARTICIPANT_LEFT_GAME = 1731;
    public final static int PARTICIPANT_ACTIVATED = 1732;
    public final static int PARTICIPANT_DEACTIVATED = 1733;
    public final static int PARTICIPANT_SUBMITTED_CARD = 1734;
    public final static int UPDATE_ARRANGED_CARD_TIMER = 1736;



    public final static int GAME_STATE_CHANGE = 1801;
    public final static int GAME_DATA_STATE_CHANGE = 1802;
    public final static int GAME_ROUND_COMPLETE = 1803;

    public final static int FOUR_OF_A_KIND_CLAIM = 1901;


    /**
     * NETWORK_ERROR is what AuthClient reports when a request object cannot be turned into JSON
     * before it is sent.
     */
    public final static int CARD_SIZE_ERROR = 301;
    public final static int JSON_ERROR = 302;
    public final static int NETWORK_ERROR = 303;

    /**
     * These two codes fall outside every three- and four-digit range above, so range checks on the
     * other codes will not match them.
     */
    public final static int SERVER_READY_TO_UPDATE_ERROR = 41;
    public final static int UPDATE_CHIPS_ERROR = 51;
}
