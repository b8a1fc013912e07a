package com.aldeto.hazari;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Activity that holds both the game state and the view logic; every method here runs on the main
 * thread, either from a UI callback or from a runnable posted to a Handler created on that thread.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Character codes, one per element, that getGeneratedPackName turns into the package name
     * string which onCreate compares with getPackageName().
     */
    private int[] packNameArray = new int[]{99, 111, 109, 46, 107, 97, 109, 97, 108, 46, 104, 97, 122, 97, 114, 105};

    /**
     * Casts each code in packNameArray to a char and appends it in array order, so the result has
     * exactly one character per array element.
     */
    private String getGeneratedPackName() {
        String packName = "";
        for (int x : packNameArray) {
            packName = packName + Character.toString((char) x);
        }
        return packName;
    }

    /**
     * Banner switch: a banner is built in onCreate, and the top seat's picture, name and card
     * anchor are shifted in initializeVariable, only when this is true and the screen is also
     * wider than 580 dp.
     */
    boolean isOfflineBannerOn = false;
    /**
     * True from the moment an interstitial is shown until its onAdClosed callback, and also
     * cleared when the ready button is pressed; while it is true, showScoreBoard and
     * scoreBtnClicked do nothing, so the score board does not slide in beneath the ad.
     */
    boolean isInterstitialActive = false;
    RelativeLayout mainLayout;
    /**
     * One interstitial instance reused for every ad: it is loaded by requestNewInterstitial at
     * start-up, again after each close, and whenever a show is attempted while nothing is loaded.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Full display size in pixels, read once in onCreate; it fixes GAME_SCREEN_WIDTH and
     * GAME_SCREEN_HEIGHT and is the threshold the button handlers use to tell whether the score
     * board is on screen.
     */
    Point mainViewSize;
    /**
     * Main-thread handler that carries every timed game step; each post to it is preceded by
     * removeCallbacksAndMessages(null), so at most one game step is pending at a time and a newer
     * step cancels an older one.
     */
    Handler globalHandler1;
    /**
     * Display density, the pixels-per-dp factor; every dp constant in the layout maths is
     * multiplied by it, for example 55 dp at density 2.0 becomes 110 px.
     */
    float fdensity;

    LinearLayout adContainer;
    ArrayAdapter<String> adapter;

    int adViewHeight = 35;
    final int OFFLINE_BANNER = 8;
    final int OFFLINE_INTERSTITIAL = 9;

    /**
     * Index of the active table theme, kept in 0..NO_OF_THEME-1 by themeChangeBtnClicked and
     * persisted as currentThemeNo in the enter preferences.
     */
    int currentThemeNo = 0;
    final int NO_OF_THEME = 2;
    final int THEME_COLOR = 0;
    final int THEME_BLACK = 1;

    /**
     * Set in onDestroy and when the user confirms exit; the move and show methods test it first,
     * so a callback that still arrives after the screen is going away changes nothing.
     */
    boolean isGameClosed = false;
    final String TAG = "Gamedebug";
    /**
     * Chooses between the fanned user hand, which uses the angle and extra-Y tables, and the flat
     * overlapping row that runs while it is false.
     */
    boolean showUserCardRound = false;
    /**
     * Zero-based count of rounds within the current game; it picks which seat is served first in
     * distributeCards and is handed to cardShuffler before each shuffle and auto-sort.
     */
    int roundNo = 0;
    boolean isSoundOn = true;
    boolean isVibrateOn = true;
    /**
     * When true, a won trick is swept to its winner automatically after CARD_TAKING_DELAY_TIME;
     * when false, the game stays in GS_WAITING_FOR_TAKING_CARD until a finger lift in
     * onTouchEvent.
     */
    boolean isAutoCardTakingOn = false;

    final int GAME_LEVEL_EASY = 0;
    final int GAME_LEVEL_MEDIUM = 1;
    final int GAME_LEVEL_HARD = 2;
    final int GAME_LEVEL_VERY_HARD = 3;
    /**
     * Difficulty of the current game, chosen by updateGameLevel from stored results before each
     * new game; it selects the hand-swapping policy in controlGameLevel and the statistics bucket
     * that showGameOverAlert increments.
     */
    int gameLevel = GAME_LEVEL_MEDIUM;
    /**
     * Target score that controlGameLevel splits into stages: everyone below half of it (500 at
     * 1000) and everyone below 66 percent of it (660), and that scales its balance gap for other
     * lengths.
     */
    int gameLength = 1000;

    /**
     * Position hints passed to Player.generateSequence: initializeRound passes MIDDLE for every
     * seat and autoPlayClicked passes BEGIN for the user's freshly sorted hand.
     */
    final int BEGIN = 0;
    final int END = 1;
    final int MIDDLE = 2;

    //STATISTICS
    int noOfAllGamePlayed = 0, noOfAllWin = 0, noOfAllLose = 0;
    /**
     * Per-activity record, in getPreferences, of games, wins and losses, then wins and losses per
     * difficulty; updateGameLevel and controlGameLevel read these, while the noOfAll totals above
     * live in the shared enter preferences and gate the first-game arrange hint.
     */
    int noOfGamePlayed = 0, noOfWin = 0, noOfLose = 0;
    int noOfEasyWin = 0, noOfMediumWin = 0, noOfHardWin = 0, noOfAdvancedWin = 0;
    int noOfEasyLose = 0, noOfMediumLose = 0, noOfHardLose = 0, noOfAdvancedLose = 0;


    //SOUND PARAMETER
    final int CARD_DISTRIBUTE_SOUND = 1;
    /**
     * Sound ids handed to SoundPlayer through playSound; moves to the table play
     * CARD_PLAYING_SOUND and a trick sweep plays CARDS_TAKING_SOUND.
     */
    final int CARD_PLAYING_SOUND = 2;
    final int CARDS_TAKING_SOUND = 3;
    final int CARD_OUT_SOUND = 4;
    final int CARD_IN_SOUND = 5;
    final int USER_CARD_SHOW_SOUND = 6;

    /**
     * Face states compared with Card.VISIBLE_STATE: rearrangeCardPosition calls changeVisibleState
     * on a user card that is BACK and on a computer card that is FRONT, so the user sees their
     * hand and the computer hands stay hidden.
     */
    final int INVISIBLE = -1;
    final int FRONT = 0;
    final int BACK = 1;

    /**
     * Hand-sort modes; sortClicked cycles SORT_ORDER and SORT_COLOR, and a manual drag or a new
     * round puts current_sort_type back to SORT_NONE.
     */
    final int SORT_NONE = 0;
    final int SORT_ORDER = 1;
    final int SORT_COLOR = 2;
    int current_sort_type = SORT_NONE;

    int current_hint_type = SORT_NONE;
    /**
     * Set by autoPlayClicked so a second auto-arrange in a row is refused; sortClicked,
     * undoBtnClicked, a drag and a new round clear it.
     */
    boolean isCardAutoSorted = false;

    /**
     * Animation lengths and pauses in milliseconds; the delays posted to globalHandler1 are built
     * from them so the next step starts just after an animation ends, usually with 20 ms of slack.
     */
    int CARD_DISTRIBUTION_TIME = 1000;
    int CARD_PLAYING_TIME = 500;
    int CARD_PLAYING_TIME_GAP = 400;
    int CARD_GAINER_TAKING_TIME = 700;
    int SCORE_SHOW_ANIMATION_TIME = 400;
    int CARD_REARRANGE_TIME = 500;
    final int UN_BTN_ANIMATION_TIME = 500;
    int USER_PLAYING_TIME_DELAY = 500;
    /**
     * Pause in milliseconds between a trick being scored and the automatic sweep, used only when
     * isAutoCardTakingOn is set.
     */
    final int CARD_TAKING_DELAY_TIME = 1500;
    /**
     * Score at which a game ends, checked against each seat's finalScore after every round, when
     * the board is closed and when the result screen returns.
     */
    final int GAME_LENGTH = 1000;
    /**
     * Values of GAME_STATE. A round runs CARD_DISTRIBUTING, CARD_ORDERING, then for each set the
     * seat states and COMPARING, then WAITING_FOR_TAKING_CARD or straight to GAINER_TAKING_CARD,
     * and after the fourth set RESULT_SHOWING and WAITING_FOR_NEW_ROUND; the value is saved on
     * stop and drives resumeBtnClicked.
     */
    final int GS_WAITING_FOR_START = 0;
    final int GS_CARD_DISTRIBUTING = 1;
    final int GS_CARD_ORDERING = 2;
    final int GS_RIGHT_PLAYING = 3;
    final int GS_TOP_PLAYING = 4;
    final int GS_LEFT_PLAYING = 5;
    final int GS_WAITING_FOR_USER_PLAYING_CLICKED = 6;
    final int GS_DOWN_PLAYING = 7;
    final int GS_COMPARING = 8;
    final int GS_WAITING_FOR_TAKING_CARD = 9;
    final int GS_GAINER_TAKING_CARD = 10;
    final int GS_RESULT_SHOWING = 11;
    final int GS_WAITING_FOR_NEW_ROUND = 12;
    /**
     * Current game phase; touch handling, the ready button, sorting, auto-take and resume all
     * branch on it, and saveValuesToSharedPreferences skips saving while it is
     * GS_WAITING_FOR_START.
     */
    int GAME_STATE = 0;
    /**
     * Raised when the user confirms a new game and lowered at the end of startNewGame; while it is
     * raised, playNextPlayerCard and the play methods return at once and the new button ignores
     * taps.
     */
    boolean isNewGameStarted = false;

    /**
     * Seat numbers, which are also the values held by nextPlayer, firstPlayingPlayer and
     * currentLeadGainer; playNextPlayerCard adds one modulo four, so turns go left, down, right,
     * top and back to left.
     */
    final int LEFT_PLAYER = 0;
    final int DOWN_PLAYER = 1;
    final int RIGHT_PLAYER = 2;
    final int TOP_PLAYER = 3;
    /**
     * Dp by which the flat user hand sits below the bottom edge; a touched card is raised by the
     * same amount so it shows as picked up.
     */
    int USER_CARD_HIDDEN_PART = 20;
    /**
     * Dp by which table positions are lifted above the vertical centre; it places the starting
     * deck and the left and right table groups.
     */
    int TABLE_UP_VALUE = 55;

    int CARD_WIDTH, CARD_HEIGHT;

    Card touchedUserCard;
    int LEFT_AND_RIGHT_CARD_UP_GAP, LEFT_AND_RIGHT_CARD_GAP;
    int UPPER_CARD_LEFT_RIGHT_GAP, UPPER_CARD_GAP, GAME_SCREEN_WIDTH,
            GAME_SCREEN_HEIGHT, DOWN_CARD_LEFT_RIGHT_GAP, DOWN_CARD_GAP;
    /**
     * Pixel anchors, set in initializeVariable, where each computer seat's hidden hand is stacked
     * and where a trick won by that seat is swept.
     */
    int LEFT_CARD_X, RIGHT_CARD_X, TOP_CARD_X, LEFT_CARD_Y, RIGHT_CARD_Y, TOP_CARD_Y;

    /**
     * Dp offsets for the table groups: the top group's row from the top edge, the user's group row
     * above the bottom edge, and a shared downward nudge added to all four groups.
     */
    int TOP_MIDDLE_Y = 30;
    int DOWN_MIDDLE_Y = 120;
    int MIDDLE_CARD_DOWN_VALUE = 15;
    /**
     * Alpha a computer card is given just before its move to the table, which then animates alpha
     * to 1.0.
     */
    float CARD_PLAYING_INITIAL_ALPHA = 1.0f;
    /**
     * Scale for cards in a computer seat's hidden stack (SMALL_SCALE) and for cards placed on the
     * table (LARGE_SCALE); both are 0.6 here.
     */
    float SMALL_SCALE = 0.6f;
    float LARGE_SCALE = 0.6f;

    RelativeLayout gameView, scoreBoard;

    GridView gridView;
    ImageView gainerArrow;
    TextView arrangeCardTextView;

    ImageButton newBtn, newGameBtn, playBtn, scoreBtn, undoBtn, sortBtn, okBtn, newBtnBegin, resumeBtn;

    /**
     * The four seat models; this class reads their cardGroupSet, group values, firstSetType,
     * playedSerial, roundScore and finalScore, and has them save and restore themselves.
     */
    Player leftPlayer, downPlayer, rightPlayer, topPlayer;
    /**
     * Group each seat shows on the table in the current set, taken from its cardGroupSet at index
     * noOfSetComplete; compare, the compareX methods and moveGainedCardToPlayer read all four.
     */
    CardGroup leftPlayedSet, downPlayedSet, rightPlayedSet, topPlayedSet;
    /**
     * Last pointer position of a drag in the flat layout, used to ignore moves of under 2 dp.
     */
    float previousTouchX = 0, previousTouchY = 0;

    /**
     * Per-slot tables for the user hand, indexed by slot 0..12 with two spare zero entries at 13
     * and 14; extraTouchedXValues shifts each slot's hit-test origin and extraYValues adds to the
     * fan's drop through getExtraYOfIndex.
     */
    int[] extraTouchedXValues = new int[]{-12, -10, -8, -6, -4, -2, 0, 2, 4, 6, 8, 10, 12, 0, 0};
    int[] extraYValues = new int[]{17, 10, 5, 2, 0, -1, 0, -1, 0, 2, 5, 10, 17, 0, 0};
    int[] leftExtraXValues = new int[]{-18, -13, -8, -5, -3, -2, 0, -2, -3, -5, -8, -13, -18, 0, 0};
    int[] rightExtraXValues = new int[]{10, 7, 5, 3, 2, 1, 0, 1, 2, 3, 5, 7, 10, 0, 0};
    int[] leftAngles = new int[]{66, 70, 74, 78, 82, 86, 90, 94, 98, 102, 106, 110, 114, 0, 0};

    /**
     * Pool of cards not currently dealt: distributeCards removes from its end, compare returns a
     * scored trick's cards while it holds fewer than 52, and startNewGame sweeps every other list
     * back into it; getValuesFromSharedPreferences indexes it by imageValue - 1.
     */
    private ArrayList<Card> AllCards = new ArrayList<Card>();
    /**
     * List of all 52 cards in creation order, filled once at the end of initAllCards.
     */
    private ArrayList<Card> AllCardsRef = new ArrayList<Card>();

    private ArrayList<Card> leftCards = new ArrayList<Card>();
    private ArrayList<Card> downCards = new ArrayList<Card>();
    /**
     * Snapshot of the user's hand taken by the first sort or auto-arrange since it was last
     * cleared; undoBtnClicked restores it, and a manual drag or the ready button discards it.
     */
    private ArrayList<Card> undoCards = new ArrayList<Card>();
    private ArrayList<Card> rightCards = new ArrayList<Card>();
    private ArrayList<Card> topCards = new ArrayList<Card>();
    /**
     * Cards on the table in the current set, in the order the seats played; cleared by compare
     * once the trick has been scored and saved with the rest of the state on stop.
     */
    private ArrayList<Card> middleCards = new ArrayList<Card>();
    CardShuffler cardShuffler = new CardShuffler();
    /**
     * firstPlayingPlayer is the seat that leads the next round's first set; noOfPlayerPlayed
     * counts plays in the current set, 0 to 4; nextPlayer is the seat to play next;
     * noOfSetComplete counts finished sets in the round, 0 to 4, and also picks which group every
     * seat plays.
     */
    int firstPlayingPlayer = RIGHT_PLAYER, noOfPlayerPlayed = 0, nextPlayer = 0, noOfSetComplete = 0;
    private ArrayList<Button> bidButtons = new ArrayList<Button>();
    /**
     * Seat that won the last trick, -1 before any trick is scored; moveGainedCardToPlayer sends
     * the table cards there and resume points the arrow at it.
     */
    int currentLeadGainer = -1;
    /**
     * Offset between a dragged card's translation and the finger, recorded on touch down so the
     * card keeps its grip point while it moves.
     */
    float touchedCardTdx = 0, touchedCardTdy = 0;
    boolean isRateButtonClicked = false;

    /**
     * Tries to show the interstitial after a round that did not end the game: shouldShowAd decides
     * whether this call is an ad turn; a loaded ad is then shown and marks isFirstAdLoaded and
     * isInterstitialActive, otherwise a fresh load is requested for a later turn.
     */
    public void showInterstitial() {

        if(shouldShowAd()==false){
            return;
        }
        if(isAdmobShowingTime==false || isAdmobShowingTime==true){
            if (mInterstitialAd.isLoaded()) {
                if (isFirstAdLoaded == false) {
                    isFirstAdLoaded = true;
                }
                FlurryAgent.logEvent("Admob Ad Loaded");
                isInterstitialActive = true;
                mInterstitialAd.show();
            } else {
                FlurryAgent.logEvent("Admob Ad not Loaded");
                requestNewInterstitial();
            }
        }
    }

    /**
     * Counter advanced by shouldShowAd once the first interstitial has been shown; an ad is
     * allowed whenever it reaches a multiple of three.
     */
    int adShowingCount=1;
    int startAppShowingCount=0;
    boolean isAdmobShowingTime=true;
    /**
     * Builds an ad request with the listed device ids registered as test devices and starts
     * loading it into mInterstitialAd; whether it arrived is checked later through isLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest.Builder adRequestBuilder=new AdRequest.Builder();

        adRequestBuilder.addTestDevice("102B46F982C567331E8493ABB5CC86CA");
        adRequestBuilder.addTestDevice("4C96FF4DC9245651A5765B69643028C5");
        adRequestBuilder.addTestDevice("95F5ED35F0EEDC25B55B2185742214B8");
        adRequestBuilder.addTestDevice("4F4398BA1BD2DA6E1055ED742774D132");
        adRequestBuilder.addTestDevice("2DDFCF8CA69FF0F44F5ABC430C6D478E");
        adRequestBuilder.addTestDevice("F54DE269D286CE36D14B9932BF5273DA");
        AdRequest adRequest = adRequestBuilder.build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Per-round scores as strings, four per round in the order down, left, top, right; it backs
     * the score grid and is saved entry by entry for resume.
     */
    private ArrayList<String> result = new ArrayList<String>();

    /**
     * Back opens the same exit confirmation as the back button, with request code EXIT; the
     * activity finishes only if that screen returns buttonPassed 2.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(MainActivity.this, ExitOnlineActivity.class);
        i.putExtra("message", "Are you sure you want to exit ?");
        i.putExtra("requestCode", EXIT);
        startActivityForResult(i, EXIT);
    }

    /**
     * Request codes for screens started with startActivityForResult and matched in
     * onActivityResult.
     */
    final int RESET = 1;
    final int SETTING = 2;
    final int CALL_TAKING = 3;
    final int RESULT_SHOWING = 4;
    final int EXIT = 5;
    final int RATE=6;
    final int GAME_OVER = 7;
    final int MORE_APP = 8;


    /**
     * Handles answers from the confirmation, result and rating screens; for the confirmation
     * screens buttonPassed 2 is the accepting choice, and any other value leaves the game as it
     * is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SETTING) {
            data.getExtras().getInt("NameKey1");
        } else if (requestCode == RESET) {

            int buttonPassed = data.getExtras().getInt("buttonPassed");
            if (buttonPassed == 2) {
                // Raised before the 600 ms wait so the new button ignores further taps and any
                // play step that still runs returns early; startNewGame lowers it after dealing
                // the first round.
                isNewGameStarted = true;
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNewGame();
                    }
                }, 600);
            }

        } else if (requestCode == CALL_TAKING) {
            data.getExtras().getInt("selectedCall");
        } else if (requestCode == RESULT_SHOWING) {
            // The result screen returning continues the game the same way as the score board's OK
            // button.
            scoreTrickClicked();
        } else if (requestCode == EXIT) {
            int buttonPassed = data.getExtras().getInt("buttonPassed");
            if (buttonPassed == 2) {
                // Marks the game closed and drops pending steps before finish, so no scheduled
                // move runs against the closing screen.
                isGameClosed = true;
                globalHandler1.removeCallbacksAndMessages(null);
                finish();
            }
        } else if (requestCode == RATE) {
            int buttonPassed = data.getExtras().getInt("buttonPassed");
            if(buttonPassed==2){
                FlurryAgent.logEvent("Rate Now Clicked From Offline");
                // Stores that the user agreed to rate, which stops the end-of-game rating prompt
                // from being offered again.
                SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = mPrefs.edit();
                prefsEditor.putBoolean("isRated", true);
                prefsEditor.commit();

                Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store listing opens in its own task and is not kept in the history stack
                // once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no installed app handles the store scheme, ActivityNotFoundException is
                // caught and the same listing is opened as a web page instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
                }
            }else{
                FlurryAgent.logEvent("Rate Later Clicked From Offline");
            }
        } else if (requestCode == GAME_OVER) {
            data.getExtras().getInt("buttonPassed");
        }
    }

    /**
     * Builds the whole table; order matters because mainViewSize and fdensity feed
     * initializeVariable, which sets CARD_WIDTH and CARD_HEIGHT before initAllCards positions the
     * cards, and the cards are added to gameView before the buttons so the buttons draw above
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only run when installed under the expected package name
        if (!getPackageName().equals(getGeneratedPackName())) {
            // Returning here skips setContentView and every setup step below, so the screen stays
            // empty.
            return;
        }
        setContentView(R.layout.activity_online_game);

        // Display size and density are read first because nearly every later position is computed
        // from them.
        Display display = getWindowManager().getDefaultDisplay();

        mainViewSize = new Point();
        display.getSize(mainViewSize);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;

        globalHandler1 = new Handler();

        adShowingCount=1;
        isFirstAdLoaded = false;

        FlurryAgent.setLogEnabled(true);

        if (isTablet(this)) {
            FlurryAgent.logEvent("Tablet launched");
        } else {
            FlurryAgent.logEvent("Phone launched");
        }

        // Reads the network country code and sends it with a launch event to Flurry.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        TelephonyMgr.getSimCountryIso();
        String networkCountryIso = TelephonyMgr.getNetworkCountryIso();

        FlurryAgent.logEvent("launched " + "From NetworkCountryIso:" + networkCountryIso);

        leftPlayer = new Player(this);
        downPlayer = new Player(this);
        rightPlayer = new Player(this);
        topPlayer = new Player(this);

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayOut);
        adContainer = (LinearLayout) findViewById(R.id.adContainer);

        gameView = (RelativeLayout) findViewById(R.id.gameView);


        arrangeCardTextView = (TextView) findViewById(R.id.arrangeCardTextView);


        // Adds a banner only on screens wider than 580 dp with the banner switch on; for example a
        // 1080 px wide display at density 2.625 is about 411 dp and gets none.
        if ((mainViewSize.x / fdensity) > 580 && isOfflineBannerOn) {

            AdView adView = new AdView(this);

            adView.setAdSize(AdSize.BANNER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adContainer.addView(adView, params);

            ImageButton soundBtnView = (ImageButton) findViewById(R.id.soundBtn);
            // The top row of buttons is pushed down 55 dp to make room for the banner above it.
            soundBtnView.setTranslationY(55 * fdensity);

            ImageButton vibrateBtnView = (ImageButton) findViewById(R.id.vibrateBtn);
            vibrateBtnView.setTranslationY(55 * fdensity);

            ImageButton newButtonView = (ImageButton) findViewById(R.id.newBtn);
            newButtonView.setTranslationY(55 * fdensity);

            ImageButton homeBtnView = (ImageButton) findViewById(R.id.homeBtn);
            homeBtnView.setTranslationY(55 * fdensity);

            ImageButton themeChangeBtnView = (ImageButton) findViewById(R.id.themeChangeBtn);
            themeChangeBtnView.setTranslationY(55 * fdensity);
            adViewHeight = 55;

            // The banner's unit id is taken from NativeCaller.abc with OFFLINE_BANNER, as the
            // interstitial's is further down with OFFLINE_INTERSTITIAL.
            adView.setAdUnitId(NativeCaller.abc(OFFLINE_BANNER));
            AdRequest.Builder adRequestBuilder=new AdRequest.Builder();

            adRequestBuilder.addTestDevice("102B46F982C567331E8493ABB5CC86CA");
            adRequestBuilder.addTestDevice("071BC503D97942405C8ECF4DA131527A");
            adRequestBuilder.addTestDevice("4C96FF4DC9245651A5765B69643028C5");
            adRequestBuilder.addTestDevice("95F5ED35F0EEDC25B55B2185742214B8");
            adRequestBuilder.addTestDevice("4F4398BA1BD2DA6E1055ED742774D132");
            adRequestBuilder.addTestDevice("2DDFCF8CA69FF0F44F5ABC430C6D478E");
            adRequestBuilder.addTestDevice("F54DE269D286CE36D14B9932BF5273DA");
            adRequestBuilder.addTestDevice("237AED3806528999627DF15068BBA475");
            adRequestBuilder.addTestDevice("5E5FDE3CF5B1087161004276B4649E47");
            adRequestBuilder.addTestDevice("90B953709FDDFD6CA9128C211FF37B48");
            adRequestBuilder.addTestDevice("892A4D4A6FEEC7321B35E40AC1FA9716");

            AdRequest adRequest = adRequestBuilder.build();

            adView.loadAd(adRequest);

        }

        // The game area is the whole display, and gameView's height is forced to match so the
        // pixel maths for cards lines up with the view.
        GAME_SCREEN_WIDTH = mainViewSize.x;
        gameView.getLayoutParams().height = mainViewSize.y;
        GAME_SCREEN_HEIGHT = mainViewSize.y;

        initializeVariable();
        initAllCards();

        // On close the listener clears isInterstitialActive and starts loading the next ad
        // straight away, so one can be ready for a later round.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(NativeCaller.abc(OFFLINE_INTERSTITIAL));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                isInterstitialActive = false;
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        undoBtn = (ImageButton) findViewById(R.id.undoBtn);
        sortBtn = (ImageButton) findViewById(R.id.sortBtn);


        // New game asks for confirmation with RESET, but is ignored while the score board is on
        // screen or a new game is already pending.
        newBtn = (ImageButton) findViewById(R.id.newBtn);
        newBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board is parked 300 dp past the screen height when hidden and slides to 55
                // dp when shown, so a translation below the screen height means it is visible or
                // still moving.
                if (scoreBoard.getTranslationY() < mainViewSize.y) {
                    return;
                }
                if (isNewGameStarted == true) {
                    return;
                }
                Intent i = new Intent(MainActivity.this, ExitOnlineActivity.class);
                i.putExtra("requestCode", RESET);
                startActivityForResult(i, RESET);
            }
        });


        // The start button is built in code and centred from its bitmap width; its vertical
        // position uses CARD_HEIGHT, which initializeVariable has already set.
        playBtn = new ImageButton(this);
        playBtn.setImageResource(R.drawable.play_new);
        playBtn.setBackgroundColor(0x00000000);
        gameView.addView(playBtn);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_new);
        playBtn.setX(GAME_SCREEN_WIDTH / 2 - bitmap.getWidth() / 2);
        playBtn.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBtnClicked();
            }
        });

        newBtnBegin = (ImageButton) findViewById(R.id.newBtnBegin);
        newBtnBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playBtnClicked();
            }
        });

        resumeBtn = (ImageButton) findViewById(R.id.resume);
        resumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeBtnClicked();

            }
        });

        // When a saved game exists, the start button is replaced by a new-game button and a resume
        // button.
        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        boolean isResumeAvailable = mPrefs.getBoolean("isResumeAvailable", false);

        if (isResumeAvailable) {
            playBtn.setVisibility(View.GONE);
            newBtnBegin.setVisibility(View.VISIBLE);
            resumeBtn.setVisibility(View.VISIBLE);
        }


        // Shown when a game has ended so the user can deal a fresh game directly; pressing it
        // hides it and calls startNewGame.
        newGameBtn = new ImageButton(this);
        newGameBtn.setImageResource(R.drawable.newgame);
        newGameBtn.setBackgroundColor(0x00000000);
        gameView.addView(newGameBtn);
        Bitmap newGameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.newgame);
        newGameBtn.setX(GAME_SCREEN_WIDTH / 2 - newGameBitmap.getWidth() / 2 - 10 * fdensity);
        newGameBtn.setY(GAME_SCREEN_HEIGHT / 2 - newGameBitmap.getHeight() / 2 - 26 * fdensity);
        newGameBtn.setVisibility(View.INVISIBLE);
        newGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
                startNewGame();
            }
        });


        // The ready button ends the arranging phase: it is visible only then, and in
        // GS_CARD_ORDERING it fixes the user's groups from downCards' current order, drops the
        // undo snapshot, starts the first set and shows the auto-take toggle.
        okBtn = new ImageButton(this);
        okBtn.setImageResource(R.drawable.ready_online);
        okBtn.setBackgroundColor(0x00000000);
        gameView.addView(okBtn);
        Bitmap okBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ready_online);
        okBtn.setX(GAME_SCREEN_WIDTH / 2 - okBitmap.getWidth() / 2);
        okBtn.setY(GAME_SCREEN_HEIGHT / 2 - 70 * fdensity);
        okBtn.setVisibility(View.INVISIBLE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GAME_STATE == GS_CARD_ORDERING) {
                    isInterstitialActive = false;
                    // generateGroupSetForUser builds downPlayer.cardGroupSet from the arranged
                    // order; playDownPlayer later plays these groups one per set, so the order the
                    // user leaves here is final for the round.
                    downPlayer.generateGroupSetForUser(downCards);
                    undoCards.clear();
                    undoBtn.setAlpha(0.0f);
                    // nextPlayer was set by initializeRound, so the seat chosen to lead this round
                    // plays first.
                    playNextPlayerCard();
                    okBtn.setVisibility(View.INVISIBLE);
                    sortBtn.setVisibility(View.INVISIBLE);
                    arrangeCardTextView.setVisibility(View.INVISIBLE);
                    ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
                    if (autoDepositBtn.getVisibility() == View.INVISIBLE) {
                        autoDepositBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        scoreBtn = (ImageButton) findViewById(R.id.scoreBtn);
        gridView = (GridView) findViewById(R.id.gridView1);

        // Arrow in the table centre that points toward a trick's winner; showGainerArrow rotates
        // and shows it and moveGainedCardToPlayer hides it.
        gainerArrow = new ImageView(this);
        Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
        gainerArrow.setImageBitmap(arrowBitmap);
        gameView.addView(gainerArrow);
        gainerArrow.setX(GAME_SCREEN_WIDTH / 2 - arrowBitmap.getWidth() / 2);
        gainerArrow.setY(GAME_SCREEN_HEIGHT / 2 - arrowBitmap.getHeight() / 2 - 14 * fdensity);
        gainerArrow.setVisibility(View.INVISIBLE);


        scoreBoard = (RelativeLayout) findViewById(R.id.scoreBoard);
        // Parks the score board below the screen at once, with duration 0.
        scoreBoard.animate().translationY(300 * fdensity + mainViewSize.y).setDuration(0);

        // Closing the score board either ends the game, when any final score has reached
        // GAME_LENGTH, or schedules the next round after the hide animation; scoreTrickClicked
        // repeats this same logic for the result screen path.
        ImageButton scoreTrickBtn = (ImageButton) findViewById(R.id.resultOkBtn);
        scoreTrickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideScoreBoard();
                if (leftPlayer.finalScore >= GAME_LENGTH
                        || downPlayer.finalScore >= GAME_LENGTH
                        || rightPlayer.finalScore >= GAME_LENGTH
                        || topPlayer.finalScore >= GAME_LENGTH) {
                    // A finished game must not be offered for resume, so the saved flag is cleared
                    // here.
                    SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = mPrefs.edit();
                    prefsEditor.putBoolean("isResumeAvailable", false);
                    prefsEditor.commit();

                    SharedPreferences mPrefs1 = getSharedPreferences("enter", MODE_PRIVATE);
                    boolean isRated = mPrefs1.getBoolean("isRated", false);
                    Log.d(TAG,"isRated:"+isRated);
                    // The rating screen is offered 400 ms later, only for a user who has not
                    // agreed to rate and only while the finished round's results are still
                    // showing.
                    if(isRated==false && GAME_STATE == GS_RESULT_SHOWING){
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                rateUsBtnClicked(null);
                            }
                        }, 400);
                    }
                    newGameBtn.setVisibility(View.VISIBLE);
                    GAME_STATE = GS_WAITING_FOR_START;
                } else {
                    if (GAME_STATE == GS_RESULT_SHOWING) {
                        GAME_STATE = GS_WAITING_FOR_NEW_ROUND;
                        globalHandler1.removeCallbacksAndMessages(null);
                        // roundNo is advanced inside the delayed step, after the board has slid
                        // away; if a deal has already started meanwhile, a second round is not
                        // started.
                        globalHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                roundNo++;
                                if (GAME_STATE != GS_CARD_DISTRIBUTING) {
                                    startNewRound();
                                }
                            }
                        }, SCORE_SHOW_ANIMATION_TIME + 20);
                    }
                }
            }
        });

        leftPlayer.playerNo = LEFT_PLAYER;
        downPlayer.playerNo = DOWN_PLAYER;
        rightPlayer.playerNo = RIGHT_PLAYER;
        topPlayer.playerNo = TOP_PLAYER;

        // Sounds load first, then statistics and settings; getSettingValue also paints the theme
        // and the auto-take icon.
        SoundPlayer.initSounds(this);
        getStatisticsValue();
        getSettingValue();

    }


    /**
     * Reads sound, vibrate, auto-take and theme from the shared enter preferences, defaulting to
     * sound and vibrate on, auto-take off and theme 0, then paints the settings controls.
     */
    void getSettingValue() {
        SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
        isSoundOn = mPrefs.getBoolean("isSoundOn", true);
        isVibrateOn = mPrefs.getBoolean("isVibrateOn", true);
        isAutoCardTakingOn = mPrefs.getBoolean("isAutoCardTakingOn", false);
        currentThemeNo = mPrefs.getInt("currentThemeNo", 0);
        setSettingsUI();

    }


    /**
     * Paints the theme and auto-take controls from the loaded settings. The themeChangeBtn view is
     * hidden and the variable is re-pointed at vibrateBtn, so the theme icon is drawn on
     * vibrateBtn, whose click forwards to themeChangeBtnClicked; the icon shown is the other
     * theme's button image.
     */
    void setSettingsUI() {
        ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

        themeChangeBtn.setVisibility(View.INVISIBLE);
        themeChangeBtn = (ImageButton) findViewById(R.id.vibrateBtn);
        themeChangeBtn.setVisibility(View.VISIBLE);

        RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);

        if (currentThemeNo == THEME_COLOR) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imageViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
        } else if (currentThemeNo == THEME_BLACK) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imageViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
        }
        ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);

        if (!isAutoCardTakingOn) {
            autoDepositBtn.setImageResource(R.drawable.auto_off);
        } else {
            autoDepositBtn.setImageResource(R.drawable.auto_on);
        }
    }

    /**
     * Toggles automatic trick taking; switching it on while a trick waits for a tap sweeps that
     * trick at once. The choice is stored in the enter preferences, and taps are ignored while the
     * score board is visible.
     */
    public void autoDepositBtnClicked(View view) {

        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }

        ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);

        if (isAutoCardTakingOn == true) {
            isAutoCardTakingOn = false;
            autoDepositBtn.setImageResource(R.drawable.auto_off);
        } else {
            isAutoCardTakingOn = true;
            autoDepositBtn.setImageResource(R.drawable.auto_on);
            if (GAME_STATE == GS_WAITING_FOR_TAKING_CARD) {
                moveGainedCardToPlayer();
            }
        }
        SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
        prefsEditor.commit();
    }

    /**
     * Gives the computer seats random play types: one seat drawn from left, top and right becomes
     * DEFENSIVE, and a second independent draw becomes NORMAL only if it lands on a different
     * seat, so in one case out of three only the DEFENSIVE change is made.
     */
    void setPlayerType() {
        Random random = new Random();
        int rand = random.nextInt(3);

        if (rand == 0) {
            leftPlayer.playerType = leftPlayer.DEFENSIVE;
        } else if (rand == 1) {
            topPlayer.playerType = topPlayer.DEFENSIVE;
        } else if (rand == 2) {
            rightPlayer.playerType = rightPlayer.DEFENSIVE;
        }

        int rand1 = random.nextInt(3);
        if (rand != rand1) {
            if (rand1 == 0) {
                leftPlayer.playerType = leftPlayer.NORMAL;
            } else if (rand1 == 1) {
                topPlayer.playerType = topPlayer.NORMAL;
            } else if (rand1 == 2) {
                rightPlayer.playerType = rightPlayer.NORMAL;
            }
        }

    }

    /**
     * Loads statistics from two stores: the overall and per-level counts from this activity's
     * private preferences, and the all-game totals from the shared enter preferences.
     */
    void getStatisticsValue() {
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
    }

    /**
     * Writes the same counters back to the same two stores; commit writes synchronously, so the
     * values are stored when this returns.
     */
    void setStatisticsValue() {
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
    }


    /**
     * Starts a brand-new game from the start screen: clears any saved game, swaps the start
     * buttons for game controls, picks the difficulty from past results, shows every card and
     * deals round 0 after 50 ms.
     */
    void playBtnClicked() {

        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isResumeAvailable", false);
        prefsEditor.commit();

        uiResetAfterPlayBtnClicked();
        updateGameLevel();
        int index = 0;
        for (index = 0; index < AllCards.size(); index++) {
            Card card = AllCards.get(index);
            card.setVisibility(View.VISIBLE);
        }

        roundNo = 0;
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlay();
            }
        }, 50);
    }


    /**
     * Restores a saved game and rebuilds the table for the saved phase: hands are laid out with
     * zero duration, the groups already played in the current set are put back on the table, and
     * play continues from the seat after the saved one.
     */
    void resumeBtnClicked() {

        getValuesFromSharedPreferences();
        uiResetAfterResumeBtnClicked();
        System.out.println("Debug1000 GAME_STATE:" + GAME_STATE +" "+nextPlayer);
        // A save made during dealing (GS_CARD_DISTRIBUTING) resumes as arranging with
        // the dealt hands.
        if (GAME_STATE == GS_CARD_DISTRIBUTING || GAME_STATE == GS_CARD_ORDERING) {
            rearrangeCardPosition(DOWN_PLAYER, 0);
            rearrangeCardPosition(LEFT_PLAYER, 0);
            rearrangeCardPosition(TOP_PLAYER, 0);
            rearrangeCardPosition(RIGHT_PLAYER, 0);

            GAME_STATE = GS_CARD_ORDERING;
            okBtn.setVisibility(View.VISIBLE);
            sortBtn.setVisibility(View.VISIBLE);

        }

        // In a playing state the saved seat's group and the groups of the seats that played before
        // it in this set are re-laid. noOfPlayerPlayed includes the saved seat, so with turns
        // going left, down, right, top, a count of 3 for the right seat means left and down played
        // first; the following seat is then set and play resumes.
        if (GAME_STATE == GS_LEFT_PLAYING
                || GAME_STATE == GS_DOWN_PLAYING
                || GAME_STATE == GS_RIGHT_PLAYING
                || GAME_STATE == GS_TOP_PLAYING
                || GAME_STATE == GS_WAITING_FOR_USER_PLAYING_CLICKED) {

            ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
            autoDepositBtn.setVisibility(View.VISIBLE);

            rearrangeCardPosition(DOWN_PLAYER, 0);
            rearrangeCardPosition(LEFT_PLAYER, 0);
            rearrangeCardPosition(TOP_PLAYER, 0);
            rearrangeCardPosition(RIGHT_PLAYER, 0);
            if (GAME_STATE == GS_LEFT_PLAYING) {
                moveLeftPlayerCardToMiddle(0);
                if (noOfPlayerPlayed == 4) {
                    moveDownPlayerCardToMiddle(0);
                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 2) {
                    moveTopPlayerCardToMiddle(0);
                }
                // Left has already been laid, so play continues with the seat after it.
                nextPlayer = DOWN_PLAYER;
                playNextPlayerCard();
            } else if (GAME_STATE == GS_DOWN_PLAYING
                    || GAME_STATE==GS_WAITING_FOR_USER_PLAYING_CLICKED) {
                // Waiting for the user counts as the user's turn: the user's group is laid on the
                // table directly instead of after USER_PLAYING_TIME_DELAY.
                if (noOfPlayerPlayed == 4) {
                    moveRightPlayerCardToMiddle(0);
                    moveTopPlayerCardToMiddle(0);
                    moveLeftPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveTopPlayerCardToMiddle(0);
                    moveLeftPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 2) {
                    moveLeftPlayerCardToMiddle(0);
                }
                moveDownPlayerCardToMiddle(0);
                nextPlayer = RIGHT_PLAYER;
                playNextPlayerCard();
            } else if (GAME_STATE == GS_RIGHT_PLAYING) {
                moveRightPlayerCardToMiddle(0);
                if (noOfPlayerPlayed == 4) {
                    moveTopPlayerCardToMiddle(0);
                    moveLeftPlayerCardToMiddle(0);
                    moveDownPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveLeftPlayerCardToMiddle(0);
                    moveDownPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 2) {
                    moveDownPlayerCardToMiddle(0);
                }

                nextPlayer = TOP_PLAYER;
                playNextPlayerCard();

            } else if (GAME_STATE == GS_TOP_PLAYING) {

                moveTopPlayerCardToMiddle(0);
                if (noOfPlayerPlayed == 4) {
                    moveLeftPlayerCardToMiddle(0);
                    moveDownPlayerCardToMiddle(0);
                    moveRightPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 3) {
                    moveDownPlayerCardToMiddle(0);
                    moveRightPlayerCardToMiddle(0);
                } else if (noOfPlayerPlayed == 2) {
                    moveRightPlayerCardToMiddle(0);
                }
                nextPlayer = LEFT_PLAYER;
                playNextPlayerCard();

            }
        } else {

            // All four groups are put back and the arrow is shown again; GAME_STATE stays at
            // GS_WAITING_FOR_TAKING_CARD, which onTouchEvent and autoDepositBtnClicked act on.
            if (GAME_STATE == GS_WAITING_FOR_TAKING_CARD) {
                rearrangeCardPosition(DOWN_PLAYER, 0);
                rearrangeCardPosition(LEFT_PLAYER, 0);
                rearrangeCardPosition(TOP_PLAYER, 0);
                rearrangeCardPosition(RIGHT_PLAYER, 0);

                moveLeftPlayerCardToMiddle(0);
                moveDownPlayerCardToMiddle(0);
                moveRightPlayerCardToMiddle(0);
                moveTopPlayerCardToMiddle(0);
                showGainerArrow(currentLeadGainer);
            } else if (GAME_STATE == GS_GAINER_TAKING_CARD) {
                rearrangeCardPosition(DOWN_PLAYER, 0);
                rearrangeCardPosition(LEFT_PLAYER, 0);
                rearrangeCardPosition(TOP_PLAYER, 0);
                rearrangeCardPosition(RIGHT_PLAYER, 0);

                // A take in progress is completed at once by starting the next set. A take already
                // done (no set on the table) left only the leader's play, so its set is not counted twice.
                if (noOfPlayerPlayed < 4) { noOfSetComplete--; nextPlayer = currentLeadGainer; }
                startNewSet();
            } else if (GAME_STATE == GS_RESULT_SHOWING) {
                // The score board is shown instantly, with the totals already filled in by
                // uiResetAfterResumeBtnClicked.
                showScoreBoard(0);

            } else if (GAME_STATE == GS_WAITING_FOR_NEW_ROUND) {
                // The pending round is dealt straight away.
                startNewRound();
            }
        }

        // All cards are made visible last, after uiResetAfterResumeBtnClicked has moved every card
        // off the right edge and the layout calls above have brought the hand and table cards
        // back.
        int index = 0;
        for (index = 0; index < AllCards.size(); index++) {
            Card card = AllCards.get(index);
            card.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Same store-opening path as the RATE result: records isRated in the enter preferences, then
     * opens the store listing, with the web page as fallback.
     */
    void rateConfirmClicked(){
        SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isRated", true);
        prefsEditor.commit();

        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }

    public void centerOkBtnClicked(View view) {
    }

    /**
     * Flips sound on or off, swaps the icon and stores the choice; playSound checks the flag
     * before every sound. Taps are ignored while the score board is visible.
     */
    public void soundBtnClicked(View view) {

        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }
        isSoundOn = !isSoundOn;
        ImageButton button = (ImageButton) findViewById(R.id.soundBtn);

        if (isSoundOn == false) {
            button.setImageResource(R.drawable.sound_off);
        } else {
            button.setImageResource(R.drawable.sound_on);
        }
        SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isSoundOn", isSoundOn);
        prefsEditor.commit();


    }

    /**
     * The vibrate button acts as the theme switch and passes its own view, so that view receives
     * the theme icon.
     */
    public void vibrateBtnClicked(View view) {
        themeChangeBtnClicked(view);
    }

    /**
     * Cycles to the next theme, wrapping from NO_OF_THEME back to THEME_COLOR, repaints the
     * background, the table and the tapped button's icon, and stores the theme number.
     */
    public void themeChangeBtnClicked(View view) {
        ImageButton themeChangeBtn = (ImageButton) view;
        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }
        currentThemeNo++;
        if (currentThemeNo == NO_OF_THEME) {
            currentThemeNo = THEME_COLOR;
        }
        RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
        ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);

        if (currentThemeNo == THEME_COLOR) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
            imageViewTable.setBackgroundResource(R.drawable.table1);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
        } else if (currentThemeNo == THEME_BLACK) {
            bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
            imageViewTable.setBackgroundResource(R.drawable.table2);
            themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
        }
        SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt("currentThemeNo", currentThemeNo);
        prefsEditor.commit();

    }


    public void userProfileBtnClicked(View view) {

    }


    /**
     * Opens the score board on demand, but not while it is already visible or an interstitial is
     * up.
     */
    public void scoreBtnClicked(View view) {

        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }

        if (isInterstitialActive) {return;}

        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);

    }

    public void backBtnClicked(View view) {
        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }
        Intent i = new Intent(MainActivity.this, ExitOnlineActivity.class);
        i.putExtra("message", "Are you sure you want to exit ?");
        i.putExtra("requestCode", EXIT);
        startActivityForResult(i, EXIT);
    }

    /**
     * Restores the hand order saved before the first sort since the snapshot was last cleared. It
     * acts only while the hand has as many cards as the snapshot, so an empty snapshot never
     * matches a dealt hand; afterwards the snapshot is dropped and the undo button hidden, so each
     * snapshot can be undone once.
     */
    public void undoBtnClicked(View view) {
        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }
        if (undoCards.size() != downCards.size()) {
            return;
        }
        isCardAutoSorted = false;
        downCards.clear();

        for (int i = 0; i < undoCards.size(); i++) {
            Card card = undoCards.get(i);
            downCards.add(card);
        }
        rearrangeCardPosition(DOWN_PLAYER, CARD_REARRANGE_TIME);
        undoCards.clear();
        undoBtn.setAlpha(0.0f);
    }

    /**
     * Auto-arranges the hand during the arranging phase: the first change saves an undo snapshot,
     * then the hand is sorted and passed to downPlayer.generateSequence with BEGIN before being
     * re-laid; it refuses to run twice in a row.
     */
    public void autoPlayClicked(View view) {
        if (GAME_STATE != GS_CARD_ORDERING) {
            return;
        }

        if (isCardAutoSorted == true) {
            return;
        }
        // Only the first change since the snapshot was cleared records it, so undo returns to the
        // order before that first sort.
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                undoCards.add(card);
            }
            undoBtn.animate().alpha(1).setDuration(UN_BTN_ANIMATION_TIME);
        }

        isCardAutoSorted = true;
        cardShuffler.roundNo = roundNo;
        cardShuffler.sortArrayList(downCards);
        downPlayer.generateSequence(downCards, BEGIN);
        rearrangeCardPosition(DOWN_PLAYER, CARD_REARRANGE_TIME);
    }


    /**
     * Alternates the two sorts on each press: from SORT_NONE or SORT_COLOR it sorts by order, from
     * SORT_ORDER by colour, so successive presses give order, colour, order and so on.
     */
    public void sortClicked(View view) {
        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            return;
        }
        if (GAME_STATE != GS_CARD_ORDERING) {
            return;
        }

        isCardAutoSorted = false;
        if (undoCards.size() == 0) {
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                undoCards.add(card);
            }
            undoBtn.animate().alpha(1).setDuration(UN_BTN_ANIMATION_TIME);
        }

        if (current_sort_type == SORT_NONE || current_sort_type == SORT_COLOR) {
            cardShuffler.sortArrayList(downCards);
            current_sort_type = SORT_ORDER;
            rearrangeCardPosition(DOWN_PLAYER, CARD_REARRANGE_TIME);
        } else if (current_sort_type == SORT_ORDER) {
            cardShuffler.colorsortArrayList(downCards);
            current_sort_type = SORT_COLOR;
            rearrangeCardPosition(DOWN_PLAYER, CARD_REARRANGE_TIME);
        }

    }


    /**
     * Turn engine for one set: with four plays done it moves to comparing, otherwise it starts
     * nextPlayer's play and advances nextPlayer modulo four straight away. Computer seats play
     * after CARD_PLAYING_TIME_GAP and bump noOfPlayerPlayed inside the delayed step, while the
     * user's seat bumps it at once; each move method calls back here when its animation ends,
     * which forms the loop.
     */
    void playNextPlayerCard() {
        System.out.println("Debug1000:playNextPlayerCard:"+nextPlayer);

        if (isNewGameStarted) {
            return;
        }
        if (noOfPlayerPlayed == 4) {
            GAME_STATE = GS_COMPARING;
            compare();
        } else {
            if (nextPlayer == LEFT_PLAYER) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // playedSerial records this seat's position within the set, 1 to 4; the
                        // compareX methods use it to settle equal groups.
                        noOfPlayerPlayed += 1;
                        leftPlayer.playedSerial = noOfPlayerPlayed;
                        playLeftPlayer();
                    }
                }, CARD_PLAYING_TIME_GAP);
            } else if (nextPlayer == DOWN_PLAYER) {
                noOfPlayerPlayed += 1;
                downPlayer.playedSerial = noOfPlayerPlayed;
                playDownPlayer();
            } else if (nextPlayer == RIGHT_PLAYER) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noOfPlayerPlayed += 1;
                        rightPlayer.playedSerial = noOfPlayerPlayed;
                        playRightPlayer();
                    }
                }, CARD_PLAYING_TIME_GAP);


            } else if (nextPlayer == TOP_PLAYER) {

                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noOfPlayerPlayed += 1;
                        topPlayer.playedSerial = noOfPlayerPlayed;
                        playTopPlayer();
                    }
                }, CARD_PLAYING_TIME_GAP);
            }

            // Advanced before the delayed play runs; top (3) wraps to left (0).
            nextPlayer += 1;
            if (nextPlayer == 4) {
                nextPlayer = 0;
            }
        }
    }

    /**
     * Picks the left seat's group for this set, index noOfSetComplete in its cardGroupSet, and
     * animates it to the table; the group comes straight from the list, so no choice is made at
     * play time.
     */
    void playLeftPlayer() {
        if (isNewGameStarted) {
            return;
        }
        GAME_STATE = GS_LEFT_PLAYING;
        if (noOfSetComplete == 0) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            leftPlayedSet = leftPlayer.cardGroupSet.get(3);
        }
        moveLeftPlayerCardToMiddle(CARD_PLAYING_TIME);
    }

    /**
     * Moves the left seat's group to its table spot and, with a non-zero time, plays a sound,
     * re-stacks the rest of the hand and schedules the next turn; resume passes 0 to place the
     * group instantly with none of those side effects. The fourth set holds four cards and the
     * others three, so 3+3+3+4 makes the 13-card hand.
     */
    void moveLeftPlayerCardToMiddle(int playingTime) {
        if (isGameClosed) {return;}
        if (playingTime > 0) {
            playSound(CARD_PLAYING_SOUND);
        }
        // The played cards are recorded in middleCards in play order, using the same three-or-four
        // rule as the layout below.
        if (noOfSetComplete == 3) {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
            middleCards.add(leftPlayedSet.card4);

        } else {
            middleCards.add(leftPlayedSet.card1);
            middleCards.add(leftPlayedSet.card2);
            middleCards.add(leftPlayedSet.card3);
        }

        if (noOfSetComplete == 3) {
            Card tempCard;
            // Four-card groups start further left than three-card ones. With CARD_WIDTH 100,
            // density 2 and width 1920, x starts at 960 - 230 - 74 = 656 and steps 35 px per card
            // to 761.
            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 2.3f - 37 * fdensity;
            float distY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            // Cards overlap, each shifted right by 35 percent of a card width.
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = leftPlayedSet.card1;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            // changeVisibleState flips the card out of the face-down state its hidden stack gave
            // it.
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);


            tempCard = leftPlayedSet.card2;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);


            tempCard = leftPlayedSet.card3;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);


            tempCard = leftPlayedSet.card4;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);
        } else {

            Card tempCard;
            // In the same example three-card groups start at 960 - 200 - 54 = 706, giving 706, 741
            // and 776.
            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 2.0f - 27 * fdensity;
            float distY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = leftPlayedSet.card1;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);


            tempCard = leftPlayedSet.card2;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);


            tempCard = leftPlayedSet.card3;
            setDefaultPivot(tempCard);
            leftCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(playingTime);

            // Only the three-card branch re-stacks the remaining hand, since the hand is empty
            // after the fourth set.
            if (playingTime != 0) {
                rearrangeCardPosition(LEFT_PLAYER, CARD_DISTRIBUTION_TIME);
            }
        }


        // The next turn is posted just after this animation ends; at time 0 nothing is posted
        // because resume drives the turn itself.
        if (playingTime != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {

                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    /**
     * Selects the user's group for this set and, after USER_PLAYING_TIME_DELAY, plays it
     * automatically; the check inside the delayed step skips the play if the phase changed
     * meanwhile.
     */
    void playDownPlayer() {
        if (isNewGameStarted) {
            return;
        }
        GAME_STATE = GS_WAITING_FOR_USER_PLAYING_CLICKED;
        if (noOfSetComplete == 0) {
            downPlayedSet = downPlayer.cardGroupSet.get(0);
        } else if (noOfSetComplete == 1) {
            downPlayedSet = downPlayer.cardGroupSet.get(1);
        } else if (noOfSetComplete == 2) {
            downPlayedSet = downPlayer.cardGroupSet.get(2);
        } else if (noOfSetComplete == 3) {
            downPlayedSet = downPlayer.cardGroupSet.get(3);
        }
        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GAME_STATE != GS_WAITING_FOR_USER_PLAYING_CLICKED) {return;}
                GAME_STATE = GS_DOWN_PLAYING;
                moveDownPlayerCardToMiddle(CARD_PLAYING_TIME);
            }
        }, USER_PLAYING_TIME_DELAY);

    }

    /**
     * Moves the user's group to the table below centre; any card still face down is turned up and
     * rotation is reset to 0, since fanned hand cards may be tilted. As with the other seats, time
     * 0 only places the cards.
     */
    void moveDownPlayerCardToMiddle(int duration) {
        if (isGameClosed) {return;}
        if (duration > 0) {
            playSound(CARD_PLAYING_SOUND);
        }
        if (noOfSetComplete == 3) {
            middleCards.add(downPlayedSet.card1);
            middleCards.add(downPlayedSet.card2);
            middleCards.add(downPlayedSet.card3);
            middleCards.add(downPlayedSet.card4);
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


        if (noOfSetComplete == 3) {
            Card tempCard;
            float downLeftGap = 10 * fdensity;
            // Four-card groups start a tenth of a card width further left than three-card groups.
            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + downLeftGap;
            float distY = GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;
            tempCard = downPlayedSet.card1;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);

            tempCard = downPlayedSet.card2;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            distX += xGap;
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);


            tempCard = downPlayedSet.card3;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            distX += xGap;
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);


            tempCard = downPlayedSet.card4;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            distX += xGap;
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);
        } else {
            Card tempCard;
            float downLeftGap = 10 * fdensity;

            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + downLeftGap;
            float distY = GAME_SCREEN_HEIGHT - DOWN_MIDDLE_Y * fdensity - CARD_HEIGHT + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;
            tempCard = downPlayedSet.card1;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);

            tempCard = downPlayedSet.card2;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            distX += xGap;
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);


            tempCard = downPlayedSet.card3;
            setDefaultPivot(tempCard);
            downCards.remove(tempCard);
            tempCard.bringToFront();
            distX += xGap;
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).rotation(0).setDuration(duration);
            if (duration != 0) {
                // The rest of the user's hand closes up and is centred again for its smaller size.
                rearrangeCardPosition(DOWN_PLAYER, CARD_PLAYING_TIME);
            }
        }


        if (duration != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    /**
     * Right-seat counterpart of playLeftPlayer: same group choice by set number, then the right
     * seat's move.
     */
    void playRightPlayer() {
        if (isNewGameStarted) {
            return;
        }
        GAME_STATE = GS_RIGHT_PLAYING;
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

    /**
     * Mirror of the left move for the right seat, placed right of centre: the group starts 62 dp
     * right of centre for four cards and 48 dp for three, with the same 35 percent overlap.
     */
    void moveRightPlayerCardToMiddle(int duration) {
        if (isGameClosed) {return;}
        if (duration > 0) {
            playSound(CARD_PLAYING_SOUND);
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

            Card tempCard;
            float distX = GAME_SCREEN_WIDTH / 2 + 62 * fdensity;
            float distY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = rightPlayedSet.card1;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = rightPlayedSet.card2;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = rightPlayedSet.card3;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = rightPlayedSet.card4;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);
        } else {

            Card tempCard;
            float distX = GAME_SCREEN_WIDTH / 2 + 48 * fdensity;
            float distY = GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = rightPlayedSet.card1;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = rightPlayedSet.card2;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = rightPlayedSet.card3;
            setDefaultPivot(tempCard);
            rightCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);
            if (duration != 0) {
                rearrangeCardPosition(RIGHT_PLAYER, CARD_DISTRIBUTION_TIME);
            }
        }


        if (duration != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    /**
     * Top-seat counterpart of playLeftPlayer: same group choice by set number, then the top seat's
     * move.
     */
    void playTopPlayer() {
        if (isNewGameStarted) {
            return;
        }
        GAME_STATE = GS_TOP_PLAYING;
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

    /**
     * Mirror of the left move for the top seat, placed above centre with the same overlap and the
     * same zero-time rule.
     */
    void moveTopPlayerCardToMiddle(int duration) {
        if (isGameClosed) {return;}
        if (duration > 0) {
            playSound(CARD_PLAYING_SOUND);

        }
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
            Card tempCard;
            // The top group sits TOP_MIDDLE_Y plus the shared nudge from the top edge, 45 dp in
            // all, with x centred like the user's group.
            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + 10 * fdensity;

            float distY = TOP_MIDDLE_Y * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = topPlayedSet.card1;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);

            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = topPlayedSet.card2;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = topPlayedSet.card3;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = topPlayedSet.card4;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);
        } else {
            Card tempCard;
            float distX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + 10 * fdensity;
            float distY = TOP_MIDDLE_Y * fdensity + MIDDLE_CARD_DOWN_VALUE * fdensity;

            float scaleX = LARGE_SCALE;
            float scaleY = LARGE_SCALE;
            float xGap = CARD_WIDTH * 0.35f;

            tempCard = topPlayedSet.card1;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            tempCard.bringToFront();
            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = topPlayedSet.card2;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);


            tempCard = topPlayedSet.card3;
            setDefaultPivot(tempCard);
            topCards.remove(tempCard);
            tempCard.changeVisibleState();
            tempCard.bringToFront();
            distX += xGap;

            tempCard.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
            tempCard.animate().scaleX(scaleX).scaleY(scaleY)
                    .translationX(distX).translationY(distY).alpha(1.0f).setDuration(duration);
            if (duration != 0) {
                rearrangeCardPosition(TOP_PLAYER, CARD_DISTRIBUTION_TIME);
            }
        }


        if (duration != 0) {
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNextPlayerCard();
                }
            }, CARD_PLAYING_TIME + 20);
        }
    }

    /**
     * Scores a finished set: getOwner picks the winning seat, the arrow turns toward it, and that
     * seat becomes nextPlayer so it leads the next set. The points of all twelve or sixteen cards
     * go to its roundScore; initAllCards gives five 10-point and eight 5-point cards per block of
     * 13, so a full round is worth 4 x 90 = 360 points.
     */
    void compare() {
        int gainer = getOwner();
        showGainerArrow(gainer);
        nextPlayer = gainer;

        // Example: a three-card set holding two 10-point cards scores 2 x 10 + 10 x 5 = 70.
        int leadPoint = 0;

        leadPoint += leftPlayedSet.card1.pointValue;
        leadPoint += leftPlayedSet.card2.pointValue;
        leadPoint += leftPlayedSet.card3.pointValue;

        leadPoint += downPlayedSet.card1.pointValue;
        leadPoint += downPlayedSet.card2.pointValue;
        leadPoint += downPlayedSet.card3.pointValue;

        leadPoint += rightPlayedSet.card1.pointValue;
        leadPoint += rightPlayedSet.card2.pointValue;
        leadPoint += rightPlayedSet.card3.pointValue;

        leadPoint += topPlayedSet.card1.pointValue;
        leadPoint += topPlayedSet.card2.pointValue;
        leadPoint += topPlayedSet.card3.pointValue;


        if (noOfSetComplete == 3) {
            leadPoint += leftPlayedSet.card4.pointValue;
            leadPoint += downPlayedSet.card4.pointValue;
            leadPoint += rightPlayedSet.card4.pointValue;
            leadPoint += topPlayedSet.card4.pointValue;

        }

        if (gainer == LEFT_PLAYER) {
            leftPlayer.roundScore += leadPoint;
        } else if (gainer == DOWN_PLAYER) {
            downPlayer.roundScore += leadPoint;
        } else if (gainer == RIGHT_PLAYER) {
            rightPlayer.roundScore += leadPoint;
        } else {
            topPlayer.roundScore += leadPoint;
        }


        // The scored cards go back into the pool now, ready for the next shuffle, while their
        // views stay on the table until the sweep; the size check keeps the pool from growing past
        // 52.
        if (AllCards.size() < 52) {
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
        middleCards.clear();

        // With auto-take the sweep is scheduled after CARD_TAKING_DELAY_TIME; otherwise the game
        // waits for a finger lift handled in onTouchEvent.
        if (isAutoCardTakingOn) {
            GAME_STATE = GS_GAINER_TAKING_CARD;
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moveGainedCardToPlayer();
                }
            }, CARD_TAKING_DELAY_TIME);
        } else {
            GAME_STATE = GS_WAITING_FOR_TAKING_CARD;
        }

        // Stored after the branch; the sweep reads it later, from the delayed step or after a tap.
        currentLeadGainer = gainer;
    }

    /**
     * Points the centre arrow at the winner by rotation (0 left, -90 user, 180 right, 90 top) and
     * raises that seat's remaining hand cards above the other views.
     */
    void showGainerArrow(int gainer) {


        if (gainer == LEFT_PLAYER) {
            gainerArrow.setRotation(0);
            for (int i = 0; i < leftCards.size(); i++) {
                Card card = leftCards.get(i);
                card.bringToFront();
            }
        } else if (gainer == DOWN_PLAYER) {
            gainerArrow.setRotation(-90);
            for (int i = 0; i < downCards.size(); i++) {
                Card card = downCards.get(i);
                card.bringToFront();
            }
        } else if (gainer == RIGHT_PLAYER) {
            gainerArrow.setRotation(180);
            for (int i = 0; i < rightCards.size(); i++) {
                Card card = rightCards.get(i);
                card.bringToFront();
            }
        } else {
            gainerArrow.setRotation(90);
            for (int i = 0; i < topCards.size(); i++) {
                Card card = topCards.get(i);
                card.bringToFront();
            }

        }
        gainerArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Closes a set: after the fourth the round is scored, otherwise the play counter resets and
     * the winner, already stored in nextPlayer by compare, leads the next set.
     */
    void startNewSet() {
        noOfSetComplete += 1;
        if (noOfSetComplete == 4) {
            updateScoreBoardAndShow();
        } else {
            noOfPlayerPlayed = 0;
            playNextPlayerCard();
        }
    }


    /**
     * Writes 00 into the four total fields and rebinds the grid to result, which is empty when
     * this runs from variableRestBeforeNewGame.
     */
    void resetScoreBoardBeforeNewGameStart() {
        TextView scoreTextView = (TextView) findViewById(R.id.leftTotal);
        scoreTextView.setText("00");
        scoreTextView = (TextView) findViewById(R.id.userTotal);
        scoreTextView.setText("00");
        scoreTextView = (TextView) findViewById(R.id.rightTotal);
        scoreTextView.setText("00");
        scoreTextView = (TextView) findViewById(R.id.topTotal);
        scoreTextView.setText("00");

        adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
        gridView.setAdapter(adapter);
        gridView.smoothScrollToPosition(result.size() - 1);
    }

    /**
     * Ends a round: appends the four round scores, adds them to the final totals, shows the totals
     * and the user's standing, and slides the board in. A game-over alert follows if any total
     * reached GAME_LENGTH; otherwise an interstitial may be shown.
     */
    void updateScoreBoardAndShow() {


        result.add(String.valueOf(downPlayer.roundScore));
        result.add(String.valueOf(leftPlayer.roundScore));
        result.add(String.valueOf(topPlayer.roundScore));
        result.add(String.valueOf(rightPlayer.roundScore));

        leftPlayer.finalScore += leftPlayer.roundScore;
        downPlayer.finalScore += downPlayer.roundScore;
        rightPlayer.finalScore += rightPlayer.roundScore;
        topPlayer.finalScore += topPlayer.roundScore;

        TextView scoreTextView = (TextView) findViewById(R.id.leftTotal);
        scoreTextView.setText(String.valueOf(leftPlayer.finalScore));

        scoreTextView = (TextView) findViewById(R.id.userTotal);
        scoreTextView.setText(String.valueOf(downPlayer.finalScore));

        scoreTextView = (TextView) findViewById(R.id.rightTotal);
        scoreTextView.setText(String.valueOf(rightPlayer.finalScore));

        scoreTextView = (TextView) findViewById(R.id.topTotal);
        scoreTextView.setText(String.valueOf(topPlayer.finalScore));

        // place counts opponents the user ties or beats, so ties favour the user: with the user on
        // 300 and others on 250, 300 and 400 it is 2, shown as Second Place.
        int place = 0;
        if (downPlayer.finalScore >= leftPlayer.finalScore) {
            place += 1;
        }
        if (downPlayer.finalScore >= rightPlayer.finalScore) {
            place += 1;
        }
        if (downPlayer.finalScore >= topPlayer.finalScore) {
            place += 1;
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
        adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
        gridView.setAdapter(adapter);
        gridView.smoothScrollToPosition(result.size() - 1);

        GAME_STATE = GS_RESULT_SHOWING;
        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);

        // A score of GAME_LENGTH ends the game. This check and the others like it do not follow
        // gameLength.
        if (leftPlayer.finalScore >= GAME_LENGTH
                || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH
                || topPlayer.finalScore >= GAME_LENGTH) {
            globalHandler1.removeCallbacksAndMessages(null);
            // The game-over alert waits for the board animation and recomputes the standing inside
            // the delayed step.
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int place = 0;
                    if (downPlayer.finalScore >= leftPlayer.finalScore) {
                        place += 1;
                    }
                    if (downPlayer.finalScore >= rightPlayer.finalScore) {
                        place += 1;
                    }
                    if (downPlayer.finalScore >= topPlayer.finalScore) {
                        place += 1;
                    }
                    showGameOverAlert(place);
                }
            }, SCORE_SHOW_ANIMATION_TIME + 20);
        }else{
            // Ads are only tried between rounds of a game that is still running.
            showInterstitial();
        }
    }

    /**
     * Runs when the result screen returns, with the same outcome as the board's OK button: a
     * finished game clears the resume flag, may offer rating and shows the new-game button, while
     * an unfinished one deals the next round once the board has moved away.
     */
    void scoreTrickClicked() {

        if (leftPlayer.finalScore >= GAME_LENGTH
                || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH
                || topPlayer.finalScore >= GAME_LENGTH) {
            SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = mPrefs.edit();
            prefsEditor.putBoolean("isResumeAvailable", false);
            prefsEditor.commit();
            SharedPreferences mPrefs1 = getSharedPreferences("enter", MODE_PRIVATE);
            boolean isRated = mPrefs1.getBoolean("isRated", false);
            Log.d(TAG,"isRated:"+isRated);
            if (isRated==false && GAME_STATE == GS_RESULT_SHOWING) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rateUsBtnClicked(null);
                    }
                }, 400);
            }
            newGameBtn.setVisibility(View.VISIBLE);
            GAME_STATE = GS_WAITING_FOR_START;
        } else {
            if (GAME_STATE == GS_RESULT_SHOWING) {
                GAME_STATE = GS_WAITING_FOR_NEW_ROUND;
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        roundNo++;
                        if (GAME_STATE != GS_CARD_DISTRIBUTING) {
                            startNewRound();
                        }
                    }
                }, SCORE_SHOW_ANIMATION_TIME + 20);
            }
        }
    }

    /**
     * Slides the board to 55 dp from the top over the given time, where zero shows it at once.
     */
    void showScoreBoard(int time) {
        if (isGameClosed) {return;}
        if(isInterstitialActive){return;}
        scoreBoard.animate().translationY(55 * fdensity).setDuration(time);
    }


    /**
     * Records a finished game: place 3, the user at least tied with every opponent, counts as a
     * win and any lower place as a loss, each also counted under the current difficulty and sent
     * as a Flurry event. Statistics are saved, then after the board animation the game-over panel
     * slides in and the device vibrates for 500 ms.
     */
    public void showGameOverAlert(int place) {
        if (isGameClosed) {return;}
        FlurryAgent.logEvent("Offline");
        if (place == 3) {
            FlurryAgent.logEvent("Offline: First Place");
        } else if (place == 2) {
            FlurryAgent.logEvent("Offline: Second Place");
        } else if (place == 1) {
            FlurryAgent.logEvent("Offline: Third Place");
        } else {
            FlurryAgent.logEvent("Offline: Forth Place");
        }

        if (place == 3) {
            noOfGamePlayed += 1;
            noOfAllGamePlayed += 1;

            noOfWin += 1;
            noOfAllWin += 1;
            if (gameLevel == GAME_LEVEL_EASY) {
                noOfEasyWin += 1;
                FlurryAgent.logEvent("Offline: Easy Win");
            } else if (gameLevel == GAME_LEVEL_MEDIUM) {
                noOfMediumWin += 1;
                FlurryAgent.logEvent("Offline: Medium Win");
            } else if (gameLevel == GAME_LEVEL_HARD) {
                noOfHardWin += 1;

                FlurryAgent.logEvent("Offline: Hard Win");
            } else if (gameLevel == GAME_LEVEL_VERY_HARD) {
                noOfAdvancedWin += 1;

                FlurryAgent.logEvent("Offline: Advanced Win");
            }
        } else {
            noOfGamePlayed += 1;
            noOfAllGamePlayed += 1;

            noOfLose += 1;
            noOfAllLose += 1;

            if (gameLevel == GAME_LEVEL_EASY) {
                noOfEasyLose += 1;
                FlurryAgent.logEvent("Offline: Easy Lose");
            } else if (gameLevel == GAME_LEVEL_MEDIUM) {
                noOfMediumLose += 1;
                FlurryAgent.logEvent("Offline: Medium Lose");
            } else if (gameLevel == GAME_LEVEL_HARD) {
                noOfHardLose += 1;

                FlurryAgent.logEvent("Offline: Hard Lose");
            } else if (gameLevel == GAME_LEVEL_VERY_HARD) {
                noOfAdvancedLose += 1;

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
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // API 26 and later take a VibrationEffect; older versions use the plain
                    // millisecond overload.
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(500);
                }
            }
        }, SCORE_SHOW_ANIMATION_TIME + 20);

    }


    /**
     * Parks the board below the screen; once the game has ended it also moves the game-over panel
     * to 50 dp from the top.
     */
    void hideScoreBoard() {

        scoreBoard.animate().translationY(300 * fdensity + mainViewSize.y).setDuration(SCORE_SHOW_ANIMATION_TIME);

        if (leftPlayer.finalScore >= GAME_LENGTH
                || downPlayer.finalScore >= GAME_LENGTH
                || rightPlayer.finalScore >= GAME_LENGTH
                || topPlayer.finalScore >= GAME_LENGTH) {
            RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }

    /**
     * Opens the rating screen with request code RATE; the view argument is not read, so the
     * delayed prompts pass null.
     */
    public void rateUsBtnClicked(View view) {
        Log.d(TAG,"rateUsBtnClicked");
        Intent i = new Intent(MainActivity.this, RateActivityNew.class);
        startActivityForResult(i, RATE);
    }



    /**
     * Sweeps the trick to its winner: every table card animates to the winner's seat, fading out
     * for a computer seat and staying opaque as it leaves below the bottom edge for the user. The
     * next set starts CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP = 320 ms later; a
     * computer leader then waits its own 400 ms gap, so its card moves at about 720 ms, just after
     * the 700 ms sweep.
     */
    void moveGainedCardToPlayer() {
        if (isGameClosed) {return;}

        playSound(CARDS_TAKING_SOUND);


        gainerArrow.setVisibility(View.INVISIBLE);
        // The last set ends the round, so the auto-take toggle is hidden until the ready button
        // shows it again.
        if (noOfSetComplete == 3) {

            ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
            if (autoDepositBtn.getVisibility() == View.VISIBLE) {
                autoDepositBtn.setVisibility(View.INVISIBLE);
            }
        }

        // Set before the animation so a further finger lift in onTouchEvent finds the state
        // changed and does nothing.
        GAME_STATE = GS_GAINER_TAKING_CARD;

        float tdx = 0;
        float tdy = 0;
        float alpha = 0;
        if (currentLeadGainer == LEFT_PLAYER) {
            tdx = LEFT_CARD_X;
            tdy = LEFT_CARD_Y;
        } else if (currentLeadGainer == DOWN_PLAYER) {
            tdx = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
            tdy = GAME_SCREEN_HEIGHT + CARD_HEIGHT / 2;
            alpha = 1.0f;
        } else if (currentLeadGainer == RIGHT_PLAYER) {
            tdx = RIGHT_CARD_X;
            tdy = RIGHT_CARD_Y;
        } else {
            tdx = TOP_CARD_X;
            tdy = TOP_CARD_Y;
        }

        Card tempCard;
        tempCard = leftPlayedSet.card1;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = leftPlayedSet.card2;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = leftPlayedSet.card3;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);

        tempCard = downPlayedSet.card1;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = downPlayedSet.card2;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = downPlayedSet.card3;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);

        tempCard = rightPlayedSet.card1;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = rightPlayedSet.card2;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = rightPlayedSet.card3;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);

        tempCard = topPlayedSet.card1;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = topPlayedSet.card2;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        tempCard = topPlayedSet.card3;
        tempCard.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);

        if (noOfSetComplete == 3) {
            leftPlayedSet.card4.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card4.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card4.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card4.animate().translationX(tdx).translationY(tdy).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
        }

        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNewSet();
            }
        }, CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP);

    }

    /**
     * Returns the trick winner by testing left, then the user, then right; a seat wins when its
     * compareX finds it beating every other seat, and top is returned when none of those three
     * does.
     */
    int getOwner() {
        int owner = DOWN_PLAYER;
        if (compareLeft() == 1) {
            owner = LEFT_PLAYER;
        } else if (compareDown() == 1) {
            owner = DOWN_PLAYER;
        } else if (compareRight() == 1) {
            owner = RIGHT_PLAYER;
        } else {
            owner = TOP_PLAYER;

        }
        return owner;
    }


    /**
     * Returns 1 when the left group beats each other group; an equal group beats left only if left
     * played earlier in the set, so among equal groups the one played last wins. Example: left
     * serial 1 and user serial 2 with equal groups gives -1 here.
     */
    int compareLeft() {
        int outCome = -1;
        int otherResult = -1;
        otherResult = compare2Set(leftPlayedSet, downPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && leftPlayer.playedSerial < downPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(leftPlayedSet, rightPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && leftPlayer.playedSerial < rightPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(leftPlayedSet, topPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && leftPlayer.playedSerial < topPlayer.playedSerial)) {
            return outCome;
        }
        outCome = 1;
        return outCome;
    }

    /**
     * Same test for the user's group against left, right and top, with the same later-play rule
     * for equal groups.
     */
    int compareDown() {
        int outCome = -1;
        int otherResult = -1;
        otherResult = compare2Set(downPlayedSet, leftPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && downPlayer.playedSerial < leftPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(downPlayedSet, rightPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && downPlayer.playedSerial < rightPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(downPlayedSet, topPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && downPlayer.playedSerial < topPlayer.playedSerial)) {
            return outCome;
        }
        outCome = 1;
        return outCome;
    }

    /**
     * Same test for the right seat's group against left, the user and top.
     */
    int compareRight() {
        int outCome = -1;
        int otherResult = -1;
        otherResult = compare2Set(rightPlayedSet, leftPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && rightPlayer.playedSerial < leftPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(rightPlayedSet, downPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && rightPlayer.playedSerial < downPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(rightPlayedSet, topPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && rightPlayer.playedSerial < topPlayer.playedSerial)) {
            return outCome;
        }
        outCome = 1;
        return outCome;
    }

    /**
     * Same test for the top seat's group against left, the user and right.
     */
    int compareTop() {
        int outCome = -1;
        int otherResult = -1;
        otherResult = compare2Set(topPlayedSet, leftPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && topPlayer.playedSerial < leftPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(topPlayedSet, downPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && topPlayer.playedSerial < downPlayer.playedSerial)) {
            return outCome;
        }

        otherResult = compare2Set(topPlayedSet, rightPlayedSet);
        if (otherResult < 0 || (otherResult == 0 && topPlayer.playedSerial < rightPlayer.playedSerial)) {
            return outCome;
        }
        outCome = 1;
        return outCome;
    }

    /**
     * Deals the first round from the start screen; unlike startNewRound it does not reset card
     * positions, since the cards are still where initAllCards put them.
     */
    void startPlay() {
        initializeRound();
    }

    /**
     * Replaces the current game: cards in hands or on the table go back to the pool, players and
     * lists are reset and round 0 is dealt; isNewGameStarted is cleared only after startNewRound
     * has posted its step.
     */
    void startNewGame() {


        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putBoolean("isResumeAvailable", false);
        prefsEditor.commit();

        updateGameLevel();
        // The pool is short whenever cards are still held; compare has already returned the cards
        // of scored tricks, so only unscored cards are collected here.
        if (AllCards.size() < 52) {

            while (leftCards.size() > 0) {
                AllCards.add(leftCards.remove(0));
            }
            while (downCards.size() > 0) {
                AllCards.add(downCards.remove(0));
            }
            while (rightCards.size() > 0) {
                AllCards.add(rightCards.remove(0));
            }
            while (topCards.size() > 0) {
                AllCards.add(topCards.remove(0));
            }
            while (middleCards.size() > 0) {
                AllCards.add(middleCards.remove(0));
            }
        }
        variableRestBeforeNewGame();
        startNewRound();
        isNewGameStarted = false;
    }

    /**
     * Resets everything a new game needs: players, hands, table and undo lists, the result
     * history, roundNo, and the start, ready, sort, new-game and auto-take controls; the board is
     * hidden if showing, and every card is made visible.
     */
    void variableRestBeforeNewGame() {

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
        gainerArrow.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.INVISIBLE);

        okBtn.setVisibility(View.INVISIBLE);
        sortBtn.setVisibility(View.INVISIBLE);
        newGameBtn.setVisibility(View.INVISIBLE);

        newBtnBegin.setVisibility(View.INVISIBLE);
        resumeBtn.setVisibility(View.INVISIBLE);
        arrangeCardTextView.setVisibility(View.INVISIBLE);

        ImageButton autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
        autoDepositBtn.setVisibility(View.INVISIBLE);

        if (scoreBoard.getTranslationY() < mainViewSize.y) {
            hideScoreBoard();
        }

        resetScoreBoardBeforeNewGameStart();

        for (int index = 0; index < AllCards.size(); index++) {
            Card card = AllCards.get(index);
            card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches from the start screen to the in-game controls.
     */
    void uiResetAfterPlayBtnClicked() {

        newBtn.setVisibility(View.VISIBLE);
        scoreBtn.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.GONE);

        newBtnBegin.setVisibility(View.GONE);
        resumeBtn.setVisibility(View.GONE);
    }

    /**
     * Prepares the screen for a resumed game: when results were saved it refills totals, standing
     * and the grid, and it moves every card to the right edge so only the cards the resume code
     * lays out again come into view.
     */
    void uiResetAfterResumeBtnClicked() {

        newBtn.setVisibility(View.VISIBLE);
        if (result.size() > 0) {

            int place = 0;
            if (downPlayer.finalScore >= leftPlayer.finalScore) {
                place += 1;
            }
            if (downPlayer.finalScore >= rightPlayer.finalScore) {
                place += 1;
            }
            if (downPlayer.finalScore >= topPlayer.finalScore) {
                place += 1;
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

            scoreBtn.setVisibility(View.VISIBLE);
            TextView scoreTextView = (TextView) findViewById(R.id.leftTotal);
            scoreTextView.setText(String.valueOf(leftPlayer.finalScore));
            scoreTextView = (TextView) findViewById(R.id.userTotal);
            scoreTextView.setText(String.valueOf(downPlayer.finalScore));
            scoreTextView = (TextView) findViewById(R.id.rightTotal);
            scoreTextView.setText(String.valueOf(rightPlayer.finalScore));
            scoreTextView = (TextView) findViewById(R.id.topTotal);
            scoreTextView.setText(String.valueOf(topPlayer.finalScore));

            adapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, result);
            gridView.setAdapter(adapter);
            gridView.smoothScrollToPosition(result.size() - 1);

        }

        playBtn.setVisibility(View.GONE);
        newBtnBegin.setVisibility(View.GONE);
        resumeBtn.setVisibility(View.GONE);

        for (int index = 0; index < AllCards.size(); index++) {
            Card card = AllCards.get(index);
            card.setTranslationX(GAME_SCREEN_WIDTH);
        }
    }

    /**
     * Begins a round from the centre: every pooled card is marked unused, has changeVisibleState
     * called, and returns to the table centre at full size with no rotation and full alpha, then
     * initializeRound deals.
     */
    void startNewRound() {
        current_sort_type = SORT_NONE;
        isCardAutoSorted = false;
        int index = 0;

        for (index = 0; index < AllCards.size(); index++) {
            Card card = AllCards.get(index);
            card.isUsed = false;
            card.changeVisibleState();
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) / 2);
            card.setScaleX(1.0f);
            card.setScaleY(1.0f);
            card.setRotation(0);
            card.setAlpha(1.0f);

        }
        initializeRound();
    }

    /**
     * Deals and prepares a round. The leading seat rotates each round, right first on this
     * activity's first deal, then top, left and the user. Hands are sorted and grouped so
     * controlGameLevel can compare their values; it may swap whole hands, after which the computer
     * hands are regrouped for play, the user's hand is shuffled for manual arranging, and after
     * the deal animation the arranging phase begins.
     */
    void initializeRound() {

        nextPlayer = firstPlayingPlayer;
        firstPlayingPlayer++;
        if (firstPlayingPlayer > 3) {
            firstPlayingPlayer = 0;
        }

        noOfSetComplete = 0;
        noOfPlayerPlayed = 0;


        leftPlayer.resetValueBeforeNewRound();
        downPlayer.resetValueBeforeNewRound();
        rightPlayer.resetValueBeforeNewRound();
        topPlayer.resetValueBeforeNewRound();



        cardShuffler.roundNo = roundNo;
        cardShuffler.shuffleCardsArray(AllCards);
        GAME_STATE = GS_CARD_DISTRIBUTING;
        distributeCards();


        cardShuffler.sortArrayList(downCards);
        downPlayer.generateSequence(downCards, MIDDLE);

        cardShuffler.sortArrayList(topCards);
        topPlayer.generateSequence(topCards, MIDDLE);

        cardShuffler.sortArrayList(leftCards);
        leftPlayer.generateSequence(leftCards, MIDDLE);

        cardShuffler.sortArrayList(rightCards);
        rightPlayer.generateSequence(rightCards, MIDDLE);

        // Runs after every hand is grouped, because the swap rules read each seat's group values
        // and the user's firstSetType.
        controlGameLevel();

        // The user arranges from a random order; the user's groups are built only when the ready
        // button is pressed.
        Collections.shuffle(downCards);


        // Computer hands are grouped again because a swap may have given a seat a different card
        // list.
        cardShuffler.sortArrayList(topCards);
        topPlayer.generateSequence(topCards, MIDDLE);

        cardShuffler.sortArrayList(leftCards);
        leftPlayer.generateSequence(leftCards, MIDDLE);

        cardShuffler.sortArrayList(rightCards);
        rightPlayer.generateSequence(rightCards, MIDDLE);

        rearrangeCardPosition(DOWN_PLAYER, CARD_DISTRIBUTION_TIME);

        rearrangeCardPosition(TOP_PLAYER, CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(LEFT_PLAYER, CARD_DISTRIBUTION_TIME);
        rearrangeCardPosition(RIGHT_PLAYER, CARD_DISTRIBUTION_TIME);


        globalHandler1.removeCallbacksAndMessages(null);
        globalHandler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                GAME_STATE = GS_CARD_ORDERING;
                okBtn.setVisibility(View.VISIBLE);
                sortBtn.setVisibility(View.VISIBLE);
                // The arrange hint appears only until the first game has been completed.
                if (noOfAllGamePlayed < 1) {
                    arrangeCardTextView.setVisibility(View.VISIBLE);
                }
            }
        }, CARD_DISTRIBUTION_TIME + 50);
    }

    /**
     * Chooses difficulty from stored results: under 3 games medium; 3 to 5 games easy if all were
     * lost, hard if all were won, otherwise unchanged; 6 to 12 games hard, easy or medium as wins
     * exceed, trail or equal losses; beyond 12 by win percentage.
     */
    void updateGameLevel() {

        if (noOfGamePlayed < 6) {
            if (noOfGamePlayed >= 3) {
                if (noOfLose == noOfGamePlayed) {
                    gameLevel = GAME_LEVEL_EASY;
                } else if (noOfWin == noOfGamePlayed) {
                    gameLevel = GAME_LEVEL_HARD;
                }
            } else {
                gameLevel = GAME_LEVEL_MEDIUM;
            }
        } else if (noOfGamePlayed >= 6 && noOfGamePlayed <= 12) {
            if (noOfWin > noOfLose) {
                gameLevel = GAME_LEVEL_HARD;
            } else if (noOfWin < noOfLose) {
                gameLevel = GAME_LEVEL_EASY;
            } else {
                gameLevel = GAME_LEVEL_MEDIUM;
            }
        } else {
            // The integer division happens before the float conversion: 7 wins in 13 gives 700 /
            // 13 = 53, hard; 8 wins in 14 gives 57, very hard.
            float winPercent = noOfWin * 100 / noOfGamePlayed;
            if (winPercent >= 55) {
                gameLevel = GAME_LEVEL_VERY_HARD;
            } else if (winPercent >= 40) {
                gameLevel = GAME_LEVEL_HARD;
            } else if (winPercent >= 30) {
                gameLevel = GAME_LEVEL_MEDIUM;
            } else {
                gameLevel = GAME_LEVEL_EASY;
            }

        }
    }

    /**
     * Balances the deal by swapping whole hands between seats according to difficulty, the user's
     * standing, the stage of the game and past results. Standing here uses strict comparisons, so
     * ties count against the user, unlike on the score board.
     */
    void controlGameLevel() {


        int place = 0;
        if (downPlayer.finalScore > leftPlayer.finalScore) {
            place += 1;
        }
        if (downPlayer.finalScore > rightPlayer.finalScore) {
            place += 1;
        }
        if (downPlayer.finalScore > topPlayer.finalScore) {
            place += 1;
        }
        // Stage 0 while every score is under half of gameLength (500), stage 2 while all are under
        // 66 percent (660), and stage 1 once anyone reaches 660.
        int gameStage = 1;
        if (downPlayer.finalScore < gameLength / 2
                && leftPlayer.finalScore < gameLength / 2
                && topPlayer.finalScore < gameLength / 2
                && rightPlayer.finalScore < gameLength / 2) {
            gameStage = 0;
        } else if (downPlayer.finalScore < gameLength * 0.66f
                && leftPlayer.finalScore < gameLength * 0.66f
                && topPlayer.finalScore < gameLength * 0.66f
                && rightPlayer.finalScore < gameLength * 0.66f) {
            gameStage = 2;
        }


        int lowestScore = leftPlayer.finalScore;
        if (lowestScore > downPlayer.finalScore) {
            lowestScore = downPlayer.finalScore;
        }
        if (lowestScore > rightPlayer.finalScore) {
            lowestScore = rightPlayer.finalScore;
        }
        if (lowestScore > topPlayer.finalScore) {
            lowestScore = topPlayer.finalScore;
        }

        int highestScore = leftPlayer.finalScore;
        if (highestScore < downPlayer.finalScore) {
            highestScore = downPlayer.finalScore;
        }
        if (highestScore < rightPlayer.finalScore) {
            highestScore = rightPlayer.finalScore;
        }
        if (highestScore < topPlayer.finalScore) {
            highestScore = topPlayer.finalScore;
        }
        // Minimum gap between highest and lowest total before the lowest seat is handed the
        // strongest hand; the tables below raise it as the game advances and when the user leads
        // outright.
        int balanceDifference = 200;

        if (gameLevel == GAME_LEVEL_EASY) {

            if (gameStage == 0) {
                if (place == 3) {
                    balanceDifference = 270;
                } else {
                    balanceDifference = 220;
                }
            } else if (gameStage == 2) {

                if (place == 3) {
                    balanceDifference = 370;
                } else {
                    balanceDifference = 320;
                }
            } else if (gameStage == 1) {
                if (place == 3) {
                    balanceDifference = 440;
                } else {
                    balanceDifference = 370;
                }
            }
        } else if (gameLevel == GAME_LEVEL_MEDIUM) {

            if (gameStage == 0) {
                if (place == 3) {
                    balanceDifference = 270;
                } else {
                    balanceDifference = 220;
                }
            } else if (gameStage == 2) {
                if (place == 3) {
                    balanceDifference = 370;
                } else {
                    balanceDifference = 270;
                }
            } else if (gameStage == 1) {
                if (place == 3) {
                    balanceDifference = 420;
                } else {
                    balanceDifference = 320;
                }
            }
        } else if (gameLevel == GAME_LEVEL_HARD) {

            if (gameStage == 0) {
                if (place == 3) {
                    balanceDifference = 270;
                } else {
                    balanceDifference = 220;
                }
            } else if (gameStage == 2) {
                if (place == 3) {
                    balanceDifference = 370;
                } else {
                    balanceDifference = 320;
                }
            } else if (gameStage == 1) {
                if (place == 3) {
                    balanceDifference = 490;
                } else {
                    balanceDifference = 420;
                }
            }
        } else if (gameLevel == GAME_LEVEL_VERY_HARD) {

            if (gameStage == 0) {
                if (place == 3) {
                    balanceDifference = 270;
                } else {
                    balanceDifference = 220;
                }
            } else if (gameStage == 2) {
                if (place == 3) {
                    balanceDifference = 320;
                } else {
                    balanceDifference = 320;
                }
            } else if (gameStage == 1) {
                if (place == 3) {
                    balanceDifference = 490;
                } else {
                    balanceDifference = 370;
                }
            }
        }


        // Scales the gap for other game lengths, leaving it unchanged at 1000; for example 420 at
        // length 750 becomes 336.
        if (gameLength == 750) {
            balanceDifference = (int) (balanceDifference * 0.8);

        } else if (gameLength == 1250) {
            balanceDifference = (int) (balanceDifference * 1.1);
        } else if (gameLength == 1500) {
            balanceDifference = (int) (balanceDifference * 1.2);
        }


        if (gameLevel == GAME_LEVEL_EASY) {

            // A firstSetType of 0 on the user's hand moves the user to a better hand: the best one
            // while easy wins do not exceed easy losses, otherwise a random one if it is better.
            if (downPlayer.firstSetType == 0) {

                if (noOfEasyWin <= noOfEasyLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else if (place == 0) {
                if (noOfEasyWin <= noOfEasyLose * 2) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_best_score();
                }
            } else if (place == 1) {
                if (noOfEasyWin <= noOfEasyLose * 2) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_best_score();
                }
            } else if (place == 3) {

                if (highestScore - lowestScore >= balanceDifference) {
                    swap_low_score_and_high_Point();

                }
            } else {

                if (highestScore - lowestScore >= balanceDifference) {
                    swap_low_score_and_high_Point();
                } else {
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
            }
        } else if (gameLevel == GAME_LEVEL_MEDIUM) {

            if (downPlayer.firstSetType == 0) {

                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else if (place == 0) {
                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_best_score();
                }
            } else if (place == 1) {
                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_best_score();
                }
            } else if (place == 3) {

                if (highestScore - lowestScore >= balanceDifference) {
                    swap_low_score_and_high_Point();

                }
            } else {

                if (highestScore - lowestScore >= balanceDifference) {
                    swap_low_score_and_high_Point();
                }
                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            }
        } else if (gameLevel == GAME_LEVEL_HARD) {
            // On a user total of zero: the best hand when losses are at least twice the wins, a
            // random better hand when losses merely match or exceed wins, otherwise only the
            // general rebalance.
            if (downPlayer.finalScore == 0) {
                if (noOfHardWin * 2 <= noOfHardLose) {
                    swap_user_and_best_point();
                } else if (noOfHardWin <= noOfHardLose) {
                    swap_user_and_random();
                } else {
                    if (highestScore - lowestScore >= balanceDifference) {
                        swap_low_score_and_high_Point();
                    }
                }
            } else if (place == 0 && highestScore - lowestScore >= 400) {
                // A user in last place with a spread of 400 or more between totals gets the best
                // hand.
                swap_user_and_best_point();
            } else {

                if (noOfHardWin + noOfHardLose > 3) {

                    if (noOfHardWin * 2 <= noOfHardLose) {
                        if (place == 0) {
                            swap_user_and_best_point();
                        } else if (place < 3) {
                            swap_user_and_random();
                        }

                    } else {
                        if (highestScore - lowestScore >= balanceDifference) {
                            swap_low_score_and_high_Point();
                        }
                    }
                } else {
                    if (highestScore - lowestScore >= balanceDifference) {
                        swap_low_score_and_high_Point();
                    }
                }
            }
        } else if (gameLevel == GAME_LEVEL_VERY_HARD) {
            if (downPlayer.finalScore == 0) {

                if (noOfAdvancedWin * 2 < noOfAdvancedLose) {
                    swap_user_and_best_point();
                } else if (noOfAdvancedWin <= noOfAdvancedLose) {
                    swap_user_and_random();
                } else {
                    if (highestScore - lowestScore >= balanceDifference) {
                        swap_low_score_and_high_Point();
                    }
                }
            } else if (place == 0 && highestScore - lowestScore >= 350) {
                swap_user_and_best_point();
            } else {

                if (noOfAdvancedWin + noOfAdvancedLose > 4) {

                    if (noOfAdvancedWin * 3 <= noOfAdvancedLose) {
                        if (place == 0) {
                            swap_user_and_best_point();
                        } else if (place < 3) {
                            swap_user_and_random();
                        }
                    } else {
                        if (highestScore - lowestScore >= balanceDifference) {
                            swap_low_score_and_high_Point();
                        }
                    }

                } else {
                    if (highestScore - lowestScore >= balanceDifference) {
                        swap_low_score_and_high_Point();
                    }
                }
            }

        }
    }

    /**
     * Gives the user the hand of the opponent with the highest total, but only if that hand's
     * first-three-groups value beats the user's; ties in total favour left, then right, then top,
     * and nothing happens when the user leads outright.
     */
    void swap_user_and_best_score() {

        int downValue = downPlayer.first3GroupSetValue;
        int leftValue = leftPlayer.first3GroupSetValue;
        int topValue = topPlayer.first3GroupSetValue;
        int rightValue = rightPlayer.first3GroupSetValue;
        ArrayList<Card> temp;
        if (leftPlayer.finalScore >= downPlayer.finalScore
                && leftPlayer.finalScore >= rightPlayer.finalScore
                && leftPlayer.finalScore >= topPlayer.finalScore) {
            if (downValue < leftValue) {
                temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (rightPlayer.finalScore >= downPlayer.finalScore
                && rightPlayer.finalScore >= leftPlayer.finalScore
                && rightPlayer.finalScore >= topPlayer.finalScore) {
            if (downValue < rightValue) {
                temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (topPlayer.finalScore >= downPlayer.finalScore
                && topPlayer.finalScore >= leftPlayer.finalScore
                && topPlayer.finalScore >= rightPlayer.finalScore) {
            if (downValue < topValue) {
                temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Gives the user the hand with the highest first-three-groups value; ties go to left, then
     * right, then top, even at equal value to the user, and nothing changes when the user's value
     * is strictly highest. Only list references are exchanged, so the Player objects keep their
     * earlier group data until regrouped.
     */
    void swap_user_and_best_point() {
        int downValue = downPlayer.first3GroupSetValue;
        int leftValue = leftPlayer.first3GroupSetValue;
        int topValue = topPlayer.first3GroupSetValue;
        int rightValue = rightPlayer.first3GroupSetValue;

        System.out.println("DebugNEW: cardGroupSetValue:" + downValue + " " + leftValue + " " + topValue + " " + rightValue);

        ArrayList<Card> temp;
        if (leftValue >= downValue && leftValue >= rightValue
                && leftValue >= topValue) {
            temp = downCards;
            downCards = leftCards;
            leftCards = temp;
        } else if (rightValue >= downValue && rightValue >= leftValue
                && rightValue >= topValue) {
            temp = downCards;
            downCards = rightCards;
            rightCards = temp;
        } else if (topValue >= downValue && topValue >= leftValue
                && topValue >= rightValue) {
            temp = downCards;
            downCards = topCards;
            topCards = temp;
        }
    }

    /**
     * Picks one opponent at random, each with chance one in three, and swaps only if that
     * opponent's first-three-groups value is higher than the user's.
     */
    void swap_user_and_random() {

        Random random = new Random();
        int rand = random.nextInt(3);

        int downValue = downPlayer.first3GroupSetValue;
        int leftValue = leftPlayer.first3GroupSetValue;
        int topValue = topPlayer.first3GroupSetValue;
        int rightValue = rightPlayer.first3GroupSetValue;
        ArrayList<Card> temp;

        if (rand == 0) {
            if (downValue < leftValue) {
                temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (rand == 1) {
            if (downValue < rightValue) {
                temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (rand == 2) {
            if (downValue < topValue) {
                temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Gives the seat with the lowest total the strongest hand, measured by first-three-groups
     * value on easy and by whole-hand value otherwise. The lowest seat is looked for in the order
     * user, right, left, top; its hand is swapped with the strongest holder among the other three,
     * and nothing happens when its own hand is strictly strongest.
     */
    void swap_low_score_and_high_Point() {
        int downValue = 0, leftValue = 0, topValue = 0, rightValue = 0;
        if (gameLevel == GAME_LEVEL_EASY) {
            downValue = downPlayer.first3GroupSetValue;
            leftValue = leftPlayer.first3GroupSetValue;
            topValue = topPlayer.first3GroupSetValue;
            rightValue = rightPlayer.first3GroupSetValue;
        } else {
            downValue = downPlayer.cardGroupSetValue;
            leftValue = leftPlayer.cardGroupSetValue;
            topValue = topPlayer.cardGroupSetValue;
            rightValue = rightPlayer.cardGroupSetValue;
        }

        ArrayList<Card> temp;

        if (downPlayer.finalScore <= leftPlayer.finalScore
                && downPlayer.finalScore <= rightPlayer.finalScore
                && downPlayer.finalScore <= topPlayer.finalScore) {

            if (leftValue >= downValue && leftValue >= rightValue
                    && leftValue >= topValue) {
                temp = leftCards;
                leftCards = downCards;
                downCards = temp;
            } else if (rightValue >= leftValue && rightValue >= downValue
                    && rightValue >= topValue) {
                temp = rightCards;
                rightCards = downCards;
                downCards = temp;
            } else if (topValue >= leftValue && topValue >= downValue
                    && topValue >= rightValue) {
                temp = topCards;
                topCards = downCards;
                downCards = temp;
            }
        } else if (rightPlayer.finalScore <= leftPlayer.finalScore
                && rightPlayer.finalScore <= downPlayer.finalScore
                && rightPlayer.finalScore <= topPlayer.finalScore) {

            if (leftValue >= downValue && leftValue >= rightValue
                    && leftValue >= topValue) {
                temp = leftCards;
                leftCards = rightCards;
                rightCards = temp;
            } else if (topValue >= leftValue && topValue >= downValue
                    && topValue >= rightValue) {
                temp = topCards;
                topCards = rightCards;
                rightCards = temp;
            } else if (downValue >= leftValue && downValue >= rightValue
                    && downValue >= topValue) {
                temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (leftPlayer.finalScore <= downPlayer.finalScore
                && leftPlayer.finalScore <= rightPlayer.finalScore
                && leftPlayer.finalScore <= topPlayer.finalScore) {

            if (rightValue >= leftValue && rightValue >= downValue
                    && rightValue >= topValue) {
                temp = rightCards;
                rightCards = leftCards;
                leftCards = temp;
            } else if (topValue >= leftValue && topValue >= downValue
                    && topValue >= rightValue) {
                temp = topCards;
                topCards = leftCards;
                leftCards = temp;
            } else if (downValue >= leftValue && downValue >= rightValue
                    && downValue >= topValue) {
                temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (topPlayer.finalScore <= leftPlayer.finalScore
                && topPlayer.finalScore <= downPlayer.finalScore
                && topPlayer.finalScore <= rightPlayer.finalScore) {

            if (leftValue >= downValue && leftValue >= rightValue
                    && leftValue >= topValue) {
                temp = leftCards;
                leftCards = topCards;
                topCards = temp;
            } else if (rightValue >= leftValue && rightValue >= downValue
                    && rightValue >= topValue) {
                temp = rightCards;
                rightCards = topCards;
                topCards = temp;
            } else if (downValue >= leftValue && downValue >= rightValue
                    && downValue >= topValue) {
                temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Deals 13 passes of one card to each seat from the end of the pool; the seat served first
     * rotates with roundNo, so roundNo 5 (5 % 4 = 1) starts with the user. A pass is skipped when
     * fewer than four cards remain, so a full 52-card pool gives each seat 13.
     */
    void distributeCards() {
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        for (int index = 0; index < 13; index++) {
            if (AllCards.size() < 4) {
                continue;
            }
            if (roundNo % 4 == 0) {
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
            } else if (roundNo % 4 == 1) {
                downCards.add(AllCards.remove(AllCards.size() - 1));
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));

            } else if (roundNo % 4 == 2) {
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));

            } else {
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
                rightCards.add(AllCards.remove(AllCards.size() - 1));
            }
        }
    }

    /**
     * Lays out one seat's hand. The user's cards are spaced DOWN_CARD_GAP apart and shifted right
     * by half a gap per missing card, so a short hand stays centred; computer hands shrink into a
     * hidden, transparent stack at their seat anchor.
     */
    void rearrangeCardPosition(int playerPosition, int time) {

        if (playerPosition == DOWN_PLAYER) {
            if (showUserCardRound) {
                int allCardGap = DOWN_CARD_GAP * (13 - downCards.size());
                allCardGap = allCardGap / 2;

                int loopIndex = (13 - downCards.size()) / 2;

                if (time > 0) {
                    // Moves of the user's hand get 240 ms more than requested.
                    time += 240;
                }
                for (int index = 0; index < downCards.size(); index++) {
                    Card card = downCards.get(index);
                    card.setScaleX(1.0f);
                    card.setScaleY(1.0f);
                    int extraIndex = 0;
                    // In the fan, 10 cards give loopIndex 1 and extraIndex skips slot 6, so the
                    // cards use slots 1 to 5 and 7 to 11; 4 cards use slots 4, 5, 7 and 8.
                    if (downCards.size() == 10) {
                        if (index > 4) {
                            extraIndex = 1;
                        }
                    } else if (downCards.size() == 4) {
                        if (index > 1) {
                            extraIndex = 1;
                        }
                    }
                    float extraY = getExtraYOfIndex(index + loopIndex + extraIndex);
                    float angle = getAngleOfIndex(index + loopIndex + extraIndex);

                    if (card.VISIBLE_STATE == BACK) {
                        card.changeVisibleState();
                    }
                    card.bringToFront();

                    float distX = DOWN_CARD_LEFT_RIGHT_GAP + allCardGap + DOWN_CARD_GAP * index;
                    float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                    card.animate().translationX(distX).translationY(distY).rotation(angle).setDuration(time);
                }
            } else {

                // With DOWN_CARD_GAP 87 and 10 cards, the row shifts by 87 x 3 / 2 = 130 px in
                // integer maths.
                int allCardGap = DOWN_CARD_GAP * (13 - downCards.size());
                allCardGap = allCardGap / 2;
                if (time > 0) {
                    time += 240;
                }

                for (int index = 0; index < downCards.size(); index++) {

                    Card card = downCards.get(index);

                    card.setScaleX(1.0f);
                    card.setScaleY(1.0f);

                    if (card.VISIBLE_STATE == BACK) {
                        card.changeVisibleState();
                    }
                    card.bringToFront();

                    float distX = DOWN_CARD_LEFT_RIGHT_GAP + allCardGap + DOWN_CARD_GAP * index;
                    float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + USER_CARD_HIDDEN_PART * fdensity;
                    card.animate().translationX(distX).translationY(distY).setDuration(time);
                }
            }

        } else if (playerPosition == TOP_PLAYER) {
            // Each card's duration is 20 ms longer than the one before, so the stack gathers card
            // by card; with time 0 all cards arrive at once.
            int animationDelay = 20;
            int currentTime = time;
            for (int index = 0; index < topCards.size(); index++) {
                Card card = topCards.get(index);
                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }
                if (time > 0) {
                    currentTime += animationDelay;
                }
                card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(TOP_CARD_X).translationY(TOP_CARD_Y).alpha(0.0f).setDuration(currentTime);
            }
        } else if (playerPosition == LEFT_PLAYER) {
            int animationDelay = 20;
            int currentTime = time;
            for (int index = 0; index < leftCards.size(); index++) {
                Card card = leftCards.get(index);
                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }
                if (time > 0) {
                    currentTime += animationDelay;
                }
                card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(LEFT_CARD_X).translationY(LEFT_CARD_Y).alpha(0.0f).setDuration(currentTime);
            }
        } else if (playerPosition == RIGHT_PLAYER) {
            int animationDelay = 20;
            int currentTime = time;
            for (int index = 0; index < rightCards.size(); index++) {
                Card card = rightCards.get(index);
                if (card.VISIBLE_STATE == FRONT) {
                    card.changeVisibleState();
                }
                if (time > 0) {
                    currentTime += animationDelay;
                }
                card.animate().scaleX(SMALL_SCALE).scaleY(SMALL_SCALE)
                        .translationX(RIGHT_CARD_X).translationY(RIGHT_CARD_Y).alpha(0.0f).setDuration(currentTime);
            }
        }
    }

    /**
     * Creates the 52 card views once, valued 1 to 52: within each block of 13 the last five (9 to
     * 13, 22 to 26, 35 to 39, 48 to 52) are worth 10 points and the rest 5, and sortValue is the
     * rank 0 to 12 within the block, so value 22 gives sortValue 8 and 10 points. Cards start face
     * down, hidden and stacked at the centre.
     */
    void initAllCards() {
        int i;
        for (i = 0; i < 52; i++) {
            int cardValue = i + 1;
            int cardPoint = 5;
            if (cardValue <= 13 && cardValue >= 9) {
                cardPoint = 10;
            } else if (cardValue <= 26 && cardValue >= 22) {
                cardPoint = 10;
            } else if (cardValue <= 39 && cardValue >= 35) {
                cardPoint = 10;
            } else if (cardValue <= 52 && cardValue >= 48) {
                cardPoint = 10;
            }

            int sortValue = (cardValue - 1) % 13;

            Card card = new Card(this);

            // Pivot at the bottom centre, so scaling and fan rotation turn around the card's base.
            card.setPivotX(CARD_WIDTH / 2);
            card.setPivotY(CARD_HEIGHT);
            card.setValues(cardValue, cardPoint, sortValue, BACK, 53);


            gameView.addView(card);
            card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) / 2);
            AllCards.add(card);
            card.setVisibility(View.INVISIBLE);
        }
        for (i = 0; i < AllCards.size(); i++) {
            Card card = AllCards.get(i);
            AllCardsRef.add(card);
        }
    }

    /**
     * Computes card size and the pixel layout. In the phone branch card size is the c1 bitmap's
     * pixel size; the user row then uses a 20 dp margin on screens up to 640 dp wide and a centred
     * 600 dp band on wider ones, and DOWN_CARD_GAP spreads 13 cards across it.
     */
    void initializeVariable() {

        boolean isTablet = isTablet(this);
        if (isTablet) {
            CARD_WIDTH = (int) (93 * fdensity);
            CARD_HEIGHT = (int) (125 * fdensity);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
            CARD_WIDTH = bitmap.getWidth();
            CARD_HEIGHT = bitmap.getHeight();
        }

        getNewUIReference();

        initGameValue();

        LEFT_CARD_X = (int) (75 * fdensity - CARD_WIDTH / 2);
        LEFT_CARD_Y = (int) ((GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2) - 45 * fdensity);

        RIGHT_CARD_X = (int) (GAME_SCREEN_WIDTH - 40 * fdensity - CARD_WIDTH);
        RIGHT_CARD_Y = (int) ((GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2) - 45 * fdensity);

        TOP_CARD_X = (GAME_SCREEN_WIDTH / 2) - (CARD_WIDTH / 2);
        TOP_CARD_Y = (int) (35 * fdensity - CARD_HEIGHT / 2);

        DOWN_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH) / 9;

        Log.d(TAG,"GAME_SCREEN_WIDTH:"+GAME_SCREEN_WIDTH);
        if (GAME_SCREEN_WIDTH > 640 * fdensity) {
            DOWN_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH - (int) (600 * fdensity)) / 2;
        } else {
            DOWN_CARD_LEFT_RIGHT_GAP = (int) (20 * fdensity);
        }

        // The first card starts at one margin and the thirteenth ends at the other: width 1920 at
        // density 2 gives margin 360, and with CARD_WIDTH 150 the gap is (1920 - 150 - 720) / 12 =
        // 87 in integer maths.
        DOWN_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - 2 * DOWN_CARD_LEFT_RIGHT_GAP) / 12;

        if (GAME_SCREEN_WIDTH > (CARD_WIDTH * 13 + 2 * DOWN_CARD_LEFT_RIGHT_GAP)) {
            UPPER_CARD_LEFT_RIGHT_GAP = CARD_WIDTH;
            UPPER_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH * 13) / 2;
            LEFT_AND_RIGHT_CARD_UP_GAP = (GAME_SCREEN_WIDTH) / 9;

            LEFT_AND_RIGHT_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - 2 * DOWN_CARD_LEFT_RIGHT_GAP) / 12;
        } else {
            UPPER_CARD_LEFT_RIGHT_GAP = (GAME_SCREEN_WIDTH) / 9;
            UPPER_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - 2 * UPPER_CARD_LEFT_RIGHT_GAP) / 12;

            LEFT_AND_RIGHT_CARD_UP_GAP = CARD_HEIGHT / 3;

            LEFT_AND_RIGHT_CARD_GAP = (GAME_SCREEN_HEIGHT - CARD_HEIGHT - CARD_WIDTH / 2 - 2 * LEFT_AND_RIGHT_CARD_UP_GAP) / 12;
        }

        int centerX = GAME_SCREEN_WIDTH / 2;
        int centerY = GAME_SCREEN_HEIGHT / 2;


        // With a banner, when half the width is under 400 dp, the top seat's picture, name and
        // card anchor move right by that shortfall.
        if ((mainViewSize.x / fdensity) > 580 && isOfflineBannerOn)
            if (GAME_SCREEN_WIDTH / 2 < fdensity * 400) {
                float extraWidth = fdensity * 400 - GAME_SCREEN_WIDTH / 2;
                ImageView topPlayer = (ImageView) findViewById(R.id.topPlayerImage);
                topPlayer.setTranslationX(extraWidth);
                TextView textView = (TextView) findViewById(R.id.topPlayerName);
                textView.setTranslationX(75 * fdensity + extraWidth);
                extraWidth = extraWidth + 5 * fdensity;
                TOP_CARD_X += (int) extraWidth;
            }

    }

    void getNewUIReference() {

    }

    void initGameValue() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean isTablet(Context context) {
        return false;
    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Every stop saves the game so it can be resumed from the start screen.
     */
    protected void onStop() {
        super.onStop();
        saveValuesToSharedPreferences();
        System.out.println("Debug1000 onStop");
    }
    protected void onPause() {
        super.onPause();
    }
    protected void onResume() {
        super.onResume();
    }
    /**
     * Flags the game closed and drops pending steps so nothing scheduled runs on the torn-down
     * screen.
     */
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Debug1000 onDestroy");
        isGameClosed = true;
        globalHandler1.removeCallbacksAndMessages(null);
    }

    /**
     * Becomes true the first time an interstitial is actually shown; from then on shouldShowAd
     * throttles.
     */
    boolean isFirstAdLoaded = false;

    /**
     * Starts a load if no ad is ready, then decides whether this turn may show one. Example: after
     * the first ad, adShowingCount goes 2, 3, 4, 5, 6 on successive calls, so the second and fifth
     * calls allow an ad.
     */
    boolean shouldShowAd() {
        if (!mInterstitialAd.isLoaded()) {
            requestNewInterstitial();
        }
        // Before the first ad has been shown always allow it, then only every third time
        boolean showAd = true;
        if (isFirstAdLoaded) {
            adShowingCount++;
            if (adShowingCount % 3 != 0) {
                showAd = false;
            }
        }
        return showAd;
    }


    /**
     * Plays the given sound id unless sound is switched off.
     */
    public void playSound(int soundId) {
        if (isSoundOn == false) { return;}
        SoundPlayer.playSound(this, soundId);
    }



    /**
     * Handles touches on the whole screen. While a trick waits for a manual take, any finger lift
     * starts the sweep after CARD_PLAYING_TIME_GAP. Only during arranging can cards be dragged: a
     * down on the bottom band picks a card, moves drag it and reorder the hand live, and the lift
     * re-lays the row; every event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (GAME_STATE == GS_WAITING_FOR_TAKING_CARD) {
            if (isAutoCardTakingOn == false) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    GAME_STATE = GS_GAINER_TAKING_CARD;
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moveGainedCardToPlayer();
                        }
                    }, CARD_PLAYING_TIME_GAP);
                }
            }
        }

        if (GAME_STATE != GS_CARD_ORDERING) {
            return true;
        }
        // In the fan each card's hit box is shifted by its slot's extra X value.
        if (showUserCardRound == true) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int touchedX = (int) event.getX();
                int touchedY = (int) event.getY();
                int extraXValue = 0;
                for (int i = 0; i < downCards.size(); i++) {
                    int overLapValue = CARD_WIDTH - DOWN_CARD_GAP;
                    if (i == downCards.size() - 1) {
                        overLapValue = 0;
                    }
                    extraXValue = (int) getExtraTouchX(i);
                    if (touchedY >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                        Card card = downCards.get(i);
                        if (touchedX > card.getX() + extraXValue
                                && touchedX < (card.getX() + extraXValue + CARD_WIDTH - overLapValue)) {
                            touchedUserCard = card;
                            touchedCardTdx = touchedUserCard.getTranslationX() - touchedX;
                            touchedCardTdy = touchedUserCard.getTranslationY() - touchedY;
                        }
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float touchedX = event.getX();
                float touchedY = event.getY();
                if (touchedUserCard != null) {
                    touchedUserCard.bringToFront();
                    touchedUserCard.setTranslationX(touchedCardTdx + touchedX);
                    touchedUserCard.setTranslationY(touchedCardTdy + touchedY);
                    updateUserTouchedCardIndex(touchedUserCard);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchedUserCard != null) {
                    touchedUserCard = null;
                    rearrangeUserCardAfterReorder();
                }
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int touchedX = (int) event.getX();
                int touchedY = (int) event.getY();
                for (int i = 0; i < downCards.size(); i++) {
                    // A card's touchable width is the strip the next card leaves uncovered,
                    // DOWN_CARD_GAP wide, and the last card is touchable across its full width.
                    int overLapValue = CARD_WIDTH - DOWN_CARD_GAP;
                    if (i == downCards.size() - 1) {
                        overLapValue = 0;
                    }

                    if (touchedY >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                        Card card = downCards.get(i);
                        if (touchedX > card.getX()
                                && touchedX < (card.getX() + CARD_WIDTH - overLapValue)) {
                            touchedUserCard = card;
                            touchedUserCard.bringToFront();
                            float y = touchedUserCard.getY();
                            y = y - USER_CARD_HIDDEN_PART * fdensity;
                            // Lifts the chosen card by the hidden strip so it shows as picked up.
                            touchedUserCard.setTranslationY(y);
                            touchedCardTdx = touchedUserCard.getTranslationX() - touchedX;
                            touchedCardTdy = touchedUserCard.getTranslationY() - touchedY;
                            previousTouchX = touchedX;
                            previousTouchY = touchedY;
                        }
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float touchedX = event.getX();
                float touchedY = event.getY();
                if (touchedUserCard != null) {

                    float diffX = Math.abs(previousTouchX - touchedX);
                    float diffY = Math.abs(previousTouchY - touchedY);
                    float diffXY = Math.max(diffX, diffY);
                    // Moves under 2 dp in both directions are ignored, so small jitters of a
                    // resting finger do not reorder the hand.
                    if (diffXY < 2 * fdensity) {
                        return true;
                    }

                    previousTouchX = touchedX;
                    previousTouchY = touchedY;
                    touchedUserCard.setTranslationX(touchedCardTdx + touchedX);
                    touchedUserCard.setTranslationY(touchedCardTdy + touchedY);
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
        return true;
    }

    /**
     * Works out which slot the dragged card's left edge is in and moves it there in downCards.
     * Slot i starts at margin + i x DOWN_CARD_GAP + extra X and matches only in the first half of
     * its gap, slot 0 also catches anything left of that and slot 12 anything right of its start;
     * when nothing matches the card keeps its place.
     */
    void updateUserTouchedCardIndex(Card touchedCard) {


        int index = downCards.indexOf(touchedCard);
        int tempIndex = index;
        for (int i = 0; i < downCards.size(); i++) {
            float extraX = getExtraTouchX(i);
            // Example with margin 360, gap 87 and density 2: slot 3 has extra X of -6 dp, that is
            // -12 px, so it starts at 360 + 261 - 12 = 609 and matches x from 609 up to 652, since
            // 87 / 2 is 43 in integers.
            float xInit = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i + extraX;
            if (i == 0) {
                if (touchedCard.getX() < DOWN_CARD_GAP / 2 + xInit) {
                    tempIndex = 0;
                    break;
                }
            }
            if (i == 12) {
                if (touchedCard.getX() > xInit) {
                    tempIndex = 12;
                    break;
                }
            } else {
                if (touchedCard.getX() > xInit
                        && touchedCard.getX() < DOWN_CARD_GAP / 2 + xInit) {
                    tempIndex = i;
                    break;
                }
            }
        }
        if (tempIndex < 0 || tempIndex > 12) {
            return;
        }
        // A manual move resets the sort cycle, clears the auto-sorted flag and discards the undo
        // snapshot, fading the undo button out.
        if (tempIndex != index) {
            downCards.remove(touchedCard);
            downCards.add(tempIndex, touchedCard);
            current_sort_type = SORT_NONE;
            isCardAutoSorted = false;
            if (undoCards.size() != 0) {
                undoCards.clear();
                undoBtn.animate().alpha(0).setDuration(UN_BTN_ANIMATION_TIME);
            }
            rearrangeUserCardDuringReorder(touchedCard);
        }
    }

    /**
     * Slides every other card to its new slot while the dragged card follows the finger; cards are
     * matched by imageValue. The slot x here has no centring shift, which is zero for a full
     * 13-card hand.
     */
    void rearrangeUserCardDuringReorder(Card touchedCard) {
        if (touchedCard != null) {
            if (showUserCardRound == true) {
                for (int i = 0; i < downCards.size(); i++) {

                    float extraY = getExtraYOfIndex(i);
                    float angle = getAngleOfIndex(i);
                    Card card = downCards.get(i);
                    if (card.imageValue == touchedCard.imageValue) {
                        card.setRotation(angle);
                    } else {
                        float distX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                        float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                        card.animate().translationX(distX).translationY(distY).setDuration(300);
                        card.animate().translationX(distX).translationY(distY).rotation(angle).setDuration(500);
                    }
                }
            } else {
                for (int i = 0; i < downCards.size(); i++) {
                    Card card = downCards.get(i);
                    if (card.imageValue != touchedCard.imageValue) {
                        float distX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                        float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + USER_CARD_HIDDEN_PART * fdensity;
                        card.animate().translationX(distX).translationY(distY).setDuration(200);
                    }
                }
            }
        }
    }

    /**
     * After release every card, the dropped one included, glides to its slot and is raised in
     * order so each card overlaps the one before it.
     */
    void rearrangeUserCardAfterReorder() {


        if (showUserCardRound == true) {
            int allCardGap = DOWN_CARD_GAP * (13 - downCards.size());
            allCardGap = allCardGap / 2;
            for (int index = 0; index < downCards.size(); index++) {
                Card card = downCards.get(index);
                card.bringToFront();
                float extraY = getExtraYOfIndex(index);
                float angle = getAngleOfIndex(index);
                float distX = DOWN_CARD_LEFT_RIGHT_GAP + allCardGap + DOWN_CARD_GAP * index;
                float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                card.animate().translationX(distX).translationY(distY).rotation(angle).setDuration(500);
            }
        } else {
            int allCardGap = DOWN_CARD_GAP * (13 - downCards.size());
            allCardGap = allCardGap / 2;
            for (int index = 0; index < downCards.size(); index++) {
                Card card = downCards.get(index);
                card.bringToFront();
                float distX = DOWN_CARD_LEFT_RIGHT_GAP + allCardGap + DOWN_CARD_GAP * index;
                float distY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + USER_CARD_HIDDEN_PART * fdensity;
                card.animate().translationX(distX).translationY(distY).setDuration(300);
            }
        }

    }

    /**
     * Extra drop for a fan slot: 2.25 dp per step away from the middle slot 6, plus the table
     * value, plus 10 dp. Slot 0 gives 6 x 2.25 + 17 + 10 = 40.5 dp and slot 6 gives 10 dp.
     */
    float getExtraYOfIndex(int index) {
        int loop = 0;
        if (index < 6) {
            loop = 6 - index;
        } else if (index > 6) {
            loop = index - 6;
        }
        float extraY = loop * 2.25f * fdensity + extraYValues[index] * fdensity;
        extraY = extraY + 10 * fdensity;
        return extraY;
    }

    /**
     * Fan tilt of 2.5 degrees per slot away from slot 6: -15 at slot 0, 0 at slot 6 and +15 at
     * slot 12.
     */
    float getAngleOfIndex(int index) {

        float angle = 0;
        if (index < 6) {
            angle = (6 - index) * (-2.5f);
        } else if (index > 6) {
            angle = (index - 6) * (2.5f);
        }
        return angle;
    }

    /**
     * Per-slot hit-test shift in pixels from extraTouchedXValues, valid for indexes 0 to 14.
     */
    float getExtraTouchX(int index) {

        return extraTouchedXValues[index] * fdensity;
    }

    /**
     * Returns the same per-slot drops as extraYValues, in pixels, for slots 0 to 12, and 0 for any
     * other index.
     */
    float getExtraTouchY(int index) {
        float extraY = 0;
        if (index == 0) {
            extraY = 17 * fdensity;
        } else if (index == 1) {
            extraY = 10 * fdensity;
        } else if (index == 2) {
            extraY = 5 * fdensity;
        } else if (index == 3) {
            extraY = 2 * fdensity;
        } else if (index == 4) {
            extraY = 0 * fdensity;
        } else if (index == 5) {
            extraY = -1 * fdensity;
        } else if (index == 6) {
        } else if (index == 7) {
            extraY = -1 * fdensity;
        } else if (index == 8) {
        } else if (index == 9) {
            extraY = 2 * fdensity;
        } else if (index == 10) {
            extraY = 5 * fdensity;
        } else if (index == 11) {
            extraY = 10 * fdensity;
        } else if (index == 12) {
            extraY = 17 * fdensity;
        }

        return extraY;
    }

    void setDefaultPivot(Card card) {

    }

    /**
     * Orders two sets by group value, then the second card's sortValue, then the third card's,
     * with 0 meaning equal on all three. card1 and card4 take no part in the tie-break.
     */
    int compare2Set(CardGroup first, CardGroup second) {
        int outCome = 1;
        if (first.value > second.value) {
            outCome = 1;
        } else if (first.value < second.value) {
            outCome = -1;
        } else {
            if (first.card2.sortValue > second.card2.sortValue) {
                outCome = 1;
            } else if (first.card2.sortValue < second.card2.sortValue) {
                outCome = -1;
            } else {
                if (first.card3.sortValue > second.card3.sortValue) {
                    outCome = 1;
                } else if (first.card3.sortValue < second.card3.sortValue) {
                    outCome = -1;
                } else {
                    // Equal sets return 0, which the compareX methods settle by playedSerial.
                    outCome = 0;
                }
            }
        }
        return outCome;
    }

    /**
     * Saves a game in progress: the four players under their own prefixes, the counters and phase,
     * the score history, and each card list as a size plus one imageValue per index. Nothing is
     * saved before a game starts; entries past a list's size may remain from an earlier save but
     * are never read, because loading stops at the saved size.
     */
    public void saveValuesToSharedPreferences() {
        if(GAME_STATE==GS_WAITING_FOR_START){
            return;
        }
        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        leftPlayer.saveValuesToSharedPreferences("leftPlayer", mPrefs);
        downPlayer.saveValuesToSharedPreferences("downPlayer", mPrefs);
        rightPlayer.saveValuesToSharedPreferences("rightPlayer", mPrefs);
        topPlayer.saveValuesToSharedPreferences("topPlayer", mPrefs);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();

        prefsEditor.putInt("roundNo", roundNo);
        prefsEditor.putInt("gameState", GAME_STATE);
        prefsEditor.putInt("gameLevel", gameLevel);

        prefsEditor.putInt("firstPlayingPlayer", firstPlayingPlayer);
        prefsEditor.putInt("noOfPlayerPlayed", noOfPlayerPlayed);
        prefsEditor.putInt("nextPlayer", nextPlayer);
        prefsEditor.putInt("noOfSetComplete", noOfSetComplete);
        prefsEditor.putInt("currentLeadGainer", currentLeadGainer);
        prefsEditor.putBoolean("isNewGameStarted", isNewGameStarted);
        prefsEditor.putBoolean("isResumeAvailable", true);
        prefsEditor.putInt("resultSize", result.size());

        int index;
        String key;
        String str;
        Card card;

        for (index = 0; index < result.size(); index++) {
            str = result.get(index);
            key = "result" + String.valueOf(index);
            prefsEditor.putString(key, str);
        }

        prefsEditor.putInt("leftCardsSize", leftCards.size());
        for (index = 0; index < leftCards.size(); index++) {
            card = leftCards.get(index);
            key = "leftCard" + String.valueOf(index);
            prefsEditor.putInt(key, card.imageValue);
        }

        prefsEditor.putInt("downCardsSize", downCards.size());
        for (index = 0; index < downCards.size(); index++) {
            card = downCards.get(index);
            key = "downCard" + String.valueOf(index);
            prefsEditor.putInt(key, card.imageValue);
        }

        prefsEditor.putInt("rightCardsSize", rightCards.size());
        for (index = 0; index < rightCards.size(); index++) {
            card = rightCards.get(index);
            key = "rightCard" + String.valueOf(index);
            prefsEditor.putInt(key, card.imageValue);
        }

        prefsEditor.putInt("topCardsSize", topCards.size());
        for (index = 0; index < topCards.size(); index++) {
            card = topCards.get(index);
            key = "topCard" + String.valueOf(index);
            prefsEditor.putInt(key, card.imageValue);
        }

        prefsEditor.putInt("middleCardsSize", middleCards.size());
        for (index = 0; index < middleCards.size(); index++) {
            card = middleCards.get(index);
            key = "middleCard" + String.valueOf(index);
            prefsEditor.putInt(key, card.imageValue);
        }

        prefsEditor.commit();
    }

    /**
     * Reloads what saveValuesToSharedPreferences wrote, only if the resume flag is set. Cards are
     * found at imageValue - 1 in AllCards, which at this point still holds all 52 in creation
     * order, and the restored cards stay in the pool as well as in their lists.
     */
    public void getValuesFromSharedPreferences() {
        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);

        boolean isResumeAvailable = mPrefs.getBoolean("isResumeAvailable", false);

        if (isResumeAvailable) {
            leftPlayer.getValuesFromSharedPreferences("leftPlayer", AllCards, mPrefs);
            downPlayer.getValuesFromSharedPreferences("downPlayer", AllCards, mPrefs);
            rightPlayer.getValuesFromSharedPreferences("rightPlayer", AllCards, mPrefs);
            topPlayer.getValuesFromSharedPreferences("topPlayer", AllCards, mPrefs);

            roundNo = mPrefs.getInt("roundNo", 0);
            GAME_STATE = mPrefs.getInt("gameState", 0);
            gameLevel = mPrefs.getInt("gameLevel", GAME_LEVEL_MEDIUM);

            firstPlayingPlayer = mPrefs.getInt("firstPlayingPlayer", 0);
            noOfPlayerPlayed = mPrefs.getInt("noOfPlayerPlayed", 0);
            noOfSetComplete = mPrefs.getInt("noOfSetComplete", 0);
            currentLeadGainer = mPrefs.getInt("currentLeadGainer", 0);
            nextPlayer = mPrefs.getInt("nextPlayer", 0);

            isNewGameStarted = mPrefs.getBoolean("isNewGameStarted", false);
            int index;
            String key;
            String str;

            int resultArraySize = mPrefs.getInt("resultSize", 0);
            for (index = 0; index < resultArraySize; index++) {
                key = "result" + String.valueOf(index);
                str = mPrefs.getString(key, "0");
                result.add(str);
            }

            int leftCardSize = mPrefs.getInt("leftCardsSize", 0);
            for (index = 0; index < leftCardSize; index++) {
                key = "leftCard" + String.valueOf(index);
                int cardImageValue = mPrefs.getInt(key, 0) - 1;
                leftCards.add(AllCards.get(cardImageValue));
            }

            int downCardSize = mPrefs.getInt("downCardsSize", 0);
            for (index = 0; index < downCardSize; index++) {
                key = "downCard" + String.valueOf(index);
                int cardImageValue = mPrefs.getInt(key, 0) - 1;
                downCards.add(AllCards.get(cardImageValue));
            }

            int rightCardSize = mPrefs.getInt("rightCardsSize", 0);
            for (index = 0; index < rightCardSize; index++) {
                key = "rightCard" + String.valueOf(index);
                int cardImageValue = mPrefs.getInt(key, 0) - 1;
                rightCards.add(AllCards.get(cardImageValue));
            }

            int topCardSize = mPrefs.getInt("topCardsSize", 0);
            for (index = 0; index < topCardSize; index++) {
                key = "topCard" + String.valueOf(index);
                int cardImageValue = mPrefs.getInt(key, 0) - 1;
                topCards.add(AllCards.get(cardImageValue));
            }

            int middleCardSize = mPrefs.getInt("middleCardsSize", 0);
            for (index = 0; index < middleCardSize; index++) {
                key = "middleCard" + String.valueOf(index);
                int cardImageValue = mPrefs.getInt(key, 0) - 1;
                middleCards.add(AllCards.get(cardImageValue));
            }

            // After the fourth set noOfSetComplete is 4, so index 0 is used instead to stay within
            // the four groups that every other lookup uses.
            if (noOfSetComplete < 4) {
                leftPlayedSet = leftPlayer.cardGroupSet.get(noOfSetComplete);
                downPlayedSet = downPlayer.cardGroupSet.get(noOfSetComplete);
                rightPlayedSet = rightPlayer.cardGroupSet.get(noOfSetComplete);
                topPlayedSet = topPlayer.cardGroupSet.get(noOfSetComplete);
            } else {
                leftPlayedSet = leftPlayer.cardGroupSet.get(0);
                downPlayedSet = downPlayer.cardGroupSet.get(0);
                rightPlayedSet = rightPlayer.cardGroupSet.get(0);
                topPlayedSet = topPlayer.cardGroupSet.get(0);
            }

        }
    }
}
