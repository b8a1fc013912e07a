/*
 * Maps each region choice to the integer sent in GetLeaderboardRequest.regionScope; getValue
 * returns 0, 1 or 2.
 */
package com.aldeto.hazari.socketio.leaderboard;

public enum LeaderboardRegionScope {
    LOCAL(0),
    GLOBAL(1),
    FRIENDS(2);

    private final int value;

    private LeaderboardRegionScope(int enumValue) {
        this.value = enumValue;
    }

    public int getValue() {
        return value;
    }
}
