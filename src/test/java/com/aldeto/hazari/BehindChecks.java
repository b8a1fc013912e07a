package com.aldeto.hazari;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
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

    private static int lobbyPort;

    /** Starts the lobby stand-in once for the test run and points the app's lobby setting at it. */
    @BeforeClass
    public static void startLobby() throws Exception {
        if (lobbyPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                lobbyPort = free.getLocalPort();
            }
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/lobby/server.js", String.valueOf(lobbyPort))
                    .redirectErrorStream(true).redirectOutput(new File("target/lobby.log"));
            builder.environment().put("LOBBY_WAIT_MS", "3000");
            builder.environment().put("LOBBY_STEP_MS", "200");
            builder.environment().put("LOBBY_NEXT_GAME_MS", "1000");
            builder.environment().put("LOBBY_DROP_MS", "1500");
            final Process lobby = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(lobby::destroy));
            long end = System.currentTimeMillis() + 20000;
            while (true) {
                try (Socket probe = new Socket("127.0.0.1", lobbyPort)) {
                    break;
                } catch (Exception notYet) {
                    if (System.currentTimeMillis() > end || !lobby.isAlive())
                        throw new IllegalStateException("the lobby stand-in did not start: see target/lobby.log");
                    Thread.sleep(100);
                }
            }
        }
        System.setProperty("lobby.url", "http://127.0.0.1:" + lobbyPort + "/lobby");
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
