package com.aldeto.hazari;

import android.os.Looper;
import android.provider.Settings;

import com.aldeto.hazari.socketio.auth.AuthClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test configuration: tests begin behind the app's integrity checks through these
 * test-only shadows (the native check answers true, the generated package names answer the
 * application's own), and talk to the lobby stand-in, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BehindChecks.ShadowNativeCaller.class, BehindChecks.ShadowHomeActivity.class,
        BehindChecks.ShadowMainActivity.class, BehindChecks.ShadowOnlineGameActivity.class,
        BehindChecks.ShadowCreateJoinActivity.class, BehindChecks.ShadowResultActivityNew.class,
        BehindChecks.ShadowPlayer.class})
public abstract class BehindChecks {

    static String ownPackage() {
        return RuntimeEnvironment.getApplication().getPackageName();
    }

    @Implements(NativeCaller.class)
    public static class ShadowNativeCaller {
        @Implementation
        public static boolean b() {
            return true;
        }

        /** The coin mirror's key: none, as the native stand-in answers, unless a test sets one. */
        static String coinKey;

        @Implementation
        public static String dynamickey() {
            return coinKey;
        }
    }

    @Implements(HomeActivity.class)
    public static class ShadowHomeActivity extends ShadowActivity {
        @Implementation
        protected String getGeneratedPackName() {
            return ownPackage();
        }
    }

    @Implements(MainActivity.class)
    public static class ShadowMainActivity extends ShadowActivity {
        @Implementation
        protected String getGeneratedPackName() {
            return ownPackage();
        }
    }

    @Implements(OnlineGameActivity.class)
    public static class ShadowOnlineGameActivity extends ShadowActivity {
        @Implementation
        protected String getGeneratedPackName() {
            return ownPackage();
        }
    }

    @Implements(CreateJoinActivity.class)
    public static class ShadowCreateJoinActivity extends ShadowActivity {
        @Implementation
        protected String getGeneratedPackName() {
            return ownPackage();
        }
    }

    @Implements(ResultActivityNew.class)
    public static class ShadowResultActivityNew extends ShadowActivity {
        @Implementation
        protected String getGeneratedPackName() {
            return ownPackage();
        }
    }

    @Implements(Player.class)
    public static class ShadowPlayer {
        @Implementation
        protected String getGeneratedPackName() {
            return "com.aldeto.hazari";
        }
    }

    private static String sharedLobby;

    /** Starts the lobby stand-in once for the test run and points the app's lobby setting at it. */
    @BeforeClass
    public static void startLobby() throws Exception {
        if (sharedLobby == null) sharedLobby = startLobby(Map.of());
        System.setProperty("lobby.url", sharedLobby);
    }

    /**
     * Starts a lobby stand-in on a free port with the shared settings (LOBBY_WAIT_MS=3000, LOBBY_STEP_MS=200,
     * LOBBY_NEXT_GAME_MS=1000, LOBBY_DROP_MS=1500) and these overrides; answers its URL.
     */
    static String startLobby(Map<String, String> env) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File log = new File("target/lobby-" + port + ".log");
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/lobby/server.js", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(log);
        builder.environment().putAll(Map.of("LOBBY_WAIT_MS", "3000", "LOBBY_STEP_MS", "200",
                "LOBBY_NEXT_GAME_MS", "1000", "LOBBY_DROP_MS", "1500"));
        builder.environment().putAll(env);
        final Process lobby = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(lobby::destroy));
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return "http://127.0.0.1:" + port + "/lobby";
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end || !lobby.isAlive())
                    throw new IllegalStateException("the lobby stand-in did not start: see " + log);
                Thread.sleep(100);
            }
        }
    }

    /** Every test leaves the app's lobby connection closed. */
    @After
    public void disconnectTheApp() {
        ((MainApplication) RuntimeEnvironment.getApplication()).getSocket().disconnect();
    }

    /** A new device: no signed-in client and an ANDROID_ID of its own, made from the prefix. */
    static void newDevice(String prefix) {
        AuthClient._client = null;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, prefix + System.nanoTime());
    }

    /** Opens the home screen with the saved guest sign-in and waits for it. */
    static ActivityController<HomeActivity> signedInHome() throws InterruptedException {
        HomeActivityTest.prefs().edit().putInt("authMethod", AuthClient.AUTH_DEVICE).commit();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the guest sign-in", 15000, () -> AuthClient.getClient().isAuthenticated());
        return home;
    }

    /** Runs the main looper (and its delayed messages, as time passes) until the condition holds. */
    public static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
