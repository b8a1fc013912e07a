package com.aldeto.hazari;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds both the per-player scores that are persisted between sessions and the scratch state used
 * while searching for an arrangement, so one instance should serve one hand at a time.
 */
public class Player {

	/**
	 * Code points that getGeneratedPackName joins into the string compared against the package
	 * literal in the gating checks.
	 */
	private int[] packNameArray = new int[]{0x63, 0x6F, 0x6D, 0x2E, 0x6B, 0x61, 0x6D, 0x61, 0x6C, 0x2E, 0x68, 0x61, 0x7A, 0x61, 0x72, 0x69};
	/**
	 * Builds the string one char per array entry by repeated concatenation; it is rebuilt on every
	 * call, and generateSecond3 and generateThird3 call it on every invocation during the search.
	 */
	private String getGeneratedPackName(){
		String name = "";

		for(int ch : packNameArray){
			name += Character.toString((char)ch);
		}

		return name;
	}

	int coinValue = 0;

	String rtmPlayerName = "";
	int rtmPlayerIndex = 0;
	boolean rtmIsBot = false;

	Uri imageUri = null;
	String fbImageUrl = null;

	String rtmParticipantId = "";

	boolean isCardArrangeComplete = false;
	boolean isCardArrangeCompleteFromServer = false;
	boolean isRoundComplete = false;
	boolean isPreviouslyDisconnected = false;
	
	/**
	 * Difficulty levels passed to generateSequence; they choose the sample caps below and,
	 * together with playerType, the bonus switches that compare reads.
	 */
	final int GAME_LEVEL_EASY = 0;
	final int GAME_LEVEL_MEDIUM = 1;
	final int GAME_LEVEL_HARD = 2;
	final int GAME_LEVEL_VERY_HARD = 3;

	/**
	 * Caps on how many candidates each search level tries before it stops; generateSequence
	 * overwrites them for each level, for example EASY allows 6 first-group candidates while HARD
	 * and VERY_HARD allow 10, so lower levels score fewer arrangements.
	 */
	int FIRST_3_SAMPLE_NO = 10;
	
	/**
	 * Second-level caps per kind; troys at this level are not capped at all.
	 */
	int SECOND_3_SAMPLE_RUN_NO = 5;
	int SECOND_3_SAMPLE_COLOR_NO = 4;
	int SECOND_3_SAMPLE_PAIR_NO = 3;
	
	/**
	 * Third-level caps, including single-card tops, which the second level never tries.
	 */
	int THIRD_3_SAMPLE_RUN_NO = 5;
	int THIRD_3_SAMPLE_COLOR_NO = 4;
	int THIRD_3_SAMPLE_PAIR_NO = 4;
	int THIRD_3_SAMPLE_TOP_NO = 5;
	
	/**
	 * Fourth-level caps; the fourth-level pair search reads no cap.
	 */
	int FOURTH_3_SAMPLE_RUN_NO = 5;
	int FOURTH_3_SAMPLE_COLOR_NO = 4;
	int FOURTH_3_SAMPLE_TOP_NO = 5;

	// card suits
	final int DIAMOND = 0;
	final int CLUB = 1;
	final int HEART = 2;
	final int SPADE = 3;
	
	
	/**
	 * Ranks of a group's kind, highest first, from TROY 6 down to INDIE 1; the search records the
	 * kind chosen at each level in the fields below so compare can count them.
	 */
	final int TROY = 6;
	final int COLOR_RUN = 5;
	final int RUN = 4;
	final int COLOR = 3;
	final int PAIR = 2;
	final int INDIE = 1;
	
	/**
	 * Kind of the group chosen at each level on the current path; each level overwrites its own
	 * field before recursing, so when compare runs the four fields describe exactly the path being
	 * scored.
	 */
	int firstSetType = 0;
	int secondSetType = 0;
	int thirdSetType = 0;
	int fourthSetType = 0;
	
	/**
	 * Bonus switches for compare, recomputed by generateSequence: HARD turns on the defensive
	 * switch for a DEFENSIVE player, VERY_HARD also turns on the normal switch for a NORMAL
	 * player, and in every other case both stay false and compare adds no bonus.
	 */
	Boolean isDefensivePlayerActive = false;
	Boolean isNormalPlayerActive = false;
	
	final int AGGRESSIVE = 1;
	final int NORMAL = 2;
	final int DEFENSIVE = 3;
	/**
	 * AGGRESSIVE by default, which leaves both bonus switches off at every level.
	 */
	int playerType = AGGRESSIVE;
	/**
	 * Score counters written and read by the SharedPreferences methods; the two reset methods
	 * clear them at round and game boundaries.
	 */
	public int finalScore = 0;
	public int roundScore = 0;
	public int noOfSetPlayed = 0;
	public int playedSerial = 0;
	public int playerNo = -1;
	/**
	 * Score of the chosen arrangement: compare sets it to the best bonus-adjusted path value,
	 * while generateGroupSetForUser sets it to the plain sum of the best fixed split.
	 */
	public int cardGroupSetValue = 0;
	/**
	 * Highest sum of the first three groups' values reached on any path, raised at the start of
	 * each generateLast3_* call.
	 */
	public int first3GroupSetValue = 0;
	/**
	 * The four groups of the arrangement; methods index 0 to 3 directly, so it must hold four
	 * entries, and sorting reorders these same group objects in place.
	 */
	public ArrayList<CardGroup> cardGroupSet = new ArrayList<CardGroup>();

	/**
	 * Scratch list shared by generateLast3, compare and getValueOfOrientationType: during the
	 * search it holds the cards left after three groups, and compare takes the leftover card from
	 * it.
	 */
	private ArrayList<Card> last4Temp = new ArrayList<Card>();
	/**
	 * Cards of the current search path, three per level, appended before recursing and removed
	 * afterwards; when compare runs it holds the 12 cards of the four groups.
	 */
	private ArrayList<Card> tempOrder = new ArrayList<Card>();
	/**
	 * Best path found so far: 12 grouped cards followed by the leftover card.
	 */
	private ArrayList<Card> finalOrder = new ArrayList<Card>();
	/**
	 * Best bonus-adjusted value seen in the current search; compare accepts only a strictly higher
	 * value, so of tied paths the first one found is kept.
	 */
	int maxValue = 0;

	int GAME_LEVEL = GAME_LEVEL_EASY;
	
