package com.aldeto.hazari;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.aldeto.hazari.socketio.MultiplayerRoom;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Online game screen for four seats (left, down, right, top). Its UI methods run on the main
 * thread, and the delayed steps are posted through Handlers.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    private ArrayList<Card> AllCards, middleCards, AllCardsFef;
    private ArrayList<String> result;
    float fdensity;
    int noArrangedComplete, noOfPlayerWantToPlayNewGame;
    int GAME_STATE;
    int roundNo;
    int tablePrize;
    int CARD_GAINER_TAKING_TIME;
    int current_sort_type;
    int TOP_CARD_Y, RIGHT_CARD_Y, LEFT_CARD_Y, CARD_HEIGHT;
    int TOP_CARD_X, RIGHT_CARD_X, LEFT_CARD_X, CARD_WIDTH, CARD_PLAYING_TIME_GAP;
    int TABLE_UP_VALUE;
    int GAME_SCREEN_WIDTH, GAME_SCREEN_HEIGHT;
    Player topPlayer, downPlayer, leftPlayer, rightPlayer;
    private ArrayList<Card> topCards, downCards, leftCards, rightCards, undoCards;
    CardGroup topPlayedSet, downPlayedSet, leftPlayedSet, rightPlayedSet;
    int noOfPlayerRoundComplete, noOfSetComplete, playingMode;
    boolean isCardAutoShorted;
    int currentLeadGainer, currentDealer;
    Handler leftChatCloseHandler, rightChatCloseHandler, topChatCloseHandler, notificationHandler, globalHandler1;
    ImageView gainerArrow;
    TextView nextRoundWaitingText;
    ImageButton autoDepositBtn, sortBtn, undoBtn, centerOkBtn;
    /**
     * Every method here returns at once when this is true, so late socket events or callbacks do
     * not touch views after the game has closed.
     */
    boolean isGameClosed;

    void showChatTextOfLeftPlayer(int textNumber) {
        if(!isGameClosed) {
            // The index is checked before any view is changed, so an out-of-range chat number is
            // ignored instead of throwing from get().
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.leftChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.leftEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.leftChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            // Clearing pending callbacks first restarts the 5 s timer for each new message.
            // Otherwise an older hide could close a newer bubble early.
            leftChatCloseHandler.removeCallbacksAndMessages(null);
            leftChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfLeftPlayer(int emojiNumber){
        if(!isGameClosed) {
            // An out-of-range emoji index is ignored before the array access.
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.leftChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.leftEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.leftChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            // The text and emoji share one bubble and one close handler, so either kind of message
            // resets the other's timer.
            leftChatCloseHandler.removeCallbacksAndMessages(null);
            leftChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showChatTextOfTopPlayer(int textNumber) {
        if(!isGameClosed) {
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.topChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.topEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.topChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            topChatCloseHandler.removeCallbacksAndMessages(null);
            topChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfTopPlayer(int emojiNumber){
        if(!isGameClosed) {
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.topChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.topEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.topChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            topChatCloseHandler.removeCallbacksAndMessages(null);
            topChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showChatTextOfRightPlayer(int textNumber) {
        if(!isGameClosed) {
            if (textNumber < 0 || textNumber >= Constants.chatStringList.size()) return;

            final TextView textView = (TextView) findViewById(R.id.rightChatText);
            textView.setText(Constants.chatStringList.get(textNumber));
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.rightEmojiImg).setVisibility(View.INVISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rightChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(textView);

            rightChatCloseHandler.removeCallbacksAndMessages(null);
            rightChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showEmojiOfRightPlayer(int emojiNumber){
        if(!isGameClosed) {
            if (emojiNumber < 0 || emojiNumber >= Constants.emojiImages.length) return;

            final TextView textView = (TextView) findViewById(R.id.rightChatText);
            textView.setVisibility(View.INVISIBLE);

            final ImageView emojiImageView = (ImageView) findViewById(R.id.rightEmojiImg);
            emojiImageView.setImageResource(Constants.emojiImages[emojiNumber]);
            emojiImageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rightChatView);
            relativeLayout.setVisibility(View.VISIBLE);
            setBounceToView(emojiImageView);

            rightChatCloseHandler.removeCallbacksAndMessages(null);
            rightChatCloseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    relativeLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }

    void showNotification(String notificationText, boolean isAutoDismissEffect, boolean makeVibration){
        if(!isGameClosed) {
            if(makeVibration) vibrateForUserResponse();
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.noInternetView);
            TextView textView = (TextView) findViewById(R.id.notificationText);
            textView.setText(notificationText);
            // The view slides back to 0 from the hidden offset that hideNotification sets.
            relativeLayout.animate().translationY(0.0f).setDuration(200);

            // Without auto-dismiss, the notification stays until hideNotification is called.
            if (isAutoDismissEffect) {
                notificationHandler.removeCallbacksAndMessages(null);
                notificationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The game may have closed during the 3 s wait, so the flag is checked
                        // again here.
                        if(!isGameClosed) hideNotification();
                    }
                }, 3000);
            }
        }
    }

    void hideNotification(){
        if(!isGameClosed) {
            final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.noInternetView);
            // This slides the bar up by 45 dp. For example, with fdensity 2.0 it moves -90 px, out
            // of view.
            relativeLayout.animate().translationY(-45.0f * fdensity).setDuration(200);
        }
    }

    void moveGainedCardToPlayer(){
        if(!isGameClosed) {
            playSound(3);
            gainerArrow.setVisibility(View.INVISIBLE);
            // In playingMode 0 the auto-deposit button is hidden once noOfSetComplete reaches 3.
            if (noOfSetComplete == 3 && playingMode == 0) {
                if (autoDepositBtn.getVisibility() == View.VISIBLE)
                    autoDepositBtn.setVisibility(View.INVISIBLE);
            }

            // GAME_STATE is set before the animation starts, so it holds 10 while the cards are in
            // flight.
            GAME_STATE = 10;
            float x = 0, y = 0, alpha = 0;
            // The seat codes match getOwner: 0 left, 1 down, 2 right, anything else top.
            if (currentLeadGainer == 0) {		// left player
                x = LEFT_CARD_X;
                y = LEFT_CARD_Y;
            } else if (currentLeadGainer == 1) {
                // For the down seat the cards move off the bottom of the screen. Alpha stays 1
                // here, while for the other seats alpha stays 0 and the cards fade out as they
                // travel.
                x = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
                y = GAME_SCREEN_HEIGHT + CARD_HEIGHT / 2;
                alpha = 1;
            } else if (currentLeadGainer == 2) {
                x = RIGHT_CARD_X;
                y = RIGHT_CARD_Y;
            } else		// top player
            {
                x = TOP_CARD_X;
                y = TOP_CARD_Y;
            }

            leftPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            leftPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            leftPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            downPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            rightPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card1.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card2.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            topPlayedSet.card3.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            // The card4 views are animated only when noOfSetComplete is 3.
            if (noOfSetComplete == 3) {
                leftPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                downPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                rightPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
                topPlayedSet.card4.animate().translationX(x).translationY(y).alpha(alpha).setDuration(CARD_GAINER_TAKING_TIME);
            }

            // Any pending globalHandler1 task is dropped, so only this startNewSet remains
            // scheduled.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startNewSet();
                }
            }, CARD_GAINER_TAKING_TIME + 20 - CARD_PLAYING_TIME_GAP);
        }
    }

    /**
     * The first seat in the order left, down, right whose compare returns 1 wins. If none does,
     * top is returned without being compared.
     */
    int getOwner(){		// 0->left, 1->down, 2->right, 3->top
        if(compareLeft() == 1)
        {
            return 0;
        }
        else if(compareDown() == 1)
        {
            return 1;
        }
        else if(compareRight() == 1)
        {
            return 2;
        }
        else
        {
            return 3;
        }
    }

    int compareLeft(){
        int comp1 = compare2Set(leftPlayedSet, downPlayedSet);
        // A set that loses, or ties with a lower playedSerial, rules this seat out. So on equal
        // sets the higher playedSerial wins, and if the serials are also equal the earlier seat in
        // the order wins.
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(leftPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(leftPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && leftPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareDown(){
        int comp1 = compare2Set(downPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(downPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(downPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && downPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareRight(){
        int comp1 = compare2Set(rightPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(rightPlayedSet, downPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(rightPlayedSet, topPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && rightPlayer.playedSerial < topPlayer.playedSerial))
            return -1;
        return 1;
    }

    int compareTop(){
        int comp1 = compare2Set(topPlayedSet, leftPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < leftPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(topPlayedSet, downPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < downPlayer.playedSerial))
            return -1;
        comp1 = compare2Set(topPlayedSet, rightPlayedSet);
        if(comp1 < 0 || (comp1 == 0 && topPlayer.playedSerial < rightPlayer.playedSerial))
            return -1;
        return 1;
    }

    void startPlay() {
        if(!isGameClosed) {
            noArrangedComplete = 0;
            // Coins go to the table only when the prize is positive and playingMode is not 2.
            if (playingMode != 2 && tablePrize > 0) moveAllCoinToTable(null);
            startNewRound();
        }
    }

    void startNewGame() {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewGame");
            updateGameLevel();
            // Fewer than 52 cards in AllCards means some are still in hands or on the table. Those
            // cards are appended in the order left, down, right, top, middle.
            if (AllCards.size() < 52) {		// collect cards back from hands and table
                while (leftCards.size() > 0) AllCards.add(leftCards.remove(0));
                while (downCards.size() > 0) AllCards.add(downCards.remove(0));
                while (rightCards.size() > 0) AllCards.add(rightCards.remove(0));
                while (topCards.size() > 0) AllCards.add(topCards.remove(0));
                while (middleCards.size() > 0) AllCards.add(middleCards.remove(0));
            }
            // The hand lists are already empty after the loop above, and clearing them again keeps
            // the reset correct if the loop was skipped.
            variableRestBeforeNewGame();
            if (tablePrize > 0 && playingMode != 2) moveAllCoinToTable(null);
            startNewRound();
        }
    }

    void startNewGame_SocketIO(){
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewGame_SocketIO");
            if (AllCards.size() < 52) {
                while (leftCards.size() > 0) AllCards.add(leftCards.remove(0));
                while (downCards.size() > 0) AllCards.add(downCards.remove(0));
                while (rightCards.size() > 0) AllCards.add(rightCards.remove(0));
                while (topCards.size() > 0) AllCards.add(topCards.remove(0));
                while (middleCards.size() > 0) AllCards.add(middleCards.remove(0));
            }
            // Unlike startNewGame, this neither updates the level nor starts a round. The next
            // round comes from startNewRound_SocketIO.
            variableRestBeforeNewGame_SocketIO();
        }
    }

    void variableRestBeforeNewGame() {
        if(!isGameClosed) {
            // Chained assignment sets all three counters to 0.
            noOfPlayerWantToPlayNewGame = noArrangedComplete = noOfPlayerRoundComplete = 0;
            leftPlayer.resetValueBeforeNewGame();
            downPlayer.resetValueBeforeNewGame();
            rightPlayer.resetValueBeforeNewGame();
            topPlayer.resetValueBeforeNewGame();

            leftCards.clear();
            downCards.clear();
            rightCards.clear();
            topCards.clear();
            middleCards.clear();
            undoCards.clear();

            // The undo button is hidden by alpha but keeps its visibility, so it still occupies
            // its place in the layout.
            undoBtn.setAlpha(0.0f);
            result.clear();
            roundNo = 0;

            gainerArrow.setVisibility(View.INVISIBLE);

            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);
        }
    }

    void variableRestBeforeNewGame_SocketIO() {
        if(!isGameClosed) {
            noOfPlayerWantToPlayNewGame = noArrangedComplete = noOfPlayerRoundComplete = 0;
            leftPlayer.resetValueBeforeNewGame();
            downPlayer.resetValueBeforeNewGame();
            rightPlayer.resetValueBeforeNewGame();
            topPlayer.resetValueBeforeNewGame();

            leftCards.clear();
            downCards.clear();
            rightCards.clear();
            topCards.clear();
            middleCards.clear();
            undoCards.clear();

            undoBtn.setAlpha(0.0f);
            result.clear();
            roundNo = 0;

            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            gainerArrow.setVisibility(View.INVISIBLE);

            centerOkBtn.setVisibility(View.INVISIBLE);
            sortBtn.setVisibility(View.INVISIBLE);

            // The deck is rebuilt from AllCardsFef instead of the collected cards, so its order is
            // that of AllCardsFef and not of the previous deal.
            AllCards.clear();
            for (int i = 0; i < AllCardsFef.size(); i++) {
                Card card = AllCardsFef.get(i);
                AllCards.add(card);
            }
            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                // Each card is returned face-state, scale, rotation, alpha and position to the
                // deck spot at the table centre.
                card.isUsed = false;

                if (card.VISIBLE_STATE == 0) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1);
                // This uses int division. For example, a width of 1080 and a card width of 120
                // give x = 540 - 60 = 480.
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                // The deck sits above the vertical centre by half of TABLE_UP_VALUE in dp. For
                // example, a height of 1920, a card of 160, TABLE_UP_VALUE 40 and fdensity 2.0
                // give y = 960 - 80 - 40 = 840.
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }
        }
    }

    void startNewRound() {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewRound");
            current_sort_type = 0;
            isCardAutoShorted = false;

            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;

                // changeVisibleState is called only for VISIBLE_STATE 0, so cards already in the
                // other state are left as they are.
                if (card.VISIBLE_STATE == 0) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1);
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }

            // The dealer rotates by seat each round. For example, roundNo 5 gives seat 1 (down).
            currentDealer = roundNo % 4;
            updateDealerPosition();

            // This cancels any startNewSet still pending from moveGainedCardToPlayer before the
            // round is scheduled.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 1 s delay lets the reset deck and the dealer marker show before the
                    // deal.
                    initializeRound();
                }
            }, 1000);
        }
    }

    void startNewRound_SocketIO(MultiplayerRoom room) {
        if(!isGameClosed) {
            Log.d("GameDebug", "startNewRound_SocketIO");
            nextRoundWaitingText.setVisibility(View.INVISIBLE);
            current_sort_type = 0;
            isCardAutoShorted = false;

            // The deck is rebuilt from AllCardsFef each online round, whatever AllCards held
            // before.
            AllCards.clear();
            for (int i = 0; i < AllCardsFef.size(); i++) {
                Card card = AllCardsFef.get(i);
                AllCards.add(card);
            }
            for (int i = 0; i < AllCards.size(); i++) {
                Card card = AllCards.get(i);
                card.isUsed = false;

                if (card.VISIBLE_STATE == 0) card.changeVisibleState();
                card.setScaleX(1);
                card.setScaleY(1);
                card.setRotation(0);
                card.setAlpha(1);
                card.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
                card.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - TABLE_UP_VALUE * fdensity / 2.0f);
            }

            // firstPlayingParticipant maps to the seat one below it, so 1 becomes 0 (left). A
            // value of 0 would give -1, which wraps to 3 (top).
            currentDealer = room.game.gameData.firstPlayingParticipant - 1;
            if(currentDealer < 0) currentDealer = 3;
            updateDealerPosition();
            // Unlike startNewRound, the round is initialised at once with no delay.
            initializeRound_SocketIO();
        }
    }

}
