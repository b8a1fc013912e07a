package com.aldeto.hazari.playfab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.playfab.PlayFabClientModels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import standin.PlayFabStandIn;

/**
 * PlayfabManager against the PlayFab stand-in (stubs/playfab). The JVM resolves
 * standin.playfabapi.com to 127.0.0.1 through -Djdk.net.hosts.file=stubs/playfab/hosts, the
 * stand-in listens on port 443 and the SDK's HTTPS connections trust its certificate made here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayfabManagerTest
{
    private static final String TITLE = "standin";
    /**
     * Static so the certificate store is made only once per class loading; it stays null until the
     * first test runs.
     */
    private static File keyStore;

    private PlayFabStandIn service;

    @Before
    public void startService() throws Exception
    {
        if (keyStore == null) {
            File store = new File(Files.createTempDirectory("playfab").toFile(), "standin.p12");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(PlayFabStandIn.makeKeyStore(store))) {
                ks.load(in, PlayFabStandIn.PASSWORD.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            keyStore = store;
        }
        service = newService();
    }

    @After
    public void stopService()
    {
        service.stop();
    }

    private PlayFabStandIn newService() throws Exception
    {
        PlayFabStandIn s = new PlayFabStandIn(Collections.singletonMap("CO", 500), Collections.<String, String>emptyMap());
        s.start(443, keyStore);
        return s;
    }

    private static ArrayList<PlayFabClientModels.StatisticUpdate> wins(int value)
    {
        PlayFabClientModels.StatisticUpdate u = new PlayFabClientModels.StatisticUpdate();
        u.StatisticName = "wins";
        u.Value = value;
        // Wrapped in a new ArrayList holding the single "wins" update.
        return new ArrayList<>(Collections.singletonList(u));
    }

    @Test
    public void coinsFriendsLeaderboardAndUserDataGoThroughTheService()
    {
        PlayfabManager pm = PlayfabManager.getInstance();
        pm.initialize(TITLE);
        // The friend signs in first and records 30 wins; the second login then makes "me" the
        // manager's current player.
        String friend = pm.loginWithGoogle("auth-code-friend").PlayFabId;
        assertTrue(pm.updateStatistics(wins(30)));
        String me = pm.loginWithGoogle("auth-code-me").PlayFabId;
        assertEquals(me, pm.getPlayfabId());

        pm.addCoinToServer("CO", 200, null);
        pm.removeCoinFromServer("CO", 50, null);
        // 500 seeded + 200 added − 50 removed = 650.
        assertEquals(650, pm.getCoin("CO"));

        assertTrue(pm.addFrnd(friend, null));
        assertEquals(friend, pm.getFrnds().get(0).FriendPlayFabId);
        assertTrue(pm.removeFrnd(friend));
        assertTrue(pm.getFrnds().isEmpty());

        assertTrue(pm.updateStatistics(wins(45)));
        ArrayList<PlayFabClientModels.PlayerLeaderboardEntry> board = pm.getLeaderboard("wins", 10, 0);
        // "me" with 45 wins ranks above the friend's 30.
        assertEquals(me, board.get(0).PlayFabId);
        assertEquals(friend, board.get(1).PlayFabId);
        assertEquals(30, (int) board.get(1).StatValue);

        Map<String, String> data = new HashMap<>();
        data.put("level", "7");
        assertTrue(pm.updateUserData(data, null, null));
        assertEquals("7", pm.getUserData(null).get("level").Value);
    }

    @Test
    public void callOnASessionTheServiceDoesNotKnowRecordsNotAuthenticated() throws Exception
    {
        PlayfabManager pm = PlayfabManager.getInstance();
        pm.initialize(TITLE);
        pm.loginWithGoogle("auth-code-me");
        service.stop();
        service = newService(); // a fresh service: the player has not signed in to it

        // getCoin returns -1 when the call fails, and the error code from the failed call is kept
        // for getRecentPlayfabErrorCode.
        assertEquals(-1, pm.getCoin("CO"));
        assertEquals(1074, pm.getRecentPlayfabErrorCode());
    }
}
