/*
 * Runs the home screen of a card game. At creation it restores coin balances and feature switches
 * from the "enter" SharedPreferences file. It then refreshes switches from Firebase Remote Config
 * and table prizes and timings from a socket server config, writing both back to that file. Mode
 * buttons lead through a login step (device id or Facebook via AuthClient over the shared socket)
 * to a table-prize picker and then to game activities, with popups started for a result and
 * dispatched by request code in onActivityResult. Coins are credited locally, mirrored as
 * AES-encrypted strings that are checked against the plain ints on the next load, and sent to the
 * server through MultiplayerClient. Ads, a cross-promotion button and a blurred backdrop behind
 * popups coordinate through the isPopupActive, isInterstitialActive and shouldShowNewAd flags.
 */
package com.aldeto.hazari;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerProfile;
import com.aldeto.hazari.socketio.ServerConfig;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;
import com.aldeto.hazari.socketio.TableConfig;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.requests.GetServerConfigRequest;
import com.aldeto.hazari.socketio.requests.Response;
import com.aldeto.hazari.socketio.requests.ResponseError;
import com.aldeto.hazari.utils.Action;
import com.aldeto.hazari.utils.OnComplete;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SocketSystemEventHandler so connection events of the application's shared socket
 * reach the handlers at the bottom; onConnect is the only one that acts beyond logging.
 */
public class HomeActivity extends AppCompatActivity implements SocketSystemEventHandler {


    static {
        // Runs in the static initializer, so the library is loaded before onCreate makes its first
        // NativeCaller call.
        System.loadLibrary("native-lib");
    }

    /**
     * Set just before a game or table activity starts and cleared in onResume; the mode buttons
     * and goOnlineActivity check it, so a second tap before the home screen pauses cannot start
     * another game.
     */
    boolean isGameActivityActive = false;
    final int INVISIBLE = -1;
    final int FRONT = 0;
    final int BACK = 1;
    /**
     * Carries only the progress HUD timeout; hideProgressHud and onDestroy clear every callback on
     * it, so anything else posted here would be dropped with it.
     */
    Handler progressHud_waiting_handler;
    boolean shouldGoToOnlineAfterLogin = false;
    /**
     * True while a result-based popup is open: it is set when one is started and cleared in
     * onActivityResult, and launchers such as rateUsBtnClicked, tutorialBtnClicked and
     * showLoginAlert return early while it is set.
     */
    boolean isPopupActive = false;
    int tablePrize = 5000;
    int freeVideoCoin = 2000;
    /**
     * Compared with currentVersionCode in checkForceUpdate; both Remote Config and the server
     * config in onConnect overwrite it, and whichever reply is handled last decides.
     */
    int updatedVersionCode = 28;
    /**
     * Replaced by 30 in onCreate before any force-update check reads it.
     */
    int currentVersionCode = 8;
    int minTablePrize = 5000;
    /**
     * Index of the table chosen in the prize picker, passed to OnlineGameActivity and
     * CreateJoinActivity as onlineTableId; it starts at 0 and, unlike
     * USER_CURRENT_TABLE_SELECTION, is not restored from preferences.
     */
    int onlineTableId = 0;
    int noOfDynamicTablePrizeNew = 1;

    int onlinePracticeTablePrize = 1000;
    boolean isForceUpdateOn = false;
    /**
     * Names of the preference keys that hold Base64 AES mirrors of the current and pending coin
     * counts; the plain int keys USER_CURRENT_COIN and USER_PENDING_COIN sit beside them and are
     * checked against these in getValueFromSharePreference.
     */
    String CoinPreference = "displayHome";
    String PendingCoinPreference = "displayOnline";
    /**
     * In seconds; startProgressHudStopTimer multiplies it by 1000, so the HUD closes itself after
     * 30000 ms if no login result hides it first.
     */
    final int PROGRESS_WAITING_TIME = 30;
    /**
     * Milliseconds goTablePrizeView waits before opening the picker; onActivityResult sets 500
     * after a login choice, and the posted runnable puts it back to 0 so later openings are
     * immediate.
     */
    int TABLE_PRIZE_SHOWING_DELAY = 0;
    /**
     * When true and a promo URL is present, updateButtonUI reuses or downloads the promo image and
     * reveals customRemoteAdBtn; otherwise that button is hidden.
     */
    boolean showNewGameButton = false;

    String newGamePromoBgUrl = "https://ibin.co/4ZiKNCozJzN8.png";
    String newGamePackageName = "com.aldeto.twentynine";

    ImageButton fbLoginOutBtn;
    /**
     * Static, so the promo image outlives this activity instance; it is filled from the preference
     * cache or from a fresh download.
     */
    static Bitmap promotionalBg;
    /**
     * Cooldown gate for full-screen ads: cleared when a rewarded video or interstitial is shown
     * and set again by a delayed runnable 30 s or 60 s later. Being public static, other classes
     * can read or change it as well.
     */
    public static boolean shouldShowNewAd = true;

    ACProgressFlower progressHud;
    /**
     * Bet amount for each public table in server order; index 0 becomes minTablePrize, the list is
     * stored as tablePrize0, tablePrize1 and so on plus tablePrizesSize, and the whole list is
     * handed to the picker.
     */
    private ArrayList<Integer> TABLE_PRIZES = new ArrayList<Integer>();
    /**
     * Last table picked by the user; saved under a key of the same name and sent to the picker so
     * it can preselect that table.
     */
    int USER_CURRENT_TABLE_SELECTION = 1;
    int USER_CURRENT_COIN = 0;
    /**
     * Coins credited on this device that are also counted toward a server total;
     * updatePendingCoinToSharePreference adds to it, and getValueFromSharePreference may replace
     * it with the decrypted mirror.
     */
    int USER_PENDING_COIN = 0;
    /**
     * High-water mark: updateUserCoinToSharePreference raises it to the current balance when
     * exceeded, and onAuthSuccess replaces it with the server profile's highestChips.
     */
    int USER_MAX_COIN = 0;
    /**
     * Banner that showNotification slides in and hideNetworkAlert slides up; it carries every
     * short notice, such as low chips or a failed login, not just connectivity messages.
     */
    RelativeLayout noInternetView;
    TextView notificationText;
    int ALERT_BLUR_ANIMATION_TIME = 300;
    /**
     * Full-screen image behind popups; showAlertBlur fades it in and hideAlertBlur fades it out
     * and then removes it from layout.
     */
    ImageView imgBgBlur2;

    int CARD_HEIGHT;
    int CARD_WIDTH;
    /**
     * Screen density, used to turn the 45-unit banner offset in hideNetworkAlert into pixels; at
     * density 2.0 the banner moves to -90 px.
     */
    float fdensity;
    /**
     * Once true, showAlertBlur stops capturing the screen and reuses the blurred image already set
     * on imgBgBlur2.
     */
    boolean isBlurImageGenerated = false;


    //Ad related Variables
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Static ring image decoded in initAllCardBitmap next to the card images.
     */
    public static Bitmap ringBitmap;
    InterstitialAd mInterstitialAd;

    /**
     * Set only when the first rewarded load is started, which happens only if online play is
     * switched on.
     */
    boolean isRewardAdInitialized = false;
    /**
     * Request code given to the Google Play Services error dialogs in checkGooglePlayServices.
     */
    final int RC_GOOGLE_API_CHECK = 10005;
    /**
     * Selectors passed to NativeCaller.abc to obtain ad unit ids; this class asks for the
     * interstitial and the rewarded ones.
     */
    final int HOME_BANNER = 0;
    final int HOME_INTERSTITIAL = 1;
    final int HOME_REWARDED = 2;
    /**
     * True while an interstitial or rewarded video is on screen; showCommonAlert and
     * rateUsBtnClicked do nothing while it is set, and the ad close callbacks clear it.
     */
    boolean isInterstitialActive = false;

    /**
     * Request code used if requestDangerousPermission asks for coarse location.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;


    // Changeable Variables
    boolean isCoinFunctionOn = true;

    /**
     * Each flag or number below that getValueFromSharePreference reads is replaced there, so its
     * initializer only holds until onCreate runs; the defaults in that method can differ, e.g.
     * noOfPlayer becomes 1 rather than 3 on a fresh install.
     */
    boolean showOnlineAd = false;
    boolean showPrivateTableAd = false;
    /**
     * Filled from the Remote Config key minOnlinePlayer and stored under noOfPlayer.
     */
    int noOfPlayer = 3;
    boolean isOnlineBannerOn = true;
    boolean isTesting = false;


    boolean isBlueToothOn = false;
    boolean isPrivateTableOn = true;
    boolean isOnlineOn = true;
    boolean isOnlinePracticeOn = true;
    boolean isOfflineOn = true;

    boolean showCustomAd = true;
    boolean openDirectRewardedVideo = false;

    boolean shouldMakeBlurImage = false;
    /**
     * The online and private-table game lengths and the non-Bluetooth delays below change only
     * through the server config in onConnect; Remote Config logs its copies of these keys but does
     * not assign them.
     */
    int onlineGameLength = 500;
    int privateTableGameLength = 1000;
    int blueToothGameLength = 1000;

    int onlinePracticePlayingTimeDelay = 150;

    int playingTimeDelay = 150;
    int playingWaitingTimeDelay = 180;
    int bluetoothPlayingTimeDelay = 600;
    int bluetoothPlayingWaitingTimeDelay = 630;
    int privatePlayingTimeDelay = 300;
    int privatePlayingWaitingTimeDelay = 330;

    /**
     * Shown on the login popup as the reward for signing in; updated from the server config.
     */
    int socialSignInBonusCoin = 100000;


    /**
     * Inactivity limits taken from Remote Config and persisted with the other settings.
     */
    int user_unresponsive_count_limit = 2;
    int user_kick_out_limit = 3;
    int user_auto_play_limit = 10;

    int onlineAdFrequency = 3;


    /**
     * Set when leaving for an offline, practice or Bluetooth game; onResume consumes it to try one
     * interstitial on return, while the online, login and force-update flows clear it.
     */
    boolean showHomeReturnAd = false;
    /**
     * Set by onRewarded and read when the video closes; coins are credited only if it was set by
     * then.
     */
    boolean isRewarded = false;
    int USER_PROFILE_SHOWING_ANIMATION_TIME = 300;


    // For ActivityForResult Request Code
    final int USER_PROFILE = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so they must
     * stay distinct from each other and from the 0 that callers of showCommonAlert pass.
     */
    final int SETTING = 200;
    final int ONLINE_ACTIVITY = 3;
    final int HELP = 400;
    final int LEADER_BOARD = 401;
    final int FREE_COIN = 5;
    final int RATE = 6;
    final int FORCE_UPDATE = 7;
    final int CUSTOM_AD = 8;
    final int CUSTOM_REMOTE_AD = 9;
    final int DAILY_BONUS = 10;
    final int LOGIN_OPTION = 11;
    final int TABLE_PRIZE_OPTION = 12;
    final int WEEKLY_BONUS = 13;


    final String TAG = "GameDebug";

    // For Login and SignIn
    final int OFFLINE = 0;
    /**
     * Values for playingModeClicked and the playingMode extra; ONLINE and PRIVATE_TABLE decide
     * where showTablePrizeSelectionView and goOnlineActivity send the user.
     */
    final int ONLINE = 1;
    final int BLUETOOTH = 2;
    final int PRIVATE_TABLE = 3;
    int playingModeClicked;
    /**
     * Compared with AuthClient.getAuthMethod() and saved under authMethod, so they must equal the
     * values AuthClient reports; a stored 0 means no earlier login, so onCreate skips auto-login
     * and callLoginOnButtonClicked treats it as guest.
     */
    final int GUEST_LOGIN = 1;
    final int FB_LOGIN = 2;
    MultiplayerClient multiplayerClient;

    /**
     * Login method restored from the authMethod preference and used once in onCreate to choose the
     * automatic login.
     */
    int lastLoginType = 0;
    /**
     * Per activity instance: a guest sees the login popup once before their first online or
     * private-table entry, after which those buttons go straight to callLoginOnButtonClicked.
     */
    boolean isLoginAlertShowed = false;


    boolean isFirstTimePlaying = true;
    /**
     * Raised only on a fresh install; lets callFireBaseAfterSomeDelay show its offline alert once,
     * after which it clears itself.
     */
    boolean isFirstTimeFireBaseCalling = false;
    boolean isFirstTimeSignInCalling = false;

    /**
     * isFireBaseDataLoaded turns true after a successful fetch; until then the connectivity
     * receiver retries the fetch and counts those retries in fireBaseCalledAfterConnectedInternet.
     */
    boolean isFireBaseDataLoaded = false;
    int fireBaseCalledAfterConnectedInternet = 0;
    int signInCallAfterConnectInternet = 0;

    /**
     * On a fresh install both names are set to the same random three-letter name and saved.
     */
    String playerName = "";
    String randomPlayerName = "";


    FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Shared main-thread handler; showNotification schedules its banner hide here.
     */
    final Handler handler = new Handler();
    /**
     * Single listener attached to the rewarded ad in initializeRewardVideoAd; it refreshes the
     * free-chips button and handles crediting and reloading after a video.
     */
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("GameDebug", "onRewarded Video Ad Loaded");