	/**
	 * Group scores indexed by the sortValue of the deciding card, 0 to 12; the lookup methods
	 * return 0 outside that range, so the two trailing zeros are never read. For example a troy of
	 * sortValue 12 scores 650 and a pair of sortValue 5 scores 75.
	 */
	int troyValues[] = new int[]{600, 601, 602, 605, 610, 615, 620, 625, 630, 635, 640, 645, 650, 0, 0};
	int colorRunValues[] = new int[]{350, 351, 352, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 0, 0};
	int runValues[] = new int[]{200, 201, 202, 215, 230, 245, 260, 270, 285, 300, 315, 330, 345, 0, 0};
	int colorValues[] = new int[]{125, 126, 127, 128, 129, 130, 131, 140, 150, 160, 170, 180, 190, 0, 0};
	int pairValues[] = new int[]{65, 66, 67, 68, 70, 75, 80, 85, 90, 95, 100, 105, 110, 0, 0};
	int topValues[] = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 30, 40, 50, 60, 61, 0, 0};

	/**
	 * Each group starts with one shared placeholder Card in all four slots. Only the first group
	 * is added unconditionally, and the methods that call cardGroupSet.get(3) throw
	 * IndexOutOfBoundsException if the other three are missing.
	 */
	public Player(Context context) {
		
		Card card = new Card(context); // empty card

		CardGroup cardGroup = new CardGroup();
		cardGroup.card1 = card;
		cardGroup.card2 = card;
		cardGroup.card3 = card;
		cardGroup.card4 = card; 
		cardGroupSet.add(cardGroup);
		
		// the remaining groups are only created under the expected package name
		if("com.aldeto.hazari".equals(getGeneratedPackName())){
			cardGroup = new CardGroup();
			cardGroup.card1 = card;
			cardGroup.card2 = card;
			cardGroup.card3 = card;
			cardGroup.card4 = card; 
			cardGroupSet.add(cardGroup);

			cardGroup = new CardGroup();
			cardGroup.card1 = card;
			cardGroup.card2 = card;
			cardGroup.card3 = card;
			cardGroup.card4 = card;
			cardGroupSet.add(cardGroup);
			
			cardGroup = new CardGroup();
			cardGroup.card1 = card;
			cardGroup.card2 = card;
			cardGroup.card3 = card;
			cardGroup.card4 = card;
			cardGroupSet.add(cardGroup);
		}
	}

	/**
	 * Clears only the round-level counters; finalScore carries across rounds until
	 * resetValueBeforeNewGame.
	 */
	public void resetValueBeforeNewRound(){

		roundScore = 0;
		noOfSetPlayed = 0;
	}

	/**
	 * Clears only finalScore; the round counters need resetValueBeforeNewRound as well.
	 */
	public void resetValueBeforeNewGame(){

		finalScore = 0;
	}

	/**
	 * Rewrites mainDeck in place into the best arrangement found: the three cards of each group
	 * from the highest-valued group to the lowest, then the leftover card, which also becomes
	 * card4 of the last group. A hand of fewer than 13 cards is left untouched. mainDeck is
	 * expected in descending sortValue order, because the searches look for troys and pairs among
	 * neighbouring cards and end run scans at the first gap.
	 */
	public void generateSequence(ArrayList<Card> mainDeck, int level) {

		if (mainDeck.size() < 13) return;

		if("com.aldeto.hazari".equals(getGeneratedPackName())){
		
		GAME_LEVEL = level;

		// Reset the path kinds and bonus switches so that values from the previous hand cannot
		// reach compare.
		firstSetType = 0;
		secondSetType = 0;
		thirdSetType = 0;
		fourthSetType = 0;
		isDefensivePlayerActive = false;
		isNormalPlayerActive = false;

		// Bonus switches depend on both the level and playerType; EASY and MEDIUM never turn
		// either on.
		if (GAME_LEVEL == GAME_LEVEL_HARD) {
			if (playerType == DEFENSIVE)
				isDefensivePlayerActive = true;
		} else if (GAME_LEVEL == GAME_LEVEL_VERY_HARD) {
			if (playerType == DEFENSIVE)
				isDefensivePlayerActive = true;
			else if (playerType == NORMAL)
				isNormalPlayerActive = true;
		}
		
		// Set the caps for this level; HARD and VERY_HARD use the same numbers as the field
		// defaults and MEDIUM and EASY lower ones, while an unknown level keeps whatever caps the
		// previous call left.
		if(GAME_LEVEL == GAME_LEVEL_VERY_HARD){
			FIRST_3_SAMPLE_NO = 10;
			SECOND_3_SAMPLE_RUN_NO = 5;
			SECOND_3_SAMPLE_COLOR_NO = 4;
			SECOND_3_SAMPLE_PAIR_NO = 3;
			THIRD_3_SAMPLE_RUN_NO = 5;
			THIRD_3_SAMPLE_COLOR_NO = 4;
			THIRD_3_SAMPLE_PAIR_NO = 4;
			THIRD_3_SAMPLE_TOP_NO = 5;
			FOURTH_3_SAMPLE_RUN_NO = 5;
			FOURTH_3_SAMPLE_COLOR_NO = 4;
			FOURTH_3_SAMPLE_TOP_NO = 5;
			
		}else if(GAME_LEVEL == GAME_LEVEL_HARD){
			FIRST_3_SAMPLE_NO = 10;
			
			SECOND_3_SAMPLE_RUN_NO = 5;
			SECOND_3_SAMPLE_COLOR_NO = 4;
			SECOND_3_SAMPLE_PAIR_NO = 3;
			
			THIRD_3_SAMPLE_RUN_NO = 5;
			THIRD_3_SAMPLE_COLOR_NO = 4;
			THIRD_3_SAMPLE_PAIR_NO = 4;
			THIRD_3_SAMPLE_TOP_NO = 5;
			
			FOURTH_3_SAMPLE_RUN_NO = 5;
			FOURTH_3_SAMPLE_COLOR_NO = 4;
			FOURTH_3_SAMPLE_TOP_NO = 5;
			
		}else if(GAME_LEVEL == GAME_LEVEL_MEDIUM){
			FIRST_3_SAMPLE_NO = 7;
			
			SECOND_3_SAMPLE_RUN_NO = 4;
			SECOND_3_SAMPLE_COLOR_NO = 3;
			SECOND_3_SAMPLE_PAIR_NO = 2;
			
			THIRD_3_SAMPLE_RUN_NO = 4;
			THIRD_3_SAMPLE_COLOR_NO = 3;
			THIRD_3_SAMPLE_PAIR_NO = 3;
			THIRD_3_SAMPLE_TOP_NO = 4;
			
			FOURTH_3_SAMPLE_RUN_NO = 4;
			FOURTH_3_SAMPLE_COLOR_NO = 3;
			FOURTH_3_SAMPLE_TOP_NO = 4;
			
		}else if(GAME_LEVEL == GAME_LEVEL_EASY){
			FIRST_3_SAMPLE_NO = 6;
			
			SECOND_3_SAMPLE_RUN_NO = 3;
			SECOND_3_SAMPLE_COLOR_NO = 3;
			SECOND_3_SAMPLE_PAIR_NO = 2;
			
			THIRD_3_SAMPLE_RUN_NO = 3;
			THIRD_3_SAMPLE_COLOR_NO = 3;
			THIRD_3_SAMPLE_PAIR_NO = 3;
			THIRD_3_SAMPLE_TOP_NO = 3;
			
			FOURTH_3_SAMPLE_RUN_NO = 3;
			FOURTH_3_SAMPLE_COLOR_NO = 3;
			FOURTH_3_SAMPLE_TOP_NO = 3;
		}

		// Clear the search state; with maxValue at 0, the first path whose value is positive
		// becomes the current best.
		maxValue = 0;
		tempOrder.clear();
		finalOrder.clear();
		last4Temp.clear();
		cardGroupSetValue = 0;
		first3GroupSetValue = 0;

		// Runs the whole search; compare fills finalOrder each time a better path is found.
		generateFirst3(mainDeck);
		// A hand with no troy and no run gives no candidate: its sorted order is grouped as it is.
		if (finalOrder.isEmpty()) finalOrder.addAll(mainDeck);

		// Splits the first 12 cards of finalOrder into groups and sorts cardGroupSet by value,
		// highest first, so cardGroup1 below is the strongest group and cardGroup4 the weakest.
		generateCardGroupSet(finalOrder);

		CardGroup cardGroup1 = cardGroupSet.get(0);
		CardGroup cardGroup2 = cardGroupSet.get(1);
		CardGroup cardGroup3 = cardGroupSet.get(2);
		CardGroup cardGroup4 = cardGroupSet.get(3);

		// mainDeck is rebuilt from the sorted groups, so the caller sees the arranged order in the
		// same list object it passed in.
		mainDeck.clear();

		mainDeck.add(cardGroup1.card1);
		mainDeck.add(cardGroup1.card2);
		mainDeck.add(cardGroup1.card3);
		mainDeck.add(cardGroup2.card1);
		mainDeck.add(cardGroup2.card2);
		mainDeck.add(cardGroup2.card3);
		mainDeck.add(cardGroup3.card1);
		mainDeck.add(cardGroup3.card2);
		mainDeck.add(cardGroup3.card3);
		mainDeck.add(cardGroup4.card1);
		mainDeck.add(cardGroup4.card2);
		mainDeck.add(cardGroup4.card3);

		// Always true at this point because of the fallback above; the leftover is the last
		// element of finalOrder, the 13th card after a successful search.
		if (finalOrder.size() > 0){
			// the leftover card becomes the fourth card of the last group
			cardGroup4.card4 = finalOrder.get(finalOrder.size() - 1);
			mainDeck.add(finalOrder.get(finalOrder.size() - 1));
		}
		}
	}

	/**
	 * Scores a user-ordered 13-card hand under four fixed splits and keeps the best. Each trial
	 * call with isFinal false overwrites cardGroupSet, so the winning split is scored once more
	 * with isFinal true to leave its groups and leftover in place. cardGroupSet value ends as the
	 * plain sum of group values, without compare's bonuses.
	 */
	public void generateGroupSetForUser(ArrayList<Card> mainDeck) {
		
		if (mainDeck.size() < 13) return;

		if("com.aldeto.hazari".equals(getGeneratedPackName())){
		// Starting from 0 with type 1 means that if every split sums to 0, split 1 is used.
		int maxTypeValue = 0;
		int type = 1;

		// Each later split wins only with a strictly greater sum, so ties keep the earlier split;
		// for sums 900, 1200, 1200 and 800 split 2 is chosen.
		int tempValue = getValueOfOrientationType(mainDeck, 1, false);

		if (tempValue > maxTypeValue) {
			maxTypeValue = tempValue;
			type = 1;
		}

		tempValue = getValueOfOrientationType(mainDeck, 2, false);
		if (tempValue > maxTypeValue) {
			maxTypeValue = tempValue;
			type = 2;
		}

		tempValue = getValueOfOrientationType(mainDeck, 3, false);

		if (tempValue > maxTypeValue) {
			maxTypeValue = tempValue;
			type = 3;
		}

		tempValue = getValueOfOrientationType(mainDeck, 4, false);

		if (tempValue > maxTypeValue) {
			maxTypeValue = tempValue;
			type = 4;
		}

		// This second call for the chosen type is what leaves the groups sorted and card4 set; the
		// trial calls above do not sort.
		cardGroupSetValue = getValueOfOrientationType(mainDeck, type, true);
		}
	}

	/**
	 * Fills the four groups from afterSortedDeck by a fixed index layout and returns the sum of
	 * their values. Three groups take fixed triples; the other four positions form a block from
	 * which the best three-card group becomes group 4, leaving one card over. Type 1 uses groups
	 * 0-2, 3-5, 6-8 with block 9-12; type 2 groups 0-2, 3-5, 10-12 with block 6-9; type 3 groups
	 * 0-2, 7-9, 10-12 with block 3-6; any other type groups 4-6, 7-9, 10-12 with block 0-3. It
	 * returns 0 without touching the groups when the generated name does not match.
	 */
	int getValueOfOrientationType(ArrayList<Card> afterSortedDeck, int type,
			boolean isFinal) {
		
		if(!"com.aldeto.hazari".equals(getGeneratedPackName())){
			return 0;
		}
		
		CardGroup cardGroup1 = cardGroupSet.get(0);
		CardGroup cardGroup2 = cardGroupSet.get(1);
		CardGroup cardGroup3 = cardGroupSet.get(2);
		CardGroup cardGroup4 = cardGroupSet.get(3);
		
		cardGroup1.reset();
		cardGroup2.reset();
		cardGroup3.reset();
		cardGroup4.reset();

		// temp is a throwaway group used only to score each three-of-four choice;
		// findTypeAndValueOfCardGroup may reorder its cards, so the winning cards are copied from
		// the local temp4 to temp7 variables instead of from temp.
		CardGroup temp = new CardGroup();
		Card temp4 = null;
		Card temp5 = null;
		Card temp6 = null;
		Card temp7 = null;

		if (type == 1) {
			cardGroup1.card1 = afterSortedDeck.get(0);
			cardGroup1.card2 = afterSortedDeck.get(1);
			cardGroup1.card3 = afterSortedDeck.get(2);
			cardGroup2.card1 = afterSortedDeck.get(3);
			cardGroup2.card2 = afterSortedDeck.get(4);
			cardGroup2.card3 = afterSortedDeck.get(5);
			cardGroup3.card1 = afterSortedDeck.get(6);
			cardGroup3.card2 = afterSortedDeck.get(7);
			cardGroup3.card3 = afterSortedDeck.get(8);

			temp4 = afterSortedDeck.get(9);
			temp5 = afterSortedDeck.get(10);
			temp6 = afterSortedDeck.get(11);
			temp7 = afterSortedDeck.get(12);

		} else if (type == 2) {
			cardGroup1.card1 = afterSortedDeck.get(0);
			cardGroup1.card2 = afterSortedDeck.get(1);
			cardGroup1.card3 = afterSortedDeck.get(2);
			cardGroup2.card1 = afterSortedDeck.get(3);
			cardGroup2.card2 = afterSortedDeck.get(4);
			cardGroup2.card3 = afterSortedDeck.get(5);
			cardGroup3.card1 = afterSortedDeck.get(10);
			cardGroup3.card2 = afterSortedDeck.get(11);
			cardGroup3.card3 = afterSortedDeck.get(12);

			temp4 = afterSortedDeck.get(6);
			temp5 = afterSortedDeck.get(7);
			temp6 = afterSortedDeck.get(8);
			temp7 = afterSortedDeck.get(9);

		} else if (type == 3) {
			cardGroup1.card1 = afterSortedDeck.get(0);
			cardGroup1.card2 = afterSortedDeck.get(1);
			cardGroup1.card3 = afterSortedDeck.get(2);
			cardGroup2.card1 = afterSortedDeck.get(7);
			cardGroup2.card2 = afterSortedDeck.get(8);
			cardGroup2.card3 = afterSortedDeck.get(9);
			cardGroup3.card1 = afterSortedDeck.get(10);
			cardGroup3.card2 = afterSortedDeck.get(11);
			cardGroup3.card3 = afterSortedDeck.get(12);

			temp4 = afterSortedDeck.get(3);
			temp5 = afterSortedDeck.get(4);
			temp6 = afterSortedDeck.get(5);
			temp7 = afterSortedDeck.get(6);

		} else {
			cardGroup1.card1 = afterSortedDeck.get(4);
			cardGroup1.card2 = afterSortedDeck.get(5);
			cardGroup1.card3 = afterSortedDeck.get(6);
			cardGroup2.card1 = afterSortedDeck.get(7);
			cardGroup2.card2 = afterSortedDeck.get(8);
			cardGroup2.card3 = afterSortedDeck.get(9);
			cardGroup3.card1 = afterSortedDeck.get(10);
			cardGroup3.card2 = afterSortedDeck.get(11);
			cardGroup3.card3 = afterSortedDeck.get(12);

			temp4 = afterSortedDeck.get(0);
			temp5 = afterSortedDeck.get(1);
			temp6 = afterSortedDeck.get(2);
			temp7 = afterSortedDeck.get(3);

		}

		// last4Temp is shared with the search; reusing it here replaces whatever a previous
		// generateSequence left in it.
		last4Temp.clear();
		last4Temp.add(temp4);
		last4Temp.add(temp5);
		last4Temp.add(temp6);
		last4Temp.add(temp7);
		
		// Sorting the block by descending sortValue fixes the order in which the four choices
		// below are tried, highest card first.
		Collections.sort(last4Temp, new CardComparator());
		
		int tempMaxValue = 0;
			
		temp4 = last4Temp.get(0);
		temp5 = last4Temp.get(1);
		temp6 = last4Temp.get(2);
		temp7 = last4Temp.get(3);

		// card left out of the best three-card combination
		Card remainingCard = temp7;
		
		// The four three-of-four choices are tried in turn, each leaving out one card, and a later
		// choice replaces the current one only with a strictly higher value. Example: for a block
		// of sortValues 9, 9, 4, 2 the first choice, a pair of 9s worth 95, is kept over the later
		// 9, 9, 2 pair of equal value, so the 2 is left over.
		temp.card1 = temp4;
		temp.card2 = temp5;
		temp.card3 = temp6;
		findTypeAndValueOfCardGroup(temp);

		if (temp.value > tempMaxValue) {
			tempMaxValue = temp.value;
			cardGroup4.card1 = temp4;
			cardGroup4.card2 = temp5;
			cardGroup4.card3 = temp6;
			remainingCard = temp7;

			
		}

		temp.card1 = temp4;
		temp.card2 = temp5;
		temp.card3 = temp7;
		findTypeAndValueOfCardGroup(temp);

		if (temp.value > tempMaxValue) {
			tempMaxValue = temp.value;
			cardGroup4.card1 = temp4;
			cardGroup4.card2 = temp5;
			cardGroup4.card3 = temp7;
			remainingCard = temp6;

		}

		temp.card1 = temp4;
		temp.card2 = temp6;
		temp.card3 = temp7;
		findTypeAndValueOfCardGroup(temp);

		if (temp.value > tempMaxValue) {
			tempMaxValue = temp.value;
			cardGroup4.card1 = temp4;
			cardGroup4.card2 = temp6;
			cardGroup4.card3 = temp7;
			remainingCard = temp5;

		}

		temp.card1 = temp5;
		temp.card2 = temp6;
		temp.card3 = temp7;
		findTypeAndValueOfCardGroup(temp);

		// tempMaxValue is not updated here because this is the last choice.
		if (temp.value > tempMaxValue) {
			cardGroup4.card1 = temp5;
			cardGroup4.card2 = temp6;
			cardGroup4.card3 = temp7;
			remainingCard = temp4;
		}

		// All four groups are evaluated again, which sets the value and type of group 4 itself,
		// since temp only scored a copy of its cards.
		findTypeAndValueOfCardGroup(cardGroup1);
		findTypeAndValueOfCardGroup(cardGroup2);
		findTypeAndValueOfCardGroup(cardGroup3);
		findTypeAndValueOfCardGroup(cardGroup4);

		int sumValue = cardGroup1.value + cardGroup2.value + cardGroup3.value
				+ cardGroup4.value;

		// Only the final call sorts the groups by value, highest first, and hangs the leftover
		// card on the lowest group as card4.
		if (isFinal) {

			Collections.sort(cardGroupSet, new CardGroupComparator());
			cardGroup4 = cardGroupSet.get(3);
			cardGroup4.card4 = remainingCard;
		}

		return sumValue;
	}

	/**
	 * First search level: tries troys (three neighbouring cards of equal sortValue) and runs of
	 * three descending ranks as the first group, recursing into generateSecond3 for each, until
	 * FIRST_3_SAMPLE_NO candidates have been tried. Colors, pairs and single tops are never tried
	 * here, so a hand with no troy and no run yields no path at all, which generateSequence covers
	 * with its fallback.
	 */
	void generateFirst3(ArrayList<Card> mainDeck) {
		
		if(!"com.aldeto.hazari".equals(getGeneratedPackName())){
			return;
		}

		int pointValue = 0;

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;
		
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 2; i++) {

			// Troys and runs share one count, and reaching the cap ends the whole first level.
			if(sampleNo >= FIRST_3_SAMPLE_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			sampleCard2 = mainDeck.get(i + 1);
			sampleCard3 = mainDeck.get(i + 2);
			
			// tempOrder is cleared only at this level because the path starts here; the deeper
			// levels append their three cards after these.
			if (sampleCard1.sortValue == sampleCard2.sortValue && sampleCard1.sortValue == sampleCard3.sortValue) {
				
				sampleCard1.isUsed = true;
				sampleCard2.isUsed = true;
				sampleCard3.isUsed = true;
				
				tempOrder.clear();
				tempOrder.add(sampleCard1);
				tempOrder.add(sampleCard2);
				tempOrder.add(sampleCard3);
				
				pointValue = troyValueOfCard(sampleCard1.sortValue);
				sampleNo++;
				
				firstSetType = TROY;
				generateSecond3(mainDeck, pointValue);

				// Releasing the cards lets later troys and the run search below, which starts from
				// the same card i, use them again.
				sampleCard1.isUsed = false;
				sampleCard2.isUsed = false;
				sampleCard3.isUsed = false;
				

			}
			
			// Run search from card i: j scans forward for the next lower rank, skipping equal
			// ranks; the first card that is neither one rank lower nor matched by the subSortValue
			// rule ends the scan, except from a card of sortValue 12, where scanning goes on so a
			// card further down can still match through subSortValue.
			for (int j = i + 1; j < mainDeck.size() - 1; j++) {
				

				sampleCard2 = mainDeck.get(j);

				if ((sampleCard1.sortValue - sampleCard2.sortValue == 0) ) continue;

				if (sampleCard1.sortValue - sampleCard2.sortValue != 1 && //subSortValue diff is for handle A as 1.
					sampleCard1.subSortValue - sampleCard2.subSortValue != 5) {
					if (sampleCard1.sortValue != 12) break;
					continue;
				}
				
				// k completes the run from card j with the same rule, and every completed run
				// counts toward the cap. Example: sortValues 8, 7, 7, 6 give the run 8, 7, 6
				// twice, once through each 7.
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= FIRST_3_SAMPLE_NO){

						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard2.sortValue - sampleCard3.sortValue == 0) continue;
					
					if (sampleCard2.sortValue - sampleCard3.sortValue != 1 &&
							sampleCard2.subSortValue - sampleCard3.subSortValue != 5) {
						break;
					}

					tempOrder.clear();
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);

					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;


					firstSetType = RUN;
				
					// A run in one suit scores as a color run; the value is keyed by the first
					// card, the highest in descending order. Example: ranks 12, 11, 10 of one type
					// score colorRunValues[12] = 450, mixed types runValues[12] = 345.
					if (sampleCard1.type == sampleCard2.type
							&& sampleCard2.type == sampleCard3.type) {
						
						firstSetType = COLOR_RUN;
						pointValue = colorRunValueWithTopCard(sampleCard1.sortValue);

					} else {

						pointValue = runValueWithTopCard(sampleCard1.sortValue);
						
					}

					sampleNo++;
					generateSecond3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					

				}
			}
		}
	}

	/**
	 * Second level: tries troys, runs, colors and pairs in that order on cards not yet used, each
	 * passing prevValue plus its own group value down to generateThird3.
	 */
	void generateSecond3(ArrayList<Card> mainDeck, int prevValue) {

		if("com.aldeto.hazari".equals(getGeneratedPackName())){
			generateSecond3_troy(mainDeck, prevValue);
			generateSecond3_run(mainDeck, prevValue);
			generateSecond3_color(mainDeck, prevValue);
			generateSecond3_pair(mainDeck, prevValue);
		}
	}

	/**
	 * Checks every window of three neighbouring cards and recurses for each unused window of equal
	 * ranks; troys at this level have no sample cap.
	 */
	void generateSecond3_troy(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;

		for (int i = 0; i < mainDeck.size() - 2; i++) {
			
			sampleCard1 = mainDeck.get(i);
			sampleCard2 = mainDeck.get(i + 1);
			sampleCard3 = mainDeck.get(i + 2);
						
			if (sampleCard1.isUsed || sampleCard2.isUsed || sampleCard3.isUsed) continue;
			
				if (sampleCard1.sortValue == sampleCard2.sortValue
						&& sampleCard2.sortValue == sampleCard3.sortValue) {
					
					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					// Appending keeps the first group's cards at the front of tempOrder, and the
					// matching removes after the recursion restore it for the next candidate.
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);
					
					pointValue = troyValueOfCard(sampleCard1.sortValue);
		
					secondSetType = TROY;
					pointValue += prevValue;
					
					generateThird3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);

				}
			
		}
	}

	/**
	 * Same run search as in generateFirst3 but skipping cards already used, capped by
	 * SECOND_3_SAMPLE_RUN_NO.
	 */
	void generateSecond3_run(ArrayList<Card> mainDeck, int prevValue) {
		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;

		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 2; i++) {

			if(sampleNo >= SECOND_3_SAMPLE_RUN_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 1; j++) {

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if ((sampleCard1.sortValue - sampleCard2.sortValue == 0) ) continue;
				
				if (sampleCard1.sortValue - sampleCard2.sortValue != 1 &&//subSortValue diff is for handle A as 1.
					sampleCard1.subSortValue - sampleCard2.subSortValue != 5) {
					if (sampleCard1.sortValue != 12) break;
					continue;
				}
				
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= SECOND_3_SAMPLE_RUN_NO){

						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					
					if (sampleCard3.isUsed) continue;

					if ((sampleCard2.sortValue - sampleCard3.sortValue == 0) ) continue;
					
					if (sampleCard2.sortValue - sampleCard3.sortValue != 1 &&
							sampleCard2.subSortValue - sampleCard3.subSortValue != 5) {
						break;
					}

					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);

					secondSetType = RUN;
	
					if (sampleCard1.type == sampleCard2.type
							&& sampleCard2.type == sampleCard3.type) {
						
						secondSetType = COLOR_RUN;
						pointValue = colorRunValueWithTopCard(sampleCard1.sortValue);

					} else {

						pointValue = runValueWithTopCard(sampleCard1.sortValue);
						
					}

					sampleNo++;
		
					pointValue += prevValue;
					
					generateThird3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);

				}
			}
		}
	}

	/**
	 * Tries unused triples of one type in index order, up to SECOND_3_SAMPLE_COLOR_NO, scored by
	 * the first card; a same-type triple that also forms a run is scored here as a COLOR group.
	 */
	void generateSecond3_color(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
		
		int sampleNo = 0;

		for (int i = 0; i < mainDeck.size() - 2; i++) {

			if(sampleNo >= SECOND_3_SAMPLE_COLOR_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 1; j++) {

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if (sampleCard1.type != sampleCard2.type) continue;

				
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= SECOND_3_SAMPLE_COLOR_NO){

						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard3.isUsed) continue;
					if (sampleCard2.type != sampleCard3.type) continue;

					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);
					
					pointValue = colorValueWithTopCard(sampleCard1.sortValue);

					sampleNo++;
		
					secondSetType = COLOR;
					pointValue += prevValue;
					generateThird3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);

				}
			}
		}
	}

	/**
	 * Takes two neighbouring unused cards of equal rank as the pair, then tries every other unused
	 * card anywhere in the deck as the third, each counted against SECOND_3_SAMPLE_PAIR_NO. The j
	 * scan stops at the first different rank, so it relies on equal ranks sitting next to each
	 * other.
	 */
	void generateSecond3_pair(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
		
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 1; i++) {

			if(sampleNo >= SECOND_3_SAMPLE_PAIR_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 0; j++) {

				if(sampleNo >= SECOND_3_SAMPLE_PAIR_NO){

					break;
				}

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if (sampleCard1.sortValue != sampleCard2.sortValue) break;
					
					// k starts at 0, so the third card may come before the pair; cards i and j are
					// not yet marked used at this point, which is why they are skipped by index.
					for (int k = 0; k < mainDeck.size() - 0; k++) {
						
						sampleCard3 = mainDeck.get(k);
						if (sampleCard3.isUsed) continue;
						if (k == i || k == j) continue;

						sampleCard1.isUsed = true;
						sampleCard2.isUsed = true;
						sampleCard3.isUsed = true;
						
						tempOrder.add(sampleCard1);
						tempOrder.add(sampleCard2);
						tempOrder.add(sampleCard3);
						
						pointValue = pairValueWithTopCard(sampleCard1.sortValue);

						sampleNo++;

						secondSetType = PAIR;
						pointValue += prevValue;
						generateThird3(mainDeck, pointValue);

						sampleCard1.isUsed = false;
						sampleCard2.isUsed = false;
						sampleCard3.isUsed = false;
						
						tempOrder.remove(sampleCard1);
						tempOrder.remove(sampleCard2);
						tempOrder.remove(sampleCard3);

					}
				
			}
		}
	}

	/**
	 * Third level: the same four kinds as the second level plus single-card tops, each recursing
	 * into generateLast3 with the running total.
	 */
	void generateThird3(ArrayList<Card> mainDeck, int prevValue) {
		
		if("com.aldeto.hazari".equals(getGeneratedPackName())){
			generateThird3_troy(mainDeck, prevValue);
			generateThird3_run(mainDeck, prevValue);
			generateThird3_color(mainDeck, prevValue);
			generateThird3_pair(mainDeck, prevValue);
			generateThird3_Top(mainDeck, prevValue);
		}
	}

	/**
	 * Every unused window of three equal ranks is tried, with no cap.
	 */
	void generateThird3_troy(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;

		for (int i = 0; i < mainDeck.size() - 2; i++) {
			
			sampleCard1 = mainDeck.get(i);
			sampleCard2 = mainDeck.get(i + 1);
			sampleCard3 = mainDeck.get(i + 2);
			
			if (sampleCard1.isUsed || sampleCard2.isUsed || sampleCard3.isUsed) continue;
			
				if (sampleCard1.sortValue == sampleCard2.sortValue
						&& sampleCard2.sortValue == sampleCard3.sortValue) {
					
					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);

					pointValue = troyValueOfCard(sampleCard1.sortValue);
		
					thirdSetType = TROY;
					pointValue += prevValue;
					generateLast3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);
				}
			
		}
	}

	/**
	 * Run search on unused cards, capped by THIRD_3_SAMPLE_RUN_NO; the value is keyed by the
	 * highest card.
	 */
	void generateThird3_run(ArrayList<Card> mainDeck, int prevValue) {
		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
											
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 2; i++) {

			if(sampleNo >= THIRD_3_SAMPLE_RUN_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 1; j++) {

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if ((sampleCard1.sortValue - sampleCard2.sortValue == 0)) continue;
				
				if (sampleCard1.sortValue - sampleCard2.sortValue != 1 &&//subSortValue diff is for handle A as 1.
					sampleCard1.subSortValue - sampleCard2.subSortValue != 5) {
					if (sampleCard1.sortValue != 12) break;
					continue;
				}
				
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= THIRD_3_SAMPLE_RUN_NO){

						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard3.isUsed) continue;
					if ((sampleCard2.sortValue - sampleCard3.sortValue == 0)) continue;
					
					if (sampleCard2.sortValue - sampleCard3.sortValue != 1 &&
							sampleCard2.subSortValue - sampleCard3.subSortValue != 5) {
						break;
					}
					
					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);
		
					thirdSetType = RUN;
				
					if (sampleCard1.type == sampleCard2.type
							&& sampleCard2.type == sampleCard3.type) {
						
						thirdSetType = COLOR_RUN;
						pointValue = colorRunValueWithTopCard(sampleCard1.sortValue);

					} else {

						pointValue = runValueWithTopCard(sampleCard1.sortValue);
						
					}

					sampleNo++;

					pointValue += prevValue;
					
					generateLast3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);
					

				}
			}
		}
	}

	/**
	 * Unused same-type triples in index order, up to THIRD_3_SAMPLE_COLOR_NO.
	 */
	void generateThird3_color(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
											
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 2; i++) {

			if(sampleNo >= THIRD_3_SAMPLE_COLOR_NO){
				
				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 1; j++) {

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if (sampleCard1.type != sampleCard2.type) continue;

				
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= THIRD_3_SAMPLE_COLOR_NO){
						
						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard3.isUsed) continue;
					if (sampleCard2.type != sampleCard3.type) continue;

					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);
					
					pointValue = colorValueWithTopCard(sampleCard1.sortValue);
					sampleNo++;

					thirdSetType = COLOR;
					pointValue += prevValue;

					generateLast3(mainDeck, pointValue);
					
					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);
					

				}
			}
		}
	}

	/**
	 * Pair of neighbouring equal ranks plus any other unused card, up to THIRD_3_SAMPLE_PAIR_NO.
	 */
	void generateThird3_pair(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
		
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 1; i++) {

			if(sampleNo >= THIRD_3_SAMPLE_PAIR_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 0; j++) {

				if(sampleNo >= THIRD_3_SAMPLE_PAIR_NO){

					break;
				}

				sampleCard2 = mainDeck.get(j);
				
				if (sampleCard2.isUsed) continue;

				if (sampleCard1.sortValue != sampleCard2.sortValue) break;
					
					for (int k = 0; k < mainDeck.size() - 0; k++) {
						
						sampleCard3 = mainDeck.get(k);
						if (sampleCard3.isUsed) continue;
						if (k == i || k == j) continue;

						sampleCard1.isUsed = true;
						sampleCard2.isUsed = true;
						sampleCard3.isUsed = true;
						
						tempOrder.add(sampleCard1);
						tempOrder.add(sampleCard2);
						tempOrder.add(sampleCard3);
						
						pointValue = pairValueWithTopCard(sampleCard1.sortValue);

						sampleNo++;

						thirdSetType = PAIR;
						pointValue += prevValue;
						generateLast3(mainDeck, pointValue);

						sampleCard1.isUsed = false;
						sampleCard2.isUsed = false;
						sampleCard3.isUsed = false;
						
						tempOrder.remove(sampleCard1);
						tempOrder.remove(sampleCard2);
						tempOrder.remove(sampleCard3);


					}
				
			}
		}
	}

	/**
	 * Tries any three unused cards in index order as a plain group scored by its first card, up to
	 * THIRD_3_SAMPLE_TOP_NO, so a path can go on when no better kind remains. Example: a first
	 * card of sortValue 8 scores topValues[8] = 30.
	 */
	void generateThird3_Top(ArrayList<Card> mainDeck, int prevValue) {

		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;
		
		int sampleNo = 0;
		
		for (int i = 0; i < mainDeck.size() - 2; i++) {

			if(sampleNo >= THIRD_3_SAMPLE_TOP_NO){

				return;
			}

			sampleCard1 = mainDeck.get(i);
			if(sampleCard1.isUsed) continue;

			for (int j = i + 1; j < mainDeck.size() - 1; j++) {

				sampleCard2 = mainDeck.get(j);
				if (sampleCard2.isUsed) continue;
				
				for (int k = j + 1; k < mainDeck.size() - 0; k++) {

					if(sampleNo >= THIRD_3_SAMPLE_TOP_NO){

						break;
					}
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard3.isUsed)continue;
					
					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);
					
					pointValue = topValueWithTopCard(sampleCard1.sortValue);

					sampleNo++;

					thirdSetType = INDIE;
					pointValue += prevValue;
					generateLast3(mainDeck, pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);
					
				}
			}
		}
	}
	
	/**
	 * Collects the cards still unused after three groups into last4Temp, four cards for a 13-card
	 * hand, and searches the fourth group only among them; each of the five searches ends in
	 * compare instead of recursing further.
	 */
	void generateLast3(ArrayList<Card> mainDeck, int prevValue) {

		last4Temp.clear();
		
		// Relies on the isUsed flags set by the three upper levels being still in place during
		// this call.
		for(int i = 0 ; i < mainDeck.size() ; i++){
			
			Card card = mainDeck.get(i);
			
			if(card.isUsed == false){
				
				last4Temp.add(card);
			}
		}
		
		generateLast3_troy(last4Temp, prevValue);
		generateLast3_run(last4Temp, prevValue);
		generateLast3_color(last4Temp, prevValue);
		generateLast3_pair(last4Temp, prevValue);
		generateLast3_Top(last4Temp, prevValue);
	}
	
