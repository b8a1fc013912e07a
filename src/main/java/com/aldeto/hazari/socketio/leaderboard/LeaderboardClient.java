/*
 * Sends one leaderboard query and routes the reply to a success or an error callback.
 * GetLeaderboard fills a GetLeaderboardRequest and emits it through the socket. In the Ack it
 * parses the reply into a typed Response, then picks the callback to run.
 */
package com.aldeto.hazari.socketio.leaderboard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.requests.Response;
import com.aldeto.hazari.utils.Action;
import com.aldeto.hazari.utils.OnComplete;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardClient {

    public static void GetLeaderboard(Socket socket, String userId, String leaderboardName, int regionScope, final OnComplete<GetLeaderboardRequest.GetLeaderboardResult> onComplete, final Action onError) {
        GetLeaderboardRequest request = new GetLeaderboardRequest();
        request.sender = userId;
        request.name = leaderboardName;
        request.regionScope = regionScope;
        request.countryISO = AuthClient.getClient().getCountryISO();
        // Always asks for 100 entries; timeScope is never set here, so it is sent as 0, the value
        // of LeaderboardTimeScope.DAILY.
        request.limit = 100;

        try {
            request.send(socket, new Ack() {
                @Override
                public void call(Object... args) {
                    JSONObject jsonObject = (JSONObject) args[0];
                    // The TypeToken keeps the generic argument, so Gson builds a
                    // GetLeaderboardResult inside result instead of a generic map.
                    Type type = new TypeToken<Response<GetLeaderboardRequest.GetLeaderboardResult>>() {
                    }.getType();
                    Response<GetLeaderboardRequest.GetLeaderboardResult> response = new Gson().fromJson(jsonObject.toString(), type);
                    // Either callback may be null and is then skipped; on error only the fact of
                    // failure is passed on, not the ResponseError details.
                    if (response.hasError) {
                        if (onError != null) {
                            onError.invoke();
                        }
                    } else {
                        if (onComplete != null) {
                            onComplete.invoke(response.result);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSONException here is thrown while the payload is built, before emit runs, so the
            // error callback runs and no Ack will follow.
            e.printStackTrace();
            if (onError != null) {
                onError.invoke();
            }
        }
    }
}