            // Swaps the loading image set by showRewardVideoAd back to the normal free-chips
            // image; freeChipsBtn is looked up in updateButtonUI, which onCreate runs before the
            // ad is initialized.
            freeChipsBtn.setImageResource(R.drawable.home_free_chips);

        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Closing the video ends the overlay started by freeChipsBtnClicked and
            // showRewardVideoAd, so popups and alerts may open again.
            isPopupActive = false;
            isInterstitialActive = false;

            Log.d("GameDebug", "onRewardedVideoAdClosed");


            // Without a reward only a reload is needed; with one, the credit is posted 500 ms
            // later and the flag is cleared straight away so a later close cannot pay a second
            // time.
            if (!isRewarded)
                loadRewardVideoAd();
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tops a poor player up to the cheapest table: with 1000 coins,
                        // minTablePrize 5000 and freeVideoCoin 2000 the credit is 5000; with 6000
                        // coins it is 2000. freeChipsBtnClicked uses the same rule for the amount
                        // it advertises.
                        if (USER_CURRENT_COIN < minTablePrize && minTablePrize > freeVideoCoin)
                            addUserCoinToServer(minTablePrize);
                        else
                            addUserCoinToServer(freeVideoCoin);
                    }
                }, 500);

                isRewarded = false;
                loadRewardVideoAd();
            }


            // After a video closes, a player who has not chosen Rate Now gets the rating popup 200
            // ms later; rateUsBtnClicked still skips it while a popup or ad is active.
            SharedPreferences mPrefs = getSharedPreferences("enter", 0);
            boolean isRated = mPrefs.getBoolean("isRated", false);
            Log.d("GameDebug", "isRated:" + isRated);

            if (!isRated)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rateUsBtnClicked(null);
                    }
                }, 200);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only records the reward; crediting waits for onRewardedVideoAdClosed.
            isRewarded = true;
            Log.d("GameDebug", "onRewarded");

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

        }
    };
    /**
     * Character codes that getGeneratedPackName joins into a package name; onCreate,
     * onActivityResult and the ad methods do their work only when that name equals
     * getPackageName().
     */
    private int packNameArray[] = {99, 111, 109, 46, 107, 97, 109, 97, 108, 46, 104, 97, 122, 97, 114, 105};

    /**
     * Appends one character per code and rebuilds the string on every call; nothing is cached.
     */
    private String getGeneratedPackName() {
        String packName = "";
        for (int i : packNameArray) {
            packName = packName + Character.toString((char) i);
        }
        return packName;
    }

    /**
     * Forwards each result to the Facebook callback manager first so a Facebook login started by
     * AuthClient can finish, then dispatches popup results by request code. Popups return the
     * user's choice in the buttonPassed extra: 2 triggers the main action (watch, rate, update,
     * open the promoted app), and in the login popup 2 picks Facebook and 1 guest.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (AuthClient.getClient().callbackManager != null)
            AuthClient.getClient().callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        // Dispatch, including clearing isPopupActive, happens only when the package check passes.
        if (getPackageName().equals(getGeneratedPackName())) {
            isPopupActive = false;
            if (requestCode == SETTING) {
                hideAlertBlur();
            } else if (requestCode == DAILY_BONUS) {
                hideAlertBlur();

            } else if (requestCode == WEEKLY_BONUS) {
                hideAlertBlur();


            } else if (requestCode == TABLE_PRIZE_OPTION) {
                hideAlertBlur();

                // A negative tableSelected means the picker closed without a choice; otherwise the
                // choice is saved, becomes onlineTableId, and goOnlineActivity starts the game if
                // the player has enough chips.
                int tableSelected = data.getExtras().getInt("tableSelected");
                if (tableSelected >= 0) {
                    USER_CURRENT_TABLE_SELECTION = tableSelected;
                    SharedPreferences mPrefs = getSharedPreferences("enter", 0);
                    SharedPreferences.Editor prefsEditor = mPrefs.edit();


                    prefsEditor.putInt("USER_CURRENT_TABLE_SELECTION", USER_CURRENT_TABLE_SELECTION);
                    prefsEditor.commit();
                    onlineTableId = tableSelected;
                    goOnlineActivity();
                }
            } else if (requestCode == LOGIN_OPTION) {
                hideAlertBlur();

                int buttonPassed = data.getExtras().getInt("buttonPassed");

                Log.d("TAG", "buttonPassed:" + buttonPassed);
                // The 500 ms delay postpones the table picker that a successful login opens
                // through showTablePrizeSelectionView.
                if (buttonPassed == 2) {

                    TABLE_PRIZE_SHOWING_DELAY = 500;
                    callLoginOnOptionClicked(FB_LOGIN);

                } else if (buttonPassed == 1) {
                    TABLE_PRIZE_SHOWING_DELAY = 500;
                    callLoginOnOptionClicked(GUEST_LOGIN);

                }


            } else if (requestCode == HELP) {
                hideAlertBlur();


            } else if (requestCode == LEADER_BOARD) {
                hideAlertBlur();


            } else if (resultCode == 1) {
                hideAlertBlur();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                    }
                }, 200);
            } else if (requestCode == ONLINE_ACTIVITY) {
                Log.d(TAG, "requestCode == ONLINE_ACTIVITY");

                // The game activity reports an inactivity kick through the showKickedOutAlert
                // extra; the alert opens through showCommonAlert with request code 0.
                Bundle extra = data.getExtras();
                boolean showKickedOutAlert = extra.getBoolean("showKickedOutAlert");
                if (showKickedOutAlert) {
                    String message = "You have been removed from the table because you were not active.";
                    showCommonAlert("Sorry", message, 0);
                }
            } else if (requestCode == FREE_COIN) {
                hideAlertBlur();
                int buttonPassed = data.getExtras().getInt("buttonPassed");
                // The video plays only if it is still loaded when the popup returns; otherwise
                // nothing happens and the user can tap again.
                if (buttonPassed == 2) {
                    if (rewardedVideoAd.isLoaded())
                        showRewardVideoAd();
                }

            } else if (requestCode == RATE) {
                hideAlertBlur();
                int buttonPassed = data.getExtras().getInt("buttonPassed");

                // Rate Now records isRated, which stops the automatic prompt after videos, then
                // opens the store app and falls back to the web store page when no activity
                // handles the market URI.
                if (buttonPassed == 2) {
                    FlurryAgent.logEvent("Rate Now Clicked From Home");
                    SharedPreferences mPrefs = getSharedPreferences("enter", 0);
                    SharedPreferences.Editor prefsEditor = mPrefs.edit();

                    prefsEditor.putBoolean("isRated", true);
                    prefsEditor.commit();


                    Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                    }

                } else
                    FlurryAgent.logEvent("Rate Later Clicked From Home");

            } else if (requestCode == FORCE_UPDATE) {
                hideAlertBlur();
                int buttonPassed = data.getExtras().getInt("buttonPassed");
                // Same store launch as rating but nothing is recorded, so the update popup returns
                // on the next blocked entry while the switch stays on.
                if (buttonPassed == 2) {
                    FlurryAgent.logEvent("Update Now Clicked From Home");

                    Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                    }

                } else
                    FlurryAgent.logEvent("Update Later Clicked From Home");


            } else if (requestCode == CUSTOM_AD) {
                hideAlertBlur();
                int buttonPassed = data.getExtras().getInt("buttonPassed");
                // Opens the promoted app if it is installed, passing isOpenFromOtherApp, otherwise
                // its store page; this branch uses a fixed package name, while CUSTOM_REMOTE_AD
                // below uses newGamePackageName from Remote Config.
                if (buttonPassed == 2) {
                    FlurryAgent.logEvent("Custom ad download Clicked From Home");
                    String packageName = "com.aldeto.twentynine";
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        launchIntent.putExtra("isOpenFromOtherApp", true);
                        startActivity(launchIntent);
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                } else
                    FlurryAgent.logEvent("Custom ad Later Clicked From Home");


            } else if (requestCode == CUSTOM_REMOTE_AD) {
                hideAlertBlur();
                int buttonPassed = data.getExtras().getInt("buttonPassed");
                if (buttonPassed == 2) {
                    FlurryAgent.logEvent("Custom remote ad download Clicked From Home");
                    // Same install-or-store choice as above, driven by the configurable package
                    // name.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(newGamePackageName);
                    if (launchIntent != null) {
                        launchIntent.putExtra("isOpenFromOtherApp", true);
                        startActivity(launchIntent);
                    } else {
                        Uri uri = Uri.parse("market://details?id=" + newGamePackageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + newGamePackageName)));
                        }
                    }
                } else
                    FlurryAgent.logEvent("Custom remote ad Later Clicked From Home");

            }

        }
    }


    /**
     * Turns a count into Base64 of its AES cipher text using the key from generateKey. For 5000
     * the four bytes of "5000" pad to one 16-byte block, which Base64 renders as 24 characters. If
     * encryption throws, the plain decimal string is stored instead, and getDecryptedInt still
     * reads that through its fallback.
     */
    String getEncryptedInt(int value) {
        String encryptedText;
        try {
            byte[] encryptedBytes = encryptMsg(String.valueOf(value), HomeActivity.generateKey());
            encryptedText = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            encryptedText = String.valueOf(value);
        }
        return encryptedText;
    }

    /**
     * Reverses getEncryptedInt: Base64 decode, AES decrypt, parse. If any step throws, the stored
     * text is parsed as a plain decimal, matching the encryption fallback; text that is neither
     * makes this fallback throw NumberFormatException.
     */
    int getDecryptedInt(String value) {
        int decryptedInt;
        try {
            String decryptedText = decryptMsg(Base64.decode(value, Base64.DEFAULT), HomeActivity.generateKey());
            decryptedInt = Integer.parseInt(decryptedText);
        } catch (Exception e) {
            decryptedInt = Integer.parseInt(value);
        }
        return decryptedInt;
    }

    /**
     * Wraps the bytes of NativeCaller.dynamickey() as an AES key on every call; the same string
     * must come back on each run, or mirrors written earlier stop decrypting and getDecryptedInt
     * falls back to parsing.
     */
    public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKey secret = new SecretKeySpec(NativeCaller.dynamickey().getBytes(), "AES");
        return secret;
    }

    public static byte[] encryptMsg(String message, SecretKey secret)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidParameterSpecException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        // ECB with PKCS5 padding and no IV, so a given count and key give the same text each time;
        // a decimal int is at most 11 bytes and so fits a single block.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);

        return cipher.doFinal(message.getBytes("UTF-8"));
    }



    // Decryption
    public static String decryptMsg(byte[] cipherText, SecretKey secret)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidParameterSpecException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, UnsupportedEncodingException {

        // Must use the same transformation as encryptMsg; a wrong key or damaged text usually
        // fails the padding check and throws, which getDecryptedInt catches.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }


    /**
     * Does nothing while an ad is showing. resultCode doubles as the request code, so callers
     * passing 0 get their result back with request code 0, which matches none of the named
     * request-code branches.
     */
    void showCommonAlert(String title, String message, int resultCode) {
        if (!isInterstitialActive) {
            Intent i = new Intent(this, CommonAlertActivity.class);
            i.putExtra("message", message);
            i.putExtra("title", title);
            i.putExtra("resultCode", resultCode);
            startActivityForResult(i, resultCode);
        }
    }

    /**
     * Setup order matters: preferences load before the coin label and updateButtonUI read them,
     * updateButtonUI looks up the buttons before the rewarded listener can touch freeChipsBtn, and
     * socket events are subscribed before callLogin may connect, so onConnect sees the queued
     * login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // When the native check or the package comparison fails, nothing below runs, not even
        // setContentView.
        boolean isValid = NativeCaller.b();
        Log.d(TAG, "NativeCaller.b()" + isValid);
        if (isValid && getPackageName().equals(getGeneratedPackName())) {
            setContentView(R.layout.activity_home);
            progressHud_waiting_handler = new Handler();
            progressHud = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .bgAlpha(0)
                    .text("")
                    .fadeColor(Color.DKGRAY).build();

            imgBgBlur2 = (ImageView) findViewById(R.id.imgBgBlur2);
            imgBgBlur2.setVisibility(View.GONE);

            SoundPlayer.initSounds(this);

            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.setLogEnabled(false);

            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // The network country code is only sent to analytics as part of the launch event name.
            String iso = TelephonyMgr.getNetworkCountryIso();

            FlurryAgent.logEvent("launched From NetworkCountryIso:" + iso);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            fdensity = metrics.density;


            // Overrides the field's initial 8; checkForceUpdate compares the configured
            // updatedVersionCode against this value.
            currentVersionCode = 30;
            Log.d(TAG, "currentVersionCode:" + currentVersionCode);
            getValueFromSharePreference();

            ImageView chipsImage = (ImageView) findViewById(R.id.chipsImage);
            chipsImage.setVisibility(View.VISIBLE);

            //Code for Setup textview
            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
            userChipsText.setVisibility(View.VISIBLE);
            // Shows the restored balance; onResume and login reload it from preferences later.
            userChipsText.setText("" + getCoinTextOfAmount(USER_CURRENT_COIN));
            if (getPackageName().equals(getGeneratedPackName())) {
                updateButtonUI();


                // Defaults from R.xml.firebasedata answer the getters until a fetch is activated;
                // the first fetch is posted 500 ms after creation.
                mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                mFirebaseRemoteConfig.setDefaults(R.xml.firebasedata);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callFireBaseAfterSomeDelay();

                    }
                }, 500);
            }

            Log.d(TAG, "playerName:" + playerName);

            noInternetView = (RelativeLayout) findViewById(R.id.noInternetView);
            notificationText = (TextView) findViewById(R.id.notificationText);

            Display display = getWindowManager().getDefaultDisplay();
            Point mainViewSize = new Point();
            display.getSize(mainViewSize);
            float density = metrics.density;


            // The close listener clears isInterstitialActive so alerts can show again and starts
            // loading the next interstitial.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(NativeCaller.abc(HOME_INTERSTITIAL));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    isInterstitialActive = false;
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
            initializeRewardVideoAd(this);

            initAllCardBitmap();

            final MainApplication application = (MainApplication) getApplication();

            // AuthClient is a shared singleton, so it is initialised only when no earlier activity
            // has done so.
            if (!AuthClient.getClient().isInitialized())
                AuthClient.getClient().init((MainApplication) getApplication());
            // Listeners go on the application's shared socket and are removed in onDestroy.
            subscribeToSocketSystemEvents(application.getSocket());
            Log.d("TAG", "lastLoginType:" + lastLoginType);
            // Automatic login with the method onAuthSuccess saved last time; a stored 0 skips it,
            // and without a network nothing is attempted until a button is pressed.
            if (isNetworkConnected()) {
                if (lastLoginType == FB_LOGIN)
                    callLogin(FB_LOGIN);
                else if (lastLoginType == GUEST_LOGIN)
                    callLogin(GUEST_LOGIN);
            }
            // setUserId takes the id AuthClient holds at this point, before the login started
            // above has necessarily finished.
            multiplayerClient = new MultiplayerClient((MainApplication) getApplication(), false);
            multiplayerClient.setUserId(AuthClient.getClient().getUserId());
            loadCountryJSON();
        }
    }

    /**
     * Static map from ISO country code to country name; put replaces by key, so recreating the
     * activity refills the same entries instead of adding more.
     */
    public static HashMap<String, String> hashMapCountry = new HashMap<String, String>();


    /**
     * Expects a top-level object whose Wrapper array holds Code and Name pairs; a JSONException
     * ends the loop and keeps the entries read so far.
     */
    void loadCountryJSON() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("Wrapper");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String IsoCode = jo_inside.getString("Code");
                String countryName = jo_inside.getString("Name");
                hashMapCountry.put(IsoCode, countryName);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; an
     * IOException is logged and null is returned.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("countryISO.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Static list of card images in card-value order: initAllCardBitmap adds c1 first, so index 0
     * holds value 1 and index 53 holds value 54.
     */
    public static ArrayList<Bitmap> AllCardBitmap = new ArrayList<Bitmap>();

    /**
     * Decodes 54 card drawables and the ring image up front on the main thread during onCreate.
     */
    void initAllCardBitmap() {
        Log.d(TAG, "initAllCardBitmap Home");
        for (int i = 1; i <= 54; i++)
            AllCardBitmap.add(cardBitmapFromValue(i));

        ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring);
    }

    /**
     * Looks up the drawable named "c" plus the value, e.g. 7 gives c7, in this app's package.
     */
    Bitmap cardBitmapFromValue(int value) {
        String name = "c" + String.valueOf(value);
        int resourceId = getResourceId(name, "drawable", "com.aldeto.hazari");
        return BitmapFactory.decodeResource(getResources(), resourceId);
    }

    /**
     * getIdentifier reports a missing name as 0; -1 comes back only if the lookup itself throws.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Below 1000 the number is printed as is; otherwise exp is the whole part of log base 1000,
     * the value is divided by 1000^exp and given the matching suffix from KMBTPE. Example: 2500000
     * gives a ratio of about 2.13, so exp 2, value 2.5 and suffix M, printed as 2.50M; 1500 prints
     * as 1.50K.
     */
    String getCoinTextOfAmount(int coinValue) {

        String text;
        if (coinValue < 1000) {
            text = "" + coinValue;
        } else {
            int exp = (int) (Math.log(coinValue) / Math.log(1000));
            text = String.format("%.2f%c",
                    coinValue / Math.pow(1000, exp),
                    "KMBTPE".charAt(exp - 1));

        }
        return text;
    }

    /**
     * Same scaling with no decimals, rounding half up as Java's Formatter does: 1500 becomes 2K
     * and 2500000 becomes 3M.
     */
    String getIntCoinTextOfAmount(int coinValue) {

        String text;
        if (coinValue < 1000) {
            text = "" + coinValue;
        } else {
            int exp = (int) (Math.log(coinValue) / Math.log(1000));
            text = String.format("%.0f%c",
                    coinValue / Math.pow(1000, exp),
                    "KMBTPE".charAt(exp - 1));

        }
        return text;
    }

    /**
     * Created anew on each onStart and unregistered in onStop.
     */
    BroadcastReceiver connectionBroadcastReceiver;


    /**
     * Registers for connectivity broadcasts only while the activity is started, since onStart
     * calls this and onStop unregisters it.
     */
    private void initNetworkStatusUpdate() {
        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "Network connectivity change");
                if (intent.getExtras() != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    // On a connection, retries the Remote Config fetch after 500 ms while it has
                    // not yet succeeded and fewer than 2 retries have run, and starts loading a
                    // rewarded video if none is ready.
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                        Log.i(TAG, "Network " + networkInfo.getTypeName() + " connected");
                        if (!isFireBaseDataLoaded && fireBaseCalledAfterConnectedInternet < 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fireBaseCalledAfterConnectedInternet++;
                                    callFireBaseAfterSomeDelay();
                                }
                            }, 500);
                        }
                        if (!rewardedVideoAd.isLoaded())
                            loadRewardVideoAd();


                    } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                        Log.d(TAG, "There's no network connectivity");
                    }
                }
            }

        };
        if (connectionBroadcastReceiver != null)
            registerReceiver(connectionBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    /**
     * Fetches Remote Config, copies a subset of keys into fields, persists them and refreshes the
     * buttons. It runs 500 ms after onCreate and from the connectivity receiver; once
     * isFireBaseDataLoaded is true the receiver stops calling it.
     */
    void callFireBaseAfterSomeDelay() {
        Log.d(TAG, "callFireBaseAfterSomeDelay");
        // Internet Connection check. Controlling
        if (isFirstTimeFireBaseCalling && !isFireBaseDataLoaded) {
            // Cleared before the connectivity test, so the offline alert below appears at most
            // once on a fresh install even though later retries pass through here.
            isFirstTimeFireBaseCalling = false;

            if (!isNetworkConnected())

            {
                // A player with 0 coins is told to sign in, in line with onAuthSuccess taking the
                // balance from the server profile.
                if (USER_CURRENT_COIN == 0) {
                    showCommonAlert("No Internet Connection", "Please Sign in to get initial free Coin.", 0);

                } else
                    showCommonAlert("No Internet Connection", "Please connect Internet to get all features.", 0);
                return;
            }
        }

        // A cache expiration of zero treats any previously fetched config as expired.
        mFirebaseRemoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull final Task<Void> task) {
                // activateFetched makes the fetched values visible to the getters below; without
                // it they keep returning the defaults or an earlier activated set.
                if (task.isSuccessful()) {
                    isFireBaseDataLoaded = true;
                    mFirebaseRemoteConfig.activateFetched();
                    Log.d(TAG, "onlineGameLength:" + mFirebaseRemoteConfig.getLong("onlineGameLength"));
                    Log.d(TAG, "privateTableGameLength:" + mFirebaseRemoteConfig.getLong("privateTableGameLength"));
                    Log.d(TAG, "blueToothGameLength:" + mFirebaseRemoteConfig.getLong("blueToothGameLength"));
                    Log.d(TAG, "onlinePracticePlayingTimeDelay:" + mFirebaseRemoteConfig.getLong("onlinePracticePlayingTimeDelay"));
                    Log.d(TAG, "playingTimeDelay:" + mFirebaseRemoteConfig.getLong("playingTimeDelay"));
                    Log.d(TAG, "playingWaitingTimeDelay:" + mFirebaseRemoteConfig.getLong("playingWaitingTimeDelay"));
                    Log.d(TAG, "bluetoothPlayingTimeDelay:" + mFirebaseRemoteConfig.getLong("bluetoothPlayingTimeDelay"));
                    Log.d(TAG, "bluetoothPlayingWaitingTimeDelay:" + mFirebaseRemoteConfig.getLong("bluetoothPlayingWaitingTimeDelay"));
                    Log.d(TAG, "privatePlayingTimeDelay:" + mFirebaseRemoteConfig.getLong("privatePlayingTimeDelay"));
                    Log.d(TAG, "privatePlayingWaitingTimeDelay:" + mFirebaseRemoteConfig.getLong("privatePlayingWaitingTimeDelay"));

                    Log.d(TAG, "user_unresponsive_count_limit:" + mFirebaseRemoteConfig.getLong("user_unresponsive_count_limit"));
                    Log.d(TAG, "user_kick_out_limit:" + mFirebaseRemoteConfig.getLong("user_kick_out_limit"));
                    Log.d(TAG, "user_auto_play_limit:" + mFirebaseRemoteConfig.getLong("user_auto_play_limit"));

                    Log.d(TAG, "onlineAdFrequency:" + mFirebaseRemoteConfig.getLong("onlineAdFrequency"));
                    Log.d(TAG, "tablePrize:" + mFirebaseRemoteConfig.getLong("tablePrize"));
                    Log.d(TAG, "onlinePracticeTablePrize:" + mFirebaseRemoteConfig.getLong("onlinePracticeTablePrize"));
                    Log.d(TAG, "freeVideoCoin:" + mFirebaseRemoteConfig.getLong("freeVideoCoin"));
                    Log.d(TAG, "noOfDynamicTablePrizeNew:" + mFirebaseRemoteConfig.getLong("noOfDynamicTablePrizeNew"));
                    Log.d(TAG, "updatedVersionCode:" + mFirebaseRemoteConfig.getLong("updatedVersionCode"));
                    Log.d(TAG, "noOfFeature:" + mFirebaseRemoteConfig.getLong("noOfFeature"));
                    Log.d(TAG, "minOnlinePlayer:" + mFirebaseRemoteConfig.getLong("minOnlinePlayer"));
                    Log.d(TAG, "isOnlineBannerOn:" + mFirebaseRemoteConfig.getBoolean("isOnlineBannerOn"));

                    Log.d(TAG, "isBlueToothOn:" + mFirebaseRemoteConfig.getBoolean("isBlueToothOn"));
                    Log.d(TAG, "isPrivateTableOn:" + mFirebaseRemoteConfig.getBoolean("isPrivateTableOn"));
                    Log.d(TAG, "isOnlineOn:" + mFirebaseRemoteConfig.getBoolean("isOnlineOn"));
                    Log.d(TAG, "isOnlinePracticeOn:" + mFirebaseRemoteConfig.getBoolean("isOnlinePracticeOn"));
                    Log.d(TAG, "isOfflineOn:" + mFirebaseRemoteConfig.getBoolean("isOfflineOn"));
                    Log.d(TAG, "showCustomAd:" + mFirebaseRemoteConfig.getBoolean("showCustomAd"));

                    Log.d(TAG, "showNewGameButton:" + mFirebaseRemoteConfig.getBoolean("showNewGameButton"));
                    Log.d(TAG, "newGamePromoBgUrl:" + mFirebaseRemoteConfig.getString("newGamePromoBgUrl"));
                    Log.d(TAG, "newGamePackageName:" + mFirebaseRemoteConfig.getString("newGamePackageName"));
                    Log.d(TAG, "openDirectRewardedVideo:" + mFirebaseRemoteConfig.getBoolean("openDirectRewardedVideo"));
                    Log.d(TAG, "shouldMakeBlurImage:" + mFirebaseRemoteConfig.getBoolean("shouldMakeBlurImage"));


                    Log.d(TAG, "showOnlineAd:" + mFirebaseRemoteConfig.getBoolean("showOnlineAd"));
                    Log.d(TAG, "showPrivateTableAd:" + mFirebaseRemoteConfig.getBoolean("showPrivateTableAd"));
                    Log.d(TAG, "isCoinFunctionOn:" + mFirebaseRemoteConfig.getBoolean("isCoinFunctionOn"));
                    Log.d(TAG, "isForceUpdateOn:" + mFirebaseRemoteConfig.getBoolean("isForceUpdateOn"));


                    // Only these keys are copied; noOfFeature and the online and private game
                    // lengths, non-Bluetooth delays, tablePrize and freeVideoCoin logged above are
                    // left to onConnect or not used.
                    showOnlineAd = mFirebaseRemoteConfig.getBoolean("showOnlineAd");
                    showPrivateTableAd = mFirebaseRemoteConfig.getBoolean("showPrivateTableAd");
                    isCoinFunctionOn = mFirebaseRemoteConfig.getBoolean("isCoinFunctionOn");
                    isForceUpdateOn = mFirebaseRemoteConfig.getBoolean("isForceUpdateOn");
                    // minOnlinePlayer fills noOfPlayer, which is persisted under the key
                    // noOfPlayer.
                    noOfPlayer = (int) mFirebaseRemoteConfig.getLong("minOnlinePlayer");
                    isOnlineBannerOn = mFirebaseRemoteConfig.getBoolean("isOnlineBannerOn");

                    isBlueToothOn = mFirebaseRemoteConfig.getBoolean("isBlueToothOn");
                    isPrivateTableOn = mFirebaseRemoteConfig.getBoolean("isPrivateTableOn");
                    isOnlineOn = mFirebaseRemoteConfig.getBoolean("isOnlineOn");
                    isOnlinePracticeOn = mFirebaseRemoteConfig.getBoolean("isOnlinePracticeOn");
                    isOfflineOn = mFirebaseRemoteConfig.getBoolean("isOfflineOn");
                    showCustomAd = mFirebaseRemoteConfig.getBoolean("showCustomAd");

                    openDirectRewardedVideo = mFirebaseRemoteConfig.getBoolean("openDirectRewardedVideo");
                    shouldMakeBlurImage = mFirebaseRemoteConfig.getBoolean("shouldMakeBlurImage");


                    blueToothGameLength = (int) mFirebaseRemoteConfig.getLong("blueToothGameLength");


                    onlinePracticePlayingTimeDelay = (int) mFirebaseRemoteConfig.getLong("onlinePracticePlayingTimeDelay");

                    bluetoothPlayingTimeDelay = (int) mFirebaseRemoteConfig.getLong("bluetoothPlayingTimeDelay");
                    bluetoothPlayingWaitingTimeDelay = (int) mFirebaseRemoteConfig.getLong("bluetoothPlayingWaitingTimeDelay");

                    user_unresponsive_count_limit = (int) mFirebaseRemoteConfig.getLong("user_unresponsive_count_limit");
                    user_kick_out_limit = (int) mFirebaseRemoteConfig.getLong("user_kick_out_limit");
                    user_auto_play_limit = (int) mFirebaseRemoteConfig.getLong("user_auto_play_limit");

                    onlineAdFrequency = (int) mFirebaseRemoteConfig.getLong("onlineAdFrequency");


                    onlinePracticeTablePrize = (int) mFirebaseRemoteConfig.getLong("onlinePracticeTablePrize");
                    noOfDynamicTablePrizeNew = (int) mFirebaseRemoteConfig.getLong("noOfDynamicTablePrizeNew");

                    // onConnect also sets updatedVersionCode and isForceUpdateOn, so the
                    // force-update decision follows whichever reply was handled last.
                    updatedVersionCode = (int) mFirebaseRemoteConfig.getLong("updatedVersionCode");
                    showNewGameButton = mFirebaseRemoteConfig.getBoolean("showNewGameButton");

                    newGamePromoBgUrl = mFirebaseRemoteConfig.getString("newGamePromoBgUrl");
                    newGamePackageName = mFirebaseRemoteConfig.getString("newGamePackageName");


                    // Persisting before the button refresh lets a later start without network show
                    // the same switches.
                    updateFireBaseDataToSharePreference();
                    updateButtonUI();

                } else {
                    Log.d(TAG, "FirebaseRemoteConfig is unSuccessful");
                }
            }
        });


    }

    /**
     * Applies the switches to the home buttons: disabled online, practice, private and Bluetooth
     * modes show a coming-soon image but stay clickable, and their click handlers check the same
     * flags; the offline button and the custom ad button are hidden instead.
     */
    void updateButtonUI() {

        // The promo button is decided asynchronously: downloadPromotionalBg reveals it once an
        // image exists, while the else branch hides it.
        if (showNewGameButton && newGamePromoBgUrl != null)
            downloadPromotionalBg();
        else {
            ImageButton customRemoteAdBtn = (ImageButton) findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.INVISIBLE);
        }


        // UI update operation
        twentyNineBtn = (ImageButton) findViewById(R.id.twentyNineBtn);
        rateUsBtn = (ImageButton) findViewById(R.id.rateUsBtn);
        bluetoothBtn = (ImageButton) findViewById(R.id.bluetoothBtn);
        privateRoomBtn = (ImageButton) findViewById(R.id.privateRoomBtn);
        onlineBtn = (ImageButton) findViewById(R.id.onlineBtn);
        offlineBtn = (ImageButton) findViewById(R.id.offlineBtn);
        onlinePracticeBtn = (ImageButton) findViewById(R.id.onlinePracticeBtn);
        freeChipsBtn = (ImageButton) findViewById(R.id.freeChipsBtn);
        fbLoginOutBtn = (ImageButton) findViewById(R.id.fbLoginOutBtn);


        if (!isOfflineOn) {
            offlineBtn.setVisibility(View.INVISIBLE);
        } else {
            offlineBtn.setVisibility(View.VISIBLE);
        }

        if (showCustomAd) {
            twentyNineBtn.setVisibility(View.VISIBLE);

        } else {
            twentyNineBtn.setVisibility(View.GONE);

        }


        if (!isBlueToothOn) {
            bluetoothBtn.setImageResource(R.drawable.coming_soon);
        } else {
            bluetoothBtn.setImageResource(R.drawable.home_bluetooth);
        }

        if (!isPrivateTableOn) {
            privateRoomBtn.setImageResource(R.drawable.coming_soon);
        } else {
            privateRoomBtn.setImageResource(R.drawable.home_private_table);

        }

        if (!isOnlineOn) {
            onlineBtn.setImageResource(R.drawable.coming_soon);
        } else {
            onlineBtn.setImageResource(R.drawable.home_online);

        }

        if (!isOnlinePracticeOn) {
            onlinePracticeBtn.setImageResource(R.drawable.coming_soon);
        } else {
            onlinePracticeBtn.setImageResource(R.drawable.online_practise);

        }


    }

    /**
     * Assigned in updateButtonUI and null until it first runs.
     */
    ImageButton twentyNineBtn;
    ImageButton rateUsBtn;
    ImageButton bluetoothBtn;
    ImageButton privateRoomBtn;
    ImageButton onlineBtn;
    ImageButton offlineBtn;
    ImageButton onlinePracticeBtn;

    ImageButton freeChipsBtn;

    /**
     * Gets the rewarded ad instance from MobileAds and attaches the listener above; the first load
     * is skipped when online play is switched off.
     */
    public void initializeRewardVideoAd(Context context) {
        if (getPackageName().equals(getGeneratedPackName())) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
            rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
            if (isOnlineOn) {
                loadRewardVideoAd();
                isRewardAdInitialized = true;
            }
        }

    }

    /**
     * Requests a new video unless one is already loaded or online is off; the listed device hashes
     * receive test ads. The ad unit id comes from NativeCaller.abc(HOME_REWARDED).
     */
    public void loadRewardVideoAd() {

        if (getPackageName().equals(getGeneratedPackName()) && isOnlineOn && !rewardedVideoAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();

            builder.addTestDevice("102B46F982C567331E8493ABB5CC86CA");
            builder.addTestDevice("071BC503D97942405C8ECF4DA131527A");
            builder.addTestDevice("4C96FF4DC9245651A5765B69643028C5");
            builder.addTestDevice("95F5ED35F0EEDC25B55B2185742214B8");
            builder.addTestDevice("4F4398BA1BD2DA6E1055ED742774D132");
            builder.addTestDevice("2DDFCF8CA69FF0F44F5ABC430C6D478E");
            builder.addTestDevice("F54DE269D286CE36D14B9932BF5273DA");
            builder.addTestDevice("237AED3806528999627DF15068BBA475");
            builder.addTestDevice("5E5FDE3CF5B1087161004276B4649E47");
            builder.addTestDevice("90B953709FDDFD6CA9128C211FF37B48");
            builder.addTestDevice("892A4D4A6FEEC7321B35E40AC1FA9716");


            rewardedVideoAd.loadAd(NativeCaller.abc(HOME_REWARDED), builder.build());
        }
    }

    /**
     * Shows a loaded video, marks an ad as active so alerts wait, switches the button to its
     * loading image and blocks interstitials for 30 s through shouldShowNewAd.
     */
    public void showRewardVideoAd() {
        if (getPackageName().equals(getGeneratedPackName())) {
            if (rewardedVideoAd.isLoaded()) {
                shouldShowNewAd = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shouldShowNewAd = true;

                    }
                }, 30000);
                isInterstitialActive = true;
                rewardedVideoAd.show();
                freeChipsBtn.setImageResource(R.drawable.loading_ad);
            }
        }


    }

    /**
     * Restores state from the enter preference file in one pass and writes first-run markers and
     * corrected coin counts back in a single commit; on a fresh install the defaults here, not the
     * field initializers, apply.
     */
    void getValueFromSharePreference() {
        Log.i(TAG, "getValueFromSharePreference");

        // Getting and setting boolean value
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        isFirstTimePlaying = mPrefs.getBoolean("isFirstTimePlaying", true);
        // On a fresh install a random three-letter name is made, and the Firebase and sign-in
        // first-time flags are raised.
        if (isFirstTimePlaying) {
            isFirstTimeFireBaseCalling = true;
            isFirstTimeSignInCalling = true;
            randomPlayerName = randomPlayerName();
            playerName = randomPlayerName;
        }
        lastLoginType = mPrefs.getInt("authMethod", 0);
        Log.d("TAG", "lastLoginType From Share preference:" + lastLoginType);
        // Without saved prizes, 7 defaults are built as 50000 × (i + 1): 50000, 100000, up to
        // 350000.
        int tablePrizesSize = mPrefs.getInt("tablePrizesSize", 7);

        TABLE_PRIZES.clear();
        for (int i = 0; i < tablePrizesSize; i++) {
            int prize = mPrefs.getInt("tablePrize" + i, 50000 * (i + 1));
            TABLE_PRIZES.add(prize);
        }
        minTablePrize = mPrefs.getInt("minTablePrize", 5000);


        USER_CURRENT_TABLE_SELECTION = mPrefs.getInt("USER_CURRENT_TABLE_SELECTION", 1);
        USER_CURRENT_COIN = mPrefs.getInt("USER_CURRENT_COIN", 0);
        USER_PENDING_COIN = mPrefs.getInt("USER_PENDING_COIN", 0);

        USER_MAX_COIN = mPrefs.getInt("USER_MAX_COIN", 0);


        showOnlineAd = mPrefs.getBoolean("showOnlineAd", false);
        showPrivateTableAd = mPrefs.getBoolean("showPrivateTableAd", false);
        isCoinFunctionOn = mPrefs.getBoolean("isCoinFunctionOn", false);
        isForceUpdateOn = mPrefs.getBoolean("isForceUpdateOn", false);
        noOfPlayer = mPrefs.getInt("noOfPlayer", 1);

        isOnlineBannerOn = mPrefs.getBoolean("isOnlineBannerOn", true);
        isBlueToothOn = mPrefs.getBoolean("isBlueToothOn", true);
        isPrivateTableOn = mPrefs.getBoolean("isPrivateTableOn", true);
        isOnlineOn = mPrefs.getBoolean("isOnlineOn", true);
        isOnlinePracticeOn = mPrefs.getBoolean("isOnlinePracticeOn", true);
        isOfflineOn = mPrefs.getBoolean("isOfflineOn", true);
        showCustomAd = mPrefs.getBoolean("showCustomAd", true);
        showNewGameButton = mPrefs.getBoolean("showNewGameButton", false);
        newGamePromoBgUrl = mPrefs.getString("newGamePromoBgUrl", newGamePromoBgUrl);
        newGamePackageName = mPrefs.getString("newGamePackageName", newGamePackageName);


        openDirectRewardedVideo = mPrefs.getBoolean("openDirectRewardedVideo", false);
        shouldMakeBlurImage = mPrefs.getBoolean("shouldMakeBlurImage", false);

        onlineGameLength = mPrefs.getInt("onlineGameLength", 500);
        privateTableGameLength = mPrefs.getInt("privateTableGameLength", 1000);
        blueToothGameLength = mPrefs.getInt("blueToothGameLength", 1000);

        onlinePracticePlayingTimeDelay = mPrefs.getInt("onlinePracticePlayingTimeDelay", 150);

        playingTimeDelay = mPrefs.getInt("playingTimeDelay", 150);
        playingWaitingTimeDelay = mPrefs.getInt("playingWaitingTimeDelay", 180);

        bluetoothPlayingTimeDelay = mPrefs.getInt("bluetoothPlayingTimeDelay", 600);
        bluetoothPlayingWaitingTimeDelay = mPrefs.getInt("bluetoothPlayingWaitingTimeDelay", 630);

        privatePlayingTimeDelay = mPrefs.getInt("privatePlayingTimeDelay", 300);
        privatePlayingWaitingTimeDelay = mPrefs.getInt("privatePlayingWaitingTimeDelay", 330);

        socialSignInBonusCoin = mPrefs.getInt("socialSignInBonusCoin", 100000);


        user_unresponsive_count_limit = mPrefs.getInt("user_unresponsive_count_limit", 2);

        user_kick_out_limit = mPrefs.getInt("user_kick_out_limit", 3);
        user_auto_play_limit = mPrefs.getInt("user_auto_play_limit", 13);

        onlineAdFrequency = mPrefs.getInt("onlineAdFrequency", 3);
        tablePrize = mPrefs.getInt("tablePrize", 5000);
        onlinePracticeTablePrize = mPrefs.getInt("onlinePracticeTablePrize", 1000);
        freeVideoCoin = mPrefs.getInt("freeVideoCoin", 2000);
        noOfDynamicTablePrizeNew = mPrefs.getInt("noOfDynamicTablePrizeNew", 1);
        updatedVersionCode = mPrefs.getInt("updatedVersionCode", 28);


        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        if (isFirstTimePlaying) {
            prefsEditor.putBoolean("isFirstTimePlaying", false);
            prefsEditor.putString("playerName", playerName);
            prefsEditor.putString("randomPlayerName", randomPlayerName);
        }


        // The encrypted mirror wins when the two disagree: a plain 9000 with a mirror that
        // decrypts to 4000 gives 4000, which is written back to the plain key. A missing mirror
        // counts as 0, so a nonzero plain balance is then set to 0; negative results are also
        // clamped to 0.
        String decryptedCurrentCoinString = mPrefs.getString(CoinPreference, "");
        int decryptedCurrentCoin = 0;
        if (!decryptedCurrentCoinString.equals(""))
            decryptedCurrentCoin = getDecryptedInt(decryptedCurrentCoinString);
        Log.d(TAG, "decryptedCurrentCoin S:" + decryptedCurrentCoinString + " V:" + decryptedCurrentCoin);
        if (USER_CURRENT_COIN != decryptedCurrentCoin) {
            if (decryptedCurrentCoin >= 0)
                USER_CURRENT_COIN = decryptedCurrentCoin;
            else
                USER_CURRENT_COIN = 0;
            prefsEditor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        }


        // Pending coins follow the same reconcile-and-clamp rule as the current balance above.
        String decryptedPendingCoinString = mPrefs.getString(PendingCoinPreference, "");
        int decryptedPendingCoin = 0;
        if (!decryptedPendingCoinString.equals(""))
            decryptedPendingCoin = getDecryptedInt(decryptedPendingCoinString);

        Log.d(TAG, "decryptedPendingCoin S:" + decryptedPendingCoinString + " V:" + decryptedPendingCoin);
        if (USER_PENDING_COIN != decryptedPendingCoin) {
            if (decryptedPendingCoin >= 0)
                USER_PENDING_COIN = decryptedPendingCoin;
            else
                USER_PENDING_COIN = 0;
            prefsEditor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);
        }

        prefsEditor.commit();
    }

    /**
     * Writes the balance as a plain int and as the encrypted mirror under CoinPreference, raising
     * USER_MAX_COIN first; both must be written together or the next load takes the mirror's
     * value.
     */
    void updateUserCoinToSharePreference() {
        if (USER_MAX_COIN < USER_CURRENT_COIN)
            USER_MAX_COIN = USER_CURRENT_COIN;
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);
        String encryptedCurrentCoin = getEncryptedInt(USER_CURRENT_COIN);

        Log.d(TAG, "decryptedCurrentCoin:" + encryptedCurrentCoin);
        prefsEditor.putString(CoinPreference, encryptedCurrentCoin);
        prefsEditor.putInt("USER_MAX_COIN", USER_MAX_COIN);
        prefsEditor.commit();
    }

    /**
     * Persists the in-memory settings from both Remote Config and the server config, as onConnect
     * calls it too. Table prizes are stored as a count plus one key per index, the scheme
     * getValueFromSharePreference reads back.
     */
    void updateFireBaseDataToSharePreference() {
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();

        prefsEditor.putInt("noOfPlayer", noOfPlayer);

        prefsEditor.putInt("onlineGameLength", onlineGameLength);
        prefsEditor.putInt("privateTableGameLength", privateTableGameLength);
        prefsEditor.putInt("blueToothGameLength", blueToothGameLength);
        prefsEditor.putInt("onlinePracticePlayingTimeDelay", onlinePracticePlayingTimeDelay);
        prefsEditor.putInt("playingTimeDelay", playingTimeDelay);
        prefsEditor.putInt("playingWaitingTimeDelay", playingWaitingTimeDelay);
        prefsEditor.putInt("bluetoothPlayingTimeDelay", bluetoothPlayingTimeDelay);
        prefsEditor.putInt("bluetoothPlayingWaitingTimeDelay", bluetoothPlayingWaitingTimeDelay);
        prefsEditor.putInt("privatePlayingTimeDelay", privatePlayingTimeDelay);
        prefsEditor.putInt("privatePlayingWaitingTimeDelay", privatePlayingWaitingTimeDelay);
        prefsEditor.putInt("socialSignInBonusCoin", socialSignInBonusCoin);
        prefsEditor.putInt("user_unresponsive_count_limit", user_unresponsive_count_limit);
        prefsEditor.putInt("user_kick_out_limit", user_kick_out_limit);
        prefsEditor.putInt("user_auto_play_limit", user_auto_play_limit);

        prefsEditor.putInt("onlineAdFrequency", onlineAdFrequency);


        prefsEditor.putInt("tablePrize", tablePrize);
        prefsEditor.putInt("onlinePracticeTablePrize", onlinePracticeTablePrize);
        prefsEditor.putInt("freeVideoCoin", freeVideoCoin);
        prefsEditor.putInt("noOfDynamicTablePrizeNew", noOfDynamicTablePrizeNew);
        prefsEditor.putInt("updatedVersionCode", updatedVersionCode);


        prefsEditor.putBoolean("showOnlineAd", showOnlineAd);
        prefsEditor.putBoolean("showPrivateTableAd", showPrivateTableAd);
        prefsEditor.putBoolean("isCoinFunctionOn", isCoinFunctionOn);
        prefsEditor.putBoolean("isForceUpdateOn", isForceUpdateOn);

        prefsEditor.putBoolean("isOnlineBannerOn", isOnlineBannerOn);
        prefsEditor.putBoolean("isBlueToothOn", isBlueToothOn);
        prefsEditor.putBoolean("isPrivateTableOn", isPrivateTableOn);
        prefsEditor.putBoolean("isOnlineOn", isOnlineOn);
        prefsEditor.putBoolean("isOnlinePracticeOn", isOnlinePracticeOn);
        prefsEditor.putBoolean("isOfflineOn", isOfflineOn);
        prefsEditor.putBoolean("showCustomAd", showCustomAd);
        prefsEditor.putBoolean("openDirectRewardedVideo", openDirectRewardedVideo);
        prefsEditor.putBoolean("shouldMakeBlurImage", shouldMakeBlurImage);

        prefsEditor.putBoolean("showNewGameButton", showNewGameButton);

        prefsEditor.putString("newGamePromoBgUrl", newGamePromoBgUrl);
        prefsEditor.putString("newGamePackageName", newGamePackageName);


        // tablePrizeN keys beyond a smaller new count stay in the file but are ignored, because
        // the loader reads only tablePrizesSize entries.
        prefsEditor.putInt("tablePrizesSize", TABLE_PRIZES.size());
        for (int i = 0; i < TABLE_PRIZES.size(); i++)
            prefsEditor.putInt("tablePrize" + i, TABLE_PRIZES.get(i));
        prefsEditor.putInt("minTablePrize", minTablePrize);

        prefsEditor.commit();
    }

    /**
     * Builds three letters: the first upper case from code 65 upward, the next two lower case from
     * 97 upward, giving names like Kqd.
     */
    public String randomPlayerName() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = 3;
        char tempChar;
        for (int i = 0; i < randomLength; i++) {
            if (i == 0) {
                tempChar = (char) (generator.nextInt(25) + 65);
                randomStringBuilder.append(tempChar);
            } else {
                tempChar = (char) (generator.nextInt(25) + 97);
                randomStringBuilder.append(tempChar);
            }

        }
        return randomStringBuilder.toString();
    }

    // Button Click ------------------------------------------------------------------------------------------
    public void twentyNineBtnClicked(View view) {
        // Opens the custom ad popup, whose choice returns under CUSTOM_AD.
        if (!isPopupActive) {
            showAlertBlur();
            Intent i = new Intent(this, CustomAdActivity.class);
            i.putExtra("message", "To play online multiplayer please update this game to new version.");
            startActivityForResult(i, CUSTOM_AD);
            isPopupActive = true;
        }
    }

    /**
     * Also called with a null view by showInterstitialAd; unlike most popups here it neither
     * checks nor sets isPopupActive.
     */
    public void customRemoteAdBtnClicked(View view) {
        FlurryAgent.logEvent("Custom remote ad clicked");
        showAlertBlur();
        Intent i = new Intent(this, CustomAdActivityRemote.class);
        i.putExtra("message", "To play online multiplayer please update this game to new version.");
        startActivityForResult(i, CUSTOM_REMOTE_AD);

    }

    public void offlineOldBtnClicked(View view) {


        // Offline play needs no login or network; showHomeReturnAd lets onResume try an
        // interstitial when the player comes back.
        if (isOfflineOn && !isGameActivityActive) {
            FlurryAgent.logEvent("Offline Old Btn Clicked");
            showHomeReturnAd = true;

            Intent i = new Intent(this, MainActivity.class);
            isGameActivityActive = true;
            startActivity(i);


        }
    }

    /**
     * Starts the practice table with fixed extras, 3 players and room 696969, and with no login or
     * network check.
     */
    public void OnlinePracticeBtnClicked(View view) {
        if (isOnlinePracticeOn && !isGameActivityActive) {
            FlurryAgent.logEvent("Online PracticeBtn Btn Clicked");
            showHomeReturnAd = true;
            Intent i = new Intent(this, OnlineGameActivity.class);

            // set parameter
            i.putExtra("playingMode", 0);


            i.putExtra("playerMode", 1);

            i.putExtra("noOfPlayer", 3);

            i.putExtra("onlineTableId", onlineTableId);

            int roomNumber = 696969;
            i.putExtra("roomNumber", roomNumber);
            isGameActivityActive = true;
            startActivity(i);


        }
    }


    /**
     * Online flow: network check, then the login popup if unauthenticated or, once per instance,
     * for guests; otherwise callLoginOnButtonClicked. playingModeClicked set here steers
     * showTablePrizeSelectionView.
     */
    public void onlineBtnClicked(View view) {
        if (isOnlineOn) {


            if (!isNetworkConnected()) {

                showNotification("No Internet Connection !");
            } else {
                FlurryAgent.logEvent("Online Btn Clicked");
                showHomeReturnAd = false;
                Log.d(TAG, "here");
                playingModeClicked = ONLINE;
                if (!AuthClient.getClient().isAuthenticated()) {

                    showLoginAlert();

                } else {
                    if (AuthClient.getClient().getAuthMethod() == GUEST_LOGIN && !isLoginAlertShowed) {
                        isLoginAlertShowed = true;
                        showLoginAlert();
                    } else {
                        callLoginOnButtonClicked();
                    }

                }

            }

        }

    }

    /**
     * Authenticated users go straight to the table step; otherwise the saved authMethod decides,
     * and guest or no saved method authenticates by device id, at once if the socket is up or
     * through onConnectAction when onConnect fires.
     */
    public void callLoginOnButtonClicked() {

        AuthClient client = AuthClient.getClient();
        if (client.isAuthenticated()) {
            Log.d(TAG, "user is authenticated");
            showTablePrizeSelectionView();
        } else {
            showProgressHud();
            Log.d(TAG, "user is not authenticated");
            SharedPreferences mPrefs = getSharedPreferences("enter", 0);
            int authMethod = mPrefs.getInt("authMethod", 0);
            Socket socket = ((MainApplication) getApplication()).getSocket();
            if (authMethod == GUEST_LOGIN || authMethod == 0) {
                if (socket.connected()) {
                    Log.d(TAG, "socket is connected. sending auth request");
                    AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            // Passes false so no daily or weekly bonus popup competes with the
                            // table picker, and moves to the UI thread before opening it.
                            onAuthSuccess(userProfile, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTablePrizeSelectionView();
                                }
                            });
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {
                    socket.connect();
                    // Only one pending action is kept; a later login request made before the
                    // socket connects replaces this one.
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {
                            AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTablePrizeSelectionView();
                                        }
                                    });
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            } else if (authMethod == FB_LOGIN) {
                if (socket.connected()) {
                    Log.d(TAG, "socket is connected. sending auth request");
                } else {

                    socket.connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {

                        }
                    };
                }
            }
        }
    }

    /**
     * Handles the choice from the login popup: someone already signed in with that method skips
     * re-authentication, while a guest choosing Facebook authenticates again, using the same
     * immediate-or-queued pattern as callLoginOnButtonClicked.
     */
    public void callLoginOnOptionClicked(final int authMethod) {
        AuthClient client = AuthClient.getClient();
        if (client.isAuthenticated() && AuthClient.getClient().getAuthMethod() == authMethod) {
            Log.d(TAG, "user is authenticated");
            showTablePrizeSelectionView();
        } else {

            showProgressHud();
            Socket socket = ((MainApplication) getApplication()).getSocket();
            if (authMethod == GUEST_LOGIN || authMethod == 0) {
                if (socket.connected()) {
                    Log.d(TAG, "socket is connected. sending auth request");
                    AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            onAuthSuccess(userProfile, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTablePrizeSelectionView();
                                }
                            });
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {
                    Log.d("TAG", "socket is not connected");
                    socket.connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {
                            AuthClient.getClient().authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTablePrizeSelectionView();
                                        }
                                    });
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            } else if (authMethod == FB_LOGIN) {
                if (socket.connected()) {
                    Log.d(TAG, "socket is connected. sending auth request");
                    Log.d(TAG, "socket is connected. sending auth request");
                    // The activity is passed so AuthClient can start the Facebook login, whose
                    // result comes back through onActivityResult's callback manager.
                    AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            onAuthSuccess(userProfile, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTablePrizeSelectionView();
                                }
                            });
                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {

                    socket.connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {

                            AuthClient.getClient().authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, false);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTablePrizeSelectionView();
                                        }
                                    });
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            }
        }
    }

    /**
     * The force-update check comes first. Private tables and a single configured prize skip the
     * picker, online play with several prizes opens it, and other modes do nothing.
     */
    void showTablePrizeSelectionView() {
        // Chek Force Update Here
        if (!checkForceUpdate())
            return;

        if (playingModeClicked == PRIVATE_TABLE || TABLE_PRIZES.size() == 1)
            goOnlineActivity();
        else if (playingModeClicked == ONLINE)
            goTablePrizeView();

    }

    /**
     * isPopupActive is set at once while the launch waits TABLE_PRIZE_SHOWING_DELAY, so a second
     * tap during the wait is ignored; the choice returns under TABLE_PRIZE_OPTION.
     */
    void goTablePrizeView() {
        if (!isPopupActive && !isGameActivityActive) {
            showHomeReturnAd = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TABLE_PRIZE_SHOWING_DELAY = 0;
                    showAlertBlur();

                    final Intent i = new Intent(HomeActivity.this, FreeCoinActivity.class);
                    i.putExtra("message", "noMessage");
                    i.putExtra("USER_CURRENT_COIN", USER_CURRENT_COIN);
                    i.putExtra("USER_CURRENT_TABLE_SELECTION", USER_CURRENT_TABLE_SELECTION);
                    i.putExtra("TABLE_PRIZES", TABLE_PRIZES);
                    i.putExtra("requestCode", TABLE_PRIZE_OPTION);
                    startActivityForResult(i, TABLE_PRIZE_OPTION);
                }
            }, TABLE_PRIZE_SHOWING_DELAY);
            isPopupActive = true;
        }
    }

    void goOnlineActivity() {
        if (!isGameActivityActive) {
            // Requires at least minTablePrize coins: 4000 against 5000 shows a notice and starts
            // nothing.
            if (USER_CURRENT_COIN < minTablePrize) {
                showNotification("You don't have enough chips.");
            } else {
                // Chek Force Update Here
                if (!checkForceUpdate())
                    return;
                // The force-update check is repeated here so the picker's result path is gated as
                // well; online play opens the game screen, while a private table opens the
                // create-or-join screen.
                if (playingModeClicked == ONLINE) {
                    Intent i = new Intent(this, OnlineGameActivity.class);

                    // set parameter
                    i.putExtra("playingMode", ONLINE);


                    i.putExtra("onlineTableId", onlineTableId);

                    isGameActivityActive = true;
                    startActivity(i);
                } else if (playingModeClicked == PRIVATE_TABLE) {
                    Intent i = new Intent(this, CreateJoinActivity.class);

                    // set parameter
                    i.putExtra("playingMode", PRIVATE_TABLE);


                    i.putExtra("onlineTableId", onlineTableId);

                    isGameActivityActive = true;
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Each show arms a 30 s self-cancel so a lost login reply cannot leave the HUD on screen.
     */
    void showProgressHud() {
        if (progressHud != null) {
            progressHud.show();
            startProgressHudStopTimer();
        }
    }

    /**
     * Removes the pending timeout, together with anything else queued on
     * progressHud_waiting_handler, before closing the HUD.
     */
    void hideProgressHud() {
        progressHud_waiting_handler.removeCallbacksAndMessages(null);
        if (progressHud != null) {
            progressHud.cancel();
        }
    }

    void startProgressHudStopTimer() {
        progressHud_waiting_handler.postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        if (progressHud != null) {
                            progressHud.cancel();
                        }
                    }
                }, PROGRESS_WAITING_TIME * 1000);


    }


    /**
     * With the switch on, updatedVersionCode 31 against currentVersionCode 30 opens the update
     * popup and returns false; an equal or lower code, or the switch off, allows entry.
     */
    boolean checkForceUpdate() {
        boolean isAllowed = true;
        if (isForceUpdateOn) {
            if (updatedVersionCode > currentVersionCode) {
                showForceUpdateAlert();
                isAllowed = false;
                return false;
            }
        }
        return isAllowed;
    }

    /**
     * The popup's choice returns under FORCE_UPDATE, where Update Now opens the store.
     */
    void showForceUpdateAlert() {
        showHomeReturnAd = false;
        showAlertBlur();
        Intent i = new Intent(this, ForceUpdateActivity.class);
        i.putExtra("message", "To play online multiplayer please update this game to new version.");
        startActivityForResult(i, FORCE_UPDATE);

    }

    /**
     * Requires Google Play Services; if they are unavailable checkGooglePlayServices shows its own
     * dialog and no game starts.
     */
    public void bluetoothBtnClicked(View view) {
        if (isBlueToothOn && !isGameActivityActive) {
            if (checkGooglePlayServices(HomeActivity.this)) {

                FlurryAgent.logEvent("Bluetooth Btn Clicked");
                showHomeReturnAd = true;
                Intent i = new Intent(this, CreateJoinActivity.class);

                // set parameter
                i.putExtra("playingMode", BLUETOOTH);
                isGameActivityActive = true;
                startActivity(i);
            }
        }
    }


    /**
     * Returns true only when coarse location is already granted; otherwise it may start a request
     * whose answer arrives asynchronously, so false does not mean refused.
     */
    boolean requestDangerousPermission() {
        boolean changed = false;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // No rationale is shown and the permission is not requested here.

            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        } else {
            // Permission has already been granted
            changed = true;
        }
        return changed;
    }

    /**
     * Same gating as onlineBtnClicked but with PRIVATE_TABLE, which later skips the prize picker;
     * showHomeReturnAd is left as it was.
     */
    public void privateBtnClicked(View view) {

        if (isPrivateTableOn) {

            if (!isNetworkConnected()) {

                showNotification("No Internet Connection !");
            } else {
                FlurryAgent.logEvent("Private Table Btn Clicked");
                playingModeClicked = PRIVATE_TABLE;
                if (!AuthClient.getClient().isAuthenticated()) {

                    showLoginAlert();

                } else {
                    if (AuthClient.getClient().getAuthMethod() == GUEST_LOGIN && !isLoginAlertShowed) {
                        isLoginAlertShowed = true;
                        showLoginAlert();
                    } else {
                        callLoginOnButtonClicked();
                    }

                }

            }


        }


    }

    /**
     * Passes the profile button's current bitmap and AuthClient's user id to the profile screen.
     */
    public void userProfileBtnClicked(View view) {
        if (!isPopupActive) {

            FlurryAgent.logEvent("User MultiplayerProfile Table Btn Clicked From Home");
            showAlertBlur();
            Intent i = new Intent(this, UserProfileActivity.class);

            // set parameter
            i.putExtra("isFromHomeScreen", true);
            ProflieImageButton profileBtn = (ProflieImageButton) findViewById(R.id.userProfileBtn);
            Bitmap bitmap = profileBtn.getBitmap();
            i.putExtra("userProfileImage", bitmap);
            i.putExtra("participantId", AuthClient.getClient().getUserId());
            startActivityForResult(i, USER_PROFILE);
            isPopupActive = true;
        }

    }


    /**
     * Opens the help screen; the requestCode extra tells it to show the tutorial rather than the
     * leaderboard.
     */
    public void tutorialBtnClicked(View view) {
        if (!isPopupActive) {

            FlurryAgent.logEvent("Tutorial Btn Clicked From Home");
            showAlertBlur();
            Intent i = new Intent(this, HelpActivity_online.class);
            i.putExtra("requestCode", HELP);
            startActivityForResult(i, HELP);
            isPopupActive = true;
        }
    }

    /**
     * Needs an authenticated client; it opens the same help screen as the tutorial, told apart by
     * the requestCode extra.
     */
    public void leaderBoardBtnClicked(View view) {
        if (!isPopupActive) {

            if (!AuthClient.getClient().isAuthenticated()) {
                showNotification("Unable to connect to server.");
            } else {

                FlurryAgent.logEvent("Tutorial Btn Clicked From Home");
                showAlertBlur();
                Intent i = new Intent(this, HelpActivity_online.class);
                i.putExtra("requestCode", LEADER_BOARD);
                startActivityForResult(i, LEADER_BOARD);
                isPopupActive = true;
            }
        }
    }

    public void settingBtnClicked(View view) {
        if (!isPopupActive) {
        }
    }


    /**
     * Also called with a null view after a rewarded video closes; does nothing while a popup or ad
     * is active.
     */
    public void rateUsBtnClicked(View view) {
        if (!isPopupActive && !isInterstitialActive) {
            Log.d(TAG, "rateUsBtnClicked");

            showAlertBlur();
            Intent i = new Intent(this, RateActivityNew.class);
            startActivityForResult(i, RATE);
            isPopupActive = true;
        }
    }


    /**
     * Sends a share text holding this app's web store link through the system chooser.
     */
    public void shareBtnClicked(View view) {
        FlurryAgent.logEvent("Share Btn Clicked From Home");


        String shareBody = "Let's play Hazari. It's an awesome multiplayer card game. \n" +
                "http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\n\n");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Title"));
    }


    /**
     * Without a loaded video only a notice shows. With one, the first press opens an explanatory
     * popup and records isFreeCoinAlertShowed, and later presses play the video directly when
     * openDirectRewardedVideo is on.
     */
    public void freeChipsBtnClicked(View view) {
        if (!isPopupActive) {


            if (!rewardedVideoAd.isLoaded()) {
                if (!isNetworkConnected())
                    showNotification("No Internet Connection !");
                else
                    showNotification("Rewarded video is loading, please wait.");
            } else {

                SharedPreferences mPrefs = getSharedPreferences("enter", 0);
                boolean isFreeCoinAlertShowed = mPrefs.getBoolean("isFreeCoinAlertShowed", false);

                if (openDirectRewardedVideo && isFreeCoinAlertShowed) {

                    if (rewardedVideoAd.isLoaded()) {
                        isPopupActive = true;
                        showRewardVideoAd();
                    }

                } else {

                    SharedPreferences.Editor prefsEditor = mPrefs.edit();

                    prefsEditor.putBoolean("isFreeCoinAlertShowed", true);
                    prefsEditor.commit();
                    showAlertBlur();


                    Intent i = new Intent(this, FreeCoinActivity.class);
                    if (USER_CURRENT_COIN < minTablePrize && minTablePrize > freeVideoCoin)
                        i.putExtra("message", "Watch a video and get " + String.valueOf(minTablePrize) + " free chips.");
                    else
                        i.putExtra("message", "Watch a video and get " + String.valueOf(freeVideoCoin) + " free chips.");

                    i.putExtra("requestCode", FREE_COIN);
                    startActivityForResult(i, FREE_COIN);
                    isPopupActive = true;
                }

            }


        }

    }

    /**
     * Works as a toggle: a Facebook session is logged out and the local balance wiped; any other
     * state starts a Facebook login through callLogin.
     */
    public void fbLoginOutBtnClicked(View view) {
        if (!isNetworkConnected()) {
            showNotification("No Internet Connection !");
        } else {
            if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {

                Log.d("TAG", "fbLoginOutBtnClicked Log Out Call");
                AuthClient.getClient().logOutOfFacebook();
                resetValueAndUIAfterFbLogOut();
            } else {

                Log.d("TAG", "fbLoginOutBtnClicked Log In Call");
                callLogin(FB_LOGIN);
            }
        }
    }

    /**
     * Zeroes coins locally and saves the auth method AuthClient reports after logout, which
     * onCreate reads for the next automatic login. updateUserCoinToSharePreference writes 0 to
     * both the plain key and the mirror, so the next load agrees.
     */
    void resetValueAndUIAfterFbLogOut() {
        playerName = "";

        USER_CURRENT_COIN = 0;
        USER_MAX_COIN = 0;
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("authMethod", AuthClient.getClient().getAuthMethod());
        editor.commit();

        fbLoginOutBtn.setImageResource(R.drawable.fblogin);
        ImageButton profile = (ImageButton) findViewById(R.id.userProfileBtn);
        profile.setImageResource(R.drawable.home_user_profile);

        updateUserCoinToSharePreference();
        updateUserCoinText();
    }

    //Common
    public void showDailyBonusAlert(final int dailyBonus) {
        // The amount travels as the message text; FreeCoinActivity tells the bonus kinds apart by
        // the requestCode extra.
        if (!isPopupActive) {
            showAlertBlur();
            Intent i = new Intent(this, FreeCoinActivity.class);
            i.putExtra("message", String.valueOf(dailyBonus));
            i.putExtra("requestCode", DAILY_BONUS);
            startActivityForResult(i, DAILY_BONUS);
            isPopupActive = true;
        }
    }

    /**
     * The amount is shown in compact form without decimals and the rank gets its suffix, e.g.
     * 2500000 and 2 become 3M and 2nd.
     */
    public void showWeeklyRewardAlert(final int weeklyBonus, final int rank) {

        if (!isPopupActive) {
            showAlertBlur();
            Intent i = new Intent(this, FreeCoinActivity.class);
            i.putExtra("message", getIntCoinTextOfAmount(weeklyBonus));
            String rankString = String.valueOf(rank) + getPositionSuffix(rank);
            i.putExtra("rank", rankString);
            i.putExtra("requestCode", WEEKLY_BONUS);
            startActivityForResult(i, WEEKLY_BONUS);
            isPopupActive = true;
        }
    }

    /**
     * 11, 12 and 13 take th; otherwise a last digit of 1, 2 or 3 picks st, nd or rd, so 21 gives
     * st, 13 gives th and 22 gives nd.
     */
    String getPositionSuffix(int position) {
        String suffix = "th";
        if (position == 11 || position == 12 || position == 13) {
            suffix = "th";
        } else if (position % 10 == 1) {
            suffix = "st";
        } else if (position % 10 == 2) {
            suffix = "nd";
        } else if (position % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return suffix;
    }

    /**
     * Shows socialSignInBonusCoin as the sign-in reward; the choice returns under LOGIN_OPTION and
     * is passed to callLoginOnOptionClicked.
     */
    public void showLoginAlert() {
        if (!isPopupActive) {
            showHomeReturnAd = false;

            showAlertBlur();
            Intent i = new Intent(HomeActivity.this, FreeCoinActivity.class);
            i.putExtra("message", String.valueOf(socialSignInBonusCoin));
            i.putExtra("requestCode", LOGIN_OPTION);
            startActivityForResult(i, LOGIN_OPTION);
            isPopupActive = true;


        }
    }

    /**
     * Used at startup and by the Facebook button; passes true so onAuthSuccess may show a weekly
     * or daily bonus. An already authenticated user is authenticated again only for Facebook;
     * otherwise the HUD just closes.
     */
    public void callLogin(final int authMethod) {
        final MainApplication application = (MainApplication) getApplication();
        final AuthClient authClient = AuthClient.getClient();
        showProgressHud();

        if (!authClient.isAuthenticated()) {
            Log.d("TAG", "user is not authenticated");
            if (authMethod == GUEST_LOGIN) {
                Log.d("TAG", "previously auth with device");
                if (application.getSocket().connected()) {
                    Log.d("TAG", "socket is connected");
                    authClient.authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            onAuthSuccess(userProfile, true);

                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {
                    Log.d("TAG", "socket is not connected. establishing connection");
                    application.getSocket().connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {
                            authClient.authWithDeviceId(new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            } else if (authMethod == FB_LOGIN) {
                Log.d("TAG", "previously auth with fb");
                if (application.getSocket().connected()) {
                    Log.d("TAG", "socket is connected");
                    authClient.authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            onAuthSuccess(userProfile, true);

                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {
                    application.getSocket().connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {

                            authClient.authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            }
        } else {
            if (authMethod == FB_LOGIN) {
                Log.d("TAG", "previously auth with fb");
                if (application.getSocket().connected()) {
                    Log.d("TAG", "socket is connected");
                    authClient.authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                        @Override
                        public void OnSuccess(MultiplayerProfile userProfile) {
                            onAuthSuccess(userProfile, true);

                        }

                        @Override
                        public void OnError(ResponseError error) {
                            onAuthFailed(error);
                        }
                    });
                } else {
                    application.getSocket().connect();
                    onConnectAction = new Action() {
                        @Override
                        public void invoke() {

                            authClient.authWithFacebookId(HomeActivity.this, new AuthClient.OnAuthCompleteListener() {
                                @Override
                                public void OnSuccess(MultiplayerProfile userProfile) {
                                    onAuthSuccess(userProfile, true);
                                }

                                @Override
                                public void OnError(ResponseError error) {
                                    onAuthFailed(error);
                                }
                            });
                        }
                    };
                }
            } else {
                hideProgressHud();
            }
        }
    }

    /**
     * True when the system reports an active network.
     */
    boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null) {
            return true;
        } else {
            return false;
        }


    }

    // Common
    void showNotification(String message) {

        // Vibrates, slides the banner to its resting position and schedules a hide 3000 ms later
        // on the shared handler; quick repeated calls each schedule their own hide.
        vibrateForUserResponse();
        notificationText.setText(message);
        noInternetView.animate().translationY(0).setDuration(200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNetworkAlert();
            }
        }, 3000);
    }

    void hideNetworkAlert() {
        // At density 3.0 the banner moves to -135 px, which takes it out of view for a 45-unit
        // bar.
        noInternetView.animate().translationY(-45 * fdensity).setDuration(200);

    }

    /**
     * A 200 ms buzz, using VibrationEffect from API 26 and the older duration call below that.
     */
    void vibrateForUserResponse() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Pairs with the unregister in onStop; each start registers a newly created receiver.
        initNetworkStatusUpdate();


    }

    /**
     * Removes the socket event listeners, frees the blurred screenshot and cancels the HUD
     * timeout.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeToSocketSystemEvents(((MainApplication) getApplication()).getSocket());
        Log.d(TAG, "onDestroy Home");

        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

        progressHud_waiting_handler.removeCallbacksAndMessages(null);

    }

    /**
     * Ends the analytics session and unregisters the receiver registered in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop Home");
        FlurryAgent.onEndSession(this);
        if (connectionBroadcastReceiver != null)
            unregisterReceiver(connectionBroadcastReceiver);


    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause Home");
        super.onPause();
    }

    /**
     * Runs on each return to home: restores the free-chips image if a video is ready, consumes
     * showHomeReturnAd to try an interstitial, reopens the mode buttons and reloads the coin label
     * from preferences, picking up any balance written there while away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume Home");
        if (rewardedVideoAd.isLoaded())
            freeChipsBtn.setImageResource(R.drawable.home_free_chips);
        if (showHomeReturnAd) {
            showHomeReturnAd = false;
            showInterstitialAd(true);
        }


        isGameActivityActive = false;
        updateUserCoinText();
    }

    /**
     * Preferences are the source here: the field is overwritten from the plain key before it is
     * displayed.
     */
    void updateUserCoinText() {
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        USER_CURRENT_COIN = mPrefs.getInt("USER_CURRENT_COIN", 0);

        //Code for Setup textview
        final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
        userChipsText.setText("" + getCoinTextOfAmount(USER_CURRENT_COIN));
    }

    /**
     * Credits and persists locally before contacting the server, so the label updates at once.
     * Both paths then add the amount to the pending total: the server callback does so without
     * inspecting the error, and the offline branch directly.
     */
    private void addUserCoinToServer(final int amount) {
        USER_CURRENT_COIN += amount;
        updateUserCoinToSharePreference();
        final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
        userChipsText.setText("" + getCoinTextOfAmount(USER_CURRENT_COIN));

        if (isNetworkConnected() && AuthClient.getClient().isAuthenticated())
            multiplayerClient.updateUserChips(amount, null, new OnComplete<ResponseError>() {
                @Override
                public void invoke(ResponseError error) {

                    updatePendingCoinToSharePreference(amount);
                }
            });
        else
            updatePendingCoinToSharePreference(amount);

    }

    /**
     * Reads the stored pending count rather than the field, adds to it and writes plain and
     * encrypted copies: 2000 stored plus 5000 gives 7000.
     */
    void updatePendingCoinToSharePreference(int coinAdded) {
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        USER_PENDING_COIN = mPrefs.getInt("USER_PENDING_COIN", 0);
        USER_PENDING_COIN += coinAdded;
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);
        String encryptedPendingCoin = getEncryptedInt(USER_PENDING_COIN);

        Log.d(TAG, "decryptedCurrentCoin:" + encryptedPendingCoin);
        prefsEditor.putString(PendingCoinPreference, encryptedPendingCoin);
        prefsEditor.commit();
    }


    /**
     * The request is built each time, but loading starts only when the package check passes; the
     * listed device hashes receive test ads.
     */
    private void requestNewInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("102B46F982C567331E8493ABB5CC86CA");
        builder.addTestDevice("071BC503D97942405C8ECF4DA131527A");
        builder.addTestDevice("4C96FF4DC9245651A5765B69643028C5");
        builder.addTestDevice("95F5ED35F0EEDC25B55B2185742214B8");
        builder.addTestDevice("4F4398BA1BD2DA6E1055ED742774D132");
        builder.addTestDevice("2DDFCF8CA69FF0F44F5ABC430C6D478E");
        builder.addTestDevice("F54DE269D286CE36D14B9932BF5273DA");
        builder.addTestDevice("237AED3806528999627DF15068BBA475");
        builder.addTestDevice("5E5FDE3CF5B1087161004276B4649E47");
        builder.addTestDevice("90B953709FDDFD6CA9128C211FF37B48");
        builder.addTestDevice("892A4D4A6FEEC7321B35E40AC1FA9716");

        if (getPackageName().equals(getGeneratedPackName())) {
            AdRequest adRequest = builder.build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows a loaded interstitial when the cooldown allows and no ad is active, then blocks
     * further ones for 60 s. Otherwise, on return from a game with a network, it may open the
     * cross-promotion popup under the same 60 s cooldown, and it always requests a new
     * interstitial.
     */
    void showInterstitialAd(boolean isFromOnresume) {
        Log.d(TAG, "Interstitial Showing");
        if (shouldShowNewAd && !isInterstitialActive && getPackageName().equals(getGeneratedPackName())) {
            if (mInterstitialAd.isLoaded()) {
                Log.d(TAG, "Interstitial Loaded");
                isInterstitialActive = true;
                mInterstitialAd.show();
                shouldShowNewAd = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shouldShowNewAd = true;

                    }
                }, 60000);

            } else {
                // Cross promotion only runs when the promo button is visible and the promoted app
                // is not installed, as showCrossPromotionalAd checks.
                if (isNetworkConnected() && isFromOnresume)
                    if (showCrossPromotionalAd()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                customRemoteAdBtnClicked(null);
                            }
                        }, 500);

                        shouldShowNewAd = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shouldShowNewAd = true;

                            }
                        }, 60000);
                    }
                Log.d(TAG, "Interstitial Not Loaded");
                requestNewInterstitial();
            }
        }
    }

    /**
     * Any result other than SUCCESS returns false; the listed codes also show Google's resolution
     * dialog with RC_GOOGLE_API_CHECK, while other codes show nothing.
     */
    public boolean checkGooglePlayServices(Activity activity) {
        boolean noProblem = true;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (result == ConnectionResult.SERVICE_MISSING) {
                Log.d(TAG, "ConnectionResult.service_missing -" + result);
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, ConnectionResult.SERVICE_MISSING,
                        RC_GOOGLE_API_CHECK);
                dialog.show();
            } else if (result == ConnectionResult.SERVICE_DISABLED) {
                Log.d(TAG, "ConnectionResult.service_disabled -" + result);
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, ConnectionResult.SERVICE_DISABLED,
                        RC_GOOGLE_API_CHECK);
                dialog.show();

            } else if (result == ConnectionResult.SERVICE_UPDATING) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, ConnectionResult.SERVICE_UPDATING
                        , RC_GOOGLE_API_CHECK);
                dialog.show();
            } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity,
                        ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, RC_GOOGLE_API_CHECK);
                dialog.show();
            } else if (result == ConnectionResult.SERVICE_INVALID) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, ConnectionResult.SERVICE_INVALID,
                        RC_GOOGLE_API_CHECK);
                dialog.show();
            }
            noProblem = false;
        }

        return noProblem;
    }

    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The server profile wins over local coins: chips and highestChips replace the fields and are
     * persisted before the label is refreshed.
     */
    private void onAuthSuccess(final MultiplayerProfile profile, boolean shouldShowDailyBonusAlert) {
        Log.d(TAG, "Auth succeed");
        Log.d(TAG, "Display Name: " + profile.displayName);
        Log.d(TAG, "userId: " + profile.userId);
        if (profile.countryISO != null)
            Log.d(TAG, "countryISO: " + profile.countryISO);
        Log.d(TAG, "Has Daily Bonus: " + profile.hasDailyBonus);
        Log.d(TAG, "Daily Bonus amount: " + profile.dailyBonusAmount);
        Log.d(TAG, "chips: " + profile.chips);

        hideProgressHud();
        USER_CURRENT_COIN = (int) profile.chips;
        USER_MAX_COIN = (int) profile.highestChips;
        updateUserCoinToSharePreference();


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUserCoinText();
                // A weekly reward takes precedence, a daily bonus shows only when there is no
                // weekly reward, and neither shows when the caller passed false.
                if (profile.hasWeeklyReward && shouldShowDailyBonusAlert)
                    showWeeklyRewardAlert((int) profile.weeklyRewardAmount, profile.weeklyRewardRank);
                else if (profile.hasDailyBonus && shouldShowDailyBonusAlert)
                    showDailyBonusAlert(profile.dailyBonusAmount);
                if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {

                    fbLoginOutBtn.setImageResource(R.drawable.fblogout);

                } else {
                    ProflieImageButton profile = (ProflieImageButton) findViewById(R.id.userProfileBtn);
                    profile.setImageResource(R.drawable.guest);

                }
            }
        });


        // Saving the method lets onCreate log in automatically on the next launch.
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        int lastLoginType = AuthClient.getClient().getAuthMethod();
        editor.putInt("authMethod", lastLoginType);
        editor.commit();
        Log.d("TAG", "lastLoginType Saving Log InType:" + lastLoginType);
        if (AuthClient.getClient().getAuthMethod() == FB_LOGIN) {

            // Load the Facebook profile picture

            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + AuthClient.getClient().getUserId() + "/picture",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {


                            // A missing response, body or data.url leaves the default profile
                            // image in place.
                            if (response != null) {

                                JSONObject jobj = response.getJSONObject();

                                if (jobj != null) {
                                    Log.d("TAG", jobj.toString());
                                    try {
                                        String picUrl = jobj.getJSONObject("data").getString("url");
                                        Log.d("TAG", picUrl);

                                        ProflieImageButton profileBtn = (ProflieImageButton) findViewById(R.id.userProfileBtn);
                                        profileBtn.loadImageFromUrl(picUrl, null);
                                        Log.d("TAG", "ProfileImageLoaded");

                                    } catch (JSONException e) {
                                        Log.d("TAG", "Json Error");
                                        e.printStackTrace();

                                    }
                                }
                            }
                        }
                    });

            // The Graph picture edge is requested with redirect=false, so the reply is JSON
            // holding data.url, which the profile button then loads; large asks for the bigger
            // picture size.
            Bundle parameters = new Bundle();
            parameters.putBoolean("redirect", false);
            parameters.putString("type", "large");
            request.setParameters(parameters);
            request.executeAsync();
        }

    }

    /**
     * Closes the HUD and shows the notice on the UI thread, since the auth callback may arrive on
     * another thread.
     */
    private void onAuthFailed(ResponseError error) {
        Log.d("GameDebug", "Auth failed");
        Log.d("GameDebug", error.toString());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressHud();
                showNotification("Lonin failed, try again");
            }
        });
    }

    // Alert Blur implementation

    void showAlertBlur() {
        // The first popup captures and blurs the home view when shouldMakeBlurImage is on; with it
        // off, imgBgBlur2 keeps the image it already has. The fade-in takes
        // ALERT_BLUR_ANIMATION_TIME.
        if (!isBlurImageGenerated && shouldMakeBlurImage)
            imgBgBlur2.setImageBitmap(getAlertBitmap());
        imgBgBlur2.setVisibility(View.VISIBLE);
        imgBgBlur2.animate().alpha(1).setDuration(ALERT_BLUR_ANIMATION_TIME);
    }

    /**
     * Fades to 0.05 alpha and removes the view from layout 320 ms later, 20 ms after the 300 ms
     * fade would end.
     */
    void hideAlertBlur() {
        imgBgBlur2.animate().alpha(0.05f).setDuration(ALERT_BLUR_ANIMATION_TIME);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBgBlur2.setVisibility(View.GONE);
            }
        }, ALERT_BLUR_ANIMATION_TIME + 20);

    }

    Bitmap blurBitmap;

    /**
     * A successful capture replaces and recycles the previous blurBitmap and marks the blur as
     * generated; a failed capture or API below 17 returns the stock blur drawable and leaves the
     * flag false, so the next popup tries again.
     */
    Bitmap getAlertBitmap() {
        Bitmap mBlurBitmap;

        if (Build.VERSION.SDK_INT >= 17 && shouldMakeBlurImage) {
            mBlurBitmap = createBlurBitmap();
            if (mBlurBitmap != null) {

                if (blurBitmap != null) {
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
                blurBitmap = mBlurBitmap;
                isBlurImageGenerated = true;
            } else {
                mBlurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.blur);
            }
        } else {
            mBlurBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.blur);
        }

        return mBlurBitmap;
    }

    /**
     * Captures gameView and blurs it in place; returns null when the view has not been measured,
     * which getAlertBitmap turns into the stock drawable.
     */
    public Bitmap createBlurBitmap() {
        View viewContainer = findViewById(R.id.gameView);
        Bitmap bitmap = captureView(viewContainer);
        if (bitmap != null) {
            RenderScript rs = RenderScript.create(this);
            blurBitmapWithRenderscript(rs, bitmap);
        }

        return bitmap;
    }


    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts; the output is copied back into the
     * given bitmap, so the caller's bitmap changes.
     */
    public void blurBitmapWithRenderscript(@NonNull RenderScript rs, @NonNull Bitmap bitmap) {
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        script.setRadius(25f);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap);
    }


    /**
     * Draws the view into an ARGB_8888 bitmap, then redraws it onto itself through a filter that
     * adds 0x22 to each colour channel, so 200 becomes 234 and values clamp at 255; SRC_IN keeps
     * the result within pixels already drawn.
     */
    public Bitmap captureView(View view) {

        Bitmap returnedBitmap = null;

        if (view.getMeasuredWidth() != 0 && view.getMeasuredHeight() != 0) {
            returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);

            // Create a canvas to draw the view on the new bitmap
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            ColorFilter filter = new LightingColorFilter(0xFFFFFFFF, 0x00222222); // lighten
            paint.setColorFilter(filter);


            canvas.drawBitmap(returnedBitmap, 0, 0, paint);
        }
        return returnedBitmap;
    }

    /**
     * True only when the promo button is visible and no launch intent exists for the configured
     * package, i.e. the promoted app is not installed.
     */
    public boolean showCrossPromotionalAd() {
        boolean shouldShow = false;
        Log.d(TAG, "showCrossPromotionalAd");
        ImageButton customRemoteAdBtn = (ImageButton) findViewById(R.id.customRemoteAdBtn);
        if (customRemoteAdBtn.getVisibility() == View.VISIBLE) {

            Log.d(TAG, "customRemoteAdBtn VISIBLE");

            SharedPreferences myPrefrence = getSharedPreferences("enter", 0);
            String packageName = myPrefrence.getString("newGamePackageName", "com.aldeto.twentynine");
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                shouldShow = true;

            }
        }
        return shouldShow;
    }

    /**
     * Reuses the cached image when it matches the current URL; otherwise downloads it in the
     * background, and the button appears only after an image exists.
     */
    public void downloadPromotionalBg() {

        Bitmap getSavedBitmap = getSavedPromoImage();
        if (getSavedBitmap != null) {
            promotionalBg = getSavedBitmap;
            ImageButton customRemoteAdBtn = (ImageButton) findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.VISIBLE);
        } else {
            new AsyncTaskLoadImage().execute(newGamePromoBgUrl);
        }
    }

    /**
     * Downloads on a background thread; onPostExecute, on the UI thread, stores, caches and
     * reveals the image. An IOException yields null and the button stays as updateButtonUI left
     * it.
     */
    public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "Gamedebug";

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(args[0]);
                try (InputStream input = (InputStream) url.getContent()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                Log.e(TAG, "AsyncTaskLoadImage Failed" + e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Download failed; keep the promo button hidden
            if (bitmap == null)
                return;
            Log.e(TAG, "AsyncTaskLoadImage successful");
            promotionalBg = bitmap;
            savePromoImageBitmap(bitmap);
            ImageButton customRemoteAdBtn = (ImageButton) findViewById(R.id.customRemoteAdBtn);
            customRemoteAdBtn.setVisibility(View.VISIBLE);
        }


    }


    /**
     * A cache hit needs the saved flag and a saved URL equal to the current newGamePromoBgUrl, so
     * a new URL from Remote Config forces a fresh download.
     */
    public Bitmap getSavedPromoImage() {
        Bitmap getSavedBitmap = null;
        SharedPreferences myPrefrence = getSharedPreferences("enter", 0);
        Boolean isPromoImageSaved = myPrefrence.getBoolean("isPromoImageSaved", false);


        if (isPromoImageSaved) {

            String savedUrl = myPrefrence.getString("promoImageUrl", "notSaved");
            if (savedUrl.equals(newGamePromoBgUrl)) {
                String imageString = myPrefrence.getString("promoImageBitmapString", "notsaved");
                if (!imageString.equals("notsaved"))
                    getSavedBitmap = decodeBase64(imageString);
            }
        }
        return getSavedBitmap;
    }

    /**
     * Stores the image as Base64 PNG text in preferences together with the URL it came from, which
     * getSavedPromoImage compares later.
     */
    public void savePromoImageBitmap(Bitmap bitmap) {
        SharedPreferences myPrefrence = getSharedPreferences("enter", 0);
        SharedPreferences.Editor editor = myPrefrence.edit();

        editor.putBoolean("isPromoImageSaved", true);
        editor.putString("promoImageUrl", newGamePromoBgUrl);
        editor.putString("promoImageBitmapString", encodeTobase64(bitmap));
        editor.commit();
    }

    /**
     * PNG ignores the quality value of 100. The whole encoded string is also written to the debug
     * log.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("Image Log:", imageEncoded);
        return imageEncoded;
    }

    /**
     * Flag 0 is Base64.DEFAULT, the same flag used when encoding.
     */
    public Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }


    // Listener for Socket System Events


    @Override
    public void subscribeToSocketSystemEvents(final Socket socket) {
        // Routes socket.io lifecycle events to the handler methods below; registered once in
        // onCreate.
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnect();
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onDisconnected();
            }
        });
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnectTimeout();
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnectError();
            }
        });
        socket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect();
            }
        });
        socket.on(Socket.EVENT_RECONNECTING, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnecting();
            }
        });
        socket.on(Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectAttempt();
            }
        });
        socket.on(Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectFailed();
            }
        });
    }

    /**
     * One-shot login step queued while the socket connects; onConnect runs it and clears it.
     */
    Action onConnectAction;

    @Override
    public void unsubscribeToSocketSystemEvents(Socket socket) {
        // off with only an event name removes every listener for that event on the shared socket,
        // including any other classes added.
        socket.off(Socket.EVENT_CONNECT);
        socket.off(Socket.EVENT_DISCONNECT);
        socket.off(Socket.EVENT_CONNECT_TIMEOUT);
        socket.off(Socket.EVENT_CONNECT_ERROR);
        socket.off(Socket.EVENT_RECONNECT);
        socket.off(Socket.EVENT_RECONNECTING);
        socket.off(Socket.EVENT_RECONNECT_ATTEMPT);
        socket.off(Socket.EVENT_RECONNECT_FAILED);
    }

    /**
     * Asks for the server config and, without waiting for the reply, runs the queued login. The
     * reply overwrites game lengths, delays, table prizes and bonus values and persists them with
     * the Remote Config values.
     */
    @Override
    public void onConnect() {
        Log.d("GameDebug", "onConnect");

        GetServerConfigRequest serverConfigRequest = new GetServerConfigRequest();
        MainApplication application = (MainApplication) getApplication();
        try {
            serverConfigRequest.send(application.getSocket(), new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d("TAG", "recieved server config");
                    JSONObject response = (JSONObject) args[0];

                    Log.d("TAG", response.toString());

                    Gson gson = new Gson();
                    Type responseType = new TypeToken<Response<GetServerConfigRequest.GetServerConfigResult>>() {
                    }.getType();
                    Response<GetServerConfigRequest.GetServerConfigResult> res = gson.fromJson(response.toString(), responseType);

                    // Table bets are rebuilt in server order and the first becomes minTablePrize,
                    // which goOnlineActivity and the video reward use as the minimum stake.
                    ServerConfig config = res.result.serverConfig;
                    onlineGameLength = config.onlineGameLength;
                    privateTableGameLength = config.privateTableGameLength;
                    playingTimeDelay = config.playingTimeDelay;
                    playingWaitingTimeDelay = config.playingWaitingTimeDelay;
                    privatePlayingTimeDelay = config.privatePlayingTimeDelay;
                    privatePlayingWaitingTimeDelay = config.privatePlayingWaitingTimeDelay;
                    tablePrize = config.tablePrize;


                    onlinePublicTableConfigs = config.onlineTableConfigs;
                    TABLE_PRIZES.clear();
                    for (int i = 0; i < onlinePublicTableConfigs.length; i++) {
                        Log.d("TAGS", onlinePublicTableConfigs[i].toString());
                        TABLE_PRIZES.add(onlinePublicTableConfigs[i].betAmount);
                    }
                    minTablePrize = TABLE_PRIZES.get(0);


                    freeVideoCoin = config.freeVideoCoin;

                    updatedVersionCode = config.updatedVersionCode;
                    isForceUpdateOn = config.isForceUpdateOn;
                    socialSignInBonusCoin = config.socialSignInBonusCoin;
                    updateFireBaseDataToSharePreference();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TAG", "Json code");
        }


        // Runs after the config request is sent, not after its reply arrives.
        if (onConnectAction != null) {
            onConnectAction.invoke();
            onConnectAction = null;
        }
    }

    /**
     * Latest public table configs from the server, kept alongside the bet list derived from them.
     */
    TableConfig[] onlinePublicTableConfigs;

    /**
     * Connection errors and timeouts are only logged; a login waiting in onConnectAction stays
     * queued until a later connect, and the HUD closes by its 30 s timer.
     */
    @Override
    public void onConnectError() {
        Log.d("TAG", "connection code");
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onReconnectAttempt() {

    }

    @Override
    public void onReconnectError() {
    }

    @Override
    public void onReconnectFailed() {
    }


    @Override
    public void onConnectTimeout() {
        Log.d("TAG", "connection timeout");
    }

    @Override
    public void onError() {
    }

    @Override
    public void onMessage() {

    }

    @Override
    public void onPing() {

    }

    @Override
    public void onPong() {

    }


}
