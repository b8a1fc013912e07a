/*
 * Carries the game state exchanged between devices in a local match and converts it to UTF-8 JSON
 * bytes and back. The state holds type and game-state codes, four player IDs each with a "value
 * updated" flag, sender and receiver indexes, a coin amount, a player count, a name, a participant
 * ID and a 52-slot card array. persist puts every field except turnCount into one flat JSON
 * object, with each card slot under its own key. unPersist decodes and parses the bytes into
 * locals and builds the new instance only after every key is read, so a failed parse never yields
 * a half-filled object. Both methods return null on failure.
 */
package com.aldeto.hazari;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnDataLAN {
    private static String TAG = "GameDebug";

    public int type;
    public int turnCount;

    int gameState = 0;
    int coinAmount = 0;

    String playerName = "", rtmParticipantId = "";
    int[] playersCard = new int[52];

    public boolean isAutoMatchComplete = false;

    // To check is all playerValue updated.
    public String firstPlayerID = "", secondPlayerID = "", thirdPlayerID = "", forthPlayerID = "";
    /**
     * Ordered to match firstPlayerID through forthPlayerID; each flag travels under its own field
     * name, so renaming a field also changes its JSON key.
     */
    boolean isFirstPlayerValueUpdated = false,isSecondPlayerValueUpdated = false, isThirdPlayerValueUpdated = false, isForthPlayerValueUpdated = false;

    /**
     * A new instance starts these at 0, but unPersist gives receiverIndex and senderIndex -1 when
     * their keys are missing, so after a read 0 and "not sent" are different values.
     */
    int noOfBluetoothPlayer = 0, receiverIndex = 0, senderIndex = 0;
    // for JSON persist
    protected static final String NAME_DATA_TYPE = " data_type";

    public byte[] persist() {
        JSONObject retVal = new JSONObject();

        try {
            // The key constant begins with a space, so this JSON name differs from TurnData's
            // "data_type"; both directions here use the same constant, so the value still
            // round-trips.
            retVal.put(NAME_DATA_TYPE, type);
            retVal.put("isAutoMatchComplete", isAutoMatchComplete);
            retVal.put("gameState", gameState);

            retVal.put("firstPlayerID", firstPlayerID);
            retVal.put("secondPlayerID", secondPlayerID);
            retVal.put("thirdPlayerID", thirdPlayerID);
            retVal.put("forthPlayerID", forthPlayerID);

            retVal.put("isFirstPlayerValueUpdated", isFirstPlayerValueUpdated);
            retVal.put("isSecondPlayerValueUpdated", isSecondPlayerValueUpdated);
            retVal.put("isThirdPlayerValueUpdated", isThirdPlayerValueUpdated);
            retVal.put("isForthPlayerValueUpdated", isForthPlayerValueUpdated);

            retVal.put("receiverIndex", receiverIndex);
            retVal.put("senderIndex", senderIndex);
            retVal.put("coinAmount", coinAmount);
            retVal.put("noOfBluetoothPlayer", noOfBluetoothPlayer);

            retVal.put("playerName", playerName);
            retVal.put("rtmParticipantId", rtmParticipantId);

            // Reads slots 0 to 51, so playersCard must hold at least 52 entries; slot 3 becomes
            // key "playersCard3".
            for(int index = 0; index < 52; index ++) {
                String key = "playersCard" + String.valueOf(index);
                retVal.put(key, playersCard[index]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException nothing is produced: the caller gets null, not partial bytes.
            return null;
        }

        String st = retVal.toString();
        return st.getBytes(Charset.forName("UTF-8"));
    }

    public static TurnDataLAN unPersist(byte[] byteArray) {
        // Unlike TurnData, a null input gives null without logging anything.
        if (byteArray == null)
            return null;

        String jsonData;
        try {
            // UTF-8 mirrors persist's encoding and is a charset every Java platform supports, so
            // this catch is not expected to run.
            jsonData = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        int type = 0;
        int turnCount = 0;
        boolean isAutoMatchComplete = false;
        int[] playersCard = new int[52];
        int gameState = 0;

        String playerName = "";
        String rtmParticipantId = "";

        int noOfBluetoothPlayer = 0;

        String firstPlayerID = "", secondPlayerID = "", thirdPlayerID = "", forthPlayerID = "";
        // Boxed Booleans that unbox into the boolean fields below; getBoolean never leaves them
        // null.
        Boolean isFirstPlayerValueUpdated = false,isSecondPlayerValueUpdated = false, isThirdPlayerValueUpdated = false, isForthPlayerValueUpdated = false;

        // -1 marks "not sent": a message without these keys yields -1, unlike the 0 a fresh
        // instance holds, and coinAmount follows the same rule.
        int receiverIndex = -1, senderIndex = -1;
        int coinAmount = -1;

        JSONObject obj;
        try {
            // Malformed JSON, or a present key of the wrong type, throws JSONException and
            // discards everything read so far.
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

            for(int index = 0; index < 52; index ++) {
                String key = "playersCard" + String.valueOf(index);
                if(obj.has(key)) {
                    playersCard[index] = obj.getInt(key);
                }
            }

            if(obj.has("firstPlayerID")) {
                firstPlayerID = obj.getString("firstPlayerID");
            }

            if(obj.has("secondPlayerID")) {
                secondPlayerID = obj.getString("secondPlayerID");
            }

            if(obj.has("thirdPlayerID")) {
                thirdPlayerID = obj.getString("thirdPlayerID");
            }

            if(obj.has("forthPlayerID")) {
                forthPlayerID = obj.getString("forthPlayerID");
            }

            if (obj.has("isFirstPlayerValueUpdated")) {
                isFirstPlayerValueUpdated = obj.getBoolean("isFirstPlayerValueUpdated");
            }

            if (obj.has("isSecondPlayerValueUpdated")) {
                isSecondPlayerValueUpdated = obj.getBoolean("isSecondPlayerValueUpdated");
            }

            if (obj.has("isThirdPlayerValueUpdated")) {
                isThirdPlayerValueUpdated = obj.getBoolean("isThirdPlayerValueUpdated");
            }

            if (obj.has("isForthPlayerValueUpdated")) {
                isForthPlayerValueUpdated = obj.getBoolean("isForthPlayerValueUpdated");
            }

            if(obj.has("receiverIndex")) {
                receiverIndex = obj.getInt("receiverIndex");
            }

            if(obj.has("senderIndex")) {
                senderIndex = obj.getInt("senderIndex");
            }

            if(obj.has("coinAmount")) {
                coinAmount = obj.getInt("coinAmount");
            }

            if(obj.has("noOfBluetoothPlayer")) {
                noOfBluetoothPlayer = obj.getInt("noOfBluetoothPlayer");
            }

            if(obj.has("playerName")) {
                playerName = obj.getString("playerName");
            }

            if(obj.has("rtmParticipantId")) {
                rtmParticipantId = obj.getString("rtmParticipantId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        TurnDataLAN retVal = new TurnDataLAN();
        retVal.type = type;
        // Always 0, because turnCount is not part of the JSON.
        retVal.turnCount = turnCount;
        retVal.isAutoMatchComplete = isAutoMatchComplete;
        // The parsed array is handed over directly, and its missing slots are 0.
        retVal.playersCard = playersCard;
        retVal.gameState = gameState;
        retVal.firstPlayerID = firstPlayerID;
        retVal.secondPlayerID = secondPlayerID;
        retVal.thirdPlayerID = thirdPlayerID;
        retVal.forthPlayerID = forthPlayerID;

        retVal.isFirstPlayerValueUpdated = isFirstPlayerValueUpdated;
        retVal.isSecondPlayerValueUpdated = isSecondPlayerValueUpdated;
        retVal.isThirdPlayerValueUpdated = isThirdPlayerValueUpdated;
        retVal.isForthPlayerValueUpdated = isForthPlayerValueUpdated;

        retVal.receiverIndex = receiverIndex;
        retVal.senderIndex = senderIndex;
        retVal.coinAmount = coinAmount;
        retVal.noOfBluetoothPlayer = noOfBluetoothPlayer;

        retVal.playerName = playerName;
        retVal.rtmParticipantId = rtmParticipantId;

        return retVal;
    }
}
