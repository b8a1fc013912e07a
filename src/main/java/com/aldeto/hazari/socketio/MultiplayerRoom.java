/*
 * Data holder for one game room, recording its access type, creator, bet, pot, table id and the
 * MultiplayerGame running in it.
 */
package com.aldeto.hazari.socketio;

import java.util.Date;

public class MultiplayerRoom {

    /**
     * The accessType field holds one of these two strings.
     */
    public final static String ACCESS_TYPE_PUBLIC = "public";
    public final static String ACCESS_TYPE_PRIVATE = "private";

    public String roomId;
    public String accessType;

    public String creator;

    public Date creationTime;

    public long bet;

    public long pot;

    public long lastEventTime;

    public MultiplayerGame game;

    public int tableId;
}