/**
 * Records prevValue, the sum of the first three groups, in first3GroupSetValue if it is the
 * highest so far, then tries troys among the remaining cards.
 */
void generateLast3_troy(ArrayList<Card> mainDeck, int prevValue) {
		
		if (first3GroupSetValue < prevValue){
			first3GroupSetValue = prevValue;
		}
		
		Card sampleCard1 = null;
		Card sampleCard2 = null;
		Card sampleCard3 = null;

		int pointValue = 0;

		for (int i = 0; i < mainDeck.size() - 2; i++) {
			
			sampleCard1 = mainDeck.get(i);
			sampleCard2 = mainDeck.get(i + 1);
			sampleCard3 = mainDeck.get(i + 2);
			
			if (sampleCard1.isUsed || sampleCard2.isUsed || sampleCard3.isUsed) continue;
			
				if (sampleCard1.sortValue == sampleCard2.sortValue
						&& sampleCard2.sortValue == sampleCard3.sortValue) {
					
					sampleCard1.isUsed = true;
					sampleCard2.isUsed = true;
					sampleCard3.isUsed = true;
					
					tempOrder.add(sampleCard1);
					tempOrder.add(sampleCard2);
					tempOrder.add(sampleCard3);

					pointValue = troyValueOfCard(sampleCard1.sortValue);
		
					fourthSetType = TROY;
					pointValue += prevValue;
					
					// compare reads tempOrder while these three cards are still in it and still
					// marked used.
					compare(pointValue);

					sampleCard1.isUsed = false;
					sampleCard2.isUsed = false;
					sampleCard3.isUsed = false;
					
					tempOrder.remove(sampleCard1);
					tempOrder.remove(sampleCard2);
					tempOrder.remove(sampleCard3);
				}
			
		}
	}

