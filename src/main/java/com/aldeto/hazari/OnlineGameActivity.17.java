package com.aldeto.hazari;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Payload;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

// Multiplayer lobby and turn-data exchange over Nearby connections, assigning
// seats and names to players, saving names, and filling in cards for
// players who have disconnected or are bots.
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    // internet
    int noArrangedComplete;
    /**
     * Incremented once per player info send, starting with this device's own.
     */
    int noOfPlayerInfoSendComplete; // start play when it reaches noOfRealPlayer()
    // internet

    // LAN
    ArrayList<String> allLanParticipantID;
    TurnDataLAN updateTurnDataLan;
    String myLanID;
    int myLanIndex;
    boolean isTableCreator;
    boolean isPlayerIDUpdated;
    // LAN


    int roundNo;
    private ArrayList<Card> topCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> AllCards;
    CardShuffler cardShuffler;
    String playerName;
    int MAX_PROGRESS;


    RelativeLayout upperContainer;
    ProgressBar topProgressBar;ProgressBar leftProgressBar;ProgressBar rightProgressBar;

    Handler globalHandler1,globalHandler3;
    Player topPlayer;
    Player leftPlayer;
    Player rightPlayer;
    Player downPlayer;

    /**
     * Value written into outgoing LAN messages. GAME_STATE below is the local phase checked before
     * playing for a disconnected seat.
     */
    int GLOBAL_GAME_STATE;

    int DELAY_UNIT_2;


    boolean isLanMultiPlayer;
    int playingMode; // 0 for playing with bots offline, 2 for LAN
    boolean isGameClosed;
    int playerNumber;
    int GAME_STATE;
    void initiateLanGame(){
        if(isGameClosed){
            return;
        }
        Log.d("GameDebug","initiatelanGame");
        // Runs only on the creator and only before IDs are fixed, so a second call does not insert
        // the ID again.
        if(isTableCreator && !isPlayerIDUpdated) {
            upperContainer.setVisibility(View.GONE);
            Log.d("GameDebug","creator==true");
            myLanIndex=0;
            // Inserting at position 0 makes the creator seat 0 on every device. sendPlayerIndex
            // must run before startLanGame so peers learn their seats from this same list.
            allLanParticipantID.add(0,myLanID);
            sendPlayerIndex();
            startLanGame();

        }
    }

    void sendPlayerIndex(){
        if(isGameClosed){
            return;
        }
        updateTurnDataLan.gameState=0;
        // Only sizes 2 to 4 fill any IDs. Any other size sends the previous values of these
        // fields.
        if(allLanParticipantID.size()==4){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
            updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);
            updateTurnDataLan.forthPlayerID=allLanParticipantID.get(3);
        }
        else if(allLanParticipantID.size()==3){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
            updateTurnDataLan.thirdPlayerID=allLanParticipantID.get(2);

        }
        else if(allLanParticipantID.size()==2){
            updateTurnDataLan.firstPlayerID=allLanParticipantID.get(0);
            updateTurnDataLan.secondPlayerID=allLanParticipantID.get(1);
        }
        GLOBAL_GAME_STATE=0;
        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;
        // Receivers use this count to decide how many IDs to append and which seats become bots.
        updateTurnDataLan.noOfBluetoothPlayer=allLanParticipantID.size();

        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;


        updateTurnDataLan.senderIndex=myLanIndex;


        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){
                if(isTableCreator)
                updateTurnDataLan.receiverIndex=i;

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));


            }

        }



    }

    void sendDisconnectedPlayerInfoToOthers(String participantId){
        if(isGameClosed){
            return;
        }
        // gameState 10 is left in updateTurnDataLan after this. The next sendLanData overwrites it
        // from GLOBAL_GAME_STATE, but sendLanDataToOtherPlayersFromTableCreator does not.
        updateTurnDataLan.rtmParticipantId=participantId;
        updateTurnDataLan.gameState=10;
        updateTurnDataLan.senderIndex=myLanIndex;

        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));

            }

        }



    }


    void sendLanData(){
        if(isGameClosed){
            return;
        }
        updateTurnDataLan.gameState=GLOBAL_GAME_STATE;
        updateTurnDataLan.senderIndex=myLanIndex;
        for (int i = 0; i < allLanParticipantID.size(); i++) {

            if(i!=myLanIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));
            }

        }


    }

    void sendLanDataToOtherPlayersFromTableCreator(){
        if(isGameClosed){
            return;
        }
        for (int i = 0; i < allLanParticipantID.size(); i++) {

            // Relay from the creator: skips itself and the device the data came from, so each
            // other peer gets it once.
            if(i!=myLanIndex && i!=updateTurnDataLan.senderIndex){

                Nearby.getConnectionsClient(this).sendPayload(allLanParticipantID.get(i), Payload.fromBytes(updateTurnDataLan.persist()));
            }

        }


    }
    void lanDataReceived(){
        if(isGameClosed){
            return;
        }
        if(updateTurnDataLan==null){
            Log.d("GameDebug","data null");
        }
        else{
            Log.d("GameDebug","not null");
        }

        // Disconnect notice. It is handled entirely here and never reaches
        // updateLocalDataAfterReceivedTurnData.
        if (updateTurnDataLan.gameState==10){

            String participantId=updateTurnDataLan.rtmParticipantId;

            if(participantId.equals(leftPlayer.rtmParticipantId)){
                Log.d("GameDebug","leftPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);

                leftPlayer.isPreviouslyDisconnected=true;
                // globalHandler3 is shared with the delayed startPlay in sendLanPlayerName and
                // with the other disconnect branches. Clearing it here cancels any of those still
                // pending, so if two disconnects arrive within DELAY_UNIT_2 only the last one gets
                // played for.
                globalHandler3.removeCallbacksAndMessages(null);
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // These are local seat codes for playForRecentDisconnectedPlayer (0 left,
                        // 2 right, 3 top), not rtmPlayerIndex values.
                        playForRecentDisconnectedPlayer(0);
                    }
                }, DELAY_UNIT_2);

            }

            else if(participantId.equals(topPlayer.rtmParticipantId)){
                Log.d("GameDebug","topPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                topPlayer.isPreviouslyDisconnected=true;
                globalHandler3.removeCallbacksAndMessages(null);
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playForRecentDisconnectedPlayer(3);
                    }
                }, DELAY_UNIT_2);

            }


            else if(participantId.equals(rightPlayer.rtmParticipantId)){
                Log.d("GameDebug","rightPlayer DisConnected:");
                ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                my_img_view.setImageResource(R.drawable.online_bot);
                rightPlayer.isPreviouslyDisconnected=true;
                globalHandler3.removeCallbacksAndMessages(null);
                globalHandler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playForRecentDisconnectedPlayer(2);
                    }
                }, DELAY_UNIT_2);
            }
            return;
        }

       else if(updateTurnDataLan.gameState==0) { // seat assignment sent by the table creator
            upperContainer.setVisibility(View.GONE);
            if(!isTableCreator && !isPlayerIDUpdated) {
                if(updateTurnDataLan.noOfBluetoothPlayer==4){
                    // Only the second to fourth IDs are appended. The first ID (the creator, who
                    // is seat 0) is expected to be in the list already.
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.forthPlayerID);
                }
               else if(updateTurnDataLan.noOfBluetoothPlayer==3){
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                    allLanParticipantID.add(updateTurnDataLan.thirdPlayerID);
                }
               else if(updateTurnDataLan.noOfBluetoothPlayer==2){
                    allLanParticipantID.add(updateTurnDataLan.secondPlayerID);
                }
                Log.d("GameDebug", "receiverIndex" + updateTurnDataLan.receiverIndex);
                // receiverIndex is a position in the creator's list, so this device's list must
                // line up with it: whatever is already at the front, followed by the second to
                // fourth IDs in the order sent.
                myLanIndex = updateTurnDataLan.receiverIndex;
                myLanID=allLanParticipantID.get(myLanIndex);
                isPlayerIDUpdated=true;
                startLanGame();
            }
            return;
        }//end if for gameState ==0

        // Any gameState other than 0 or 10 is normal turn data.
        updateLocalDataAfterReceivedTurnData();

    }

    void startLanGame(){
        if(isGameClosed){
            return;
        }
        for (int i = 0; i < allLanParticipantID.size(); i++) {
            if (i != myLanIndex) {
                Log.d("GameDebug", "Participant:"+ i + " :" + allLanParticipantID.get(i));
            }
        }

        Log.d("GameDebug","startLanGame");

        findLanPlayerName();

        for (int i=0;i<AllCards.size();i++){
            Card card = AllCards.get(i);
            card.setVisibility(View.VISIBLE);
        }

        roundNo=0;
        // Offline (0) starts play after 200 ms. LAN (2) exchanges names first and starts from
        // sendLanPlayerName once every real player has sent.
        if(playingMode==2){
            sendLanPlayerName();
        }

        else if (playingMode==0){
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }
            }, 200);
        }


    }//end startLanGame

    void findLanPlayerName(){
        if(isGameClosed){
            return;
        }

        // Offline seats are fixed: the user is seat 0 and three bots fill seats 1 to 3.
        if(playingMode==0){
            String player0="You";
            String player1="Bot 1";
            String player2="Bot 2";
            String player3="Bot 3";

            playerNumber=0;

            downPlayer.rtmParticipantId=player0;
            downPlayer.rtmPlayerName=player0;
            downPlayer.rtmPlayerIndex=0;

            rightPlayer.rtmParticipantId=player1;
            rightPlayer.rtmPlayerName=player1;
            rightPlayer.rtmPlayerIndex=1;

            topPlayer.rtmParticipantId=player2;
            topPlayer.rtmPlayerName=player2;
            topPlayer.rtmPlayerIndex=2;

            leftPlayer.rtmParticipantId=player3;
            leftPlayer.rtmPlayerName=player3;
            leftPlayer.rtmPlayerIndex=3;

            rightPlayer.rtmIsBot=true;
            topPlayer.rtmIsBot=true;
            leftPlayer.rtmIsBot=true;
        }

       else {

            String player0="";
            String player1="";
            String player2="";
            String player3="";


            if (allLanParticipantID.size() == 4) {

                player0 =allLanParticipantID.get(0);
                player1 =allLanParticipantID.get(1);
                player2 =allLanParticipantID.get(2);
                player3 =allLanParticipantID.get(3);
            }

            else if (allLanParticipantID.size() == 3) {
                player0 =allLanParticipantID.get(0);
                player1 =allLanParticipantID.get(1);
                player2 =allLanParticipantID.get(2);
                player3="Bot";
            }

            else if (allLanParticipantID.size() == 2) {
                // With two humans the second one sits opposite at seat 2, and bots take seats 1
                // and 3.
                player0 =allLanParticipantID.get(0);
                player1="Bot 1";
                player2 =allLanParticipantID.get(1);
                player3="Bot 2";
            }

            // Seats rotate so this device is always down: right is seat +1, top is seat +2, left
            // is seat +3 (mod 4). For example, player2 sees player3 on the right, player0 on top
            // and player1 on the left.
            if(myLanID.equals(player0)){
                playerNumber=0;
                downPlayer.rtmParticipantId=player0;
                downPlayer.rtmPlayerName=player0;
                downPlayer.rtmPlayerIndex=0;

                rightPlayer.rtmParticipantId=player1;
                rightPlayer.rtmPlayerName=player1;
                rightPlayer.rtmPlayerIndex=1;

                topPlayer.rtmParticipantId=player2;
                topPlayer.rtmPlayerName=player2;
                topPlayer.rtmPlayerIndex=2;

                leftPlayer.rtmParticipantId=player3;
                leftPlayer.rtmPlayerName=player3;
                leftPlayer.rtmPlayerIndex=3;

                if(allLanParticipantID.size()==2){
                    rightPlayer.rtmIsBot=true;
                    leftPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    // With three humans seat 3 is the bot. It appears as left for seat 0, top for
                    // seat 1 and right for seat 2.
                    leftPlayer.rtmIsBot=true;
                }

            }
            else if(myLanID.equals(player1)){
                playerNumber=1;
                downPlayer.rtmParticipantId=player1;
                downPlayer.rtmPlayerName=player1;
                downPlayer.rtmPlayerIndex=1;

                rightPlayer.rtmParticipantId=player2;
                rightPlayer.rtmPlayerName=player2;
                rightPlayer.rtmPlayerIndex=2;

                topPlayer.rtmParticipantId=player3;
                topPlayer.rtmPlayerName=player3;
                topPlayer.rtmPlayerIndex=3;

                leftPlayer.rtmParticipantId=player0;
                leftPlayer.rtmPlayerName=player0;
                leftPlayer.rtmPlayerIndex=0;

                if(allLanParticipantID.size()==2){
                    rightPlayer.rtmIsBot=true;
                    leftPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    topPlayer.rtmIsBot=true;
                }


            }

            else if(myLanID.equals(player2)){
                playerNumber=2;
                downPlayer.rtmParticipantId=player2;
                downPlayer.rtmPlayerName=player2;
                downPlayer.rtmPlayerIndex=2;

                rightPlayer.rtmParticipantId=player3;
                rightPlayer.rtmPlayerName=player3;
                rightPlayer.rtmPlayerIndex=3;

                topPlayer.rtmParticipantId=player0;
                topPlayer.rtmPlayerName=player0;
                topPlayer.rtmPlayerIndex=0;

                leftPlayer.rtmParticipantId=player1;
                leftPlayer.rtmPlayerName=player1;
                leftPlayer.rtmPlayerIndex=1;

                if(allLanParticipantID.size()==2){
                    leftPlayer.rtmIsBot=true;
                    rightPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    rightPlayer.rtmIsBot=true;
                }


            }

            else if(myLanID.equals(player3)){
                playerNumber=3;
                downPlayer.rtmParticipantId=player3;
                downPlayer.rtmPlayerName=player3;
                downPlayer.rtmPlayerIndex=3;

                rightPlayer.rtmParticipantId=player0;
                rightPlayer.rtmPlayerName=player0;
                rightPlayer.rtmPlayerIndex=0;

                topPlayer.rtmParticipantId=player1;
                topPlayer.rtmPlayerName=player1;
                topPlayer.rtmPlayerIndex=1;

                leftPlayer.rtmParticipantId=player2;
                leftPlayer.rtmPlayerName=player2;
                leftPlayer.rtmPlayerIndex=2;

                if(allLanParticipantID.size()==2){
                    leftPlayer.rtmIsBot=true;
                    rightPlayer.rtmIsBot=true;
                }

                else if(allLanParticipantID.size()==3){
                    downPlayer.rtmIsBot=true;
                }

            }

        }

        // The labels show participant IDs, not rtmPlayerName.
        TextView playerUserName = (TextView) findViewById(R.id.leftPlayerName);
        playerUserName.setText(leftPlayer.rtmParticipantId);

        playerUserName = (TextView) findViewById(R.id.downPlayerName);
        playerUserName.setText(downPlayer.rtmParticipantId);

        playerUserName = (TextView) findViewById(R.id.rightPlayerName);
        playerUserName.setText(rightPlayer.rtmParticipantId);

        playerUserName = (TextView) findViewById(R.id.topPlayerName);
        playerUserName.setText(topPlayer.rtmParticipantId);

        setPlayersLeaderBoardImage();

    }

    void sendLanPlayerName(){
        if(isGameClosed || playingMode!=2){
            return;
        }
        Log.d("GameDebug","sendLanPlayerName myLanIndex:"+myLanIndex+" downPlayer.rtmPlayerIndex:"+downPlayer.rtmPlayerIndex);
        Log.d("GameDebug","sendLanPlayerName:(D,R,T,L):"+downPlayer.rtmPlayerIndex+
                rightPlayer.rtmPlayerIndex+topPlayer.rtmPlayerIndex+leftPlayer.rtmPlayerIndex);


        // Reset first so leftover fields from an earlier message are not sent along with the name.
        resetUpdateTurnData();

        setUpdateTurnDataForPlayer(downPlayer.rtmPlayerIndex);

        // Set before sendLanData, which copies GLOBAL_GAME_STATE into gameState. Peers read 9 as a
        // name announcement.
        GLOBAL_GAME_STATE=9;

        updateTurnDataLan.playerName=playerName;

        if(isLanMultiPlayer){
            sendLanData();
        }


        // Counts this device's own send toward noOfRealPlayer(). Play starts only on an exact
        // match, so going past the target never starts it.
        noOfPlayerInfoSendComplete++;
        Log.d("GameDebug", "noOfPlayerInfoSendComplete" + noOfPlayerInfoSendComplete);
        if(noOfPlayerInfoSendComplete==noOfRealPlayer()){
            globalHandler3.removeCallbacksAndMessages(null);
            globalHandler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay();
                }

            }, 50);
        }
    }

    void savePlayerNameToSharedPreferences(){
        // commit() writes synchronously, so the names are stored when this returns.
        SharedPreferences mPrefs = getSharedPreferences("enter",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();

        prefsEditor.putString("leftPlayerName", leftPlayer.rtmPlayerName);
        prefsEditor.putString("topPlayerName", topPlayer.rtmPlayerName);
        prefsEditor.putString("rightPlayerName", rightPlayer.rtmPlayerName);
        prefsEditor.putString("userPlayerName", downPlayer.rtmPlayerName);
        prefsEditor.commit();
    }

     void playForRecentDisconnectedPlayer(int playerNumber){
        Log.d("GameDebug","playForRecentDisconnectedPlayer:GAME_STATE:"+GAME_STATE);
        // Fill-in only happens while GAME_STATE is 2. A disconnect at any other time only marks
        // the player and swaps the image.
        if(GAME_STATE!=2){
            return;
        }

        // The isCardArrangeComplete guards keep noArrangedComplete from counting a seat twice. It
        // must land exactly on 4 for startPlayAfterArrange to fire.
        if(playerNumber==0 && !leftPlayer.isCardArrangeComplete ){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:LEFT_PLAYER");
            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards,1);
            noArrangedComplete++;
            leftPlayer.isCardArrangeComplete=true;

            leftProgressBar.setVisibility(View.INVISIBLE);
            // The bar is hidden and also set to full, so anything reading its progress sees the
            // seat as done.
            leftProgressBar.setProgress(MAX_PROGRESS);
        }

        else if (playerNumber==2 && !rightPlayer.isCardArrangeComplete){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:RIGHT_PLAYER");

            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards,1);
            noArrangedComplete++;
            rightPlayer.isCardArrangeComplete=true;

            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);

        }

        else if (playerNumber==3 && !topPlayer.isCardArrangeComplete){
            Log.d("GameDebug","playingForRecentDisconnectedPlayer:TOP_PLAYER");
            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards,1);
            noArrangedComplete++;
            topPlayer.isCardArrangeComplete=true;

            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);

        }

         // Bots are arranged by this device only once its own hand is done and
         // isAllPreviousPlayerDisconnected() holds. Reset runs once before the bots, so every bot
         // filled here goes out in a single message.
         if(downPlayer.isCardArrangeComplete && isAllPreviousPlayerDisconnected()){
             resetUpdateTurnData();
             boolean isAnyBotUpdated=false;
             if(leftPlayer.rtmIsBot && !leftPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(leftCards);
                 leftPlayer.generateSequence(leftCards,1);
                 noArrangedComplete++;
                 leftPlayer.isCardArrangeComplete=true;

                 leftProgressBar.setVisibility(View.INVISIBLE);
                 leftProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(leftPlayer.rtmPlayerIndex);
                 for (int i=0;i<leftCards.size();i++){
                     Card card = leftCards.get(i);
                     // Each seat owns 13 consecutive slots. rtmPlayerIndex 2 writes slots 26 to
                     // 38, so playersCard needs at least 52 entries and a hand must not exceed 13
                     // cards.
                     updateTurnDataLan.playersCard[leftPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }


             }
             if(rightPlayer.rtmIsBot && !rightPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(rightCards);
                 rightPlayer.generateSequence(rightCards,1);
                 noArrangedComplete++;
                 rightPlayer.isCardArrangeComplete=true;

                 rightProgressBar.setVisibility(View.INVISIBLE);
                 rightProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(rightPlayer.rtmPlayerIndex);
                 for (int i=0;i<rightCards.size();i++){
                     Card card = rightCards.get(i);
                     updateTurnDataLan.playersCard[rightPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }

             }
             if(topPlayer.rtmIsBot && !topPlayer.isCardArrangeComplete){
                 cardShuffler.sortArrayList(topCards);
                 topPlayer.generateSequence(topCards,1);
                 noArrangedComplete++;
                 topPlayer.isCardArrangeComplete=true;

                 topProgressBar.setVisibility(View.INVISIBLE);
                 topProgressBar.setProgress(MAX_PROGRESS);
                 isAnyBotUpdated=true;

                 setUpdateTurnDataForPlayer(topPlayer.rtmPlayerIndex);
                 for (int i=0;i<topCards.size();i++){
                     Card card = topCards.get(i);
                     updateTurnDataLan.playersCard[topPlayer.rtmPlayerIndex*13+i]=card.imageValue;
                 }


             }

             // Nothing is sent when no bot was filled, so peers only get this message when it
             // carries new hands.
             if(isAnyBotUpdated){
                 if(isLanMultiPlayer){
                     sendLanData();
                 }
             }

         }

        Log.d("GameDebug","playForRecentDisconnectedPlayer:noArrangedComplete:"+noArrangedComplete);
        if(noArrangedComplete==4){
            startPlayAfterArrange();
        }

    }

}
