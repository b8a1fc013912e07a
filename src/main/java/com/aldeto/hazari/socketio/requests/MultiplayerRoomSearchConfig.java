/*
 * Plain data holder for search settings; betAmount alone is package-private, so only code in this
 * package can set it directly.
 */
package com.aldeto.hazari.socketio.requests;

public class MultiplayerRoomSearchConfig {
    public int tableId;
    public String accessType;
    public int previousRoomId;
    public int previousTableId;
    public String previousAccessType;
    long betAmount;
}
