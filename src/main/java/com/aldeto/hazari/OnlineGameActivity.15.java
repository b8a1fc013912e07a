package com.aldeto.hazari;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;
import java.util.Random;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    int GAME_SCREEN_WIDTH;
    int GAME_SCREEN_HEIGHT;
    RelativeLayout gameView;
    float fdensity = 0;
    int GAME_LENGTH;
    boolean isGameClosed = false;
    int gameLevel = 0;
    boolean showUserCardRound = false;
    int DOWN_CARD_GAP;
    int DOWN_CARD_LEFT_RIGHT_GAP;
    int USER_CARD_HIDDEN_PART;
    int CARD_WIDTH;
    int CARD_HEIGHT;
    int TABLE_UP_VALUE;

    Player topPlayer, leftPlayer, rightPlayer, downPlayer; // Players
    int LEFT_CARD_X, LEFT_CARD_Y;
    int TOP_CARD_X, TOP_CARD_Y;
    int RIGHT_CARD_X, RIGHT_CARD_Y;
    /**
     * The win and lose counters are per level, matching gameLevel 0 to 3 as easy, medium, hard and
     * advanced.
     */
    int noOfEasyWin = 0
            , noOfMediumWin = 0
            , noOfHardWin = 0
            , noOfAdvancedWin = 0;
    int noOfEasyLose = 0
            , noOfMediumLose = 0
            , noOfHardLose = 0
            , noOfAdvancedLose = 0;
    float SMALL_SCALE;
    /**
     * AllCards is consumed by dealing, while AllCardsFef is the fixed lookup used by
     * getCardByValue.
     */
    private ArrayList<Card> AllCards, AllCardsFef;
    private ArrayList<Card> leftCards, downCards, rightCards, topCards; // Player Cards
    private ArrayList<Card> middleCards;

    void controlGameLevel() {
        // Counts the opponents whose finalScore is strictly below the user's. Ties do not count,
        // so 3 means the user leads outright.
        int playerOnTheBestPosition = 0;
        if (downPlayer.finalScore > leftPlayer.finalScore)
            playerOnTheBestPosition += 1;
        if (downPlayer.finalScore > rightPlayer.finalScore)
            playerOnTheBestPosition += 1;
        if (downPlayer.finalScore > topPlayer.finalScore)
            playerOnTheBestPosition += 1;
        int gameStage = 0;
        // gameStage is 0 while every score is below half of GAME_LENGTH, 2 while every score is
        // below 66% of it, and 1 once anyone reaches 66%. So 2 is the middle stage, not the last.
        // With GAME_LENGTH 1000, the limits are 500 and 660. The half uses integer division, so
        // 1001 gives 500.
        if (downPlayer.finalScore < (GAME_LENGTH / 2) && leftPlayer.finalScore < (GAME_LENGTH / 2) && topPlayer.finalScore < (GAME_LENGTH / 2) && rightPlayer.finalScore < (GAME_LENGTH / 2))
            gameStage = 0;
        else if (downPlayer.finalScore < (GAME_LENGTH * 0.66f) && leftPlayer.finalScore < (GAME_LENGTH * 0.66f) && topPlayer.finalScore < (GAME_LENGTH * 0.66f) && rightPlayer.finalScore < (GAME_LENGTH * 0.66f))
            gameStage = 2;
        else gameStage = 1;
        int lowestPoint = leftPlayer.finalScore;
        if (lowestPoint > downPlayer.finalScore) lowestPoint = downPlayer.finalScore;
        if (lowestPoint > rightPlayer.finalScore) lowestPoint = rightPlayer.finalScore;
        if (lowestPoint > topPlayer.finalScore) lowestPoint = topPlayer.finalScore;

        int highestPoint = leftPlayer.finalScore;
        if (highestPoint < downPlayer.finalScore) highestPoint = downPlayer.finalScore;
        if (highestPoint < rightPlayer.finalScore) highestPoint = rightPlayer.finalScore;
        if (highestPoint < topPlayer.finalScore) highestPoint = topPlayer.finalScore;

        // This 200 stays only when gameLevel is outside 0 to 3.
        int balanceDiff = 200;
        if (gameLevel == 0) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 440;
                else balanceDiff = 370;
            }
        } else if (gameLevel == 1) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 270;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 420;
                else balanceDiff = 320;
            }
        } else if (gameLevel == 2) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 370;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 490;
                else balanceDiff = 420;
            }
        } else if (gameLevel == 3) {
            if (gameStage == 0) {
                if (playerOnTheBestPosition == 3) balanceDiff = 270;
                else balanceDiff = 220;
            } else if (gameStage == 2) {
                if (playerOnTheBestPosition == 3) balanceDiff = 320;
                else balanceDiff = 320;
            } else if (gameStage == 1) {
                if (playerOnTheBestPosition == 3) balanceDiff = 490;
                else balanceDiff = 370;
            }
        }

        // Scales the gap by game length. For example, 440 becomes 220 at 500, 352 at 750, and 484
        // at exactly 1250. Lengths between 751 and 1249 (other than the exact values), and above
        // 1250 apart from 1500, keep the table value unchanged.
        if (GAME_LENGTH <= 500)
            balanceDiff = (int) (balanceDiff * 0.5);
        else if (GAME_LENGTH <= 750)
            balanceDiff = (int) (balanceDiff * 0.8);
        else if (GAME_LENGTH == 1250)
            balanceDiff = (int) (balanceDiff * 1.1);
        else if (GAME_LENGTH == 1500)
            balanceDiff = (int) (balanceDiff * 1.2);

        // Every swap method below only exchanges the card list references. The Player objects keep
        // their own finalScore and group set values, so later comparisons still read the values
        // each seat had before any swap.
        if (gameLevel == 0) {
            if (downPlayer.firstSetType == 0) {
                if (noOfEasyWin <= noOfEasyLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else {
                if (playerOnTheBestPosition == 0) {
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 1) {
                    if (noOfEasyWin <= noOfEasyLose * 2) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 3) {
                    if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                        swap_low_score_and_high_Point();
                    } else {
                        if (noOfEasyWin <= noOfEasyLose * 2) {
                            swap_user_and_best_point();
                        } else {
                            swap_user_and_random();
                        }
                    }
                }
            }
        } else if (gameLevel == 1) {
            if (downPlayer.firstSetType == 0) {
                if (noOfMediumWin <= noOfMediumLose) {
                    swap_user_and_best_point();
                } else {
                    swap_user_and_random();
                }
            } else {
                if (playerOnTheBestPosition == 0) {
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 1) {
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_best_score();
                    }
                } else if (playerOnTheBestPosition == 3) {
                    if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                        swap_low_score_and_high_Point();
                    }
                } else {
                    if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                        swap_low_score_and_high_Point();
                    }
                    // At level 1 this check runs even after swap_low_score_and_high_Point has
                    // already moved lists in the line above.
                    if (noOfMediumWin <= noOfMediumLose) {
                        swap_user_and_best_point();
                    } else {
                        swap_user_and_random();
                    }
                }
            }
        } else if (gameLevel == 2) {
            // Levels 2 and 3 treat a user finalScore of 0 as the opening hand, where levels 0 and
            // 1 test firstSetType instead.
            if (downPlayer.finalScore == 0) {
                if (noOfHardWin * 2 <= noOfHardLose) {
                    swap_user_and_best_point();
                } else if (noOfHardWin <= noOfHardLose) {
                    swap_user_and_random();
                } else if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                    swap_low_score_and_high_Point();
                }
            } else {
                // Uses a fixed gap of 400 here rather than balanceDiff, and only when the user is
                // not ahead of anyone.
                if (playerOnTheBestPosition == 0 && (highestPoint - lowestPoint) >= (400 - 0)) {
                    swap_user_and_best_point();
                } else if ((noOfHardWin + noOfHardLose) > 3 && noOfHardWin * 2 <= noOfHardLose) {
                    if (playerOnTheBestPosition == 0) {
                        swap_user_and_best_point();
                    } else if (playerOnTheBestPosition < 3) {
                        swap_user_and_random();
                    }
                } else if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                    swap_low_score_and_high_Point();
                }
            }
        } else if (gameLevel == 3) {
            if (downPlayer.finalScore == 0) {
                if (noOfAdvancedWin * 2 < noOfAdvancedLose) {
                    swap_user_and_best_point();
                } else if (noOfAdvancedWin <= noOfAdvancedLose) {
                    swap_user_and_random();
                } else if ((highestPoint - lowestPoint) >= (balanceDiff - 0)) {
                    swap_low_score_and_high_Point();
                }
            } else {
                if (playerOnTheBestPosition == 0 && (highestPoint - lowestPoint) >= (350 - 0)) {
                    swap_user_and_best_point();
                } else if ((noOfAdvancedWin + noOfAdvancedLose) > 4 && noOfAdvancedWin * 3 <= noOfAdvancedLose) {
                    if (playerOnTheBestPosition == 0) {
                        swap_user_and_best_point();
                    } else if (playerOnTheBestPosition < 3) {
                        swap_user_and_random();
                    }
                } else if ((highestPoint - lowestPoint) >= (balanceDiff)) {
                    swap_low_score_and_high_Point();
                }
            }
        }
    }

    /**
     * Finds the seat with the highest finalScore, with ties resolved left, then right, then top.
     * It gives that seat's hand to the user only if its first3GroupSetValue is strictly higher. If
     * the user alone has the top score, no branch matches and nothing moves.
     */
    void swap_user_and_best_score() {
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;

        if (leftPlayer.finalScore >= downPlayer.finalScore && leftPlayer.finalScore >= rightPlayer.finalScore
                && leftPlayer.finalScore >= topPlayer.finalScore) {
            if (playerCardGroupSetValue < leftCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (rightPlayer.finalScore >= downPlayer.finalScore && rightPlayer.finalScore >= leftPlayer.finalScore
                && rightPlayer.finalScore >= topPlayer.finalScore) {
            if (playerCardGroupSetValue < rightCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (topPlayer.finalScore >= downPlayer.finalScore && topPlayer.finalScore >= leftPlayer.finalScore
                && topPlayer.finalScore >= rightPlayer.finalScore) {
            if (playerCardGroupSetValue < topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Gives the user the hand with the highest first3GroupSetValue. Ties go to left, then right,
     * then top. A seat that only equals the user still swaps. Nothing moves only when the user is
     * strictly highest.
     */
    void swap_user_and_best_point() {
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        System.out.println("DebugNEW: cardGroupSetValue:" + playerCardGroupSetValue + " " + leftCardGroupSetValue + " " + topCardGroupSetValue + " " + rightCardGroupSetValue);
        if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                && leftCardGroupSetValue >= topCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = leftCards;
            leftCards = temp;
        } else if (rightCardGroupSetValue >= playerCardGroupSetValue && rightCardGroupSetValue >= leftCardGroupSetValue
                && rightCardGroupSetValue >= topCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = rightCards;
            rightCards = temp;
        } else if (topCardGroupSetValue >= playerCardGroupSetValue && topCardGroupSetValue >= leftCardGroupSetValue
                && topCardGroupSetValue >= rightCardGroupSetValue) {
            ArrayList<Card> temp = downCards;
            downCards = topCards;
            topCards = temp;
        }
    }

    /**
     * nextInt(3) yields 0 to 2, picking left, right or top. The swap happens only when the picked
     * seat's value is strictly above the user's.
     */
    void swap_user_and_random() {
        Random rand = new Random();
        int randValue = rand.nextInt(3);
        int playerCardGroupSetValue = downPlayer.first3GroupSetValue;
        int leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
        int topCardGroupSetValue = topPlayer.first3GroupSetValue;
        int rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        if (randValue == 0) { //left player swap
            if (playerCardGroupSetValue < leftCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (randValue == 1) {//right player swap
            if (playerCardGroupSetValue < rightCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (randValue == 2) {//top player swap
            if (playerCardGroupSetValue < topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Level 0 compares first3GroupSetValue, while higher levels compare cardGroupSetValue. The
     * seat with the lowest finalScore receives the strongest hand. Seats are checked in the order
     * down, right, left, top for the lowest score. If the lowest seat already holds the strongest
     * hand, no branch matches and nothing moves.
     */
    void swap_low_score_and_high_Point() {
        int playerCardGroupSetValue;
        int leftCardGroupSetValue;
        int topCardGroupSetValue;
        int rightCardGroupSetValue;
        if (gameLevel == 0) {
            playerCardGroupSetValue = downPlayer.first3GroupSetValue;
            leftCardGroupSetValue = leftPlayer.first3GroupSetValue;
            topCardGroupSetValue = topPlayer.first3GroupSetValue;
            rightCardGroupSetValue = rightPlayer.first3GroupSetValue;
        } else {
            playerCardGroupSetValue = downPlayer.cardGroupSetValue;
            leftCardGroupSetValue = leftPlayer.cardGroupSetValue;
            topCardGroupSetValue = topPlayer.cardGroupSetValue;
            rightCardGroupSetValue = rightPlayer.cardGroupSetValue;
        }
        if (downPlayer.finalScore <= leftPlayer.finalScore && downPlayer.finalScore <= rightPlayer.finalScore
                && downPlayer.finalScore <= topPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = downCards;
                downCards = temp;
            } else if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = downCards;
                downCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = downCards;
                downCards = temp;
            }
        } else if (rightPlayer.finalScore <= leftPlayer.finalScore && rightPlayer.finalScore <= downPlayer.finalScore
                && rightPlayer.finalScore <= topPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = rightCards;
                rightCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = rightCards;
                rightCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = rightCards;
                rightCards = temp;
            }
        } else if (leftPlayer.finalScore <= downPlayer.finalScore && leftPlayer.finalScore <= rightPlayer.finalScore
                && leftPlayer.finalScore <= topPlayer.finalScore) {
            if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = leftCards;
                leftCards = temp;
            } else if (topCardGroupSetValue >= leftCardGroupSetValue && topCardGroupSetValue >= playerCardGroupSetValue
                    && topCardGroupSetValue >= rightCardGroupSetValue) {
                ArrayList<Card> temp = topCards;
                topCards = leftCards;
                leftCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = leftCards;
                leftCards = temp;
            }
        } else if (topPlayer.finalScore <= leftPlayer.finalScore && topPlayer.finalScore <= downPlayer.finalScore
                && topPlayer.finalScore <= rightPlayer.finalScore) {
            if (leftCardGroupSetValue >= playerCardGroupSetValue && leftCardGroupSetValue >= rightCardGroupSetValue
                    && leftCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = leftCards;
                leftCards = topCards;
                topCards = temp;
            } else if (rightCardGroupSetValue >= leftCardGroupSetValue && rightCardGroupSetValue >= playerCardGroupSetValue
                    && rightCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = rightCards;
                rightCards = topCards;
                topCards = temp;
            } else if (playerCardGroupSetValue >= leftCardGroupSetValue && playerCardGroupSetValue >= rightCardGroupSetValue
                    && playerCardGroupSetValue >= topCardGroupSetValue) {
                ArrayList<Card> temp = downCards;
                downCards = topCards;
                topCards = temp;
            }
        }
    }

    /**
     * Deals from the end of AllCards in the order right, top, left, down. Thirteen rounds of four
     * use all 52 cards. Cards are removed from AllCards, so a later deal finds it empty until it
     * is refilled. A round with fewer than 4 cards left is skipped whole, so every hand stays the
     * same size.
     */
    void distributeCards() {
        if (isGameClosed) return;
        leftCards.clear();
        downCards.clear();
        rightCards.clear();
        topCards.clear();
        middleCards.clear();
        for (int i = 0; i < 13; i++) {
            if (AllCards.size() >= 4) {
                rightCards.add(AllCards.remove(AllCards.size() - 1));
                topCards.add(AllCards.remove(AllCards.size() - 1));
                leftCards.add(AllCards.remove(AllCards.size() - 1));
                downCards.add(AllCards.remove(AllCards.size() - 1));
            }
        }
    }

    /**
     * player selects the seat: 0 left, 1 down (the user), 2 right, 3 top. anim is the duration in
     * milliseconds, and 0 moves the cards at once.
     */
    void rearrangeCardPosition(int player, int anim) {
        if (isGameClosed) return;
        if (player == 1) {
            if (showUserCardRound) {
                Card tempCard;
                // Centres a short hand by shifting it half of the missing slots. With 10 cards and
                // DOWN_CARD_GAP 40, that is (13 - 10) * 40 / 2 = 60.
                int totalPart = (13 - downCards.size()) * DOWN_CARD_GAP;
                totalPart /= 2;
                float animDuration = anim;
                // Integer division drops the half slot. With 10 cards the increment is 1; with 4
                // cards it is 4.
                int increment = (13 - downCards.size()) / 2;
                int finalPartIndex = increment;
                if (animDuration > 0) {
                    // A nonzero duration for the user's cards is lengthened by 240 ms.
                    animDuration += 240;
                }
                for (int j = 0; j < downCards.size(); j++) {
                    tempCard = downCards.get(j);
                    //set size of the card
                    tempCard.setScaleX(1f);
                    tempCard.setScaleY(1f);
                    // set angle of the card
                    int sameIndexFix = 0;

                    // For 10 and 4 cards the number of missing slots is odd. Pushing the right
                    // half up one index skips arc slot 6. With 10 cards, indices 1 to 5 and 7 to
                    // 11 are used, so the fan sits evenly around the centre of the 13-slot arc.
                    if (downCards.size() == 10) {
                        if (j > 4) {
                            sameIndexFix = 1;
                        }
                    } else if (downCards.size() == 4) {
                        if (j > 1) {
                            sameIndexFix = 1;
                        }
                    }
                    float proportion = getExtraYOfIndex(j + finalPartIndex + sameIndexFix);
                    float arcProportion =  getAngleOfIndex(j + finalPartIndex + sameIndexFix);

                    // The user's cards are toggled out of state 1, while the other seats below
                    // toggle out of state 0.
                    if (tempCard.VISIBLE_STATE == 1) {
                        tempCard.changeVisibleState();
                    }
                    tempCard.bringToFront();

                    float targetX = (DOWN_CARD_LEFT_RIGHT_GAP + totalPart + (DOWN_CARD_GAP * j));
                    float toY = GAME_SCREEN_HEIGHT - (CARD_HEIGHT) + (proportion);

                    tempCard.animate()
                            .translationX(targetX)
                            .translationY(toY)
                            .rotation(arcProportion)
                            .setDuration((long) animDuration);
                }
            } else {
                Card tempCard;
                int totalPart = (13 - downCards.size()) * DOWN_CARD_GAP;
                totalPart = totalPart / 2;
                float animDuration = anim;
                if (animDuration > 0) {
                    animDuration += 240;
                }
                for (int j = 0; j < downCards.size(); j++) {
                    tempCard = downCards.get(j);
                    tempCard.setScaleX(1f);
                    tempCard.setScaleY(1f);
                    if (tempCard.VISIBLE_STATE == 1) {
                        tempCard.changeVisibleState();
                    }
                    tempCard.bringToFront();
                    tempCard.animate()
                            .translationX(DOWN_CARD_LEFT_RIGHT_GAP + totalPart + (DOWN_CARD_GAP * j))
                            .translationY(GAME_SCREEN_HEIGHT - CARD_HEIGHT + (USER_CARD_HIDDEN_PART * fdensity))
                            .setDuration((long) animDuration);
                }
            }
        } else if (player == 3) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < topCards.size(); j++) {
                tempCard = topCards.get(j);
                if (tempCard.VISIBLE_STATE == 0) tempCard.changeVisibleState();
                // Each card adds 20 ms so the cards arrive one after another. With anim 300 and 13
                // cards, durations run from 320 to 560. When anim is 0 they all move at once.
                if (anim > 0) animDuration += animDurationIncreaseValue;
                // Opponent cards shrink to SMALL_SCALE and fade to alpha 0 at the seat's fixed
                // point. They stay in the view but are not seen.
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(TOP_CARD_X)
                        .translationY(TOP_CARD_Y)
                        .alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        } else if (player == 0) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < leftCards.size(); j++) {
                tempCard = leftCards.get(j);
                if (tempCard.VISIBLE_STATE == 0) tempCard.changeVisibleState();
                if (anim > 0) animDuration += animDurationIncreaseValue;
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(LEFT_CARD_X)
                        .translationY(LEFT_CARD_Y).alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        } else if (player == 2) {
            Card tempCard;
            float animDuration = anim;
            float animDurationIncreaseValue = 20;
            for (int j = 0; j < rightCards.size(); j++) {
                tempCard = rightCards.get(j);
                if (tempCard.VISIBLE_STATE == 0) tempCard.changeVisibleState();
                if (anim > 0) animDuration += animDurationIncreaseValue;
                tempCard.animate()
                        .scaleX(SMALL_SCALE)
                        .scaleY(SMALL_SCALE)
                        .translationX(RIGHT_CARD_X)
                        .translationY(RIGHT_CARD_Y)
                        .alpha(0.0f)
                        .setDuration((long) animDuration);
            }
        }

    }

    void initAllCards() {
        if (isGameClosed) return;
        Card c;
        // Card values run from 1 to 52 in four blocks of 13. Positions 9 to 13 of each block score
        // 10 and the rest score 5. rank = (i - 1) % 13 gives 0 to 12. For example, i = 22 gives
        // rank 8 and score 10.
        for (int i = 1; i <= 52; i++) {
            int score = 5;
            // The non-short-circuit & gives the same result here, since both sides are plain
            // comparisons.
            if (i <= 13 & i >= 9) {
                score = 10;
            } else if (i <= 26 & i >= 22) {
                score = 10;
            } else if (i <= 39 & i >= 35) {
                score = 10;
            } else if (i <= 52 & i >= 48) {
                score = 10;
            }
            int rank = (i - 1) % 13;
            c = new Card(this);
            // The pivot is the bottom centre, so the rotation set when fanning swings each card
            // about its lower edge.
            c.setPivotX(CARD_WIDTH / 2);
            c.setPivotY(CARD_HEIGHT);
            c.setValues(i, score, rank, 1, 53);
            gameView.addView(c);
            c.setX(GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2);
            // Every card starts centred, raised by half of TABLE_UP_VALUE scaled by density, and
            // hidden until shown.
            c.setY(GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - (TABLE_UP_VALUE * fdensity) / 2);
            AllCards.add(c);
            c.setVisibility(View.INVISIBLE);
        }
        // AllCardsFef keeps all 52 cards in value order, because dealing empties AllCards.
        for (int i = 0; i < AllCards.size(); i++) {
            c = AllCards.get(i);
            AllCardsFef.add(c);
        }
    }

    /**
     * Values are 1-based: value v is stored at index v - 1. Anything outside 1 to 51 is logged and
     * mapped to value 52. Value 52 itself takes that path too and still returns the same last
     * card.
     */
    Card getCardByValue(int imgValue) {
        if (imgValue <= 0 || imgValue >= AllCardsFef.size()) {
            Log.d("TAG", "getCardByValue Index MisMatch");
            imgValue = 52;
        }
        return AllCardsFef.get(imgValue - 1);
    }

}
