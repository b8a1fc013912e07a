package com.aldeto.hazari;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler
{
    Player  leftPlayer, downPlayer,  topPlayer, rightPlayer;
    TextView nextRoundWaitingText;
    Point mainViewSize ;
    Handler downChatCloseHandler;
    float fdensity;
    boolean isPopupActive =  false;
    boolean isWaitingForPlayAgainClicked = false;
    ImageButton  centerOkBtn;
    RelativeLayout scoreBoard;
    Handler globalHandler1;
    int noOfCoinOnBoard;
    boolean isInterstitialActive, isGameClosed;
    int RESULT_SHOWING_TIME_DELAY;
    int playingMode; //0-offline
    int gameLevel;
    boolean isVibrateOn;
    int noOfAllGamePlayed, noOfAllWin, noOfAllLose;
    int noOfGamePlayed, noOfWin, noOfLose, noOfEasyWin, noOfMediumWin, noOfHardWin, noOfAdvancedWin;
    int noOfEasyLose, noOfMediumLose, noOfHardLose, noOfAdvancedLose;
    int CARD_PLAYING_TIME_GAP, SCORE_SHOW_ANIMATION_TIME;

    int GAME_LENGTH;
    /**
     * noOfSetComplete reaching 4 ends a round. noOfPlayerPlayed restarts at 0 for every set.
     */
    int noOfPlayerPlayed, noOfSetComplete;
     int GAME_STATE;
     int GAME_STATE_SIO;

    /**
     * This holds round scores, four per round, in the order down, left, top, right.
     */
    private ArrayList<String> result;


    /* Adapter for the score board grid */
    ArrayAdapter<String> adapter;

    /* The gridview containing the score board */
    GridView gridView;

    MultiplayerClient multiplayerClient;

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
                        if(playingMode==0)
                            updateScoreBoardAndShow_Offline();
                        else {
                            updateScoreBoardAndShow();
                            // Mode 2 stops after showing the score board, so it never sends round
                            // data or shows the waiting text.
                            if(playingMode==2)
                                return;

                            if(checkGameOver()|| isAllPlayerDisconnected()) {
                                // Only mode 3 announces a new game, and only while some opponent
                                // is still a real player. Round data is sent at the end of every
                                // online round either way.
                                if(playingMode == 3 && !isAllPlayerDisconnected()) {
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


            if ((playingMode == 1) || (playingMode == 3)) {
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



            if(playingMode!=0) {
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The state is checked again because it may have moved on during the
                        // delay. At game over in mode 1 the board is not advanced automatically,
                        // and the play-again button is left to the user.
                        if (GAME_STATE == 11) {
                            if(checkGameOver()|| isAllPlayerDisconnected()) {
                                if (playingMode != 1) {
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

                if(playingMode==0) {
                    if (noOfCoinOnBoard == 0) {
                        centerOkBtn.setVisibility(View.VISIBLE);
                    }
                }else if(playingMode==1){
                    resetOnlineDataAfterGameOver();
                }
            }

            if((checkGameOver()|| isAllPlayerDisconnected()) && (playingMode==0)) {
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
        return ((playingMode==1 || playingMode==3) && (leftPlayer.rtmIsBot
                && topPlayer.rtmIsBot && rightPlayer.rtmIsBot));
    }

    public void sendFlurryEventAfterGameOver(int place){
        if(!isGameClosed) {
            // Offline games log one extra event. The events that follow are logged in every mode.
            if (playingMode == 0){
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
                    FlurryAgent.logEvent("GameOver_Old_Offline: Advanced Lose");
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
        if (playingMode == 0) {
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
                GAME_STATE_SIO = 256;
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
            if (playingMode != 0) {
                if (GAME_STATE == 11) {
                    if(checkGameOver() || isAllPlayerDisconnected()) {
                        if (playingMode != 1) {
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
            startActivityForResult(i, 4);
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
        if(playingMode==0) {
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




}
