package com.aldeto.hazari;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.ConnectionInfo;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.ConnectionResolution;
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Payload;
import com.google.android.gms.nearby.connection.PayloadCallback;
import com.google.android.gms.nearby.connection.PayloadTransferUpdate;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;
import com.aldeto.hazari.socketio.requests.ResponseError;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler
{

    Player downPlayer;
    Handler globalHandler3;
    Player leftPlayer;
    Player rightPlayer;
    ObjectAnimator searchProgressAnimator;
    ProgressBar searchProgressBar;
    Player topPlayer;
    RelativeLayout upperContainer;
    boolean isOnlineRoundGamePlayAnimationRunning  = false;
    boolean isDataReceivedBeforeGamePlayComplete = false;
    final int ONLINE_BANNER;
    final int ONLINE_INTERSTITIAL;
    final int ONLINE_REWARDED;
    final int CHAT_VIEW_HIDDEN_TIME;

    boolean isScoreButtonClicked,shouldShowNewAd,isTableInfoViewShowedForOffline,
            isFirstTimePlayBtnClicked,isOnlinePracticeTimerOn;

    int noOfCoinOnBoard;
    int noOfDynamicTablePrizeNew;
    int USER_CURRENT_COIN,USER_PENDING_COIN;
    String CoinPreference;
    String PendingCoinPreference;
    int USER_MAX_COIN;
    int tablePrize;
    int freeVideoCoin;
    int updatedVersionCode;
    final int COIN_ANIMATION_TIME;
    int onlineAdFrequency;
    boolean isAppInBackground;
    boolean googleSignInCalled;
    boolean showOnlineAd;
    boolean showPrivateTableAd;
    boolean isCoinFunctionOn;
    boolean isOnlineBannerOn;
    boolean isUserTapPlayOn;
    String playerName;
    boolean isFirstTimePlaying;
    int NON_DEALER_DISTRIBUTION_WAITING_TIME;
    int PLAYER_INFO_SEND_COMPLETE_WAITING_TIME;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY;
    boolean isAllPlayerRoundComplete;
    int DELAY_UNIT_2;
    boolean isInterstitialActive;
    boolean isGameClosed;
    final int SEARCH_PROGRESSBAR_MAX;
    boolean isWaitingForRTMData;
    int MAX_PROGRESS;
    final int REQUIRED_ON_OF_DATA;
    int noOfPlayerInfoSendComplete;
    int noArrangedComplete;
    int noOfPlayerRoundComplete;
    int noOfPlayerWantToPlayNewGame;
    int countdownTimerTimeGap,extraTimeAfterReadyClicked;
    int COUNT_DOWN_LIFE_CIRCLE;
    int COUNT_DOWN_INTERVAL;
    int USER_UNRESPONSIVE_COUNT_LIMIT;
    int USER_KICK_OUT_LIMIT;
    int USER_AUTO_PLAY_LIMIT;
    int COUNT_DOWN_LIFE_CIRCLE_2;
    int USER_PLAYING_TIME_DELAY,USER_CARD_TAKING_TIME_DELAY,RESULT_SHOWING_TIME_DELAY;
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION;
    final int OFFLINE;
    final int ONLINE;
    final int BLUETOOTH;
    final int PRIVATE_TABLE;
    int playingMode;
    int onlineTableId;
    final int TABLE_CREATOR;
    final int TABLE_JOINER;
    int playerMode;
    int roomNumber;
    int noOfPlayer;
    boolean isLanMultiPlayer;
    ArrayList<String> allLanParticipantID;
    int MIN_LAN_PLAYER;
    TurnDataLAN updateTurnDataLan;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;
    boolean isPlayerIDUpdated;
    int currentDealer;
    int roundNo;
    final int GAME_LEVEL_EASY;
    final int GAME_LEVEL_MIDIUM;
    final int GAME_LEVEL_HARD;
    final int GAME_LEVEL_VERY_HARD;
    int gameLevel;
    boolean isUserAutoPlayOn;
    boolean showUserCardRound;
    boolean isSoundOn;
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
    final int BEGIN,END,MIDDLE;
    int noOfAllGamePlayed;
    int noOfAllWin;
    int noOfAllLose;
    int noOfGamePlayed;
    int noOfWin;
    int noOfLose;
    int noOfEasyWin;
    int noOfMediumWin;
    int noOfHardWin;
    int noOfAdvancedWin;
    int noOfEasyLose;
    int noOfMediumLose;
    int noOfHardLose;
    final int INVISINLE;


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
        GAME_LEVEL_MIDIUM = 1;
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
        INVISINLE = -1;
        FRONT = 0;
        BACK = 1;
        SORT_NONE = 0;
        SORT_ORDER = 1;
        SORT_COLOR = 2;
        CARD_PLAYING_INITIAL_ALPHA = 1.0F;
        current_sort_type = 0;
        current_hint_type = 0;
        isCardAutoShorted = false;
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
        AllCardsFef = new ArrayList<>();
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
            public void OnJoinRoom(MultiplayerRoom room, int reconnectedSeat, int connectedTime, int elapsedTime) {

            if(!isGameClosed) {

                Log.d("TAGMC", "Joined room with id" + room.roomId);
                Log.d("TAGMC", "Access Type: " + room.accessType);
                Log.d("TAGMC", "max wait time: " + connectedTime + "; elapsedTime: " + elapsedTime);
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
                            int updatedConnectedTime = connectedTime - elapsedTime;
                            progress = ((updatedConnectedTime * SEARCH_PROGRESSBAR_MAX) / connectedTime);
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
                            int duration = connectedTime;
                            if (connectedTime > elapsedTime) {
                                duration = connectedTime - elapsedTime;
                            }
                            searchProgressAnimator.setDuration((int) (duration * 1.03));
                            searchProgressAnimator.setInterpolator(new DecelerateInterpolator());
                            searchProgressAnimator.start();
                        }


                        if (room.accessType.equals("private")) {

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

                            if(room.game.state == 2)
                            {
                                if(noOfCoinOnBoard == 0 && room.game.participantCount == 1)
                                {
                                    resetValueBeforeExit();
                                    showCommonAlert("Empty Table","Other Players Left The Table, Please Search Again.",OFFLINE);
                                    HomeActivity.shouldShowNewAd = false;
                                    finish();
                                }

                            }
                            else if(room.game.state == 4)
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
                            showCommonAlert("Opponents left","Complete the round to get all chips.",OFFLINE);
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



                    if(room.game.gameData.state == 1)
                    {



                        if(GAME_STATE_SIO != 1) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    if(isAppInBackground)
                                    {
                                        showCommonAlert("Attention","The game is starting !",OFFLINE);
                                    }

                                    updateUIBeforeOnlineGameStart(room);



                                    startNewGame_SocketIO();



                                }
                            });
                        }


                    }else if(room.game.gameData.state == 4)
                    {


                        if(GAME_STATE_SIO != 4) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    moveAllCoinToTable(room);


                                }
                            });


                        }



                    }else if(room.game.gameData.state == 8)
                    {

                        Log.d("TAG", "Distributing cards");

                        String cardsString = "cards: ";

                        for(int i: room.game.gameData.cards)
                        {
                            cardsString +=  String.valueOf(i) + ";";
                        }

                        Log.d("TAG", cardsString);

                        if(!isOnlineRoundGamePlayAnimationRunning) {

                            if (GAME_STATE_SIO != 8) {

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


                    }else if(room.game.gameData.state == 64)
                    {
                        Log.d("TAG", "all participants arranged cards");

                        if(GAME_STATE_SIO != 64) {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    startRoundGamePlay(room);
                                }
                            });
                        }


                    }else if(room.game.gameData.state == 256)
                    {
                        Log.d("TAG", "game complete GAME_STATE_SIO:"+GAME_STATE_SIO);

                        if(GAME_STATE_SIO != 64 && GAME_STATE_SIO !=256 &&  GAME_STATE_SIO != 0) {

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
            public void onArrangedTimerUpdated(MultiplayerRoom room, int timeLeft) {

                if(!isGameClosed) {
                    Log.d("TAG", "arrange timer updated: timeLeft: " + timeLeft);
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
            public void onRecieveCharMessage(String currentId,final int participantSeat,final int messageId) {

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

                    if(room.game.gameData.state == 0)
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

                    if(room.game.gameData.state == 64 || room.game.gameData.state == 128)
                    {
                        Log.d("TAG", "all participants arranged cards OnReconnect 1");
                        if(GAME_STATE_SIO == 0)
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

                    if(room.game.state == 4)
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                hideUpperContainner();


                                for(int i = 0;i<room.game.participants.length;i++)
                                {
                                    if(room.game.participants[i].status.equals("null"))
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

                    if((room.game.gameData.state == 2 || room.game.gameData.state == 8 || room.game.gameData.state == 32) && room.game.gameData.scores.length != result.size() && !isOnlineRoundGamePlayAnimationRunning) {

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

                        GAME_STATE_SIO = 2;

                    }

                    if(room.game.gameData.state == 1)
                    {
                        if(GAME_STATE_SIO == 0) {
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
                    else if(room.game.gameData.state == 4)
                    {

                        if(GAME_STATE_SIO == 0) {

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

                        if(GAME_STATE_SIO == 1) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    moveAllCoinToTable(room);


                                }
                            });
                        }


                    }
                    else if(room.game.gameData.state == 8 || room.game.gameData.state == 32)
                    {

                        if (GAME_STATE_SIO == 0) {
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

                        if (GAME_STATE_SIO == 1) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    moveAllCoinToTable(room);
                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }

                        if (GAME_STATE_SIO == 2 || GAME_STATE_SIO == 4) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }

                        if (GAME_STATE_SIO == 64 || GAME_STATE_SIO == 128) {
                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    convertRoomDataToTurnDataAfterReconnect(room,timeGap);
                                }
                            });

                        }


                    }
                    else if(room.game.gameData.state == 64 || room.game.gameData.state == 128)
                    {
                        //move to playing round

                        Log.d("TAG", "all participants arranged cards OnReconnect 2");

                        if(GAME_STATE_SIO != 64 && room.game.gameData.state != 128 && (GAME_STATE_SIO == 8 || GAME_STATE_SIO == 32))
                        {

                            GAME_STATE_SIO = room.game.gameData.state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    startRoundGamePlay(room);

                                }
                            });
                        }
                    }else if(room.game.gameData.state == 256)
                    {
                        if(GAME_STATE_SIO != 64 && GAME_STATE_SIO !=256 && GAME_STATE_SIO != 0) {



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

                            if(error.code == 41)
                            {
                                showFinalDisconnectionAlert("Maintenance Break !", error.message);

                            } else if(error.code == 1704)
                            {
                                if(playingMode == PRIVATE_TABLE)
                                {
                                    showFinalDisconnectionAlert("Error !", "Private Table Not Found");
                                }
                                else{

                                    showFinalDisconnectionAlert("Disconnected !", "1.You were removed from table for long time disconnection.");

                                }
                            }
                            else if(error.code == 1706)
                            {
                                if(playingMode == PRIVATE_TABLE)
                                {
                                    showFinalDisconnectionAlert("Table Full !", "This private table is already full.");

                                }
                            }

                            else  if(error.code == 1707)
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
                        globalHandler3.removeCallbacksAndMessages(null);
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
                        globalHandler3.removeCallbacksAndMessages(null);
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
                        globalHandler3.removeCallbacksAndMessages(null);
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


                    globalHandler3.removeCallbacksAndMessages(null);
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

}
