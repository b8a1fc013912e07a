package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.nearby.Nearby;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;
import com.aldeto.hazari.socketio.auth.AuthClient;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    private MultiplayerClient.MultiplayerClientListener multiplayerClientListener;
    MultiplayerClient multiplayerClient;
    boolean isTableCreator;
    Player leftPlayer;
    Player rightPlayer;
    Player topPlayer;
    RelativeLayout upperContainer;
    TurnDataLAN updateTurnDataLan;
    ObjectAnimator searchProgressAnimator;
    AnimatorSet scaleAnimatorSet;
    ProgressBar leftProgressBar;
    ProgressBar topProgressBar;
    ProgressBar rightProgressBar;
    CountDownTimer mCountDownTimer;
    CountDownTimer mCountDownTimer_2;
    Handler globalHandler1;
    Handler globalHandler2;
    Handler globalHandler3;
    Handler card_distribution_waiting_handler;
    Handler round_complete_waiting_handler;
    Handler notificationHandler;
    /**
     * Number of players whose card arrangement is complete
     */
    int noArrangedComplete;
    Handler leftChatCloseHandler;
    Handler downChatCloseHandler;
    Handler rightChatCloseHandler;
    Handler topChatCloseHandler;
    ProgressBar searchProgressBar;
    int playingMode;
    int onlineTableId;
    int noOfPlayer;
    boolean isGameClosed;
    int GAME_STATE;
    boolean isAppInBackground;
    boolean isWaitingForRTMData;
    BroadcastReceiver connectionBroadcastReceiver;
    int tablePrize;
    int MAX_PROGRESS;
    final AppCompatActivity thisActivity;
    // player mode for private room
    int playerMode;
    // private room number
    int private_room_number;
    int countdownTimerTimeGap;
    boolean isCardDistributionAnimationRunning = false;
    int GLOBAL_GAME_STATE;
    int COUNT_DOWN_INTERVAL;
    int COUNT_DOWN_LIFE_CIRCLE_2;
    ImageView onlineMagnifier;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    CardShuffler cardShuffler;


    void initializeCountDown2Timer() {

        if (!isGameClosed) {
            // Runs for COUNT_DOWN_LIFE_CIRCLE_2 seconds, ticking every COUNT_DOWN_INTERVAL ms. If
            // the game is already closed, no timer is built and mCountDownTimer_2 keeps its
            // previous value.
            mCountDownTimer_2 = new CountDownTimer(COUNT_DOWN_LIFE_CIRCLE_2 * 1000, COUNT_DOWN_INTERVAL) {

                @Override
                public void onTick(long millisUntilToFinished) {

                    long tl = 0;
                    long progress;
                    if (playingMode == 2) {
                        tl = millisUntilToFinished / 1000;
                        // The remaining time is scaled into 0..MAX_PROGRESS. The multiplication
                        // happens first, in long, so small remainders are not truncated to 0.
                        // Example: 5000 ms of 20000 with MAX_PROGRESS 100 gives 25.
                        progress = (millisUntilToFinished * MAX_PROGRESS);
                        progress = progress / (COUNT_DOWN_LIFE_CIRCLE_2 * 1000);
                        if (progress > MAX_PROGRESS) {
                            progress = MAX_PROGRESS;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }
                    }
                    else {
                        tl = millisUntilToFinished / 1000;
                        tl = tl - countdownTimerTimeGap;
                        // The bar counts down to the shifted deadline, countdownTimerTimeGap
                        // seconds before the real finish. Example: life 20 s, gap 3 s, 15000 ms
                        // left, MAX_PROGRESS 100 gives tl = 12 and progress (15000-3000)*100/20000
                        // = 60. In the last 3 s the value goes negative and is clamped to 0.
                        progress = ((millisUntilToFinished - (countdownTimerTimeGap * 1000)) * MAX_PROGRESS);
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
                        if (playingMode == 2) {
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
            if (playingMode != 1) {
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

        if (playingMode == 1 || playingMode == 3) {
            // stop listening to socket events and close the multiplayer client
            unsubscrbeToSocketSystemEvents(((MainApplication) getApplication()).getSocket());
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

        if (playingMode == 2) {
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
        if (playingMode == 1) {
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
        if (playingMode == 1) {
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
                if (playingMode == 2) {
                    ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                    my_img_btn.setImageResource(R.drawable.user);
                }
            }

            if (topPlayer.rtmIsBot) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_btn.setImageResource(R.drawable.online_bot);
            }
            else {
                if (playingMode == 2) {
                    ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                    my_img_btn.setImageResource(R.drawable.user);
                }

            }

            if (rightPlayer.rtmIsBot) {
                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_btn.setImageResource(R.drawable.online_bot);
            }
            else {
                if (playingMode == 2) {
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

            if (playingMode == 1) {
                multiplayerClient.searchAndJoinPublicRoom(onlineTableId);
            }
            else if (playingMode == 3) {

                // The creator (playerMode 1) searches with "-1" instead of a room number. Joiners
                // pass the number they entered.
                if (playerMode == 1) {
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
            if (room.game.gameData.state == 8 && !isCardDistributionAnimationRunning) {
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
            if ((room.game.gameData.state == 8
                    || room.game.gameData.state == 32) && !isCardDistributionAnimationRunning) {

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

    void hideUpperContainner() {
        // This acts only while the container is visible, so repeated calls are harmless. The
        // search animation exists only in mode 1.
        if (upperContainer.getVisibility() == View.VISIBLE) {
            if (playingMode == 1) {
                if (searchProgressAnimator != null) {
                    searchProgressAnimator.cancel();
                }
                searchProgressBar.setVisibility(View.INVISIBLE);
                searchProgressBar.setProgress(0);
            }

            if (playingMode == 1) {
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
            if (playerMode == 1) {
                final TextView txtViewHost = (TextView) findViewById(R.id.privateTableText1);
                txtViewHost.setVisibility(View.INVISIBLE);

                final RelativeLayout container = (RelativeLayout) findViewById(R.id.privateTableCreatorView);
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
