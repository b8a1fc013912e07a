package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity  implements SocketSystemEventHandler {

    //region variable declaration
    Point mainViewSize;
    int GAME_SCREEN_WIDTH;
    int GAME_SCREEN_HEIGHT;
    boolean isPopupActive = false;

    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;
    RelativeLayout mainLayout;
    RelativeLayout onlineContainer;
    RelativeLayout blueToothContainer;
    RelativeLayout privateTableContainer;
    ImageView onlineMagnifier;
    ProgressBar searchProgressBar;
    TextView bluetoothText1;
    TextView bluetoothText2;
    TextView arrangeCardTextView;
    int noOfCoinOnBoard;
    LinearLayout adContainer;
    RelativeLayout upperContainer;
    RelativeLayout tableInfoView;
    ProgressBar leftProgressBar;
    ProgressBar topProgressBar;
    ProgressBar rightProgressBar;
    CountDownTimer mCountDownTimer;
    TextView timerTextView;

    RelativeLayout gameView;
    RelativeLayout scoreBoard;




    int tablePrize;
    ImageView imageViewDealer;
    ImageView imageViewLeftCoin;
    ImageView imageViewRightCoin;
    ImageView imageViewUserCoin;
    ImageView imageViewTopCoin;

    GridView gridView;



    float fdensity;

    InterstitialAd mInterstitialAd;
    boolean isOnlineBannerOn;
    boolean isInterstitialActive;

    TextView nextRoundWaitingText;


    Handler globalHandler1;

    ImageButton centerOkBtn;

    boolean isGameClosed;
    BroadcastReceiver connectionBroadcastReceiver;
    int noArrangedComplete;
    int countdownTimerTimeGap;
    int extraTimeAfterReadyClicked;
    int COUNT_DOWN_LIFE_CIRCLE;
    int playingMode;// 0=for singlePlayer, 1 = for online, 2 = for bluetooth, 3 = private table
    int playerMode;

    boolean isLanMultiPlayer;
    TextView roundCoinText;
    int roundNo;
    int CARD_PLAYING_TIME;
    int CARD_PLAYING_TIME_GAP;
    int ALERT_BLUR_ANIMATION_TIME;

    private ArrayList<Card> downCards;
    private ArrayList<Card> undoCards;

    int GAME_STATE;

    AnimatorSet scaleAnimatorSet;
    ImageButton undoBtn;
    ImageButton sortBtn;
    ImageButton scoreBtn;
    ImageView gainerArrow;


    //endregion

    String getEncryptedInt(int value){
        String s;
        try {
            // Any failure falls back to the plain decimal text, so callers always get a non-null
            // string. The encrypted bytes are turned into a String with the platform default
            // charset.
            byte[] b = HomeActivity.encryptMsg(String.valueOf(value), HomeActivity.generateKey());
            s = new String(b);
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
                            if(playingMode==1 || playingMode == 3) {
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


    boolean isFirstAdLoaded;
    int adShowingCount;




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
                undoBtn.setAlpha(0);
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

                // In online and private-table modes a bot's score counts as 0 here, so it ranks as
                // 0 for the prize. Bots still score normally in single-player and bluetooth games.
                if(playingMode==1 || playingMode == 3) {
                    if (rightPlayer.rtmIsBot) {
                        rightScore = 0;
                    }
                    if (topPlayer.rtmIsBot) {
                        topScore = 0;
                    }
                    if (leftPlayer.rtmIsBot) {
                        leftScore = 0;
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
                // local player. The winner's score is zeroed so the second pass below finds the
                // runner-up.
                if (first == downScore) {
                    winner = 1;
                    downScore = 0;
                } else if (first == rightScore) {
                    rightScore = 0;
                    winner = 2;
                } else if (first == topScore) {
                    topScore = 0;
                    winner = 3;
                } else if (first == leftScore) {
                    leftScore = 0;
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
        if(GAME_STATE==11 && (playingMode==2 || playingMode ==0)){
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
                if(playingMode==1){
                    onlineContainer.setVisibility(View.VISIBLE);
                }
                else if(playingMode==2) {
                    if(playerMode==2){
                        TextView bluetoothText1 = (TextView)findViewById(R.id.bluetoothText1);
                        bluetoothText1.setText("Joining bluetooth table...");
                    }
                    blueToothContainer.setVisibility(View.VISIBLE);
                }
                if(playingMode == 3){
                    privateTableContainer.setVisibility(View.VISIBLE);
                    if(playerMode==2){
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

            int hsv = 0x00222222;
            // The multiply value 0xFFFFFFFF keeps each channel, and the add value lifts R, G and B
            // by 0x22. For example, 0x40 becomes 0x62. SRC_IN keeps the bitmap's own alpha when it
            // is drawn onto itself.
            ColorFilter filter = new LightingColorFilter(0xFFFFFFFF, hsv);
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
        if(mode==1 || mode==3){
            isLanMultiPlayer=false;
        }
        else if(mode ==2){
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
        GAME_SCREEN_WIDTH = (int)mainViewSize.x;
        gameView.getLayoutParams().height = mainViewSize.y;
        GAME_SCREEN_HEIGHT = (int)mainViewSize.y;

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


        if(playingMode==1 || playingMode==3){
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
                if(playingMode==0 || playingMode == 1) {
                    requestNewInterstitial();
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        mInterstitialAd.setAdListener(adListener);
        if(playingMode==0 || playingMode == 1)
        requestNewInterstitial();


        undoBtn = (ImageButton)findViewById(R.id.undoBtn);
        sortBtn = (ImageButton)findViewById(R.id.sortBtn);

        centerOkBtn = (ImageButton)findViewById(R.id.centerOkBtn);
        if(playingMode==0) {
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

        if(playingMode==0){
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
                int remaning = (int) (millisUntilFinished / 1000);
                remaning = remaning - countdownTimerTimeGap;
                    extraTimeAfterReadyClicked = remaning;
                int minutes = remaning / 60;
                int second = remaning % 60;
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
                if(countdownTimerTimeGap>0 && remaning<=0){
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
}
