package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerGame;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler{

    private int[] packNameArray = {99,111,109,46,107,97,109,97,108,46,104,97,122,97,114,105};

    //Variable we need to define
    int GAME_SCREEN_HEIGHT;
    /**
     * These sizes start at 0 until measured. Dividing by any of them before then throws
     * ArithmeticException, because Java int division by zero is not allowed.
     */
    int GAME_SCREEN_WIDTH;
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

    int NON_DEALER_DISTRIBUTION_WAITING_TIME;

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
     */
    int noOfPlayerInfoSendComplete;
    int noArrangedComplete;

    int noOfPlayerRoundComplete;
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
    int playingMode;
    int onlineTableId;

    final int TABLE_CREATOR;
    final int TABLE_JOINER;
    int playerMode;

    int roomNumber; // only for multiplayer

    int noOfPlayer;// only for multiplayer

    boolean isLanMultiPlayer;// only for multiplayer

    ArrayList<String> allLanParticipantID;// only for lan multiplayer

    int MIN_LAN_PLAYER;
    TurnDataLAN updateTurnDataLan;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;
    boolean isPlayerIDUpdated; // turnDatas because the receiver can get all player at last turn, this will reuiqred only for table creator , if there are lot of turn data generated than it will cause problem

    int currentDealer;
    int roundNo;

    final int GAME_LEVEL_EASY;
    final int GAME_LEVEL_MIDIUM;
    final int GAME_LEVEL_HARD;
    final int GAME_LEVEL_VERY_HARD;

    int gameLevel ;

    boolean isUserAutoPlayOn;

    boolean showUserCardRound;
    boolean isSoundOn;
    boolean isVibrateOn;

    boolean isAutoCardTakingOn;

    boolean isAutoArrangeOn;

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
    int noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;

    ImageView imageViewTopCoin, imageViewUserCoin;
    ImageView imageViewLeftCoin, imageViewRightCoin;
    ImageView imageViewDealer, gainerArrow, onlineMagnifier;
    ProgressBar leftProgressBar, topProgressBar, rightProgressBar;
    String profileImageUri;


    GridView gridView;

    //Game Specific variable
    Player topPlayer, leftPlayer, rightPlayer, downPlayer;


    // SoundUtil player
    final int CARD_DISTRIBUTE_SOUND;
    final int CARD_PLAYING_SOUND;
    final int CARDS_TAKING_SOUND;
    final int CARD_OUT_SOUND;
    final int CARD_IN_SOUND;
    final int USER_CARD_SHOW_SOUND;
    final int COIN_MOVEMENT_SOUND;

    final int INVISINLE;
    final int FRONT;
    final int BACK;

    final int SORT_NONE;
    final int SORT_ORDER;
    final int SORT_COLOR;

    /**
     * Assigning an int here widens it to float, so 1 becomes 1.0f.
     */
    float CARD_PLAYING_INITIAL_ALPHA;

    int current_sort_type;

    int current_hint_type;

    boolean isCardAutoShorted;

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
     */
    private ArrayList<Card> AllCards;
    Card touchedUserCard; // this variable stores the touched which we can stabalize in each touch down event
    private ArrayList<Card> AllCardsFef;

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
    int noOfPlayerPlayed;
    int nextPlayer;

    int noOfSetComplete;

    /**
     * The local state, always read against the GS constants.
     */
    int GAME_STATE;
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
    int private_room_number;



}
