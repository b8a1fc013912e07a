/*
 * Holds up to four card references with a group type and score; reset() zeroes type and value but
 * keeps the card references.
 */
package com.aldeto.hazari;

public class CardGroup {
    final int TOP =0;
    final int PAIR = 1;
    final int COLOR = 2;
    final int RUN = 3;
    final int COLOR_RUN = 4;
    final int TROY = 5;

    public Card card1;
    public Card card2;
    public Card card3;
    public Card card4;

    public int type = 0;
    public int value = 0;

    public CardGroup() {

    }

    public void reset(){
        type = 0;
        value = 0;
    }
}
