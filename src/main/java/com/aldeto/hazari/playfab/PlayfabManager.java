/*
 * Wraps the PlayFab client SDK's blocking request calls in one shared object that the rest of the
 * app reaches through getInstance. initialize must store the title id before any request is sent.
 * loginWithGoogle then saves the player id, which getUserAccount sends, and getUserAccount in turn
 * caches the display name. Most request methods follow one pattern: clear the recorded error
 * codes, build a request, call PlayFabClientAPI, then return the payload on success or a null,
 * false or -1 fallback on failure. On an error response, compileErrorsFromResult records the
 * PlayFab and HTTP codes, so a caller can read them through the getters right after a call fails.
 */
package com.aldeto.hazari.playfab;

import android.util.Log;

import com.playfab.PlayFabClientAPI;
import com.playfab.PlayFabClientModels;
import com.playfab.PlayFabErrors;
import com.playfab.PlayFabSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlayfabManager
{
    /**
     * Created lazily on the first getInstance call and then reused, so the cached playfabId,
     * displayName and error codes are shared by every caller.
     */
    private static PlayfabManager instance = null;

    /**
     * One log tag used by every debug line in this class, so all request failures can be filtered
     * together.
     */
    private static String TAG = "gamedebug";

    /**
     * Empty until loginWithGoogle succeeds; getUserAccount sends this value, so it must run after
     * a successful login to query the right account.
     */
    private String playfabId = "";
    /**
     * Filled only by getUserAccount; it stays empty until that call succeeds at least once.
     */
    private String displayName = "";

    /**
     * -1 means no PlayFab error has been recorded since the last reset; only
     * compileErrorsFromResult sets a real value.
     */
    private int recentPlayfabErrorCode = -1;
    /**
     * Same -1 convention as the PlayFab code, but this one holds the HTTP status from the failed
     * response.
     */
    private int recentHttpErrorCode = -1;

    public static PlayfabManager getInstance()
    {
        if (instance == null) {
            instance = new PlayfabManager();
        }

        return instance;
    }

    /**
     * Sets the SDK-wide title id, which every later request uses; loginWithGoogle also copies it
     * into its request, so this must be called first.
     */
    public void initialize(String title_id)
    {
        PlayFabSettings.TitleId = title_id;
    }

    public String getPlayfabId()
    {
        return playfabId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Called at the start of every request method except updateAvatarUrl, so the codes always
     * describe the most recent call and never an older failure.
     */
    private void resetErrorCode()
    {
        recentPlayfabErrorCode = -1;
        recentHttpErrorCode = -1;
    }

    public int getRecentPlayfabErrorCode()
    {
        return recentPlayfabErrorCode;
    }

    public int getRecentHttpErrorCode()
    {
        return recentHttpErrorCode;
    }

    /**
     * Logs in with a Google server auth code and returns the login payload, or null on any
     * failure; after a null the error getters hold the codes from this attempt.
     */
    public PlayFabClientModels.LoginResult loginWithGoogle(String serverAuthCode)
    {
        resetErrorCode();
        PlayFabClientModels.LoginWithGoogleAccountRequest googAccRequest = new PlayFabClientModels.LoginWithGoogleAccountRequest();
        // Asks the service to create a new player account when none is linked to this Google
        // account yet, so first-time users get in without a separate sign-up step.
        googAccRequest.CreateAccount = true;
        googAccRequest.ServerAuthCode = serverAuthCode;
        googAccRequest.TitleId = PlayFabSettings.TitleId;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.LoginResult> result = PlayFabClientAPI.LoginWithGoogleAccount(googAccRequest);

        // Three outcomes are checked in this order throughout the class: a payload means success,
        // an Error object means the service rejected the call, and anything else is logged as
        // unknown and leaves the error codes at -1.
        if (result != null && result.Result != null) {
            // Cached here because getUserAccount reads this field; if a login fails, the previous
            // value is kept.
            playfabId = result.Result.PlayFabId;
            return result.Result;
        }
        else if(result != null && result.Error != null){
            Log.d(TAG, "playfab result: er code:" +result.Error.pfErrorCode);
            Log.d(TAG, "playfab result: http code:" +result.Error.httpCode);
            Log.d(TAG, "playfab result: http stat:" +result.Error.httpStatus);
            Log.d(TAG, "playfab result: er msg:" +result.Error.errorMessage);
            Log.d(TAG, "playfab result: er tostring:" +result.Error.toString());
            // Besides building the message, this call is what stores the error codes; without it a
            // failed login would leave both getters at -1.
            Log.d(TAG, "playfab result:" +compileErrorsFromResult(result));
        }
        else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Sets the player's display name for this title; success or failure is only logged, so callers
     * get no result and must read the error getters to learn the outcome.
     */
    public void updateUserTitleDisplayName(String name)
    {
        resetErrorCode();
        PlayFabClientModels.UpdateUserTitleDisplayNameRequest updateDisplayNameRequest = new PlayFabClientModels.UpdateUserTitleDisplayNameRequest();
        updateDisplayNameRequest.DisplayName = name;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.UpdateUserTitleDisplayNameResult> result = PlayFabClientAPI.UpdateUserTitleDisplayName(updateDisplayNameRequest);

        if (result != null && result.Result != null) {
            Log.d(TAG, "updated displayname");
        }
        else if (result != null && result.Error != null) {
            Log.d(TAG, compileErrorsFromResult(result));
        }
        else {
            Log.d(TAG, "unable to updateDisplayname");
        }
    }

    /**
     * Fire-and-forget: the result is discarded and the error codes are not reset, so the getters
     * afterwards still show the previous request's values.
     */
    public void updateAvatarUrl(String avaUrl)
    {
        PlayFabClientModels.UpdateAvatarUrlRequest updateAvatReq = new PlayFabClientModels.UpdateAvatarUrlRequest();
        updateAvatReq.ImageUrl = avaUrl;
        PlayFabClientAPI.UpdateAvatarUrl(updateAvatReq);
    }

    /**
     * Fetches the whole inventory and returns only the balance for the given currency code from
     * the VirtualCurrency map; a failed request returns -1.
     */
    public int getCoin(String coinID)
    {
        resetErrorCode();
        PlayFabClientModels.GetUserInventoryRequest request = new PlayFabClientModels.GetUserInventoryRequest();
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetUserInventoryResult> result = PlayFabClientAPI.GetUserInventory(request);

        int coin = -1;
        if (result != null && result.Result != null) {

            coin = result.Result.VirtualCurrency.get(coinID);
        }
        else if(result!=null && result.Error!=null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unkown code");
        }

        return coin;
    }

    /**
     * Adds coin units of the given currency. The optional callback receives true just before the
     * result is returned on success, or false once on either failure path, so it fires exactly
     * once per call.
     */
    public PlayFabClientModels.ModifyUserVirtualCurrencyResult addCoinToServer(
                  String coinId,
                  int coin,
                  PlayfabRequestSuccessCallback callback)
    {
        resetErrorCode();
        PlayFabClientModels.AddUserVirtualCurrencyRequest request = new PlayFabClientModels.AddUserVirtualCurrencyRequest();
        request.Amount = coin;
        request.VirtualCurrency = coinId;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.ModifyUserVirtualCurrencyResult> result = PlayFabClientAPI.AddUserVirtualCurrency(request);
        if (result != null && result.Result != null) {
            if(callback!=null)
                callback.onRequestComplete(true);
            return result.Result;
        }
        else if(result!=null && result.Error!=null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unkown code");
        }
        if(callback!=null)
            callback.onRequestComplete(false);
        return null;
    }


    /**
     * Mirror of addCoinToServer that subtracts instead; the callback and return rules are the
     * same, true plus the result on success and false plus null otherwise.
     */
    public PlayFabClientModels.ModifyUserVirtualCurrencyResult removeCoinFromServer(
            String coinId,
            int coin,
            PlayfabRequestSuccessCallback callback)
    {
        resetErrorCode();
        PlayFabClientModels.SubtractUserVirtualCurrencyRequest request = new PlayFabClientModels.SubtractUserVirtualCurrencyRequest();
        request.Amount = coin;
        request.VirtualCurrency = coinId;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.ModifyUserVirtualCurrencyResult> result = PlayFabClientAPI.SubtractUserVirtualCurrency(request);
        if (result != null && result.Result != null) {
            if(callback!=null)
                callback.onRequestComplete(true);
            return result.Result;
        }
        else if(result!=null && result.Error!=null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unkown code");
        }
        if(callback!=null)
            callback.onRequestComplete(false);
        return null;
    }

    /**
     * Looks up the account whose id was saved at login; before any successful login the request
     * carries an empty id.
     */
    public PlayFabClientModels.UserAccountInfo getUserAccount()
    {
        resetErrorCode();
        PlayFabClientModels.GetAccountInfoRequest getAccReq = new PlayFabClientModels.GetAccountInfoRequest();
        getAccReq.PlayFabId = playfabId;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetAccountInfoResult> result = PlayFabClientAPI.GetAccountInfo(getAccReq);
        if (result != null && result.Result != null) {
            // Refreshes the cached display name that getDisplayName returns; reading TitleInfo
            // assumes the account has title data in the response.
            displayName = result.Result.AccountInfo.TitleInfo.DisplayName;
            Log.d(TAG, "PlayfabManager displayName:"+displayName);
            return result.Result.AccountInfo;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * The parameters shadow the fields of the same name, so this sends the friend's id and name
     * and leaves the cached playfabId and displayName untouched. Returns the service's Created
     * flag on success, false on failure.
     */
    public boolean addFrnd(String playfabId, String displayName)
    {
        resetErrorCode();
        PlayFabClientModels.AddFriendRequest add_frndReq = new PlayFabClientModels.AddFriendRequest();
        add_frndReq.FriendPlayFabId = playfabId;
        add_frndReq.FriendTitleDisplayName = displayName;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.AddFriendResult> result = PlayFabClientAPI.AddFriend(add_frndReq);
        if (result != null && result.Result != null) {
            return result.Result.Created;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return false;
    }


    /**
     * Returns the current player's friends list as sent by the service, or null on failure; an
     * empty list and null therefore mean different things to callers.
     */
    public ArrayList<PlayFabClientModels.FriendInfo>getFrnds()
    {
        resetErrorCode();
        PlayFabClientModels.GetFriendsListRequest frndReq = new PlayFabClientModels.GetFriendsListRequest();
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetFriendsListResult> result = PlayFabClientAPI.GetFriendsList(frndReq);

        if (result != null && result.Result != null) {
            return result.Result.Friends;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Like addFrnd, the parameter shadows the cached field; true means only that the service
     * accepted the removal.
     */
    public boolean removeFrnd(String playfabId){
        resetErrorCode();
        PlayFabClientModels.RemoveFriendRequest request = new PlayFabClientModels.RemoveFriendRequest();
        request.FriendPlayFabId = playfabId;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.RemoveFriendResult> result = PlayFabClientAPI.RemoveFriend(request);

        if (result != null && result.Result != null) {
            return true;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return false;
    }

    /**
     * Pages through a global statistic leaderboard: startPos 0 with maxResult 10 asks for the
     * first ten ranks, and startPos 10 with maxResult 10 asks for the next ten.
     */
    public ArrayList<PlayFabClientModels.PlayerLeaderboardEntry> getLeaderboard(String statName, int maxResult, int startPos)
    {
        resetErrorCode();
        PlayFabClientModels.GetLeaderboardRequest request = new PlayFabClientModels.GetLeaderboardRequest();
        request.MaxResultsCount = maxResult;
        request.StartPosition = startPos;
        request.StatisticName = statName;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetLeaderboardResult> result = PlayFabClientAPI.GetLeaderboard(request);

        if (result != null && result.Result != null) {
            return result.Result.Leaderboard;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Takes no start position; the window is placed around the logged-in player, and maxResult
     * caps how many entries come back.
     */
    public ArrayList<PlayFabClientModels.PlayerLeaderboardEntry> getLeaderboardAroundPlayer(String statName, int maxResult)
    {
        resetErrorCode();
        PlayFabClientModels.GetLeaderboardAroundPlayerRequest request = new PlayFabClientModels.GetLeaderboardAroundPlayerRequest();
        request.StatisticName = statName;
        request.MaxResultsCount = maxResult;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetLeaderboardAroundPlayerResult> result = PlayFabClientAPI.GetLeaderboardAroundPlayer(request);

        if (result != null && result.Result != null) {
            return result.Result.Leaderboard;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Same paging as getLeaderboard, but limited to the player's friends, and the reply reuses the
     * GetLeaderboardResult type.
     */
    public ArrayList<PlayFabClientModels.PlayerLeaderboardEntry> getLeaderboardFriends(String statname,
                                                   int maxResult,
                                                   int startPos)
    {
        resetErrorCode();
        PlayFabClientModels.GetFriendLeaderboardRequest request = new PlayFabClientModels.GetFriendLeaderboardRequest();
        request.StatisticName = statname;
        request.MaxResultsCount = maxResult;
        request.StartPosition = startPos;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetLeaderboardResult> result = PlayFabClientAPI.GetFriendLeaderboard(request);

        if (result != null && result.Result != null) {
            return result.Result.Leaderboard;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Asks only for the named statistics and returns their current values, or null on failure.
     */
    public ArrayList<PlayFabClientModels.StatisticValue> getPlayerStatistics(ArrayList<String>statNames)
    {
        resetErrorCode();
        PlayFabClientModels.GetPlayerStatisticsRequest request = new PlayFabClientModels.GetPlayerStatisticsRequest();
        request.StatisticNames = statNames;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetPlayerStatisticsResult> result = PlayFabClientAPI.GetPlayerStatistics(request);

        if (result != null && result.Result != null) {
            return result.Result.Statistics;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;

    }

    /**
     * Returns the stored user data records keyed by name, limited to the given keys; null signals
     * failure rather than an empty record set.
     */
    public Map<String, PlayFabClientModels.UserDataRecord> getUserData(ArrayList<String> keys)
    {
        resetErrorCode();
        PlayFabClientModels.GetUserDataRequest request = new PlayFabClientModels.GetUserDataRequest();
        request.Keys = keys;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetUserDataResult> result = PlayFabClientAPI.GetUserData(request);

        if (result != null && result.Result != null) {
            return result.Result.Data;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;

    }

    public boolean updateStatistics(ArrayList<PlayFabClientModels.StatisticUpdate> stats)
    {
        resetErrorCode();
        PlayFabClientModels.UpdatePlayerStatisticsRequest request = new PlayFabClientModels.UpdatePlayerStatisticsRequest();
        request.Statistics = stats;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.UpdatePlayerStatisticsResult> result = PlayFabClientAPI.UpdatePlayerStatistics(request);

        if (result != null && result.Result != null) {
            return true;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return false;
    }

    /**
     * Writes key/value pairs and optionally deletes keys in the same request; true means the
     * service accepted the update.
     */
    public boolean updateUserData(Map<String,String> data,
                                  ArrayList<String> keysToRemove,
                                  PlayFabClientModels.UserDataPermission permission)
    {
        resetErrorCode();
        PlayFabClientModels.UpdateUserDataRequest request = new PlayFabClientModels.UpdateUserDataRequest();
        request.Data = data;

        // Null removal lists and permissions are left unset instead of being assigned, so the
        // request then carries the SDK's defaults for those fields.
        if(keysToRemove!=null)
            request.KeysToRemove = keysToRemove;
        if(permission!=null)
            request.Permission = permission;

        PlayFabErrors.PlayFabResult<PlayFabClientModels.UpdateUserDataResult> result = PlayFabClientAPI.UpdateUserData(request);

        if (result != null && result.Result != null) {
            return true;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return false;
    }

    /**
     * Reads title-wide configuration values for the given keys, shared by all players, as plain
     * strings; null on failure.
     */
    public Map<String, String> getTitleData(ArrayList<String> keys)
    {
        resetErrorCode();
        PlayFabClientModels.GetTitleDataRequest req = new PlayFabClientModels.GetTitleDataRequest();
        req.Keys = keys;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetTitleDataResult> result = PlayFabClientAPI.GetTitleData(req);

        if (result != null && result.Result != null) {
            return result.Result.Data;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;

    }

    /**
     * Returns the service's clock instead of the device's, or null if the request fails.
     */
    public Date getServerTime()
    {
        resetErrorCode();
        PlayFabClientModels.GetTimeRequest request = new PlayFabClientModels.GetTimeRequest();
        PlayFabErrors.PlayFabResult<PlayFabClientModels.GetTimeResult> result = PlayFabClientAPI.GetTime(request);

        if (result != null && result.Result != null) {
            return result.Result.Time;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknown code");
        }
        return null;
    }

    /**
     * Runs the named server-side function with obj as its parameter and returns whatever that
     * function produced. A null return can mean either a failed call or a function that returned
     * nothing, so callers should check the error getters.
     */
    public Object execCloudScript(String functionname, Object obj)
    {
        resetErrorCode();
        PlayFabClientModels.ExecuteCloudScriptRequest script_req = new PlayFabClientModels.ExecuteCloudScriptRequest();
        script_req.FunctionName = functionname;
        script_req.FunctionParameter = obj;
        PlayFabErrors.PlayFabResult<PlayFabClientModels.ExecuteCloudScriptResult> result = PlayFabClientAPI.ExecuteCloudScript(script_req);

        if (result != null && result.Result != null) {
            return result.Result.FunctionResult;
        }else if(result != null && result.Error != null){
            Log.d(TAG, compileErrorsFromResult(result));
        }else{
            Log.d(TAG, "unknwown code");
        }
    return null;
        
    }

    /**
     * Records the error codes and turns the error into one log string: the main message first,
     * then one "key: message" line per detail. For example, message "Invalid input" with details
     * {Amount: [must be positive]} gives "Invalid input\nAmount: must be positive".
     */
    private <RT> String compileErrorsFromResult(PlayFabErrors.PlayFabResult<RT> result)
    {
        // Callers only reach this after seeing an Error object, so the null return is just a guard
        // that leaves the stored codes unchanged.
        if (result == null || result.Error == null)
            return null;
        recentPlayfabErrorCode = result.Error.pfErrorCode.id;
        recentHttpErrorCode = result.Error.httpCode;
        // Starts empty so that a missing message adds nothing, instead of the text "null" that
        // string concatenation would produce.
        String output = "";
        if (result.Error.errorMessage != null)
            output += result.Error.errorMessage;
        if (result.Error.errorDetails != null) {
            // One line is added per message rather than per key, so a key with three messages
            // appears three times.
            for (Map.Entry<String, List<String>> pair : result.Error.errorDetails.entrySet()) {
                for (String msg : pair.getValue()) {
                    output += "\n" + pair.getKey() + ": " + msg;
                }
            }
        }

        return output;
    }
}
