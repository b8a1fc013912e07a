package com.aldeto.hazari;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

//===================================================================================================================
public class OnlineGameActivity extends AppCompatActivity implements
                                                           SocketSystemEventHandler

{
    //---------------------------------------------------------------------------------------
    // Set and Player's that collect round reward coin
    Player leftPlayer;
    Player downPlayer;
    Player rightPlayer;
    Player topPlayer;
    int currentDealer;
    int firstPlayingPlayer;
    //---------------------------------------------------------------------------------------
    // Number of coin to go at the table of one round
    int noOfCoinOnBoard;
    int tablePrize;
    //---------------------------------------------------------------------------------------
    int GLOBAL_GAME_STATE;
    //---------------------------------------------------------------------------------------
    // If any player does not response in time for card distribution
    // then BOT will take it's place in the round
    int NON_DEALER_DISTRIBUTION_WAITING_TIME; // in seconds
    Handler card_distribution_waiting_handler;
    //---------------------------------------------------------------------------------------
    // ONGOING ROUND PLAYING DETAILS
    int GAME_STATE;
    int playingMode;
    int roundNo;
    boolean isGameClosed;
    int nextPlayer;
    private ArrayList<Card> AllCards;
    // Rules
    int noOfPlayerPlayed;
    int noOfSetComplete;
    int noArrangedComplete;// At the end of set all player arrange remain cards
    int noOfPlayerRoundComplete; // When a player complete game of game
    //---------------------------------------------------------------------------------------
    CardShuffler cardShuffler;
    Handler globalHandler2;
    TextView roundCoinText;

    RelativeLayout tableInfoView;

    int SCORE_SHOW_ANIMATION_TIME;



    ImageView imageViewDealer;
    ImageView imageViewUserCoin;
    ImageView imageViewRightCoin;
    ImageView imageViewTopCoin;
    ImageView imageViewLeftCoin;

    float fdensity;
    int GAME_SCREEN_HEIGHT;
    int GAME_SCREEN_WIDTH;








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
            if(playingMode != 1)updatePlayerImageAfterDisconnected();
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

                            if (playingMode != 1) updatePlayerImageAfterDisconnected();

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
            if(room.game.participants[index].status.equals("null"))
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
                if(playingMode == 0) des = "1 Player + 3 bot playing";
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
            if(playingMode == 1 || playingMode == 3)globalHandler2.removeCallbacksAndMessages(null);
            if(playingMode == 1 || playingMode == 3) globalHandler2.postDelayed(new Runnable() {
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
        if(playingMode != 0)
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
        if(playingMode != 0)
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
        if(playingMode == 0)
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
}
//===================================================================================================================
