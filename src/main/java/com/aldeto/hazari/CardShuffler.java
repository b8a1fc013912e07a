/*
 * Reorders a list of card views in place, then restacks them so their drawing order follows the
 * list. shuffleCardsArray runs a random shuffle and one of three cut-and-move passes, each with
 * even odds. It then repeats Shuffle1 until checkShuffleValidity accepts how the cards fall into
 * four hands dealt in turn. roundNo shifts the final cut of each pass, so callers can set it for
 * each round. The list must hold at least 52 cards with sortValue in 0..12, because the check
 * reads positions 0 through 51 and indexes a 13-slot array.
 */
package com.aldeto.hazari;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class CardShuffler{
    final int BOTTOM_TO_UP_SHUFFLE = 0;
    final int MIDDLE_TO_TOP_SHUFFLE = 1;
    private ArrayList<Card> tempCards1;
    private ArrayList<Card> tempCards2;
    Random random;
    /**
     * Added modulo 6 to the final cut point of each Shuffle pass, so round 8 adds 2.
     */
    public int  roundNo = 1;

    public CardShuffler() {
        tempCards1 = new ArrayList<Card>();
        tempCards2 = new ArrayList<Card>();
        random = new Random();
    }

    public void shuffleCardsArray(ArrayList<Card> allCards){
        int randValue = 0;

        Collections.shuffle(allCards);

        // Draws 0..299: 200 and up runs Shuffle3, 100..199 runs Shuffle2, and below 100 runs
        // Shuffle1, one third each.
        randValue = random.nextInt(300);
        if (randValue >=  200){
            Shuffle3(allCards);
        }else if (randValue >= 100){
            Shuffle2(allCards);
        }else {
            Shuffle1(allCards);
        }

        // Each retry applies another Shuffle1 to the current order instead of starting over, and
        // the loop ends only when a deal passes.
        while (checkShuffleValidity(allCards) != true){
            Shuffle1(allCards);
        }

        // Raises cards 0..31 in list order, so card 31 ends up drawn above the others.
        for(int i = 0; i <= 31; i++)
        {
            Card card = allCards.get(i);
            card.bringToFront();
        }
    }
    public void Shuffle1(ArrayList<Card> allCards) {
        int temp = 0;
        int temp2 = 0;

        Card tempCard;
        Card tempCard2;

        int randValue = 0;
        int counter = 0;
        int roundNumber = roundNo;

        //See how many time we will shuffle
        counter = random.nextInt(3) + 2;
        for (int i = 0; i < counter; i++) {
            // Java's % keeps the sign of nextInt(), so randValue is -1, 0 or 1. Only 0 takes the
            // rotate branch; both other values move a block.
            randValue = random.nextInt()%2;
            if (randValue  == BOTTOM_TO_UP_SHUFFLE){
                // Rotate: the loop runs temp+1 times, so 4 to 18 cards go from the front to the
                // back; temp 5 moves 6.
                temp = random.nextInt(15) + 3;
                for (int x = 0; x <= temp; x++) {
                    if (allCards.size() > 0){
                        tempCard = allCards.remove(0);
                        allCards.add(tempCard);
                    }
                }
            } else {
                // Block move: removing index temp over and over carries positions temp..temp2 to
                // the end in order, so temp 4 and temp2 10 move 7 cards. temp is at most 17, so
                // the cap at 25 still leaves temp2 above temp.
                temp = random.nextInt(15) + 3;
                temp2 = random.nextInt(12) + temp + 3;
                if(temp2 > 25)temp2 = 25;
                for (int z = temp; z <= temp2; z++)
                {
                    if (allCards.size() > 0)
                    {
                        tempCard2 = allCards.remove(temp);
                        allCards.add(tempCard2);
                    }
                }
            }
        }

        // Final cut: moving size-temp cards from front to back brings the last temp cards to the
        // front, so 52 cards and temp 10 move 42. temp is 7..27 plus roundNo%6, and a value over
        // 28 is drawn again as 7..19 plus roundNo%6.
        temp = random.nextInt(21)+7 + roundNumber%6;
        if (temp > 28) temp = random.nextInt(13)+7 + roundNumber%6;
        for (int x = temp; x < allCards.size(); x++)
        {
            if (allCards.size() > 0){
                tempCard = allCards.remove(0);
                allCards.add(tempCard);
            }
        }
    }

    void Shuffle2(ArrayList<Card> allCards) {
        int temp = 0;
        int temp2 = 0;

        Card tempCard;
        Card tempCard2;

        int randValue = 0;
        int counter = 0;
        int roundNumber = roundNo;

        //See how many time we will shuffle
        counter = random.nextInt(4) + 2;
        for (int i = 0; i < counter; i++) {
            randValue = random.nextInt() % 2;
            if (randValue == BOTTOM_TO_UP_SHUFFLE) {
                // The same rotate as Shuffle1, moving 6 to 15 cards.
                temp = random.nextInt(10) + 5;
                for (int x = 0; x <= temp; x++) {
                    if (allCards.size() > 0) {
                        tempCard = allCards.remove(0);
                        allCards.add(tempCard);
                    }
                }
            } else {
                // The block starts at 5..14 and ends 5 to 14 places later, capped at position 23.
                temp = random.nextInt(10) + 5;
                temp2 = random.nextInt(10) + temp + 5;
                if(temp2 > 23)temp2 = 23;
                for (int z = temp; z <= temp2; z++) {
                    if (allCards.size() > 0) {
                        tempCard2 = allCards.remove(temp);
                        allCards.add(tempCard2);
                    }
                }
            }
        }

        // The cut point is 0..18 plus roundNo%6, at most 23; at 0 every card moves once and the
        // order is unchanged.
        temp = random.nextInt(19) + roundNumber%6;
        if (temp > 28) temp = random.nextInt(13)+7 + roundNumber%6;
        for (int x = temp; x < allCards.size(); x++) {
            if (allCards.size() > 0){
                tempCard = allCards.remove(0);
                allCards.add(tempCard);
            }
        }
    }

    void Shuffle3(ArrayList<Card> allCards) {
        int temp = 0;
        int temp2 = 0;

        Card tempCard;
        Card tempCard2;

        int randValue = 0;
        int counter = 0;
        int roundNumber = roundNo;

        //See how many time we will shuffle
        counter = random.nextInt(5) + 2;
        for (int i = 0; i < counter; i++) {
            randValue = random.nextInt() % 2;
            if (randValue == BOTTOM_TO_UP_SHUFFLE) {
                // Rotates 7 to 22 cards; the block branch below starts at 3..10 and is capped at
                // position 23.
                temp = random.nextInt(16) + 6;
                for (int x = 0; x <= temp; x++) {
                    if (allCards.size() > 0) {
                        tempCard = allCards.remove(0);
                        allCards.add(tempCard);
                    }
                }
            } else {
                temp = random.nextInt(8) + 3;
                temp2 = random.nextInt(10) + temp + 5;
                if(temp2 > 23)temp2 = 23;
                for (int z = temp; z <= temp2; z++) {
                    if (allCards.size() > 0) {
                        tempCard2 = allCards.remove(temp);
                        allCards.add(tempCard2);
                    }
                }
            }
        }

        // The cut point is 6..20 plus roundNo%6, at most 25.
        temp = random.nextInt(15) + 6 + roundNumber%6;
        if (temp > 28) temp = random.nextInt(13)+7 + roundNumber%6;
        for (int x = temp; x < allCards.size(); x++) {
            if (allCards.size() > 0){
                tempCard = allCards.remove(0);
                allCards.add(tempCard);
            }
        }
    }


    /**
     * Riffle: splits off the first 15..34 cards and interleaves one card from each pile until both
     * are empty, 2 to 4 times. A 20/32 split of 52 alternates for the first 40 positions and ends
     * with the last 12 of the second pile. The list needs at least 34 cards, and tempCards1 and
     * tempCards2 are empty again after each pass.
     */
    void Shuffle(ArrayList<Card> allCards){
        int temp = 0;

        Card tempCard;

        int counter = 0;

        counter = random.nextInt(3) + 2;

        while (counter > 0) {
            temp = random.nextInt(20)+15  ;
            for (int  i = 0; i < temp; i++) {
                tempCards1.add(allCards.get(i));
            }
            for (int  i = temp; i < allCards.size(); i++) {
                tempCards2.add(allCards.get(i));
            }

            allCards.clear();

            while (tempCards1.size() > 0 || tempCards2.size() > 0) {
                if (tempCards1.size() > 0) {
                    tempCard = tempCards1.remove(0);
                    allCards.add(tempCard);
                }
                if (tempCards2.size() > 0) {
                    tempCard = tempCards2.remove(0);
                    allCards.add(tempCard);
                }
            }
            counter--;
        }
    }

    // Each of the four hands takes every fourth card; a deal is rejected when
    // a hand gets too many pairs or trios, or the deal has too many trios overall.
    boolean checkShuffleValidity(ArrayList<Card> allCards){
        int i;
        int x;
        boolean    flagValue=false;
        // Counts each sortValue for the hand being checked, cleared before each of the four hands.
        int[] cardPair = new int[13];
        int pair=0;
        int troy = 0;
        // Carries across all four hands, so five or more trios in the whole deal reject it at the
        // end.
        int totalTroy = 0;
        Card  tempCard;

        for(i = 0; i < 13; i ++){
            cardPair[i] = 0;
        }

        for(i = 0; i < 13; i ++){
            // Hand 0 holds positions 0, 4, ..., 48, and the next three hands start at 1, 2 and 3.
            x = (i * 4);
            tempCard = allCards.get(x);
            cardPair[tempCard.sortValue]++;
        }

        pair = 0;
        troy = 0;
        totalTroy = 0;
        for(i = 0; i < 13; i ++){
            // Four of a rank counts as two pairs, and three or more counts as one trio. A hand
            // with 5 or more pairs, or 3 or more trios, rejects the deal.
            if(cardPair[i] > 1) pair ++;
            if(cardPair[i] == 4) pair ++;
            if(cardPair[i] >= 3){
                troy ++;
                totalTroy ++;
            }
        }
        // Rank counts of 4,2,2,2 give 2+3 = 5 pairs and fail here. Counts of 3,3,3 give 3 pairs
        // but 3 trios, so they fail on the next line.
        if(pair >= 5)return  flagValue;
        if(troy >= 3)return flagValue;

        for(i = 0; i < 13; i ++){
            cardPair[i] = 0;
        }

        for(i = 0; i < 13; i ++){
            x = (i * 4) + 1 ;
            tempCard = allCards.get(x);
            cardPair[tempCard.sortValue]++;
        }

        pair = 0;
        troy = 0;
        for(i = 0; i < 13; i ++){
            if(cardPair[i] > 1) pair ++;
            if(cardPair[i] == 4) pair ++;
            if(cardPair[i] >= 3){
                troy ++;
                totalTroy ++;
            }
        }
        if(pair >= 5)return  flagValue;
        if(troy >= 3)return flagValue;


        for(i = 0; i < 13; i ++){
            cardPair[i] = 0;
        }

        for(i = 0; i < 13; i ++){
            x = (i * 4) + 2 ;
            tempCard = allCards.get(x);
            cardPair[tempCard.sortValue]++;
        }

        pair = 0;
        troy = 0;
        for(i = 0; i < 13; i ++){
            if(cardPair[i] > 1) pair ++;
            if(cardPair[i] == 4) pair ++;
            if(cardPair[i] >= 3){
                troy ++;
                totalTroy ++;
            }
        }

        if(pair >= 5)return  flagValue;
        if(troy >= 3)return flagValue;


        for(i = 0; i < 13; i ++){
            cardPair[i] = 0;
        }

        for(i = 0; i < 13; i ++){
            x = (i * 4) + 3 ;
            tempCard = allCards.get(x);
            cardPair[tempCard.sortValue]++;
        }

        pair = 0;
        troy = 0;
        for(i = 0; i < 13; i ++){
            if(cardPair[i] > 1) pair ++;
            if(cardPair[i] == 4) pair ++;
            if(cardPair[i] >= 3){
                troy ++;
                totalTroy ++;
            }
        }

        if(pair >= 5)return  flagValue;
        if(troy >= 3)return flagValue;
        if(totalTroy >= 5)return  flagValue;

        flagValue = true;
        return  flagValue;
    }

    /**
     * Puts the highest sortValue first, then raises each card in that order so the last card in
     * the list is drawn on top.
     */
    public void sortArrayList(ArrayList<Card> userCards) {
        Collections.sort(userCards, new CardComparator());
        for (int i = 0; i < userCards.size(); i++) {
            Card card = userCards.get(i);
            card.bringToFront();
        }
    }

    /**
     * Orders by falling imageValue, which groups cards by the blocks cardType uses: SPADE values
     * first, DIAMOND last.
     */
    public void colorsortArrayList(ArrayList<Card> userCards) {
        Collections.sort(userCards, new CardComparatorColor());
        for (int i = 0; i < userCards.size(); i++) {
            Card card = userCards.get(i);
            card.bringToFront();
        }
    }

    class CardComparatorColor implements Comparator<Card> {
        @Override
        public int compare(Card c1, Card c2) {
            if (c1.imageValue < c2.imageValue) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    class CardComparator implements Comparator<Card> {
        @Override
        public int compare(Card c1, Card c2) {
            if (c1.sortValue < c2.sortValue) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
