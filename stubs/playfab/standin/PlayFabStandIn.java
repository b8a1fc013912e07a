// Stand-in for the PlayFab service (the game's server that com.playfab:client-sdk talks to): it answers,
// over HTTPS on this machine, the Client API calls PlayfabManager makes, from accounts, sessions,
// currencies, friends, statistics, user data and title data it keeps in memory. Replies use PlayFab's
// envelope {code, status, data} and, for bad input, its error shape {code, status, error, errorCode, errorMessage}.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlayFabStandIn
{
    /** Password of the key store that makeKeyStore writes. */
    public static final String PASSWORD = "standin";

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final class Record
    {
        String value, updated, permission;
    }

    private static final class Player
    {
        String id, created, lastLogin, displayName, avatarUrl;
        final Map<String, Integer> currency = new TreeMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, Integer> stats = new TreeMap<>();
        final Map<String, Record> data = new TreeMap<>();
        long dataVersion;
    }

    private static final class Failure extends RuntimeException
    {
        final int http, code;
        final String error;

        Failure(int http, String error, int code, String message)
        {
            super(message);
            this.http = http;
            this.error = error;
            this.code = code;
        }
    }

    private final Map<String, Integer> titleCurrencies;
    private final Map<String, String> titleData;
    private final Map<String, Player> byAuthCode = new HashMap<>();
    private final Map<String, Player> byId = new LinkedHashMap<>();
    private final Map<String, Player> sessions = new HashMap<>();
    private HttpsServer server;

    /** @param titleCurrencies the title's virtual currency codes and their initial deposits */
    public PlayFabStandIn(Map<String, Integer> titleCurrencies, Map<String, String> titleData)
    {
        this.titleCurrencies = new TreeMap<>(titleCurrencies);
        this.titleData = new TreeMap<>(titleData);
    }

    /** Makes a key pair and a self-signed certificate for *.playfabapi.com with the JDK's keytool. */
    public static File makeKeyStore(File file) throws Exception
    {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "30", "-dname", "CN=*.playfabapi.com",
                "-ext", "SAN=dns:*.playfabapi.com", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (p.waitFor() != 0)
            throw new IllegalStateException("keytool failed");
        return file;
    }

    public void start(int port, File keyStore) throws Exception
    {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/Client/", this::handle);
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException
    {
        JsonObject reply = new JsonObject();
        int http = 200;
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            if (!body.isJsonObject() && !body.isJsonNull())
                throw invalid("Request body must be a JSON object");
            JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String call = ex.getRequestURI().getPath().substring("/Client/".length());
            JsonElement data;
            synchronized (this) {
                data = answer(call, req, ex.getRequestHeaders().getFirst("X-Authorization"));
            }
            reply.addProperty("code", 200);
            reply.addProperty("status", "OK");
            reply.add("data", data);
        } catch (Failure f) {
            http = f.http;
            reply.addProperty("code", f.http);
            reply.addProperty("status", f.http == 401 ? "Unauthorized" : f.http == 404 ? "NotFound" : "BadRequest");
            reply.addProperty("error", f.error);
            reply.addProperty("errorCode", f.code);
            reply.addProperty("errorMessage", f.getMessage());
        } catch (RuntimeException e) { // unreadable JSON or a field of the wrong type
            http = 400;
            reply.addProperty("code", 400);
            reply.addProperty("status", "BadRequest");
            reply.addProperty("error", "InvalidParams");
            reply.addProperty("errorCode", 1000);
            reply.addProperty("errorMessage", "Invalid input parameters: " + e.getMessage());
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String call, JsonObject req, String ticket)
    {
        if (call.equals("LoginWithGoogleAccount"))
            return login(req);
        // Session tickets here never expire and last as long as the process, unlike PlayFab's,
        // which lapse after a time.
        Player me = ticket == null ? null : sessions.get(ticket);
        if (me == null)
            throw new Failure(401, "NotAuthenticated", 1074, "This API method does not allow anonymous callers.");
        JsonObject r = new JsonObject();
        switch (call) {
            case "UpdateUserTitleDisplayName":
                me.displayName = need(req, "DisplayName").getAsString();
                r.addProperty("DisplayName", me.displayName);
                return r;
            case "UpdateAvatarUrl":
                me.avatarUrl = need(req, "ImageUrl").getAsString();
                return r;
            // The inventory is always empty and the recharge times always blank, unlike PlayFab,
            // which returns the catalog items the player owns.
            case "GetUserInventory":
                r.add("Inventory", new JsonArray());
                r.add("VirtualCurrency", new Gson().toJsonTree(me.currency));
                r.add("VirtualCurrencyRechargeTimes", new JsonObject());
                return r;
            // No title API setting is checked here, unlike PlayFab, which refuses client-side
            // currency grants and statistic updates unless the title allows them.
            case "AddUserVirtualCurrency":
                return modifyCurrency(me, req, 1);
            case "SubtractUserVirtualCurrency":
                return modifyCurrency(me, req, -1);
            case "GetAccountInfo":
                r.add("AccountInfo", accountInfo(req.has("PlayFabId") ? player(req.get("PlayFabId").getAsString()) : me));
                return r;
            case "AddFriend": {
                Player friend = null;
                if (req.has("FriendPlayFabId"))
                    friend = player(req.get("FriendPlayFabId").getAsString());
                else if (req.has("FriendTitleDisplayName"))
                    for (Player p : byId.values())
                        if (req.get("FriendTitleDisplayName").getAsString().equals(p.displayName))
                            friend = p;
                if (friend == null)
                    throw new Failure(400, "AccountNotFound", 1001, "User not found");
                if (!me.friends.add(friend.id))
                    throw new Failure(400, "UsersAlreadyFriends", 1183, "Users are already friends");
                r.addProperty("Created", true);
                return r;
            }
            case "GetFriendsList": {
                JsonArray friends = new JsonArray();
                for (String id : me.friends) {
                    Player f = byId.get(id);
                    JsonObject e = new JsonObject();
                    e.addProperty("FriendPlayFabId", f.id);
                    e.addProperty("TitleDisplayName", f.displayName);
                    e.add("Profile", profile(f));
                    friends.add(e);
                }
                r.add("Friends", friends);
                return r;
            }
            case "RemoveFriend":
                if (!me.friends.remove(need(req, "FriendPlayFabId").getAsString()))
                    throw new Failure(400, "UserNotFriend", 1272, "The user is not a friend");
                return r;
            case "GetLeaderboard":
                return leaderboard(req, byId.values(), null);
            case "GetLeaderboardAroundPlayer":
                return leaderboard(req, byId.values(), req.has("PlayFabId") ? player(req.get("PlayFabId").getAsString()) : me);
            case "GetFriendLeaderboard": {
                List<Player> who = new ArrayList<>();
                for (Player p : byId.values())
                    if (p == me || me.friends.contains(p.id))
                        who.add(p);
                return leaderboard(req, who, null);
            }
            case "GetPlayerStatistics": {
                JsonArray stats = new JsonArray();
                for (Map.Entry<String, Integer> s : me.stats.entrySet())
                    if (listed(req, "StatisticNames", s.getKey())) {
                        JsonObject v = new JsonObject();
                        v.addProperty("StatisticName", s.getKey());
                        v.addProperty("Value", s.getValue());
                        // Statistic versions are always 0 and never reset here, unlike PlayFab's
                        // versioned statistics.
                        v.addProperty("Version", 0);
                        stats.add(v);
                    }
                r.add("Statistics", stats);
                return r;
            }
            case "UpdatePlayerStatistics": {
                JsonArray updates = need(req, "Statistics").getAsJsonArray();
                for (JsonElement u : updates) { // checked first: a bad entry changes nothing
                    need(u.getAsJsonObject(), "StatisticName").getAsString();
                    need(u.getAsJsonObject(), "Value").getAsInt();
                }
                // Each value simply replaces the old one, whatever the statistic, whereas PlayFab
                // applies the statistic's aggregation method (last, min, max or sum).
                for (JsonElement u : updates)
                    me.stats.put(need(u.getAsJsonObject(), "StatisticName").getAsString(), u.getAsJsonObject().get("Value").getAsInt());
                return r;
            }
            case "GetUserData": {
                Player who = req.has("PlayFabId") ? player(req.get("PlayFabId").getAsString()) : me;
                JsonObject data = new JsonObject();
                for (Map.Entry<String, Record> d : who.data.entrySet())
                    if ((who == me || d.getValue().permission.equals("Public"))
                            && listed(req, "Keys", d.getKey())) {
                        JsonObject rec = new JsonObject();
                        rec.addProperty("Value", d.getValue().value);
                        rec.addProperty("LastUpdated", d.getValue().updated);
                        rec.addProperty("Permission", d.getValue().permission);
                        data.add(d.getKey(), rec);
                    }
                r.add("Data", data);
                r.addProperty("DataVersion", who.dataVersion);
                return r;
            }
            case "UpdateUserData": {
                String permission = req.has("Permission") ? req.get("Permission").getAsString() : "Private";
                if (!permission.equals("Private") && !permission.equals("Public"))
                    throw invalid("Permission must be Private or Public");
                if (req.has("Data"))
                    for (Map.Entry<String, JsonElement> d : req.getAsJsonObject("Data").entrySet()) {
                        if (d.getValue().isJsonNull()) {
                            me.data.remove(d.getKey());
                            continue;
                        }
                        Record rec = new Record();
                        rec.value = d.getValue().getAsString();
                        rec.updated = DATE.format(Instant.now());
                        rec.permission = permission;
                        me.data.put(d.getKey(), rec);
                    }
                if (req.has("KeysToRemove"))
                    for (JsonElement k : req.getAsJsonArray("KeysToRemove"))
                        me.data.remove(k.getAsString());
                r.addProperty("DataVersion", ++me.dataVersion);
                return r;
            }
            case "GetTitleData": {
                JsonObject data = new JsonObject();
                for (Map.Entry<String, String> d : titleData.entrySet())
                    if (listed(req, "Keys", d.getKey()))
                        data.addProperty(d.getKey(), d.getValue());
                r.add("Data", data);
                return r;
            }
            case "GetTime":
                r.addProperty("Time", DATE.format(Instant.now()));
                return r;
            case "ExecuteCloudScript": // no title scripts here: the function answers with what it was given
                r.addProperty("FunctionName", need(req, "FunctionName").getAsString());
                r.addProperty("Revision", 0);
                r.add("FunctionResult", req.get("FunctionParameter"));
                r.add("Logs", new JsonArray());
                r.addProperty("ExecutionTimeSeconds", 0.0);
                r.addProperty("APIRequestsIssued", 0);
                r.addProperty("HttpRequestsIssued", 0);
                return r;
            default:
                throw new Failure(404, "NotFound", 1071, "No such API: /Client/" + call);
        }
    }

    private JsonElement login(JsonObject req)
    {
        // The auth code is never checked with Google: any non-empty string names an account, and
        // the same string always reaches the same player, even though Google issues such codes for
        // one use.
        String code = need(req, "ServerAuthCode").getAsString();
        Player p = byAuthCode.get(code);
        boolean created = false;
        if (p == null) {
            if (!req.has("CreateAccount") || !req.get("CreateAccount").getAsBoolean())
                throw new Failure(400, "AccountNotFound", 1001, "User not found");
            p = new Player();
            p.id = String.format("%016X", RANDOM.nextLong());
            p.created = DATE.format(Instant.now());
            p.currency.putAll(titleCurrencies);
            byAuthCode.put(code, p);
            byId.put(p.id, p);
            created = true;
        }
        String ticket = p.id + "-" + Long.toHexString(RANDOM.nextLong());
        sessions.put(ticket, p);
        // InfoRequestParameters is ignored, and the reply carries no EntityToken or
        // InfoResultPayload, unlike PlayFab's login result.
        JsonObject r = new JsonObject();
        r.addProperty("PlayFabId", p.id);
        r.addProperty("SessionTicket", ticket);
        r.addProperty("NewlyCreated", created);
        r.addProperty("LastLoginTime", p.lastLogin);
        JsonObject settings = new JsonObject();
        settings.addProperty("NeedsAttribution", false);
        settings.addProperty("GatherDeviceInfo", false);
        r.add("SettingsForUser", settings);
        p.lastLogin = DATE.format(Instant.now());
        return r;
    }

    private JsonElement modifyCurrency(Player me, JsonObject req, int sign)
    {
        String code = need(req, "VirtualCurrency").getAsString();
        int amount = need(req, "Amount").getAsInt();
        if (!me.currency.containsKey(code))
            throw new Failure(400, "InvalidVirtualCurrency", 1051, "Invalid virtual currency " + code);
        if (amount < 0)
            throw invalid("Amount must not be negative");
        me.currency.put(code, me.currency.get(code) + sign * amount);
        JsonObject r = new JsonObject();
        r.addProperty("PlayFabId", me.id);
        r.addProperty("VirtualCurrency", code);
        r.addProperty("BalanceChange", sign * amount);
        r.addProperty("Balance", me.currency.get(code));
        return r;
    }

    /** Entries of a statistic, highest first; around != null centres the window on that player. */
    private JsonElement leaderboard(JsonObject req, Iterable<Player> who, Player around)
    {
        String stat = need(req, "StatisticName").getAsString();
        int max = req.has("MaxResultsCount") ? req.get("MaxResultsCount").getAsInt() : 10;
        if (max < 0 || max > 100)
            throw invalid("MaxResultsCount must be between 0 and 100");
        List<Player> ranked = new ArrayList<>();
        for (Player p : who)
            if (p.stats.containsKey(stat))
                ranked.add(p);
        ranked.sort((a, b) -> Integer.compare(b.stats.get(stat), a.stats.get(stat)));
        int from;
        if (around == null) {
            from = need(req, "StartPosition").getAsInt();
        } else {
            if (!ranked.contains(around))
                ranked.add(around);
            from = Math.max(0, Math.min(ranked.indexOf(around) - max / 2, ranked.size() - max));
        }
        JsonArray entries = new JsonArray();
        for (int i = Math.max(0, from); i < ranked.size() && i < from + max; i++) {
            Player p = ranked.get(i);
            JsonObject e = new JsonObject();
            e.addProperty("PlayFabId", p.id);
            e.addProperty("DisplayName", p.displayName);
            e.addProperty("StatValue", p.stats.getOrDefault(stat, 0));
            e.addProperty("Position", i);
            e.add("Profile", profile(p));
            entries.add(e);
        }
        JsonObject r = new JsonObject();
        r.add("Leaderboard", entries);
        r.addProperty("Version", 0);
        return r;
    }

    private JsonObject accountInfo(Player p)
    {
        JsonObject title = new JsonObject();
        title.addProperty("DisplayName", p.displayName);
        title.addProperty("AvatarUrl", p.avatarUrl);
        title.addProperty("Created", p.created);
        title.addProperty("FirstLogin", p.created);
        title.addProperty("LastLogin", p.lastLogin);
        // Ban state is fixed at false, so no player here is ever banned.
        title.addProperty("isBanned", false);
        title.addProperty("Origination", "Google");
        JsonObject info = new JsonObject();
        info.addProperty("PlayFabId", p.id);
        info.addProperty("Created", p.created);
        info.add("TitleInfo", title);
        return info;
    }

    private static JsonObject profile(Player p)
    {
        JsonObject profile = new JsonObject();
        profile.addProperty("PlayerId", p.id);
        profile.addProperty("DisplayName", p.displayName);
        profile.addProperty("AvatarUrl", p.avatarUrl);
        return profile;
    }

    private Player player(String id)
    {
        Player p = byId.get(id);
        if (p == null)
            throw new Failure(400, "AccountNotFound", 1001, "User not found");
        return p;
    }

    private static JsonElement need(JsonObject req, String field)
    {
        JsonElement e = req.get(field);
        if (e == null || e.isJsonNull() || e.isJsonPrimitive() && e.getAsString().isEmpty())
            throw invalid(field + " is required");
        return e;
    }

    /** True when the request's list field is absent (meaning all) or names the key. */
    private static boolean listed(JsonObject req, String field, String key)
    {
        return !req.has(field) || req.get(field).isJsonNull() || req.getAsJsonArray(field).contains(new JsonPrimitive(key));
    }

    private static Failure invalid(String message)
    {
        return new Failure(400, "InvalidParams", 1000, "Invalid input parameters: " + message);
    }

    /**
     * java standin.PlayFabStandIn [port [keyStore [title.json]]]: serves on 127.0.0.1:port (443),
     * with the key store made if missing; title.json holds {"VirtualCurrencies": {code: deposit}, "TitleData": {key: value}}.
     */
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File store = new File(args.length > 1 ? args[1] : "playfab-standin.p12");
        if (!store.exists())
            makeKeyStore(store);
        Map<String, Integer> currencies = new TreeMap<>();
        Map<String, String> titleData = new TreeMap<>();
        if (args.length > 2)
            try (FileReader in = new FileReader(args[2])) {
                JsonObject title = JsonParser.parseReader(in).getAsJsonObject();
                if (title.has("VirtualCurrencies"))
                    for (Map.Entry<String, JsonElement> c : title.getAsJsonObject("VirtualCurrencies").entrySet())
                        currencies.put(c.getKey(), c.getValue().getAsInt());
                if (title.has("TitleData"))
                    for (Map.Entry<String, JsonElement> d : title.getAsJsonObject("TitleData").entrySet())
                        titleData.put(d.getKey(), d.getValue().getAsString());
            }
        new PlayFabStandIn(currencies, titleData).start(port, store);
        System.out.println("PlayFab stand-in on 127.0.0.1:" + port + ", trust store " + store.getAbsolutePath()
                + " (PKCS12, password " + PASSWORD + ")");
    }
}
