/*
 * Maps each time period to the integer expected in GetLeaderboardRequest.timeScope; getValue
 * returns 0 through 3 in declaration order.
 */
package com.aldeto.hazari.socketio.leaderboard;

public enum LeaderboardTimeScope {
    DAILY(0),
    WEEKLY(1),
    MONTHLY(2),
    YEARLY(3);

    private final int value;

    private LeaderboardTimeScope(int enumValue) {
        this.value = enumValue;
    }

    public int getValue() {
        return value;
    }
}
