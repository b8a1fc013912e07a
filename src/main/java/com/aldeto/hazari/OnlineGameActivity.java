package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldeto.hazari.socketio.CommonStatusCode;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerGame;
import com.aldeto.hazari.socketio.MultiplayerGame.GameData;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.requests.ResponseError;
import com.aldeto.hazari.utils.OnComplete;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.nearby.connection.Strategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Game screen for online and LAN play with four seats (left, down, right, top). The local player
 * is always downPlayer, and the other three are matched to screen positions through
 * rtmPlayerIndex, the seat number used in network data. It holds the table state for one game:
 * hands, played sets, the middle pile and turn timers. Views slide in and out by translationY.
 * UI methods run on the main thread, and the delayed steps are posted through Handlers. Most
 * methods do nothing once isGameClosed is set.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler{

    private int[] packNameArray = {99,111,109,46,107,97,109,97,108,46,104,97,122,97,114,105};

    //Variable we need to define
    int GAME_SCREEN_HEIGHT;
    /**
     * These sizes start at 0 until measured. Dividing by any of them before then throws
     * ArithmeticException, because Java int division by zero is not allowed.
     */
    int GAME_SCREEN_WIDTH;
    /**
     * Sizes and positions are in pixels; dp values are multiplied by fdensity.
     */
    int CARD_HEIGHT;
    int CARD_WIDTH;

    int TOP_CARD_X;
    int TOP_CARD_Y;

    int LEFT_CARD_X;
    int LEFT_CARD_Y;

    int RIGHT_CARD_X;
    int RIGHT_CARD_Y;

    CountDownTimer mCountDownTimer;

    CountDownTimer mCountDownTimer_2;

    /**
     * The handlers stay null until created, so posting to them earlier throws
     * NullPointerException.
     */
    Handler globalHandler1;
    Handler globalHandler2;
    Handler globalHandler3;

    // for RTM connection
    MultiplayerClient multiplayerClient;

    /**
     * The array field is null until assigned, and its length is fixed once created. Read it only
     * after the participant list has been set.
     */
    MultiplayerGame.GameParticipant[] allParticipant_SocketIO;

    Handler downChatCloseHandler;
    Handler rightChatCloseHandler;
    Handler topChatCloseHandler;
    Handler leftChatCloseHandler;

    boolean isOnlineRoundGamePlayAnimationRunning = false;

    /**
     * When true, sendRoundCompleteData_SocketIO fetches room data right after submitting the turn
     * and then clears the flag.
     */
    boolean isDataReceivedBeforeGamePlayComplete = false;

    boolean isCardDistributionAnimationRunning = false;
    Handler round_complete_waiting_handler;
    Handler card_distribution_waiting_handler;
    Handler notificationHandler;
    boolean isPopupActive = false; // this will indicate that we should not try to click other button until popup close. it will be used in all 4 player
    boolean isWaitingForPlayAgainClicked = false;
    /**
     * Blank final: each constructor has to assign it exactly once, or the class will not compile.
     * The same holds for every other final field here that has no initializer.
     */
    final int ONLINE_BANNER;
    final int ONLINE_INTERSTITIAL;
    final int ONLINE_REWARDED;

    final int CHAT_VIEW_HIDDEN_TIME; // miliseconds

    boolean isScoreButtonClicked;

    boolean shouldShowNewAd;

    boolean isTableInfoViewShowedForOffline;

    boolean isFirstTimePlayBtnClicked;

    boolean isOnlinePracticeTimerOn;

    /**
     * Kept separate from noOfDynamicTablePrizeNew, so the number shown on the table can differ
     * from the coins actually on the board.
     */
    int noOfCoinOnBoard;  // this is the actual coin on board

    int noOfDynamicTablePrizeNew; // this is the store value that will be shown on table

    int USER_CURRENT_COIN;

    int USER_PENDING_COIN;

    String CoinPreference; // the moment we create fresh table we have to initialize this one

    String PendingCoinPreference; // the moment we create fresh table we have to initialize this one

    int USER_MAX_COIN;

    int tablePrize;

    int freeVideoCoin;

    int updatedVersionCode;

     final int COIN_ANIMATION_TIME;

    int onlineAdFrequency;

    /**
     * Starts false.
     */
    boolean isAppInBackground;

    // will be used to identiy user's login status, if this is false and data reached then we will call google sign in
    boolean googleSignInCalled;

    boolean showOnlineAd;

    boolean showPrivateTableAd;

    boolean isCoinFunctionOn;

    boolean isOnlineBannerOn;

    boolean isUserTapPlayOn;

    String playerName;

    String playerId;

    boolean isFirstTimePlaying;

    // If any player does not response in time for card distribution
    // then BOT will take it's place in the round
    int NON_DEALER_DISTRIBUTION_WAITING_TIME; // in seconds

    int PLAYER_INFO_SEND_COMPLETE_WAITING_TIME;

    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY;

    boolean isAllPlayerRoundComplete;

    int DELAY_UNIT_2;

    boolean isInterstitialActive;

    /**
     * Starts false. Once set, it can be checked by delayed handlers before they touch views.
     */
    boolean isGameClosed;

    final int SEARCH_PROGRESSBAR_MAX;

    boolean isWaitingForRTMData;

    int MAX_PROGRESS;

    final int REQUIRED_ON_OF_DATA;

    /**
     * Counts of players who have reported each step. Each is an int that starts at 0 and has to be
     * set back to 0 before the next count begins, or old reports carry over.
     *
     * Incremented once per player info send, starting with this device's own.
     */
    int noOfPlayerInfoSendComplete; // start play when it reaches noOfRealPlayer()
    /**
     * Number of players whose card arrangement is complete
     */
    int noArrangedComplete;// At the end of set all player arrange remain cards

    int noOfPlayerRoundComplete; // When a player complete game of game
    /**
     * Same rule: reset before counting a new play-again round.
     */
    int noOfPlayerWantToPlayNewGame;

    int countdownTimerTimeGap;

    int extraTimeAfterReadyClicked;
    /**
     * Android CountDownTimer takes milliseconds, so a value in seconds must be multiplied by 1000
     * first. For example, 15 becomes 15000.
     */
    int COUNT_DOWN_LIFE_CIRCLE; // Duration in seconds
    int COUNT_DOWN_INTERVAL; // Decrement value per tick

    int USER_UNRESPONSIVE_COUNT_LIMIT;

    int USER_KICK_OUT_LIMIT;

    int USER_AUTO_PLAY_LIMIT;

    /**
     * Seconds as well, so the same x1000 conversion applies before it reaches a CountDownTimer.
     */
    int COUNT_DOWN_LIFE_CIRCLE_2; // Duration in seconds

    int USER_PLAYING_TIME_DELAY;
    int USER_CARD_TAKING_TIME_DELAY;
    int RESULT_SHOWING_TIME_DELAY;

    /**
     * Blank final request code. It is only useful if it stays different from RC_SIGN_IN and
     * RC_WAITING_ROOM, so that results from different requests are not mixed up.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION;

    // playing mode
    final int OFFLINE;
    final int ONLINE;
    final int BLUETOOTH;
    final int PRIVATE_TABLE;
    int playingMode; // 0 = practice with bots, 1 = online, 2 = Bluetooth/LAN, 3 = private table
    int onlineTableId;

    final int TABLE_CREATOR;
    final int TABLE_JOINER;
    // player mode for private room
    int playerMode;

    int roomNumber; // only for multiplayer

    int noOfPlayer;// only for multiplayer

    boolean isLanMultiPlayer;// only for multiplayer

    ArrayList<String> allLanParticipantID;// only for lan multiplayer

    int MIN_LAN_PLAYER;
    TurnDataLAN updateTurnDataLan;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;  // for wifidirect and bluetooth
    boolean isPlayerIDUpdated; // turnDatas because the receiver can get all player at last turn, this will reuiqred only for table creator , if there are lot of turn data generated than it will cause problem

    int currentDealer;
    int roundNo;

    final int GAME_LEVEL_EASY;
    final int GAME_LEVEL_MEDIUM;
    final int GAME_LEVEL_HARD;
    final int GAME_LEVEL_VERY_HARD;

    int gameLevel ;

    boolean isUserAutoPlayOn;

    boolean showUserCardRound;
    //sound property
    boolean isSoundOn;
    //vibration property
    boolean isVibrateOn;

    boolean isAutoCardTakingOn;

    boolean isAutoArrangeOn; // for fresh card arranging

    int currentThemeNo;
    final int NO_OF_THEME;
    final int THEME_COLOR;
    final int THEME_BLACK;
    final int THEME_HOME;
    int USER_CARD_HIDDEN_PART;
    int TABLE_UP_VALUE;
    int TOP_MIDDLE_Y;
    int DOWN_MIDDLE_Y;
    int MIDDLE_CARD_DOWN_VALUE;
    final int BEGIN;
    final int END;
    final int MIDDLE;

    //Game application status
    int noOfAllGamePlayed, noOfAllWin, noOfAllLose;
    int noOfGamePlayed;  // total game played
    int noOfWin, noOfLose; // total no of win and lose
    /**
     * The win and lose counters are per level, matching gameLevel 0 to 3 as easy, medium, hard and
     * advanced.
     */
    int noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;

    ImageView imageViewTopCoin, imageViewUserCoin;
    ImageView imageViewLeftCoin, imageViewRightCoin;
    ImageView imageViewDealer, gainerArrow, onlineMagnifier;
    ProgressBar leftProgressBar, topProgressBar, rightProgressBar;
    String profileImageUri;


    /* The gridview containing the score board */
    GridView gridView;

    //Game Specific variable
    // left, top , right etc must be always from view point of user device
    Player topPlayer, leftPlayer, rightPlayer, downPlayer; // Players


    // SoundUtil player
    final int CARD_DISTRIBUTE_SOUND;
    final int CARD_PLAYING_SOUND;
    final int CARDS_TAKING_SOUND;
    final int CARD_OUT_SOUND;
    final int CARD_IN_SOUND;
    final int USER_CARD_SHOW_SOUND;
    final int COIN_MOVEMENT_SOUND;

    final int INVISIBLE;
    final int FRONT;
    final int BACK;

    final int SORT_NONE;
    final int SORT_ORDER;
    final int SORT_COLOR;

    /**
     * Assigning an int here widens it to float, so 1 becomes 1.0f.
     */
    float CARD_PLAYING_INITIAL_ALPHA;

    int current_sort_type; // 0 = unsorted , 1 = sorted by value , 2 = sorted by color

    int current_hint_type;

    boolean isCardAutoSorted;

    // animation
    int CARD_DISTRIBUTION_TIME;
    int CARD_PLAYING_TIME;
    int CARD_PLAYING_TIME_GAP;
    int CARD_GAINER_TAKING_TIME;
    int SCORE_SHOW_ANIMATION_TIME;
    int CARD_REARRANGE_TIME;
    final int UN_BTN_ANIMATION_TIME;

    ObjectAnimator searchProgressAnimator;
    ProgressBar searchProgressBar;
    AnimatorSet scaleAnimatorSet;

    int ALERT_BLUR_ANIMATION_TIME;

    int GAME_LENGTH;


    // these are main state that needed to just play game
    final int GS_NONE;
    final int GS_WAITING_FOR_START;
    final int GS_CARD_DISTRIBUTING;
    final int GS_CARD_ORDERING;
    final int GS_RIGHT_PLAYING;
    final int GS_TOP_PLAYING;
    final int GS_LEFT_PLAYING;
    final int GS_WAITING_FOR_USER_PLAYING_CLICKED;
    final int GS_DOWN_PLAYING;
    final int GS_COMPARING;
    final int GS_WAITING_FOR_TAKING_CARD;
    final int GS_GAINER_TAKING_CARD;
    final int GS_RESULT_SHOWING;
    final int GS_WAITING_FOR_NEW_ROUND;


    // added for socket io
    final int GGS_AUTO_MATCHING; // matching started
    final int GGS_WAITING_TO_START_GAME;// all palyer joined game started new round started waiting for round complete
    final int GGS_CARD_DISTRIBUTING;// card distribution on action
    final int GGS_CARD_ARRANGING;// card arranging after distribution on action
    final int GGS_WAITING_TO_END_ALL4_ARRANGING;// waiting to send arrange complete status before continuing
    final int GGS_PLAY_STARTED_AFTER_ARRANGE;// after arrange complete now play started
    final int GGS_WAITING_TO_END_ALL4_ROUND;// after all has laid nine card table is empty then player are checking for new round or not
    final int GGS_CHECKING_GAME_OVER;// previous round , system wait to end all 4 round , cards are not available anywhere. each player send next round stattus
    final int GGS_WAITING_TO_START_NEW_ROUND;// we just wait if the new round will started or we should end game

    final int GGS_SENDING_PLAYER_INFO;// send player info and waiting for all5 player complete
    final int GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO;


    boolean isNewGameStarted; // this new of sending last card sound to other player

    boolean shouldSendDistributeCardValueAfterSomeDelay; // this will be true when dealer will deal card, at last the card , alter finishing of that card animation this entity will become false

    final int LEFT_PLAYER;
    final int DOWN_PLAYER;
    final int RIGHT_PLAYER;
    final int TOP_PLAYER;

    float SMALL_SCALE;
    float LARGE_SCALE;

    /**
     * The offset and angle arrays are null until built, so index into them only after they are
     * filled.
     */
    int[] extraTouchedXValues;
    int[] extraYValues;
    int[] leftExtraXValues;
    int[] rightExtraXValues;
    int[] leftAngles;


    final String TAG;

    final int RC_SIGN_IN;
    final int RC_WAITING_ROOM;


    /**
     * This holds round scores, four per round, in the order down, left, top, right.
     */
    private ArrayList<String> result;


    /**
     * Final reference, so it always points at the same activity object for the life of this
     * instance.
     */
    final AppCompatActivity thisActivity;


    int DOWN_CARD_GAP;
    int UPPER_CARD_GAP;

    int DOWN_CARD_LEFT_RIGHT_GAP;
    int UPPER_CARD_LEFT_RIGHT_GAP;

    int LEFT_AND_RIGHT_CARD_GAP;
    int LEFT_AND_RIGHT_CARD_UP_GAP;

    RelativeLayout privateTableContainer;
    RelativeLayout onlineContainer; // this is needed for hiding this view instead of others
    TextView timerTextView;
    TextView roundCoinText;
    CardShuffler cardShuffler;

    /**
     * The card lists are null until created. Each list can be cleared and refilled between rounds
     * without replacing the field.
     *
     * AllCards is consumed by dealing, while AllCardsRef is the fixed lookup used by
     * getCardByValue.
     */
    private ArrayList<Card> AllCards;
    Card touchedUserCard; // this variable stores the touched which we can stabalize in each touch down event
    private ArrayList<Card> AllCardsRef;

    /**
     * Each list holds the 13 cards last received for that seat.
     */
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;

    private ArrayList<Card> undoCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    /**
     * The played cards of the current set. When a set ends it has to be emptied before the next
     * set, or the old cards stay in it.
     */
    private ArrayList<Card> middleCards;// for keeping track of played card


    int firstPlayingPlayer; // index no of player who will play first
    /**
     * noOfSetComplete reaching 4 ends a round. noOfPlayerPlayed restarts at 0 for every set.
     */
    int noOfPlayerPlayed;
    int nextPlayer;// nextPlayer: 0=LEFT , 1=DOWN , 2=RIGHT , 3=TOP

    /**
     * noOfSetComplete selects which card group is played, from 0 to 3.
     */
    int noOfSetComplete;

    /**
     * The local state, always read against the GS constants.
     *
     * Besides the listed values, 9 is the state where the user may tap to take played cards.
     *
     * GAME_STATE values set here: 3 for right playing, 4 for top playing, 6 for down playing and 9
     * for a trick waiting to be taken.
     */
    int GAME_STATE;// 2= waiting to arrange cards , 5= user/bot is playing card , 8= comparing played sets
    /**
     * The socket state, always read against the GGS constants.
     */
    int GAME_STATE_SIO;// this will be used to separate online game state from local game state
    int GLOBAL_GAME_STATE;

    private ArrayList<Button> bidButtons;
    ImageButton sortBtn;
    ImageButton undoBtn;
    ImageButton autoDepositBtn;
    ImageButton scoreBtn;
    ImageButton settingsBtn;
    ImageButton centerOkBtn;
    RelativeLayout tableInfoView;
    TextView bluetoothText1;
    TextView bluetoothText2;

    TextView nextRoundWaitingText;
    TextView arrangeCardTextView;
    RelativeLayout scoreBoard;
    CardGroup leftPlayedSet, topPlayedSet, rightPlayedSet, downPlayedSet;
    int currentLeadGainer;

    //value for temp tracking and moving
    float touchedCardTdx;
    float touchedCardTdy;

    float previousTouchX, previousTouchY;

    Point mainViewSize;

    float fdensity;

    //rated game
    boolean isRateButtonClicked;
    int adShowingCount;
    int startAppShowingCount;
    boolean isFirstAdLoaded;
    boolean isAdmobShowingTime;

    InterstitialAd mInterstitialAd;

    //actions for button
    final int RESET;
    final int SETTING;
    final int CALL_TAKING;
    final int RESULT_SHOWING;
    final int EXIT;
    final int RATE;
    final int GAME_OVER;
    final int MORE_APP;
    final int USER_PROFILE;
    final int CHAT_ACTIVITY;


    /**
     * Public and not final, so code outside this class can change it. It starts false.
     */
    public boolean isAutoMatchComplete ;

    int playerNumber;

    RelativeLayout mainLayout;

    LinearLayout adContainer;

    //Variable required for multiplayer game
    // Screen view for multiplayer

    RelativeLayout upperContainer;
    /* Adapter for the score board grid */
    ArrayAdapter<String> adapter;

    public final int MIN_PLAYER_QUICK_MATCH; // do not change this is only for playing game with less no of participant in quick match
    /**
     * Public final, so it is fixed once the constructor has run, even though other classes can
     * read it.
     */
    public final int MAX_PLAYER_QUICK_MATCH; // this is for game that we have made for our game, among us, we can change dynamically

    protected String mMyParticipantId;
    protected String mDisplayName;

    RelativeLayout gameView; // this is needed for hiding this view instead of others

    RelativeLayout blueToothContainer;

    private MultiplayerClient.MultiplayerClientListener multiplayerClientListener;
    ConnectionLifecycleCallback mConnectionLifecycleCallback;
    EndpointDiscoveryCallback mEndpointDiscoveryCallback;
    PayloadCallback mPayloadCallback;
    BroadcastReceiver connectionBroadcastReceiver;
    // private room number
    int private_room_number;


    public OnlineGameActivity() {

        ONLINE_BANNER = 5;
        ONLINE_INTERSTITIAL = 6;
        ONLINE_REWARDED = 7;
        CHAT_VIEW_HIDDEN_TIME = 5000;
        isScoreButtonClicked = false;
        shouldShowNewAd = true;
        isTableInfoViewShowedForOffline = false;
        isFirstTimePlayBtnClicked = true;
        isOnlinePracticeTimerOn = true;
        noOfCoinOnBoard = 0;
        noOfDynamicTablePrizeNew = 1;
        USER_CURRENT_COIN = 0;
        USER_PENDING_COIN = 0;
        CoinPreference = "displayHome";
        PendingCoinPreference = "displayOnline";
        USER_MAX_COIN = 0;
        tablePrize = 500;
        freeVideoCoin = 200;
        updatedVersionCode = 8;
        COIN_ANIMATION_TIME = 500;
        onlineAdFrequency = 3;
        isAppInBackground = false;
        googleSignInCalled = false;
        showOnlineAd = false;
        showPrivateTableAd = false;
        isCoinFunctionOn = true;
        isOnlineBannerOn = false;
        isUserTapPlayOn = false;
        playerName = "";
        isFirstTimePlaying = true;
        NON_DEALER_DISTRIBUTION_WAITING_TIME = 20;
        PLAYER_INFO_SEND_COMPLETE_WAITING_TIME = 20;
        ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY = 65;
        isAllPlayerRoundComplete = true;
        DELAY_UNIT_2 = 500;
        isInterstitialActive = false;
        isGameClosed = false;
        SEARCH_PROGRESSBAR_MAX = 5000;
        isWaitingForRTMData = false;
        MAX_PROGRESS = 5000;
        REQUIRED_ON_OF_DATA = 3;
        noOfPlayerInfoSendComplete = 0;
        noArrangedComplete = 0;
        noOfPlayerRoundComplete = 0;
        noOfPlayerWantToPlayNewGame = 0;
        countdownTimerTimeGap = 0;
        extraTimeAfterReadyClicked = 0;
        COUNT_DOWN_LIFE_CIRCLE = 60;
        COUNT_DOWN_INTERVAL = 40;
        USER_UNRESPONSIVE_COUNT_LIMIT = 2;
        USER_KICK_OUT_LIMIT = 5;
        USER_AUTO_PLAY_LIMIT = 3;
        COUNT_DOWN_LIFE_CIRCLE_2 = 600;
        USER_PLAYING_TIME_DELAY = 500;
        USER_CARD_TAKING_TIME_DELAY = 1500;
        RESULT_SHOWING_TIME_DELAY = 5000;
        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
        OFFLINE = 0;
        ONLINE = 1;
        BLUETOOTH = 2;
        PRIVATE_TABLE = 3;
        playingMode = 1;
        onlineTableId = 0;
        TABLE_CREATOR = 1;
        TABLE_JOINER = 2;
        playerMode = 1;
        roomNumber = 100003;
        noOfPlayer = 4;
        isLanMultiPlayer = true;
        allLanParticipantID = new ArrayList<>();
        MIN_LAN_PLAYER = 1;
        updateTurnDataLan = new TurnDataLAN();
        myLanID = "You";
        myLanIndex = 0;
        isTableCreator = false;
        isPlayerIDUpdated = false;
        currentDealer = 0;
        roundNo = 0;
        GAME_LEVEL_EASY = 0;
        GAME_LEVEL_MEDIUM = 1;
        GAME_LEVEL_HARD = 2;
        GAME_LEVEL_VERY_HARD = 3;
        gameLevel = 1;
        isUserAutoPlayOn = false;
        showUserCardRound = false;
        isSoundOn = true;
        isVibrateOn = true;
        isAutoCardTakingOn = false;
        isAutoArrangeOn = true;
        currentThemeNo = 0;
        NO_OF_THEME = 2;
        THEME_COLOR = 0;
        THEME_BLACK = 1;
        THEME_HOME = 3;
        USER_CARD_HIDDEN_PART = 20;
        TABLE_UP_VALUE = 55;
        TOP_MIDDLE_Y = 30;
        DOWN_MIDDLE_Y = 120;
        MIDDLE_CARD_DOWN_VALUE = 15;
        BEGIN = 0;
        END = 1;
        MIDDLE = 2;
        noOfAllGamePlayed = 0;
        noOfAllWin = 0;
        noOfAllLose = 0;
        noOfGamePlayed = 0;
        noOfWin = 0;
        noOfLose = 0;
        noOfEasyWin = 0;
        noOfMediumWin = 0;
        noOfHardWin = 0;
        noOfAdvancedWin = 0;
        noOfEasyLose = 0;
        noOfMediumLose = 0;
        noOfHardLose = 0;
        noOfAdvancedLose = 0;
        CARD_DISTRIBUTE_SOUND = 1;
        CARD_PLAYING_SOUND = 2;
        CARDS_TAKING_SOUND = 3;
        CARD_OUT_SOUND = 4;
        CARD_IN_SOUND = 5;
        USER_CARD_SHOW_SOUND = 6;
        COIN_MOVEMENT_SOUND = 7;
        INVISIBLE = -1;
        FRONT = 0;
        BACK = 1;
        SORT_NONE = 0;
        SORT_ORDER = 1;
        SORT_COLOR = 2;
        CARD_PLAYING_INITIAL_ALPHA = 1.0F;
        current_sort_type = 0;
        current_hint_type = 0;
        isCardAutoSorted = false;
        CARD_DISTRIBUTION_TIME = 1000;
        CARD_PLAYING_TIME = 500;
        CARD_PLAYING_TIME_GAP = 400;
        CARD_GAINER_TAKING_TIME = 600;
        SCORE_SHOW_ANIMATION_TIME = 400;
        CARD_REARRANGE_TIME = 500;
        UN_BTN_ANIMATION_TIME = 500;
        ALERT_BLUR_ANIMATION_TIME = 300;
        GAME_LENGTH = 300;
        GS_NONE = -1;
        GS_WAITING_FOR_START = 0;
        GS_CARD_DISTRIBUTING = 1;
        GS_CARD_ORDERING = 2;
        GS_RIGHT_PLAYING = 3;
        GS_TOP_PLAYING = 4;
        GS_LEFT_PLAYING = 5;
        GS_WAITING_FOR_USER_PLAYING_CLICKED = 6;
        GS_DOWN_PLAYING = 7;
        GS_COMPARING = 8;
        GS_WAITING_FOR_TAKING_CARD = 9;
        GS_GAINER_TAKING_CARD = 10;
        GS_RESULT_SHOWING = 11;
        GS_WAITING_FOR_NEW_ROUND = 12;
        GGS_AUTO_MATCHING = 0;
        GGS_WAITING_TO_START_GAME = 1;
        GGS_CARD_DISTRIBUTING = 2;
        GGS_CARD_ARRANGING = 3;
        GGS_WAITING_TO_END_ALL4_ARRANGING = 4;
        GGS_PLAY_STARTED_AFTER_ARRANGE = 5;
        GGS_WAITING_TO_END_ALL4_ROUND = 6;
        GGS_CHECKING_GAME_OVER = 7;
        GGS_WAITING_TO_START_NEW_ROUND = 8;
        GGS_SENDING_PLAYER_INFO = 9;
        GGS_SENDING_LAN_DISCONNECTED_PLAYER_INFO = 10;
        isNewGameStarted = false;
        shouldSendDistributeCardValueAfterSomeDelay = true;
        LEFT_PLAYER = 0;
        DOWN_PLAYER = 1;
        RIGHT_PLAYER = 2;
        TOP_PLAYER = 3;
        SMALL_SCALE = 0.6F;
        LARGE_SCALE = 0.6F;
        extraTouchedXValues = new int[] {-12,-10,-8,-6,-4,-2,0,2,4,6,8,10,12,0,0};
        extraYValues = new int[] {17,10,5,2,0,-1,0,-1,0,2,5,10,17,0,0};
        leftExtraXValues = new int[] {-18,-13,-8,-5,-3,-2,0,-2,-3,-5,-8,-13,-18,0,0};
        rightExtraXValues = new int[] {10,7,5,3,2,1,0,1,2,3,5,7,10,0,0};
        leftAngles = new int[] {66,70,74,78,82,86,90,94,98,102,106,110,114,0,0};
        AllCards = new ArrayList<>();
        AllCardsRef = new ArrayList<>();
        leftCards = new ArrayList<>();
        downCards = new ArrayList<>();
        undoCards = new ArrayList<>();
        rightCards = new ArrayList<>();
        topCards = new ArrayList<>();
        middleCards = new ArrayList<>();
        cardShuffler = new CardShuffler();

        firstPlayingPlayer = 2;
        noOfPlayerPlayed = 0;
        nextPlayer = 0;
        noOfSetComplete = 0;

        //game_state
        GAME_STATE = 0;
        GAME_STATE_SIO = 0;
        GLOBAL_GAME_STATE = 0;

        bidButtons = new ArrayList<>();
        currentLeadGainer = -1;
        touchedCardTdx = 0.0F;
        touchedCardTdy = 0.0F;
        previousTouchX = 0.0F;
        previousTouchY = 0.0F;
        result = new ArrayList<>();
        isRateButtonClicked = false;
        adShowingCount = 1;
        startAppShowingCount = 0;
        isFirstAdLoaded = false;
        isAdmobShowingTime = true;
        RESET = 1;
        SETTING = 2;
        CALL_TAKING = 3;
        RESULT_SHOWING = 4;
        EXIT = 5;
        RATE = 6;
        GAME_OVER = 7;
        MORE_APP = 8;
        USER_PROFILE = 9;
        CHAT_ACTIVITY = 13;
        isAutoMatchComplete = false;
        playerNumber = 0;
        TAG = "GameDebug";
        RC_SIGN_IN = 9003;
        RC_WAITING_ROOM = 9004;
        private_room_number = 0;
        thisActivity = this;
        MIN_PLAYER_QUICK_MATCH = 3;
        MAX_PLAYER_QUICK_MATCH = 3;

        multiplayerClientListener = new MultiplayerClient.MultiplayerClientListener() {
            @Override
            public void OnJoinRoom(MultiplayerRoom room, int seat, int waitTime, int elapsedTime) {

            if(!isGameClosed) {

                Log.d("TAGMC", "Joined room with id" + room.roomId);
                Log.d("TAGMC", "Access Type: " + room.accessType);
                Log.d("TAGMC", "max wait time: " + waitTime + "; elapsedTime: " + elapsedTime);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playingMode == ONLINE) {
                            TextView textView = (TextView) findViewById(R.id.noOfPlayerJoinText);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("Players joined : " + String.valueOf(room.game.participantCount));
                        } else {

                            if (!isTableCreator) {
                                TextView t1 = (TextView) findViewById(R.id.privateTableText1);
                                t1.setText("You joined successfully");
                            }

                            TextView textView = (TextView) findViewById(R.id.privateTableNoOfPlayerJoinText);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("Players joined : " + String.valueOf(room.game.participantCount) + " / " + String.valueOf(noOfPlayer));


                        }

                        if (playingMode == ONLINE) {


                            searchProgressBar.setVisibility(View.VISIBLE);
                            int progress = 0;
                            int remainingWaitTime = waitTime - elapsedTime;
                            progress = ((remainingWaitTime * SEARCH_PROGRESSBAR_MAX) / waitTime);
                            progress = SEARCH_PROGRESSBAR_MAX - progress;

                            Log.d(TAG, "searchProgressBar initial progress:" + progress);

                            if (progress > SEARCH_PROGRESSBAR_MAX) {
                                progress = SEARCH_PROGRESSBAR_MAX;
                            }
                            if (progress < 0) {
                                progress = 0;
                            }


                            searchProgressBar.setProgress(progress);

                            searchProgressAnimator = ObjectAnimator.ofInt(searchProgressBar, "progress", SEARCH_PROGRESSBAR_MAX);
                            int duration = waitTime;
                            if (waitTime > elapsedTime) {
                                duration = waitTime - elapsedTime;
                            }
                            searchProgressAnimator.setDuration((int) (duration * 1.03));
                            searchProgressAnimator.setInterpolator(new DecelerateInterpolator());
                            searchProgressAnimator.start();
                        }


                        if (room.accessType.equals(MultiplayerRoom.ACCESS_TYPE_PRIVATE)) {

                            int updatedTableNo = (Integer.parseInt(room.roomId) * 10) + noOfPlayer;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    roomNumber = updatedTableNo;
                                    showPrivateNoAfterCreate(roomNumber);


                                }
                            });


                        }


                    }
                });
                }
            }

            @Override
            public void onLeaveRoom() {

                if(!isGameClosed) {
                    Log.d("TAGR", "successfully left room");
                }
            }

            @Override
            public void onReconnectRoom(MultiplayerRoom room,long currentTime) {

                if(!isGameClosed) {

                    Log.d("TAGR", "on reconnect to room: lastEventTime: " + room.lastEventTime + "; currentTime: " + currentTime);

                    long totalTimeGap = currentTime - room.lastEventTime;
                    int timeGap = (int)(totalTimeGap/1000);

                    AdjustLocalGameAfterReconnect(room,timeGap);
                }



            }

            @Override
            public void OnReceiveUpdatedRoom(MultiplayerRoom room, long lastReceivedTime) {
                if(!isGameClosed) {
                    Log.d("TAGR", "on receivedd room update: event time: " + room.lastEventTime + " ; currentTime: " + lastReceivedTime);
                }
            }

            @Override
            public void OnParticipantJoined(MultiplayerRoom room, final String participantId, final int participantSeat) {

                if(!isGameClosed) {

                    Log.d("TAG", "a participant with id: " + participantId + " joned in seat " + participantSeat);


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if (playingMode == ONLINE) {
                                TextView textView = (TextView) findViewById(R.id.noOfPlayerJoinText);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("Players joined : " + String.valueOf(room.game.participantCount));
                            } else {

                                TextView textView = (TextView) findViewById(R.id.privateTableNoOfPlayerJoinText);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("Players joined : " + String.valueOf(room.game.participantCount) + " / " + String.valueOf(noOfPlayer));


                            }


                        }
                    });
                }





            }

            @Override
            public void onParticipantLeftRoom(final MultiplayerRoom room, String participantId, final int participantSeat) {

                if(!isGameClosed) {

                    Log.d("TAGR", "On Participant Left roomSEAT:" + participantSeat +" room.game.state:"+room.game.state);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(room.game.state == MultiplayerGame.AUTO_STARTING)
                            {
                                if(noOfCoinOnBoard == 0 && room.game.participantCount == 1)
                                {
                                    resetValueBeforeExit();
                                    showCommonAlert("Empty Table","Other Players Left The Table, Please Search Again.",0);
                                    HomeActivity.shouldShowNewAd = false;
                                    finish();
                                }

                            }
                            else if(room.game.state == MultiplayerGame.RUNNING)
                            {
                                updatePlayerImageAndStatusAfterDisconnected_SocketIO(participantSeat);
                            }
                            else {
                                if (playingMode == ONLINE) {

                                    TextView textView = (TextView) findViewById(R.id.noOfPlayerJoinText);
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("Players joined : " + String.valueOf(room.game.participantCount));
                                } else {

                                    if (!isTableCreator) {
                                        TextView t1 = findViewById(R.id.privateTableText1);
                                        t1.setText("You joined successfully");
                                    }


                                    TextView textView = (TextView) findViewById(R.id.privateTableNoOfPlayerJoinText);
                                    textView.setVisibility(View.VISIBLE);
                                    textView.setText("Players joined : " + String.valueOf(room.game.participantCount) + " / " + String.valueOf(noOfPlayer));


                                }
                            }

                        }
                    });

                }



            }

            @Override
            public void onAllParticipantsLeftRoom(MultiplayerRoom room) {
                if(!isGameClosed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCommonAlert("Opponents left","Complete the round to get all chips.",0);
                        }
                    });
                    Log.d("TAGR", "On All Participant Left room");
                }
            }

            @Override
            public void onParticipantSubmittedCard(MultiplayerRoom room, String participantId,final int participantSeat,int[] cards) {
                if(!isGameClosed) {
                    Log.d("TAG", "participant in seat: " + participantSeat + " with id " + participantId + " submitted arranged cards");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePlayerUIAfterArrangeComplete(participantSeat);
                        }
                    });
                }
            }

            @Override
            public void onGameDataStateChanged(final MultiplayerRoom room) {

                if(!isGameClosed) {


                    Log.d("TAG", "game data state changed");
                    Log.d("TAGS", "game data state: " +  room.game.gameData.state);
                    Log.d("TAGS", "game id: " +  room.game.gameId);
                    Log.d("TAGS", "round id: " +  room.game.roundId);


                    roundNo = room.game.gameData.roundNumber;

                    //updating result and score

                    if(room.game.gameData.scores.length != result.size() && !isOnlineRoundGamePlayAnimationRunning) {

                        Log.d("TAGR","result Array Resetting");

                        result.clear();

                        downPlayer.finalScore = 0;
                        leftPlayer.finalScore = 0;
                        topPlayer.finalScore = 0;
                        rightPlayer.finalScore = 0;

                        // scores hold four entries per round, one for each seat
                        for(int i = 0;i<room.game.gameData.scores.length;i=i+4) {

                            int down_score = room.game.gameData.scores[downPlayer.rtmPlayerIndex + i];
                            int left_score = room.game.gameData.scores[leftPlayer.rtmPlayerIndex + i];
                            int top_score = room.game.gameData.scores[topPlayer.rtmPlayerIndex + i];
                            int right_score = room.game.gameData.scores[rightPlayer.rtmPlayerIndex + i];

                            downPlayer.finalScore += down_score;
                            leftPlayer.finalScore += left_score;
                            topPlayer.finalScore += top_score;
                            rightPlayer.finalScore += right_score;

                            result.add(String.valueOf(down_score));
                            result.add(String.valueOf(left_score));
                            result.add(String.valueOf(top_score));
                            result.add(String.valueOf(right_score));
                        }
                    }



                    if(room.game.gameData.state == GameData.STARTING_NEW_GAME)
                    {



                        if(GAME_STATE_SIO != GameData.STARTING_NEW_GAME) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    if(isAppInBackground)
                                    {
                                        showCommonAlert("Attention","The game is starting !",0);
                                    }

                                    updateUIBeforeOnlineGameStart(room);



                                    startNewGame_SocketIO();



                                }
                            });
                        }


                    }else if(room.game.gameData.state == GameData.BETTING)
                    {


                        if(GAME_STATE_SIO != GameData.BETTING) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    moveAllCoinToTable(room);


                                }
                            });


                        }



                    }else if(room.game.gameData.state == GameData.DISTRIBUTING_CARD)
                    {

                        Log.d("TAG", "Distributing cards");

                        String cardsString = "cards: ";

                        for(int i: room.game.gameData.cards)
                        {
                            cardsString +=  String.valueOf(i) + ";";
                        }

                        Log.d("TAG", cardsString);

                        if(!isOnlineRoundGamePlayAnimationRunning) {

                            if (GAME_STATE_SIO != GameData.DISTRIBUTING_CARD) {

                                GAME_STATE_SIO = room.game.gameData.state;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        convertRoomDataToTurnData(room);

                                    }
                                });
                            }
                        }
                        else
                        {
                            isDataReceivedBeforeGamePlayComplete = true;
                        }


                    }else if(room.game.gameData.state == GameData.ALL_PARTICIPANTS_ARRANGED_CARD)
                    {
                        Log.d("TAG", "all participants arranged cards");

                        if(GAME_STATE_SIO != GameData.ALL_PARTICIPANTS_ARRANGED_CARD) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    startRoundGamePlay(room);
                                }
                            });
                        }


                    }else if(room.game.gameData.state == GameData.COMPLETE)
                    {
                        Log.d("TAG", "game complete GAME_STATE_SIO:"+GAME_STATE_SIO);

                        if(GAME_STATE_SIO != GameData.ALL_PARTICIPANTS_ARRANGED_CARD && GAME_STATE_SIO !=GameData.COMPLETE &&  GAME_STATE_SIO != GameData.NONE) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    showFinalDisconnectionAlert("Disconnected !", "3.You were removed from table for long time disconnection.");

                                }
                            });
                        }

                    }
                }

            }

            @Override
            public void onArrangedTimerUpdated(MultiplayerRoom room, int timeElapsed) {

                if(!isGameClosed) {
                    Log.d("TAG", "arrange timer updated: timeElapsed: " + timeElapsed);
                }
            }

            @Override
            public void onRestartingParticipantWaitTime(final int timeLimit) {
                if(!isGameClosed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            if (playingMode == ONLINE) {
                                showNotification("Unable to find player, Searching again..", true, false);

                                if(searchProgressAnimator != null)
                                {
                                    searchProgressAnimator.cancel();
                                }
                                searchProgressBar.setVisibility(View.VISIBLE);
                                searchProgressBar.setProgress(0);
                                searchProgressAnimator = ObjectAnimator.ofInt(searchProgressBar, "progress",SEARCH_PROGRESSBAR_MAX);
                                searchProgressAnimator.setInterpolator(new DecelerateInterpolator());
                                searchProgressAnimator.setDuration((int) (timeLimit*1.03));
                                searchProgressAnimator.start();
                            }



                        }
                    });
                }
            }

            @Override
            public void onReceiveChatMessage(String currentId,final int participantSeat,final int messageId) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(messageId >= 100)
                        {
                            if(participantSeat == leftPlayer.rtmPlayerIndex)
                            {
                                showEmojiOfLeftPlayer(messageId-100);

                            }
                            else if(participantSeat == topPlayer.rtmPlayerIndex)
                            {
                                showEmojiOfTopPlayer(messageId-100);
                            }

                            else if(participantSeat == rightPlayer.rtmPlayerIndex)
                            {

                                showEmojiOfRightPlayer(messageId-100);

                            }
                        }
                        else {
                            if(participantSeat == leftPlayer.rtmPlayerIndex)
                            {
                                showChatTextOfLeftPlayer(messageId);

                            }
                            else if(participantSeat == topPlayer.rtmPlayerIndex)
                            {
                                showChatTextOfTopPlayer(messageId);
                            }

                            else if(participantSeat == rightPlayer.rtmPlayerIndex)
                            {

                                showChatTextOfRightPlayer(messageId);

                            }
                        }


                    }
                });

            }

            public void AdjustLocalGameAfterReconnect(final MultiplayerRoom room,int timeGap) {

                if(!isGameClosed) {

                    Log.d("TAGR", "game data state changed");
                    Log.d("TAGR", "GAME_STATE_SIO:"+GAME_STATE_SIO+" room.game.gameData.state:" + room.game.gameData.state);

                    if(room.game.gameData.state == GameData.NONE)
                    {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(upperContainer.getVisibility() == View.VISIBLE) {
                                    if (playingMode == ONLINE) {

                                        TextView textView = (TextView) findViewById(R.id.noOfPlayerJoinText);
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setText("Players joined : " + String.valueOf(room.game.participantCount));
                                    } else {
                                        TextView textView = (TextView) findViewById(R.id.privateTableNoOfPlayerJoinText);
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setText("Players joined : " + String.valueOf(room.game.participantCount) + " / " + String.valueOf(noOfPlayer));


                                    }
                                }

                            }
                        });


                    }

                    if(room.game.gameData.state == GameData.ALL_PARTICIPANTS_ARRANGED_CARD || room.game.gameData.state == GameData.WAITING_TURN_COMPLETE)
                    {
                        Log.d("TAG", "all participants arranged cards OnReconnect 1");
                        if(GAME_STATE_SIO == GameData.NONE)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateUIBeforeOnlineGameStart(room);
                                    startNewGame_SocketIO();
                                    moveAllCoinToTable(room);
                                }
                            });


                        }
                    }

                    if(room.game.state == MultiplayerGame.RUNNING)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                hideUpperContainer();


                                for(int i = 0;i<room.game.participants.length;i++)
                                {
                                    if(room.game.participants[i].status.equals(MultiplayerGame.GameParticipant.STATUS_NULL))
                                    {
                                        updatePlayerImageAndStatusAfterDisconnected_SocketIO(i);
                                    }
                                    if(room.game.gameData.arrangeComplete[i])
                                    {
                                        updatePlayerProgressBarsAfterDisconnected_SocketIO(i);

                                    }
                                }

                            }
                        });
                    }

                    //update scores after round complete

                    roundNo = room.game.gameData.roundNumber;

                    if((room.game.gameData.state == GameData.CONTINUE_NEW_ROUND || room.game.gameData.state == GameData.DISTRIBUTING_CARD || room.game.gameData.state == GameData.WAITING_PARTICIPANTS_ARRANGE_CARD) && room.game.gameData.scores.length != result.size() && !isOnlineRoundGamePlayAnimationRunning) {

                        Log.d("TAGR","result Array Resetting");

                        Log.d("TAGR","Size:"+room.game.gameData.scores.length+" "+result.size());

                        result.clear();

                        downPlayer.finalScore = 0;
                        leftPlayer.finalScore = 0;
                        topPlayer.finalScore = 0;
                        rightPlayer.finalScore = 0;



                        for(int i = 0;i<room.game.gameData.scores.length;i=i+4) {

                            int down_score = room.game.gameData.scores[downPlayer.rtmPlayerIndex + i];
                            int left_score = room.game.gameData.scores[leftPlayer.rtmPlayerIndex + i];
                            int top_score = room.game.gameData.scores[topPlayer.rtmPlayerIndex + i];
                            int right_score = room.game.gameData.scores[rightPlayer.rtmPlayerIndex + i];

                            downPlayer.finalScore += down_score;
                            leftPlayer.finalScore += left_score;
                            topPlayer.finalScore += top_score;
                            rightPlayer.finalScore += right_score;

                            result.add(String.valueOf(down_score));
                            result.add(String.valueOf(left_score));
                            result.add(String.valueOf(top_score));
                            result.add(String.valueOf(right_score));
                        }

                        GAME_STATE_SIO = GameData.CONTINUE_NEW_ROUND;

                    }

                    if(room.game.gameData.state == GameData.STARTING_NEW_GAME)
                    {
                        if(GAME_STATE_SIO == GameData.NONE) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    updateUIBeforeOnlineGameStart(room);

                                    startNewGame_SocketIO();




                                }
                            });
                        }


                    }
                    else if(room.game.gameData.state == GameData.BETTING)
                    {

                        if(GAME_STATE_SIO == GameData.NONE) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    updateUIBeforeOnlineGameStart(room);
                                    startNewGame_SocketIO();
                                    moveAllCoinToTable(room);




                                }
                            });
                        }

                        if(GAME_STATE_SIO == GameData.STARTING_NEW_GAME) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    moveAllCoinToTable(room);


                                }
                            });
                        }


                    }
                    else if(room.game.gameData.state == GameData.DISTRIBUTING_CARD || room.game.gameData.state == GameData.WAITING_PARTICIPANTS_ARRANGE_CARD)
                    {

                        if (GAME_STATE_SIO == GameData.NONE) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    updateUIBeforeOnlineGameStart(room);
                                    startNewGame_SocketIO();
                                    moveAllCoinToTable(room);
                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }

                        if (GAME_STATE_SIO == GameData.STARTING_NEW_GAME) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    moveAllCoinToTable(room);
                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }

                        if (GAME_STATE_SIO == GameData.CONTINUE_NEW_ROUND || GAME_STATE_SIO == GameData.BETTING) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }

                        if (GAME_STATE_SIO == GameData.ALL_PARTICIPANTS_ARRANGED_CARD || GAME_STATE_SIO == GameData.WAITING_TURN_COMPLETE) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }


                    }
                    else if(room.game.gameData.state == GameData.ALL_PARTICIPANTS_ARRANGED_CARD || room.game.gameData.state == GameData.WAITING_TURN_COMPLETE)
                    {
                        //move to playing round

                        Log.d("TAG", "all participants arranged cards OnReconnect 2");

                        if(GAME_STATE_SIO != GameData.ALL_PARTICIPANTS_ARRANGED_CARD && room.game.gameData.state != GameData.WAITING_TURN_COMPLETE && (GAME_STATE_SIO == GameData.DISTRIBUTING_CARD || GAME_STATE_SIO == GameData.WAITING_PARTICIPANTS_ARRANGE_CARD))
                        {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    startRoundGamePlay(room);

                                }
                            });
                        }
                    }else if(room.game.gameData.state == GameData.COMPLETE)
                    {
                        if(GAME_STATE_SIO != GameData.ALL_PARTICIPANTS_ARRANGED_CARD && GAME_STATE_SIO !=GameData.COMPLETE && GAME_STATE_SIO != GameData.NONE) {



                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Log.d("TAG", "game complete On Reconnect");

                                    showFinalDisconnectionAlert("Disconnected !", "4.You were removed from table for long time disconnection.");

                                }
                            });
                        }
                    }


                }

            }

            @Override
            public void onError(final ResponseError error) {



                if(!isGameClosed) {
                    Log.d("TAG", error.toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if(error.code == CommonStatusCode.SERVER_READY_TO_UPDATE_ERROR)
                            {
                                showFinalDisconnectionAlert("Maintenance Break !", error.message);

                            } else if(error.code == CommonStatusCode.NO_ROOM_FOUND)
                            {
                                if(playingMode == PRIVATE_TABLE)
                                {
                                    showFinalDisconnectionAlert("Error !", "Private Table Not Found");
                                }
                                else{

                                    showFinalDisconnectionAlert("Disconnected !", "1.You were removed from table for long time disconnection.");

                                }
                            }
                            else if(error.code == CommonStatusCode.SEAT_UNAVAILABLE)
                            {
                                if(playingMode == PRIVATE_TABLE)
                                {
                                    showFinalDisconnectionAlert("Table Full !", "This private table is already full.");

                                }
                            }

                            else  if(error.code == CommonStatusCode.KICKED_OUT_OF_ROOM)
                            {

                                showFinalDisconnectionAlert("Disconnected !", "2.You were removed from table for long time disconnection.");

                            }
                            else{
                                showFinalDisconnectionAlert("Error !", error.toString());

                            }

                        }
                    });


                }

            }

            @Override
            public void onSuccess(int code, String message) {

            }
        };



        mConnectionLifecycleCallback = new ConnectionLifecycleCallback() {
            @Override
            public void onConnectionInitiated(String s, ConnectionInfo connectionInfo) {

                Nearby.getConnectionsClient(thisActivity).acceptConnection(s,mPayloadCallback);
            }

            @Override
            public void onConnectionResult(String endPointID, ConnectionResolution connectionResolution) {

                switch(connectionResolution.getStatus().getStatusCode())
                {
                    case 0:

                        allLanParticipantID.add(endPointID);

                        if(isTableCreator)
                        {
                            if(allLanParticipantID.size() == MIN_LAN_PLAYER)
                            {
                                Nearby.getConnectionsClient(thisActivity).stopAdvertising();
                                upperContainer.setVisibility(View.GONE);
                                initiateLanGame();
                            }
                        }
                        else{

                            Nearby.getConnectionsClient(thisActivity).stopDiscovery();
                        }

                        Log.d(TAG, "allLanParticipantIDs:"+(allLanParticipantID.size()));
                        Log.d(TAG, "successfully connected with "+endPointID);
                        break;

                    case 8004:
                        Log.d(TAG, "code connecting with "+endPointID);

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onDisconnected(String s) {

                Log.d(TAG, "Disconnected:"+s);

                if(isTableCreator)
                {
                    //send updated to others
                    sendDisconnectedPlayerInfoToOthers(s);

                    if(s.equals(leftPlayer.rtmParticipantId))
                    {
                        Log.d(TAG, "leftPlayer DisConnected:");
                        ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                        my_img_view.setImageResource(R.drawable.online_bot);
                        leftPlayer.isPreviouslyDisconnected = true;
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playForRecentDisconnectedPlayer(LEFT_PLAYER);
                            }
                        }, DELAY_UNIT_2);

                    }
                    else if(s.equals(topPlayer.rtmParticipantId))
                    {
                        Log.d(TAG, "topPlayer DisConnected:");
                        ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                        my_img_view.setImageResource(R.drawable.online_bot);
                        topPlayer.isPreviouslyDisconnected = true;
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playForRecentDisconnectedPlayer(TOP_PLAYER);
                            }
                        }, DELAY_UNIT_2);

                    }
                    else if(s.equals(rightPlayer.rtmParticipantId))
                    {
                        Log.d(TAG, "rightPlayer DisConnected:");
                        ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                        my_img_view.setImageResource(R.drawable.online_bot);
                        rightPlayer.isPreviouslyDisconnected = true;
                        globalHandler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playForRecentDisconnectedPlayer(RIGHT_PLAYER);
                            }
                        }, DELAY_UNIT_2);

                    }


                }
                else
                {

                    //show player image on UI as vacant

                    ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                    my_img_view.setImageResource(R.drawable.user);

                    ProflieImageButton my_img_view1 = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                    my_img_view1.setImageResource(R.drawable.user);

                    ProflieImageButton my_img_view2 = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                    my_img_view2.setImageResource(R.drawable.user);

                    leftPlayer.isPreviouslyDisconnected = true;
                    topPlayer.isPreviouslyDisconnected = true;
                    rightPlayer.isPreviouslyDisconnected = true;

                    if(playingMode != ONLINE)
                    {
                        updatePlayerImageAfterDisconnected();
                    }


                    globalHandler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            playForRecentDisconnectedPlayer(LEFT_PLAYER);
                            playForRecentDisconnectedPlayer(TOP_PLAYER);
                            playForRecentDisconnectedPlayer(RIGHT_PLAYER);

                        }
                    }, DELAY_UNIT_2);


                }





            }
        };

        mEndpointDiscoveryCallback = new EndpointDiscoveryCallback() {
            @Override
            public void onEndpointFound(String s, DiscoveredEndpointInfo discoveredEndpointInfo) {

                Log.d(TAG, "end point found : "+s);
                Log.d(TAG, discoveredEndpointInfo.getEndpointName());
                Nearby.getConnectionsClient(thisActivity).requestConnection("Room1",s,mConnectionLifecycleCallback).addOnSuccessListener(
                        new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unusedResult)
                            {
                              if(playerMode == TABLE_JOINER)
                              {
                                    showBluetoothJoinSuccess();
                              }
                            }
                        })
                        .addOnFailureListener(
                                new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                    }

                                });
            }

            @Override
            public void onEndpointLost(String s) {

            }
        };



        mPayloadCallback = new PayloadCallback() {
            @Override
            public void onPayloadReceived(String s, Payload payload) {

                updateTurnDataLan = TurnDataLAN.unPersist(payload.asBytes());

                if(isTableCreator)
                {
                    sendLanDataToOtherPlayersFromTableCreator();
                }

                lanDataReceived();
                Log.d(TAG, "lanDataReceived");
            }

            @Override
            public void onPayloadTransferUpdate(String s, PayloadTransferUpdate payloadTransferUpdate) {

            }
        };
    }

    /**
     * Each value in packNameArray is cast to one char and appended in array order.
     */
    private String getGeneratedPackName()
    {
        String packName = "";
        for(int i : packNameArray)
        {
            packName = packName + Character.toString((char)i);
        }
        return packName;
    }


    @Override
    public void onBackPressed() {

        // Once the game is closed, back is ignored and the activity is not finished from here.
        if(!isGameClosed) {
            Intent i = new Intent(this, ExitOnlineActivity.class);

            if (playingMode != BLUETOOTH) {
                // The loss warning appears only when coins are on the board and the table prize is
                // positive, and never in mode 2.
                if (noOfCoinOnBoard > 0 && tablePrize > 0) {
                    i.putExtra("message", "Are you sure ? You will lose " + String.valueOf(tablePrize) + " coins.");
                } else {
                    i.putExtra("message", "Are you sure you want to exit ?");
                }
            } else {
                i.putExtra("message", "Are you sure you want to exit ?");
            }

            // Request code 5 routes the answer to the exit branch in onActivityResult.
            i.putExtra("requestCode", EXIT);
            startActivityForResult(i, EXIT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if(!isGameClosed) {
            switch (requestCode) {
                case 1: {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // super runs before the closed-game check, so result handling in the base class always
        // happens.
        super.onActivityResult(requestCode, resultCode, data);


        if(!isGameClosed) {

            // Any returned result counts as the popup being closed.
            isPopupActive = false;

            int buttonPassed;
            // resultCode 2 is checked before any request code, so a result of 2 skips every
            // request-specific branch below.
            if (resultCode == 2) {
                data.getExtras().getInt("NameKey1");

            } else if (requestCode == CHAT_ACTIVITY) {
                // A value of 100 or more selects an emoji, offset by 100, so 103 shows emoji 3.
                // Values 0 to 99 select a chat text. Negative values do nothing.
                buttonPassed = data.getExtras().getInt("buttonPassed");
                if (buttonPassed >= 100) {
                    showEmojiOfUserAndSendData(buttonPassed - 100);
                } else if (buttonPassed >= 0) {
                    showChatTextOfUserAndSendData(buttonPassed);
                }
            } else if (requestCode == RESET) {

                buttonPassed = data.getExtras().getInt("buttonPassed");

                if (buttonPassed == 2) {
                    // This clears everything pending on globalHandler1, so a repeated result still
                    // leads to a single startNewGame 600 ms later. It also drops any other work
                    // posted to this handler.
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNewGame();
                        }
                    }, 600);
                }
            } else if (requestCode == CALL_TAKING) {

                int selectedButton = data.getExtras().getInt("selectedCall");
            } else if (requestCode == RESULT_SHOWING) {

                // A trick is scored here only in GAME_STATE 11 and only in modes 0, 1 and 3, never
                // in mode 2.
                if (GAME_STATE == 11) {

                    if (playingMode == OFFLINE || playingMode == ONLINE || playingMode == PRIVATE_TABLE) {

                        scoreTrickClicked();
                    }

                } else if (isWaitingForPlayAgainClicked) {

                }
            } else if (requestCode == EXIT) {
                buttonPassed = data.getExtras().getInt("buttonPassed");
                // Only button 2 confirms the exit: state is reset before finish(). Any other
                // button keeps the game running.
                if (buttonPassed == 2) {
                    resetValueBeforeExit();
                    finish();
                }
            } else if (requestCode == RATE) {
                buttonPassed = data.getExtras().getInt("buttonPassed");
                if (buttonPassed == 2) {

                    if (isRateButtonClicked) {
                        FlurryAgent.logEvent("Rate Now Clicked From Button");

                    } else {
                        FlurryAgent.logEvent("Rate Now Clicked From Alert Version:1.0");
                    }

                    rateConfirmClicked();
                    // The flag is cleared on both paths, so the next rating prompt is logged as
                    // coming from the alert unless the button sets it again.
                    isRateButtonClicked = false;
                } else {

                    FlurryAgent.logEvent("Rate Later Clicked");
                    isRateButtonClicked = false;
                }
            } else if (requestCode == MORE_APP) {

            } else if (requestCode == GAME_OVER) {
                buttonPassed = data.getExtras().getInt("buttonPassed");

            }


        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);

        DisplayMetrics metrics = getResources()
                .getDisplayMetrics();
        // density converts dp to pixels: px = dp * density, so 10 dp at density 2.0 is 20 px.
        fdensity = metrics.density;


        globalHandler1 = new Handler();
        globalHandler2 = new Handler();
        globalHandler3 = new Handler();

        notificationHandler  = new Handler();
        leftChatCloseHandler = new Handler();
        downChatCloseHandler = new Handler();
        rightChatCloseHandler = new Handler();
        topChatCloseHandler = new Handler();

        // The launching intent must carry extras; playingMode, onlineTableId and playerMode
        // default to 0 when absent.
        Bundle b = getIntent().getExtras();

        playingMode = b.getInt("playingMode");
        onlineTableId = b.getInt("onlineTableId");
        playerMode = b.getInt("playerMode");
        // The default room number ends in 3, the same as the default player count, so the
        // private-room split below stays consistent when these extras are missing.
        roomNumber = b.getInt("roomNumber", 100003);
        noOfPlayer = b.getInt("noOfPlayer", 3);
        initializePlayingMode(playingMode);



        // Settings load before setSettingsUI, because the UI reads isSoundOn, isVibrateOn,
        // currentThemeNo and the coin values set here.
        getStatisticsValue();
        getSettingValue();
        setSettingsUI();
        initialiseFromOncreate();
        initializeCountDownTimer();
        initializeCountDown2Timer();
        getValueFromSharePreference();

        card_distribution_waiting_handler = new Handler();
        round_complete_waiting_handler = new Handler();

        // In mode 0 initializeUpperContainer is not called.
        if(playingMode != OFFLINE) {
            initializeUpperContainer();
        }




        if (playingMode == ONLINE) {
            // online tables need no extra setup here
        } else if (playingMode == PRIVATE_TABLE) {

            if (playerMode == TABLE_JOINER) {
                // a created private room number carries the player count in its last digit
                private_room_number = roomNumber / 10;
                // Worked example: roomNumber 12344 gives private_room_number 1234 and noOfPlayer
                // 4. The default 100003 gives 10000 and 3, which matches the default noOfPlayer of
                // 3.
                noOfPlayer = roomNumber % 10;
            }


            Log.d("GameDebug", "noOfPlayer:" + noOfPlayer);


            TextView tableNoText = (TextView) findViewById(R.id.tableNoText);
            // The label shows the full roomNumber, including its trailing player-count digit, not
            // private_room_number.
            tableNoText.setText(String.valueOf(roomNumber));

        } else if (playingMode == BLUETOOTH) {
            // playerMode 1 creates the LAN table: this device becomes the creator, and the chosen
            // player count becomes the minimum needed to start.
            if (playerMode == TABLE_CREATOR) {
                MIN_LAN_PLAYER = noOfPlayer;
                Log.d("GameDebug", "MIN_LAN_PLAYER:" + MIN_LAN_PLAYER);
                isTableCreator = true;
                startLanServer();
            } else {
                joinLanServer();
            }
        }
        else {

            upperContainer.setVisibility(View.GONE);

            ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_view.setImageResource(R.drawable.online_bot);

            ProflieImageButton my_img_view1 = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_view1.setImageResource(R.drawable.online_bot);

            ProflieImageButton my_img_view2 = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_view2.setImageResource(R.drawable.online_bot);
        }

        // Only online (1) and private (3) tables use the shared socket from MainApplication.
        if(playingMode == ONLINE || playingMode == PRIVATE_TABLE) {

            // onConnected runs before the socket listeners are added.
            onConnected();
            subscribeToSocketSystemEvents(((MainApplication)getApplication()).getSocket());
        }

    }



    @Override
    public void subscribeToSocketSystemEvents(Socket socket) {
        // Socket.IO calls these listeners on its own event thread, not the UI thread. Any view
        // work must go through runOnUiThread, as onDisconnected does.
        socket.on(io.socket.client.Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnect();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onDisconnected();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnectTimeout();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("TAGE", String.valueOf(args));
                onConnectError();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECTING, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnecting();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectAttempt();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectFailed();
            }
        });

    }

    @Override
    public void unsubscribeToSocketSystemEvents(Socket socket) {
        // off(event) removes every listener for that event on this socket, including listeners
        // registered elsewhere, not just the ones added in subscribeToSocketSystemEvents.
        socket.off(io.socket.client.Socket.EVENT_CONNECT);
        socket.off(io.socket.client.Socket.EVENT_DISCONNECT);
        socket.off(io.socket.client.Socket.EVENT_CONNECT_TIMEOUT);
        socket.off(io.socket.client.Socket.EVENT_CONNECT_ERROR);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT);
        socket.off(io.socket.client.Socket.EVENT_RECONNECTING);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT_FAILED);
    }

    @Override
    public void onConnect() {
        Log.d("TAGS", "onConnect");

        // Rejoin only while GAME_STATE_SIO is 1 through 255. At 0, or at 256 and above, a plain
        // connect does not rejoin the room. onReconnect below rejoins without this check.
        if(GAME_STATE_SIO > GameData.NONE && GAME_STATE_SIO < GameData.COMPLETE) {
            if (multiplayerClient != null && multiplayerClient.room != null) {
                Log.d("TAGS", "onConnect roomId: " + multiplayerClient.room.roomId + " onlineTableId:" + onlineTableId);
                multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
            }
        }

    }

    @Override
    public void onDisconnected() {
        Log.d("TAGS", "onDisconnected");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNotification("Connection Lost, Trying to Reconnect...", false, false);

            }
        });
    }

    @Override
    public void onConnectError() {
        Log.d("TAGS", "connection code");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onConnectTimeout() {
        Log.d("TAGS", "connection timeout");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onConnecting() {
    }


    @Override
    public void onError() {
    }

    @Override
    public void onMessage() {
    }

    @Override
    public void onPing() {
        Log.d("TAGS", "sent ping at " + new Date().toString());
    }

    @Override
    public void onPong() {
        Log.d("TAGS", "received pong at " + new Date().toString());
    }

    @Override
    public void onReconnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideNotification();
            }
        });
        // This rejoins on the socket event thread whenever a room is known, whatever
        // GAME_STATE_SIO holds.
        if(multiplayerClient != null && multiplayerClient.room != null) {
            Log.d("TAGS", "onReconnect roomId: " + multiplayerClient.room.roomId + " onlineTableId:" + onlineTableId);
            multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
        }
    }


    @Override
    public void onReconnectAttempt() {
    }

    @Override
    public void onReconnectError() {
        Log.d("TAGS", "OnReconnectError");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    public void onReconnectFailed() {
        Log.d("TAGS", "OnReconnectFailed");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onReconnecting() {
    }

    void getValueFromSharePreference()
    {
        if(!isGameClosed) {
            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            isFirstTimePlaying = mPrefs.getBoolean("isFirstTimePlaying", true);


            playerName = mPrefs.getString("playerName", "");
            String randomPlayerName = mPrefs.getString("randomPlayerName", "");
            // An empty saved name falls back to the random name, which may itself be empty.
            if (playerName.equals("")) {
                playerName = mPrefs.getString("randomPlayerName", "");
            }


            Log.d("GameDebug", "playerName:" + playerName);

            SharedPreferences.Editor prefsEditor = mPrefs.edit();

            // On first play the resolved name, random or not, is saved as playerName, so later
            // runs read it directly.
            if (isFirstTimePlaying) {
                prefsEditor.putBoolean("isFirstTimePlaying", false);
                prefsEditor.putString("playerName", playerName);
            }

            // Shortening happens after the save, so the stored name keeps full length and only
            // this in-memory copy for display is shortened, for names of 8 or more characters.
            if (playerName.length() > 7) {
                playerName = getSmallPlayerName(playerName);
            }

            // commit() writes synchronously and runs even when nothing was put.
            prefsEditor.commit();
        }
    }

    void getSettingValue() {

        if (!isGameClosed) {

            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            isUserTapPlayOn = mPrefs.getBoolean("isUserTapPlayOn", false);

            // Practice mode always uses tap-to-play, whatever the saved setting.
            if (playingMode == OFFLINE) {
                isUserTapPlayOn = true;
            }



            noOfDynamicTablePrizeNew = mPrefs.getInt("noOfDynamicTablePrizeNew", 1);


            USER_CURRENT_COIN = mPrefs.getInt("USER_CURRENT_COIN", 0);
            USER_MAX_COIN = mPrefs.getInt("USER_MAX_COIN", 0);


            if (playingMode == OFFLINE) {
                tablePrize = mPrefs.getInt("onlinePracticeTablePrize", 250);
                // Practice with zero coins is played for a prize of 0.
                if (USER_CURRENT_COIN == 0) tablePrize = 0;

            } else {
                tablePrize = mPrefs.getInt("tablePrize", 500);
            }


            freeVideoCoin = mPrefs.getInt("freeVideoCoin", 200);
            updatedVersionCode = mPrefs.getInt("updatedVersionCode", 8);
            isUserAutoPlayOn = mPrefs.getBoolean("isUserAutoPlayOn", false);

            isSoundOn = mPrefs.getBoolean("isSoundOn", true);
            isVibrateOn = mPrefs.getBoolean("isVibrateOn", true);

            currentThemeNo = mPrefs.getInt("currentThemeNo", 0);
            showOnlineAd = mPrefs.getBoolean("showOnlineAd", false);
            showPrivateTableAd = mPrefs.getBoolean("showPrivateTableAd", false);

            isCoinFunctionOn = mPrefs.getBoolean("isCoinFunctionOn", false);

            if (playingMode == OFFLINE) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("onlinePracticePlayingTimeDelay", 150);
                // Practice keeps the second timer 30 above the first; 150 gives 180. The defaults
                // for the other modes keep the same gap of 30.
                COUNT_DOWN_LIFE_CIRCLE_2 = COUNT_DOWN_LIFE_CIRCLE + 30;
            }

            if (playingMode == ONLINE) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("playingTimeDelay", 150);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("playingWaitingTimeDelay", 180);
            } else if (playingMode == PRIVATE_TABLE) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("privatePlayingTimeDelay", 300);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("privatePlayingWaitingTimeDelay", 330);
            } else if (playingMode == BLUETOOTH) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("bluetoothPlayingTimeDelay", 600);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("bluetoothPlayingWaitingTimeDelay", 630);
            }


            USER_UNRESPONSIVE_COUNT_LIMIT = mPrefs.getInt("user_unresponsive_count_limit", 2);

            USER_KICK_OUT_LIMIT = mPrefs.getInt("user_kick_out_limit", 5);

            USER_AUTO_PLAY_LIMIT = mPrefs.getInt("user_auto_play_limit", 3);

            onlineAdFrequency = mPrefs.getInt("onlineAdFrequency", 3);


            isAutoCardTakingOn = mPrefs.getBoolean("isAutoCardTakingOn", false);

            if (playingMode == OFFLINE) {
                // Practice length is fixed. A mode outside 0 to 3 leaves GAME_LENGTH unchanged.
                GAME_LENGTH = 1000;
            } else if (playingMode == ONLINE) {
                GAME_LENGTH = mPrefs.getInt("onlineGameLength", 1000);
            } else if (playingMode == PRIVATE_TABLE) {
                GAME_LENGTH = mPrefs.getInt("privateTableGameLength", 1000);
            } else if (playingMode == BLUETOOTH) {
                GAME_LENGTH = mPrefs.getInt("blueToothGameLength", 1000);
            }
        }
    }

    void setSettingsUI()
    {

        if(!isGameClosed) {

            if (!isSoundOn) {
                ((ImageButton) findViewById(R.id.soundBtn)).setImageResource(R.drawable.sound_off);
            }

            if (!isVibrateOn) {
                ((ImageButton) findViewById(R.id.vibrateBtn)).setImageResource(R.drawable.vibration_off);
            }

            RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
            ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);

            ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

            if (currentThemeNo == THEME_COLOR) {
                bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
                imageViewTable.setBackgroundResource(R.drawable.table1);
                themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
            } else if (currentThemeNo == THEME_BLACK) {
                bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
                imageViewTable.setBackgroundResource(R.drawable.table2);
                themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
            }

            autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
            // The button image follows the saved auto-taking setting: off shows auto_off, on shows
            // auto_on.
            if (!isAutoCardTakingOn) {
                autoDepositBtn.setImageResource(R.drawable.auto_off);
            } else {
                autoDepositBtn.setImageResource(R.drawable.auto_on);
            }


            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);

            userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));


            // The chip count is only ever made visible here, never hidden, and never in mode 2.
            if (tablePrize >= 0
                    && playingMode != BLUETOOTH) {
                userChipsText.setVisibility(View.VISIBLE);
            }

        }
    }

    private void addUserCoinToServer(int amount) {

        Log.d("TAG","addUserCoinToServer amount:"+amount);

        if (!isGameClosed) {

            // Mode 2 never changes the coin balance.
            if (playingMode == BLUETOOTH) {
                return;
            }

            USER_CURRENT_COIN = USER_CURRENT_COIN + amount;
            updateUserCoinToSharePreference();
            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
            userChipsText.setText("You: "+getCoinTextOfAmount(USER_CURRENT_COIN));

            // In mode 0 each change to the balance is also added to the pending total. Removal
            // passes the negated amount.
            if (playingMode == OFFLINE) {
                updatePendingCoinToSharePreference(amount);
            }
        }
    }

    private void removeUserCoinFromServer(int amount) {

        if (!isGameClosed) {
            // Nothing bounds this subtraction, so the balance can go below zero in memory.
            USER_CURRENT_COIN = USER_CURRENT_COIN - amount;

            updateUserCoinToSharePreference();

            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
            userChipsText.setText("You: "+getCoinTextOfAmount(USER_CURRENT_COIN));

            if (playingMode == OFFLINE) {
                updatePendingCoinToSharePreference(-amount);
            }
        }
    }

    void updatePendingCoinToSharePreference(int amount) {

        if (!isGameClosed) {

            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            // The pending total is re-read from preferences on every call, so the stored value is
            // the running sum. For example, a stored 100 and an amount of -30 give 70.
            USER_PENDING_COIN = mPrefs.getInt("USER_PENDING_COIN", 0);

            USER_PENDING_COIN = USER_PENDING_COIN + amount;

            SharedPreferences.Editor prefsEditor = mPrefs.edit();


            prefsEditor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);


            // The pending total is stored twice: as a plain int and as the string from
            // getEncryptedInt under the PendingCoinPreference key.
            String encryptedCurrentCoin = getEncryptedInt(USER_PENDING_COIN);

            Log.d("GameDebug", "decryptedCurrentCoin:" + encryptedCurrentCoin);
            prefsEditor.putString(PendingCoinPreference, encryptedCurrentCoin);
            prefsEditor.commit();
        }
    }


    void updateUserCoinToSharePreference()
    {
        if(!isGameClosed) {

            if (USER_MAX_COIN < USER_CURRENT_COIN) {
                USER_MAX_COIN = USER_CURRENT_COIN;
            }

            // A negative balance stays in memory but is not written, so the stored balance stays
            // at the last non-negative value. USER_MAX_COIN is raised first, so a new maximum
            // found on a negative call is not saved either.
            if (USER_CURRENT_COIN >= 0) {

                SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

                SharedPreferences.Editor prefsEditor = mPrefs.edit();

                prefsEditor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);

                String encryptedCurrentCoin = getEncryptedInt(USER_CURRENT_COIN);

                Log.d("GameDebug", "decryptedCurrentCoin Online Activity:" + encryptedCurrentCoin);
                prefsEditor.putString(CoinPreference, encryptedCurrentCoin);
                prefsEditor.putInt("USER_MAX_COIN", USER_MAX_COIN);
                prefsEditor.commit();
            }
        }
    }

    String getEncryptedInt(int value){
        String s;
        try {
            // Any failure falls back to the plain decimal text, so callers always get a non-null
            // string. The encrypted bytes are stored as Base64 text, which HomeActivity decrypts.
            byte[] b = HomeActivity.encryptMsg(String.valueOf(value), HomeActivity.generateKey());
            s = Base64.encodeToString(b, Base64.DEFAULT);
        }
        catch (Exception e) {
            s=String.valueOf(value);
        }
        return s;
    }

    private void initNetworkStatusUpdate(){
        if(!isGameClosed) {
            connectionBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("GameDebug", "Network connectivity change");
                    // Broadcasts without extras are ignored. The alert is shown only when the
                    // broadcast reports no connectivity, and only in online and private-table
                    // modes.
                    if (intent.getExtras() != null) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                        if (ni != null && ni.isConnectedOrConnecting()) {
                            Log.i("GameDebug", "Network " + ni.getTypeName() + " connected");
                        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                            Log.d("GameDebug", "There's no network connectivity");
                            if(playingMode==ONLINE || playingMode == PRIVATE_TABLE) {
                                showCommonAlert("Error !", "No Internet Connection. " + "Please Connect to Internet.", 0);
                            }
                        }
                    }
                }
            };
            if(connectionBroadcastReceiver != null) {
                registerReceiver(connectionBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }




    void showCommonAlert(String title, String message, int resultCode){
        // At most one alert is started at a time, and never over an interstitial. isPopupActive
        // stays true after this call. resultCode is also the request code, so it must not be
        // negative for a result to come back.
        if(!isInterstitialActive && !isPopupActive) {
            Intent i = new Intent(OnlineGameActivity.this, CommonAlertActivity.class);
            i.putExtra("message", message);
            i.putExtra("title", title);
            i.putExtra("resultCode", resultCode);
            isPopupActive=true;
            startActivityForResult(i, resultCode);
        }
    }

    void readyBtnClicked(){
        if(isGameClosed){return;}
        Log.d("TAG", "onClicked ready button");
            // Runs only when tableInfoView is moved up (negative translation), the state is 2, and
            // this round's arrangement is not yet done. The flag set below makes later calls,
            // including those from the countdown timer, do nothing.
            if (!(tableInfoView.getTranslationY() >= 0) && GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
                timerTextView.setVisibility(View.INVISIBLE);
                arrangeCardTextView.setVisibility(View.INVISIBLE);
                noArrangedComplete++;
                downPlayer.isCardArrangeComplete = true;
                // The groups are built and the undo list cleared before the arranged values are
                // sent.
                downPlayer.generateGroupSetForUser(downCards);
                undoCards.clear();
                undoBtn.setAlpha(0.0f);
                sendArrangedCardValues();
                centerOkBtn.setVisibility(View.INVISIBLE);
                sortBtn.setVisibility(View.INVISIBLE);
            }
    }

    void userPlayBtnClicked(){
        if(isGameClosed){return;}
        // The state moves from 6 to 7 before the animation starts, so a second tap during it is
        // ignored.
        if (GAME_STATE == 6) {
            System.out.println("Debug1000 setOnClickListener");
            GAME_STATE = 7;
            moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);

        }
    }

    void userTakingCardClicked(){
        if(isGameClosed){return;}
        // The state moves from 9 to 10 at once, so repeated taps cannot queue the card move twice.
        if (GAME_STATE == 9) {
            GAME_STATE = 10;
            // Passing null drops every pending callback and message on globalHandler1, not just
            // earlier card moves.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveGainedCardToPlayer();
                }
            }, CARD_PLAYING_TIME_GAP);
        }
    }

    void scoreTrickClicked(){
        if(isGameClosed){return;}
        if(GAME_STATE==11) {
            // Coins move only while some remain on the board and the game is over or every
            // opponent has dropped. A zero tablePrize below skips the move even then.
            if(noOfCoinOnBoard>0 && (checkGameOver() || isAllPlayerDisconnected())) {
                int downScore = downPlayer.finalScore;
                int rightScore = rightPlayer.finalScore;
                int topScore = topPlayer.finalScore;
                int leftScore = leftPlayer.finalScore;

                // In online and private-table modes a bot's score counts as -1 here, so it ranks
                // below every real player for the prize. Bots still score normally in single-player
                // and bluetooth games.
                if(playingMode==ONLINE || playingMode == PRIVATE_TABLE) {
                    if (rightPlayer.rtmIsBot) {
                        rightScore = -1;
                    }
                    if (topPlayer.rtmIsBot) {
                        topScore = -1;
                    }
                    if (leftPlayer.rtmIsBot) {
                        leftScore = -1;
                    }
                }

                int first = downScore;
                int winner = 0;
                int runnerup = 0;
                if (rightScore > first) {
                    first = rightScore;
                }
                if (topScore > first) {
                    first = topScore;
                }
                if (leftScore > first) {
                    first = leftScore;
                }

                // Winner codes match playerNo (left 0, down 1, right 2, top 3). Ties go to the
                // first match in the order down, right, top, left, so equal top scores favour the
                // local player. The winner's score is set to -1 so the second pass below finds the
                // runner-up among the others.
                if (first == downScore) {
                    winner = 1;
                    downScore = -1;
                } else if (first == rightScore) {
                    rightScore = -1;
                    winner = 2;
                } else if (first == topScore) {
                    topScore = -1;
                    winner = 3;
                } else if (first == leftScore) {
                    leftScore = -1;
                    winner = 0;
                }

                first = downScore;

                if (rightScore > first) {
                    first = rightScore;
                }
                if (topScore > first) {
                    first = topScore;
                }
                if (leftScore > first) {
                    first = leftScore;
                }

                if (first == downScore) {
                    runnerup = 1;

                } else if (first == rightScore) {
                    runnerup = 2;
                } else if (first == topScore) {
                    runnerup = 3;
                } else if (first == leftScore) {
                    runnerup = 0;
                }
                if (tablePrize > 0) {
                    moveAllCoinToWinner(winner, runnerup);
                }
            }
        }
        // Only bluetooth and single-player advance to state 12 here. Online and private-table
        // rounds stay in state 11 after this call.
        if(GAME_STATE==11 && (playingMode==BLUETOOTH || playingMode ==OFFLINE)){
            GAME_STATE=12;
            roundNo++;
            sendRoundCompleteData();
        }

    }

    void initializeUpperContainer(){
        if(isGameClosed){return;}
        Log.d("GameDebug", "initializeUpperContainer");
        // This also clears anything else waiting on globalHandler1. The short 10 ms delay runs the
        // view changes on a later pass of the main loop.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(playingMode==ONLINE){
                    onlineContainer.setVisibility(View.VISIBLE);
                }
                else if(playingMode==BLUETOOTH) {
                    if(playerMode==TABLE_JOINER){
                        TextView bluetoothText1 = (TextView)findViewById(R.id.bluetoothText1);
                        bluetoothText1.setText("Joining bluetooth table...");
                    }
                    blueToothContainer.setVisibility(View.VISIBLE);
                }
                if(playingMode == PRIVATE_TABLE){
                    privateTableContainer.setVisibility(View.VISIBLE);
                    if(playerMode==TABLE_JOINER){
                        TextView privateTableText1 = (TextView)findViewById(R.id.privateTableText1);
                        privateTableText1.setText("Joining private table...");
                    }
                }
                upperContainer.setVisibility(View.VISIBLE);

                showUpperContainer();
            }
        }, 10);
    }

    void setAnimationToOnlineContainer(){
        if(isGameClosed){return;}
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(onlineMagnifier, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(onlineMagnifier, "scaleY", 1f, 1.3f);
        // -1 repeats forever. REVERSE makes the magnifier pulse 1 → 1.3 → 1, one second each way.
        // Each call builds a new set and overwrites the field.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(1000);
        scaleAnimatorSet.play(scaleX).with(scaleY);
        scaleAnimatorSet.start();
    }

    void showUpperContainer(){
        if(isGameClosed){return;}
        upperContainer.setVisibility(View.VISIBLE);
        upperContainer.animate().alpha(1f).setDuration(ALERT_BLUR_ANIMATION_TIME);
    }


    public Bitmap captureView(View v) {
        Bitmap b=null;
        // Returns null for a view that has not been measured or has zero width or height.
        if(v.getMeasuredWidth()!=0 && v.getMeasuredHeight()!=0) {
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(b);
            v.draw(c);

            Paint p1 = new Paint();
            p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            int addColor = 0x00222222;
            // The multiply value 0xFFFFFFFF keeps each channel, and the add value lifts R, G and B
            // by 0x22. For example, 0x40 becomes 0x62. SRC_IN keeps the bitmap's own alpha when it
            // is drawn onto itself.
            ColorFilter filter = new LightingColorFilter(0xFFFFFFFF, addColor);
            p1.setColorFilter(filter);
            c.drawBitmap(b, 0, 0, p1);
        }
        return b;
    }




    /**
     * Modes other than 1, 2 or 3 leave isLanMultiPlayer unchanged.
     */
    void initializePlayingMode(int mode){
        if(isGameClosed){return;}
        if(mode==ONLINE || mode==PRIVATE_TABLE){
            isLanMultiPlayer=false;
        }
        else if(mode ==BLUETOOTH){
            isLanMultiPlayer=true;
        }
    }




    void initialiseFromOncreate(){
        adShowingCount=1;
        isFirstAdLoaded = false;
        FlurryAgent.setLogEnabled(true);
        if(isTablet(this)){
            FlurryAgent.logEvent("Tablet launched");
        }
        else{
            FlurryAgent.logEvent("Phone launched");
        }
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyMgr.getSimCountryIso();
        String networkIso = TelephonyMgr.getNetworkCountryIso();
        FlurryAgent.logEvent("launched From NetworkCountryIso:"+networkIso);
        leftPlayer = new Player(this);
        downPlayer = new Player(this);
        rightPlayer = new Player(this);
        topPlayer = new Player(this);
        mainLayout = (RelativeLayout)findViewById(R.id.mainLayOut);
        upperContainer = (RelativeLayout)findViewById(R.id.upperContainer);
        onlineContainer = (RelativeLayout)findViewById(R.id.onlineContainer);
        blueToothContainer = (RelativeLayout)findViewById(R.id.blueToothContainer);
        privateTableContainer = (RelativeLayout)findViewById(R.id.privateTableContainer);
        tableInfoView = (RelativeLayout)findViewById(R.id.tableInfoView);
        onlineMagnifier = (ImageView)findViewById(R.id.onlineMagnifier);
        searchProgressBar = (ProgressBar)findViewById(R.id.searchProgressBar);
        bluetoothText1 = (TextView)findViewById(R.id.bluetoothText1);
        bluetoothText2 = (TextView)findViewById(R.id.bluetoothText2);
        leftProgressBar = (ProgressBar)findViewById(R.id.leftProgressBar);
        topProgressBar = (ProgressBar)findViewById(R.id.topProgressBar);
        rightProgressBar = (ProgressBar)findViewById(R.id.rightProgressBar);
        timerTextView = (TextView)findViewById(R.id.timerTextView);
        arrangeCardTextView = (TextView)findViewById(R.id.arrangeCardTextView);
        nextRoundWaitingText = (TextView)findViewById(R.id.nextRoundWaitingText);
        adContainer = (LinearLayout)findViewById(R.id.adContainer);
        gameView = (RelativeLayout)findViewById(R.id.gameView);

        // mainViewSize must be set before this method runs. The game view's height is forced to
        // its y value.
        GAME_SCREEN_WIDTH = mainViewSize.x;
        gameView.getLayoutParams().height = mainViewSize.y;
        GAME_SCREEN_HEIGHT = mainViewSize.y;

        initializeVariable();
        initAllCards();
        roundCoinText = (TextView)findViewById(R.id.roundCoinText);
        imageViewDealer = (ImageView)findViewById(R.id.imageViewDealer);
        // Integer halves place the dealer's top-left corner, not its centre, at the screen middle.
        imageViewDealer.setX(GAME_SCREEN_WIDTH / 2);
        imageViewDealer.setY(GAME_SCREEN_HEIGHT / 2);

        imageViewLeftCoin = (ImageView)findViewById(R.id.imageViewLeftCoin);
        imageViewUserCoin = (ImageView)findViewById(R.id.imageViewUserCoin);
        imageViewRightCoin = (ImageView)findViewById(R.id.imageViewRightCoin);
        imageViewTopCoin = (ImageView)findViewById(R.id.imageViewTopCoin);


        if(playingMode==ONLINE || playingMode==PRIVATE_TABLE){
           ImageButton chatBtn = (ImageButton) findViewById(R.id.chatBtn);
            chatBtn.setVisibility(View.VISIBLE);
        }
        resetPlayersCoinPosition();


        // With the banner shown, the top buttons are pushed down by 55 density-scaled pixels.
        if (isOnlineBannerOn) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adContainer.setLayoutParams(params);
            adContainer.addView(adView);

            ImageButton soundBtn = (ImageButton) findViewById(R.id.soundBtn);
            soundBtn.setTranslationY(fdensity * 55);

            ImageButton vibrationBtn = (ImageButton) findViewById(R.id.vibrateBtn);
            vibrationBtn.setTranslationY(fdensity * 55);

            ImageButton homeBtn = (ImageButton) findViewById(R.id.homeBtn);
            homeBtn.setTranslationY(fdensity * 55);

            ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);
            themeChangeBtn.setTranslationY(fdensity * 55);


            ImageButton displayChangeBtn = (ImageButton) findViewById(R.id.back);
            displayChangeBtn.setTranslationY(fdensity * 55);

            adView.setAdUnitId(NativeCaller.abc(5));
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("10C425F21B71DAE83CEA8EA1EDD922B0");
            builder.addTestDevice("076FBCD3DD10050B61088B9289724A7F");
            builder.addTestDevice("4CAEFA43CEF0D9D6F6669D6B10519D08");
            builder.addTestDevice("95FDFBCF649DECE9B0145D859B709BEF");
            builder.addTestDevice("4F85495DDCF719834D0BC932C747DD7E");
            builder.addTestDevice("2D546542C62C0CDCCFB05421CE4BDBBF");
            builder.addTestDevice("F5AF91D447DE552960DE225C375CADA4");
            builder.addTestDevice("237AED3806528999627DF15068BBA475");
            builder.addTestDevice("5EACB6CDA4E0E0649F8A61699A0D91BF");
            builder.addTestDevice("90F155AF25AEC6259FD243D824D9BFA9");
            builder.addTestDevice("89526C5F9AA9A40830ADF51293315141");

            AdRequest request = builder.build();
            adView.loadAd(request);
            adContainer.setVisibility(View.VISIBLE);
        }
        // The interstitial is created in every mode but only requested in single-player and online
        // games. It is requested again after each close in those same modes.
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(NativeCaller.abc(6));

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                // Clearing this lets showCommonAlert open alerts again.
                isInterstitialActive = false;
                if(playingMode==OFFLINE || playingMode == ONLINE) {
                    requestNewInterstitial();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        mInterstitialAd.setAdListener(adListener);
        if(playingMode==OFFLINE || playingMode == ONLINE)
        requestNewInterstitial();


        undoBtn = (ImageButton)findViewById(R.id.undoBtn);
        sortBtn = (ImageButton)findViewById(R.id.sortBtn);

        centerOkBtn = (ImageButton)findViewById(R.id.centerOkBtn);
        if(playingMode==OFFLINE) {
            centerOkBtn.setVisibility(View.VISIBLE);
        }
        scoreBtn = (ImageButton)findViewById(R.id.scoreBtn);



        gainerArrow = (ImageView)findViewById(R.id.gainerArrow);

        gridView = (GridView)findViewById(R.id.gridView1);

        scoreBoard = (RelativeLayout)findViewById(R.id.scoreBoard);
        // A zero duration hides the score board at once, 300 density-scaled pixels below the full
        // view height.
        scoreBoard.animate().translationY(300 * fdensity + mainViewSize.y).setDuration(0);

        ImageButton resultOkBtn = (ImageButton)findViewById(R.id.resultOkBtn);
        resultOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board is hidden before scoring, so the prize move and the next round start
                // with the board out of view.
                hideScoreBoard();
                scoreTrickClicked();
            }
        });

        // These numbers are the winner and runner-up codes passed to moveAllCoinToWinner.
        leftPlayer.playerNo = 0;
        downPlayer.playerNo = 1;
        rightPlayer.playerNo = 2;
        topPlayer.playerNo = 3;

        if(playingMode==OFFLINE){
            leftPlayer.rtmPlayerName = "Bot 3";
            topPlayer.rtmPlayerName = "Bot 2";
            rightPlayer.rtmPlayerName = "Bot 1";
        }


    }

    void initializeCountDownTimer(){
        if(isGameClosed){return;}
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_LIFE_CIRCLE * 1000, 1000) {

            // The display shows whole seconds minus countdownTimerTimeGap. For example, with
            // COUNT_DOWN_LIFE_CIRCLE 60 and a gap of 10, a tick at 45 s shows "00:35". The shifted
            // value is also kept in extraTimeAfterReadyClicked.
            public void onTick(long millisUntilFinished) {
                int remaining = (int) (millisUntilFinished / 1000);
                remaining = remaining - countdownTimerTimeGap;
                    extraTimeAfterReadyClicked = remaining;
                int minutes = remaining / 60;
                int second = remaining % 60;
                Log.d("GameDebug", "millisUntilFinished" + millisUntilFinished);
                String minString = String.valueOf(minutes);
                String secString = String.valueOf(second);
                if (minutes < 10) {
                    minString = "0" + String.valueOf(minutes);
                }
                if (second < 10) {
                    secString = "0" + String.valueOf(second);
                }
                timerTextView.setText(minString + ":" + secString);
                // With a positive gap, the player is made ready as soon as the shifted time
                // reaches zero. That is gap seconds before the timer would finish, and the timer
                // is cancelled so onFinish never runs.
                if(countdownTimerTimeGap>0 && remaining<=0){
                    readyBtnClicked();
                    cancel();
                }
            }

            public void onFinish() {
                timerTextView.setText("00 : 00");
                // The check avoids a second ready when the player already pressed it.
                // readyBtnClicked applies the same guard anyway.
                if(!downPlayer.isCardArrangeComplete){
                    readyBtnClicked();
                }
            }
        };
    }

    void initializeCountDown2Timer() {

        if (!isGameClosed) {
            // Runs for COUNT_DOWN_LIFE_CIRCLE_2 seconds, ticking every COUNT_DOWN_INTERVAL ms. If
            // the game is already closed, no timer is built and mCountDownTimer_2 keeps its
            // previous value.
            mCountDownTimer_2 = new CountDownTimer(COUNT_DOWN_LIFE_CIRCLE_2 * 1000, COUNT_DOWN_INTERVAL) {

                @Override
                public void onTick(long millisUntilFinished) {

                    long tl = 0;
                    long progress;
                    if (playingMode == BLUETOOTH) {
                        tl = millisUntilFinished / 1000;
                        // The remaining time is scaled into 0..MAX_PROGRESS. The multiplication
                        // happens first, in long, so small remainders are not truncated to 0.
                        // Example: 5000 ms of 20000 with MAX_PROGRESS 100 gives 25.
                        progress = (millisUntilFinished * MAX_PROGRESS);
                        progress = progress / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000);
                        if (progress > MAX_PROGRESS) {
                            progress = MAX_PROGRESS;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }
                    }
                    else {
                        tl = millisUntilFinished / 1000;
                        tl = tl - countdownTimerTimeGap;
                        // The bar counts down to the shifted deadline, countdownTimerTimeGap
                        // seconds before the real finish. Example: life 20 s, gap 3 s, 15000 ms
                        // left, MAX_PROGRESS 100 gives tl = 12 and progress (15000-3000)*100/20000
                        // = 60. In the last 3 s the value goes negative and is clamped to 0.
                        progress = ((millisUntilFinished - (countdownTimerTimeGap * 1000)) * MAX_PROGRESS);
                        progress = progress / ((COUNT_DOWN_LIFE_CIRCLE_2 * 1000));
                        if (progress > MAX_PROGRESS) {
                            progress = MAX_PROGRESS;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }

                    }

                    // The bars are only driven while GLOBAL_GAME_STATE is 3. In other states the
                    // ticks change nothing visible.
                    if (GLOBAL_GAME_STATE == 3) {

                        if (rightProgressBar.getVisibility() == View.VISIBLE) {
                            rightProgressBar.setProgress((int) progress);
                        }
                        if (topProgressBar.getVisibility() == View.VISIBLE) {
                            topProgressBar.setProgress((int) progress);
                        }

                        if (leftProgressBar.getVisibility() == View.VISIBLE) {
                            leftProgressBar.setProgress((int) progress);
                        }

                        // When all  progress bar are invisible cancel it
                        if ((rightProgressBar.getVisibility() == View.VISIBLE) ||
                                (topProgressBar.getVisibility() == View.VISIBLE) ||
                                (leftProgressBar.getVisibility() == View.VISIBLE)) {

                        }
                        else {
                            isWaitingForRTMData = false;
                            // CountDownTimer.cancel does not call onFinish, so the waiting flag
                            // must be cleared here. Without that, a later check would still treat
                            // the data as missing.
                            cancel();
                        }

                        // With a positive gap the shifted deadline passes before the real timer
                        // ends. The timer is stopped here, so onFinish never runs and
                        // playForUnresponsivePlayer is not triggered on this path. With a gap of 0
                        // only onFinish ends the turn.
                        if (countdownTimerTimeGap > 0 && tl <= 0) {
                            isWaitingForRTMData = false;
                            leftProgressBar.setProgress(MAX_PROGRESS);
                            topProgressBar.setProgress(MAX_PROGRESS);
                            rightProgressBar.setProgress(MAX_PROGRESS);
                            leftProgressBar.setVisibility(View.INVISIBLE);
                            topProgressBar.setVisibility(View.INVISIBLE);
                            rightProgressBar.setVisibility(View.INVISIBLE);
                            cancel();
                        }

                    }


                }

                @Override
                public void onFinish() {

                    // This only acts if no data arrived before the full time ran out. Only the
                    // Nearby mode 2 fills in for the silent players.
                    if (isWaitingForRTMData) {
                        // Network weak
                        isWaitingForRTMData = false;
                        if (playingMode == BLUETOOTH) {
                            playForUnresponsivePlayer();
                        }

                    }

                    // Every bar is reset to full and hidden, whether or not data arrived, so the
                    // next turn starts from a known state.
                    leftProgressBar.setProgress(MAX_PROGRESS);
                    topProgressBar.setProgress(MAX_PROGRESS);
                    rightProgressBar.setProgress(MAX_PROGRESS);

                    leftProgressBar.setVisibility(View.INVISIBLE);
                    topProgressBar.setVisibility(View.INVISIBLE);
                    rightProgressBar.setVisibility(View.INVISIBLE);


                }

            };
        }
    }

    void playForUnresponsivePlayer() {
        if (!isGameClosed) {

            Log.d("GameDebug", "playForUnresponsivePlayer GAME_STATE:" + GAME_STATE);

            // Forced arrangement applies only in GAME_STATE 2. In other states only the
            // disconnection images may change.
            if (GAME_STATE == 2) {

                // arrange user card
                rearrangeUserCardAfterReorder();


                // Each seat whose arrangement is still pending is sorted and sequenced for it,
                // counted once, and marked complete. The flag keeps a second call from counting
                // the same seat again.
                if (!leftPlayer.isCardArrangeComplete) {

                    cardShuffler.sortArrayList(leftCards);
                    leftPlayer.generateSequence(leftCards, 1);

                    noArrangedComplete++;
                    leftPlayer.isCardArrangeComplete = true;

                    leftProgressBar.setVisibility(View.INVISIBLE);
                    leftProgressBar.setProgress(MAX_PROGRESS);

                    // indicate disconnection
                    if ( !leftPlayer.rtmIsBot) {
                        // Only human seats are flagged as disconnected. Bots are expected to be
                        // silent, so they are not marked.
                        leftPlayer.isPreviouslyDisconnected = true;
                    }
                }

                if (!rightPlayer.isCardArrangeComplete) {

                    cardShuffler.sortArrayList(rightCards);
                    rightPlayer.generateSequence(rightCards, 1);

                    noArrangedComplete++;
                    rightPlayer.isCardArrangeComplete = true;

                    rightProgressBar.setVisibility(View.INVISIBLE);
                    rightProgressBar.setProgress(MAX_PROGRESS);

                    if ( !rightPlayer.rtmIsBot) {
                        rightPlayer.isPreviouslyDisconnected = true;
                    }

                }

                if (!topPlayer.isCardArrangeComplete) {

                    cardShuffler.sortArrayList(topCards);
                    topPlayer.generateSequence(topCards, 1);

                    noArrangedComplete++;
                    topPlayer.isCardArrangeComplete = true;

                    topProgressBar.setVisibility(View.INVISIBLE);
                    topProgressBar.setProgress(MAX_PROGRESS);

                    if ( !topPlayer.rtmIsBot) {
                        topPlayer.isPreviouslyDisconnected = true;
                    }
                }

                Log.d("GameDebug", "playForUnresponsivePlayer noArrangedComplete:" + noArrangedComplete);

                // Play starts only when the count reaches exactly 4. The three seats handled here
                // add at most three, so the rest must be counted elsewhere.
                if (noArrangedComplete == 4) {
                    startPlayAfterArrange();
                }

            }

            // This runs even outside GAME_STATE 2, so a disconnect flag set earlier still turns
            // the image into a bot.
            if (playingMode != ONLINE) {
                updatePlayerImageAfterDisconnected();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isAppInBackground = false;
        initNetworkStatusUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAppInBackground = true;
        if (connectionBroadcastReceiver != null) {
            unregisterReceiver(connectionBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        Log.d("GameDebug", "onDestroy");
        // isGameClosed is set first, so any callback that checks it does nothing while teardown
        // runs.
        resetValueBeforeExit();

        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
            // stop listening to socket events and close the multiplayer client
            unsubscribeToSocketSystemEvents(((MainApplication) getApplication()).getSocket());
            multiplayerClient.close();
        }


    }

    void resetValueBeforeExit() {

        isGameClosed = true;

        // The room is left only if one was joined. Otherwise the room fields are not read.
        if (multiplayerClient != null && multiplayerClient.room != null) {
            Log.d("TAG", "multiplayerClient.leaveRoom");
            multiplayerClient.leaveRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, multiplayerClient.room.tableId);
        }

        // Passing null removes every pending callback and message on the handler, so no delayed
        // step runs after exit.
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler2.removeCallbacksAndMessages(null);
        globalHandler3.removeCallbacksAndMessages(null);

        notificationHandler.removeCallbacksAndMessages(null);

        leftChatCloseHandler.removeCallbacksAndMessages(null);
        downChatCloseHandler.removeCallbacksAndMessages(null);
        rightChatCloseHandler.removeCallbacksAndMessages(null);
        topChatCloseHandler.removeCallbacksAndMessages(null);

        if (playingMode == BLUETOOTH) {
            // In Nearby mode the creator advertises and the others discover. Each stops its own
            // side, and both drop every endpoint.
            if (isTableCreator) {
                Nearby.getConnectionsClient(thisActivity).stopAdvertising();
            }
            else {
                Nearby.getConnectionsClient(OnlineGameActivity.this).stopDiscovery();
            }

            Nearby.getConnectionsClient(OnlineGameActivity.this).stopAllEndpoints();
        }
        if (playingMode == ONLINE) {
            if (scaleAnimatorSet != null) {
                scaleAnimatorSet.cancel();
            }
        }

        card_distribution_waiting_handler.removeCallbacksAndMessages(null);
        round_complete_waiting_handler.removeCallbacksAndMessages(null);

        mCountDownTimer.cancel();
        mCountDownTimer_2.cancel();

        if (searchProgressAnimator != null) {
            searchProgressAnimator.cancel();
        }
    }


    private void onConnected() {
        if (playingMode == ONLINE) {
            // The search animation is shown only for public mode 1. Every mode then starts
            // matching with noOfPlayer.
            onlineMagnifier.setVisibility(View.VISIBLE);
            setAnimationToOnlineContainer();
        }
        startQuickMatch(noOfPlayer);
    }


    void setPlayersLeaderBoardImage() {

        if (!isGameClosed) {

            if (leftPlayer.fbImageUrl != null) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_btn.loadImageFromUrl(leftPlayer.fbImageUrl, leftPlayer);
            }

            if (topPlayer.fbImageUrl != null) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_btn.loadImageFromUrl(topPlayer.fbImageUrl, topPlayer);
            }

            if (rightPlayer.fbImageUrl != null) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_btn.loadImageFromUrl(rightPlayer.fbImageUrl, rightPlayer);
            }

            // The bot or generic icons are set after the URL loads and replace them. In mode 2
            // every human seat shows the plain user icon.
            if (leftPlayer.rtmIsBot) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_btn.setImageResource(R.drawable.online_bot);
            }
            else {
                if (playingMode == BLUETOOTH) {
                    ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                    my_img_btn.setImageResource(R.drawable.user);
                }
            }

            if (topPlayer.rtmIsBot) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_btn.setImageResource(R.drawable.online_bot);
            }
            else {
                if (playingMode == BLUETOOTH) {
                    ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                    my_img_btn.setImageResource(R.drawable.user);
                }

            }

            if (rightPlayer.rtmIsBot) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_btn.setImageResource(R.drawable.online_bot);
            }
            else {
                if (playingMode == BLUETOOTH) {
                    ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                    my_img_btn.setImageResource(R.drawable.user);
                }

            }


        }

    }

    void updatePlayerImageAfterDisconnected() {
        if (!isGameClosed) {

            if (leftPlayer.isPreviouslyDisconnected) {
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

            if (topPlayer.isPreviouslyDisconnected) {
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

            if (rightPlayer.isPreviouslyDisconnected) {
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

        }

    }

    void updatePlayerImageAndStatusAfterDisconnected_SocketIO(int rtmPlayerIndex) {

        if (!isGameClosed) {

            // Seats are matched by rtmPlayerIndex. Skipping seats that are already bots makes a
            // repeated disconnect event a no-op. The seat then becomes a bot, and its coin text is
            // hidden.
            if ( !leftPlayer.rtmIsBot && leftPlayer.rtmPlayerIndex == rtmPlayerIndex) {
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(0);
                leftPlayer.rtmIsBot = true;
                findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

            if ( !topPlayer.rtmIsBot && topPlayer.rtmPlayerIndex == rtmPlayerIndex) {
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(0);
                topPlayer.rtmIsBot = true;
                findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

            if ( !rightPlayer.rtmIsBot && rightPlayer.rtmPlayerIndex == rtmPlayerIndex) {
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(0);
                rightPlayer.rtmIsBot = true;
                findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
            }

        }

    }

    void updatePlayerProgressBarsAfterDisconnected_SocketIO(int rtmPlayerIndex) {

        if (!isGameClosed) {

            // Only visible bars are touched, and the seat's bot status stays as it is. This
            // differs from the method above, which also converts the seat.
            if ( leftProgressBar.getVisibility() == View.VISIBLE && leftPlayer.rtmPlayerIndex ==  rtmPlayerIndex) {
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(0);
            }

            if ( topProgressBar.getVisibility() == View.VISIBLE && topPlayer.rtmPlayerIndex ==  rtmPlayerIndex) {
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(0);
            }

            if ( rightProgressBar.getVisibility() == View.VISIBLE && rightPlayer.rtmPlayerIndex ==  rtmPlayerIndex) {
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(0);
            }


        }

    }

    public void startQuickMatch(int minPlayer) {
        if (!isGameClosed) {
            // A new client is created and the listener attached on every call. A repeated call
            // replaces the earlier client reference.
            multiplayerClient = new MultiplayerClient((MainApplication) getApplication());

            String userId = AuthClient.getClient().getUserId();

            multiplayerClient.setUserId(userId);
            multiplayerClient.addListener(multiplayerClientListener);

            if (playingMode == ONLINE) {
                multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
            }
            else if (playingMode == PRIVATE_TABLE) {

                // The creator (playerMode 1) searches with "-1" instead of a room number. Joiners
                // pass the number they entered.
                if (playerMode == TABLE_CREATOR) {
                    Log.d("TAG", "Searching private room as creator");
                    multiplayerClient.searchAndJoinPrivateRoom("-1", tablePrize, noOfPlayer);
                }
                else {
                    Log.d("TAG", "Searching private");
                    multiplayerClient.searchAndJoinPrivateRoom(String.valueOf(private_room_number), tablePrize, noOfPlayer);
                }

            }
        }

    }

    void convertRoomDataToTurnData(MultiplayerRoom room) {
        if (!isGameClosed) {

            // Only state 8 starts distribution. The running flag keeps repeated room updates from
            // restarting the deal.
            if (room.game.gameData.state == GameData.DISTRIBUTING_CARD && !isCardDistributionAnimationRunning) {
                for (int i = 0; i < 52; i++) {
                    updateTurnDataLan.playersCard[i] = room.game.gameData.cards[i];
                }

                isCardDistributionAnimationRunning = true;
                startNewRound_SocketIO(room);
                // Any earlier pending distribution is dropped, so only one deal runs, one second
                // later, with no time gap.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        distributeAsNonDealer(0);
                    }
                }, 1000);

            }
        }
    }

    void convertRoomDataToTurnDataAfterReconnect(MultiplayerRoom room, final int timeGap) {

        Log.d("TAG", "convertRoomDataToTurnDataAfterReconnect");

        if (!isGameClosed) {

            // After a reconnect, state 32 is accepted as well as 8. The elapsed timeGap is passed
            // on, so the turn timer can be shortened.
            if ((room.game.gameData.state == GameData.DISTRIBUTING_CARD
                    || room.game.gameData.state == GameData.WAITING_PARTICIPANTS_ARRANGE_CARD) && !isCardDistributionAnimationRunning) {

                // take over arrangement states the server already holds

                if (room.game.gameData.arrangeComplete[leftPlayer.rtmPlayerIndex]) {
                    leftPlayer.isCardArrangeCompleteFromServer = true;
                }

                if (room.game.gameData.arrangeComplete[topPlayer.rtmPlayerIndex]) {
                    topPlayer.isCardArrangeCompleteFromServer = true;
                }

                if (room.game.gameData.arrangeComplete[rightPlayer.rtmPlayerIndex]) {
                    rightPlayer.isCardArrangeCompleteFromServer = true;
                }



                for (int i = 0; i < 52; i++) {
                    updateTurnDataLan.playersCard[i] = room.game.gameData.cards[i];
                }

                isCardDistributionAnimationRunning = true;
                startNewRound_SocketIO(room);
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        distributeAsNonDealer(timeGap);
                    }
                }, 1000);

            }
        }


    }

    void hideUpperContainer() {
        // This acts only while the container is visible, so repeated calls are harmless. The
        // search animation exists only in mode 1.
        if (upperContainer.getVisibility() == View.VISIBLE) {
            if (playingMode == ONLINE) {
                if (searchProgressAnimator != null) {
                    searchProgressAnimator.cancel();
                }
                searchProgressBar.setVisibility(View.INVISIBLE);
                searchProgressBar.setProgress(0);
            }

            if (playingMode == ONLINE) {
                if (scaleAnimatorSet != null) {
                    scaleAnimatorSet.cancel();
                }
            }

            // GONE removes the container from layout as well as hiding it.
            upperContainer.setVisibility(View.GONE);

        }
    }

    void showPrivateNoAfterCreate(int tableNo) {
        if (!isGameClosed) {

            final TextView txtView = (TextView) findViewById(R.id.tableNoText);
            // The table number is always shown. Only the creator (playerMode 1) also gets the
            // creator view, with the host text hidden.
            txtView.setText(String.valueOf(tableNo));
            if (playerMode == TABLE_CREATOR) {
                final TextView txtViewHost = (TextView) findViewById(R.id.privateTableText1);
                txtViewHost.setVisibility(View.INVISIBLE);

                final RelativeLayout container = (RelativeLayout) findViewById(R.id.privateTableCreatorView);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the server deal into the four hands and starts play. Each seat owns 13 consecutive
     * entries of gameData.cards, starting at rtmPlayerIndex * 13; seat 2, for example, reads
     * cards[26] to cards[38]. It runs at most once at a time, and it is ignored while a deal or a
     * round animation is still running.
     */
    void startRoundGamePlay(MultiplayerRoom room)
    {
        if (isGameClosed == true) return;
        // Returning here drops the call rather than queueing it, so a room update that arrives
        // during an animation does not re-deal the hands.
        if(isOnlineRoundGamePlayAnimationRunning == true || isCardDistributionAnimationRunning== true ) return;

        centerOkBtn.setVisibility(View.INVISIBLE);
        // Set before any hand is rebuilt so that a second call arriving during this work is
        // rejected by the check above.
        isOnlineRoundGamePlayAnimationRunning = true;
        // The local player is forced to arranged without touching a progress bar, because the down
        // seat has none.
        if(downPlayer.isCardArrangeComplete == false) {
            downPlayer.isCardArrangeComplete = true;
        }
        // All four hands are cleared first, so every call rebuilds them from the room data instead
        // of appending to the previous round.
        downCards.clear();leftCards.clear();topCards.clear();rightCards.clear();
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + downPlayer.rtmPlayerIndex * 13];
            downCards.add(getCardByValue(cardImageValue));
        }
        rearrangeCardPosition(1,0);

        if(leftPlayer.isCardArrangeComplete == false) {
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            // Filling the bar to MAX_PROGRESS leaves it showing complete if it is made visible
            // again later.
            leftProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + leftPlayer.rtmPlayerIndex * 13];
            leftCards.add(getCardByValue(cardImageValue));
        }
        // Only bot hands are sorted and given a sequence here. Human opponents keep the server
        // order, and their own clients arrange them.
        if(leftPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards,1);
        }

        if(topPlayer.isCardArrangeComplete == false) {
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + topPlayer.rtmPlayerIndex * 13];
            topCards.add(getCardByValue(cardImageValue));
        }
        if(topPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards,1);
        }

        if(rightPlayer.isCardArrangeComplete == false) {
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + rightPlayer.rtmPlayerIndex * 13];
            rightCards.add(getCardByValue(cardImageValue));
        }
        if(rightPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards,1);
        }
        // Play may start only after all four hands are filled and every seat is marked arranged.
        startPlayAfterArrange_SocketIO();

    }

    /**
     * Marks the opponent whose server index is playerNo as done arranging. If playerNo matches the
     * down player, or no seat at all, nothing changes.
     */
    void updatePlayerUIAfterArrangeComplete(int playerNo)
    {
        if (isGameClosed == true) return;
        Log.d("GameDebug", "downPlayer.rtmPlayerIndex:" + downPlayer.rtmPlayerIndex+ " leftPlayer.rtmPlayerIndex:" + leftPlayer.rtmPlayerIndex + " topPlayer.rtmPlayerIndex:" + topPlayer.rtmPlayerIndex + " rightPlayer.rtmPlayerIndex:" + rightPlayer.rtmPlayerIndex+"playerNo:"+playerNo);

        // The branches compare against server indices, not screen positions, because the index
        // mapping rotates with the local seat.
        if(playerNo == leftPlayer.rtmPlayerIndex)
        {
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "leftPlayer CardArrangeComplete");
        }
        else  if(playerNo == rightPlayer.rtmPlayerIndex)
        {
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "rightPlayer CardArrangeComplete");

        }
        else  if(playerNo == topPlayer.rtmPlayerIndex)
        {
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "topPlayer CardArrangeComplete");

        }


    }

    /**
     * Prepares the table for a new online game. Matchmaking visuals are cleared only in
     * playingMode 1, and then every card is shown.
     */
    void updateUIBeforeOnlineGameStart(MultiplayerRoom room) {

        if (isGameClosed == true) return;
        if(playingMode == ONLINE) {
            if (searchProgressAnimator != null) {
                searchProgressAnimator.cancel();
            }
            searchProgressBar.setVisibility(View.INVISIBLE);
            searchProgressBar.setProgress(0);
        }


        if(playingMode == ONLINE && scaleAnimatorSet != null)
        {
            scaleAnimatorSet.cancel();
        }
        upperContainer.setVisibility(View.GONE);

        roundNo = 0;
        // All bot flags are cleared first, because findPlayerName_SocketIO only ever sets them to
        // true. Without this reset, flags from a previous room would carry over.
        leftPlayer.rtmIsBot = false;
        downPlayer.rtmIsBot = false;
        rightPlayer.rtmIsBot = false;
        topPlayer.rtmIsBot = false;

        // Must run after the reset above and before any seat-specific UI is drawn, because it
        // assigns rtmPlayerIndex and the bot flags.
        findPlayerName_SocketIO(room);
        for(int i=0;i<AllCards.size();i++)
        {
            Card c = AllCards.get(i);
            c.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the country flag of each human opponent that has a country code and hides it for
     * bots and the others. Flag drawables are named after the lowercased country code.
     */
    void setPlayersCountryFlag()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false && multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country != null) {
            String countryIso = multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country;
            ImageView imageView = (ImageView) findViewById(R.id.leftFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.leftFlag);
            imageView.setVisibility(View.INVISIBLE);
        }

        if(rightPlayer.rtmIsBot == false && multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country != null) {
            String countryIso = multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country;
            ImageView imageView = (ImageView) findViewById(R.id.rightFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.rightFlag);
            imageView.setVisibility(View.INVISIBLE);
        }


        if(topPlayer.rtmIsBot == false && multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country != null) {
            String countryIso = multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country;
            ImageView imageView = (ImageView) findViewById(R.id.topFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.topFlag);
            imageView.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Only opponents get a coin label; the down player's chips are not shown here.
     */
    void setPlayerCoinText()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false) {
            TextView leftCoinText = (TextView) findViewById(R.id.leftCoinText);
            leftCoinText.setVisibility(View.VISIBLE);
            leftCoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        } else {
            TextView leftCoinText = (TextView) findViewById(R.id.leftCoinText);
            leftCoinText.setVisibility(View.INVISIBLE);
        }

        if(topPlayer.rtmIsBot == false) {
            TextView topCoinText = (TextView) findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.VISIBLE);
            topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
        } else {
            TextView topCoinText = (TextView) findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.INVISIBLE);
        }

        if(rightPlayer.rtmIsBot == false) {
            TextView rightCoinText = (TextView) findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.VISIBLE);
            rightCoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        } else {
            TextView rightCoinText = (TextView) findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.INVISIBLE);
        }


    }

    Bitmap cardBitmapFromName(String name){
        // "do" is a Java keyword and cannot be a resource name, so that flag is stored as "doo"
        if(name.equals("do"))name = "doo";
        // getIdentifier returns 0 when no drawable has that name, and callers check the decoded
        // bitmap for null before using it.
        int resourceId = getResourceId(name,"drawable","com.aldeto.hazari");
        return BitmapFactory.decodeResource(getResources(), resourceId);
    }

    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        // -1 is returned only when getIdentifier throws; a name that simply is not found gives 0.
        int id = -1;
        try {
            id = getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Sets each opponent's avatar. Humans first get the guest image, so something is shown even if
     * the URL lookup is slow or never answers. Bots get the bot image.
     */
    void setPlayersProfileImage()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            // A remote image is looked up only for participants whose displayImage is 101;
            // everyone else keeps the guest image.
            if (multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticipantId(leftPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        // The URL callback is not assumed to run on the main thread, so the view
                        // is touched only inside runOnUiThread.
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                                my_img_btn.loadImageFromUrl(url, leftPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

        if(rightPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            if (multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticipantId(rightPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                                my_img_btn.loadImageFromUrl(url, rightPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

        if(topPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            if (multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticipantId(topPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                                my_img_btn.loadImageFromUrl(url, topPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

    }


    /**
     * Maps server seats to screen positions relative to the local seat: down is seat s, right is
     * (s+1)%4, top is (s+2)%4 and left is (s+3)%4. Seats at or above participantCount are bots.
     * For example, with 3 players at seat 1, top is seat 3 and becomes the bot.
     */
    void findPlayerName_SocketIO(MultiplayerRoom room)
    {
        if (isGameClosed == true) return;
        Log.d("TAG","findPlayerName_SocketIO");
        allParticipant_SocketIO = room.game.participants;
        noOfPlayer = room.game.participantCount;
        Log.d("TAG","findPlayerName_SocketIO noOfPlayer:"+noOfPlayer);
        playerNumber = multiplayerClient.userSeat;
        Log.d("TAG","seat number: "+multiplayerClient.userSeat);
        Log.d("TAG","First Playing Player"+room.game.gameData.firstPlayingParticipant);

        // With a participant count other than 2, 3 or 4, every name stays "" and every chip count
        // stays 0.
        String player1Name ="", player2Name ="", player3Name ="", player4Name ="";
        int player1Chips = 0, player2Chips  = 0, player3Chips  = 0, player4Chips  = 0;
        // participants must hold at least participantCount entries, or the indexing below throws.
        if(noOfPlayer == 4)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = allParticipant_SocketIO[2].displayName;
            player4Name = allParticipant_SocketIO[3].displayName;

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
            player3Chips = allParticipant_SocketIO[2].currentChips;
            player4Chips = allParticipant_SocketIO[3].currentChips;

        }
        else  if(noOfPlayer == 3)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = allParticipant_SocketIO[2].displayName;
            // Bot seats are given placeholder names and keep 0 chips.
            player4Name = "Bot";

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
            player3Chips = allParticipant_SocketIO[2].currentChips;
        }
        else   if(noOfPlayer == 2)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = "Bot 1";
            player4Name = "Bot 2";

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
        }
        // A userSeat outside 0 to 3 leaves every position's name, index and bot flag from before.
        if(playerNumber == 0)
        {
            downPlayer.rtmPlayerName = player1Name;
            downPlayer.coinValue = player1Chips;
            downPlayer.rtmPlayerIndex = 0;

            rightPlayer.rtmPlayerName = player2Name;
            rightPlayer.coinValue = player2Chips;
            rightPlayer.rtmPlayerIndex = 1;


            topPlayer.rtmPlayerName = player3Name;
            topPlayer.coinValue = player3Chips;
            topPlayer.rtmPlayerIndex = 2;


            leftPlayer.rtmPlayerName = player4Name;
            leftPlayer.coinValue = player4Chips;
            leftPlayer.rtmPlayerIndex = 3;

            // The bot flags follow the rule that every seat index at or above noOfPlayer is a bot,
            // applied to wherever that index lands on screen.
            if(noOfPlayer == 2)
            {
                topPlayer.rtmIsBot = true;
                leftPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                leftPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 1)
        {
            downPlayer.rtmPlayerName = player2Name;
            downPlayer.coinValue = player2Chips;
            downPlayer.rtmPlayerIndex = 1;

            rightPlayer.rtmPlayerName = player3Name;
            rightPlayer.coinValue = player3Chips;
            rightPlayer.rtmPlayerIndex = 2;


            topPlayer.rtmPlayerName = player4Name;
            topPlayer.coinValue = player4Chips;
            topPlayer.rtmPlayerIndex = 3;


            leftPlayer.rtmPlayerName = player1Name;
            leftPlayer.coinValue = player1Chips;
            leftPlayer.rtmPlayerIndex = 0;

            if(noOfPlayer == 2)
            {
                rightPlayer.rtmIsBot = true;
                topPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                topPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 2)
        {
            downPlayer.rtmPlayerName = player3Name;
            downPlayer.coinValue = player3Chips;
            downPlayer.rtmPlayerIndex = 2;

            rightPlayer.rtmPlayerName = player4Name;
            rightPlayer.coinValue = player4Chips;
            rightPlayer.rtmPlayerIndex = 3;


            topPlayer.rtmPlayerName = player1Name;
            topPlayer.coinValue = player1Chips;
            topPlayer.rtmPlayerIndex = 0;


            leftPlayer.rtmPlayerName = player2Name;
            leftPlayer.coinValue = player2Chips;
            leftPlayer.rtmPlayerIndex = 1;

            if(noOfPlayer == 2)
            {
                downPlayer.rtmIsBot = true;
                rightPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                rightPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 3)
        {
            downPlayer.rtmPlayerName = player4Name;
            downPlayer.coinValue = player4Chips;
            downPlayer.rtmPlayerIndex = 3;

            rightPlayer.rtmPlayerName = player1Name;
            rightPlayer.coinValue = player1Chips;
            rightPlayer.rtmPlayerIndex = 0;


            topPlayer.rtmPlayerName = player2Name;
            topPlayer.coinValue = player2Chips;
            topPlayer.rtmPlayerIndex = 1;


            leftPlayer.rtmPlayerName = player3Name;
            leftPlayer.coinValue = player3Chips;
            leftPlayer.rtmPlayerIndex = 2;

            if(noOfPlayer == 2)
            {
                leftPlayer.rtmIsBot = true;
                downPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                downPlayer.rtmIsBot = true;
            }
        }

        // Only the three opponents are shortened and labelled, because the down player has no name
        // view here.
        leftPlayer.rtmPlayerName = getSmallPlayerName(leftPlayer.rtmPlayerName);
        rightPlayer.rtmPlayerName = getSmallPlayerName(rightPlayer.rtmPlayerName);
        topPlayer.rtmPlayerName = getSmallPlayerName(topPlayer.rtmPlayerName);

        TextView textView = null;
        textView = (TextView) findViewById(R.id.leftPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(leftPlayer.rtmPlayerName);
        textView = (TextView) findViewById(R.id.rightPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(rightPlayer.rtmPlayerName);
        textView = (TextView) findViewById(R.id.topPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(topPlayer.rtmPlayerName);

        Log.d("TAG",leftPlayer.rtmPlayerName + " "+rightPlayer.rtmPlayerName + " "+topPlayer.rtmPlayerName);
        Log.d("TAG",player1Name + " "+player2Name + " "+player3Name + " "+player4Name);

        setPlayersProfileImage();
        setPlayersCountryFlag();
        setPlayerCoinText();
    }

    // Keeps the first word if it has at least 4 letters, then cuts the name to 8 characters
    String getSmallPlayerName(String text)
    {
        String temp = text;

        // For example, "John Smith" becomes "John". "Al Pacino Jr" keeps its full text because
        // "Al" is shorter than 4, and is then cut to "Al Pacin". A null name throws here.
        if(text.indexOf(" ") != -1) {
            temp = text.substring(0, text.indexOf(' '));
            Log.d("GameDebug", "temp:" + temp);
            if (temp.length() >= 4) {
                text = temp;
            }
        }
        // Names of 8 characters or fewer pass through unchanged; anything longer keeps only its
        // first 8 characters.
        if (text.length() >= 9) text = text.substring(0,8);

        return text;
    }

    void distributeAsNonDealer(int timeGap) {
        if(!isGameClosed) {
            if (playingMode == BLUETOOTH) {
                // In mode 2, any pending wait on the distribution handler is dropped, so it cannot
                // fire after the hands have arrived.
                card_distribution_waiting_handler.removeCallbacksAndMessages(null);
            }
            Log.d("GameDebug", "distributeAsNonDealer");

            // All hands are cleared first so that a repeated distribution replaces the old cards
            // instead of appending to them.
            leftCards.clear();
            downCards.clear();
            rightCards.clear();
            topCards.clear();
            middleCards.clear();
            AllCards.clear();
            // Each player's 13 cards come from the received turn data, indexed by the player's slot.
            for (int i = 0; i < 13; i++) {
                // Slots are laid out as rtmPlayerIndex * 13 + i, so the array holds 4 × 13 = 52
                // values; for example, player index 2 reads slots 26 to 38.
                int cardImageValue = updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i];
                leftCards.add(getCardByValue(cardImageValue));
            }
            for (int i = 0; i < 13; i++) {
                int cardImageValue = updateTurnDataLan.playersCard[downPlayer.rtmPlayerIndex * 13 + i];
                downCards.add(getCardByValue(cardImageValue));
            }
            for (int i = 0; i < 13; i++) {
                int cardImageValue = updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i];
                rightCards.add(getCardByValue(cardImageValue));
            }
            for (int i = 0; i < 13; i++) {
                int cardImageValue = updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i];
                topCards.add(getCardByValue(cardImageValue));
            }

            rearrangeCardPosition(1, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(3, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(0, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(2, CARD_DISTRIBUTION_TIME);

            // Clearing globalHandler1 keeps only one arranging session pending. The extra 50 ms
            // lets the distribution animation finish before arranging starts.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCardArrangingSession(timeGap);
                }
            }, CARD_DISTRIBUTION_TIME + 50);
        }
    }
    void startCardArrangingSession(int timeGap)
    {
        if(!isGameClosed) {
            isCardDistributionAnimationRunning = false;
            GLOBAL_GAME_STATE = 3;
            GAME_STATE = 2;
            centerOkBtn.setImageResource(R.drawable.ready_online);
            centerOkBtn.setVisibility(View.VISIBLE);
            sortBtn.setVisibility(View.VISIBLE);

            // Completion reported by the server for the other seats carries into this session. The
            // local player always starts as not arranged.
            rightPlayer.isCardArrangeComplete = rightPlayer.isCardArrangeCompleteFromServer;
            topPlayer.isCardArrangeComplete = topPlayer.isCardArrangeCompleteFromServer;
            leftPlayer.isCardArrangeComplete = leftPlayer.isCardArrangeCompleteFromServer;
            downPlayer.isCardArrangeComplete = false;

            // The server flags are reset after being copied, so the next round starts with all of
            // them false.
            rightPlayer.isCardArrangeCompleteFromServer = false;
            topPlayer.isCardArrangeCompleteFromServer = false;
            leftPlayer.isCardArrangeCompleteFromServer = false;

            if (playingMode == ONLINE || playingMode == PRIVATE_TABLE || playingMode == BLUETOOTH) {
                timerTextView.setVisibility(View.VISIBLE);
                // In modes 1 and 3, a progress bar shows only for human players who have not yet
                // arranged. In mode 2 it shows for humans who were not previously disconnected.
                if (playingMode == ONLINE || playingMode == PRIVATE_TABLE) {
                    if (!rightPlayer.rtmIsBot && !rightPlayer.isCardArrangeComplete)
                        rightProgressBar.setVisibility(View.VISIBLE);
                    if (!topPlayer.rtmIsBot && !topPlayer.isCardArrangeComplete)
                        topProgressBar.setVisibility(View.VISIBLE);
                    if (!leftPlayer.rtmIsBot && !leftPlayer.isCardArrangeComplete)
                        leftProgressBar.setVisibility(View.VISIBLE);
                } else {
                    Log.d("TAG", "Blutooth ProgressBar show:");
                    if (!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected)
                        rightProgressBar.setVisibility(View.VISIBLE);
                    if (!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) {
                        topProgressBar.setVisibility(View.VISIBLE);
                        Log.d("TAG", "Blutooth ProgressBar show:" + "topPlayer");
                    }
                    if (!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected)
                        leftProgressBar.setVisibility(View.VISIBLE);
                }
                Log.d("TAG", "timeGap:" + timeGap);
                // The time gap is stored before the timer starts. The non-dealer passes the
                // received gap here, while the dealer path always passes 0.
                countdownTimerTimeGap = timeGap;
                mCountDownTimer.start();

                // The waiting flag is raised before the second timer starts.
                isWaitingForRTMData = true;
                mCountDownTimer_2.start();
            }
            if (playingMode == OFFLINE) {
                if(isOnlinePracticeTimerOn) {
                    timerTextView.setVisibility(View.VISIBLE);
                    mCountDownTimer.start();
                }
            }
            vibrateForUserResponse();
            // The arranging hint appears only before the first completed game.
            if(noOfAllGamePlayed < 1) {
                arrangeCardTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    void showFinalDisconnectionAlert(String title, String message) {
        if (!isGameClosed) {
            // The state is reset and the alert shown before finish(). The whole call does nothing
            // once the game is closed.
            HomeActivity.shouldShowNewAd = false;
            resetValueBeforeExit();
            showCommonAlert(title, message, 0);
            finish();
        }
    }

    void distributeAsDealer() {
        Log.d("GameDebug", "distributeAsDealer:GLOBAL_GAME_STATE:" + GLOBAL_GAME_STATE);
        // GLOBAL_GAME_STATE is set to 2 at once, so a second call during the same deal is ignored
        // and cards are never dealt twice.
        if (!isGameClosed && GLOBAL_GAME_STATE != 2) {
            GLOBAL_GAME_STATE = 2;

            distributeCards();
            // Each hand is sorted before its sequence is generated. Mode 0 uses the selected
            // gameLevel, and every other mode uses level 2.
            if (playingMode == OFFLINE) {
                cardShuffler.sortArrayList(downCards);
                downPlayer.generateSequence(downCards, gameLevel);
                cardShuffler.sortArrayList(topCards);
                topPlayer.generateSequence(topCards, gameLevel);
                cardShuffler.sortArrayList(leftCards);
                leftPlayer.generateSequence(leftCards, gameLevel);
                cardShuffler.sortArrayList(rightCards);
                rightPlayer.generateSequence(rightCards, gameLevel);
            } else {
                cardShuffler.sortArrayList(downCards);
                downPlayer.generateSequence(downCards, 2);
                cardShuffler.sortArrayList(topCards);
                topPlayer.generateSequence(topCards, 2);
                cardShuffler.sortArrayList(leftCards);
                leftPlayer.generateSequence(leftCards, 2);
                cardShuffler.sortArrayList(rightCards);
                rightPlayer.generateSequence(rightCards, 2);
            }
            controlGameLevel();

            // The hands are shuffled after the sequences are generated, so the dealt order is not
            // the sorted order.
            Collections.shuffle(downCards);
            Collections.shuffle(leftCards);
            Collections.shuffle(topCards);
            Collections.shuffle(rightCards);

            rearrangeCardPosition(1, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(3, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(0, CARD_DISTRIBUTION_TIME);
            rearrangeCardPosition(2, CARD_DISTRIBUTION_TIME);
            // When the delay flag is set outside mode 0, sending waits 3000 ms. In both branches
            // the hands are sent before the arranging session is scheduled.
            if(shouldSendDistributeCardValueAfterSomeDelay && playingMode != OFFLINE) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendDistributeCardValues();
                        startCardArrangingSessionAfterSomeDelay();
                    }
                }, 3000);
            } else {
                sendDistributeCardValues();
                startCardArrangingSessionAfterSomeDelay();
            }
        }
    }

    void startCardArrangingSessionAfterSomeDelay() {
        if(!isGameClosed)
        {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dealer always starts arranging with a time gap of 0.
                    startCardArrangingSession(0);
                }
            }, CARD_DISTRIBUTION_TIME + 50);
        }

    }

    /**
     * Each hand is written into its seat's 13 slots, and then the current state is stamped. After
     * dealing this is 2, which makes receivers take the distribution branch in
     * updateLocalDataAfterReceivedTurnData. The data is sent only for LAN games.
     */
    void sendDistributeCardValues() {
        if (!isGameClosed) {
            // A hand shorter than 13 leaves its remaining slots with their earlier values.
            for (int i = 0; i < leftCards.size(); i++) {
                Card card = leftCards.get(i);
                int imageValue = card.imageValue;
                updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i] = imageValue;
            }
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                int imageValue = card.imageValue;
                updateTurnDataLan.playersCard[downPlayer.rtmPlayerIndex * 13 + i] = imageValue;
            }
            for (int i = 0; i < rightCards.size(); i++) {
                Card card = rightCards.get(i);
                int imageValue = card.imageValue;
                updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i] = imageValue;
            }
            for (int i = 0; i < topCards.size(); i++) {
                Card card = topCards.get(i);
                int imageValue = card.imageValue;
                updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i] = imageValue;
            }
            updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
            if (isLanMultiPlayer) {
                sendLanData();
            }
        }
    }

    void sendArrangedCardValues() {
        if (!isGameClosed) {
            // Modes 1 and 3 submit through the socket client. All other modes share the turn data
            // structure.
            if (playingMode != ONLINE && playingMode != PRIVATE_TABLE)
            {
                updateTurnDataLan.gameState = GLOBAL_GAME_STATE;
                // The per-player flags are cleared first, so this message marks only the seats
                // whose cards it actually carries.
                resetUpdateTurnData();

                // The first player (or the one whose predecessors are all gone) arranges for bots and disconnected players.
                if (downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected()) {
                    // A seat is arranged here only once: isCardArrangeComplete stops a second pass
                    // from counting it again. Mode 0 uses gameLevel, and the other modes use level
                    // 1.
                    if (!leftPlayer.isCardArrangeComplete) {
                        if (leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex)) {
                            cardShuffler.sortArrayList(leftCards);
                            if (playingMode == OFFLINE) {
                                leftPlayer.generateSequence(leftCards, gameLevel);
                            } else {
                                leftPlayer.generateSequence(leftCards, 1);
                            }
                            noArrangedComplete++;
                            leftPlayer.isCardArrangeComplete = true;
                            leftProgressBar.setVisibility(View.INVISIBLE);
                            // The bar is filled to MAX_PROGRESS while hidden, so it reads as
                            // complete if it is shown again.
                            leftProgressBar.setProgress(MAX_PROGRESS);
                            setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                            for (int i = 0; i < leftCards.size(); i++) {
                                Card card = leftCards.get(i);
                                int imageValue = card.imageValue;
                                updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex * 13 + i] = imageValue;
                            }
                        }
                    }
                    if (!rightPlayer.isCardArrangeComplete) {
                        if (rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex)) {
                            cardShuffler.sortArrayList(rightCards);
                            if (playingMode == OFFLINE) {
                                rightPlayer.generateSequence(rightCards, gameLevel);
                            } else {
                                rightPlayer.generateSequence(rightCards, 1);
                            }
                            noArrangedComplete++;
                            rightPlayer.isCardArrangeComplete = true;
                            rightProgressBar.setVisibility(View.INVISIBLE);
                            rightProgressBar.setProgress(MAX_PROGRESS);
                            setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                            for (int i = 0; i < rightCards.size(); i++) {
                                Card card = rightCards.get(i);
                                int imageValue = card.imageValue;
                                updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex * 13 + i] = imageValue;
                            }
                        }
                    }
                    if (!topPlayer.isCardArrangeComplete) {
                        if (topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex)) {
                            cardShuffler.sortArrayList(topCards);
                            if (playingMode == OFFLINE) {
                                topPlayer.generateSequence(topCards, gameLevel);
                            } else {
                                topPlayer.generateSequence(topCards, 1);
                            }
                            noArrangedComplete++;
                            topPlayer.isCardArrangeComplete = true;
                            topProgressBar.setVisibility(View.INVISIBLE);
                            topProgressBar.setProgress(MAX_PROGRESS);
                            setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                            for (int i = 0; i < topCards.size(); i++) {
                                Card card = topCards.get(i);
                                int imageValue = card.imageValue;
                                updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex * 13 + i] = imageValue;
                            }
                        }
                    }
                }
                Log.d("GameDebug", "myLanIndex:" + myLanIndex);
                // The local player's own hand is always included and flagged, whether or not other
                // seats were arranged above.
                setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
                for (int i = 0; i < downCards.size(); i++) {
                    Card card = downCards.get(i);
                    int imageValue = card.imageValue;
                    updateTurnDataLan.playersCard[downPlayer.rtmPlayerIndex * 13 + i] = imageValue;
                }
                if (isLanMultiPlayer) {
                    sendLanData();
                }
                Log.d("GameDebug", "noArrangedComplete_send:" + noArrangedComplete);
                // Play starts only when exactly four arrangements have been counted. The receiving
                // path makes the same check after merging incoming values.
                if (noArrangedComplete == 4) {
                    startPlayAfterArrange();
                }
            } else {
                sendArrangedCardValues_SocketIO();
            }
        }
    }
    void sendArrangedCardValues_SocketIO()
    {
        if(!isGameClosed) {

            // The buffer always holds 13 values. Any slot not filled from the hand stays 0.
            int[] sendArrangedCard = new int[13];
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                int imageValue = card.imageValue;
                sendArrangedCard[i] = imageValue;
            }
            // extraTimeAfterReadyClicked is sent together with the cards.
            multiplayerClient.submitArrangedCard(sendArrangedCard, extraTimeAfterReadyClicked);
        }

    }
    void startPlayAfterArrange()
    {
        if(!isGameClosed) {
            Log.d("GameDebug", "startPlayAfterArrange");

            if (playingMode != OFFLINE) {
                vibrateForUserResponse();
                if (isAppInBackground) {
                    showCommonAlert("Attention", "All players completed card arrangement.", 0);
                }
            }
            // Only the second timer is cancelled here. The socket variant below cancels both
            // timers.
            mCountDownTimer_2.cancel();
            isAllPlayerRoundComplete = false;

            // The auto-deposit button is revealed only in mode 0.
            if (playingMode == OFFLINE && autoDepositBtn.getVisibility() == View.INVISIBLE)
                autoDepositBtn.setVisibility(View.VISIBLE);

            // The round timeout is armed before the state changes to 5 and play begins.
            checkAllPlayersRoundCompletenessAfterDelay();
            GLOBAL_GAME_STATE = 5;
            generateOnlineCardGroupSet();
            // Seats 0, 2 and 3 are repositioned over 200 ms. The first card is played 220 ms
            // later, just after that animation ends.
            rearrangeCardPosition(0, 200);
            rearrangeCardPosition(2, 200);
            rearrangeCardPosition(3, 200);
            // Earlier posts on globalHandler2 are dropped so that only one playNextPlayerCard is
            // pending.
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, 220);
        }
    }
    void startPlayAfterArrange_SocketIO()
    {
        if(!isGameClosed) {
            Log.d("GameDebug", "startPlayAfterArrange");
            if (playingMode != OFFLINE) {
                vibrateForUserResponse();
                if (isAppInBackground) {
                    showCommonAlert("Attention", "All player card arrangement complete.", 0);
                }
            }
            mCountDownTimer.cancel();
            mCountDownTimer_2.cancel();
            isAllPlayerRoundComplete = false;
            GLOBAL_GAME_STATE = 5;
            generateOnlineCardGroupSet();
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, 220);
        }
    }

    /**
     * Mode 0 has no round timeout. The delay is given in seconds, so a value of 30 waits 30000 ms.
     */
    void checkAllPlayersRoundCompletenessAfterDelay() {
        if(!isGameClosed)
        {
            if (playingMode != OFFLINE) {
                // Players that have not finished the round in time are treated as disconnected.
                round_complete_waiting_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAllPlayerRoundComplete) {
                            Log.d("GameDebug", "checkAllPlayersRoundCompletenessAfterDelay");
                            // Bots are never marked as disconnected, only humans who did not
                            // finish the round.
                            if (!leftPlayer.isRoundComplete && !leftPlayer.rtmIsBot) {
                                leftPlayer.isPreviouslyDisconnected = true;
                            }
                            if (!rightPlayer.isRoundComplete && !rightPlayer.rtmIsBot) {
                                rightPlayer.isPreviouslyDisconnected = true;
                            }
                            if (!topPlayer.isRoundComplete && !topPlayer.rtmIsBot) {
                                topPlayer.isPreviouslyDisconnected = true;
                            }
                            startNewRoundOrNewGame();
                            // Player images are not refreshed in mode 1.
                            if (playingMode != ONLINE) {
                                updatePlayerImageAfterDisconnected();
                            }
                        }
                    }
                }, ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY * 1000);
            }
        }
    }

    /**
     * All four per-seat flags go back to false, so a new message starts with no seat marked.
     */
    void resetUpdateTurnData() {
        if(!isGameClosed)
        {
            updateTurnDataLan.isFirstPlayerValueUpdated = false;
            updateTurnDataLan.isSecondPlayerValueUpdated = false;
            updateTurnDataLan.isThirdPlayerValueUpdated = false;
            updateTurnDataLan.isForthPlayerValueUpdated = false;
        }
    }

    void setUpdateTurnDataForPlayer(int playerNo) {
        if(!isGameClosed)
        {
            Log.d("GameDebug", "setUpdateTurnDataForPlayer Player:" + playerNo);
            // Seat indices 0 to 3 map to the first through fourth flags. Any other value changes
            // nothing.
            if (playerNo == 0) {
                updateTurnDataLan.isFirstPlayerValueUpdated = true;
            }
            if (playerNo == 1) {
                updateTurnDataLan.isSecondPlayerValueUpdated = true;
            }
            if (playerNo == 2) {
                updateTurnDataLan.isThirdPlayerValueUpdated = true;
            }
            if (playerNo == 3) {
                updateTurnDataLan.isForthPlayerValueUpdated = true;
            }
        }
    }

    /**
     * The action depends on the received state: 2 means dealt hands, 3 means arranged hands, 9
     * means player info, and 8 means round completion. Other states are ignored.
     */
    void updateLocalDataAfterReceivedTurnData() {
        if(!isGameClosed)
        {
            final int RECEIVED_GAME_STATE = updateTurnDataLan.gameState;
            Log.d("GameDebug", "RECEIVED_GAME_STATE:" + RECEIVED_GAME_STATE);
            if (RECEIVED_GAME_STATE == 2) {
                // Repeated state-2 messages are ignored while the distribution animation runs.
                // startCardArrangingSession clears the flag again.
                if (!isCardDistributionAnimationRunning) {
                    isCardDistributionAnimationRunning = true;
                    distributeAsNonDealer(0);
                }
            } else if (RECEIVED_GAME_STATE == 3) {
                updatePlayersArrangedCardValues();
                Log.d("GameDebug", "noArrangedComplete_Received:" + noArrangedComplete);
                if (noArrangedComplete == 4) {
                    startPlayAfterArrange();
                }
            } else if (RECEIVED_GAME_STATE == 9) {
                if (playingMode == BLUETOOTH) {
                    updatePlayerNameText();
                } else {
                    updatePlayerInfo();
                }

                // This counter grows by one per info message. startPlay runs only when it equals
                // noOfRealPlayer() exactly, after 50 ms, and replaces any earlier pending post.
                noOfPlayerInfoSendComplete++;

                Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);

                if (noOfPlayerInfoSendComplete == noOfRealPlayer()) {
                    globalHandler3.removeCallbacksAndMessages(null);
                    globalHandler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlay();
                        }
                    }, 50);
                }

            } else if (RECEIVED_GAME_STATE == 8) {
                // Every seat flagged in a message adds one, so a message carrying two seats adds
                // 2. The count builds up across messages until it reaches exactly 4.
                if (updateTurnDataLan.isFirstPlayerValueUpdated)
                    noOfPlayerRoundComplete++;
                if (updateTurnDataLan.isSecondPlayerValueUpdated)
                    noOfPlayerRoundComplete++;
                if (updateTurnDataLan.isThirdPlayerValueUpdated)
                    noOfPlayerRoundComplete++;
                if (updateTurnDataLan.isForthPlayerValueUpdated)
                    noOfPlayerRoundComplete++;

                Log.d("GameDebug", "noOfPlayerRoundComplete:" + noOfPlayerRoundComplete);
                if (noOfPlayerRoundComplete == 4) {
                    // When any score has reached GAME_LENGTH, the new-game banner is shown before
                    // the next round or game begins.
                    if ((leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH)) {
                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                    }
                    startNewRoundOrNewGame();
                }
            }
        }
    }

    void updatePlayerInfo()
    {
        if( isGameClosed == false )
        {
            Log.d("GameDebug" , "updatePlayerInfo PlayerName:" +updateTurnDataLan.playerName);

            // Only the first flagged player is handled, checked from seat 0 up; other flags in the
            // same message are ignored here.
            if( updateTurnDataLan.isFirstPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isFirstPlayerValueUpdated");
                updatePlayerCoinTextOfPlayer(0);
            }
            else if( updateTurnDataLan.isSecondPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isSecondPlayerValueUpdated");
                updatePlayerCoinTextOfPlayer(1);
            }
            else if( updateTurnDataLan.isThirdPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isThirdPlayerValueUpdated");
                updatePlayerCoinTextOfPlayer(2);
            }
            else if( updateTurnDataLan.isForthPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isForthPlayerValueUpdated");
                updatePlayerCoinTextOfPlayer(3);
            }

            // The name is taken in mode 1 only when it is longer than three characters, and always
            // in mode 3.
            if( playingMode == ONLINE  && updateTurnDataLan.playerName.length() > 3 )
                updatePlayerNameText();
            else if( playingMode == PRIVATE_TABLE )
                updatePlayerNameText();
        }
    }


    void updatePlayerNameText()
    {
        if( isGameClosed == false )
        {
            Log.d("GameDebug" , "updatePlayerNameText PlayerName:" +updateTurnDataLan.playerName);

            if( updateTurnDataLan.isFirstPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isFirstPlayerValueUpdated");
                updatePlayerNameTextOfPlayer(0);
            }
            else if( updateTurnDataLan.isSecondPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isSecondPlayerValueUpdated");
                updatePlayerNameTextOfPlayer(1);
            }
            else if( updateTurnDataLan.isThirdPlayerValueUpdated == true )
            {
                Log.d("GameDebug" , "isThirdPlayerValueUpdated");
                updatePlayerNameTextOfPlayer(2);
            }
            else if( updateTurnDataLan.isForthPlayerValueUpdated == true )
            {
                Log.d("GameDebug", "isForthPlayerValueUpdated");
                updatePlayerNameTextOfPlayer(3);
            }
        }
    }

    void updatePlayerCoinTextOfPlayer( int playerNo )
    {
        if( isGameClosed == false )
        {
            Log.d("GameDebug", "updatePlayerCoinText playerNo:" + playerNo + " topPlayer.rtmPlayerIndex:" + topPlayer.rtmPlayerIndex);
            // Coin text is not shown in modes 0 and 2. A seat that matches no opponent, such as
            // the local player's own, changes nothing.
            if( playingMode != BLUETOOTH && playingMode != OFFLINE )
            {
                if( playerNo == rightPlayer.rtmPlayerIndex )
                {
                    rightPlayer.coinValue = updateTurnDataLan.coinAmount;
                    TextView rightCoinText = ((TextView) findViewById(R.id.rightCoinText));
                    rightCoinText.setVisibility(View.VISIBLE);
                    String coinText = getCoinTextOfAmount(rightPlayer.coinValue);
                    rightCoinText.setText(coinText);
                } else if (playerNo == topPlayer.rtmPlayerIndex) {
                    topPlayer.coinValue = updateTurnDataLan.coinAmount;
                    TextView topCoinText = ((TextView) findViewById(R.id.topCoinText));
                    topCoinText.setVisibility(View.VISIBLE);
                    String coinText = getCoinTextOfAmount(topPlayer.coinValue);
                    topCoinText.setText(coinText);
                } else if (playerNo == leftPlayer.rtmPlayerIndex) {
                    leftPlayer.coinValue = updateTurnDataLan.coinAmount;
                    TextView leftCoinText = ((TextView) findViewById(R.id.leftCoinText));
                    leftCoinText.setVisibility(View.VISIBLE);
                    String coinText = getCoinTextOfAmount(leftPlayer.coinValue);
                    leftCoinText.setText(coinText);
                }
            }
        }
    }

    String getCoinTextOfAmount( int coinValue )
    {
        String coinText ;
        if( coinValue < 1000 )
            coinText = "" + coinValue ;
        else {
            // exp counts the whole thousands groups and picks the suffix at exp - 1. For 1500 exp
            // is 1 and the text is "1.5K"; for 2,500,000 exp is 2 and the text is "2.5M". Values
            // below 1000, including zero and negatives, take the plain branch, so exp is never 0
            // here.
            int exp = (int) (Math.log(coinValue) / Math.log(1000));
            coinText = String.format("%.1f%c",
                    coinValue / Math.pow(1000, exp),
                    "KMBTPE".charAt(exp - 1));
        }
        return coinText ;
    }

    String getIntCoinTextOfAmount( int coinValue )
    {
        String coinText ;
        if( coinValue < 1000 )
            coinText = "" + coinValue ;
        else {
            // Same scaling with no decimals, and the formatter rounds half up: 1500 gives "2K",
            // 1499 gives "1K", 2,500,000 gives "3M".
            int exp = (int) (Math.log(coinValue) / Math.log(1000));
            coinText = String.format("%.0f%c",
                    coinValue / Math.pow(1000, exp),
                    "KMBTPE".charAt(exp - 1));
        }
        return coinText ;
    }

    void updatePlayerNameTextOfPlayer( int playerNo )
    {
        if( isGameClosed == false )
        {
            Log.d("GameDebug" , "updatePlayerNameText playerNo:" +playerNo+" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex );
            if( playerNo == rightPlayer.rtmPlayerIndex )
            {
                rightPlayer.rtmPlayerName = updateTurnDataLan.playerName ;
                TextView rightPlayerNameText = ((TextView) findViewById(R.id.rightPlayerName));
                rightPlayerNameText.setText(rightPlayer.rtmPlayerName);
            }
            else if( playerNo == topPlayer.rtmPlayerIndex )
            {
                topPlayer.rtmPlayerName = updateTurnDataLan.playerName ;
                TextView topPlayerNameText = ((TextView)findViewById(R.id.topPlayerName));
                topPlayerNameText.setText(topPlayer.rtmPlayerName);
            }
            else if( playerNo == leftPlayer.rtmPlayerIndex )
            {
                leftPlayer.rtmPlayerName = updateTurnDataLan.playerName ;
                TextView leftPlayerNameText = ((TextView)findViewById(R.id.leftPlayerName));
                leftPlayerNameText.setText(leftPlayer.rtmPlayerName);
            }
        }
    }

    void updatePlayersArrangedCardValues()
    {
        if( isGameClosed == false )
        {
            // These are separate checks, not else-if, because one message can carry several
            // players' cards. Each flagged player counts once toward noArrangedComplete.
            if (updateTurnDataLan.isFirstPlayerValueUpdated == true) {
                Log.d("GameDebug", "FirstPlayerValueUpdated");
                noArrangedComplete++;
                updateCardOfPlayer(0);
            }

            if (updateTurnDataLan.isSecondPlayerValueUpdated == true) {
                Log.d("GameDebug", "SecondPlayerValueUpdated");
                noArrangedComplete++;
                updateCardOfPlayer(1);
            }

            if (updateTurnDataLan.isThirdPlayerValueUpdated == true) {
                Log.d("GameDebug", "ThirdPlayerValueUpdated");
                noArrangedComplete++;
                updateCardOfPlayer(2);
            }

            if (updateTurnDataLan.isForthPlayerValueUpdated == true) {
                Log.d("GameDebug", "ForthPlayerValueUpdated");
                noArrangedComplete++;
                updateCardOfPlayer(3);
            }
        }
    }

    void startNewRoundOrNewGame()
    {
        if( isGameClosed == false )
        {
            isAllPlayerRoundComplete = true ;

            // Cancels the pending waiting message so it cannot fire after the round has moved on.
            round_complete_waiting_handler.removeCallbacksAndMessages(null);

            // A new round starts only while every score is below GAME_LENGTH; once any player
            // reaches it the game is over. In mode 0 nothing further happens here at game over.
            if (leftPlayer.finalScore < GAME_LENGTH && downPlayer.finalScore < GAME_LENGTH
                    && rightPlayer.finalScore < GAME_LENGTH && topPlayer.finalScore < GAME_LENGTH)
            {
                nextRoundWaitingText.setVisibility(View.INVISIBLE);
                startNewRound();
            }
            else if( playingMode == BLUETOOTH && noOfPlayerConnected() == 0 )
            {
                // In mode 2, when no human opponent is left, the game ends with an alert instead
                // of a new game.
                nextRoundWaitingText.setVisibility(View.INVISIBLE);
                showCommonAlert( "Disconnected", "All Players are disconnected." , 0 );
            }
            else if( playingMode != OFFLINE )
            {
                // Drops any earlier pending start so only one new game begins after
                // RESULT_SHOWING_TIME_DELAY.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    public void run() {
                        nextRoundWaitingText.setVisibility(View.INVISIBLE);
                        startNewGame();
                    }
                }, RESULT_SHOWING_TIME_DELAY);
            }
        }
    }

    /**
     * Counts human opponents still connected, 0 to 3; the local player is never counted. This uses
     * the same rule as noOfConnectedOpponent.
     */
    int noOfPlayerConnected()
    {
        int count = 0 ;
        if( leftPlayer.rtmIsBot == false && leftPlayer.isPreviouslyDisconnected == false )
            count++ ;

        if( topPlayer.rtmIsBot == false && topPlayer.isPreviouslyDisconnected == false )
            count++ ;

        if( rightPlayer.rtmIsBot == false && rightPlayer.isPreviouslyDisconnected == false )
            count++ ;

        return count ;
    }

    void updateCardOfPlayer( int playerNo )
    {
        if( isGameClosed == false )
        {
            Log.d("GameDebug" , "downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex
                    +" leftPlayer.rtmPlayerIndex:"+leftPlayer.rtmPlayerIndex
                    +" topPlayer.rtmPlayerIndex:"+topPlayer.rtmPlayerIndex
                    +" rightPlayer.rtmPlayerIndex:"+rightPlayer.rtmPlayerIndex
                    +"playerNo:" +playerNo
                    );

            // The local player's seat matches none of these branches, so its cards are never
            // replaced from the message.
            if( playerNo == leftPlayer.rtmPlayerIndex )
            {
                leftPlayer.isCardArrangeComplete = true ;
                leftProgressBar.setVisibility(View.INVISIBLE);
                leftProgressBar.setProgress(MAX_PROGRESS);
                Log.d("GameDebug" , "leftPlayer CardArrangeComplete");
                leftCards.clear();
                for( int i=0 ; i<13  ; i++ ) {
                    // playersCard holds 13 cards per seat, seat n at indexes n*13 to n*13+12. Seat
                    // 2 reads 26 to 38, so the array needs 52 entries for seat 3 to be read.
                    int cardImageValue = updateTurnDataLan.playersCard[(leftPlayer.rtmPlayerIndex * 13) + i];
                    leftCards.add(getCardByValue(cardImageValue));
                }
            }
            else if( playerNo == rightPlayer.rtmPlayerIndex )
            {
                rightPlayer.isCardArrangeComplete = true ;
                rightProgressBar.setVisibility(View.INVISIBLE);
                rightProgressBar.setProgress(MAX_PROGRESS);
                Log.d("GameDebug" , "rightPlayer CardArrangeComplete");
                rightCards.clear();
                for( int i=0 ; i<13  ; i++ ) {
                    int cardImageValue = updateTurnDataLan.playersCard[(rightPlayer.rtmPlayerIndex * 13) + i];
                    rightCards.add(getCardByValue(cardImageValue));
                }
            }
            else if( playerNo == topPlayer.rtmPlayerIndex )
            {
                topPlayer.isCardArrangeComplete = true ;
                topProgressBar.setVisibility(View.INVISIBLE);
                topProgressBar.setProgress(MAX_PROGRESS);
                Log.d("GameDebug" , "topPlayer CardArrangeComplete");
                topCards.clear();
                for( int i=0 ; i<13  ; i++ ) {
                    int cardImageValue = updateTurnDataLan.playersCard[(topPlayer.rtmPlayerIndex * 13) + i];
                    topCards.add(getCardByValue(cardImageValue));
                }
            }
        }
    }

    /**
     * Groups are built from whatever each card list holds at the time of the call.
     */
    void generateOnlineCardGroupSet()
    {
        if( isGameClosed == false )
        {
            leftPlayer.generateGroupSetForUser(leftCards);
            downPlayer.generateGroupSetForUser(downCards);
            rightPlayer.generateGroupSetForUser(rightCards);
            topPlayer.generateGroupSetForUser(topCards);
        }
    }

    void sendRoundCompleteData()
    {
        if( isGameClosed == false )
        {
            // Round-complete reporting is skipped in modes 1 and 3.
            if (playingMode != ONLINE && playingMode != PRIVATE_TABLE) {
                Log.d("GameDebug", "sendRoundCompleteData");
                // Resets the arrange count for the next round and counts this device's own report.
                noArrangedComplete = 0;
                noOfPlayerRoundComplete++;

                // for bluetooth and wifi direct
                resetUpdateTurnData();
                // Seat 0, or a device whose earlier seats have all dropped, also reports for every
                // bot or disconnected opponent. This lets the count reach 4 even though those
                // seats never send anything.
                if ( downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected() ) {
                    if (leftPlayer.rtmIsBot == true || isThisPlayerConnected(leftPlayer.rtmPlayerIndex) == false) {
                        setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                        noOfPlayerRoundComplete++;
                    }
                    if (rightPlayer.rtmIsBot == true || isThisPlayerConnected(rightPlayer.rtmPlayerIndex) == false) {
                        setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                        noOfPlayerRoundComplete++;
                    }
                    if (topPlayer.rtmIsBot == true || isThisPlayerConnected(topPlayer.rtmPlayerIndex) == false) {
                        setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                        noOfPlayerRoundComplete++;
                    }
                }

                // The local seat is written last, after any seats covered for bots or dropped
                // players. The message is then tagged with state 8.
                setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);
                GLOBAL_GAME_STATE = 8;
                updateTurnDataLan.gameState = GLOBAL_GAME_STATE;

                if( isLanMultiPlayer )
                {
                    sendLanData();
                }

                /******** Code that will be executed locally after all player send the data *********/
                if (noOfPlayerRoundComplete == 4)
                {
                    // The game-over text stays visible while startNewRoundOrNewGame waits
                    // RESULT_SHOWING_TIME_DELAY before starting the new game.
                    if( playingMode != OFFLINE && checkGameOver() )
                    {
                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                    }
                    startNewRoundOrNewGame();
                }
                /********* Code/message that will be displayed waiting for player  *******************/
                else if( playingMode != OFFLINE )
                {
                    // With fewer than four reports, this shows which wait is under way until the
                    // other players' data arrives.
                    if( checkGameOver() )
                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                    else
                        nextRoundWaitingText.setBackgroundResource(R.drawable.next_round_preparing_text);

                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    void sendRoundCompleteData_SocketIO()
    {
        if( isGameClosed == false ) {
            isOnlineRoundGamePlayAnimationRunning = false;
            /******* For socket.io data send to server ,since turn is complete  ****************/
            Log.d("GameDebug", "sendRoundCompleteData_SocketIO");
            int playerScore[] = new int[4];
            // The array is indexed by seat, not by screen position, so the four rtmPlayerIndex
            // values have to be 0 to 3 with no repeats. A repeated index overwrites one score and
            // leaves another seat at 0.
            playerScore[downPlayer.rtmPlayerIndex] = downPlayer.roundScore;
            playerScore[leftPlayer.rtmPlayerIndex] = leftPlayer.roundScore;
            playerScore[topPlayer.rtmPlayerIndex] = topPlayer.roundScore;
            playerScore[rightPlayer.rtmPlayerIndex] = rightPlayer.roundScore;
            multiplayerClient.submitTakeTurn(playerScore);
            // Server data that arrived while the round animation ran is fetched only now, after
            // this device has submitted its own turn.
            if (isDataReceivedBeforeGamePlayComplete) {
                isDataReceivedBeforeGamePlayComplete = false;
                getUpdatedDataFromServerAndAdjustLocalGame();
            }
        }
    }

    void getUpdatedDataFromServerAndAdjustLocalGame()
    {
        if( isGameClosed == false )
            multiplayerClient.getUpdatedRoomData();
    }

    /**
     * find out whether all player in upper position is disconnected or not
     * supposing all player in this position is disconnected, then in previous section there must player who will send the data
     */
    boolean isAllPreviousPlayerDisconnected()
    {
        boolean isAllDisconnected = false ;

        if( isLanMultiPlayer )
        {
            // In LAN play the table creator always reports. Anyone else does so only when all
            // three opponents have dropped.
            if( isTableCreator == true || ( isTableCreator == false && rightPlayer.isPreviouslyDisconnected == true && topPlayer.isPreviouslyDisconnected == true && leftPlayer.isPreviouslyDisconnected == true ) )
                isAllDisconnected = true ;
        }
        else
        {
            if( noOfConnectedOpponent() == 0 )
                isAllDisconnected = true ;
            else {
                // This stays 0, so with more than two real players only seat 0 counts as having
                // all earlier seats disconnected.
                int previousSectionPlayerIndex = 0;
                if (noOfRealPlayer() == 2) {
                    // With two real players, seat 0 always reports. The other player takes over
                    // only once the top opponent has dropped.
                    if (downPlayer.rtmPlayerIndex == 0) // this is creator
                    {
                        isAllDisconnected = true;
                    } else
                    {
                        if (topPlayer.isPreviouslyDisconnected == true)
                        {
                            isAllDisconnected = true;
                            Log.d("GameDebug", "topPlayer.isPreviouslyDisconnected == true");
                        }
                    }
                }
                else
                {
                    if (previousSectionPlayerIndex == downPlayer.rtmPlayerIndex)
                        isAllDisconnected = true;
                }
            }
        }
        return isAllDisconnected ;
    }

    int noOfConnectedOpponent()
    {
        int connectedOpponent = 0 ;

        if( rightPlayer.rtmIsBot == false && rightPlayer.isPreviouslyDisconnected == false )
            ++connectedOpponent ;

        if( topPlayer.rtmIsBot == false && topPlayer.isPreviouslyDisconnected == false )
            ++connectedOpponent ;

        if( leftPlayer.rtmIsBot == false && leftPlayer.isPreviouslyDisconnected == false )
            ++connectedOpponent ;

        return connectedOpponent ;
    }

    /**
     * Only the three opponents are checked, so the local seat or an unknown index gives false.
     */
    boolean isThisIndexPreviouslyDisconnected( int index )
    {
        boolean isDisconnected = false ;
        if( rightPlayer.rtmPlayerIndex == index && rightPlayer.isPreviouslyDisconnected )
            isDisconnected = true ;
        else if( topPlayer.rtmPlayerIndex == index && topPlayer.isPreviouslyDisconnected )
            isDisconnected = true ;
        else if( leftPlayer.rtmPlayerIndex == index && leftPlayer.isPreviouslyDisconnected )
            isDisconnected = true ;
        return isDisconnected ;
    }

    boolean isThisPlayerConnected( int index )
    {
        boolean isConnected = false ;
        // Once the game is closed, every index reports not connected.
        if( isGameClosed == false ) {
            if( isLanMultiPlayer )
            {
                // In LAN play an index that matches no dropped opponent, the local seat included,
                // counts as connected.
                if( ( index == rightPlayer.rtmPlayerIndex && rightPlayer.isPreviouslyDisconnected == true )
                        || ( index == topPlayer.rtmPlayerIndex && topPlayer.isPreviouslyDisconnected == true )
                        || ( index == leftPlayer.rtmPlayerIndex && leftPlayer.isPreviouslyDisconnected == true )
                        )
                    isConnected = false ;
                else
                    isConnected = true ;
            }
            else {
                if( isThisIndexPreviouslyDisconnected(index) )
                    isConnected = false;
            }
        }
        return isConnected ;
    }

    /**
     * Picks one random opponent for type 3 and, with a second independent draw, another for type
     * 2. When both draws match, no one gets type 2, which happens one time in three. Opponents not
     * picked keep their current type.
     */
    void setPlayerType()
    {
        Random random = new Random();
        int coinEliminatePlayerIndex = random.nextInt(3);
        if( coinEliminatePlayerIndex == 0 )
            leftPlayer.playerType = 3;
        else if( coinEliminatePlayerIndex == 1 )
            topPlayer.playerType = 3;
        else if( coinEliminatePlayerIndex == 2 )
            rightPlayer.playerType = 3;

        int cardEliminatePlayerIndex = random.nextInt(3);
        if( coinEliminatePlayerIndex != cardEliminatePlayerIndex )
        {
            if( cardEliminatePlayerIndex == 0 )
                leftPlayer.playerType = 2;
            else if( cardEliminatePlayerIndex == 1 )
                topPlayer.playerType = 2;
            else if( cardEliminatePlayerIndex == 2 )
                rightPlayer.playerType = 2;
        }
    }

    /**
     * Reads two stores: per-level counters from this activity's own preferences and overall totals
     * from the shared "enter" file. Missing keys read as 0, so a first run starts from zero.
     */
    void getStatisticsValue()
    {
        if( isGameClosed == false ) {
            SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
            noOfGamePlayed = mPrefs.getInt("noOfGamePlayed", 0);
            noOfWin = mPrefs.getInt("noOfWin", 0);
            noOfLose = mPrefs.getInt("noOfLose", 0);
            noOfEasyWin = mPrefs.getInt("noOfEasyWin", 0);
            noOfMediumWin = mPrefs.getInt("noOfMediumWin", 0);
            noOfHardWin = mPrefs.getInt("noOfHardWin", 0);
            noOfAdvancedWin = mPrefs.getInt("noOfAdvancedWin", 0);
            noOfEasyLose = mPrefs.getInt("noOfEasyLose", 0);
            noOfMediumLose = mPrefs.getInt("noOfMediumLose", 0);
            noOfHardLose = mPrefs.getInt("noOfHardLose", 0);
            noOfAdvancedLose = mPrefs.getInt("noOfAdvancedLose", 0);

            SharedPreferences mPrefs1 = getSharedPreferences("enter", MODE_PRIVATE);
            noOfAllGamePlayed = mPrefs1.getInt("noOfAllGamePlayed", 0);
            noOfAllWin = mPrefs1.getInt("noOfAllWin", 0);
            noOfAllLose = mPrefs1.getInt("noOfAllLose", 0);

            updateGameLevel();
        }
    }

    void setStatisticsValue()
    {
        /**************** Save value after each game  ************/
        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("noOfGamePlayed", noOfGamePlayed);
        prefsEditor.putInt("noOfWin", noOfWin);
        prefsEditor.putInt("noOfLose", noOfLose);
        prefsEditor.putInt("noOfEasyWin", noOfEasyWin);
        prefsEditor.putInt("noOfMediumWin", noOfMediumWin);
        prefsEditor.putInt("noOfHardWin", noOfHardWin);
        prefsEditor.putInt("noOfAdvancedWin", noOfAdvancedWin);
        prefsEditor.putInt("noOfEasyLose", noOfEasyLose);
        prefsEditor.putInt("noOfMediumLose", noOfMediumLose);
        prefsEditor.putInt("noOfHardLose", noOfHardLose);
        prefsEditor.putInt("noOfAdvancedLose", noOfAdvancedLose);
        prefsEditor.commit();

        SharedPreferences mPrefs1 = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor1 = mPrefs1.edit();
        prefsEditor1.putInt("noOfAllGamePlayed", noOfAllGamePlayed);
        prefsEditor1.putInt("noOfAllWin", noOfAllWin);
        prefsEditor1.putInt("noOfAllLose", noOfAllLose);
        prefsEditor1.commit();

        updateGameLevel();
    }

	public void userProfileBtnClicked(View view){
	if(!isGameClosed){
		// LAN and waiting modes have no profiles to show.
		if(playingMode==OFFLINE || playingMode==BLUETOOTH){return;}

		if(!isPopupActive){
			ProflieImageButton my_img_btn = null;
			int participantIndex=0 ;

			// The view tag must be a numeric string, or parseInt throws. Bots have no profile to
			// open.
			int clickedPlayer = Integer.parseInt(((String) view.getTag()));
			Log.d("TAG", "(int)view.getTag():" + clickedPlayer);
			if (clickedPlayer == 0) {
				if(leftPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
				participantIndex = leftPlayer.rtmPlayerIndex;
			} else if (clickedPlayer == 2) {
				if(rightPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
				participantIndex = rightPlayer.rtmPlayerIndex;
			} else if (clickedPlayer == 3) {
				if(topPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
				participantIndex = topPlayer.rtmPlayerIndex;
			} else {
				my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
			}

			FlurryAgent.logEvent("User MultiplayerProfile Table Btn Clicked From Online");
			// Set before launching so repeated taps do not open the popup twice.
			isPopupActive = true;
			Intent i = new Intent(this, UserProfileActivity.class);
			i.putExtra("isFromHomeScreen", false);
			i.putExtra("userProfileImage", my_img_btn.getBitmap());
			i.putExtra("participantId", multiplayerClient.getParticipantId(participantIndex));

			startActivityForResult(i, USER_PROFILE);
		}
	}
}


	void rateConfirmClicked() {
		if(!isGameClosed){
			// remember that the user has rated
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isRated", true);
			prefsEditor.commit();
			Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// To count with Play market backstack, After pressing back button,
			// to taken back to our application, we need to add following flags to intent.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// With no store app installed, the market: scheme has no handler, so the web page
				// is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
			}

		}
	}






	public void backBtnClicked(View view){


		if(!isGameClosed){
			// A translationY below the screen height means the scoreboard is on screen, and table
			// buttons are ignored while it shows.
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			Intent i = new Intent(this, ExitOnlineActivity.class);
			if(playingMode!=BLUETOOTH) {
				// Warn about losing coins only when coins are on the board and the table prize is
				// positive.
				if(noOfCoinOnBoard>0 && tablePrize>0){
					i.putExtra("message", "Are you sure ? You will lose "+String.valueOf(tablePrize)+" coins.");
				}else{
					i.putExtra("message", "Are you sure you want to exit ?");
				}

			}else{
				i.putExtra("message", "Are you sure you want to exit ?");
			}
			i.putExtra("requestCode", EXIT);
			startActivityForResult(i, EXIT);
		}
	}

	public void tableNoShareClicked(View view){
		if(!isGameClosed) {
			String shareBody = "Let's play Hazari in my private table. Table number: "+ String.valueOf(roomNumber)+". Download Link: http://play.google.com/store/apps/details?id="
					+ getBaseContext().getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\n\n");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Title"));
		}
	}

	public void soundBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			isSoundOn = !isSoundOn ;

			ImageButton button = (ImageButton) findViewById(R.id.soundBtn);
			if(!isSoundOn){
				button.setImageResource(R.drawable.sound_off);
			}else{
				button.setImageResource(R.drawable.sound_on);
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isSoundOn", isSoundOn);
			prefsEditor.commit();
		}
	}

	public void vibrateBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			isVibrateOn = !isVibrateOn ;

			ImageButton button = (ImageButton) findViewById(R.id.vibrateBtn);
			if(!isVibrateOn){
				button.setImageResource(R.drawable.vibration_off);
			}else{
				button.setImageResource(R.drawable.vibration_on);
			}


			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isVibrateOn", isVibrateOn);
			prefsEditor.commit();
		}
	}

	public void themeChangeBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			// Themes cycle 0, 1, 0.
			currentThemeNo++ ;
			if(currentThemeNo==NO_OF_THEME){
				currentThemeNo = THEME_COLOR;
			}

			RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
			ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);
			ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

			if(currentThemeNo==THEME_COLOR){
				bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
				imageViewTable.setBackgroundResource(R.drawable.table1);
				themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
			}else if(currentThemeNo==THEME_BLACK){
				bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
				imageViewTable.setBackgroundResource(R.drawable.table2);
				themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putInt("currentThemeNo", currentThemeNo);
			prefsEditor.commit();

		}
	}



	public void chatBtnClicked(View view){

		if(!isGameClosed){
			// Blocked while another popup or an interstitial is up. The flag is set before
			// launching.
			if(isPopupActive || isInterstitialActive){return ;}
			isPopupActive = true;
			Intent i = new Intent(this, ChatActivity.class);

			startActivityForResult(i, CHAT_ACTIVITY);
		}
	}

	public void autoDepositBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}


			if(isAutoCardTakingOn){
				isAutoCardTakingOn = false ;
				autoDepositBtn.setImageResource(R.drawable.auto_off);
			}else{
				isAutoCardTakingOn = true ;
				autoDepositBtn.setImageResource(R.drawable.auto_on);
				// Turning auto on during state 9, while the user is due to tap, takes the cards
				// immediately instead of waiting for the next turn.
				if(GAME_STATE==9 && isUserTapPlayOn){
					userTakingCardClicked();
				}
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
			prefsEditor.commit();
		}
	}

	public void scoreBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y ){return ;}
			// A translationY of 0 or more means the table info panel is showing.
			if(isInterstitialActive || tableInfoView.getTranslationY()>=0){return ;}
			showScoreBoard();
		}
	}

	public void centerOkBtnClicked(View view){

		if(!isGameClosed) {
			// Arranging is still pending, so this press means ready, and the arrange countdown
			// stops.
			if(GAME_STATE==2 && !downPlayer.isCardArrangeComplete){
				isInterstitialActive = false ;

				readyBtnClicked();
				mCountDownTimer.cancel();

			}else if(playingMode==OFFLINE && isFirstTimePlayBtnClicked ){

				centerOkBtn.setVisibility(View.INVISIBLE);
				myLanIndex=0 ;
				// Own ID goes first, to match myLanIndex 0.
				allLanParticipantID.add(0,myLanID);

				startLanGame();
				isFirstTimePlayBtnClicked=false ;
			}else{

				isWaitingForPlayAgainClicked=false ;

				centerOkBtn.setVisibility(View.INVISIBLE);

				// Play again: clear the score grid and all four final scores before the next game.
				result.clear();
				downPlayer.finalScore =0 ;
				rightPlayer.finalScore =0 ;
				topPlayer.finalScore =0 ;
				leftPlayer.finalScore =0 ;

				if(playingMode==OFFLINE){
					adapter = new ArrayAdapter<String>(this,
							R.layout.gridview_item, R.id.gridViewItem, result);

					gridView.setAdapter(adapter);
					startNewGame();
				}else if (playingMode==ONLINE) {


					// Drops pending posts so only one delayed rejoin runs, after 500 ms.
					globalHandler1.removeCallbacksAndMessages(null);
					globalHandler1.postDelayed(new Runnable() {
						@Override
						public void run() {

							initializeUpperContainer();

							if (playingMode == ONLINE && scaleAnimatorSet != null) {
								scaleAnimatorSet.start();
							}

							TextView leftPlayerCoinText = (TextView) findViewById(R.id.leftCoinText);
							leftPlayerCoinText.setVisibility(View.INVISIBLE);

							TextView topPlayerCoinText = (TextView) findViewById(R.id.topCoinText);
							topPlayerCoinText.setVisibility(View.INVISIBLE);

							TextView rightPlayerCoinText = (TextView) findViewById(R.id.rightCoinText);
							rightPlayerCoinText.setVisibility(View.INVISIBLE);


							TextView noOfPlayerJoinText = (TextView) findViewById(R.id.noOfPlayerJoinText);
							noOfPlayerJoinText.setVisibility(View.INVISIBLE);


							// join public room
							multiplayerClient.searchAndJoinPublicRoom(onlineTableId);


							// Socket-side state restarts from 0 for the new room.
							GAME_STATE_SIO = GameData.NONE;
						}
					}, 500);

				}
			}

		}
	}

	public void undoBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			// Undo works only while the snapshot matches the hand size. Clearing undoCards below
			// disables it until the next sort.
			if(undoCards.size() != downCards.size()){
				return ; // if sort btn not clicked yet
			}

			isCardAutoSorted = false ;
			downCards.clear();

			for(int i=0;i<undoCards.size();i++){
				Card card = undoCards.get(i) ;
				downCards.add(card);
			}


			rearrangeCardPosition(1,CARD_REARRANGE_TIME);
			undoCards.clear();
			undoBtn.setAlpha(0.0f);
		}
	}


	public void betInfoOkBtnClicked(View view){
		if(!isGameClosed) {
			// A negative translationY means the panel is already slid away.
			if (tableInfoView.getTranslationY() < 0) {
				return;
			}
			// Slides the panel up by 200 dp to hide it.
			tableInfoView.animate().translationY(-200 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
		}
	}

	public void autoPlayClicked(View view){
	}


	public void sortClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			if (GAME_STATE != 2) {
				return;
			} // if card selection done



			// below code before  switching card , to make the sort more refreshed
			int size = downCards.size();
			for (int i = 0; i < size; i++) {
				Card card = downCards.get(i);

				if(card.getVisibility()==View.INVISIBLE){
					card.setVisibility(View.VISIBLE);
				}
				card.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			}
			isCardAutoSorted = false;


			// The snapshot is taken only before the first sort, so undo restores the original
			// order, not the previous sort.
			if (undoCards.size() == 0) {
				for (int i = 0; i < downCards.size(); i++) {
					Card card = downCards.get(i);
					undoCards.add(card);
				}
				undoBtn.animate().alpha(1).setDuration(500); // set undo btn visible
			}


			// The first press sorts by value, and later presses alternate between color (2) and
			// value (1).
			if (current_sort_type == SORT_NONE
					|| current_sort_type == SORT_COLOR) {
				cardShuffler.sortArrayList(downCards);
				current_sort_type = SORT_ORDER;
				rearrangeCardPosition(1,CARD_REARRANGE_TIME);

			} else if (current_sort_type == SORT_ORDER) {
				cardShuffler.colorsortArrayList(downCards);
				current_sort_type = SORT_COLOR;
				rearrangeCardPosition(1,CARD_REARRANGE_TIME);

			}
		}
	}



	void playNextPlayerCard(){



		System.out.println("Debug1000:playNextPlayerCard:"+nextPlayer);

		if(isGameClosed ){return ;}

		// Once all four players have played, the round moves to comparing sets instead of
		// scheduling another turn.
		if(noOfPlayerPlayed==4){
			GAME_STATE = 8 ;
			compare();
		}else{

			if(nextPlayer == 1){
				// The down player (this device) plays at once. Bots play after
				// CARD_PLAYING_TIME_GAP, and their count and playedSerial are set only when the
				// delayed play actually starts.
				noOfPlayerPlayed++;
				downPlayer.playedSerial = noOfPlayerPlayed ;
				playDownPlayer();
			}else if(nextPlayer == 0){
				// Pending bot plays are cleared first, so only one delayed turn is queued at a
				// time.
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						leftPlayer.playedSerial = noOfPlayerPlayed ;
						playLeftPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}else if(nextPlayer == 3){
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						topPlayer.playedSerial = noOfPlayerPlayed ;
						playTopPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}else if(nextPlayer == 2){
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						rightPlayer.playedSerial = noOfPlayerPlayed ;
						playRightPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}

			// The turn pointer advances now, before the delayed runnable runs. It wraps from 3
			// back to 0, so turns go left, down, right, top.
			nextPlayer++;
			if(nextPlayer==4){
				nextPlayer =0;
			}
		}
	}

	void playLeftPlayer(){

		if(isGameClosed ){return ;}


		GAME_STATE=5 ;
		// select card
		if(noOfSetComplete==0){
			leftPlayedSet = leftPlayer.cardGroupSet.get(0);
		}else if(noOfSetComplete==1){
			leftPlayedSet = leftPlayer.cardGroupSet.get(1);
		}else if(noOfSetComplete==2){
			leftPlayedSet = leftPlayer.cardGroupSet.get(2);
		}else if(noOfSetComplete==3){
			leftPlayedSet = leftPlayer.cardGroupSet.get(3);
		}

		moveLeftPlayerCardToMiddle(CARD_PLAYING_TIME);

	}

	void moveLeftPlayerCardToMiddle(int duration){
		if(isGameClosed ){return ;}

		// A zero duration places the cards instantly, with no sound and no chaining to the next
		// turn.
		if(duration>0){
			playSound(2);
		}

		// The last set (index 3) holds four cards. Earlier sets hold three.
		if(noOfSetComplete==3){
			middleCards.add(leftPlayedSet.card1);
			middleCards.add(leftPlayedSet.card2);
			middleCards.add(leftPlayedSet.card3);
			middleCards.add(leftPlayedSet.card4);
		}else{middleCards.add(leftPlayedSet.card1);
			middleCards.add(leftPlayedSet.card2);
			middleCards.add(leftPlayedSet.card3);
		}

		if(noOfSetComplete==3){
			// Start x of the four-card row, so the row sits near the middle of the table. For
			// example, with width 1080, CARD_WIDTH 100 and fdensity 2, this is 540 - 230 - 74 =
			// 236, and the cards land at 236, 271, 306 and 341.
			float screenMiddleX          = ( this.GAME_SCREEN_WIDTH/2  - CARD_WIDTH*2.3f - 37*fdensity      ); //  hardCoding

			float screenMiddleY          = ( this.GAME_SCREEN_HEIGHT/2  -  CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity  + MIDDLE_CARD_DOWN_VALUE*fdensity);

			float middleGap  = this.CARD_WIDTH *0.35f;

			Card card1 = leftPlayedSet.card1;
			setDefaultPivot(card1);
			// The card leaves the left hand. bringToFront makes each later card overlap the
			// earlier one in the middle row.
			leftCards.remove(card1);
			card1.changeVisibleState();
			card1.bringToFront();
			// The card starts faded and animates to full alpha while it shrinks to 0.6 scale.
			card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX += middleGap;
			Card card2 = leftPlayedSet.card2;
			setDefaultPivot(card2);
			leftCards.remove(card2);  card2.changeVisibleState(); card2.bringToFront();
			card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration); // hard coding

			screenMiddleX +=middleGap;
			Card card3 = leftPlayedSet.card3;
			setDefaultPivot(card3);
			leftCards.remove(card3); card3.changeVisibleState() ; card3.bringToFront();
			card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX +=middleGap;
			Card card4 = leftPlayedSet.card4;
			setDefaultPivot(card4);
			leftCards.remove(card4); card4.changeVisibleState(); card4.bringToFront();
			card4.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card4.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);



		}else{
			// Start x of the three-card row, which is shifted less than the four-card row. With
			// the same numbers it is 540 - 200 - 54 = 286, and the cards land at 286, 321 and 356.
			float screenMiddleX          = ( this.GAME_SCREEN_WIDTH/2  - CARD_WIDTH*2.0f - 27*fdensity      ); //  hardCoding

			float screenMiddleY          = ( this.GAME_SCREEN_HEIGHT/2  -  CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity  + MIDDLE_CARD_DOWN_VALUE*fdensity);

			float middleGap  = this.CARD_WIDTH *0.35f;

			Card card1 = leftPlayedSet.card1;
			setDefaultPivot(card1);
			leftCards.remove(card1);
			card1.changeVisibleState();
			card1.bringToFront();
			card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX += middleGap;
			Card card2 = leftPlayedSet.card2;
			setDefaultPivot(card2);
			leftCards.remove(card2);  card2.changeVisibleState(); card2.bringToFront();
			card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration); // hard coding

			screenMiddleX +=middleGap;
			Card card3 = leftPlayedSet.card3;
			setDefaultPivot(card3);
			leftCards.remove(card3); card3.changeVisibleState() ; card3.bringToFront();
			card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);


		}



		// The next turn fires 20 ms after the move animation should finish. globalHandler2 is
		// cleared so only one chain continues.
		if(duration!=0){
			globalHandler2.removeCallbacksAndMessages(null);
			globalHandler2.postDelayed(new Runnable() {
				public void run() {
					playNextPlayerCard();
				}
			}, CARD_PLAYING_TIME+20); // hard coding

		}
	}

    /**
     * Picks the top player's set for the current trick. noOfSetComplete must be 0 to 3, otherwise
     * the previous topPlayedSet is played again.
     */
    void playTopPlayer() {
        if(!isGameClosed){
            GAME_STATE = 4;
            if (noOfSetComplete == 0) {
                topPlayedSet = topPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                topPlayedSet = topPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                topPlayedSet = topPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                topPlayedSet = topPlayer.cardGroupSet.get(3);
            }
            moveTopPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void moveTopPlayerCardToMiddle(int delay) {
        if (!isGameClosed) {
            // A zero delay places the cards at once, with no sound and no next turn scheduled.
            // Only a positive delay advances play.
            if (delay > 0) {
                playSound(2);
            }

            // Cards join the middle pile before they animate, and stay there until compare clears
            // it.
            if (noOfSetComplete == 3) {
                middleCards.add(topPlayedSet.card1);
                middleCards.add(topPlayedSet.card2);
                middleCards.add(topPlayedSet.card3);
                middleCards.add(topPlayedSet.card4);
            } else {
                middleCards.add(topPlayedSet.card1);
                middleCards.add(topPlayedSet.card2);
                middleCards.add(topPlayedSet.card3);
            }

            if (noOfSetComplete == 3) {
                //last set holds four cards
                Card c;
                // Four cards span a wider row, so the start moves left by 0.1 card width more than
                // the three-card layout. With width 1080, CARD_WIDTH 100 and fdensity 2, cards
                // land at x = 450, 485, 520, 555.
                float topPlayerCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + fdensity * 10;
                float topPlayerCardStartY = (fdensity * TOP_MIDDLE_Y) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                // A gap of 0.35 card width makes each card overlap the previous one by 65%. Each
                // later card is brought to front, so card1 ends up at the back.
                float cardGap = CARD_WIDTH * 0.35f;

                c = topPlayedSet.card1;
                // View scaling works around the pivot, so the pivot is reset before the 0.6 scale
                // to keep the card at the computed translation.
                setDefaultPivot(c);
                // The card leaves the hand list before it animates, so anything that lays out
                // topCards no longer includes it.
                topCards.remove(c);
                // Top and right cards are toggled with no state check. Moving the same set twice
                // would toggle them back.
                c.changeVisibleState();
                c.bringToFront();
                // Each card starts at CARD_PLAYING_INITIAL_ALPHA and fades to full opacity over
                // the move.
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card2;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card3;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card4;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

            } else {
                //set of three cards
                Card c;
                // With width 1080, CARD_WIDTH 100 and fdensity 2, the row starts at 540 - 100 + 20
                // = 460, giving x = 460, 495, 530. GAME_SCREEN_WIDTH / 2 is integer division, so
                // odd widths round down.
                float topPlayerCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + fdensity * 10;
                float topPlayerCardStartY = (fdensity * TOP_MIDDLE_Y) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = topPlayedSet.card1;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card2;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card3;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);
            }
            if(delay != 0) {
                // Only one playNextPlayerCard may be pending, so earlier callbacks on
                // globalHandler2 are dropped. The extra 20 ms lets the CARD_PLAYING_TIME animation
                // finish first.
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

    /**
     * 0 is left, 1 is down and 2 is right. Any other value is treated as top. The gainer's
     * remaining hand is raised above the other views.
     */
    void showGainerArrow(int gainer) {
        if(!isGameClosed) {
            if (gainer == 0) {//left player
                gainerArrow.setRotation(0f);
                for (int d = 0; d < leftCards.size(); d++) {
                    Card c = leftCards.get(d);
                    c.bringToFront();
                }
            } else if (gainer == 1) {//down player
                gainerArrow.setRotation(-90);
                for (int d = 0; d < downCards.size(); d++) {
                    Card c = downCards.get(d);
                    c.bringToFront();
                }
            } else if (gainer == 2) {//right player
                gainerArrow.setRotation(180f);
                for (int d = 0; d < rightCards.size(); d++) {
                    Card c = rightCards.get(d);
                    c.bringToFront();
                }
            } else {//top player
                gainerArrow.setRotation(90f);
                for (int d = 0; d < topCards.size(); d++) {
                    Card c = topCards.get(d);
                    c.bringToFront();
                }
            }
            gainerArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scores one finished trick. Every played set must be set, since card1 to card3 of all four
     * are read. The fourth cards count only on the last set, so a deal yields 12 + 12 + 12 + 16 =
     * 52 cards.
     */
    void compare() {
        if(!isGameClosed){
            int gainer = getOwner();
            showGainerArrow(gainer);
            nextPlayer = gainer;
            int lordPoint = 0;
            //sum the points of card1,card2,card3 of left,down,right,top players
            lordPoint += leftPlayedSet.card1.pointValue;
            lordPoint += leftPlayedSet.card2.pointValue;
            lordPoint += leftPlayedSet.card3.pointValue;
            //left card group done

            lordPoint += downPlayedSet.card1.pointValue;
            lordPoint += downPlayedSet.card2.pointValue;
            lordPoint += downPlayedSet.card3.pointValue;
            //down card group done

            lordPoint += rightPlayedSet.card1.pointValue;
            lordPoint += rightPlayedSet.card2.pointValue;
            lordPoint += rightPlayedSet.card3.pointValue;
            //right card group done

            lordPoint += topPlayedSet.card1.pointValue;
            lordPoint += topPlayedSet.card2.pointValue;
            lordPoint += topPlayedSet.card3.pointValue;
            //top card group done

            if (noOfSetComplete == 3) {//last set holds a fourth card
                lordPoint += leftPlayedSet.card4.pointValue;
                lordPoint += downPlayedSet.card4.pointValue;
                lordPoint += rightPlayedSet.card4.pointValue;
                lordPoint += topPlayedSet.card4.pointValue;
            }

            // Any gainer other than 0, 1 or 2 scores for the top player, matching showGainerArrow.
            if (gainer == 0) {
                //left player win/gain the lord/set
                leftPlayer.roundScore += lordPoint;
            } else if (gainer == 1) {
                //down player win/gain the lord/set
                downPlayer.roundScore += lordPoint;
            } else if (gainer == 2) {
                //right player win/gain the lord/set
                rightPlayer.roundScore += lordPoint;
            } else {
                //top player win/gain the lord/set
                topPlayer.roundScore += lordPoint;
            }

            //add playing card to AllCards;
            if (AllCards.size() < 52){
                AllCards.add(leftPlayedSet.card1);
                AllCards.add(leftPlayedSet.card2);
                AllCards.add(leftPlayedSet.card3);
                AllCards.add(downPlayedSet.card1);
                AllCards.add(downPlayedSet.card2);
                AllCards.add(downPlayedSet.card3);
                AllCards.add(rightPlayedSet.card1);
                AllCards.add(rightPlayedSet.card2);
                AllCards.add(rightPlayedSet.card3);
                AllCards.add(topPlayedSet.card1);
                AllCards.add(topPlayedSet.card2);
                AllCards.add(topPlayedSet.card3);
                if (noOfSetComplete == 3) {
                    AllCards.add(leftPlayedSet.card4);
                    AllCards.add(downPlayedSet.card4);
                    AllCards.add(rightPlayedSet.card4);
                    AllCards.add(topPlayedSet.card4);
                }
            }

            // The middle pile is emptied only after scoring and collecting, because those steps
            // read the played sets and not this list.
            middleCards.clear();
            GAME_STATE = 9;
            // The winner of this trick leads the next one. nextPlayer and currentLeadGainer both
            // hold the same index.
            currentLeadGainer = gainer;
            // The trick is taken by itself only when playingMode is not 0 or auto taking is on.
            // Otherwise the table waits in state 9 for the user to take it.
            if (playingMode != OFFLINE || isAutoCardTakingOn) {
                // globalHandler1 also carries the delayed userPlayBtnClicked from playDownPlayer.
                // Clearing it first leaves only the take pending.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //takeTheLord
                        userTakingCardClicked();
                    }
                }, USER_CARD_TAKING_TIME_DELAY);
            }
        }
    }

    /**
     * The down player's set is chosen here, but nothing moves until userPlayBtnClicked runs after
     * USER_PLAYING_TIME_DELAY.
     */
    void playDownPlayer() {
        if(!isGameClosed) {
            GAME_STATE = 6;
            if (noOfSetComplete == 0) {
                downPlayedSet = downPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                downPlayedSet = downPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                downPlayedSet = downPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                downPlayedSet = downPlayer.cardGroupSet.get(3);
            }
            // Clearing globalHandler1 also cancels a pending take scheduled by compare.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userPlayBtnClicked();
                }
            }, USER_PLAYING_TIME_DELAY);
        }
    }

    /**
     * Same set choice as playTopPlayer. Out-of-range noOfSetComplete leaves the previous
     * rightPlayedSet.
     */
    void playRightPlayer() {
        if(!isGameClosed) {
            GAME_STATE = 3;
            if (noOfSetComplete == 0) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(3);
            }
            moveRightPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void moveDownPlayerCardToMiddle(int delay) {
        if(!isGameClosed) {
            if (delay > 0) {
                playSound(2);
            }

            if (noOfSetComplete == 3) {
                middleCards.add(downPlayedSet.card1);
                middleCards.add(downPlayedSet.card2);
                middleCards.add(downPlayedSet.card3);
                middleCards.add(downPlayedSet.card4);

                // Down cards are toggled only when VISIBLE_STATE is 1, so a card already in the
                // other state is left as it is.
                if (downPlayedSet.card1.VISIBLE_STATE == BACK) {
                    downPlayedSet.card1.changeVisibleState();
                }
                if (downPlayedSet.card2.VISIBLE_STATE == BACK) {
                    downPlayedSet.card2.changeVisibleState();
                }
                if (downPlayedSet.card3.VISIBLE_STATE == BACK) {
                    downPlayedSet.card3.changeVisibleState();
                }
                if (downPlayedSet.card4.VISIBLE_STATE == BACK) {
                    downPlayedSet.card4.changeVisibleState();
                }
            } else {
                middleCards.add(downPlayedSet.card1);
                middleCards.add(downPlayedSet.card2);
                middleCards.add(downPlayedSet.card3);

                if (downPlayedSet.card1.VISIBLE_STATE == BACK) {
                    downPlayedSet.card1.changeVisibleState();
                }
                if (downPlayedSet.card2.VISIBLE_STATE == BACK) {
                    downPlayedSet.card2.changeVisibleState();
                }
                if (downPlayedSet.card3.VISIBLE_STATE == BACK) {
                    downPlayedSet.card3.changeVisibleState();
                }
            }


            // The four-card layout is used only for the last set, when noOfSetComplete is 3.
            if (noOfSetComplete == 3) {
                Card c;
                float downCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + fdensity * 10;
                // Down cards are placed up from the bottom edge. With height 1920, fdensity 2,
                // DOWN_MIDDLE_Y 300, CARD_HEIGHT 150 and MIDDLE_CARD_DOWN_VALUE 10, y = 1920 - 600
                // - 150 + 20 = 1190.
                float downCardY = GAME_SCREEN_HEIGHT - (fdensity * DOWN_MIDDLE_Y) - CARD_HEIGHT
                        + (fdensity * MIDDLE_CARD_DOWN_VALUE);

                // Rotation is animated to 0, which removes any tilt the card had in the hand.
                // Unlike top and right cards, down cards get no alpha fade.
                float downCardRotation = 0;
                float scale = 0.6f;
                float cardsGap = CARD_WIDTH * 0.35f;
                c = downPlayedSet.card1;
                setDefaultPivot(c);
                downCards.remove(c);
                //moving down playedCard1 in scaling 0.6 times;
                c.bringToFront();
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card2;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card3;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card4;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

            } else {
                Card c;
                float downCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + fdensity * 10;
                float downCardY = GAME_SCREEN_HEIGHT - (fdensity * DOWN_MIDDLE_Y) - CARD_HEIGHT
                        + (fdensity * MIDDLE_CARD_DOWN_VALUE);

                float downCardRotation = 0;
                float scale = 0.6f;
                float cardsGap = CARD_WIDTH * 0.35f;
                c = downPlayedSet.card1;
                setDefaultPivot(c);
                downCards.remove(c);
                //moving down playedCard1 in scaling 0.6 times;
                c.bringToFront();
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card2;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card3;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);
                // The remaining hand is relaid only after a three-card set. After the four-card
                // last set, 3 + 3 + 3 + 4 = 13 cards have been played. 1 is the index this class
                // uses for the down player.
                if(delay != 0){
                    //rearrange the down player's remaining cards
                    rearrangeCardPosition(1,CARD_PLAYING_TIME);
                }
            }

            if(delay != 0){
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

    void moveRightPlayerCardToMiddle(int delay) {
        if (!isGameClosed) {
            if (delay > 0) {
                playSound(2);
            }

            if (noOfSetComplete == 3) {
                middleCards.add(rightPlayedSet.card1);
                middleCards.add(rightPlayedSet.card2);
                middleCards.add(rightPlayedSet.card3);
                middleCards.add(rightPlayedSet.card4);
            } else {
                middleCards.add(rightPlayedSet.card1);
                middleCards.add(rightPlayedSet.card2);
                middleCards.add(rightPlayedSet.card3);
            }

            if (noOfSetComplete == 3) {
                //last set holds four cards
                Card c;
                // The right player's row starts right of center. With width 1080 and fdensity 2,
                // four cards start at 540 + 124 = 664, and three at 540 + 96 = 636.
                float rightPlayerCardStartX = GAME_SCREEN_WIDTH / 2 + 62*fdensity;
                // CARD_HEIGHT / 2 and GAME_SCREEN_HEIGHT / 2 are integer divisions, so odd sizes
                // round down before the float math.
                float rightPlayerCardStartY = (GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2) -
                        (fdensity * TABLE_UP_VALUE) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = rightPlayedSet.card1;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card2;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card3;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card4;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

            } else {
                //set of three cards
                Card c;

                float rightPlayerCardStartX = GAME_SCREEN_WIDTH / 2 + 48*fdensity;
                float rightPlayerCardStartY = (GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2)
                        - (fdensity * TABLE_UP_VALUE) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = rightPlayedSet.card1;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card2;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card3;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);
            }
            if(delay != 0) {
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

    void startNewSet() {
        if(!isGameClosed) {
            noOfSetComplete++;
            // Four completed sets end the round. Any other count resets the per-set play counter
            // and moves on to the next card.
            if (noOfSetComplete==4) {
                // Pending tasks on globalHandler1 are cleared, so only the round-end task runs.
                // Its delay is longer than the card-play gap.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(playingMode==OFFLINE)
                            updateScoreBoardAndShow_Offline();
                        else {
                            updateScoreBoardAndShow();
                            // Mode 2 stops after showing the score board, so it never sends round
                            // data or shows the waiting text.
                            if(playingMode==BLUETOOTH)
                                return;

                            if(checkGameOver()|| isAllPlayerDisconnected()) {
                                // Only mode 3 announces a new game, and only while some opponent
                                // is still a real player. Round data is sent at the end of every
                                // online round either way.
                                if(playingMode == PRIVATE_TABLE && !isAllPlayerDisconnected()) {
                                    nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                                    nextRoundWaitingText.setVisibility(View.VISIBLE);
                                }
                            }else{
                                nextRoundWaitingText.setBackgroundResource(R.drawable.next_round_preparing_text);
                                nextRoundWaitingText.setVisibility(View.VISIBLE);
                            }
                            sendRoundCompleteData_SocketIO();
                        }
                    }
                }, CARD_PLAYING_TIME_GAP+100);
            }else{
                noOfPlayerPlayed = 0;
                playNextPlayerCard();
            }
        }
    }

    void updateScoreBoardAndShow(){
        if(!isGameClosed) {
            // place counts how many of the three opponents the down player is at or above, so 3
            // means first and 0 means fourth. For example, down 120, left 90, top 120 and right
            // 150 gives place 2. Ties count in the user's favour.
            int place = 0;
            vibrateForUserResponse();

                // Round scores are appended in the order down, left, top, right. The score grid
                // and the result screen read this list in that order.
                result.add(String.valueOf(downPlayer.roundScore));
                result.add(String.valueOf(leftPlayer.roundScore));
                result.add(String.valueOf(topPlayer.roundScore));
                result.add(String.valueOf(rightPlayer.roundScore));

            // Totals are updated after the round scores are recorded and before any place or
            // game-over check, because those checks read finalScore.
            leftPlayer.finalScore = leftPlayer.finalScore + leftPlayer.roundScore;
            downPlayer.finalScore = downPlayer.finalScore + downPlayer.roundScore;
            rightPlayer.finalScore = rightPlayer.finalScore + rightPlayer.roundScore;
            topPlayer.finalScore = topPlayer.finalScore + topPlayer.roundScore;


            if ((playingMode == ONLINE) || (playingMode == PRIVATE_TABLE)) {
                // In modes 1 and 3, an opponent flagged rtmIsBot always counts as beaten, whatever
                // its score. This lets a disconnected seat never push the user down the ranking.
                if (downPlayer.finalScore >= leftPlayer.finalScore || leftPlayer.rtmIsBot) {
                    place++;
                }
                if (downPlayer.finalScore >= rightPlayer.finalScore || rightPlayer.rtmIsBot) {
                    place++;
                }
                if (downPlayer.finalScore >= topPlayer.finalScore || topPlayer.rtmIsBot) {
                    place++;
                }
            } else {
                if (downPlayer.finalScore >= leftPlayer.finalScore) {
                    place++;
                }
                if (downPlayer.finalScore >= rightPlayer.finalScore) {
                    place++;
                }
                if (downPlayer.finalScore >= topPlayer.finalScore) {
                    place++;
                }
            }



            // GAME_STATE 11 has to be set before showScoreBoard(). That method reads it to build
            // the isAutoCloseOn and isGameOver extras, and the delayed task below checks it again.
            GAME_STATE = 11;


            showScoreBoard();
            if (checkGameOver()|| isAllPlayerDisconnected()) {
                noOfGamePlayed++;
                noOfAllGamePlayed++;
                // Only first place counts as a win. A gameLevel outside 0 to 3 updates just the
                // overall and per-mode counters.
                if (place == 3) {
                    noOfWin++;
                    noOfAllWin++;
                    if(gameLevel==0) {
                        noOfEasyWin++;
                    }else if(gameLevel==1) {
                        noOfMediumWin++;
                    }else if(gameLevel==2) {
                        noOfHardWin++;
                    }else if(gameLevel==3) {
                        noOfAdvancedWin++;
                    }
                } else {
                    noOfLose++;
                    noOfAllLose++;
                    if(gameLevel==0) {
                        noOfEasyLose++;
                    }else if(gameLevel==1) {
                        noOfMediumLose++;
                    }else if(gameLevel==2) {
                        noOfHardLose++;
                    }else if(gameLevel==3) {
                        noOfAdvancedLose++;
                    }
                }

                setStatisticsValue();
                sendFlurryEventAfterGameOver(place);
            }



            if(playingMode!=OFFLINE) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked again because it may have moved on during the
                        // delay. At game over in mode 1 the board is not advanced automatically,
                        // and the play-again button is left to the user.
                        if (GAME_STATE == 11) {
                            if(checkGameOver()|| isAllPlayerDisconnected()) {
                                if (playingMode != ONLINE) {
                                    scoreTrickClicked();
                                }
                            }else{
                                scoreTrickClicked();
                            }
                        }
                    }
                }, RESULT_SHOWING_TIME_DELAY);
            }

            if(checkGameOver()|| isAllPlayerDisconnected()) {
                centerOkBtn.setImageResource(R.drawable.play_again);
                isWaitingForPlayAgainClicked = true;

                if(playingMode==OFFLINE) {
                    if (noOfCoinOnBoard == 0) {
                        centerOkBtn.setVisibility(View.VISIBLE);
                    }
                }else if(playingMode==ONLINE){
                    resetOnlineDataAfterGameOver();
                }
            }

            if((checkGameOver()|| isAllPlayerDisconnected()) && (playingMode==OFFLINE)) {
                showInterstitial(false);
            }
        }

    }


    /**
     * The game ends as soon as any player reaches GAME_LENGTH. A total exactly equal to it counts.
     */
    boolean checkGameOver(){
        return (leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH);
    }

    /**
     * This only applies in modes 1 and 3, and only when all three opponent seats are bots.
     */
    boolean isAllPlayerDisconnected(){
        return ((playingMode==ONLINE || playingMode==PRIVATE_TABLE) && (leftPlayer.rtmIsBot
                && topPlayer.rtmIsBot && rightPlayer.rtmIsBot));
    }

    public void sendFlurryEventAfterGameOver(int place){
        if(!isGameClosed) {
            // Offline games log one extra event. The events that follow are logged in every mode.
            if (playingMode == OFFLINE){
                FlurryAgent.logEvent("GameOver_New_Offline_Only");
            }


            FlurryAgent.logEvent("GameOver_New_Offline");
            // place uses the same scale as the score board: 3 is first and 0 is fourth.
            if (place == 3) {
                FlurryAgent.logEvent("GameOver_New_Offline: First Place");
            } else if (place == 2) {
                FlurryAgent.logEvent("GameOver_New_Offline: Second Place");
            } else if(place==1){
                FlurryAgent.logEvent("GameOver_New_Offline: Third Place");
            } else{
                FlurryAgent.logEvent("GameOver_New_Offline: Forth Place");
            }
            if(place == 3){
                if(gameLevel==0) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Easy Win");
                }else if(gameLevel==1) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Medium Win");
                }else if(gameLevel==2) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Hard Win");
                }else if(gameLevel==3) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Advanced Win");
                }
            }else{
                if(gameLevel==0) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Easy Lose");
                }else if(gameLevel==1) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Medium Lose");
                }else if(gameLevel==2) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Hard Lose");
                }else if(gameLevel==3) {
                    FlurryAgent.logEvent("GameOver_New_Offline: Advanced Lose");
                }
            }
        }
    }


    void resetOnlineDataAfterGameOver(){

    }
    void showScoreBoard() {
        // Nothing is shown while an interstitial is up or after the game is closed.
        if(isGameClosed || isInterstitialActive) {
            return;
        }
        if (playingMode == OFFLINE) {
            // The offset is in dp, scaled by fdensity.
            scoreBoard.animate().translationY(55 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        } else {
            String leftFinalScore = String.valueOf(leftPlayer.finalScore);
            String downFinalScore = String.valueOf(downPlayer.finalScore);
            String rightFinalScore = String.valueOf(rightPlayer.finalScore);
            String topFinalScore = String.valueOf(topPlayer.finalScore);


            String scoreText;
            int place = 0;
            if (checkGameOver() || isAllPlayerDisconnected()) {
                // GAME_STATE_SIO is set to 256 once the game is over, whether by score or because
                // every opponent disconnected.
                GAME_STATE_SIO = GameData.COMPLETE;
            }

            // Unlike updateScoreBoardAndShow, this count does not skip bots. Outcomes that should
            // ignore bots come only from isWinnerWithoutBot() and isRunnerupWithoutBot().
            if (downPlayer.finalScore >= leftPlayer.finalScore) {
                place++;
            }
            if (downPlayer.finalScore >= rightPlayer.finalScore) {
                place++;
            }
            if (downPlayer.finalScore >= topPlayer.finalScore) {
                place++;
            }

            if (checkGameOver() || isAllPlayerDisconnected()){
                if (isGameTieWithDownPlayer()) {
                    scoreText = "MATCH TIED";
                }else{
                    if (place == 3|| isWinnerWithoutBot()) {
                        scoreText = "WINNER";
                    } else if (place == 2|| isRunnerupWithoutBot()) {
                        // "RUNNER UP" is shown only when more than two real players are in the
                        // game. Otherwise second place gets the ordinary score title.
                        if(noOfRealPlayer()>2){
                            scoreText = "RUNNER UP";
                        }else{
                            scoreText = "Score - Second Place";
                        }
                    } else if (place == 1) {
                        scoreText = "Score - Third Place";
                    } else {
                        scoreText = "Score - Forth Place";
                    }

                    // If the user is first with a total of zero, as when every total is still 0,
                    // the plain "Score" title replaces the placing.
                    if ((downPlayer.finalScore==0) && place==3) {
                        scoreText = "Score";
                    }
                }
            }else {
                if (place == 3) {
                    scoreText = "Score - First Place";
                } else if (place == 2) {
                    scoreText = "Score - Second Place";
                } else if (place == 1) {
                    scoreText = "Score - Third Place";
                } else {
                    scoreText = "Score - Forth Place";
                }

                if ((downPlayer.finalScore==0) && place==3) {
                    scoreText = "Score";
                }
            }

            Log.d("GameDebug", "scoreText:"+scoreText);

            Intent i = new Intent(OnlineGameActivity.this, ResultActivityNew.class);
            i.putExtra("place", place);
            i.putExtra("leftFinalScore", leftFinalScore);
            i.putExtra("downFinalScore", downFinalScore);
            i.putExtra("rightFinalScore", rightFinalScore);
            i.putExtra("topFinalScore", topFinalScore);
            i.putExtra("gameLength", GAME_LENGTH);
            i.putExtra("isVibrateOn",isVibrateOn);
            i.putExtra("playingMode", playingMode);
            i.putExtra("leftScoreName", leftPlayer.rtmPlayerName);
            i.putExtra("topScoreName", topPlayer.rtmPlayerName);
            i.putExtra("rightScoreName", rightPlayer.rtmPlayerName);
            i.putExtra("scoreText", scoreText);
            // These flags follow the same rule as the delayed scoreTrickClicked() in
            // updateScoreBoardAndShow: close automatically after a normal round, and at game over
            // in every online mode except 1. Keep both in step.
            if (playingMode != OFFLINE) {
                if (GAME_STATE == 11) {
                    if(checkGameOver() || isAllPlayerDisconnected()) {
                        if (playingMode != ONLINE) {
                            i.putExtra("isAutoCloseOn", true);
                        }else{
                            i.putExtra("isAutoCloseOn", false);
                        }
                    }else{
                        i.putExtra("isAutoCloseOn", true);
                    }

                } else {
                    i.putExtra("isAutoCloseOn", false);
                }
            }else{
                i.putExtra("isAutoCloseOn", false);
            }

            if(GAME_STATE == 11) {
                if(checkGameOver()|| isAllPlayerDisconnected()) {
                    i.putExtra("isGameOver", true);
                }else{
                    i.putExtra("isGameOver", false);
                }
            }else{
                i.putExtra("isGameOver", false);
            }
            i.putStringArrayListExtra("result", result);

            // The popup flag is set before launching. The result returns with request code 4.
            isPopupActive = true;
            startActivityForResult(i, RESULT_SHOWING);
        }
    }

    void updateScoreBoardAndShow_Offline(){
        int place = 0;

        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));

        leftPlayer.finalScore = leftPlayer.finalScore+leftPlayer.roundScore;
        downPlayer.finalScore = downPlayer.finalScore+downPlayer.roundScore;
        rightPlayer.finalScore = rightPlayer.finalScore+rightPlayer.roundScore;
        topPlayer.finalScore = topPlayer.finalScore+topPlayer.roundScore;

        TextView leftScoreText = (TextView) findViewById(R.id.leftTotal);
        leftScoreText.setText(String.valueOf(leftPlayer.finalScore));
        TextView downScoreText = (TextView) findViewById(R.id.userTotal);
        downScoreText.setText(String.valueOf(downPlayer.finalScore));
        TextView rightScoreText = (TextView) findViewById(R.id.rightTotal);
        rightScoreText.setText(String.valueOf(rightPlayer.finalScore));
        TextView topScoreText = (TextView) findViewById(R.id.topTotal);
        topScoreText.setText(String.valueOf(topPlayer.finalScore));


        if(downPlayer.finalScore>=leftPlayer.finalScore) {
            place++;
        }
        if(downPlayer.finalScore>=rightPlayer.finalScore) {
            place++;
        }
        if(downPlayer.finalScore>=topPlayer.finalScore) {
            place++;
        }
        TextView scorePlace = (TextView) findViewById(R.id.scorePlace);
        if (place == 3) {
            scorePlace.setText("Score - First Place");
        } else if (place == 2) {
            scorePlace.setText("Score - Second Place");
        } else if (place == 1) {
            scorePlace.setText("Score - Third Place");
        } else {
            scorePlace.setText("Score - Forth Place");
        }

        // The adapter is rebuilt every round over the same list. The scroll index is never
        // negative here, because four entries were just added.
        this.adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
        this.gridView.setAdapter(this.adapter);
        gridView.smoothScrollToPosition(result.size() - 1);
        GAME_STATE = 11;
        showScoreBoard();

        // Once the game is over, the alert waits 20 ms past the board animation. The place is
        // recomputed from the totals at that moment.
        if (leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int place = 0;
                    if(downPlayer.finalScore>=leftPlayer.finalScore) {
                        place++;
                    }
                    if(downPlayer.finalScore>=rightPlayer.finalScore) {
                        place++;
                    }
                    if(downPlayer.finalScore>=topPlayer.finalScore) {
                        place++;
                    }
                    showGameOverAlert(place);
                }
            }, SCORE_SHOW_ANIMATION_TIME+20);
        } else {
            // Between rounds of an offline game, an interstitial is offered instead.
            showInterstitial(false);
        }
    }



    /**
     * Every call counts one finished game in the statistics, so this must run only once per game.
     */
    public void showGameOverAlert(int place){
        if(isGameClosed) {
            return;
        }
        centerOkBtn.setImageResource(R.drawable.play_again);
        isWaitingForPlayAgainClicked = true;
        if(playingMode==OFFLINE) {
            if (noOfCoinOnBoard == 0) {
                centerOkBtn.setVisibility(View.VISIBLE);
            }
        }
        FlurryAgent.logEvent("Offline");
        if (place == 3) {
            FlurryAgent.logEvent("Offline: First Place");
        } else if (place == 2) {
            FlurryAgent.logEvent("Offline: Second Place");
        } else if(place==1){
            FlurryAgent.logEvent("Offline: Third Place");
        } else{
            FlurryAgent.logEvent("Offline: Forth Place");
        }
        noOfGamePlayed++;
        noOfAllGamePlayed++;
        if (place == 3) {
            noOfWin++;
            noOfAllWin++;
            if(gameLevel==0) {
                noOfEasyWin++;
                FlurryAgent.logEvent("Offline: Easy Win");
            }else if(gameLevel==1) {
                noOfMediumWin++;
                FlurryAgent.logEvent("Offline: Medium Win");
            }else if(gameLevel==2) {
                noOfHardWin++;
                FlurryAgent.logEvent("Offline: Hard Win");
            }else if(gameLevel==3) {
                noOfAdvancedWin++;
                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        } else {
            noOfLose++;
            noOfAllLose++;
            if(gameLevel==0) {
                noOfEasyLose++;
                FlurryAgent.logEvent("Offline: Easy Lose");
            }else if(gameLevel==1) {
                noOfMediumLose++;
                FlurryAgent.logEvent("Offline: Medium Lose");
            }else if(gameLevel==2) {
                noOfHardLose++;
                FlurryAgent.logEvent("Offline: Hard Lose");
            }else if(gameLevel==3) {
                noOfAdvancedLose++;
                FlurryAgent.logEvent("Offline: Advanced Lose");
            }
        }

        setStatisticsValue();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
                gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrate for 500 milliseconds
                if(Build.VERSION.SDK_INT < 26) {
                    v.vibrate(500);
                }else{
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));

                }
            }
        }, SCORE_SHOW_ANIMATION_TIME+20);
    }

    void hideScoreBoard(){
        if(isGameClosed ) {
            return;
        }
        // This moves the board past the bottom edge: the screen height plus 300 dp.
        scoreBoard.animate().translationY(300 * fdensity + mainViewSize.y).setDuration(SCORE_SHOW_ANIMATION_TIME);
        if (leftPlayer.finalScore >= GAME_LENGTH || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH || topPlayer.finalScore >= GAME_LENGTH) {
            RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }

    void setBounceToView(View view){
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);

        // Use custom animation interpolator to achieve the bounce effect
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 10);
        myAnim.setInterpolator(interpolator);


        view.startAnimation(myAnim);
    }

    void showChatTextOfUserAndSendData(int textNumber){
        if(isGameClosed ) {
            return;
        }
        // An index outside the chat list is ignored, and nothing is sent.
        if(textNumber >=0 && textNumber < Constants.chatStringList.size()) {
            TextView textView = (TextView) findViewById(R.id.downChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            ImageView downEmojiImg = (ImageView) findViewById(R.id.downEmojiImg);
            downEmojiImg.setVisibility(View.INVISIBLE);
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.downChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);
            // Clearing the handler lets a newer message restart the 5 s hide timer. Otherwise an
            // older timer would hide it early.
            downChatCloseHandler.removeCallbacksAndMessages(null);
            downChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);

            multiplayerClient.sendChatMessage(textNumber);
        }
    }

    void showEmojiOfUserAndSendData(int emojiNumber) {
        if(isGameClosed ) {
            return;
        }
        // An index outside the emoji table is ignored, and nothing is sent.
        if(emojiNumber >=0 && emojiNumber < Constants.emojiImages.length) {
            TextView textView = (TextView) findViewById(R.id.downChatText);
            textView.setVisibility(View.INVISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.downEmojiImg);
            imageView.setImageResource(Constants.emojiImages[emojiNumber]);
            imageView.setVisibility(View.VISIBLE);
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.downChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(imageView);
            downChatCloseHandler.removeCallbacksAndMessages(null);
            downChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);

            // Emoji ids are offset by 100 to tell them apart from chat texts
            multiplayerClient.sendChatMessage(emojiNumber + 100);
        }
    }

    void showChatTextOfLeftPlayer(int textNumber) {
        if(!isGameClosed) {
            // The index is checked before any view is changed, so an out-of-range chat number is
            // ignored instead of throwing from get().
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.leftChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.leftEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.leftChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            // Clearing pending callbacks first restarts the 5 s timer for each new message.
            // Otherwise an older hide could close a newer bubble early.
            leftChatCloseHandler.removeCallbacksAndMessages(null);
            leftChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfLeftPlayer(int emojiNumber){
        if(!isGameClosed) {
            // An out-of-range emoji index is ignored before the array access.
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.leftChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.leftEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.leftChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            // The text and emoji share one bubble and one close handler, so either kind of message
            // resets the other's timer.
            leftChatCloseHandler.removeCallbacksAndMessages(null);
            leftChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showChatTextOfTopPlayer(int textNumber) {
        if(!isGameClosed) {
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.topChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.topEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.topChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            topChatCloseHandler.removeCallbacksAndMessages(null);
            topChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfTopPlayer(int emojiNumber){
        if(!isGameClosed) {
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.topChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.topEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.topChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            topChatCloseHandler.removeCallbacksAndMessages(null);
            topChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showChatTextOfRightPlayer(int textNumber) {
        if(!isGameClosed) {
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.rightChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.rightEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rightChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            rightChatCloseHandler.removeCallbacksAndMessages(null);
            rightChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfRightPlayer(int emojiNumber){
        if(!isGameClosed) {
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.rightChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.rightEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rightChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            rightChatCloseHandler.removeCallbacksAndMessages(null);
            rightChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showNotification(String notificationText, boolean isAutoDismissEffect, boolean makeVibration){
        if(!isGameClosed) {
            if(makeVibration) vibrateForUserResponse();
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.noInternetView);
            TextView textView = (TextView) findViewById(R.id.notificationText);
            textView.setText(notificationText);
            // The view slides back to 0 from the hidden offset that hideNotification sets.
            relativeLayout.animate().translationY(0.0f).setDuration(200);

            // Without auto-dismiss, the notification stays until hideNotification is called.
            notificationHandler.removeCallbacksAndMessages(null);
            if (isAutoDismissEffect) {
                notificationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The game may have closed during the 3 s wait, so the flag is checked
                        // again here.
                        if(!isGameClosed) hideNotification();
                    }
                }, 3000);
            }
        }
    }

    void hideNotification(){
        if(!isGameClosed) {
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.noInternetView);
            // This slides the bar up by 45 dp. For example, with fdensity 2.0 it moves -90 px, out
            // of view.
            relativeLayout.animate().translationY(-45.0f * fdensity).setDuration(200);
        }
    }

    void moveGainedCardToPlayer(){
        if(!isGameClosed) {
            playSound(3);
            gainerArrow.setVisibility(View.INVISIBLE);
            // In playingMode 0 the auto-deposit button is hidden once noOfSetComplete reaches 3.
            if (noOfSetComplete == 3 && playingMode == OFFLINE) {
                if (autoDepositBtn.getVisibility() == View.VISIBLE)
                    autoDepositBtn.setVisibility(View.INVISIBLE);
            }

            // GAME_STATE is set before the animation starts, so it holds 10 while the cards are in
            // flight.
            GAME_STATE = 10;
            float x = 0, y = 0, alpha = 0;
            // The seat codes match getOwner: 0 left, 1 down, 2 right, anything else top.
            if (currentLeadGainer == 0) {		// left player
                x = LEFT_CARD_X;
                y = LEFT_CARD_Y;
            } else if (currentLeadGainer == 1) {
                // For the down seat the cards move off the bottom of the screen. Alpha stays 1
                // here, while for the other seats alpha stays 0 and the cards fade out as they
                // travel.
                x = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
                y = GAME_SCREEN_HEIGHT + CARD_HEIGHT / 2;
                alpha = 1;
            } else if (currentLeadGainer == 2) {
                x = RIGHT_CARD_X;
                y = RIGHT_CARD_Y;
            } else		// top player
            {
                x = TOP_CARD_X;
                y = TOP_CARD_Y;
            }

            leftPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            leftPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            leftPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            // The card4 views are animated only when noOfSetComplete is 3.
            if (noOfSetComplete == 3) {
                leftPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                downPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                rightPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                topPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            }

            // Any pending globalHandler1 task is dropped, so only this startNewSet remains
            // scheduled.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNewSet();
                }
            }, CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP);
        }
    }

    /**
     * The first seat in the order left, down, right whose compare returns 1 wins. If none does,
     * top is returned without being compared.
     */
    int getOwner(){		// 0->left, 1->down, 2->right, 3->top
        if(compareLeft() == 1)
        {
            return 0;
        }
        else if(compareDown() == 1)
        {
            return 1;
        }
        else if(compareRight() == 1)
        {
            return 2;
        }
        else
        {
            return 3;
        }
    }

    int compareLeft(){
        int comp1 = compare2Set(leftPlayedSet, downPlayedSet);
        // A set that loses, or ties with a lower playedSerial, rules this seat out. So on equal
        // sets the higher playedSerial wins, and if the serials are also equal the earlier seat in
        // the order wins.
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(leftPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(leftPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareDown(){
        int comp1 = compare2Set(downPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(downPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(downPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareRight(){
        int comp1 = compare2Set(rightPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(rightPlayedSet, downPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(rightPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareTop(){
        int comp1 = compare2Set(topPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(topPlayedSet, downPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(topPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        return 1;
    }

    void startPlay() {
        if(!isGameClosed) {
            noArrangedComplete = 0;
            // Coins go to the table only when the prize is positive and playingMode is not 2.
            if (playingMode != BLUETOOTH && tablePrize > 0) moveAllCoinToTable(null);
            startNewRound();
        }
    }

    void startNewGame() {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewGame");
            updateGameLevel();
            // Fewer than 52 cards in AllCards means some are still in hands or on the table. Those
            // cards are appended in the order left, down, right, top, middle.
            if (AllCards.size() < 52) {		// collect cards back from hands and table
                while (leftCards.size() > 0) AllCards.add(leftCards.remove(0));
                while (downCards.size() > 0) AllCards.add(downCards.remove(0));
                while (rightCards.size() > 0) AllCards.add(rightCards.remove(0));
                while (topCards.size() > 0) AllCards.add(topCards.remove(0));
                while (middleCards.size() > 0) AllCards.add(middleCards.remove(0));
            }
            // The hand lists are already empty after the loop above, and clearing them again keeps
            // the reset correct if the loop was skipped.
            variableRestBeforeNewGame();
            if (tablePrize > 0 && playingMode != BLUETOOTH) moveAllCoinToTable(null);
            startNewRound();
        }
    }

    void startNewGame_SocketIO(){
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewGame_SocketIO");
            if (AllCards.size() < 52) {
                while (leftCards.size() > 0) AllCards.add(leftCards.remove(0));
                while (downCards.size() > 0) AllCards.add(downCards.remove(0));
                while (rightCards.size() > 0) AllCards.add(rightCards.remove(0));
                while (topCards.size() > 0) AllCards.add(topCards.remove(0));
                while (middleCards.size() > 0) AllCards.add(middleCards.remove(0));
            }
            // Unlike startNewGame, this neither updates the level nor starts a round. The next
            // round comes from startNewRound_SocketIO.
            variableRestBeforeNewGame_SocketIO();
        }
    }

    void variableRestBeforeNewGame() {
        if(!isGameClosed) {
            // Chained assignment sets all three counters to 0.
            noOfPlayerWantToPlayNewGame = noArrangedComplete = noOfPlayerRoundComplete = 0;
            leftPlayer.resetValueBeforeNewGame();
            downPlayer.resetValueBeforeNewGame();
            rightPlayer.resetValueBeforeNewGame();
            topPlayer.resetValueBeforeNewGame();

            leftCards.clear();
            downCards.clear();
            rightCards.clear();
            topCards.clear();
            middleCards.clear();
            undoCards.clear();

            // The undo button is hidden by alpha but keeps its visibility, so it still occupies
            // its place in the layout.
            undoBtn.setAlpha(0.0f);
            result.clear();
            roundNo = 0;

            gainerArrow.setVisibility(View.INVISIBLE);

            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);
        }
    }

    void variableRestBeforeNewGame_SocketIO() {
        if(!isGameClosed) {
            noOfPlayerWantToPlayNewGame = noArrangedComplete = noOfPlayerRoundComplete = 0;
            leftPlayer.resetValueBeforeNewGame();
            downPlayer.resetValueBeforeNewGame();
            rightPlayer.resetValueBeforeNewGame();
            topPlayer.resetValueBeforeNewGame();

            leftCards.clear();
            downCards.clear();
            rightCards.clear();
            topCards.clear();
            middleCards.clear();
            undoCards.clear();

            undoBtn.setAlpha(0.0f);
            result.clear();
            roundNo = 0;

            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            gainerArrow.setVisibility(View.INVISIBLE);

            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);

            // The deck is rebuilt from AllCardsRef instead of the collected cards, so its order is
            // that of AllCardsRef and not of the previous deal.
            AllCards.clear();
            for (int i = 0; i < AllCardsRef.size(); i++) {
                Card card = AllCardsRef.get(i);
                AllCards.add(card);
            }
            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                // Each card is returned face-state, scale, rotation, alpha and position to the
                // deck spot at the table centre.
                card.isUsed = false;

                if (card.VISIBLE_STATE == FRONT) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1.0f);
                // This uses int division. For example, a width of 1080 and a card width of 120
                // give x = 540 - 60 = 480.
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                // The deck sits above the vertical centre by half of TABLE_UP_VALUE in dp. For
                // example, a height of 1920, a card of 160, TABLE_UP_VALUE 40 and fdensity 2.0
                // give y = 960 - 80 - 40 = 840.
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }
        }
    }

    void startNewRound() {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewRound");
            current_sort_type = SORT_NONE;
            isCardAutoSorted = false;

            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;

                // changeVisibleState is called only for VISIBLE_STATE 0, so cards already in the
                // other state are left as they are.
                if (card.VISIBLE_STATE == FRONT) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1.0f);
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }

            // The dealer rotates by seat each round. For example, roundNo 5 gives seat 1 (down).
            currentDealer = roundNo % 4;
            updateDealerPosition();

            // This cancels any startNewSet still pending from moveGainedCardToPlayer before the
            // round is scheduled.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 1 s delay lets the reset deck and the dealer marker show before the
                    // deal.
                    initializeRound();
                }
            }, 1000);
        }
    }

    void startNewRound_SocketIO(MultiplayerRoom room) {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewRound_SocketIO");
            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            current_sort_type = SORT_NONE;
            isCardAutoSorted = false;

            // The deck is rebuilt from AllCardsRef each online round, whatever AllCards held
            // before.
            AllCards.clear();
            for (int i = 0; i < AllCardsRef.size(); i++) {
                Card card = AllCardsRef.get(i);
                AllCards.add(card);
            }
            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;

                if (card.VISIBLE_STATE == FRONT) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1.0f);
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }

            // firstPlayingParticipant maps to the seat one below it, so 1 becomes 0 (left). A
            // value of 0 would give -1, which wraps to 3 (top).
            currentDealer = room.game.gameData.firstPlayingParticipant - 1;
            if(currentDealer < 0) currentDealer = 3;
            updateDealerPosition();
            // Unlike startNewRound, the round is initialised at once with no delay.
            initializeRound_SocketIO();
        }
    }

    //===================================================================================================================









    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void initializeRound()
    {
        Log.d("GameDebug", "initializeRound");
        if(!isGameClosed)
        {
            // Converts the dealer's seat into a position relative to this client's seat and moves
            // one past the dealer. The +4 keeps the sum non-negative before the modulo, because
            // Java's % keeps the sign. For example, with dealer 0 and down seat 3, 0+1-3+4 = 2,
            // while without the +4 it would be -2.
            firstPlayingPlayer = currentDealer+1-downPlayer.rtmPlayerIndex+4;
            firstPlayingPlayer %= 4;
            nextPlayer = firstPlayingPlayer;
            noOfSetComplete = 0;
            noOfPlayerPlayed = 0;
            leftPlayer.resetValueBeforeNewRound();
            downPlayer.resetValueBeforeNewRound();
            rightPlayer.resetValueBeforeNewRound();
            topPlayer.resetValueBeforeNewRound();
            noArrangedComplete = 0;
            noOfPlayerRoundComplete = 0;
            cardShuffler.roundNo = roundNo;
            GAME_STATE = 1;
            noArrangedComplete = 0;
            noOfPlayerRoundComplete = 0;
            // The client sitting in the dealer's seat shuffles and deals for itself. Otherwise
            // only seat 0, or a client for which isAllPreviousPlayerDisconnected() holds, may deal
            // in the dealer's place.
            if(downPlayer.rtmPlayerIndex == currentDealer)
            {
                cardShuffler.shuffleCardsArray(AllCards);
                distributeAsDealer();
            }
            else if(downPlayer.rtmPlayerIndex == 0 || isAllPreviousPlayerDisconnected())
            {
                // Distribute on behalf of a bot or disconnected dealer
                if(rightPlayer.rtmPlayerIndex == currentDealer)
                {
                    // A dealer who is a connected human deals from their own client, so nothing is
                    // done here for that seat.
                    if(rightPlayer.rtmIsBot || !isThisPlayerConnected(rightPlayer.rtmPlayerIndex))
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        distributeAsDealer();
                    }
                }
                else if(topPlayer.rtmPlayerIndex == currentDealer)
                {
                    if(topPlayer.rtmIsBot || !isThisPlayerConnected(topPlayer.rtmPlayerIndex))
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        distributeAsDealer();
                    }
                }
                else if(leftPlayer.rtmPlayerIndex == currentDealer)
                {
                    if(leftPlayer.rtmIsBot || !isThisPlayerConnected(leftPlayer.rtmPlayerIndex))
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        distributeAsDealer();
                    }
                }
            }
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void initializeRound_SocketIO()
    {
        Log.d("GameDebug", "initializeRound_SocketIO");
        if(!isGameClosed)
        {
            firstPlayingPlayer = currentDealer+1-downPlayer.rtmPlayerIndex+4;
            firstPlayingPlayer %= 4;
            nextPlayer = firstPlayingPlayer;
            noOfSetComplete = 0;
            noOfPlayerPlayed = 0;

            leftPlayer.resetValueBeforeNewRound();
            downPlayer.resetValueBeforeNewRound();
            rightPlayer.resetValueBeforeNewRound();
            topPlayer.resetValueBeforeNewRound();
            noArrangedComplete = 0;
            noOfPlayerRoundComplete = 0;
            cardShuffler.roundNo = roundNo;
            GAME_STATE = 1;
            noArrangedComplete = 0;
            noOfPlayerRoundComplete = 0;
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void distributeForUnresponsiveDealer()
    {
        if(!isGameClosed)
        {
            Log.d("GameDebug", "distributeForUnresponsiveDealer:GLOBAL_GAME_STATE:"+GLOBAL_GAME_STATE);
            boolean isWaitingAsNonDealer = true;
            if(rightPlayer.rtmPlayerIndex == currentDealer)
            {
                if(rightPlayer.rtmIsBot)
                {
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
                else
                {
                    // The mark is set even when this client does not deal, so the dealer no longer
                    // counts as an active opponent below.
                    rightPlayer.isPreviouslyDisconnected = true;
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
            }
            else if(leftPlayer.rtmPlayerIndex == currentDealer)
            {
                if(leftPlayer.rtmIsBot)
                {
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
                else
                {
                    leftPlayer.isPreviouslyDisconnected = true;
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
            }
            else if(topPlayer.rtmPlayerIndex == currentDealer)
            {
                if(topPlayer.rtmIsBot)
                {
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
                else
                {
                    topPlayer.isPreviouslyDisconnected = true;
                    if(isAllPreviousPlayerDisconnected())
                    {
                        cardShuffler.shuffleCardsArray(AllCards);
                        isWaitingAsNonDealer = false;
                        distributeAsDealer();
                    }
                }
            }
            if(playingMode != ONLINE)updatePlayerImageAfterDisconnected();
            // Still true when no branch dealt, including when the dealer is the down player or a
            // bot and the disconnect check failed.
            if(isWaitingAsNonDealer)
            {
                int noOfActiveOpponent = 0;
                if(!rightPlayer.rtmIsBot && !rightPlayer.isPreviouslyDisconnected) noOfActiveOpponent++;
                if(!leftPlayer.rtmIsBot && !leftPlayer.isPreviouslyDisconnected) noOfActiveOpponent++;
                if(!topPlayer.rtmIsBot && !topPlayer.isPreviouslyDisconnected) noOfActiveOpponent++;
                //----------------------------------------------------------------------------------------
                int timeDelay = NON_DEALER_DISTRIBUTION_WAITING_TIME*1000; // in Millisecond
                if(noOfActiveOpponent==0) timeDelay = 50; // All opponent BOT : 50 millisecond
                // Drops any earlier pending timer, so repeated calls leave only one distribution
                // timer running.
                card_distribution_waiting_handler.removeCallbacksAndMessages(null);
                card_distribution_waiting_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timer acts only while the round is still in state 1 as set by
                        // initializeRound. If the state has moved on since the timer was posted,
                        // the run does nothing, so cards are not dealt twice.
                        if(GAME_STATE == 1)
                        {
                            // Every human opponent is marked disconnected before dealing, since
                            // none of them dealt within the waiting time.
                            if (!rightPlayer.rtmIsBot) rightPlayer.isPreviouslyDisconnected = true;
                            if (!leftPlayer.rtmIsBot) leftPlayer.isPreviouslyDisconnected = true;
                            if (!topPlayer.rtmIsBot) topPlayer.isPreviouslyDisconnected = true;

                            if (playingMode != ONLINE) updatePlayerImageAfterDisconnected();

                            Log.d("GameDebug", "Disconnect All Players And Distribute Cards");
                            cardShuffler.shuffleCardsArray(AllCards);
                            distributeAsDealer();
                        }
                    }
                }, timeDelay);
            }
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void updateDealerPosition()
    {
        if(!isGameClosed)
        {
            imageViewDealer.setVisibility(View.VISIBLE);
            // The value 1 is kept only if the dealer matches no seat.
            float px=1,py=1;
            if(currentDealer == downPlayer.rtmPlayerIndex)
            {
                // Screen sizes and view widths are ints, so the halves are integer divisions.
                // Offsets are in dp scaled by fdensity; for example, at fdensity 2 the top marker
                // sits 160 px from the top.
                px = GAME_SCREEN_WIDTH/2 - imageViewDealer.getWidth()/2;
                py = GAME_SCREEN_HEIGHT - 112*fdensity;
            }
            else if(currentDealer == rightPlayer.rtmPlayerIndex)
            {
                px = GAME_SCREEN_WIDTH - 100*fdensity - imageViewDealer.getWidth();
                py = GAME_SCREEN_HEIGHT/2 - 22*fdensity;
            }
            else if(currentDealer == topPlayer.rtmPlayerIndex)
            {
                px = GAME_SCREEN_WIDTH/2 - imageViewDealer.getWidth()/2;
                py = 80*fdensity;
            }
            else if(currentDealer == leftPlayer.rtmPlayerIndex)
            {
                px = 100*fdensity;
                py = GAME_SCREEN_HEIGHT/2 - 22*fdensity;
            }
            imageViewDealer.animate().translationX(px).translationY(py).setDuration(500);
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void resetPlayersCoinPosition()
    {
        if(!isGameClosed)
        {
            float px,py;
            // The bitmap is decoded only to read its pixel size, which offsets each coin from its
            // seat.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.coin_for_move);
            // Player at bottom/down
            px = 166*fdensity;
            py = GAME_SCREEN_HEIGHT - 101*fdensity - bitmap.getWidth();
            // Coins jump to their seats without animation, so the next animate() starts from the
            // seat.
            imageViewUserCoin.setTranslationX(px);
            imageViewUserCoin.setTranslationY(py);
            // Player at right
            px = GAME_SCREEN_WIDTH - 55*fdensity - bitmap.getWidth();
            py = GAME_SCREEN_HEIGHT/2 - 22*fdensity;
            imageViewRightCoin.setTranslationX(px);
            imageViewRightCoin.setTranslationY(py);
            // Player at top
            px = GAME_SCREEN_WIDTH/2 - bitmap.getWidth()/2;
            py = 55*fdensity;
            imageViewTopCoin.setTranslationX(px);
            imageViewTopCoin.setTranslationY(py);
            // Player at left
            px = 55*fdensity;
            py = GAME_SCREEN_HEIGHT/2 - 22*fdensity;
            imageViewLeftCoin.setTranslationX(px);
            imageViewLeftCoin.setTranslationY(py);
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void updatePlayerStatusBeforeBetting(MultiplayerRoom room)
    {
        for (int index=0; index<room.game.participants.length; index++)
        {
            // Status is compared with the text "null", not with a null reference. A participant
            // whose status is a null reference would make equals() throw. The array index is taken
            // to be the seat number.
            if(room.game.participants[index].status.equals(MultiplayerGame.GameParticipant.STATUS_NULL))
            {
                // User is disconnected
                updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(index);
            }
        }
    }
    //---------------------------------------------------------------------------------------------------------------------
    void updatePlayerImageAndStatusDisconnectedBeforeBetting_SocketIO(int seat)
    {
        if(!isGameClosed)
        {
            if(!leftPlayer.rtmIsBot && leftPlayer.rtmPlayerIndex == seat)
            {
                leftPlayer.rtmIsBot = true;
                findViewById(R.id.leftCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                ImageView imageView = (ImageView) findViewById(R.id.leftFlag);
                imageView.setVisibility(View.INVISIBLE);
                // 65 is 'A', so seat 0 becomes "Bot A" and seat 2 becomes "Bot C".
                leftPlayer.rtmPlayerName = "Bot "+Character.toString((char) (seat+65));
                TextView textView = (TextView) findViewById(R.id.leftPlayerName);
                textView.setText(leftPlayer.rtmPlayerName);
            }
            if(!topPlayer.rtmIsBot && topPlayer.rtmPlayerIndex == seat)
            {
                topPlayer.rtmIsBot = true;
                findViewById(R.id.topCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                ImageView imageView = (ImageView) findViewById(R.id.topFlag);
                imageView.setVisibility(View.INVISIBLE);
                topPlayer.rtmPlayerName = "Bot "+Character.toString((char) (seat+65));
                TextView textView = (TextView) findViewById(R.id.topPlayerName);
                textView.setText(topPlayer.rtmPlayerName);
            }
            if(!rightPlayer.rtmIsBot && rightPlayer.rtmPlayerIndex == seat)
            {
                rightPlayer.rtmIsBot = true;
                findViewById(R.id.rightCoinText).setVisibility(View.INVISIBLE);
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                ImageView imageView = (ImageView) findViewById(R.id.rightFlag);
                imageView.setVisibility(View.INVISIBLE);
                rightPlayer.rtmPlayerName = "Bot "+Character.toString((char) (seat+65));
                TextView textView = (TextView) findViewById(R.id.rightPlayerName);
                textView.setText(rightPlayer.rtmPlayerName);
            }
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    void moveAllCoinToTable(MultiplayerRoom room)
    {
        if(!isGameClosed) {
            // With no room, the previous tablePrize and player statuses are kept.
            if (room !=null){
                tablePrize = (int) room.bet;
                updatePlayerStatusBeforeBetting(room);
            }
            playSound(7);

            // This must come after updatePlayerStatusBeforeBetting, because turning a disconnected
            // seat into a bot lowers noOfRealPlayer(). For example, 3 real players with a bet of
            // 100 put 300 on the board.
            noOfCoinOnBoard = noOfRealPlayer() * tablePrize;
            // Display no of coin on board
            TextView tablePrizeText = (TextView) findViewById(R.id.tablePrizeText);
            tablePrizeText.setText("Bet: "+getIntCoinTextOfAmount(tablePrize));
            tablePrizeText.setVisibility(View.VISIBLE);

            //------------------------------------------------------------------------------------
            resetPlayersCoinPosition();
            float px, py;
            px = 125*fdensity;
            py = 94*fdensity;
            imageViewUserCoin.setVisibility(View.VISIBLE);
            int timeIncrement = 150;
            imageViewUserCoin.animate().translationX(px).translationY(py).setDuration(500);
            //------------------------------------------------------------------------------------
            imageViewRightCoin.setVisibility(View.INVISIBLE);
            imageViewTopCoin.setVisibility(View.INVISIBLE);
            imageViewLeftCoin.setVisibility(View.INVISIBLE);
            // Mode 0 always counts 4 real players, so all three opponent coins animate even when
            // the opponents are bots. Durations are staggered at 650, 800 and 950 ms.
            if (noOfRealPlayer() == 4) {
                imageViewRightCoin.setVisibility(View.VISIBLE);
                imageViewTopCoin.setVisibility(View.VISIBLE);
                imageViewLeftCoin.setVisibility(View.VISIBLE);
                imageViewRightCoin.animate().translationX(px).translationY(py).setDuration(500 + timeIncrement);
                timeIncrement += 150;
                imageViewTopCoin.animate().translationX(px).translationY(py).setDuration(500 + timeIncrement);
                timeIncrement += 150;
                imageViewLeftCoin.animate().translationX(px).translationY(py).setDuration(500 + timeIncrement);
            }else {
                // Only human opponents' coins move. Each visible coin is 150 ms slower than the
                // previous one, starting at 500 ms with the left seat.
                int timeExtra=0;
                if (!leftPlayer.rtmIsBot) {
                    imageViewLeftCoin.setVisibility(View.VISIBLE);
                    imageViewLeftCoin.animate().translationX(px).translationY(py).setDuration(500+timeExtra);
                    timeExtra += timeIncrement;
                }
                if (!topPlayer.rtmIsBot) {
                    imageViewTopCoin.setVisibility(View.VISIBLE);
                    imageViewTopCoin.animate().translationX(px).translationY(py).setDuration(500+timeExtra);
                    timeExtra += timeIncrement;
                }
                if (!rightPlayer.rtmIsBot) {
                    imageViewRightCoin.setVisibility(View.VISIBLE);
                    imageViewRightCoin.animate().translationX(px).translationY(py).setDuration(500+timeExtra);
                }
            }
            // Change opponent's coin value & Display form it.
            if (!leftPlayer.rtmIsBot) {
                leftPlayer.coinValue -= tablePrize;
                TextView textView = (TextView) findViewById(R.id.leftCoinText);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getCoinTextOfAmount(leftPlayer.coinValue));
            }
            if (!topPlayer.rtmIsBot) {
                topPlayer.coinValue -= tablePrize;
                TextView textView = (TextView) findViewById(R.id.topCoinText);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getCoinTextOfAmount(topPlayer.coinValue));
            }
            if (!rightPlayer.rtmIsBot) {
                rightPlayer.coinValue -= tablePrize;
                TextView textView = (TextView) findViewById(R.id.rightCoinText);
                textView.setVisibility(View.VISIBLE);
                textView.setText(getCoinTextOfAmount(rightPlayer.coinValue));
            }
            //------------------------------------------------------------------------------------
            // Display no of coin on board
            roundCoinText.setText(getCoinTextOfAmount(noOfRealPlayer() * tablePrize));
            roundCoinText.animate().alpha(1).setDuration(500);
            //------------------------------------------------------------------------------------
            // Deduct coin from own account
            removeUserCoinFromServer(tablePrize);
            //------------------------------------------------------------------------------------
            TextView betInfoPrize = (TextView)findViewById(R.id.betInfoPrize);
            betInfoPrize.setText(getCoinTextOfAmount(tablePrize));
            //------------------------------------------------------------------------------------
            TextView firstPrizeText = (TextView)findViewById(R.id.firstPrizeText);
            TextView secondPrizeText = (TextView)findViewById(R.id.secondPrizeText);
            LinearLayout secondPrizeView = (LinearLayout)findViewById(R.id.secondPrizeView);
            secondPrizeView.setVisibility(View.VISIBLE);


            TextView betDescription = (TextView)findViewById(R.id.betDescription);
            String des = "";
            if(noOfRealPlayer()<4)
            {
                des += String.valueOf(noOfRealPlayer())+" Players + ";
                des += String.valueOf(4-noOfRealPlayer());
                if(noOfRealPlayer()==3) des+=" bot playing, Bot's ranking is not countable";
                else des+=" bots playing, Bot's ranking is not countable";
            }
            else
            {
                if(playingMode == OFFLINE) des = "1 Player + 3 bot playing";
                else des = "4 Players playing";
            }
            betDescription.setText(des);
            // The prizes always add up to the pot. With 2 players and a bet of 100, the winner
            // gets 200 and there is no second prize. With 4 players, first gets 300 and second
            // gets 100.
            if(noOfRealPlayer()==2)
            {
                firstPrizeText.setText(getIntCoinTextOfAmount(tablePrize*2));
                secondPrizeView.setVisibility(View.GONE);
            }
            else
            {
                firstPrizeText.setText(getIntCoinTextOfAmount((noOfRealPlayer()-1)*tablePrize));
                secondPrizeText.setText(getIntCoinTextOfAmount(tablePrize));
            }
            //------------------------------------------------------------------------------------
            if(playingMode == ONLINE || playingMode == PRIVATE_TABLE)globalHandler2.removeCallbacksAndMessages(null);
            if(playingMode == ONLINE || playingMode == PRIVATE_TABLE) globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isGameClosed){
                        tableInfoView.animate().translationY(10*fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
                        hideTableInfoView();
                    }
                }
            },3000);
        }
    }
    //=====================================================================================================================
    //------------------------------------------------------------------------------------
    void hideTableInfoView()
    {
        if(!isGameClosed){
            // This clears every pending callback on globalHandler2, not only earlier hide
            // requests.
            globalHandler2.removeCallbacksAndMessages(null);
            globalHandler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is moved up only if it is still showing; a negative translation
                    // means it is already hidden.
                    if(!isGameClosed && tableInfoView.getTranslationY()>=0)
                    {
                        tableInfoView.animate().translationY(-200*fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
                    }
                }
            },20000); // 20 second delay
        }
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    boolean isWinnerWithoutBot()
    {
        boolean isWinner = false;
        if(playingMode != OFFLINE)
        {
            int place = 0;
            if(downPlayer.finalScore>=leftPlayer.finalScore || leftPlayer.rtmIsBot) place++;
            if(downPlayer.finalScore>=rightPlayer.finalScore || rightPlayer.rtmIsBot) place++;
            if(downPlayer.finalScore>=topPlayer.finalScore || topPlayer.rtmIsBot) place++;
            if(place == 3) isWinner = true;
        }
        return isWinner;
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    boolean isRunnerupWithoutBot()
    {
        boolean isRunnerup = false;
        if(playingMode != OFFLINE)
        {
            int place = 0;
            if(downPlayer.finalScore>=leftPlayer.finalScore || leftPlayer.rtmIsBot) place++;
            if(downPlayer.finalScore>=rightPlayer.finalScore || rightPlayer.rtmIsBot) place++;
            if(downPlayer.finalScore>=topPlayer.finalScore || topPlayer.rtmIsBot) place++;
            if(noOfRealPlayer()>2 && place == 2) isRunnerup = true;
        }
        return isRunnerup;
    }
    //=====================================================================================================================
    //=====================================================================================================================
    // METHOD FOR SURA GAME
    //=====================================================================================================================
    int noOfRealPlayer()
    {
        int noOfRealPlayer = 1;
        if(playingMode == OFFLINE)
        {
            noOfRealPlayer = 4;
        }
        else
        {
            if(!leftPlayer.rtmIsBot) noOfRealPlayer++;
            if(!rightPlayer.rtmIsBot) noOfRealPlayer++;
            if(!topPlayer.rtmIsBot) noOfRealPlayer++;
        }
        return noOfRealPlayer;
    }
    //=====================================================================================================================

    //>****************************************************************************************
    boolean isGameTieWithDownPlayer()
    {
        // True only outside mode 0, when isWinnerWithoutBot() holds and more than one real player
        // is seated. The down player's finalScore must then equal that of at least one other real
        // seat.
        boolean isTie = false;
        if (playingMode != OFFLINE)
        {
            if (isWinnerWithoutBot() && noOfRealPlayer() != 1)
            {
                if (noOfRealPlayer() == 2)
                {
                    // With two real players, the other real seat is the first non-bot one found in
                    // the order left, top, right.
                    if (leftPlayer.rtmIsBot == false)   //2 player game with down and left player
                    {
                        if (downPlayer.finalScore == leftPlayer.finalScore)
                            isTie = true;
                    } else if (topPlayer.rtmIsBot == false)
                    {
                        if (downPlayer.finalScore == topPlayer.finalScore)
                            isTie = true;
                    } else if (rightPlayer.rtmIsBot == false)
                    {
                        if (downPlayer.finalScore == rightPlayer.finalScore)
                            isTie = true;
                    }
                } else if (noOfRealPlayer() == 3)
                {
                    //One player is bot.
                    if (leftPlayer.rtmIsBot)
                    {
                        // With three real players, the down score is compared against the two real
                        // seats other than the bot seat.
                        if (downPlayer.finalScore == rightPlayer.finalScore || downPlayer.finalScore == topPlayer.finalScore)
                            isTie = true;
                    } else if (topPlayer.rtmIsBot)
                    {
                        if (downPlayer.finalScore == rightPlayer.finalScore || downPlayer.finalScore == leftPlayer.finalScore)
                            isTie = true;
                    }

                    if (rightPlayer.rtmIsBot)
                    {
                        if (downPlayer.finalScore == leftPlayer.finalScore || downPlayer.finalScore == topPlayer.finalScore)
                            isTie = true;
                    }
                } else if (noOfRealPlayer() == 4)
                {
                    // With all four seats real, a match against any of the three other seats
                    // counts as a tie.
                    if (downPlayer.finalScore == rightPlayer.finalScore || downPlayer.finalScore == topPlayer.finalScore || downPlayer.finalScore == leftPlayer.finalScore)
                        isTie = true;
                }
            }
        }

        return isTie;
    }

    /**
     * Compares the final scores of the seats given by winner and runnerUp, using the same 0–3 seat
     * indices. Always false in mode 0 or with a single real player. An index outside 0..3 leaves
     * its score at 0, so two such indices compare equal.
     */
    boolean isGameTieBetweenAllPlayers(int winner, int runnerUp)
    {
        boolean isTie = false;
        if (playingMode != OFFLINE)
        {
            if (noOfRealPlayer() != 1)
            {
                int winnerFinalScore = 0, runnerUpFinalScore = 0;

                //Get winner and run-up both scores
                if (winner == 1)
                    winnerFinalScore = downPlayer.finalScore;
                else if (winner == 0)
                    winnerFinalScore = leftPlayer.finalScore;

                if (winner == 3)
                    winnerFinalScore = topPlayer.finalScore;

                if (winner == 2)
                    winnerFinalScore = rightPlayer.finalScore;

                //--------------------------------------

                if (runnerUp == 1)
                    runnerUpFinalScore = downPlayer.finalScore;
                else if (runnerUp == 0)
                    runnerUpFinalScore = leftPlayer.finalScore;

                if (runnerUp == 3)
                    runnerUpFinalScore = topPlayer.finalScore;

                if (runnerUp == 2)
                    runnerUpFinalScore = rightPlayer.finalScore;

                if (winnerFinalScore == runnerUpFinalScore)
                    isTie = true;
            }
        }

        return isTie;
    }

    //>****************************************************************************************
    void moveAllCoinToWinner(int winner, int runnerUp)
    {
        // Seat indices used here and in the tie checks: 1 is the down seat (the user), 0 left, 3
        // top, 2 right. The down seat's winnings go through addUserCoinToServer. The other seats
        // only have their local coinValue raised. Nothing runs once isGameClosed is set.
        if (isGameClosed == false)
        {
            playSound(7);
            // The table prize text is hidden for the rest of the coin move.
            TextView tablePrizeText = (TextView) findViewById(R.id.tablePrizeText);
            tablePrizeText.setVisibility(View.INVISIBLE);

            //>********************************************************************************
            boolean isTie = isGameTieBetweenAllPlayers(winner, runnerUp);  //Check, If tie between all players then distribute all coin in 2 part
            if (isTie)
            {
                // Integer division: with 7 coins on the board each of the two gets 3, and the odd
                // coin is paid to no one.
                int gainedCoin = (noOfCoinOnBoard / 2);
                //distribute total coin in 2 part
                if (winner == 1)
                    addUserCoinToServer(gainedCoin);
                else if (winner == 0)
                    leftPlayer.coinValue = leftPlayer.coinValue + gainedCoin;

                if (winner == 3)
                    topPlayer.coinValue = topPlayer.coinValue + gainedCoin;

                if (winner == 2)
                    rightPlayer.coinValue = rightPlayer.coinValue + gainedCoin;
                //--------------------------------------------------------------------

                if (runnerUp == 1)
                    addUserCoinToServer(gainedCoin);
                else if (runnerUp == 0)
                    leftPlayer.coinValue = leftPlayer.coinValue + gainedCoin;

                if (runnerUp == 3)
                    topPlayer.coinValue = topPlayer.coinValue + gainedCoin;

                if (runnerUp == 2)
                    rightPlayer.coinValue = rightPlayer.coinValue + gainedCoin;
            } else
            {
                int gainedCoin = 0;

                // With a single real player, or a two-seat game with both seats real, the winner
                // takes the whole board. Otherwise tablePrize is held back for the runner-up. For
                // example, 400 on the board with tablePrize 100 pays the winner 300.
                if (noOfRealPlayer() == 1)
                    gainedCoin = noOfCoinOnBoard;
                else if (noOfRealPlayer() == 2 && noOfPlayer == 2)
                    gainedCoin = noOfCoinOnBoard;
                else
                    gainedCoin = (noOfCoinOnBoard) - (tablePrize);

                if (winner == 1)
                    addUserCoinToServer(gainedCoin);
                else if (winner == 0)
                    leftPlayer.coinValue = leftPlayer.coinValue + gainedCoin;

                if (winner == 3)
                    topPlayer.coinValue = topPlayer.coinValue + gainedCoin;

                if (winner == 2)
                    rightPlayer.coinValue = rightPlayer.coinValue + gainedCoin;
                //-------------------------------------------------------------------

                if (noOfPlayer > 2)
                {
                    // The held-back tablePrize is paid only when there are more than two seats and
                    // more than one real player. With one real player the winner already took the
                    // full board, so this keeps the payout from exceeding it.
                    if (noOfRealPlayer() > 1)
                    {
                        if (runnerUp == 1)
                            addUserCoinToServer(tablePrize);
                        else if (runnerUp == 0)
                            leftPlayer.coinValue = leftPlayer.coinValue + tablePrize;

                        if (runnerUp == 3)
                            topPlayer.coinValue = topPlayer.coinValue + tablePrize;

                        if (runnerUp == 2)
                            rightPlayer.coinValue = rightPlayer.coinValue + tablePrize;
                    }
                }
            }

            //-----------------------------------------------------------------------
            noOfCoinOnBoard = 0;
            // Coin totals are shown only for seats held by real players. Bot seats keep their text
            // as it was.
            if (leftPlayer.rtmIsBot == false)
            {
                TextView leftCoinText = (TextView) findViewById(R.id.leftCoinText);
                leftCoinText.setVisibility(View.VISIBLE);
                leftCoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
            }

            if (topPlayer.rtmIsBot == false)
            {
                TextView topCoinText = (TextView) findViewById(R.id.topCoinText);
                topCoinText.setVisibility(View.VISIBLE);
                topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
            }

            if (rightPlayer.rtmIsBot == false)
            {
                TextView rightCoinText = (TextView) findViewById(R.id.rightCoinText);
                rightCoinText.setVisibility(View.VISIBLE);
                rightCoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));
            }

            //>*****************************************************************************************************************
            //MOVE WINER COIN, IF TIE BETWEEN ALL PLAYER THEN DO ANOTHER OPERATION
            final int speedDelay = 150;
            float coordinateX, coordinateY;

            if (isTie)
            {
                Bitmap coinTempBtnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

                if (winner == 2)
                {
                    // Target points per seat. The constants are dp sizes multiplied by fdensity to
                    // get pixels, and the coin bitmap width is subtracted so the coin lands inside
                    // the screen edge. The same four formulas repeat below for the winner, the
                    // runner-up and the non-tie case.
                    coordinateX = (GAME_SCREEN_WIDTH - ((110 * fdensity) / 2)) - coinTempBtnBitmap.getWidth();
                    coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else if (winner == 3)
                {
                    coordinateX = (GAME_SCREEN_WIDTH / 2) - coinTempBtnBitmap.getWidth() / 2;
                    coordinateY = ((110 * fdensity) / 2);
                } else if (winner == 0)
                {
                    coordinateX = ((110 * fdensity) / 2);
                    coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else   //winner=1 (down)
                {
                    coordinateX = (166 * fdensity);
                    coordinateY = GAME_SCREEN_HEIGHT - (101 * fdensity) - coinTempBtnBitmap.getWidth();
                }

                float coordinateX2, coordinateY2;
                if (runnerUp == 2)
                {
                    coordinateX2 = (GAME_SCREEN_WIDTH - ((110 * fdensity) / 2)) - coinTempBtnBitmap.getWidth();
                    coordinateY2 = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else if (runnerUp == 3)
                {
                    coordinateX2 = (GAME_SCREEN_WIDTH / 2) - coinTempBtnBitmap.getWidth() / 2;
                    coordinateY2 = ((110 * fdensity) / 2);
                } else if (runnerUp == 0)
                {
                    coordinateX2 = ((110 * fdensity) / 2);
                    coordinateY2 = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else   //runnerUp=1 (down)
                {
                    coordinateX2 = (166 * fdensity);
                    coordinateY2 = GAME_SCREEN_HEIGHT - (101 * fdensity) - coinTempBtnBitmap.getWidth();
                }

                if (noOfPlayer == 2)
                {
                    // Two-seat tie: the user's coin goes to the winner's spot, and any visible
                    // opponent coin goes to the runner-up's spot, 150 ms slower.
                    imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);

                    if (imageViewLeftCoin.getVisibility() == View.VISIBLE)
                        imageViewLeftCoin.animate().translationX(coordinateX2).translationY(coordinateY2).setDuration(500 + speedDelay);

                    if (imageViewTopCoin.getVisibility() == View.VISIBLE)
                        imageViewTopCoin.animate().translationX(coordinateX2).translationY(coordinateY2).setDuration(500 + speedDelay);

                    if (imageViewRightCoin.getVisibility() == View.VISIBLE)
                        imageViewRightCoin.animate().translationX(coordinateX2).translationY(coordinateY2).setDuration(500 + speedDelay);
                }

                // Four-seat tie pairs the coins by seat, not by result. User and left coins go to
                // the winner's spot, top and right coins go to the runner-up's spot.
                if (noOfPlayer == 4)
                {
                    imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + speedDelay);
                    imageViewTopCoin.animate().translationX(coordinateX2).translationY(coordinateY2).setDuration(500 + speedDelay);
                    imageViewRightCoin.animate().translationX(coordinateX2).translationY(coordinateY2).setDuration(500 + speedDelay);
                } else
                {
                    // Each coin that moves to the winner waits 150 ms longer than the previous
                    // one, so they arrive one after another. With runnerUp 3 and all coins
                    // visible, the durations are user 500, right 650, left 800. The runner-up's
                    // own coin is skipped here and sent back to its own seat below.
                    int delayToApply = 0;
                    if (runnerUp != 1)
                    {
                        imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                        delayToApply = delayToApply + speedDelay;
                    }

                    if (runnerUp != 2)
                    {
                        if (imageViewRightCoin.getVisibility() == View.VISIBLE)
                        {
                            imageViewRightCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                            delayToApply = delayToApply + speedDelay;
                        }
                    }

                    if (runnerUp != 3)
                    {
                        if (imageViewTopCoin.getVisibility() == View.VISIBLE)
                        {
                            imageViewTopCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                            delayToApply = delayToApply + speedDelay;
                        }
                    }

                    if (runnerUp != 0)
                    {
                        if (imageViewLeftCoin.getVisibility() == View.VISIBLE)
                            imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                    }


                    //Move runner up half coin
                    if (runnerUp == 1)
                    {
                        // The runner-up keeps its half, so its coin is animated back to its own
                        // seat at the base 500 ms.
                        coordinateX = (166 * fdensity);
                        coordinateY = GAME_SCREEN_HEIGHT - (101 * fdensity) - coinTempBtnBitmap.getWidth();
                        imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 2)
                    {
                        coordinateX = (GAME_SCREEN_WIDTH - ((110 * fdensity) / 2)) - coinTempBtnBitmap.getWidth();
                        coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                        imageViewRightCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 3)
                    {
                        coordinateX = (GAME_SCREEN_WIDTH / 2) - coinTempBtnBitmap.getWidth() / 2;
                        coordinateY = ((110 * fdensity) / 2);
                        imageViewTopCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 0)
                    {
                        coordinateX = ((110 * fdensity) / 2);
                        coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                        imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    }
                }
            } else
            {
                Bitmap coinTempBtnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_for_move);

                if (winner == 2)
                {
                    coordinateX = (GAME_SCREEN_WIDTH - ((110 * fdensity) / 2)) - coinTempBtnBitmap.getWidth();
                    coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else if (winner == 3)
                {
                    coordinateX = (GAME_SCREEN_WIDTH / 2) - coinTempBtnBitmap.getWidth() / 2;
                    coordinateY = ((110 * fdensity) / 2);
                } else if (winner == 0)
                {
                    coordinateX = ((110 * fdensity) / 2);
                    coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                } else   //winner=1 (down)
                {
                    coordinateX = (166 * fdensity);
                    coordinateY = GAME_SCREEN_HEIGHT - (101 * fdensity) - coinTempBtnBitmap.getWidth();
                }


                if (noOfPlayer == 2)
                {
                    imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);

                    if (imageViewLeftCoin.getVisibility() == View.VISIBLE)
                        imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + speedDelay);

                    if (imageViewTopCoin.getVisibility() == View.VISIBLE)
                        imageViewTopCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + speedDelay);

                    if (imageViewRightCoin.getVisibility() == View.VISIBLE)
                        imageViewRightCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + speedDelay);
                } else
                {
                    // Same staggered order as the tie case: user, right, top, left, each 150 ms
                    // after the last one moved. The runner-up's coin is excluded and returned to
                    // its own seat because it keeps tablePrize.
                    int delayToApply = 0;
                    if (runnerUp != 1)
                    {
                        imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                        delayToApply = delayToApply + speedDelay;
                    }

                    if (runnerUp != 2)
                    {
                        if (imageViewRightCoin.getVisibility() == View.VISIBLE)
                        {
                            imageViewRightCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                            delayToApply = delayToApply + speedDelay;
                        }
                    }

                    if (runnerUp != 3)
                    {
                        if (imageViewTopCoin.getVisibility() == View.VISIBLE)
                        {
                            imageViewTopCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                            delayToApply = delayToApply + speedDelay;
                        }
                    }

                    if (runnerUp != 0)
                    {
                        if (imageViewLeftCoin.getVisibility() == View.VISIBLE)
                            imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500 + delayToApply);
                    }


                    //Move runner up coin
                    if (runnerUp == 1)
                    {
                        coordinateX = (166 * fdensity);
                        coordinateY = GAME_SCREEN_HEIGHT - (101 * fdensity) - coinTempBtnBitmap.getWidth();
                        imageViewUserCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 2)
                    {
                        coordinateX = (GAME_SCREEN_WIDTH - ((110 * fdensity) / 2)) - coinTempBtnBitmap.getWidth();
                        coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                        imageViewRightCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 3)
                    {
                        coordinateX = (GAME_SCREEN_WIDTH / 2) - coinTempBtnBitmap.getWidth() / 2;
                        coordinateY = ((110 * fdensity) / 2);
                        imageViewTopCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    } else if (runnerUp == 0)
                    {
                        coordinateX = ((110 * fdensity) / 2);
                        coordinateY = (GAME_SCREEN_HEIGHT / 2) - ((44 * fdensity) / 2);
                        imageViewLeftCoin.animate().translationX(coordinateX).translationY(coordinateY).setDuration(500);
                    }
                }
            }
            //>**********************************************************************************************


            //Fade coin won text
            roundCoinText.animate().alpha(0.0f).setDuration(500);

            //After the coins have moved, hide them; if the user's coins are below the table prize,
            //leave the game (modes 1 and 3) or lower the table prize (mode 0), otherwise show an interstitial
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only modes 0 and 1 reset GAME_STATE to 0 and bring back the center OK button
                    // for the next round.
                    if (playingMode == OFFLINE || playingMode == ONLINE)
                    {
                        GAME_STATE = 0;
                        centerOkBtn.setVisibility(View.VISIBLE);
                    }

                    // All four coin images are hidden, including those of seats that never moved.
                    imageViewUserCoin.setVisibility(View.INVISIBLE);
                    imageViewRightCoin.setVisibility(View.INVISIBLE);
                    imageViewTopCoin.setVisibility(View.INVISIBLE);
                    imageViewLeftCoin.setVisibility(View.INVISIBLE);

                    if (USER_CURRENT_COIN < tablePrize)
                    {
                        if (playingMode == ONLINE || playingMode == PRIVATE_TABLE)
                        {
                            // Values are reset before finish() so the activity does not leave with
                            // round state still set.
                            resetValueBeforeExit();
                            finish();
                        } else if (playingMode == OFFLINE)
                            tablePrize = USER_CURRENT_COIN;
                    } else
                    {
                        if (playingMode == ONLINE || playingMode == OFFLINE)
                        {
                            // The interstitial appears 500 ms after the coins are hidden. Any
                            // earlier pending post on this handler is dropped first.
                            globalHandler2.removeCallbacksAndMessages(null);
                            globalHandler2.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showInterstitial(true);
                                }
                            }, 500);
                        }
                    }
                }
            }, 500 + speedDelay + 50);
        }
    }

    /**
     * Sets gameLevel from the win/loss record.
     */
    void updateGameLevel()
    {
        //>**********************************************************************
        if (noOfGamePlayed < 6)
        {
            if (noOfGamePlayed >= 3)
            {
                if (noOfLose == noOfGamePlayed)
                    gameLevel = 0;
                else if (noOfWin == noOfGamePlayed)
                    gameLevel = 2;
            } else
                gameLevel = 1;
        } else if (noOfGamePlayed >= 6 && noOfGamePlayed <= 12)
        {
            // From 6 to 12 games, more wins than losses gives 2, more losses gives 0, and an even
            // record gives 1. Games counted in neither wins nor losses do not affect the
            // comparison.
            if (noOfWin > noOfLose)
                gameLevel = 2;
            else if (noOfWin < noOfLose)
                gameLevel = 0;
            else
                gameLevel = 1;
        }else
        {
            // Integer arithmetic happens before the float conversion. For 7 wins in 13 games, 700
            // / 13 gives 53, not 53.8. noOfGamePlayed is above 12 here, so the division cannot be
            // by zero.
            float winPercent=(noOfWin*100)/noOfGamePlayed;

            // 55% and above gives level 3, 40–54% gives 2, 30–39% gives 1, and below 30% gives 0.
            if(winPercent>=55)
                gameLevel = 3;
            else if(winPercent>=40)
                gameLevel = 2;
            else if(winPercent>=30)
                gameLevel = 1;
            else
                gameLevel = 0;


        }
        Log.d("GameDebug", "gameLevel"+gameLevel);
    }

    void controlGameLevel() {
        // Counts the opponents whose finalScore is strictly below the user's. Ties do not count,
        // so 3 means the user leads outright.
        int playerOnTheBestPosition = 0;
        if (downPlayer.finalScore > leftPlayer.finalScore)
            playerOnTheBestPosition += 1;
        if (downPlayer.finalScore > rightPlayer.finalScore)
            playerOnTheBestPosition += 1;
        if (downPlayer.finalScore > topPlayer.finalScore)
            playerOnTheBestPosition += 1;
        int gameStage = 0;
        // gameStage is 0 while every score is below half of GAME_LENGTH, 2 while every score is
        // below 66% of it, and 1 once anyone reaches 66%. So 2 is the middle stage, not the last.
        // With GAME_LENGTH 1000, the limits are 500 and 660. The half uses integer division, so
        // 1001 gives 500.
        if (downPlayer.finalScore < (GAME_LENGTH / 2) && leftPlayer.finalScore < (GAME_LENGTH / 2) && topPlayer.finalScore < (GAME_LENGTH / 2) && rightPlayer.finalScore < (GAME_LENGTH / 2))
            gameStage = 0;
        else if (downPlayer.finalScore < (GAME_LENGTH * 0.66f) && leftPlayer.finalScore < (GAME_LENGTH * 0.66f) && topPlayer.finalScore < (GAME_LENGTH * 0.66f) && rightPlayer.finalScore < (GAME_LENGTH * 0.66f))
            gameStage = 2;
        else gameStage = 1;
        int lowestPoint = leftPlayer.finalScore;
        if (lowestPoint > downPlayer.finalScore) lowestPoint = downPlayer.finalScore;
        if (lowestPoint > rightPlayer.finalScore) lowestPoint = rightPlayer.finalScore;
        if (lowestPoint > topPlayer.finalScore) lowestPoint = topPlayer.finalScore;

        int highestPoint = leftPlayer.finalScore;
        if (highestPoint < downPlayer.finalScore) highestPoint = downPlayer.finalScore;
        if (highestPoint < rightPlayer.finalScore) highestPoint = rightPlayer.finalScore;
        if (highestPoint < topPlayer.finalScore) highestPoint = topPlayer.finalScore;

        // This 200 stays only when gameLevel is outside 0 to 3.
        int balanceDiff = 200;
        if (gameLevel == 0) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 440;
                else balanceDiff = 370;
            }
        } else if (gameLevel == 1) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 270;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 420;
                else balanceDiff = 320;
            }
        } else if (gameLevel == 2) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 490;
                else balanceDiff = 420;
            }
        } else if (gameLevel == 3) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 320;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 490;
                else balanceDiff = 370;
            }
        }

        // Scales the gap by game length. For example, 440 becomes 220 at 500, 352 at 750, and 484
        // at exactly 1250. Lengths between 751 and 1249 (other than the exact values), and above
        // 1250 apart from 1500, keep the table value unchanged.
        if (GAME_LENGTH <= 500)
            balanceDiff = (int) (balanceDiff * 0.5);
        else if (GAME_LENGTH <= 750)
            balanceDiff = (int) (balanceDiff * 0.8);
        else if (GAME_LENGTH == 1250)
            balanceDiff = (int) (balanceDiff * 1.1);
        else if (GAME_LENGTH == 1500)
            balanceDiff = (int) (balanceDiff * 1.2);

        // Every swap method below only exchanges the card list references. The Player objects keep
        // their own finalScore and group set values, so later comparisons still read the values
        // each seat had before any swap.
        if (gameLevel == 0) {
            if (downPlayer.firstSetType == 0) {
                if (noOfEasyWin <= noOfEasyLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else {
                if (playerOnTheBestPosition == 0) {
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 1) {
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 3) {
                    if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                        swap_low_score_and_high_Point();
                    } else {
                        if (noOfEasyWin <= noOfEasyLose * 2) {
                            swap_user_and_best_point();
                        } else {
                            swap_user_and_random();
                        }
                    }
                }
            }
        } else if (gameLevel == 1) {
            if (downPlayer.firstSetType == 0) {
                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else {
                if (playerOnTheBestPosition == 0) {
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 1) {
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 3) {
                    if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                        swap_low_score_and_high_Point();
                    } else if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
            }
        } else if (gameLevel == 2) {
            // Levels 2 and 3 treat a user finalScore of 0 as the opening hand, where levels 0 and
            // 1 test firstSetType instead.
            if (downPlayer.finalScore == 0) {
                if (noOfHardWin * 2 <= noOfHardLose) {
                    swap_user_and_best_point();
                } else if (noOfHardWin <= noOfHardLose) {
                    swap_user_and_random();
                } else if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                    swap_low_score_and_high_Point();
                }
            } else {
                // Uses a fixed gap of 400 here rather than balanceDiff, and only when the user is
                // not ahead of anyone.
                if (playerOnTheBestPosition == 0 && (highestPoint - lowestPoint) >= (400 - 0)) {
                    swap_user_and_best_point();
                } else if ((noOfHardWin + noOfHardLose) > 3 && noOfHardWin * 2 <= noOfHardLose) {
                    if (playerOnTheBestPosition == 0) {
                        swap_user_and_best_point();
                    } else if (playerOnTheBestPosition < 3) {
                        swap_user_and_random();
                    }
                } else if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                    swap_low_score_and_high_Point();
                }
            }
        } else if (gameLevel == 3) {
            if (downPlayer.finalScore == 0) {
                if (noOfAdvancedWin * 2 < noOfAdvancedLose) {
                    swap_user_and_best_point();
                } else if (noOfAdvancedWin <= noOfAdvancedLose) {
                    swap_user_and_random();
                } else if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                    swap_low_score_and_high_Point();
                }
            } else {
                if (playerOnTheBestPosition == 0 && (highestPoint - lowestPoint) >= (350 - 0)) {
                    swap_user_and_best_point();
                } else if ((noOfAdvancedWin + noOfAdvancedLose) > 4 && noOfAdvancedWin * 3 <= noOfAdvancedLose) {
                    if (playerOnTheBestPosition == 0) {
                        swap_user_and_best_point();
                    } else if (playerOnTheBestPosition < 3) {
                        swap_user_and_random();
                    }
                } else if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                    swap_low_score_and_high_Point();
                }
            }
        }
    }

    /**
     * Finds the seat with the highest finalScore, with ties resolved left, then right, then top.
     * It gives that seat's hand to the user only if its first3GroupSetValue is strictly higher. If
     * the user alone has the top score, no branch matches and nothing moves.
     */
    void swap_user_and_best_score() {
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;

        if (leftPlayer.finalScore >= downPlayer.finalScore && leftPlayer.finalScore >= rightPlayer.finalScore
                && leftPlayer.finalScore >= topPlayer.finalScore) {
            if (playerCardGroupSetValue < leftCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (rightPlayer.finalScore >= downPlayer.finalScore && rightPlayer.finalScore >= leftPlayer.finalScore
                && rightPlayer.finalScore >= topPlayer.finalScore) {
            if (playerCardGroupSetValue < rightCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (topPlayer.finalScore >= downPlayer.finalScore && topPlayer.finalScore >= leftPlayer.finalScore
                && topPlayer.finalScore >= rightPlayer.finalScore) {
            if (playerCardGroupSetValue < topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Gives the user the hand with the highest first3GroupSetValue. Ties go to left, then right,
     * then top. A seat that only equals the user still swaps. Nothing moves only when the user is
     * strictly highest.
     */
    void swap_user_and_best_point() {
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        System.out.println("DebugNEW: cardGroupSetValue:" + playerCardGroupSetValue + " " + leftCardGroupSetValue + " " + topCardGroupSetValue + " " + rightCardGroupSetValue);
        if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                && leftCardGroupSetValue >= topCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = leftCards;
            leftCards = temp;
        } else if (rightCardGroupSetValue >= playerCardGroupSetValue && rightCardGroupSetValue >= leftCardGroupSetValue
                && rightCardGroupSetValue >= topCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = rightCards;
            rightCards = temp;
        } else if (topCardGroupSetValue >= playerCardGroupSetValue && topCardGroupSetValue >= leftCardGroupSetValue
                && topCardGroupSetValue >= rightCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = topCards;
            topCards = temp;
        }
    }

    /**
     * nextInt(3) yields 0 to 2, picking left, right or top. The swap happens only when the picked
     * seat's value is strictly above the user's.
     */
    void swap_user_and_random() {
        Random rand = new Random();
        int randValue = rand.nextInt(3);
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        if (randValue == 0) { //left player swap
            if (playerCardGroupSetValue < leftCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (randValue == 1) {//right player swap
            if (playerCardGroupSetValue < rightCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (randValue == 2) {//top player swap
            if (playerCardGroupSetValue < topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Level 0 compares first3GroupSetValue, while higher levels compare cardGroupSetValue. The
     * seat with the lowest finalScore receives the strongest hand. Seats are checked in the order
     * down, right, left, top for the lowest score. If the lowest seat already holds the strongest
     * hand, no branch matches and nothing moves.
     */
    void swap_low_score_and_high_Point() {
        int playerCardGroupSetValue;
        int leftCardGroupSetValue;
        int topCardGroupSetValue;
        int rightCardGroupSetValue;
        if (gameLevel == 0) {
            playerCardGroupSetValue = downPlayer.first3GroupSetValue;
            leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
            topCardGroupSetValue = topPlayer.first3GroupSetValue;
            rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        } else {
            playerCardGroupSetValue = downPlayer.cardGroupSetValue;
            leftCardGroupSetValue = leftPlayer.cardGroupSetValue;
            topCardGroupSetValue = topPlayer.cardGroupSetValue;
            rightCardGroupSetValue = rightPlayer.cardGroupSetValue;
        }
        if (downPlayer.finalScore <= leftPlayer.finalScore && downPlayer.finalScore <= rightPlayer.finalScore
                && downPlayer.finalScore <= topPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = downCards;
                downCards = temp;
            } else if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = downCards;
                downCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = downCards;
                downCards = temp;
            }
        } else if (rightPlayer.finalScore <= leftPlayer.finalScore && rightPlayer.finalScore <= downPlayer.finalScore
                && rightPlayer.finalScore <= topPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = rightCards;
                rightCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = rightCards;
                rightCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (leftPlayer.finalScore <= downPlayer.finalScore && leftPlayer.finalScore <= rightPlayer.finalScore
                && leftPlayer.finalScore <= topPlayer.finalScore) {
            if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = leftCards;
                leftCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = leftCards;
                leftCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (topPlayer.finalScore <= leftPlayer.finalScore && topPlayer.finalScore <= downPlayer.finalScore
                && topPlayer.finalScore <= rightPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = topCards;
                topCards = temp;
            } else if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = topCards;
                topCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Deals from the end of AllCards in the order right, top, left, down. Thirteen rounds of four
     * use all 52 cards. Cards are removed from AllCards, so a later deal finds it empty until it
     * is refilled. A round with fewer than 4 cards left is skipped whole, so every hand stays the
     * same size.
     */
    void distributeCards() {
        if (isGameClosed) return;
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        for (int i = 0; i < 13; i++) {
            if (AllCards.size() >= 4) {
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
            }
        }
    }

    /**
     * player selects the seat: 0 left, 1 down (the user), 2 right, 3 top. anim is the duration in
     * milliseconds, and 0 moves the cards at once.
     */
    void rearrangeCardPosition(int player, int anim) {
        if (isGameClosed) return;
        if (player == 1) {
            if (showUserCardRound) {
                Card tempCard;
                // Centres a short hand by shifting it half of the missing slots. With 10 cards and
                // DOWN_CARD_GAP 40, that is (13 - 10) * 40 / 2 = 60.
                int totalPart = (13 - downCards.size()) * DOWN_CARD_GAP;
                totalPart /= 2;
                float animDuration = anim;
                // Integer division drops the half slot. With 10 cards the increment is 1; with 4
                // cards it is 4.
                int increment = (13 - downCards.size()) / 2;
                int finalPartIndex = increment;
                if (animDuration > 0) {
                    // A nonzero duration for the user's cards is lengthened by 240 ms.
                    animDuration += 240;
                }
                for (int j = 0; j < downCards.size(); j++) {
                    tempCard = downCards.get(j);
                    //set size of the card
                    tempCard.setScaleX(1f);
                    tempCard.setScaleY(1f);
                    // set angle of the card
                    int sameIndexFix = 0;

                    // For 10 and 4 cards the number of missing slots is odd. Pushing the right
                    // half up one index skips arc slot 6. With 10 cards, indices 1 to 5 and 7 to
                    // 11 are used, so the fan sits evenly around the centre of the 13-slot arc.
                    if (downCards.size() == 10) {
                        if (j > 4) {
                            sameIndexFix = 1;
                        }
                    } else if (downCards.size() == 4) {
                        if (j > 1) {
                            sameIndexFix = 1;
                        }
                    }
                    float proportion = getExtraYOfIndex(j + finalPartIndex + sameIndexFix);
                    float arcProportion =  getAngleOfIndex(j + finalPartIndex + sameIndexFix);

                    // The user's cards are toggled out of state 1, while the other seats below
                    // toggle out of state 0.
                    if (tempCard.VISIBLE_STATE == BACK) {
                        tempCard.changeVisibleState();
                    }
                    tempCard.bringToFront();

                    float targetX = (DOWN_CARD_LEFT_RIGHT_GAP + totalPart + (DOWN_CARD_GAP * j));
                    float toY = GAME_SCREEN_HEIGHT - (CARD_HEIGHT) + (proportion);

                    tempCard.animate()
                            .translationX(targetX)
                            .translationY(toY)
                            .rotation(arcProportion)
                            .setDuration((long) animDuration);
                }
            } else {
                Card tempCard;
                int totalPart = (13 - downCards.size()) * DOWN_CARD_GAP;
                totalPart = totalPart / 2;
                float animDuration = anim;
                if (animDuration > 0) {
                    animDuration += 240;
                }
                for (int j = 0; j < downCards.size(); j++) {
                    tempCard = downCards.get(j);
                    tempCard.setScaleX(1f);
                    tempCard.setScaleY(1f);
                    if (tempCard.VISIBLE_STATE == BACK) {
                        tempCard.changeVisibleState();
                    }
                    tempCard.bringToFront();
                    tempCard.animate()
                            .translationX(DOWN_CARD_LEFT_RIGHT_GAP + totalPart + (DOWN_CARD_GAP * j))
                            .translationY(GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity))
                            .setDuration((long) animDuration);
                }
            }
        } else if (player == 3) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < topCards.size(); j++) {
                tempCard = topCards.get(j);
                if (tempCard.VISIBLE_STATE == FRONT) tempCard.changeVisibleState();
                // Each card adds 20 ms so the cards arrive one after another. With anim 300 and 13
                // cards, durations run from 320 to 560. When anim is 0 they all move at once.
                if (anim > 0) animDuration += animDurationIncreaseValue;
                // Opponent cards shrink to SMALL_SCALE and fade to alpha 0 at the seat's fixed
                // point. They stay in the view but are not seen.
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(TOP_CARD_X)
                        .translationY(TOP_CARD_Y)
                        .alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        } else if (player == 0) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < leftCards.size(); j++) {
                tempCard = leftCards.get(j);
                if (tempCard.VISIBLE_STATE == FRONT) tempCard.changeVisibleState();
                if (anim > 0) animDuration += animDurationIncreaseValue;
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(LEFT_CARD_X)
                        .translationY(LEFT_CARD_Y).alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        } else if (player == 2) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < rightCards.size(); j++) {
                tempCard = rightCards.get(j);
                if (tempCard.VISIBLE_STATE == FRONT) tempCard.changeVisibleState();
                if (anim > 0) animDuration += animDurationIncreaseValue;
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(RIGHT_CARD_X)
                        .translationY(RIGHT_CARD_Y)
                        .alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        }

    }

    void initAllCards() {
        if (isGameClosed) return;
        Card c;
        // Card values run from 1 to 52 in four blocks of 13. Positions 9 to 13 of each block score
        // 10 and the rest score 5. rank = (i - 1) % 13 gives 0 to 12. For example, i = 22 gives
        // rank 8 and score 10.
        for (int i = 1; i <= 52; i++) {
            int score = 5;
            // The non-short-circuit & gives the same result here, since both sides are plain
            // comparisons.
            if (i <= 13 & i >= 9) {
                score = 10;
            } else if (i <= 26 & i >= 22) {
                score = 10;
            } else if (i <= 39 & i >= 35) {
                score = 10;
            } else if (i <= 52 & i >= 48) {
                score = 10;
            }
            int rank = (i - 1) % 13;
            c = new Card(this);
            // The pivot is the bottom centre, so the rotation set when fanning swings each card
            // about its lower edge.
            c.setPivotX(CARD_WIDTH / 2);
            c.setPivotY(CARD_HEIGHT);
            c.setValues(i, score, rank, 1, 53);
            gameView.addView(c);
            c.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            // Every card starts centred, raised by half of TABLE_UP_VALUE scaled by density, and
            // hidden until shown.
            c.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) / 2);
            AllCards.add(c);
            c.setVisibility(View.INVISIBLE);
        }
        // AllCardsRef keeps all 52 cards in value order, because dealing empties AllCards.
        for (int i = 0; i < AllCards.size(); i++) {
            c = AllCards.get(i);
            AllCardsRef.add(c);
        }
    }

    /**
     * Values are 1-based: value v is stored at index v - 1. Anything outside 1 to 51 is logged and
     * mapped to value 52. Value 52 itself takes that path too and still returns the same last
     * card.
     */
    Card getCardByValue(int imgValue) {
        if (imgValue <= 0 || imgValue >= AllCardsRef.size()) {
            Log.d("TAG", "getCardByValue Index MisMatch");
            imgValue = 52;
        }
        return AllCardsRef.get(imgValue - 1);
    }

    void getNewUIReference(){}
    //initialize card size and layout variables
    void initializeVariable() {
        // Once the game is closed, no sizes are computed and no views are touched.
        if (!isGameClosed) {
            //tablet detection for card size
            boolean isTablet = isTablet(this);

            if (isTablet) {
                //width will be (93*density)px and height will be (125*density)px
                CARD_WIDTH = (int) (93 * fdensity);
                CARD_HEIGHT = (int) (125 * fdensity);
            } else {
                // On phones the card size is the pixel size of the decoded c1 drawable, so it
                // follows the drawable density bucket.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
                //here get width and height from the card bitmap
                CARD_WIDTH = bitmap.getWidth();
                CARD_HEIGHT = bitmap.getHeight();
            }
            getNewUIReference();
            //Call initGameValue method for initializing value for all class
            initGameValue();
            //set position for left card holder
            LEFT_CARD_X = (int) (75 * fdensity - CARD_WIDTH / 2);
            LEFT_CARD_Y = (int) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - 45 * fdensity);
            //set position for right card holder
            RIGHT_CARD_X = (int) (GAME_SCREEN_WIDTH - 40 * fdensity - CARD_WIDTH);
            RIGHT_CARD_Y = (int) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - 45 * fdensity);
            //set position for top card holder
            TOP_CARD_X = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
            TOP_CARD_Y = (int) (25 * fdensity - CARD_HEIGHT / 2);

            //horizontal gaping both card of lower side
            DOWN_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;
            Log.d("GameDebug","GAME_SCREEN_WIDTH:"+GAME_SCREEN_WIDTH);
            // Wider screens keep the hand inside a centred 600dp strip. Example: 2400px at density
            // 3 is 800dp, so each side margin is (2400-1800)/2 = 300px.
            if (GAME_SCREEN_WIDTH >640*fdensity){
                DOWN_CARD_LEFT_RIGHT_GAP= (GAME_SCREEN_WIDTH-(int)(600*fdensity))/2;
            }
            else {
                DOWN_CARD_LEFT_RIGHT_GAP = (int) (20 * fdensity);
            }
            //gap between lower side cards
            int TempScreenWidth=GAME_SCREEN_WIDTH-DOWN_CARD_LEFT_RIGHT_GAP*2;
            Log.d("GameDebug","GAME_SCREEN_WIDTH:"+TempScreenWidth/fdensity);
            // Thirteen cards with the last shown whole leave 12 visible strips. Example: width
            // 1920px, density 3, card 200px, margins 60px each gives (1920-200-120)/12 = 133px per
            // strip.
            DOWN_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - DOWN_CARD_LEFT_RIGHT_GAP * 2) / 12;

            //horizontal gaping both card of upper side
            UPPER_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;
            //gap between upper side cards
            UPPER_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - UPPER_CARD_LEFT_RIGHT_GAP * 2) / 12;

            //vertical gap between left and right card
            LEFT_AND_RIGHT_CARD_UP_GAP = CARD_HEIGHT / 3;
            //vertical gaping between left and right side card
            LEFT_AND_RIGHT_CARD_GAP = (GAME_SCREEN_HEIGHT - CARD_HEIGHT - CARD_WIDTH / 2 - LEFT_AND_RIGHT_CARD_UP_GAP * 2) / 12;

            //on a narrow screen with the online banner on, shift the top player views right
            int screenLeftPaddingX;
            int screenTopPaddingY;
            screenLeftPaddingX = GAME_SCREEN_WIDTH / 2;
            screenTopPaddingY = GAME_SCREEN_HEIGHT / 2;

            // When half the screen is under 400dp and the banner is on, the top player's views
            // move right by the shortfall. Example: width 1400px at density 2 gives 800-700 =
            // 100px. The name moves 75dp further and the top card 5dp further.
            if (screenLeftPaddingX < 400 * fdensity && isOnlineBannerOn) {
                float extraXMovementNeed = 400 * fdensity - screenLeftPaddingX;
                ProflieImageButton topPlayerImage = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                topPlayerImage.setTranslationX(extraXMovementNeed);
                ProgressBar bar = (ProgressBar) findViewById(R.id.topProgressBar);
                bar.setTranslationX(extraXMovementNeed);
                TextView coinText = (TextView) findViewById(R.id.topCoinText);
                coinText.setTranslationX(extraXMovementNeed);
                TextView topPlayerName = (TextView) findViewById(R.id.topPlayerName);
                topPlayerName.setTranslationX(75 * fdensity + extraXMovementNeed);
                TOP_CARD_X = TOP_CARD_X + (int) (extraXMovementNeed + (5 * fdensity));
            }

        }
    }
    void initGameValue(){}
    //request new ad
    private void requestNewInterstitial(){
        if (!isGameClosed) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("10C425F21B71DAE83CEA8EA1EDD922B0");
            requestBuilder.addTestDevice("076FBCD3DD10050B61088B9289724A7F");
            requestBuilder.addTestDevice("4CAEFA43CEF0D9D6F6669D6B10519D08");
            requestBuilder.addTestDevice("95FDFBCF649DECE9B0145D859B709BEF");
            requestBuilder.addTestDevice("4F85495DDCF719834D0BC932C747DD7E");
            requestBuilder.addTestDevice("2D546542C62C0CDCCFB05421CE4BDBBF");
            requestBuilder.addTestDevice("F5AF91D447DE552960DE225C375CADA4");
            requestBuilder.addTestDevice("237AED3806528999627DF15068BBA475");
            requestBuilder.addTestDevice("5EACB6CDA4E0E0649F8A61699A0D91BF");
            requestBuilder.addTestDevice("90F155AF25AEC6259FD243D824D9BFA9");
            requestBuilder.addTestDevice("89526C5F9AA9A40830ADF51293315141");
            AdRequest adRequest = requestBuilder.build();
            mInterstitialAd.loadAd(adRequest);

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    public boolean isTablet(Context context) {
        return false;
    }
    /**
     * Never shows in modes 2 and 3. If the ad is not loaded yet, nothing shows now and a new load
     * starts for a later call.
     */
    public void showInterstitial(final boolean isAfterMatchOver) {
        if (!isGameClosed) {
            if (playingMode!=PRIVATE_TABLE && playingMode!=BLUETOOTH) {
                Log.d("GameDebug", "showInterstitial Called");
                if (shouldShowAd(isAfterMatchOver)) {
                    if (mInterstitialAd.isLoaded()) {
                        if (!isFirstAdLoaded){
                            isFirstAdLoaded=true;
                        }
                        FlurryAgent.logEvent("Admob Ad Loaded");
                        // Set before show() so sound and vibration stay muted while the ad is up.
                        isInterstitialActive=true;
                        mInterstitialAd.show();
                    } else {
                        FlurryAgent.logEvent("Admob Ad not Loaded");
                        Log.d("GameDebug", "showInterstitial Ad not Loaded");
                        requestNewInterstitial();
                    }
                }
            }
        }
    }

    /**
     * Decides whether an interstitial may show now, and starts loading one whenever none is
     * loaded, even if the answer is no. Until the first ad has been shown every allowed call says
     * yes. After that, match-over calls always say yes and other calls count up, saying yes every
     * onlineAdFrequency-th call; a frequency of 0 or below falls back to every third. With frequency 4,
     * calls 4, 8, 12 pass.
     */
    boolean shouldShowAd(boolean isAfterMatchOver){
        boolean result=false;
        if (getPackageName().equals(getGeneratedPackName())) {
            // && binds tighter than ||, so modes 1 and 3 pass this term only when showOnlineAd is
            // set, and mode 3 also needs showPrivateTableAd.
            if (!isInterstitialActive && !isAppInBackground && (playingMode!=ONLINE && playingMode!=PRIVATE_TABLE || showOnlineAd) && (playingMode!=PRIVATE_TABLE || showPrivateTableAd)) {
                if (!mInterstitialAd.isLoaded()) {
                    requestNewInterstitial();
                }
                if (shouldShowNewAd) {
                    //if first ad is not loaded then launching new ad will have no problem
                    if (!isFirstAdLoaded){
                        result=true;
                    }
                    else {
                        if (isAfterMatchOver) {
                            result = true;
                        } else {
                            // The counter only advances on calls that are not after a match, once
                            // the first ad has been shown.
                            adShowingCount++;
                            if (onlineAdFrequency > 0) {
                                if (adShowingCount % onlineAdFrequency == 0) {
                                    result = true;
                                }
                            } else {
                                if (adShowingCount % 3 == 0) {
                                    result = true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return result;
    }
    /**
     * Silent while the app is in the background or an interstitial is showing.
     */
    public void playSound(int soundId){
        if (!isGameClosed) {
            if (isSoundOn) {
                if (!isAppInBackground && !isInterstitialActive) {
                    SoundPlayer.playSound(this, soundId);
                }
            }
        }
    }
    void vibrateForUserResponse(){
        if (!isGameClosed) {
            if (isVibrateOn){
                if (!isAppInBackground && !isInterstitialActive) {
                    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect exists only from API 26; older versions use the 500 ms
                    // vibrate(long) call.
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // State 6 reacts to any touch action, while state 9 reacts only to ACTION_UP.
        if (GAME_STATE==6 && isUserTapPlayOn){
            userPlayBtnClicked();
        }
        if (GAME_STATE==9 && event.getAction()==MotionEvent.ACTION_UP && isUserTapPlayOn){
            userTakingCardClicked();
        }

        if (showUserCardRound) {
            if (GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touched_x = (int) event.getX();
                    int touched_y = (int) event.getY();
                    for (int i = 0; i < downCards.size(); i++) {
                        // Every card but the last is covered by its right neighbour except a
                        // DOWN_CARD_GAP strip, so only that strip counts as a hit. The last card
                        // is hit over its full width.
                        int overlapping = CARD_WIDTH - DOWN_CARD_GAP;
                        if (i == downCards.size() - 1) {
                            overlapping = 0;
                        }
                        int extraX = (int) getExtraTouchX(i);
                        // Only touches in the bottom band, one card high, can pick a card.
                        if (touched_y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                            Card card = downCards.get(i);
                            if (touched_x > card.getX() + extraX && touched_x < card.getX() + extraX + CARD_WIDTH - overlapping) {
                                touchedUserCard = card;
                                // The offsets keep the point where the finger grabbed the card
                                // fixed while it moves.
                                touchedCardTdx = touchedUserCard.getTranslationX() - touched_x;
                                touchedCardTdy = touchedUserCard.getTranslationY() - touched_y;
                            }
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float touched_x = event.getX();
                    float touched_y = event.getY();
                    if (touchedUserCard != null) {
                        touchedUserCard.bringToFront();
                        touchedUserCard.setTranslationX(touchedCardTdx + touched_x);
                        touchedUserCard.setTranslationY(touchedCardTdy + touched_y);
                        updateUserTouchedCardIndex(touchedUserCard);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchedUserCard != null) {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        else {
            if (GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touched_x = (int) event.getX();
                    int touched_y = (int) event.getY();
                    for (int i=0;i<downCards.size();i++){
                        int overlapping=CARD_WIDTH-DOWN_CARD_GAP;
                        if (i==downCards.size()-1){
                            overlapping=0;
                        }
                        if (touched_y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT){
                            Card card=downCards.get(i);
                            if (touched_x>card.getX() && touched_x<card.getX() +CARD_WIDTH-overlapping){
                                touchedUserCard=card;
                                touchedUserCard.bringToFront();
                                // The hand rests lowered by USER_CARD_HIDDEN_PART dp, so the
                                // picked card is raised by that much.
                                float targetY=touchedUserCard.getY()-(USER_CARD_HIDDEN_PART*fdensity);
                                touchedUserCard.setTranslationY(targetY);
                                touchedCardTdx = touchedUserCard.getTranslationX() - touched_x;
                                touchedCardTdy = touchedUserCard.getTranslationY() - touched_y;

                                previousTouchX=touched_x;
                                previousTouchY=touched_y;
                            }
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float touched_x = event.getX();
                    float touched_y = event.getY();
                    if (touchedUserCard!=null) {
                        float difX=Math.abs(previousTouchX-touched_x);
                        float difY=Math.abs(previousTouchY-touched_y);
                        // Moves under 2dp are ignored, which cuts jitter and the reorder check
                        // that each move runs. The round layout has no such threshold.
                        if (Math.max(difX,difY)>=2*fdensity) {
                            previousTouchX=touched_x;
                            previousTouchY=touched_y;

                            touchedUserCard.setTranslationX(touchedCardTdx + touched_x);
                            touchedUserCard.setTranslationY(touchedCardTdy + touched_y);
                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchedUserCard!=null) {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        // Every event is consumed, so the ACTION_MOVE and ACTION_UP of a drag reach this handler.
        return true;
    }
    /**
     * Works out the hand slot from the dragged card's x. Slot i takes x in the first half-gap past
     * its origin, slot 0 also takes everything left of that, and slot 12 takes everything right of
     * its origin. With no match the card keeps its index. Slots stop at 12 because a full hand is
     * 13 cards.
     */
    void updateUserTouchedCardIndex(Card touchedCard){
        if (!isGameClosed) {
            int currentIndex=downCards.indexOf(touchedCard);
            int updateIndex=currentIndex;
            for (int i=0;i<downCards.size();i++){
                float extraX=getExtraTouchX(i);
                float objectOriginX=DOWN_CARD_LEFT_RIGHT_GAP+ DOWN_CARD_GAP*i+extraX;
                if (i==0 && touchedCard.getX()<objectOriginX+DOWN_CARD_GAP/2){
                    updateIndex=0;
                    break;
                }
                if (i==12){
                    if (touchedCard.getX()>objectOriginX){
                        updateIndex=12;
                        break;
                    }
                }
                else {
                    if (touchedCard.getX()>objectOriginX && touchedCard.getX()<objectOriginX+DOWN_CARD_GAP/2){
                        updateIndex=i;
                        break;
                    }
                }
            }
            if (updateIndex>=0 && updateIndex<=12){
                if (updateIndex!=currentIndex){
                    downCards.remove(touchedCard);
                    downCards.add(updateIndex,touchedCard);
                    // A manual move turns the hand into an unsorted, hand-made order.
                    current_sort_type=SORT_NONE;
                    isCardAutoSorted=false;
                    //a manual reorder drops the undo history
                    if (undoCards.size()!=0){
                        undoCards.clear();
                        undoBtn.animate().alpha(0).setDuration(500);
                    }
                    rearrangeUserCardDuringReorder(touchedCard);
                }
            }
        }
    }
    void rearrangeUserCardDuringReorder(Card touchedCard){
        if (!isGameClosed) {
            if (touchedCard != null) {
                if (showUserCardRound) {
                    for (int i = 0; i < downCards.size(); i++) {
                        float extraY = getExtraYOfIndex(i);
                        float angle = getAngleOfIndex(i);
                        Card currentCard = downCards.get(i);
                        // Cards are matched by imageValue, so each card in the hand needs a
                        // distinct imageValue. The dragged card stays under the finger and only
                        // turns to its slot angle.
                        if (currentCard.imageValue == touchedCard.imageValue) {
                            currentCard.setRotation(angle);
                        } else {
                            float targetX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                            float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                            currentCard.animate().translationX(targetX).translationY(targetY).setDuration(200);
                        }
                    }
                }
                else {
                    for (int i = 0; i < downCards.size(); i++) {
                        Card currentCard = downCards.get(i);
                        if (currentCard.imageValue != touchedCard.imageValue) {
                            float targetX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                            float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT+USER_CARD_HIDDEN_PART*fdensity;
                            currentCard.animate().translationX(targetX).translationY(targetY).setDuration(200);
                        }
                    }
                }
            }
        }
    }
    void rearrangeUserCardAfterReorder(){
        if (!isGameClosed) {
            if (showUserCardRound) {
                // Centres a hand shorter than 13 cards. Example: 10 cards with a 100px gap shift
                // by 3*100/2 = 150px.
                int midCardsExtraGap = (13 - downCards.size()) * DOWN_CARD_GAP;
                midCardsExtraGap = midCardsExtraGap / 2;
                for (int i = 0; i < downCards.size(); i++) {
                    Card currentCard = downCards.get(i);
                    // Raising cards in index order puts each card above its left neighbour, which
                    // the strip hit test relies on.
                    currentCard.bringToFront();
                    float extraY = getExtraYOfIndex(i);
                    float angle = getAngleOfIndex(i);
                    float targetX = DOWN_CARD_LEFT_RIGHT_GAP + midCardsExtraGap + DOWN_CARD_GAP * i;
                    float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                    currentCard.animate().translationX(targetX).translationY(targetY).rotation(angle).setDuration(200);
                }
            }
            else {
                int midCardsExtraGap = (13 - downCards.size()) * DOWN_CARD_GAP;
                midCardsExtraGap = midCardsExtraGap / 2;
                for (int i = 0; i < downCards.size(); i++) {
                    Card currentCard = downCards.get(i);
                    currentCard.bringToFront();
                    float targetX = DOWN_CARD_LEFT_RIGHT_GAP + midCardsExtraGap + DOWN_CARD_GAP * i;
                    float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT+USER_CARD_HIDDEN_PART*fdensity;
                    currentCard.animate().translationX(targetX).translationY(targetY).setDuration(300);
                }
            }
        }
    }

    /**
     * Fan layout: index 6 is the centre and each step away drops 2.25dp, plus the per-index
     * extraYValues in dp, on a 10dp base. Index must be inside extraYValues.
     */
    float getExtraYOfIndex(int index){
        int correctionIndex = 0;
        if (index<6){
            correctionIndex=6-index;
        }
        else if (index>6){
            correctionIndex=index-6;
        }
        float extraY=correctionIndex*2.25f*fdensity+extraYValues[index]*fdensity;
        return 10*fdensity +extraY;
    }
    /**
     * Tilt of 2.5 degrees per step from index 6, so index 0 is -15 and index 12 is +15.
     */
    float getAngleOfIndex(int index){
        float angle=0;
        int correctionIndex = 0;
        if (index<6){
            correctionIndex=6-index;
            angle=(-2.5f*correctionIndex);
        }
        else if (index>6){
            correctionIndex=index-6;
            angle=(2.5f*correctionIndex);
        }
        return angle;
    }
    /**
     * extraTouchedXValues holds dp, so index must be inside that array.
     */
    float getExtraTouchX(int index){
        return extraTouchedXValues[index]*fdensity;
    }
    /**
     * Any index not listed returns 0.
     */
    float getExtraTouchY(int index){
        float extraY=0;
        if (index==0){
            extraY=17*fdensity;
        }
        else if (index==1){
            extraY=10*fdensity;
        }
        else if (index==2){
            extraY=5*fdensity;
        }
        else if (index==3){
            extraY=2*fdensity;
        }
        else if (index==4){
            extraY=0*fdensity;
        }
        else if (index==5){
            extraY=-1*fdensity;
        }
        else if (index==7){
            extraY=-1*fdensity;
        }
        else if (index==9){
            extraY=2*fdensity;
        }
        else if (index==10){
            extraY=5*fdensity;
        }
        else if (index==11){
            extraY=10*fdensity;
        }
        else if (index==12){
            extraY=17*fdensity;
        }
        return extraY;
    }
    void setDefaultPivot(Card card){
    }
    //return 1 if higher
    int compare2Set(CardGroup first,CardGroup second){
        int higherSetCode = 1;
        if (first.value<=second.value){
            if (first.value<second.value){
                higherSetCode = -1;
            }
            else {
                if (first.card2.sortValue<=second.card2.sortValue){
                    if (first.card2.sortValue<second.card2.sortValue){
                        higherSetCode = -1;
                    }
                    else {
                        //both sets have the same value and card2
                        if (first.card3.sortValue<=second.card3.sortValue){
                            if (first.card3.sortValue<second.card3.sortValue){
                                higherSetCode = -1;
                            }
                            else {
                                //both cards are same to both set
                                higherSetCode = 0;
                            }
                        }
                    }
                }
            }
        }
        return higherSetCode;
    }
    //lan table methods
    void startLanServer(){
        if (!isGameClosed) {
            Nearby.getConnectionsClient(this)
                    .startAdvertising("Room1", "com.example.hazari", mConnectionLifecycleCallback,
                            new AdvertisingOptions(Strategy.P2P_CLUSTER))
                    .addOnSuccessListener(
                            new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unusedResult) {
                                    Log.d("GameDebug", "successfully created lan server");
                                    showBluetoothTableCreationSuccess();
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("GameDebug", "code creating lan server");
                                }
                            });
        }
    }
    void showBluetoothTableCreationSuccess(){
        if (!isGameClosed) {
            bluetoothText1.setText("Successfully table created");
            bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
        }
    }
    /**
     * Success here only means discovery started, not that a table was joined.
     */
    void joinLanServer(){
        if (!isGameClosed) {
            Nearby.getConnectionsClient(this)
                    .startDiscovery("com.example.hazari",mEndpointDiscoveryCallback,
                            new DiscoveryOptions(Strategy.P2P_CLUSTER) )
                    .addOnSuccessListener(
                            new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unusedResult) {
                                    Log.d("GameDebug","joinlanServer.onsuccess");
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("GameDebug","joinLanServer.onfailure");
                                }
                            });
        }
    }
    void showBluetoothJoinSuccess(){
        if (!isGameClosed) {
            bluetoothText1.setText("You joined successfully");
            bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
        }
    }

    // Multiplayer lobby and turn-data exchange over Nearby connections, assigning
    // seats and names to players, saving names, and filling in cards for
    // players who have disconnected or are bots.

    void initiateLanGame(){
        if(isGameClosed){
            return;
        }
        Log.d("GameDebug","initiatelanGame");
        // Runs only on the creator and only before IDs are fixed, so a second call does not insert
        // the ID again.
        if(isTableCreator && !isPlayerIDUpdated) {
            upperContainer.setVisibility(View.GONE);
            Log.d("GameDebug","creator==true");
            myLanIndex=0;
            // Inserting at position 0 makes the creator seat 0 on every device. sendPlayerIndex
            // must run before startLanGame so peers learn their seats from this same list.
            allLanParticipantID.add(0,myLanID);
            isPlayerIDUpdated=true;
            sendPlayerIndex();
            startLanGame();

        }
    }

    void sendPlayerIndex(){
        if(isGameClosed){
            return;
        }
        updateTurnDataLan.gameState=0;
        // Only sizes 2 to 4 fill any IDs. Any other size sends the previous values of these
        // fields.
        if(allLanParticipantID.size()==4){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
            updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
            updateTurnDataLan.forthPlayerID=allLanParticipantID.get(3);
        }
        else if(allLanParticipantID.size()==3){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
            updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);

        }
        else if(allLanParticipantID.size()==2){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
        }
        GLOBAL_GAME_STATE=0;
        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;
        // Receivers use this count to decide how many IDs to append and which seats become bots.
        updateTurnDataLan.noOfBluetoothPlayer=allLanParticipantID.size();

        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;


        updateTurnDataLan.senderIndex=myLanIndex;


        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){
                if(isTableCreator)
                updateTurnDataLan.receiverIndex=i;

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));


            }

        }



    }

    void sendDisconnectedPlayerInfoToOthers(String participantId){
        if(isGameClosed){
            return;
        }
        // gameState 10 is left in updateTurnDataLan after this. The next sendLanData overwrites it
        // from GLOBAL_GAME_STATE, but sendLanDataToOtherPlayersFromTableCreator does not.
        updateTurnDataLan.rtmParticipantId=participantId;
        updateTurnDataLan.gameState=10;
        updateTurnDataLan.senderIndex=myLanIndex;

        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));

            }

        }



    }


    void sendLanData(){
        if(isGameClosed){
            return;
        }
        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;
        updateTurnDataLan.senderIndex=myLanIndex;
        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));
            }

        }


    }

    void sendLanDataToOtherPlayersFromTableCreator(){
        if(isGameClosed){
            return;
        }
        for (int i = 0; i < allLanParticipantID.size(); i++) {

            // Relay from the creator: skips itself and the device the data came from, so each
            // other peer gets it once.
            if(i!=myLanIndex && i!=updateTurnDataLan.senderIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));
            }

        }


    }
    void lanDataReceived(){
        if(isGameClosed){
            return;
        }
        if(updateTurnDataLan==null){
            Log.d("GameDebug","data null");
        }
        else{
            Log.d("GameDebug","not null");
        }

        // Disconnect notice. It is handled entirely here and never reaches
        // updateLocalDataAfterReceivedTurnData.
        if (updateTurnDataLan.gameState==10){

            String participantId=updateTurnDataLan.rtmParticipantId;

            if(participantId.equals(leftPlayer.rtmParticipantId)){
                Log.d("GameDebug","leftPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);

                leftPlayer.isPreviouslyDisconnected=true;
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These are local seat codes for playForRecentDisconnectedPlayer (0 left,
                        // 2 right, 3 top), not rtmPlayerIndex values.
                        playForRecentDisconnectedPlayer(0);
                    }
                }, DELAY_UNIT_2);

            }

            else if(participantId.equals(topPlayer.rtmParticipantId)){
                Log.d("GameDebug","topPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                topPlayer.isPreviouslyDisconnected=true;
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playForRecentDisconnectedPlayer(3);
                    }
                }, DELAY_UNIT_2);

            }


            else if(participantId.equals(rightPlayer.rtmParticipantId)){
                Log.d("GameDebug","rightPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                rightPlayer.isPreviouslyDisconnected=true;
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playForRecentDisconnectedPlayer(2);
                    }
                }, DELAY_UNIT_2);
            }
            return;
        }

       else if(updateTurnDataLan.gameState==0) { // seat assignment sent by the table creator
            upperContainer.setVisibility(View.GONE);
            if(!isTableCreator && !isPlayerIDUpdated) {
                if(updateTurnDataLan.noOfBluetoothPlayer==4){
                    // Only the second to fourth IDs are appended. The first ID (the creator, who
                    // is seat 0) is expected to be in the list already.
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.forthPlayerID);
                }
               else if(updateTurnDataLan.noOfBluetoothPlayer==3){
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
                }
               else if(updateTurnDataLan.noOfBluetoothPlayer==2){
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                }
                Log.d("GameDebug", "receiverIndex" + updateTurnDataLan.receiverIndex);
                // receiverIndex is a position in the creator's list, so this device's list must
                // line up with it: whatever is already at the front, followed by the second to
                // fourth IDs in the order sent.
                myLanIndex = updateTurnDataLan.receiverIndex;
                myLanID=allLanParticipantID.get(myLanIndex);
                isPlayerIDUpdated=true;
                startLanGame();
            }
            return;
        }//end if for gameState ==0

        // Any gameState other than 0 or 10 is normal turn data.
        updateLocalDataAfterReceivedTurnData();

    }

    void startLanGame(){
        if(isGameClosed){
            return;
        }
        for (int i = 0; i < allLanParticipantID.size(); i++) {
            if (i != myLanIndex) {
                Log.d("GameDebug", "Participant:"+ i + " :" + allLanParticipantID.get(i));
            }
        }

        Log.d("GameDebug","startLanGame");

        findLanPlayerName();

        for (int i=0;i<AllCards.size();i++){
            Card card = AllCards.get(i);
            card.setVisibility(View.VISIBLE);
        }

        roundNo=0;
        // Offline (0) starts play after 200 ms. LAN (2) exchanges names first and starts from
        // sendLanPlayerName once every real player has sent.
        if(playingMode==BLUETOOTH){
            sendLanPlayerName();
        }

        else if (playingMode==OFFLINE){
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            }, 200);
        }


    }//end startLanGame

    void findLanPlayerName(){
        if(isGameClosed){
            return;
        }

        // Offline seats are fixed: the user is seat 0 and three bots fill seats 1 to 3.
        if(playingMode==OFFLINE){
            String player0="You";
            String player1="Bot 1";
            String player2="Bot 2";
            String player3="Bot 3";

            playerNumber=0;

            downPlayer.rtmParticipantId=player0;
            downPlayer.rtmPlayerName=player0;
            downPlayer.rtmPlayerIndex=0;

            rightPlayer.rtmParticipantId=player1;
            rightPlayer.rtmPlayerName=player1;
            rightPlayer.rtmPlayerIndex=1;

            topPlayer.rtmParticipantId=player2;
            topPlayer.rtmPlayerName=player2;
            topPlayer.rtmPlayerIndex=2;

            leftPlayer.rtmParticipantId=player3;
            leftPlayer.rtmPlayerName=player3;
            leftPlayer.rtmPlayerIndex=3;

            rightPlayer.rtmIsBot=true;
            topPlayer.rtmIsBot=true;
            leftPlayer.rtmIsBot=true;
        }

       else {

            String player0="";
            String player1="";
            String player2="";
            String player3="";


            if (allLanParticipantID.size() == 4) {

                player0 =allLanParticipantID.get(0);
                player1 =allLanParticipantID.get(1);
                player2 =allLanParticipantID.get(2);
                player3 =allLanParticipantID.get(3);
            }

            else if (allLanParticipantID.size() == 3) {
                player0 =allLanParticipantID.get(0);
                player1 =allLanParticipantID.get(1);
                player2 =allLanParticipantID.get(2);
                player3="Bot";
            }

            else if (allLanParticipantID.size() == 2) {
                // With two humans the second one sits opposite at seat 2, and bots take seats 1
                // and 3.
                player0 =allLanParticipantID.get(0);
                player1="Bot 1";
                player2 =allLanParticipantID.get(1);
                player3="Bot 2";
            }

            // Seats rotate so this device is always down: right is seat +1, top is seat +2, left
            // is seat +3 (mod 4). For example, player2 sees player3 on the right, player0 on top
            // and player1 on the left.
            if(myLanID.equals(player0)){
                playerNumber=0;
                downPlayer.rtmParticipantId=player0;
                downPlayer.rtmPlayerName=player0;
                downPlayer.rtmPlayerIndex=0;

                rightPlayer.rtmParticipantId=player1;
                rightPlayer.rtmPlayerName=player1;
                rightPlayer.rtmPlayerIndex=1;

                topPlayer.rtmParticipantId=player2;
                topPlayer.rtmPlayerName=player2;
                topPlayer.rtmPlayerIndex=2;

                leftPlayer.rtmParticipantId=player3;
                leftPlayer.rtmPlayerName=player3;
                leftPlayer.rtmPlayerIndex=3;

                if(allLanParticipantID.size()==2){
                    rightPlayer.rtmIsBot=true;
                    leftPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    // With three humans seat 3 is the bot. It appears as left for seat 0, top for
                    // seat 1 and right for seat 2.
                    leftPlayer.rtmIsBot=true;
                }

            }
            else if(myLanID.equals(player1)){
                playerNumber=1;
                downPlayer.rtmParticipantId=player1;
                downPlayer.rtmPlayerName=player1;
                downPlayer.rtmPlayerIndex=1;

                rightPlayer.rtmParticipantId=player2;
                rightPlayer.rtmPlayerName=player2;
                rightPlayer.rtmPlayerIndex=2;

                topPlayer.rtmParticipantId=player3;
                topPlayer.rtmPlayerName=player3;
                topPlayer.rtmPlayerIndex=3;

                leftPlayer.rtmParticipantId=player0;
                leftPlayer.rtmPlayerName=player0;
                leftPlayer.rtmPlayerIndex=0;

                if(allLanParticipantID.size()==2){
                    rightPlayer.rtmIsBot=true;
                    leftPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    topPlayer.rtmIsBot=true;
                }


            }

            else if(myLanID.equals(player2)){
                playerNumber=2;
                downPlayer.rtmParticipantId=player2;
                downPlayer.rtmPlayerName=player2;
                downPlayer.rtmPlayerIndex=2;

                rightPlayer.rtmParticipantId=player3;
                rightPlayer.rtmPlayerName=player3;
                rightPlayer.rtmPlayerIndex=3;

                topPlayer.rtmParticipantId=player0;
                topPlayer.rtmPlayerName=player0;
                topPlayer.rtmPlayerIndex=0;

                leftPlayer.rtmParticipantId=player1;
                leftPlayer.rtmPlayerName=player1;
                leftPlayer.rtmPlayerIndex=1;

                if(allLanParticipantID.size()==2){
                    leftPlayer.rtmIsBot=true;
                    rightPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    rightPlayer.rtmIsBot=true;
                }


            }

            else if(myLanID.equals(player3)){
                playerNumber=3;
                downPlayer.rtmParticipantId=player3;
                downPlayer.rtmPlayerName=player3;
                downPlayer.rtmPlayerIndex=3;

                rightPlayer.rtmParticipantId=player0;
                rightPlayer.rtmPlayerName=player0;
                rightPlayer.rtmPlayerIndex=0;

                topPlayer.rtmParticipantId=player1;
                topPlayer.rtmPlayerName=player1;
                topPlayer.rtmPlayerIndex=1;

                leftPlayer.rtmParticipantId=player2;
                leftPlayer.rtmPlayerName=player2;
                leftPlayer.rtmPlayerIndex=2;

                if(allLanParticipantID.size()==2){
                    leftPlayer.rtmIsBot=true;
                    rightPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    downPlayer.rtmIsBot=true;
                }

            }

        }

        // The labels show participant IDs, not rtmPlayerName; the user's own label reads "You".
        TextView playerUserName = (TextView) findViewById(R.id.leftPlayerName);
        playerUserName.setText(leftPlayer.rtmParticipantId);

        playerUserName = (TextView) findViewById(R.id.downPlayerName);
        playerUserName.setText("You");

        playerUserName = (TextView) findViewById(R.id.rightPlayerName);
        playerUserName.setText(rightPlayer.rtmParticipantId);

        playerUserName = (TextView) findViewById(R.id.topPlayerName);
        playerUserName.setText(topPlayer.rtmParticipantId);

        setPlayersLeaderBoardImage();

    }

    void sendLanPlayerName(){
        if(isGameClosed || playingMode!=BLUETOOTH){
            return;
        }
        Log.d("GameDebug","sendLanPlayerName myLanIndex:"+myLanIndex+" downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex);
        Log.d("GameDebug","sendLanPlayerName:(D,R,T,L):"+downPlayer.rtmPlayerIndex+
                rightPlayer.rtmPlayerIndex+topPlayer.rtmPlayerIndex+leftPlayer.rtmPlayerIndex);


        // Reset first so leftover fields from an earlier message are not sent along with the name.
        resetUpdateTurnData();

        setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);

        // Set before sendLanData, which copies GLOBAL_GAME_STATE into gameState. Peers read 9 as a
        // name announcement.
        GLOBAL_GAME_STATE=9;

        updateTurnDataLan.playerName=playerName;

        if(isLanMultiPlayer){
            sendLanData();
        }


        // Counts this device's own send toward noOfRealPlayer(). Play starts only on an exact
        // match, so going past the target never starts it.
        noOfPlayerInfoSendComplete++;
        Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);
        if(noOfPlayerInfoSendComplete==noOfRealPlayer()){
            globalHandler3.removeCallbacksAndMessages(null);
            globalHandler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }

            }, 50);
        }
    }

    void savePlayerNameToSharedPreferences(){
        // commit() writes synchronously, so the names are stored when this returns.
        SharedPreferences mPrefs = getSharedPreferences("enter",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();

        prefsEditor.putString("leftPlayerName", leftPlayer.rtmPlayerName);
        prefsEditor.putString("topPlayerName", topPlayer.rtmPlayerName);
        prefsEditor.putString("rightPlayerName", rightPlayer.rtmPlayerName);
        prefsEditor.putString("userPlayerName", downPlayer.rtmPlayerName);
        prefsEditor.commit();
    }

     void playForRecentDisconnectedPlayer(int playerNumber){
        Log.d("GameDebug","playForRecentDisconnectedPlayer:GAME_STATE:"+GAME_STATE);
        // Fill-in only happens while GAME_STATE is 2. A disconnect at any other time only marks
        // the player and swaps the image.
        if(GAME_STATE!=2){
            return;
        }

        // The isCardArrangeComplete guards keep noArrangedComplete from counting a seat twice. It
        // must land exactly on 4 for startPlayAfterArrange to fire.
        if(playerNumber==0 && !leftPlayer.isCardArrangeComplete ){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:LEFT_PLAYER");
            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards,1);
            noArrangedComplete++;
            leftPlayer.isCardArrangeComplete=true;

            leftProgressBar.setVisibility(View.INVISIBLE);
            // The bar is hidden and also set to full, so anything reading its progress sees the
            // seat as done.
            leftProgressBar.setProgress(MAX_PROGRESS);
        }

        else if (playerNumber==2 && !rightPlayer.isCardArrangeComplete){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:RIGHT_PLAYER");

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards,1);
            noArrangedComplete++;
            rightPlayer.isCardArrangeComplete=true;

            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);

        }

        else if (playerNumber==3 && !topPlayer.isCardArrangeComplete){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:TOP_PLAYER");
            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards,1);
            noArrangedComplete++;
            topPlayer.isCardArrangeComplete=true;

            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);

        }

         // Bots are arranged by this device only once its own hand is done and
         // isAllPreviousPlayerDisconnected() holds. Reset runs once before the bots, so every bot
         // filled here goes out in a single message.
         if(downPlayer.isCardArrangeComplete && isAllPreviousPlayerDisconnected()){
             resetUpdateTurnData();
             boolean isAnyBotUpdated=false;
             if(leftPlayer.rtmIsBot && !leftPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(leftCards);
                 leftPlayer.generateSequence(leftCards,1);
                 noArrangedComplete++;
                 leftPlayer.isCardArrangeComplete=true;

                 leftProgressBar.setVisibility(View.INVISIBLE);
                 leftProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                 for (int i=0;i<leftCards.size();i++){
                     Card card = leftCards.get(i);
                     // Each seat owns 13 consecutive slots. rtmPlayerIndex 2 writes slots 26 to
                     // 38, so playersCard needs at least 52 entries and a hand must not exceed 13
                     // cards.
                     updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }


             }
             if(rightPlayer.rtmIsBot && !rightPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(rightCards);
                 rightPlayer.generateSequence(rightCards,1);
                 noArrangedComplete++;
                 rightPlayer.isCardArrangeComplete=true;

                 rightProgressBar.setVisibility(View.INVISIBLE);
                 rightProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                 for (int i=0;i<rightCards.size();i++){
                     Card card = rightCards.get(i);
                     updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }

             }
             if(topPlayer.rtmIsBot && !topPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(topCards);
                 topPlayer.generateSequence(topCards,1);
                 noArrangedComplete++;
                 topPlayer.isCardArrangeComplete=true;

                 topProgressBar.setVisibility(View.INVISIBLE);
                 topProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                 for (int i=0;i<topCards.size();i++){
                     Card card = topCards.get(i);
                     updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }


             }

             // Nothing is sent when no bot was filled, so peers only get this message when it
             // carries new hands.
             if(isAnyBotUpdated){
                 if(isLanMultiPlayer){
                     sendLanData();
                 }
             }

         }

        Log.d("GameDebug","playForRecentDisconnectedPlayer:noArrangedComplete:"+noArrangedComplete);
        if(noArrangedComplete==4){
            startPlayAfterArrange();
        }

    }
}
