/*
 * Gson target for the result part of an auth response; onAuthSuccess copies its profile fields
 * into AuthClient and MultiplayerProfile.
 */
package com.aldeto.hazari.socketio.auth;

public class AuthResult {

    public int code;

    public String message;

    public String userId;
    public String displayName;
    public int displayImage;
    public String countryISO;
    public long chips;
    public long highestChips;
    public int handPlayed;
    public int handWon;

    public boolean hasDailyBonus;
    public int dailyBonusAmount;

    public boolean hasWeeklyReward;
    public int weeklyRewardRank;
    public long weeklyRewardAmount;
}
