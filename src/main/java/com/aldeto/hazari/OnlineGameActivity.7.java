package com.aldeto.hazari;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;
import java.util.Collections;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    private ArrayList<Card> AllCards;
    TurnDataLAN updateTurnDataLan;
    Player downPlayer;
    int MAX_PROGRESS;
    int noArrangedComplete;
    boolean isCardDistributionAnimationRunning = false;

    void distributeAsNonDealer(int timeGap) {
        if(!isGameClosed) {
            if (playingMode == 2) {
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

            if (playingMode == 1 || playingMode == 3 || playingMode == 2) {
                timerTextView.setVisibility(View.VISIBLE);
                // In modes 1 and 3, a progress bar shows only for human players who have not yet
                // arranged. In mode 2 it shows for humans who were not previously disconnected.
                if (playingMode == 1 || playingMode == 3) {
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
            if (playingMode == 0) {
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
            if (playingMode == 0) {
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
            if(shouldSendDistributeCardValueAfterSomeDelay && playingMode != 0) {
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
            if (playingMode != 1 && playingMode != 3)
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
                            if (playingMode == 0) {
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
                            if (playingMode == 0) {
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
                            if (playingMode == 0) {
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

            if (playingMode != 0) {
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
            if (playingMode == 0 && autoDepositBtn.getVisibility() == View.INVISIBLE)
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
            if (playingMode != 0) {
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
            if (playingMode != 0) {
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
                            if (playingMode != 1) {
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

    Handler card_distribution_waiting_handler;
    Handler round_complete_waiting_handler;

    int noOfPlayerInfoSendComplete, noOfPlayerRoundComplete, countdownTimerTimeGap, extraTimeAfterReadyClicked;
    ProgressBar leftProgressBar, rightProgressBar, topProgressBar;
    TextView nextRoundWaitingText, timerTextView, arrangeCardTextView;
    int ALL_PLAYER_ROUND_COMPLETE_TIME_DELAY;
    boolean isAllPlayerRoundComplete, isOnlinePracticeTimerOn, isGameClosed;
    int gameLevel, noOfAllGamePlayed, CARD_DISTRIBUTION_TIME, GAME_LENGTH;
    Player leftPlayer, topPlayer, rightPlayer;
    boolean shouldSendDistributeCardValueAfterSomeDelay, isAppInBackground;
    int GAME_STATE, GLOBAL_GAME_STATE;
    private ArrayList<Card> leftCards, downCards, rightCards, topCards, middleCards;
    int playingMode;
    CardShuffler cardShuffler;

    Handler globalHandler1, globalHandler2, globalHandler3;
    int myLanIndex;
    boolean isLanMultiPlayer, isWaitingForRTMData;
    MultiplayerClient multiplayerClient;

    CountDownTimer mCountDownTimer,mCountDownTimer_2;

    ImageButton centerOkBtn,sortBtn,autoDepositBtn;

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
                if (playingMode == 2) {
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
}
