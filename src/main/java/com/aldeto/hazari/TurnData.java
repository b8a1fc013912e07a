/*
 * Turns a snapshot of one game's state into UTF-8 JSON bytes and back: a type code, an auto-match
 * flag, a game-state code, three counters and a 52-slot card array. persist writes every field
 * except turnCount as a flat key of one JSON object, with each card slot under its own key.
 * unPersist parses those bytes into a new instance and keeps the default for any key that is
 * missing, so turnCount always comes back as 0. Both methods return null instead of throwing when
 * the data can't be built or read.
 */
package com.aldeto.hazari;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnData {
    private static String TAG = "GameTurnData";

    public int turnCount;
    public int type;

    int gameState = 0;
    /**
     * Must hold at least 52 entries, because persist reads indexes 0 to 51 and would throw
     * ArrayIndexOutOfBoundsException on a shorter array; unPersist always installs a fresh
     * 52-entry array.
     */
    int[] playersCard = new int[52];
    int noArrangedComplete = 0;
    int noOfPlayerRoundComplete = 0;
    int noOfPlayerWantToPlayNewGame = 0;
    public boolean isAutoMatchComplete = false;

    // for JSON persist
    protected static final String NAME_DATA_TYPE = "data_type";



    public byte[] persist() {
        JSONObject retVal = new JSONObject();

        try {
            retVal.put(NAME_DATA_TYPE, type);
            retVal.put("isAutoMatchComplete", isAutoMatchComplete);
            retVal.put("gameState", gameState);
            retVal.put("noArrangedComplete", noArrangedComplete);
            retVal.put("noOfPlayerRoundComplete", noOfPlayerRoundComplete);
            retVal.put("noOfPlayerWantToPlayNewGame", noOfPlayerWantToPlayNewGame);

            // One key per slot: slot 7 is stored as "playersCard7", so the array is spread over 52
            // top-level keys instead of a JSON array.
            for(int index = 0; index < 52; index ++) {
                String key = "playersCard" + String.valueOf(index);
                retVal.put(key, playersCard[index]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException gives null, so callers must handle a null byte array.
            return null;
        }

        String st = retVal.toString();
        Log.d(TAG, "==== PERSISTING\n" + st);
        return st.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * A null input is logged as an error and gives null.
     */
    public static TurnData unPersist(byte[] byteArray) {
        if (byteArray == null) {
            Log.e(TAG, "null array. possible bug");
            return null;
        }


        String jsonData;
        try {
            // UTF-8 matches the encoding persist uses, and every Java platform must support it, so
            // this catch is not expected to run.
            jsonData = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        Log.d(TAG, "====UNPERSIST \n" + jsonData);

        int type = 0;
        int turnCount = 0;
        boolean isAutoMatchComplete = false;
        int[] playersCard = new int[52];
        int gameState = 0;
        int noArrangedComplete = 0;
        int noOfPlayerRoundComplete = 0;
        int noOfPlayerWantToPlayNewGame = 0;

        JSONObject obj = null;
        try {
            // Malformed JSON, or a present key whose value can't be read as the requested type,
            // throws JSONException, and the whole read returns null; absent keys just keep the
            // defaults above.
            obj = new JSONObject(jsonData);
            if (obj.has("isAutoMatchComplete")) {
                isAutoMatchComplete = obj.getBoolean("isAutoMatchComplete");
            }

            if (obj.has(NAME_DATA_TYPE)) {
                type = obj.getInt(NAME_DATA_TYPE);
            }

            if (obj.has("gameState")) {
                gameState = obj.getInt("gameState");
            }

            if (obj.has("noArrangedComplete")) {
                noArrangedComplete = obj.getInt("noArrangedComplete");
            }

            if (obj.has("noOfPlayerRoundComplete")) {
                noOfPlayerRoundComplete = obj.getInt("noOfPlayerRoundComplete");
            }

            if (obj.has("noOfPlayerWantToPlayNewGame")) {
                noOfPlayerWantToPlayNewGame = obj.getInt("noOfPlayerWantToPlayNewGame");
            }

            for(int index = 0; index < 52; index ++) {
                String key = "playersCard" + String.valueOf(index);
                // A missing slot stays 0, the value a new int array already holds.
                if(obj.has(key)) {
                    playersCard[index] = obj.getInt(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        TurnData retVal = new TurnData();
        retVal.type = type;
        retVal.turnCount = turnCount;
        retVal.isAutoMatchComplete = isAutoMatchComplete;
        retVal.playersCard = playersCard;
        retVal.gameState = gameState;
        retVal.noArrangedComplete = noArrangedComplete;
        retVal.noOfPlayerRoundComplete = noOfPlayerRoundComplete;
        retVal.noOfPlayerWantToPlayNewGame = noOfPlayerWantToPlayNewGame;
        return retVal;
    }
}
