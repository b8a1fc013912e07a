/*
 * Holds one leaderboard row, either parsed by Gson from a reply or built directly with the full
 * constructor.
 */
package com.aldeto.hazari.socketio.leaderboard;

public class LeaderboardEntry {

    public String userId;

    public long score;

    public int displayImage;

    public String displayName;

    public String countryISO;

    public LeaderboardEntry() {
        // Gson uses this no-argument constructor, so keys missing from the JSON keep these
        // defaults: empty strings, zero score and image, and country code ZZ.
        this("", 0, 0, "", "ZZ");
    }

    public LeaderboardEntry(String userId, long score, int displayImage, String displayName, String countryISO) {
        this.userId = userId;
        this.score = score;
        this.displayImage = displayImage;
        this.displayName = displayName;
        this.countryISO = countryISO;
    }

    @Override
    public String toString() {
        return displayName + " score = " + score;
    }
}
