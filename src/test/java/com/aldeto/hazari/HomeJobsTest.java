package com.aldeto.hazari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldeto.hazari.socketio.auth.AuthClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import io.socket.client.Ack;
import io.socket.client.Socket;

import static com.aldeto.hazari.HomeActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends BehindChecks {

    /**
     * One lobby day in milliseconds; sleeping this long makes the next sign-in fall on a new day.
     */
    private static final int DAY_MS = 3000;
    private static String lobbyUrl;

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** A lobby of its own: short days, and force update on for a newer version than the app's 30. */
    @BeforeClass
    public static void startOwnLobby() throws Exception {
        // JUnit runs the base class's startLobby first, so this method runs after it and its
        // setProperty wins, pointing the class at its own lobby. The static URL keeps a single
        // lobby across repeated runs.
        if (lobbyUrl == null) lobbyUrl = startLobby(Map.of("LOBBY_DAY_MS", String.valueOf(DAY_MS),
                "LOBBY_FORCE_UPDATE", "1", "LOBBY_UPDATED_VERSION_CODE", "31"));
        System.setProperty("lobby.url", lobbyUrl);
    }

    @Before
    public void setUp() {
        newDevice("jobs-");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        HomeActivity.shouldShowNewAd = true; // a video shown holds ads back for 30 s, a timer the next test's looper drops
    }

    private static Socket socket() {
        return ((MainApplication) RuntimeEnvironment.getApplication()).getSocket();
    }

    private void launch() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private void launchSignedIn() throws InterruptedException {
        controller = signedInHome();
        home = controller.get();
        waitFor("the lobby's chips", 15000, () -> chipsText().equals(home.getCoinTextOfAmount(10000)));
    }

    private String chipsText() {
        return ((TextView) home.findViewById(R.id.userChipsText)).getText().toString();
    }

    /** Waits for the next activity the home screen starts. */
    private Intent next(String what) throws InterruptedException {
        // Peeks so the intent is not taken until it has arrived, then takes it.
        waitFor(what, 15000, () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Builds the popup the home screen started, clicks one of its buttons and hands its result back. */
    private void answer(Intent popup, Class<? extends Activity> type, int buttonId) {
        // Checks that the intent opens the expected popup class before building it.
        assertEquals(type.getName(), popup.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(type, popup).setup().get();
        shown.findViewById(buttonId).performClick();
        // Passes the popup's result code and intent to the home screen, as a finished activity
        // would.
        shadowOf(home).receiveResult(popup, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
    }

    private static void assertStore(Intent intent, String packageName) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }

    /**
     * Asks the lobby, through the app's own socket, for the user's profile and reads
     * result.participantProfile.chips; it fails if no answer comes within 10 seconds.
     */
    private static long lobbyChips(String userId) throws Exception {
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        socket().emit("getParticipantProfileRequest", new JSONObject().put("participantId", userId),
                (Ack) args -> answer.complete((JSONObject) args[0]));
        return answer.get(10, TimeUnit.SECONDS).getJSONObject("result").getJSONObject("participantProfile").getLong("chips");
    }

    private void watchFreeChipsVideo() throws InterruptedException {
        home.findViewById(R.id.freeChipsBtn).performClick();
        answer(next("the free chips offer"), FreeCoinActivity.class, R.id.button);
        // The video adds 2000 chips, taking the 10000 from sign-in to 12000.
        waitFor("the free chips", 15000, () -> chipsText().equals(home.getCoinTextOfAmount(12000)));
        assertEquals(12000, prefs().getInt("USER_CURRENT_COIN", 0));
    }

    @Test
    public void freeChipsVideoRaisesTheLobbysChipsThenRatingOpensTheStore() throws Exception {
        launchSignedIn();
        watchFreeChipsVideo();
        assertEquals(12000, lobbyChips(AuthClient.getClient().getUserId()));
        // Pending chips fall back to 0 once the lobby has taken the update.
        assertEquals(0, prefs().getInt("USER_PENDING_COIN", -1));

        // Next the home screen asks for a rating. Its button saves isRated and opens the store
        // page of this app.
        answer(next("the rate prompt"), RateActivityNew.class, R.id.button);
        assertTrue(prefs().getBoolean("isRated", false));
        assertStore(next("the store"), home.getPackageName());
    }

    @Test
    public void failedChipsUpdateKeepsTheChipsPending() throws Exception {
        launchSignedIn();
        // With the socket down, the chips update cannot reach the lobby.
        socket().disconnect();
        watchFreeChipsVideo();
        // The 2000 that was not sent stays in USER_PENDING_COIN and, as text, in displayOnline.
        assertEquals(2000, prefs().getInt("USER_PENDING_COIN", 0));
        assertEquals("2000", prefs().getString("displayOnline", ""));
    }

    @Test
    public void newDaysSignInShowsTheDailyBonusThenForceUpdateOpensTheStore() throws Exception {
        launchSignedIn();
        controller.pause().stop().destroy();
        // Sleeping one lobby day and dropping the client makes the relaunch sign in again on a new
        // day.
        Thread.sleep(DAY_MS);
        AuthClient._client = null;
        launch();
        Intent bonus = next("the daily bonus popup");
        // Request code 10 and the message "1000" mark the daily bonus; the chips already show
        // 10000 + 1000 = 11000 before the popup is answered.
        assertEquals(10, bonus.getIntExtra("requestCode", 0));
        assertEquals("1000", bonus.getStringExtra("message"));
        assertEquals(home.getCoinTextOfAmount(11000), chipsText());
        answer(bonus, FreeCoinActivity.class, R.id.dailyBonusOkBtn);

        // Remote Config's defaults (force update off) came at launch; the lobby's config comes on connecting
        waitFor("Remote Config", 5000, () -> home.isFireBaseDataLoaded);
        // Reconnecting brings the lobby's config, with force update on because version 31 is above
        // the app's 30.
        socket().disconnect();
        socket().connect();
        waitFor("the lobby's server config", 15000, () -> prefs().getBoolean("isForceUpdateOn", false));
        home.findViewById(R.id.onlineBtn).performClick();
        // onlineBtn first asks for a sign-in; picking guest leads to the force update popup
        // instead of a game, and its button opens the store.
        answer(next("the sign-in popup"), FreeCoinActivity.class, R.id.guestLonInBtn);
        answer(next("the force update popup"), ForceUpdateActivity.class, R.id.button);
        assertStore(next("the store"), home.getPackageName());
    }

    @Test
    public void promoDownloadOpensTheStore() throws Exception {
        launch();
        home.findViewById(R.id.twentyNineBtn).performClick();
        answer(next("the promo"), CustomAdActivity.class, R.id.button);
        assertStore(next("the store"), "com.aldeto.twentynine");
    }

    @Test
    public void publishedRemoteValuesShowTheRemotePromoWhoseInstallOpensTheStore() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7 × 5 PNG, so the promo screen's bitmap size proves it shows the downloaded image.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promo.png", exchange -> {
            // Android's URLConnection.getContent() answers the stream for any type; the JVM's only for a type it has no handler of.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        // Writes the remote values to a defaultsMap XML file, and its path goes in the
        // remoteconfig.file property.
        File published = File.createTempFile("remoteconfig", ".xml");
        published.deleteOnExit();
        String[][] values = {{"showNewGameButton", "true"}, {"isBlueToothOn", "false"}, {"newGamePackageName", "com.example.promoted"},
                {"newGamePromoBgUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.png"}};
        StringBuilder xml = new StringBuilder("<defaultsMap>");
        for (String[] value : values) xml.append("<entry><key>").append(value[0]).append("</key><value>").append(value[1]).append("</value></entry>");
        Files.writeString(published.toPath(), xml.append("</defaultsMap>"));
        System.setProperty("remoteconfig.file", published.getPath());
        try {
            launch();
            View promoButton = home.findViewById(R.id.customRemoteAdBtn);
            waitFor("the downloaded promo", 15000, () -> promoButton.getVisibility() == View.VISIBLE);
            ImageButton bluetooth = (ImageButton) home.findViewById(R.id.bluetoothBtn);
            // With isBlueToothOn false, the Bluetooth button shows the coming_soon image.
            assertEquals(R.drawable.coming_soon, shadowOf(bluetooth.getDrawable()).getCreatedFromResId());

            promoButton.performClick();
            Intent popup = next("the remote promo");
            assertEquals(CustomAdActivityRemote.class.getName(), popup.getComponent().getClassName());
            CustomAdActivityRemote promo = Robolectric.buildActivity(CustomAdActivityRemote.class, popup).setup().get();
            Bitmap shown = ((BitmapDrawable) promo.imgBg.getDrawable()).getBitmap();
            assertEquals(7, shown.getWidth());
            assertEquals(5, shown.getHeight());
            promo.findViewById(R.id.button).performClick();
            shadowOf(home).receiveResult(popup, shadowOf(promo).getResultCode(), shadowOf(promo).getResultIntent());
            assertStore(next("the store"), "com.example.promoted");
        } finally {
            System.clearProperty("remoteconfig.file");
            // Clears FirebaseRemoteConfig's static instance, as well as the property, so these
            // values do not carry into later tests.
            ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
            server.stop(0);
        }
    }

    @Test
    public void noNetworkShowsTheBanner() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the device counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        TextView notification = (TextView) home.findViewById(R.id.notificationText);
        for (int button : new int[]{R.id.onlineBtn, R.id.privateRoomBtn}) {
            // The notice is cleared before each click, so each button has to set it itself.
            notification.setText("");
            home.findViewById(button).performClick();
            assertEquals("No Internet Connection !", notification.getText().toString());
        }
        // waitFor runs the looper until the banner's translationY reaches 0.
        waitFor("the banner", 5000, () -> home.findViewById(R.id.noInternetView).getTranslationY() == 0);
    }
}
