/*
 * Describes the leaderboard query the client sends and the shape of its reply. The public fields
 * become the JSON payload through AbstractRequest.send, and getRequestName supplies the event
 * name.
 */
package com.aldeto.hazari.socketio.leaderboard;

import com.aldeto.hazari.socketio.requests.AbstractRequest;

import java.util.Date;

public class GetLeaderboardRequest extends AbstractRequest {
    public String sender;
    public String name;
    public int regionScope;
    public int timeScope;
    public String countryISO;
    public int limit;

    protected String requestName = "getLeaderboardRequest";
    @Override
    public String getRequestName() {
        return requestName;
    }

    /**
     * Reply body that LeaderboardClient reads from Response.result; Gson fills it by matching
     * these field names to the keys of the reply's JSON.
     */
    public class GetLeaderboardResult {
        public long[] rewards;
        public LeaderboardEntry userEntry;
        public LeaderboardEntry[] topEntries;
        public int userRank;
        public double startTime;
        public double endTime;
        public double currentTime;
        public Date fetchTime;
    }
}
