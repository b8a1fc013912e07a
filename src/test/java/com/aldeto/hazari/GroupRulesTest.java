/*
 * Checks the offline game's group rules on the real Card views the game lays out: the ranking of
 * group types, tie breaks, scoring of a round's last trick, grouping of a hand with no trio or
 * run, and which bitmap a card shows on each side. openGame indexes every card on the table by
 * imageValue, so card() can fetch any card by rank and suit.
 */
package com.aldeto.hazari;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the offline game rests on, on the game's own cards, groups and trick scoring. */
public class GroupRulesTest extends BehindChecks {

    private MainActivity game;
    /**
     * 53 slots because card() reads indices 1 to 52 (suit * 13 + rank + 1); slot 0 is never read.
     */
    private final Card[] deck = new Card[53];

    @Before
    public void openGame() {
        game = MainActivityTest.openFromHome();
        ViewGroup table = game.gameView;
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            if (v instanceof Card) deck[((Card) v).imageValue] = (Card) v;
        }
    }

    /** A card by rank ("2".."10", "J", "Q", "K", "A") and suit index 0-3 (diamond, club, heart, spade). */
    private Card card(String rank, int suit) {
        // The rank index runs from 0 for "2" to 12 for "A": the ace of spades is deck[3 * 13 + 12
        // + 1] = deck[52], and the 2 of diamonds is deck[1].
        int r = Arrays.asList("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A").indexOf(rank);
        return deck[suit * 13 + r + 1];
    }

    private CardGroup group(Card a, Card b, Card c) {
        CardGroup g = new CardGroup();
        g.card1 = a;
        g.card2 = b;
        g.card3 = c;
        // Fills in the group's type through the left player's findTypeAndValueOfCardGroup; the
        // call also reorders card1 to card3, which the pair check in groupRanking relies on.
        game.leftPlayer.findTypeAndValueOfCardGroup(g);
        return g;
    }

    @Test
    public void groupRanking() {
        // The weakest group of each kind against the strongest of the kind below it.
        CardGroup[] ladder = {
                group(card("2", 0), card("2", 1), card("2", 2)),       // trio
                group(card("A", 3), card("K", 3), card("Q", 3)),       // colour run
                group(card("4", 3), card("2", 3), card("3", 3)),       // colour run
                group(card("A", 0), card("K", 1), card("Q", 2)),       // run
                group(card("4", 0), card("3", 1), card("2", 2)),       // run
                group(card("A", 1), card("K", 1), card("J", 1)),       // colour
                group(card("5", 1), card("3", 1), card("2", 1)),       // colour
                group(card("A", 0), card("K", 1), card("A", 2)),       // pair
                group(card("3", 0), card("2", 1), card("2", 2)),       // pair
                group(card("A", 0), card("K", 1), card("J", 2))};      // top card
        // The ladder gives the types as 5 trio, 4 colour run, 3 run, 2 colour, 1 pair and 0 top
        // card. compare2Set answers 1 when its first group wins, so each group must beat the one
        // after it.
        int[] types = {5, 4, 4, 3, 3, 2, 2, 1, 1, 0};
        for (int i = 0; i < ladder.length; i++) {
            assertEquals("type of group " + i, types[i], ladder[i].type);
            if (i > 0) assertEquals("group " + (i - 1) + " over " + i, 1, game.compare2Set(ladder[i - 1], ladder[i]));
        }
        // A-2-3 is a run, and the pair's cards come first, its odd card last.
        assertEquals(3, group(card("2", 0), card("A", 1), card("3", 2)).type);
        CardGroup pair = ladder[7];
        // The ace's sortValue is 12 and the king's 11, so A-K-A is ordered A, A, K.
        assertTrue(pair.card1.sortValue == 12 && pair.card2.sortValue == 12 && pair.card3.sortValue == 11);
    }

    @Test
    public void ties() {
        CardGroup kings9 = group(card("K", 0), card("9", 1), card("K", 2));
        CardGroup kings5 = group(card("K", 1), card("5", 2), card("K", 3));
        assertEquals("the odd card breaks a tie between pairs", 1, game.compare2Set(kings9, kings5));
        CardGroup run = group(card("7", 0), card("6", 1), card("5", 2));
        CardGroup sameRun = group(card("7", 1), card("6", 2), card("5", 3));
        // Equal runs in different suits compare as 0, so suit does not break the tie.
        assertEquals(0, game.compare2Set(run, sameRun));

        // Equal groups: the seat that played later takes the trick.
        game.leftPlayedSet = group(card("4", 0), card("9", 2), card("J", 3));
        game.downPlayedSet = run;
        game.rightPlayedSet = group(card("8", 0), card("2", 2), card("Q", 3));
        game.topPlayedSet = sameRun;
        int[] serial = {1, 2, 3, 4};
        Player[] seats = {game.leftPlayer, game.downPlayer, game.rightPlayer, game.topPlayer};
        // With serials 1 to 4, the two equal runs sit at down (2) and top (4), so top takes the
        // trick; with down at 4 and top at 2 it goes to down.
        for (int i = 0; i < 4; i++) seats[i].playedSerial = serial[i];
        assertEquals(game.TOP_PLAYER, game.getOwner());
        game.downPlayer.playedSerial = 4;
        game.topPlayer.playedSerial = 2;
        assertEquals(game.DOWN_PLAYER, game.getOwner());
    }

    @Test
    public void trickPoints() {
        // The last trick of a round: four cards a seat, 10 to A worth 10 and 2 to 9 worth 5.
        game.noOfSetComplete = 3;
        game.leftPlayedSet = group(card("2", 0), card("3", 1), card("9", 2));
        game.leftPlayedSet.card4 = card("10", 3);
        game.downPlayedSet = group(card("J", 0), card("J", 1), card("4", 2));
        game.downPlayedSet.card4 = card("5", 3);
        game.rightPlayedSet = group(card("Q", 0), card("K", 1), card("6", 2));
        game.rightPlayedSet.card4 = card("7", 3);
        game.topPlayedSet = group(card("A", 0), card("8", 1), card("2", 2));
        game.topPlayedSet.card4 = card("3", 3);
        game.compare();
        // Down's J-J-4 is the only pair against three top-card groups, so down takes all 16 cards:
        // six from 10 to A at 10 each and ten from 2 to 9 at 5 each, 110 in all.
        assertEquals(game.DOWN_PLAYER, game.currentLeadGainer);
        assertEquals(5 + 5 + 5 + 10 + 10 + 10 + 5 + 5 + 10 + 10 + 5 + 5 + 10 + 5 + 5 + 5, game.downPlayer.roundScore);
        assertEquals(0, game.leftPlayer.roundScore + game.rightPlayer.roundScore + game.topPlayer.roundScore);
    }

    @Test
    public void handWithoutTrioOrRunKeepsItsCards() {
        // Ranks A K J 10 8 7 5 4 2 with pairs of A, J, 8 and 5: no trio, no three ranks in a row.
        ArrayList<Card> hand = new ArrayList<>(Arrays.asList(card("A", 0), card("A", 1), card("K", 0),
                card("J", 0), card("J", 1), card("10", 0), card("8", 0), card("8", 1), card("7", 0),
                card("5", 0), card("5", 1), card("4", 0), card("2", 0)));
        HashSet<Card> dealt = new HashSet<>(hand);
        game.cardShuffler.sortArrayList(hand);
        game.topPlayer.generateSequence(hand, game.MIDDLE);
        // The hand still holds exactly the 13 dealt cards, whatever their order.
        assertEquals(dealt, new HashSet<>(hand));
        HashSet<Card> grouped = new HashSet<>();
        for (CardGroup g : game.topPlayer.cardGroupSet) grouped.addAll(Arrays.asList(g.card1, g.card2, g.card3));
        // Groups 0 to 3 hold three cards each, and group 3 a fourth in card4: 4 × 3 + 1 = 13, and
        // together they must be the dealt cards with none left out.
        grouped.add(game.topPlayer.cardGroupSet.get(3).card4);
        assertEquals(dealt, grouped);
    }

    @Test
    public void cardShowsTheSideItIsSetTo() {
        Card ace = card("A", 3);
        ace.setVisibleState(0);
        // State 0 shows the face bitmap at AllCardBitmap index imageValue - 1, and state 1 the
        // back at backCardImageValue - 1. assertSame checks that the very same Bitmap object is
        // used.
        assertSame(HomeActivity.AllCardBitmap.get(ace.imageValue - 1), ((BitmapDrawable) ace.getDrawable()).getBitmap());
        ace.setVisibleState(1);
        assertSame(HomeActivity.AllCardBitmap.get(ace.backCardImageValue - 1), ((BitmapDrawable) ace.getDrawable()).getBitmap());
    }
}
