package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.MultiplayerGame;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;
import com.aldeto.hazari.utils.OnComplete;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler  {

    RelativeLayout upperContainer;
    ImageButton centerOkBtn;

    int playerNumber;
    int noOfPlayer;
    MultiplayerGame.GameParticipant[]  allParticipant_SocketIO=null;

    int roundNo=0;
    int playingMode;

    boolean isOnlineRoundGamePlayAnimationRunning = false;
    boolean isCardDistributionAnimationRunning = false;
    boolean isGameClosed;

    ProgressBar leftProgressBar,topProgressBar,rightProgressBar,searchProgressBar;

    int MAX_PROGRESS;

    ObjectAnimator searchProgressAnimator;
    AnimatorSet scaleAnimatorSet;

    CardShuffler  cardShuffler;

    MultiplayerClient multiplayerClient;

    Player downPlayer;    Player leftPlayer;    Player topPlayer;	    Player rightPlayer;
    private ArrayList<Card> downCards,leftCards,topCards,rightCards,AllCards;



    /**
     * Loads the server deal into the four hands and starts play. Each seat owns 13 consecutive
     * entries of gameData.cards, starting at rtmPlayerIndex * 13; seat 2, for example, reads
     * cards[26] to cards[38]. It runs at most once at a time, and it is ignored while a deal or a
     * round animation is still running.
     */
    void startRoundGamePlay(MultiplayerRoom room)
    {
        if (isGameClosed == true) return;
        // Returning here drops the call rather than queueing it, so a room update that arrives
        // during an animation does not re-deal the hands.
        if(isOnlineRoundGamePlayAnimationRunning == true || isCardDistributionAnimationRunning== true ) return;

        centerOkBtn.setVisibility(View.INVISIBLE);
        // Set before any hand is rebuilt so that a second call arriving during this work is
        // rejected by the check above.
        isOnlineRoundGamePlayAnimationRunning = true;
        // The local player is forced to arranged without touching a progress bar, because the down
        // seat has none.
        if(downPlayer.isCardArrangeComplete == false) {
            downPlayer.isCardArrangeComplete = true;
        }
        // All four hands are cleared first, so every call rebuilds them from the room data instead
        // of appending to the previous round.
        downCards.clear();leftCards.clear();topCards.clear();rightCards.clear();
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + downPlayer.rtmPlayerIndex * 13];
            downCards.add(getCardByValue(cardImageValue));
        }
        rearrangeCardPosition(1,0);

        if(leftPlayer.isCardArrangeComplete == false) {
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            // Filling the bar to MAX_PROGRESS leaves it showing complete if it is made visible
            // again later.
            leftProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + leftPlayer.rtmPlayerIndex * 13];
            leftCards.add(getCardByValue(cardImageValue));
        }
        // Only bot hands are sorted and given a sequence here. Human opponents keep the server
        // order, and their own clients arrange them.
        if(leftPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(leftCards);
            leftPlayer.generateSequence(leftCards,1);
        }

        if(topPlayer.isCardArrangeComplete == false) {
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + topPlayer.rtmPlayerIndex * 13];
            topCards.add(getCardByValue(cardImageValue));
        }
        if(topPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(topCards);
            topPlayer.generateSequence(topCards,1);
        }

        if(rightPlayer.isCardArrangeComplete == false) {
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
        }
        for(int i =0;i<13;i++)
        {
            int cardImageValue = room.game.gameData.cards[i + rightPlayer.rtmPlayerIndex * 13];
            rightCards.add(getCardByValue(cardImageValue));
        }
        if(rightPlayer.rtmIsBot == true) {
            cardShuffler.sortArrayList(rightCards);
            rightPlayer.generateSequence(rightCards,1);
        }
        // Play may start only after all four hands are filled and every seat is marked arranged.
        startPlayAfterArrange_SocketIO();

    }

    /**
     * Marks the opponent whose server index is playerNo as done arranging. If playerNo matches the
     * down player, or no seat at all, nothing changes.
     */
    void updatePlayerUIAfterArrangeComplete(int playerNo)
    {
        if (isGameClosed == true) return;
        Log.d("GameDebug", "downPlayer.rtmPlayerIndex:" + downPlayer.rtmPlayerIndex+ " leftPlayer.rtmPlayerIndex:" + leftPlayer.rtmPlayerIndex + " topPlayer.rtmPlayerIndex:" + topPlayer.rtmPlayerIndex + " rightPlayer.rtmPlayerIndex:" + rightPlayer.rtmPlayerIndex+"playerNo:"+playerNo);

        // The branches compare against server indices, not screen positions, because the index
        // mapping rotates with the local seat.
        if(playerNo == leftPlayer.rtmPlayerIndex)
        {
            leftPlayer.isCardArrangeComplete = true;
            leftProgressBar.setVisibility(View.INVISIBLE);
            leftProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "leftPlayer CardArrangeComplete");
        }
        else  if(playerNo == rightPlayer.rtmPlayerIndex)
        {
            rightPlayer.isCardArrangeComplete = true;
            rightProgressBar.setVisibility(View.INVISIBLE);
            rightProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "rightPlayer CardArrangeComplete");

        }
        else  if(playerNo == topPlayer.rtmPlayerIndex)
        {
            topPlayer.isCardArrangeComplete = true;
            topProgressBar.setVisibility(View.INVISIBLE);
            topProgressBar.setProgress(MAX_PROGRESS);
            Log.d("GameDebug", "topPlayer CardArrangeComplete");

        }


    }

    /**
     * Prepares the table for a new online game. Matchmaking visuals are cleared only in
     * playingMode 1, and then every card is shown.
     */
    void updateUIBeforeOnlineGameStart(MultiplayerRoom room) {

        if (isGameClosed == true) return;
        if(playingMode == 1) {
            if (searchProgressAnimator != null) {
                searchProgressAnimator.cancel();
            }
            searchProgressBar.setVisibility(View.INVISIBLE);
            searchProgressBar.setProgress(0);
        }


        if(playingMode == 1 && scaleAnimatorSet != null)
        {
            scaleAnimatorSet.cancel();
        }
        upperContainer.setVisibility(View.GONE);

        roundNo = 0;
        // All bot flags are cleared first, because findPlayerName_SocketIO only ever sets them to
        // true. Without this reset, flags from a previous room would carry over.
        leftPlayer.rtmIsBot = false;
        downPlayer.rtmIsBot = false;
        rightPlayer.rtmIsBot = false;
        topPlayer.rtmIsBot = false;

        // Must run after the reset above and before any seat-specific UI is drawn, because it
        // assigns rtmPlayerIndex and the bot flags.
        findPlayerName_SocketIO(room);
        for(int i=0;i<AllCards.size();i++)
        {
            Card c = AllCards.get(i);
            c.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the country flag of each human opponent and hides it for bots. Flag drawables are
     * named after the lowercased country code.
     */
    void setPlayersCountryFlag()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false) {
            String countryIso = multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].country;
            if (countryIso == null) return;
            ImageView imageView = (ImageView) findViewById(R.id.leftFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.leftFlag);
            imageView.setVisibility(View.INVISIBLE);
        }

        if(rightPlayer.rtmIsBot == false) {
            String countryIso = multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].country;
            if (countryIso == null) return;
            ImageView imageView = (ImageView) findViewById(R.id.rightFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.rightFlag);
            imageView.setVisibility(View.INVISIBLE);
        }


        if(topPlayer.rtmIsBot == false) {
            String countryIso = multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].country;
            if (countryIso == null) return;
            ImageView imageView = (ImageView) findViewById(R.id.topFlag);
            imageView.setVisibility(View.VISIBLE);
            countryIso = countryIso.toLowerCase();
            Bitmap bitmap = cardBitmapFromName(countryIso);
            if(bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }
        }
        else
        {
            ImageView imageView = (ImageView) findViewById(R.id.topFlag);
            imageView.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Only opponents get a coin label; the down player's chips are not shown here.
     */
    void setPlayerCoinText()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false) {
            TextView leftCoinText = (TextView) findViewById(R.id.leftCoinText);
            leftCoinText.setVisibility(View.VISIBLE);
            leftCoinText.setText(getCoinTextOfAmount(leftPlayer.coinValue));
        } else {
            TextView leftCoinText = (TextView) findViewById(R.id.leftCoinText);
            leftCoinText.setVisibility(View.INVISIBLE);
        }

        if(topPlayer.rtmIsBot == false) {
            TextView topCoinText = (TextView) findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.VISIBLE);
            topCoinText.setText(getCoinTextOfAmount(topPlayer.coinValue));
        } else {
            TextView topCoinText = (TextView) findViewById(R.id.topCoinText);
            topCoinText.setVisibility(View.INVISIBLE);
        }

        if(rightPlayer.rtmIsBot == false) {
            TextView rightCoinText = (TextView) findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.VISIBLE);
            rightCoinText.setText(getCoinTextOfAmount(rightPlayer.coinValue));
        } else {
            TextView rightCoinText = (TextView) findViewById(R.id.rightCoinText);
            rightCoinText.setVisibility(View.INVISIBLE);
        }


    }

    Bitmap cardBitmapFromName(String name){
        // "do" is a Java keyword and cannot be a resource name, so that flag is stored as "doo"
        if(name.equals("do"))name = "doo";
        // getIdentifier returns 0 when no drawable has that name, and callers check the decoded
        // bitmap for null before using it.
        int resourceId = getResourceId(name,"drawable","com.aldeto.hazari");
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resourceId);
        return bmp;
    }

    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        // -1 is returned only when getIdentifier throws; a name that simply is not found gives 0.
        int id = -1;
        try {
            id = getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * Sets each opponent's avatar. Humans first get the guest image, so something is shown even if
     * the URL lookup is slow or never answers. Bots get the bot image.
     */
    void setPlayersProfileImage()
    {
        if (isGameClosed == true) return;
        if(leftPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            // A remote image is looked up only for participants whose displayImage is 101;
            // everyone else keeps the guest image.
            if (multiplayerClient.room.game.participants[leftPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(leftPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        // The URL callback is not assumed to run on the main thread, so the view
                        // is touched only inside runOnUiThread.
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
                                my_img_btn.loadImageFromUrl(url, leftPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

        if(rightPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            if (multiplayerClient.room.game.participants[rightPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(rightPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
                                my_img_btn.loadImageFromUrl(url, rightPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

        if(topPlayer.rtmIsBot == false) {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_btn.setImageResource(R.drawable.guest);

            if (multiplayerClient.room.game.participants[topPlayer.rtmPlayerIndex].displayImage == 101) {
                multiplayerClient.getFacebookProfileImageURL(multiplayerClient.getParticantID(topPlayer.rtmPlayerIndex), new OnComplete<String>() {
                    @Override
                    public void invoke(final String url) {
                        OnlineGameActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                                my_img_btn.loadImageFromUrl(url, topPlayer);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            ProflieImageButton my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_btn.setImageResource(R.drawable.online_bot);
        }

    }


    /**
     * Maps server seats to screen positions relative to the local seat: down is seat s, right is
     * (s+1)%4, top is (s+2)%4 and left is (s+3)%4. Seats at or above participantCount are bots.
     * For example, with 3 players at seat 1, top is seat 3 and becomes the bot.
     */
    void findPlayerName_SocketIO(MultiplayerRoom room)
    {
        if (isGameClosed == true) return;
        Log.d("TAG","findPlayerName_SocketIO");
        allParticipant_SocketIO = room.game.participants;
        noOfPlayer = room.game.participantCount;
        Log.d("TAG","findPlayerName_SocketIO noOfPlayer:"+noOfPlayer);
        playerNumber = multiplayerClient.userSeat;
        Log.d("TAG","seat number: "+multiplayerClient.userSeat);
        Log.d("TAG","First Playing Player"+room.game.gameData.firstPlayingParticipant);

        // With a participant count other than 2, 3 or 4, every name stays "" and every chip count
        // stays 0.
        String player1Name ="", player2Name ="", player3Name ="", player4Name ="";
        int player1Chips = 0, player2Chips  = 0, player3Chips  = 0, player4Chips  = 0;
        // participants must hold at least participantCount entries, or the indexing below throws.
        if(noOfPlayer == 4)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = allParticipant_SocketIO[2].displayName;
            player4Name = allParticipant_SocketIO[3].displayName;

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
            player3Chips = allParticipant_SocketIO[2].currentChips;
            player4Chips = allParticipant_SocketIO[3].currentChips;

        }
        else  if(noOfPlayer == 3)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = allParticipant_SocketIO[2].displayName;
            // Bot seats are given placeholder names and keep 0 chips.
            player4Name = "Bot";

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
            player3Chips = allParticipant_SocketIO[2].currentChips;
        }
        else   if(noOfPlayer == 2)
        {
            player1Name = allParticipant_SocketIO[0].displayName;
            player2Name = allParticipant_SocketIO[1].displayName;
            player3Name = "Bot 1";
            player4Name = "Bot 2";

            player1Chips = allParticipant_SocketIO[0].currentChips;
            player2Chips = allParticipant_SocketIO[1].currentChips;
        }
        // A userSeat outside 0 to 3 leaves every position's name, index and bot flag from before.
        if(playerNumber == 0)
        {
            downPlayer.rtmPlayerName = player1Name;
            downPlayer.coinValue = player1Chips;
            downPlayer.rtmPlayerIndex = 0;

            rightPlayer.rtmPlayerName = player2Name;
            rightPlayer.coinValue = player2Chips;
            rightPlayer.rtmPlayerIndex = 1;


            topPlayer.rtmPlayerName = player3Name;
            topPlayer.coinValue = player3Chips;
            topPlayer.rtmPlayerIndex = 2;


            leftPlayer.rtmPlayerName = player4Name;
            leftPlayer.coinValue = player4Chips;
            leftPlayer.rtmPlayerIndex = 3;

            // The bot flags follow the rule that every seat index at or above noOfPlayer is a bot,
            // applied to wherever that index lands on screen.
            if(noOfPlayer == 2)
            {
                topPlayer.rtmIsBot = true;
                leftPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                leftPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 1)
        {
            downPlayer.rtmPlayerName = player2Name;
            downPlayer.coinValue = player2Chips;
            downPlayer.rtmPlayerIndex = 1;

            rightPlayer.rtmPlayerName = player3Name;
            rightPlayer.coinValue = player3Chips;
            rightPlayer.rtmPlayerIndex = 2;


            topPlayer.rtmPlayerName = player4Name;
            topPlayer.coinValue = player4Chips;
            topPlayer.rtmPlayerIndex = 3;


            leftPlayer.rtmPlayerName = player1Name;
            leftPlayer.coinValue = player1Chips;
            leftPlayer.rtmPlayerIndex = 0;

            if(noOfPlayer == 2)
            {
                rightPlayer.rtmIsBot = true;
                topPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                topPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 2)
        {
            downPlayer.rtmPlayerName = player3Name;
            downPlayer.coinValue = player3Chips;
            downPlayer.rtmPlayerIndex = 2;

            rightPlayer.rtmPlayerName = player4Name;
            rightPlayer.coinValue = player4Chips;
            rightPlayer.rtmPlayerIndex = 3;


            topPlayer.rtmPlayerName = player1Name;
            topPlayer.coinValue = player1Chips;
            topPlayer.rtmPlayerIndex = 0;


            leftPlayer.rtmPlayerName = player2Name;
            leftPlayer.coinValue = player2Chips;
            leftPlayer.rtmPlayerIndex = 1;

            if(noOfPlayer == 2)
            {
                downPlayer.rtmIsBot = true;
                rightPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                rightPlayer.rtmIsBot = true;
            }
        }
        else if(playerNumber == 3)
        {
            downPlayer.rtmPlayerName = player4Name;
            downPlayer.coinValue = player4Chips;
            downPlayer.rtmPlayerIndex = 3;

            rightPlayer.rtmPlayerName = player1Name;
            rightPlayer.coinValue = player1Chips;
            rightPlayer.rtmPlayerIndex = 0;


            topPlayer.rtmPlayerName = player2Name;
            topPlayer.coinValue = player2Chips;
            topPlayer.rtmPlayerIndex = 1;


            leftPlayer.rtmPlayerName = player3Name;
            leftPlayer.coinValue = player3Chips;
            leftPlayer.rtmPlayerIndex = 2;

            if(noOfPlayer == 2)
            {
                leftPlayer.rtmIsBot = true;
                downPlayer.rtmIsBot = true;
            }else if(noOfPlayer == 3)
            {
                downPlayer.rtmIsBot = true;
            }
        }

        // Only the three opponents are shortened and labelled, because the down player has no name
        // view here.
        leftPlayer.rtmPlayerName = getSmallPlayerName(leftPlayer.rtmPlayerName);
        rightPlayer.rtmPlayerName = getSmallPlayerName(rightPlayer.rtmPlayerName);
        topPlayer.rtmPlayerName = getSmallPlayerName(topPlayer.rtmPlayerName);

        TextView textView = null;
        textView = (TextView) findViewById(R.id.leftPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(leftPlayer.rtmPlayerName);
        textView = (TextView) findViewById(R.id.rightPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(rightPlayer.rtmPlayerName);
        textView = (TextView) findViewById(R.id.topPlayerName);textView.setVisibility(View.VISIBLE);textView.setText(topPlayer.rtmPlayerName);

        Log.d("TAG",leftPlayer.rtmPlayerName + " "+rightPlayer.rtmPlayerName + " "+topPlayer.rtmPlayerName);
        Log.d("TAG",player1Name + " "+player2Name + " "+player3Name + " "+player4Name);

        setPlayersProfileImage();
        setPlayersCountryFlag();
        setPlayerCoinText();
    }

    // Keeps the first word if it has at least 4 letters, then cuts the name to 8 characters
    String getSmallPlayerName(String text)
    {
        String temp = text;

        // For example, "John Smith" becomes "John". "Al Pacino Jr" keeps its full text because
        // "Al" is shorter than 4, and is then cut to "Al Pacin". A null name throws here.
        if(text.indexOf(" ") != -1) {
            temp = text.substring(0, text.indexOf(' '));
            Log.d("GameDebug", "temp:" + temp);
            if (temp.length() >= 4) {
                text = temp;
            }
        }
        // Names of 8 characters or fewer pass through unchanged; anything longer keeps only its
        // first 8 characters.
        if (text.length() >= 9) text = text.substring(0,8);

        return text;
    }



}
