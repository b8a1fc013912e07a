package com.aldeto.hazari;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game screen for networked play with four seats. The local player is always downPlayer, and the
 * other three are matched to screen positions through rtmPlayerIndex, the seat number used in
 * network data. Most methods do nothing once isGameClosed is set.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    Handler globalHandler1 ;

    int RESULT_SHOWING_TIME_DELAY ;
    int noArrangedComplete ;
    TextView nextRoundWaitingText ;
    Player topPlayer,leftPlayer,rightPlayer,downPlayer;
    ProgressBar topProgressBar,leftProgressBar,rightProgressBar ;
    int MAX_PROGRESS ;

    int GLOBAL_GAME_STATE ;

    boolean isAllPlayerRoundComplete ;
    Handler round_complete_waiting_handler;

    // for Bluetooth and Wifi Direct connection
    int playingMode ;
    boolean isLanMultiPlayer ;
    TurnDataLAN updateTurnDataLan ;
    int noOfPlayerRoundComplete ;

    // for RTM connection
    MultiplayerClient multiplayerClient;
    boolean isTableCreator ;  // for wifidirect and bluetooth
    boolean isOnlineRoundGamePlayAnimationRunning = false;
    boolean isGameClosed ;

    /**
     * When true, sendRoundCompleteData_SocketIO fetches room data right after submitting the turn
     * and then clears the flag.
     */
    boolean isDataReceivedBeforeGamePlayComplete = false ;

    // statistics values
    int noOfAllGamePlayed , noOfAllWin , noOfAllLose ;
    int noOfGamePlayed ;
    int noOfWin ;
    int noOfLose ;
    int noOfEasyWin ;
    int noOfMediumWin ;
    int noOfHardWin ;
    int noOfAdvancedWin ;
    int noOfEasyLose ;
    int noOfMediumLose ;
    int noOfHardLose ;
    int noOfAdvancedLose ;

    int GAME_LENGTH ;

    /**
     * Each list holds the 13 cards last received for that seat.
     */
    private ArrayList<Card> topCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> downCards;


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
            if( playingMode == 1  && updateTurnDataLan.playerName.length() > 3 )
                updatePlayerNameText();
            else if( playingMode == 3 )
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
            if( playingMode != 2 && playingMode != 0 )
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
            else if( playingMode == 2 && noOfPlayerConnected() == 0 )
            {
                // In mode 2, when no human opponent is left, the game ends with an alert instead
                // of a new game.
                nextRoundWaitingText.setVisibility(View.INVISIBLE);
                showCommonAlert( "Disconnected", "All Players are disconnected." , 0 );
            }
            else if( playingMode != 0 )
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
            if (playingMode != 1 && playingMode != 3) {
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
                    if( playingMode != 0 && checkGameOver() )
                    {
                        nextRoundWaitingText.setBackgroundResource(R.drawable.starting_new_game_text);
                        nextRoundWaitingText.setVisibility(View.VISIBLE);
                    }
                    startNewRoundOrNewGame();
                }
                /********* Code/message that will be displayed waiting for player  *******************/
                else if( playingMode != 0 )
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
}
