/*
 * Server-supplied settings bundled into one object: game lengths, play delays for public and
 * private tables, bonus coin amounts, force-update flags and per-table bet configurations.
 */
package com.aldeto.hazari.socketio;

public class ServerConfig {
    public int tablePrize;
    public int onlineGameLength;
    public int playingTimeDelay;
    public int playingWaitingTimeDelay;

    public int privateTableGameLength;
    public int privatePlayingTimeDelay;
    public int privatePlayingWaitingTimeDelay;

    public int signInBonusCoin;
    public int socialSignInBonusCoin;
    public int freeVideoCoin;

    public boolean isForceUpdateOn;
    public int updatedVersionCode;

    public TableConfig[] onlineTableConfigs;
}