/**
 * Run search among the remaining cards, capped by FOURTH_3_SAMPLE_RUN_NO, ending each run in
 * compare.
 */
void generateLast3_run(ArrayList<Card> mainDeck, int prevValue) {
	
	if (first3GroupSetValue < prevValue){
		first3GroupSetValue = prevValue;
	}
	
	Card sampleCard1 = null;
	Card sampleCard2 = null;
	Card sampleCard3 = null;

	int pointValue = 0;

	int sampleNo = 0;
	
	for (int i = 0; i < mainDeck.size() - 2; i++) {

		if(sampleNo >= FOURTH_3_SAMPLE_RUN_NO){

			return;
		}

		sampleCard1 = mainDeck.get(i);
		if(sampleCard1.isUsed) continue;

		for (int j = i + 1; j < mainDeck.size() - 1; j++) {

			sampleCard2 = mainDeck.get(j);
			
			if (sampleCard2.isUsed) continue;

			if ((sampleCard1.sortValue - sampleCard2.sortValue == 0) ) continue;
			
			if (sampleCard1.sortValue - sampleCard2.sortValue != 1 && //subSortValue diff is for handle A as 1.
				sampleCard1.subSortValue - sampleCard2.subSortValue != 5) {
				if (sampleCard1.sortValue != 12) break;
				continue;
			}
			
			for (int k = j + 1; k < mainDeck.size() - 0; k++) {

				if(sampleNo >= FOURTH_3_SAMPLE_RUN_NO){

					break;
				}
				
				sampleCard3 = mainDeck.get(k);
				if (sampleCard3.isUsed) continue;
				if ((sampleCard2.sortValue - sampleCard3.sortValue == 0) ) continue;
				
				if (sampleCard2.sortValue - sampleCard3.sortValue != 1 &&
						sampleCard2.subSortValue - sampleCard3.subSortValue != 5) {
					break;
				}

                sampleCard1.isUsed = true;
                sampleCard2.isUsed = true;
                sampleCard3.isUsed = true;

                tempOrder.add(sampleCard1);
                tempOrder.add(sampleCard2);
                tempOrder.add(sampleCard3);

				fourthSetType = RUN;

				if (sampleCard1.type == sampleCard2.type
						&& sampleCard2.type == sampleCard3.type) {
					
					fourthSetType = COLOR_RUN;
					pointValue = colorRunValueWithTopCard(sampleCard1.sortValue);

				} else {

					pointValue = runValueWithTopCard(sampleCard1.sortValue);
					
				}

				sampleNo++;
	
				pointValue += prevValue;

				compare(pointValue);

                sampleCard1.isUsed = false;
                sampleCard2.isUsed = false;
                sampleCard3.isUsed = false;

                tempOrder.remove(sampleCard1);
                tempOrder.remove(sampleCard2);
                tempOrder.remove(sampleCard3);
			}
		}
	}
}

