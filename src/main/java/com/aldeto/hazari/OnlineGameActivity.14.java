package com.aldeto.hazari;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler
{
    Player leftPlayer, topPlayer, rightPlayer, downPlayer;
    int playingMode, noOfPlayer, gameLevel, noOfGamePlayed, noOfWin, noOfLose;
    int GAME_STATE;

    int noOfCoinOnBoard = 0, USER_CURRENT_COIN = 0, tablePrize = 0;
    boolean isGameClosed = false;
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    float fdensity;
    ImageView imageViewUserCoin, imageViewLeftCoin, imageViewTopCoin, imageViewRightCoin;
    TextView roundCoinText;

    Handler globalHandler1, globalHandler2;
    ImageButton centerOkBtn ;
    //>****************************************************************************************
    boolean isGameTieWithDownPlayer()
    {
        // True only outside mode 0, when isWinnerWithoutBot() holds and more than one real player
        // is seated. The down player's finalScore must then equal that of at least one other real
        // seat.
        boolean isTie = false;
        if (playingMode != 0)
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
    boolean isGameTieBetweenALlPlayer(int winner, int runnerUp)
    {
        boolean isTie = false;
        if (playingMode != 0)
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
            boolean isTie = isGameTieBetweenALlPlayer(winner, runnerUp);  //Check, If tie between all players then distribute all coin in 2 part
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
                    if (playingMode == 0 || playingMode == 1)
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
                        if (playingMode == 1 || playingMode == 3)
                        {
                            // Values are reset before finish() so the activity does not leave with
                            // round state still set.
                            resetValueBeforeExit();
                            finish();
                        } else if (playingMode == 0)
                            tablePrize = USER_CURRENT_COIN;
                    } else
                    {
                        if (playingMode == 1 || playingMode == 0)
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

            // 40% and above gives level 3, 30–39% gives 1, and below 30% gives 0.
            if(winPercent>=55)
                gameLevel = 3;
            else if(winPercent>=40)
                gameLevel = 3;
            else if(winPercent>=30)
                gameLevel = 1;
            else
                gameLevel = 0;


        }
        Log.d("GameDebug", "gameLevel"+gameLevel);
    }


}
