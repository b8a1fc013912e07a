package com.aldeto.hazari;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Holds the table state for one online game: hands, played sets, the middle pile and turn timers.
 */
public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {

    float fdensity;
    int GAME_SCREEN_HEIGHT, GAME_SCREEN_WIDTH;
    int CARD_HEIGHT, CARD_WIDTH;

    int USER_PLAYING_TIME_DELAY;
    int USER_CARD_TAKING_TIME_DELAY;

    int playingMode;
    boolean isAutoCardTakingOn,isGameClosed;

    int TABLE_UP_VALUE;
    int TOP_MIDDLE_Y;
    int DOWN_MIDDLE_Y;
    int MIDDLE_CARD_DOWN_VALUE;
    float CARD_PLAYING_INITIAL_ALPHA;
    int CARD_PLAYING_TIME;

    private ArrayList<Card> AllCards;
    private ArrayList<Card> leftCards;
    private ArrayList<Card> downCards;
    private ArrayList<Card> rightCards;
    private ArrayList<Card> topCards;
    private ArrayList<Card> middleCards;

    CardGroup leftPlayedSet,downPlayedSet,rightPlayedSet,topPlayedSet;

    Player leftPlayer, downPlayer, rightPlayer, topPlayer;

    Handler globalHandler1,globalHandler2;

    /**
     * GAME_STATE values set here: 3 for right playing, 4 for top playing, 6 for down playing and 9
     * for a trick waiting to be taken.
     */
    int currentLeadGainer,noOfSetComplete,GAME_STATE,nextPlayer;

    ImageView gainerArrow;

    /**
     * Picks the top player's set for the current trick. noOfSetComplete must be 0 to 3, otherwise
     * the previous topPlayedSet is played again.
     */
    void playTopPlayer() {
        if(!isGameClosed){
            GAME_STATE = 4;
            if (noOfSetComplete == 0) {
                topPlayedSet = topPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                topPlayedSet = topPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                topPlayedSet = topPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                topPlayedSet = topPlayer.cardGroupSet.get(3);
            }
            moveTopPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void moveTopPlayerCardToMiddle(int delay) {
        if (!isGameClosed) {
            // A zero delay places the cards at once, with no sound and no next turn scheduled.
            // Only a positive delay advances play.
            if (delay > 0) {
                playSound(2);
            }

            // Cards join the middle pile before they animate, and stay there until compare clears
            // it.
            if (noOfSetComplete == 3) {
                middleCards.add(topPlayedSet.card1);
                middleCards.add(topPlayedSet.card2);
                middleCards.add(topPlayedSet.card3);
                middleCards.add(topPlayedSet.card4);
            } else {
                middleCards.add(topPlayedSet.card1);
                middleCards.add(topPlayedSet.card2);
                middleCards.add(topPlayedSet.card3);
            }

            if (noOfSetComplete == 3) {
                //last set holds four cards
                Card c;
                // Four cards span a wider row, so the start moves left by 0.1 card width more than
                // the three-card layout. With width 1080, CARD_WIDTH 100 and fdensity 2, cards
                // land at x = 450, 485, 520, 555.
                float topPlayerCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + fdensity * 10;
                float topPlayerCardStartY = (fdensity * TOP_MIDDLE_Y) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                // A gap of 0.35 card width makes each card overlap the previous one by 65%. Each
                // later card is brought to front, so card1 ends up at the back.
                float cardGap = CARD_WIDTH * 0.35f;

                c = topPlayedSet.card1;
                // View scaling works around the pivot, so the pivot is reset before the 0.6 scale
                // to keep the card at the computed translation.
                setDefaultPivot(c);
                // The card leaves the hand list before it animates, so anything that lays out
                // topCards no longer includes it.
                topCards.remove(c);
                // Top and right cards are toggled with no state check. Moving the same set twice
                // would toggle them back.
                c.changeVisibleState();
                c.bringToFront();
                // Each card starts at CARD_PLAYING_INITIAL_ALPHA and fades to full opacity over
                // the move.
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card2;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card3;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card4;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

            } else {
                //set of three cards
                Card c;
                // With width 1080, CARD_WIDTH 100 and fdensity 2, the row starts at 540 - 100 + 20
                // = 460, giving x = 460, 495, 530. GAME_SCREEN_WIDTH / 2 is integer division, so
                // odd widths round down.
                float topPlayerCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + fdensity * 10;
                float topPlayerCardStartY = (fdensity * TOP_MIDDLE_Y) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = topPlayedSet.card1;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card2;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = topPlayedSet.card3;
                setDefaultPivot(c);
                topCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                topPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(topPlayerCardStartX)
                        .translationY(topPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);
            }
            if(delay != 0) {
                // Only one playNextPlayerCard may be pending, so earlier callbacks on
                // globalHandler2 are dropped. The extra 20 ms lets the CARD_PLAYING_TIME animation
                // finish first.
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

    /**
     * 0 is left, 1 is down and 2 is right. Any other value is treated as top. The gainer's
     * remaining hand is raised above the other views.
     */
    void showGainerArrow(int gainer) {
        if(!isGameClosed) {
            if (gainer == 0) {//left player
                gainerArrow.setRotation(0f);
                for (int d = 0; d < leftCards.size(); d++) {
                    Card c = leftCards.get(d);
                    c.bringToFront();
                }
            } else if (gainer == 1) {//down player
                gainerArrow.setRotation(-90);
                for (int d = 0; d < downCards.size(); d++) {
                    Card c = downCards.get(d);
                    c.bringToFront();
                }
            } else if (gainer == 2) {//right player
                gainerArrow.setRotation(180f);
                for (int d = 0; d < rightCards.size(); d++) {
                    Card c = rightCards.get(d);
                    c.bringToFront();
                }
            } else {//top player
                gainerArrow.setRotation(90f);
                for (int d = 0; d < topCards.size(); d++) {
                    Card c = topCards.get(d);
                    c.bringToFront();
                }
            }
            gainerArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scores one finished trick. Every played set must be set, since card1 to card3 of all four
     * are read. The fourth cards count only on the last set, so a deal yields 12 + 12 + 12 + 16 =
     * 52 cards.
     */
    void compare() {
        if(!isGameClosed){
            int gainer = getOwner();
            showGainerArrow(gainer);
            nextPlayer = gainer;
            int lordPoint = 0;
            //sum the points of card1,card2,card3 of left,down,right,top players
            lordPoint += leftPlayedSet.card1.pointValue;
            lordPoint += leftPlayedSet.card2.pointValue;
            lordPoint += leftPlayedSet.card3.pointValue;
            //left card group done

            lordPoint += downPlayedSet.card1.pointValue;
            lordPoint += downPlayedSet.card2.pointValue;
            lordPoint += downPlayedSet.card3.pointValue;
            //down card group done

            lordPoint += rightPlayedSet.card1.pointValue;
            lordPoint += rightPlayedSet.card2.pointValue;
            lordPoint += rightPlayedSet.card3.pointValue;
            //right card group done

            lordPoint += topPlayedSet.card1.pointValue;
            lordPoint += topPlayedSet.card2.pointValue;
            lordPoint += topPlayedSet.card3.pointValue;
            //top card group done

            if (noOfSetComplete == 3) {//last set holds a fourth card
                lordPoint += leftPlayedSet.card4.pointValue;
                lordPoint += downPlayedSet.card4.pointValue;
                lordPoint += rightPlayedSet.card4.pointValue;
                lordPoint += topPlayedSet.card4.pointValue;
            }

            // Any gainer other than 0, 1 or 2 scores for the top player, matching showGainerArrow.
            if (gainer == 0) {
                //left player win/gain the lord/set
                leftPlayer.roundScore += lordPoint;
            } else if (gainer == 1) {
                //down player win/gain the lord/set
                downPlayer.roundScore += lordPoint;
            } else if (gainer == 2) {
                //right player win/gain the lord/set
                rightPlayer.roundScore += lordPoint;
            } else {
                //top player win/gain the lord/set
                topPlayer.roundScore += lordPoint;
            }

            //add playing card to AllCards;
            if (AllCards.size() < 52){
                AllCards.add(leftPlayedSet.card1);
                AllCards.add(leftPlayedSet.card2);
                AllCards.add(leftPlayedSet.card3);
                AllCards.add(downPlayedSet.card1);
                AllCards.add(downPlayedSet.card2);
                AllCards.add(downPlayedSet.card3);
                AllCards.add(rightPlayedSet.card1);
                AllCards.add(rightPlayedSet.card2);
                AllCards.add(rightPlayedSet.card3);
                AllCards.add(topPlayedSet.card1);
                AllCards.add(topPlayedSet.card2);
                AllCards.add(topPlayedSet.card3);
                if (noOfSetComplete == 3) {
                    AllCards.add(leftPlayedSet.card4);
                    AllCards.add(downPlayedSet.card4);
                    AllCards.add(rightPlayedSet.card4);
                    AllCards.add(topPlayedSet.card4);
                }
            }

            // The middle pile is emptied only after scoring and collecting, because those steps
            // read the played sets and not this list.
            middleCards.clear();
            GAME_STATE = 9;
            // The winner of this trick leads the next one. nextPlayer and currentLeadGainer both
            // hold the same index.
            currentLeadGainer = gainer;
            // The trick is taken by itself only when playingMode is not 0 or auto taking is on.
            // Otherwise the table waits in state 9 for the user to take it.
            if (playingMode != 0 || isAutoCardTakingOn) {
                // globalHandler1 also carries the delayed userPlayBtnClicked from playDownPlayer.
                // Clearing it first leaves only the take pending.
                globalHandler1.removeCallbacksAndMessages(null);
                globalHandler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //takeTheLord
                        userTakingCardClicked();
                    }
                }, USER_CARD_TAKING_TIME_DELAY);
            }
        }
    }

    /**
     * The down player's set is chosen here, but nothing moves until userPlayBtnClicked runs after
     * USER_PLAYING_TIME_DELAY.
     */
    void playDownPlayer() {
        if(!isGameClosed) {
            GAME_STATE = 6;
            if (noOfSetComplete == 0) {
                downPlayedSet = downPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                downPlayedSet = downPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                downPlayedSet = downPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                downPlayedSet = downPlayer.cardGroupSet.get(3);
            }
            // Clearing globalHandler1 also cancels a pending take scheduled by compare.
            globalHandler1.removeCallbacksAndMessages(null);
            globalHandler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userPlayBtnClicked();
                }
            }, USER_PLAYING_TIME_DELAY);
        }
    }

    /**
     * Same set choice as playTopPlayer. Out-of-range noOfSetComplete leaves the previous
     * rightPlayedSet.
     */
    void playRightPlayer() {
        if(!isGameClosed) {
            GAME_STATE = 3;
            if (noOfSetComplete == 0) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(0);
            } else if (noOfSetComplete == 1) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(1);
            } else if (noOfSetComplete == 2) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(2);
            } else if (noOfSetComplete == 3) {
                rightPlayedSet = rightPlayer.cardGroupSet.get(3);
            }
            moveRightPlayerCardToMiddle(CARD_PLAYING_TIME);
        }
    }

    void moveDownPlayerCardToMiddle(int delay) {
        if(!isGameClosed) {
            if (delay > 0) {
                playSound(2);
            }

            if (noOfSetComplete == 3) {
                middleCards.add(downPlayedSet.card1);
                middleCards.add(downPlayedSet.card2);
                middleCards.add(downPlayedSet.card3);
                middleCards.add(downPlayedSet.card4);

                // Down cards are toggled only when VISIBLE_STATE is 1, so a card already in the
                // other state is left as it is.
                if (downPlayedSet.card1.VISIBLE_STATE == 1) {
                    downPlayedSet.card1.changeVisibleState();
                }
                if (downPlayedSet.card2.VISIBLE_STATE == 1) {
                    downPlayedSet.card2.changeVisibleState();
                }
                if (downPlayedSet.card3.VISIBLE_STATE == 1) {
                    downPlayedSet.card3.changeVisibleState();
                }
                if (downPlayedSet.card4.VISIBLE_STATE == 1) {
                    downPlayedSet.card4.changeVisibleState();
                }
            } else {
                middleCards.add(downPlayedSet.card1);
                middleCards.add(downPlayedSet.card2);
                middleCards.add(downPlayedSet.card3);

                if (downPlayedSet.card1.VISIBLE_STATE == 1) {
                    downPlayedSet.card1.changeVisibleState();
                }
                if (downPlayedSet.card2.VISIBLE_STATE == 1) {
                    downPlayedSet.card2.changeVisibleState();
                }
                if (downPlayedSet.card3.VISIBLE_STATE == 1) {
                    downPlayedSet.card3.changeVisibleState();
                }
            }


            // The four-card layout is used only for the last set, when noOfSetComplete is 3.
            if (noOfSetComplete == 3) {
                Card c;
                float downCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.1f + fdensity * 10;
                // Down cards are placed up from the bottom edge. With height 1920, fdensity 2,
                // DOWN_MIDDLE_Y 300, CARD_HEIGHT 150 and MIDDLE_CARD_DOWN_VALUE 10, y = 1920 - 600
                // - 150 + 20 = 1190.
                float downCardY = GAME_SCREEN_HEIGHT - (fdensity * DOWN_MIDDLE_Y) - CARD_HEIGHT
                        + (fdensity * MIDDLE_CARD_DOWN_VALUE);

                // Rotation is animated to 0, which removes any tilt the card had in the hand.
                // Unlike top and right cards, down cards get no alpha fade.
                float downCardRotation = 0;
                float scale = 0.6f;
                float cardsGap = CARD_WIDTH * 0.35f;
                c = downPlayedSet.card1;
                setDefaultPivot(c);
                downCards.remove(c);
                //moving down playedCard1 in scaling 0.6 times;
                c.bringToFront();
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card2;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card3;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card4;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

            } else {
                Card c;
                float downCardStartX = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH * 1.0f + fdensity * 10;
                float downCardY = GAME_SCREEN_HEIGHT - (fdensity * DOWN_MIDDLE_Y) - CARD_HEIGHT
                        + (fdensity * MIDDLE_CARD_DOWN_VALUE);

                float downCardRotation = 0;
                float scale = 0.6f;
                float cardsGap = CARD_WIDTH * 0.35f;
                c = downPlayedSet.card1;
                setDefaultPivot(c);
                downCards.remove(c);
                //moving down playedCard1 in scaling 0.6 times;
                c.bringToFront();
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card2;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);

                c = downPlayedSet.card3;
                setDefaultPivot(c);
                downCards.remove(c);
                c.bringToFront();
                downCardStartX += cardsGap;
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(downCardStartX)
                        .translationY(downCardY)
                        .rotation(downCardRotation)
                        .setDuration(delay);
                // The remaining hand is relaid only after a three-card set. After the four-card
                // last set, 3 + 3 + 3 + 4 = 13 cards have been played. 1 is the index this class
                // uses for the down player.
                if(delay != 0){
                    //rearrange the down player's remaining cards
                    rearrangeCardPosition(1,CARD_PLAYING_TIME);
                }
            }

            if(delay != 0){
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

    void moveRightPlayerCardToMiddle(int delay) {
        if (!isGameClosed) {
            if (delay > 0) {
                playSound(2);
            }

            if (noOfSetComplete == 3) {
                middleCards.add(rightPlayedSet.card1);
                middleCards.add(rightPlayedSet.card2);
                middleCards.add(rightPlayedSet.card3);
                middleCards.add(rightPlayedSet.card4);
            } else {
                middleCards.add(rightPlayedSet.card1);
                middleCards.add(rightPlayedSet.card2);
                middleCards.add(rightPlayedSet.card3);
            }

            if (noOfSetComplete == 3) {
                //last set holds four cards
                Card c;
                // The right player's row starts right of center. With width 1080 and fdensity 2,
                // four cards start at 540 + 124 = 664, and three at 540 + 96 = 636.
                float rightPlayerCardStartX = GAME_SCREEN_WIDTH / 2 + 62*fdensity;
                // CARD_HEIGHT / 2 and GAME_SCREEN_HEIGHT / 2 are integer divisions, so odd sizes
                // round down before the float math.
                float rightPlayerCardStartY = (GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2) -
                        (fdensity * TABLE_UP_VALUE) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = rightPlayedSet.card1;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card2;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card3;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card4;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

            } else {
                //set of three cards
                Card c;

                float rightPlayerCardStartX = GAME_SCREEN_WIDTH / 2 + 48*fdensity;
                float rightPlayerCardStartY = (GAME_SCREEN_HEIGHT / 2) - (CARD_HEIGHT / 2)
                        - (fdensity * TABLE_UP_VALUE) + (fdensity * MIDDLE_CARD_DOWN_VALUE);
                float scale = 0.6f;
                float cardGap = CARD_WIDTH * 0.35f;

                c = rightPlayedSet.card1;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card2;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);

                c = rightPlayedSet.card3;
                setDefaultPivot(c);
                rightCards.remove(c);
                c.changeVisibleState();
                c.bringToFront();
                rightPlayerCardStartX += cardGap;
                c.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
                c.animate()
                        .scaleX(scale)
                        .scaleY(scale)
                        .translationX(rightPlayerCardStartX)
                        .translationY(rightPlayerCardStartY)
                        .alpha(1f)
                        .setDuration(delay);
            }
            if(delay != 0) {
                globalHandler2.removeCallbacksAndMessages(null);
                globalHandler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNextPlayerCard();
                    }
                }, CARD_PLAYING_TIME+20);
            }
        }
    }

}