/**
 * Same-type triples among the remaining cards, up to FOURTH_3_SAMPLE_COLOR_NO.
 */
void generateLast3_color(ArrayList<Card> mainDeck, int prevValue) {

	if (first3GroupSetValue < prevValue){
		first3GroupSetValue = prevValue;
	}
	
	Card sampleCard1 = null;
	Card sampleCard2 = null;
	Card sampleCard3 = null;

	int pointValue = 0;
	
	int sampleNo = 0;
	
	for (int i = 0; i < mainDeck.size() - 2; i++) {

		if(sampleNo >= FOURTH_3_SAMPLE_COLOR_NO){

			return;
		}

		sampleCard1 = mainDeck.get(i);
		if(sampleCard1.isUsed) continue;

		for (int j = i + 1; j < mainDeck.size() - 1; j++) {

			sampleCard2 = mainDeck.get(j);
			
			if (sampleCard2.isUsed) continue;

			if (sampleCard1.type != sampleCard2.type) continue;

			
			for (int k = j + 1; k < mainDeck.size() - 0; k++) {

				if(sampleNo >= FOURTH_3_SAMPLE_COLOR_NO){

					break;
				}
				
				sampleCard3 = mainDeck.get(k);
				if (sampleCard3.isUsed) continue;
				if (sampleCard2.type != sampleCard3.type) continue;


                sampleCard1.isUsed = true;
                sampleCard2.isUsed = true;
                sampleCard3.isUsed = true;

                tempOrder.add(sampleCard1);
                tempOrder.add(sampleCard2);
                tempOrder.add(sampleCard3);

				pointValue = colorValueWithTopCard(sampleCard1.sortValue);

				sampleNo++;
	
				fourthSetType = COLOR;
				pointValue += prevValue;

				compare(pointValue);

                sampleCard1.isUsed = false;
                sampleCard2.isUsed = false;
                sampleCard3.isUsed = false;

                tempOrder.remove(sampleCard1);
                tempOrder.remove(sampleCard2);
                tempOrder.remove(sampleCard3);

			}
		}
	}
}
	
	/**
	 * Unlike the other searches, this pair search reads no cap, so every pair with every other
	 * remaining card is scored.
	 */
	void generateLast3_pair(ArrayList<Card> mainDeck, int prevValue) {
	
	if (first3GroupSetValue < prevValue){
		first3GroupSetValue = prevValue;
	}
	
	Card sampleCard1 = null;
	Card sampleCard2 = null;
	Card sampleCard3 = null;

	int pointValue = 0;
	
	int sampleNo = 0;
	
	for (int i = 0; i < mainDeck.size() - 1; i++) {

		sampleCard1 = mainDeck.get(i);
		if(sampleCard1.isUsed) continue;

		for (int j = i + 1; j < mainDeck.size() - 0; j++) {

			sampleCard2 = mainDeck.get(j);
			
			if (sampleCard2.isUsed) continue;

			if (sampleCard1.sortValue != sampleCard2.sortValue) break;
				
				for (int k = 0; k < mainDeck.size() - 0; k++) {
					
					sampleCard3 = mainDeck.get(k);
					if (sampleCard3.isUsed) continue;
					if (k == i || k == j) continue;

                    sampleCard1.isUsed = true;
                    sampleCard2.isUsed = true;
                    sampleCard3.isUsed = true;

                    tempOrder.add(sampleCard1);
                    tempOrder.add(sampleCard2);
                    tempOrder.add(sampleCard3);

					pointValue = pairValueWithTopCard(sampleCard1.sortValue);

					sampleNo++;

					fourthSetType = PAIR;
					pointValue += prevValue;
					
					compare(pointValue);

                    sampleCard1.isUsed = false;
                    sampleCard2.isUsed = false;
                    sampleCard3.isUsed = false;

                    tempOrder.remove(sampleCard1);
                    tempOrder.remove(sampleCard2);
                    tempOrder.remove(sampleCard3);
				}
			
		}
	}
}

