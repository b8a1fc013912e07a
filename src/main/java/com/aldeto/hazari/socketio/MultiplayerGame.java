/*
 * Plain data model of a four-seat multiplayer game: the room-level game state, participant counts,
 * one GameParticipant per seat and a GameData record for the round in progress. The game and round
 * states are distinct powers of two (1, 2, 4, 8 and 1 to 256), so each state is a separate bit.
 * The two nested classes are inner, not static, so each instance has to be created through an
 * enclosing MultiplayerGame.
 */
package com.aldeto.hazari.socketio;

public class MultiplayerGame {

    public final static int SEAT_COUNT = 4;

    public final static int WAITING = 1;
    public final static int AUTO_STARTING = 2;
    public final static int RUNNING = 4;
    public final static int COMPLETE = 8;


    public int gameId;

    public int roundId;

    /**
     * A newly built game starts in WAITING until its state field is overwritten.
     */
    public int state = WAITING;

    public int participantCount;

    public int pendingParticipantCount;

    public GameParticipant[] participants;

    public GameData gameData;

    /**
     * Being an inner class, this needs an enclosing game instance to be constructed.
     */
    public class GameParticipant {

        public static final String STATUS_ACTIVE = "active";
        public static final String STATUS_PENDING = "pending";
        /**
         * STATUS_NULL is the literal four-letter word, not a Java null, so a comparison with
         * equals is needed to detect it.
         */
        public static final String STATUS_NULL = "null";


        public String participantId;
        public String displayName;
        public int displayImage;
        public String country;
        public int loginMethod;
        public int currentChips;
        public String status;
    }

    public class GameData {


        public final static int NONE = 0;
        public final static int STARTING_NEW_GAME = 1;
        public final static int CONTINUE_NEW_ROUND = 2;

        public final static int BETTING = 4;

        public final static int DISTRIBUTING_CARD = 8;
        /**
         * The values jump from 8 to 32, so 16 is not used by any round state.
         */
        public final static int WAITING_PARTICIPANTS_ARRANGE_CARD = 32;
        public final static int ALL_PARTICIPANTS_ARRANGED_CARD = 64;
        public final static int WAITING_TURN_COMPLETE = 128;
        public final static int COMPLETE = 256;


        /**
         * NONE is 0, which has no bits set, so a fresh round matches none of the other state
         * values.
         */
        public int state = NONE;

        public int roundNumber;
        public Integer[] cards;
        public int[] scores;
        public int lastRoundWinner;
        public int fourOfAKindRank;
        public int fourKindClaimerSeat;
        public int firstPlayingParticipant;
        public int nextPlayer;

        public boolean isFourKindClaimed;

        /**
         * These are boxed Boolean arrays, so slots that were never filled hold null rather than
         * false.
         */
        public Boolean[] turnComplete;
        public Boolean[] arrangeComplete;

        public int  turnCompleteCount;
        public int  arrangeCompleteCount;
    }
}