/**
 * Any three remaining cards as a plain group, up to FOURTH_3_SAMPLE_TOP_NO; with four cards left
 * this guarantees at least one complete path reaches compare.
 */
void generateLast3_Top(ArrayList<Card> mainDeck, int prevValue) {

	if (first3GroupSetValue < prevValue){
		first3GroupSetValue = prevValue;
	}
	
	Card sampleCard1 = null;
	Card sampleCard2 = null;
	Card sampleCard3 = null;

	int pointValue = 0;
	
	int sampleNo = 0;
	
	for (int i = 0; i < mainDeck.size() - 2; i++) {

		if(sampleNo >= FOURTH_3_SAMPLE_TOP_NO){

			return;
		}

		sampleCard1 = mainDeck.get(i);
		if(sampleCard1.isUsed) continue;

		for (int j = i + 1; j < mainDeck.size() - 1; j++) {

			sampleCard2 = mainDeck.get(j);
			if (sampleCard2.isUsed) continue;
			
			for (int k = j + 1; k < mainDeck.size() - 0; k++) {

				if(sampleNo >= FOURTH_3_SAMPLE_TOP_NO){

					break;
				}
				
				sampleCard3 = mainDeck.get(k);
				if (sampleCard3.isUsed)continue;

                sampleCard1.isUsed = true;
                sampleCard2.isUsed = true;
                sampleCard3.isUsed = true;

                tempOrder.add(sampleCard1);
                tempOrder.add(sampleCard2);
                tempOrder.add(sampleCard3);

				pointValue = topValueWithTopCard(sampleCard1.sortValue);

				sampleNo++;

				fourthSetType = INDIE;
				pointValue += prevValue;
				compare(pointValue);

                sampleCard1.isUsed = false;
                sampleCard2.isUsed = false;
                sampleCard3.isUsed = false;

                tempOrder.remove(sampleCard1);
                tempOrder.remove(sampleCard2);
                tempOrder.remove(sampleCard3);

			}
		}
	}
}
	/**
	 * Scores one complete path: counts how many of the four groups are troys, color runs, runs,
	 * colors and pairs, adds a bonus chosen from those counts, and if the result beats maxValue
	 * saves the path in finalOrder.
	 */
	void compare(int pointValue) {

		/*
		 * Will take statistical reading for 4th 3 cards depending upon
		 * previous orientation, if their matches certain condition then will
		 * increase the pointValue
		 */

		int noOfTroy = 0;
		int noOfColorRun = 0;
		int noOfRun = 0;
		int noOfColor = 0;
		int noOfPair = 0;

		if(firstSetType == TROY){
			noOfTroy++;
		}

		if(secondSetType == TROY){
			noOfTroy++;
		}

		if(thirdSetType == TROY){
			noOfTroy++;
		}

		if(fourthSetType == TROY){
			noOfTroy++;
		}

		if(firstSetType == COLOR_RUN){
			noOfColorRun++;
		}

		if(secondSetType == COLOR_RUN){
			noOfColorRun++;
		}

		if(thirdSetType == COLOR_RUN){
			noOfColorRun++;
		}

		if(fourthSetType == COLOR_RUN){
			noOfColorRun++;
		}

		if(firstSetType == RUN){
			noOfRun++;
		}

		if(secondSetType == RUN){
			noOfRun++;
		}

		if(thirdSetType == RUN){
			noOfRun++;
		}

		if(fourthSetType == RUN){
			noOfRun++;
		}

		if(firstSetType == COLOR){
			noOfColor++;
		}

		if(secondSetType == COLOR){
			noOfColor++;
		}

		if(thirdSetType == COLOR){
			noOfColor++;
		}

		if(fourthSetType == COLOR){
			noOfColor++;
		}

		if(firstSetType == PAIR){
			noOfPair++;
		}

		if(secondSetType == PAIR){
			noOfPair++;
		}

		if(thirdSetType == PAIR){
			noOfPair++;
		}

		if(fourthSetType == PAIR){
			noOfPair++;
		}
		
		// actualValue is the plain sum of the four group values passed down the search.
		int actualValue = pointValue;
		int upgradeValue1 = 0;
		int upgradeValue2 = 0;
		
		// upgradeValue1 is a share of the path value chosen by the first matching rule, for
		// example 90 percent for two troys with a color run.
		if(isNormalPlayerActive || isDefensivePlayerActive){
			
			if(noOfTroy == 2 && noOfColorRun >= 1){
				upgradeValue1 = (int) (actualValue * 0.9f);
			}else if(noOfTroy == 2 && noOfRun >= 1){
				upgradeValue1 = (int) (actualValue * 0.75f);
			}else if(noOfTroy >= 1 && noOfColorRun + noOfRun >= 2){
				upgradeValue1 = (int) (actualValue * 0.65f);
			}else if(noOfColorRun >= 3){
				upgradeValue1 = (int) (actualValue * 0.85f);
			}else if(noOfColorRun >= 2 && noOfRun >= 1){
				upgradeValue1 = (int) (actualValue * 0.80f);
			}else if(noOfColorRun >= 1 && noOfRun >= 2){
				upgradeValue1 = (int) (actualValue * 0.80f);
			}else if(noOfRun >= 3){
				upgradeValue1 = (int) (actualValue * 0.9f);
			}else if(noOfRun >= 2 && noOfColor >= 1){
				upgradeValue1 = (int) (actualValue * 0.7f);
			}
			
		}
		
		// upgradeValue2 applies only to defensive players; its rules are tested in order, so the
		// first match wins.
		if(isDefensivePlayerActive){
			
			if(noOfTroy == 2 && noOfColorRun + noOfRun == 2){
				upgradeValue2 = (int) (actualValue * 1.5f);
			}else if(noOfTroy == 1 && noOfColorRun + noOfRun == 3){
				upgradeValue2 = (int) (actualValue * 1.4f);
			}else if(noOfTroy == 1 && noOfColorRun + noOfRun == 2 && noOfColor == 1){
				upgradeValue2 = (int) (actualValue * 1.3f);   
			}else if(noOfTroy == 1 && noOfColorRun + noOfRun == 1 && noOfColor == 2){
				upgradeValue2 = (int) (actualValue * 1.25f);   
			}else if(noOfTroy == 1 && noOfColor == 3){
				upgradeValue2 = (int) (actualValue * 1.2f);   
			}else if(noOfColorRun + noOfRun == 4){
				upgradeValue2 = (int) (actualValue * 1.5f);   
			}else if(noOfColorRun + noOfRun == 3 && noOfColor == 1 ){
				upgradeValue2 = (int) (actualValue * 1.25f);   
			}else if(noOfColorRun + noOfRun == 2 && noOfColor == 2 ){
				upgradeValue2 = (int) (actualValue * 1.15f);   
			}else if(noOfColorRun + noOfRun == 1 && noOfColor == 3 ){
				upgradeValue2 = (int) (actualValue * 1.1f);   
			}else if(noOfColor == 4){
				upgradeValue2 = (int) (actualValue * 1.3f);   
			}else if(noOfColor == 2 && noOfPair == 2){
				upgradeValue2 = (int) (actualValue * 1.15f);   
			}
			
		}else if(GAME_LEVEL == GAME_LEVEL_VERY_HARD){
		}
		
		// The smaller of the two bonuses is added. With only the normal switch on, upgradeValue2
		// stays 0, so nothing is added. Defensive example: a path worth 2000 with two troys, a
		// color run and a run gives upgradeValue1 = 1800 and upgradeValue2 = 3000, so 1800 is
		// added for 3800.
		if(upgradeValue1 > upgradeValue2){
			upgradeValue1 = upgradeValue2;
		}
		
		actualValue += upgradeValue1;
		
		// Strictly greater, so among equal scores the first path found is kept.
		if (actualValue > maxValue) {

			maxValue = actualValue;
			cardGroupSetValue = actualValue;
			finalOrder.clear();

			// Copies the 12 path cards; finalOrder keeps its own list, so later changes to
			// tempOrder do not alter it.
			for (int i = 0; i < tempOrder.size(); i++) {
				finalOrder.add(tempOrder.get(i));
			}

			Card afterSortCard;
			
			// The leftover is the first card in last4Temp whose isUsed flag is clear; the fourth
			// group's cards are still marked used here because the caller releases them only after
			// compare returns.
			for(int i = 0 ; i < last4Temp.size() ; i++){
				
				afterSortCard = last4Temp.get(i);
				
				if(afterSortCard.isUsed == false){
					
					finalOrder.add(afterSortCard);
					break;
				}
			}
		}
	}

	/**
	 * Returns the troyValues entry for a sortValue from 0 to 12 and 0 otherwise; the five lookups
	 * below follow the same rule with their own tables.
	 */
	int troyValueOfCard(int cardCommonValue) {

		if(cardCommonValue < 0 || cardCommonValue > 12){

			return 0;
		}

		return troyValues[cardCommonValue];
	}

	/**
	 * Color run value keyed by the highest card; sortValue 12 gives 450.
	 */
	int colorRunValueWithTopCard(int cardCommonValue) {

        if(cardCommonValue < 0 || cardCommonValue > 12){

            return 0;
        }


		return colorRunValues[cardCommonValue];
	}

	/**
	 * Run value keyed by the highest card; sortValue 12 gives 345.
	 */
	int runValueWithTopCard(int cardCommonValue) {

        if(cardCommonValue < 0 || cardCommonValue > 12){

            return 0;
        }

		return runValues[cardCommonValue];
	}

	/**
	 * Color value keyed by the highest card; sortValue 12 gives 190.
	 */
	int colorValueWithTopCard(int cardCommonValue) {

        if(cardCommonValue < 0 || cardCommonValue > 12){

            return 0;
        }


		return colorValues[cardCommonValue];
	}

	/**
	 * Pair value keyed by the pair's rank; sortValue 0 gives 65.
	 */
	int pairValueWithTopCard(int cardCommonValue) {

        if(cardCommonValue < 0 || cardCommonValue > 12){

            return 0;
        }

		return pairValues[cardCommonValue];
	}

	/**
	 * Plain top value keyed by the highest card; sortValue 0 gives 1.
	 */
	int topValueWithTopCard(int cardCommonValue) {

        if(cardCommonValue < 0 || cardCommonValue > 12){

            return 0;
        }

		return topValues[cardCommonValue];
	}

	/**
	 * Maps a value to a suit by ranges: 1 to 13 DIAMOND, 14 to 26 CLUB, 27 to 39 HEART and above
	 * 39 SPADE; 0 and negative values also give DIAMOND.
	 */
	int cardType(int commonValue){
		
		int type;
		
		if(commonValue > 39){
			
			type = SPADE;
			
		}else if(commonValue > 26){
			
			type = HEART;
			
		}else if(commonValue > 13){
			
			type = CLUB;
			
		}else{
			
			type = DIAMOND;
		}
		
		return type;
	}
	
	/**
	 * Splits the first 12 cards of mainDeck into four consecutive triples, scores each and sorts
	 * the groups by value, highest first; a 13th card is not placed here. With fewer than 12 cards
	 * the groups are left as they were.
	 */
	public void generateCardGroupSet(ArrayList<Card> mainDeck) {
		
		if(mainDeck.size() < 12){
			
			return;
		}

		CardGroup cardGroup1 = cardGroupSet.get(0);
		CardGroup cardGroup2 = cardGroupSet.get(1);
		CardGroup cardGroup3 = cardGroupSet.get(2);
		CardGroup cardGroup4 = cardGroupSet.get(3);

		cardGroup1.reset();
		cardGroup2.reset();
		cardGroup3.reset();
		cardGroup4.reset();

		cardGroup1.card1 = mainDeck.get(0);
		cardGroup1.card2 = mainDeck.get(1);
		cardGroup1.card3 = mainDeck.get(2);
		cardGroup2.card1 = mainDeck.get(3);
		cardGroup2.card2 = mainDeck.get(4);
		cardGroup2.card3 = mainDeck.get(5);
		cardGroup3.card1 = mainDeck.get(6);
		cardGroup3.card2 = mainDeck.get(7);
		cardGroup3.card3 = mainDeck.get(8);
		cardGroup4.card1 = mainDeck.get(9);
		cardGroup4.card2 = mainDeck.get(10);
		cardGroup4.card3 = mainDeck.get(11);

		findTypeAndValueOfCardGroup(cardGroup1);
		findTypeAndValueOfCardGroup(cardGroup2);
		findTypeAndValueOfCardGroup(cardGroup3);
		findTypeAndValueOfCardGroup(cardGroup4);

		// After this sort the group objects in cardGroupSet are in a new order, so earlier
		// references by index no longer point at the same group.
		Collections.sort(cardGroupSet, new CardGroupComparator());
	}

	// assume that the three cards should be determine as one of the set value
	public void findTypeAndValueOfCardGroup(CardGroup cardGroup) {
		
		// Classifies the group and reorders its cards: a troy if all three ranks match, a pair
		// with the pair first, and otherwise the cards sorted highest first and checked for a run,
		// then a color, else a plain top. The value always comes from card1 after reordering.
		// Example: ranks 3, 9, 4 with mixed types become 9, 4, 3, a top worth topValues[9] = 40.
		Card t1 = null;
		Card t2 = null;
		Card t3 = null;
		
		if (cardGroup.card1.sortValue == cardGroup.card2.sortValue
				&& cardGroup.card2.sortValue == cardGroup.card3.sortValue) {

			cardGroup.value = troyValueOfCard(cardGroup.card1.sortValue);
			cardGroup.type = cardGroup.TROY;

		} else {

			t1 = cardGroup.card1;
			t2 = cardGroup.card2;
			t3 = cardGroup.card3;
			boolean isPair = false;

			// Finds which two cards match, moves them to card1 and card2 and leaves the odd card
			// third, so the pair's rank decides the value.
			if (cardGroup.card1.sortValue == cardGroup.card2.sortValue) {

				t1 = cardGroup.card1;
				t2 = cardGroup.card2;
				t3 = cardGroup.card3;
				isPair = true;

			} else if (cardGroup.card1.sortValue == cardGroup.card3.sortValue) {

				t1 = cardGroup.card1;
				t2 = cardGroup.card3;
				t3 = cardGroup.card2;
				isPair = true;

			} else if (cardGroup.card2.sortValue == cardGroup.card3.sortValue) {

				t1 = cardGroup.card2;
				t2 = cardGroup.card3;
				t3 = cardGroup.card1;
				isPair = true;
			}

			if (isPair){

				cardGroup.card1 = t1;
				cardGroup.card2 = t2;
				cardGroup.card3 = t3;
				cardGroup.value = pairValueWithTopCard(cardGroup.card1.sortValue);
				cardGroup.type = cardGroup.PAIR;

			}else {

				t1 = cardGroup.card1;
				t2 = cardGroup.card2;
				t3 = cardGroup.card3;

				// sort ascending into t1 <= t2 <= t3
				if (t1.sortValue < t2.sortValue) {

					// Here t1 is below t2; if t3 is lower still, swapping makes t3's card the
					// minimum.
					if (t3.sortValue < t1.sortValue) {

						Card swap = t1;
						t1 = t3;
						t3 = swap;
					}

				} else {

					// Here t1 is above t2 (equal ranks were caught as pairs); whichever of t2 and
					// t3 is lower is swapped into t1.
					if (t2.sortValue < t3.sortValue) {

						Card swap = t1;
						t1 = t2;
						t2 = swap;

					} else {

						Card swap = t1;
						t1 = t3;
						t3 = swap;
					}
				}

				// After the branches t1 holds the minimum, and this last swap orders the other
				// two. Example: 5, 9, 2 becomes 2, 5, 9.
				if (t3.sortValue < t2.sortValue) {

					Card swap = t3;
					t3 = t2;
					t2 = swap;
				}

				// highest card first
				cardGroup.card1 = t3;
				cardGroup.card2 = t2;
				cardGroup.card3 = t1;

				// && binds tighter than ||, so this is a run when both rank gaps are 1 or when
				// both subSortValue gaps are 5. Example: ranks 7, 6, 5 pass the first test.
				if ((cardGroup.card1.sortValue - cardGroup.card2.sortValue) == 1 &&
					(cardGroup.card2.sortValue - cardGroup.card3.sortValue) == 1 ||
					(cardGroup.card1.subSortValue - cardGroup.card2.subSortValue) == 5 &&
					(cardGroup.card2.subSortValue - cardGroup.card3.subSortValue) == 5){

					if (cardGroup.card1.type == cardGroup.card2.type
							&& cardGroup.card2.type == cardGroup.card3.type) {

						cardGroup.value = colorRunValueWithTopCard(cardGroup.card1.sortValue);
						cardGroup.type = cardGroup.COLOR_RUN;

					}else{

						cardGroup.value = runValueWithTopCard(cardGroup.card1.sortValue);
						cardGroup.type = cardGroup.RUN;

					} 

				} else if (cardGroup.card1.type == cardGroup.card2.type
						&& cardGroup.card2.type == cardGroup.card3.type) {

					// Three cards of one type that are not a run score as a color keyed by the
					// highest card.
					cardGroup.value = colorValueWithTopCard(cardGroup.card1.sortValue);
					cardGroup.type = cardGroup.COLOR;

				} else {

					cardGroup.value = topValueWithTopCard(cardGroup.card1.sortValue);
					cardGroup.type = cardGroup.TOP;
				}
			}
		}
	}

	/**
	 * Writes the scores and the four groups under keys prefixed by playerName, such as playerName
	 * followed by cardGroup1type; each card is stored as its imageValue, and card4 of every group
	 * is read, so all four slots of every group must be set. commit writes synchronously.
	 */
	public void saveValuesToSharedPreferences(String playerName, SharedPreferences mPrefs){

		final SharedPreferences.Editor prefsEditor = mPrefs.edit();

		prefsEditor.putInt(playerName + "finalScore", finalScore);
		prefsEditor.putInt(playerName + "roundScore", roundScore);
		prefsEditor.putInt(playerName + "noOfSetPlayed", noOfSetPlayed);
		prefsEditor.putInt(playerName + "playedSerial", playedSerial);

		String cardGroupStr = playerName + "cardGroup1";

		CardGroup cardGroup = cardGroupSet.get(0);

		prefsEditor.putInt(cardGroupStr + "type", cardGroup.type);
		prefsEditor.putInt(cardGroupStr + "value", cardGroup.value);

		Card card1 = cardGroup.card1;
		Card card2 = cardGroup.card2;
		Card card3 = cardGroup.card3;
		Card card4 = cardGroup.card4;

		prefsEditor.putInt(cardGroupStr + "card1", card1.imageValue);
		prefsEditor.putInt(cardGroupStr + "card2", card2.imageValue);
		prefsEditor.putInt(cardGroupStr + "card3", card3.imageValue);
		prefsEditor.putInt(cardGroupStr + "card4", card4.imageValue);

		cardGroupStr = playerName + "cardGroup2";

		cardGroup = cardGroupSet.get(1);

		prefsEditor.putInt(cardGroupStr + "type", cardGroup.type);
		prefsEditor.putInt(cardGroupStr + "value", cardGroup.value);

		card1 = cardGroup.card1;
		card2 = cardGroup.card2;
		card3 = cardGroup.card3;
		card4 = cardGroup.card4;

		prefsEditor.putInt(cardGroupStr + "card1", card1.imageValue);
		prefsEditor.putInt(cardGroupStr + "card2", card2.imageValue);
		prefsEditor.putInt(cardGroupStr + "card3", card3.imageValue);
		prefsEditor.putInt(cardGroupStr + "card4", card4.imageValue);

		cardGroupStr = playerName + "cardGroup3";

		cardGroup = cardGroupSet.get(2);

		prefsEditor.putInt(cardGroupStr + "type", cardGroup.type);
		prefsEditor.putInt(cardGroupStr + "value", cardGroup.value);

		card1 = cardGroup.card1;
		card2 = cardGroup.card2;
		card3 = cardGroup.card3;
		card4 = cardGroup.card4;

		prefsEditor.putInt(cardGroupStr + "card1", card1.imageValue);
		prefsEditor.putInt(cardGroupStr + "card2", card2.imageValue);
		prefsEditor.putInt(cardGroupStr + "card3", card3.imageValue);
		prefsEditor.putInt(cardGroupStr + "card4", card4.imageValue);

		cardGroupStr = playerName + "cardGroup4";

		cardGroup = cardGroupSet.get(3);

		prefsEditor.putInt(cardGroupStr + "type", cardGroup.type);
		prefsEditor.putInt(cardGroupStr + "value", cardGroup.value);

		card1 = cardGroup.card1;
		card2 = cardGroup.card2;
		card3 = cardGroup.card3;
		card4 = cardGroup.card4;

		prefsEditor.putInt(cardGroupStr + "card1", card1.imageValue);
		prefsEditor.putInt(cardGroupStr + "card2", card2.imageValue);
		prefsEditor.putInt(cardGroupStr + "card3", card3.imageValue);
		prefsEditor.putInt(cardGroupStr + "card4", card4.imageValue);

		prefsEditor.commit();
	}

	/**
	 * Restores what saveValuesToSharedPreferences wrote, so deckOfCard must list the cards in the
	 * order their imageValue implies. A missing card key reads as 0 and gives index -1, which
	 * makes ArrayList.get throw IndexOutOfBoundsException; missing scores simply become 0.
	 */
	public void getValuesFromSharedPreferences(String playerName, ArrayList<Card> deckOfCard, SharedPreferences mPrefs){

		finalScore = mPrefs.getInt(playerName + "finalScore", 0);
		roundScore = mPrefs.getInt(playerName + "roundScore", 0);
		noOfSetPlayed = mPrefs.getInt(playerName + "noOfSetPlayed", 0);
		playedSerial  = mPrefs.getInt(playerName + "playedSerial", 0);

		String cardGroupStr = playerName + "cardGroup1";

		CardGroup cardGroup = cardGroupSet.get(0);

		cardGroup.type = mPrefs.getInt(cardGroupStr + "type", 0);
		cardGroup.value = mPrefs.getInt(cardGroupStr + "value", 0);

		//imageValue minus one is the index in deckOfCard
		int index = mPrefs.getInt(cardGroupStr + "card1", 0);
		cardGroup.card1 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card2", 0);
		cardGroup.card2 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card3", 0); 
		cardGroup.card3 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card4", 0); 
		cardGroup.card4 = deckOfCard.get(index - 1);

		cardGroupStr = playerName + "cardGroup2";

		cardGroup = cardGroupSet.get(1);

		cardGroup.type = mPrefs.getInt(cardGroupStr + "type", 0);
		cardGroup.value = mPrefs.getInt(cardGroupStr + "value", 0);

		index = mPrefs.getInt(cardGroupStr + "card1", 0);
		cardGroup.card1 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card2", 0);
		cardGroup.card2 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card3", 0);
		cardGroup.card3 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card4", 0);
		cardGroup.card4 = deckOfCard.get(index - 1);

		cardGroupStr = playerName + "cardGroup3";

		cardGroup = cardGroupSet.get(2);

		cardGroup.type = mPrefs.getInt(cardGroupStr + "type", 0);
		cardGroup.value = mPrefs.getInt(cardGroupStr + "value", 0);

		index = mPrefs.getInt(cardGroupStr + "card1", 0);
		cardGroup.card1 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card2", 0);
		cardGroup.card2 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card3", 0);
		cardGroup.card3 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card4", 0);
		cardGroup.card4 = deckOfCard.get(index - 1);

		cardGroupStr = playerName + "cardGroup4";

		cardGroup = cardGroupSet.get(3);

		cardGroup.type = mPrefs.getInt(cardGroupStr + "type", 0);
		cardGroup.value = mPrefs.getInt(cardGroupStr + "value", 0);

		index = mPrefs.getInt(cardGroupStr + "card1", 0); 
		cardGroup.card1 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card2", 0); 
		cardGroup.card2 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card3", 0);  
		cardGroup.card3 = deckOfCard.get(index - 1);

		index = mPrefs.getInt(cardGroupStr + "card4", 0);  
		cardGroup.card4 = deckOfCard.get(index - 1);

	}


	/**
	 * Orders groups by value, highest first; equal values fall back to card2's sortValue and then
	 * card3's, both descending. It never returns 0, so groups equal on all three keys compare as
	 * 1. Example: values 650 and 450 give -1, so the 650 group sorts first.
	 */
	class CardGroupComparator implements Comparator<CardGroup> {

		public int compare(CardGroup first, CardGroup second) {
			if (first.value >= second.value) {

				if (first.value == second.value) {

					if (first.card2.sortValue >= second.card2.sortValue) {

						if (first.card2.sortValue == second.card2.sortValue) {

							if (first.card3.sortValue > second.card3.sortValue) {

								return -1;
							}

						} else {

							return -1;
						}
					}

				} else {

					return -1;
				}
			}

			return 1;
		}
	}
	
	/**
	 * Orders cards by descending sortValue; equal ranks return -1 rather than 0.
	 */
	class CardComparator implements Comparator<Card> {
		
		public int compare(Card c1, Card c2) {
			
			if(c1.sortValue < c2.sortValue){
				return 1;
				
			}else{
				
				return -1;	
			}
		}
	}
}
