package com.aldeto.hazari;

import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

/**
 * Game screen for online and LAN play. Views slide in and out by translationY, and the fields
 * below track turn order and game state for all four seats.
 */
public class OnlineGameActivity extends AppCompatActivity
implements SocketSystemEventHandler {

	int CARD_HEIGHT;
	int CARD_WIDTH;
	int GAME_SCREEN_HEIGHT;
	int GAME_SCREEN_WIDTH;

	ArrayAdapter<String> adapter;

	Point mainViewSize;
	float fdensity ;
	GridView gridView;
	private ArrayList<String> result;
	int noOfCoinOnBoard;
	boolean isPopupActive =false ;
	boolean isWaitingForPlayAgainClicked=false ;
	boolean isFirstTimePlayBtnClicked ;
	int tablePrize;
	boolean isUserTapPlayOn;
	boolean isInterstitialActive ;
	boolean isGameClosed;
	int playingMode; // 0=lan , 1=online , 2=waiting for participant
	int onlineTableId;
	int roomNumber;
	ArrayList<String> allLanParticipantID;
	String myLanID;
	int myLanIndex ;
	boolean isSoundOn, isVibrateOn, isAutoCardTakingOn ;
	ImageButton autoDepositBtn;
	RelativeLayout scoreBoard, tableInfoView;
	ImageButton undoBtn , centerOkBtn;
	int currentThemeNo;
	CountDownTimer mCountDownTimer;
	AnimatorSet scaleAnimatorSet;

	// left, top , right etc must be always from view point of user device
	Player leftPlayer;
	Player downPlayer;
	Player rightPlayer;
	Player topPlayer;


	private ArrayList<Card> leftCards;
	private ArrayList<Card> downCards;
	CardGroup leftPlayedSet;
	private ArrayList<Card> undoCards;
	private ArrayList<Card> middleCards;

	CardShuffler cardShuffler;
	int current_sort_type; // 0 = unsorted , 1 = sorted by value , 2 = sorted by color


	/**
	 * Besides the listed values, 9 is the state where the user may tap to take played cards.
	 */
	int  GAME_STATE , GAME_STATE_SIO ;// 2= waiting to arrange cards , 5= user/bot is playing card , 8= comparing played sets
	boolean isCardAutoShorted ;

	/**
	 * noOfSetComplete selects which card group is played, from 0 to 3.
	 */
	int noOfSetComplete, noOfPlayerPlayed ,nextPlayer  ;// nextPlayer: 0=LEFT , 1=DOWN , 2=RIGHT , 3=TOP

	Handler globalHandler1 ;
	Handler globalHandler2 ;

	MultiplayerClient multiplayerClient ;

	// config. variables
	int TABLE_UP_VALUE;
	int MIDDLE_CARD_DOWN_VALUE;
	int SCORE_SHOW_ANIMATION_TIME;
	float CARD_PLAYING_INITIAL_ALPHA ;
	int CARD_PLAYING_TIME;
	int CARD_PLAYING_TIME_GAP;
	int CARD_REARRANGE_TIME;

	public void userProfileBtnClicked(View view){
	if(!isGameClosed){
		// LAN and waiting modes have no profiles to show.
		if(playingMode==0 || playingMode==2){return;}

		if(!isPopupActive){
			ProflieImageButton my_img_btn = null;
			int participentIndex=0 ;

			// The view tag must be a numeric string, or parseInt throws. Bots have no profile to
			// open.
			int clickedPlayer = Integer.parseInt(((String) view.getTag()));
			Log.d("TAG", "(int)view.getTag():" + clickedPlayer);
			if (clickedPlayer == 0) {
				if(leftPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
				participentIndex = leftPlayer.rtmPlayerIndex;
			} else if (clickedPlayer == 2) {
				if(rightPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
				participentIndex = rightPlayer.rtmPlayerIndex;
			} else if (clickedPlayer == 3) {
				if(topPlayer.rtmIsBot){return;}
				my_img_btn = (ProflieImageButton) findViewById(R.id.topPlayerImage);
				participentIndex = topPlayer.rtmPlayerIndex;
			} else {
				my_img_btn = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
			}

			FlurryAgent.logEvent("User MultiplayerProfile Table Btn Clicked From Online");
			// Set before launching so repeated taps do not open the popup twice.
			isPopupActive = true;
			Intent i = new Intent(this, UserProfileActivity.class);
			i.putExtra("isFromHomeScreen", false);
			i.putExtra("userProfileImage", my_img_btn.getBitmap());
			i.putExtra("participantId", multiplayerClient.getParticantID(participentIndex));

			startActivityForResult(i, 9);
		}
	}
}


	void rateConfirmClicked() {
		if(!isGameClosed){
			// remember that the user has rated
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isRated", true);
			prefsEditor.commit();
			Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// To count with Play market backstack, After pressing back button,
			// to taken back to our application, we need to add following flags to intent.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				// With no store app installed, the market: scheme has no handler, so the web page
				// is opened instead.
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
			}

		}
	}






	public void backBtnClicked(View view){


		if(!isGameClosed){
			// A translationY below the screen height means the scoreboard is on screen, and table
			// buttons are ignored while it shows.
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			Intent i = new Intent(this, ExitOnlineActivity.class);
			if(playingMode!=2) {
				// Warn about losing coins only when coins are on the board and the table prize is
				// positive.
				if(noOfCoinOnBoard>0 && tablePrize>0){
					i.putExtra("message", "Are you sure ? You will lose "+String.valueOf(tablePrize)+" coins.");
				}else{
					i.putExtra("message", "Are you sure you want to exit ?");
				}

			}else{
				i.putExtra("message", "Are you sure you want to exit ?");
			}
			i.putExtra("requestCode", 5);
			startActivityForResult(i, 5);
		}
	}

	public void tableNoShareClicked(View view){
		if(!isGameClosed) {
			String shareBody = "Let's play Hazari in my private table. Table number: "+ String.valueOf(roomNumber)+". Download Link: http://play.google.com/store/apps/details?id="
					+ getBaseContext().getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "\n\n");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Title"));
		}
	}

	public void soundBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			isSoundOn = !isSoundOn ;

			ImageButton button = (ImageButton) findViewById(R.id.soundBtn);
			if(!isSoundOn){
				button.setImageResource(R.drawable.sound_off);
			}else{
				button.setImageResource(R.drawable.sound_on);
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isSoundOn", isSoundOn);
			prefsEditor.commit();
		}
	}

	public void vibrateBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			isVibrateOn = !isVibrateOn ;

			ImageButton button = (ImageButton) findViewById(R.id.vibrateBtn);
			if(!isVibrateOn){
				button.setImageResource(R.drawable.vibration_off);
			}else{
				button.setImageResource(R.drawable.vibration_on);
			}


			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isVibrateOn", isVibrateOn);
			prefsEditor.commit();
		}
	}

	public void themeChangeBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			// Themes cycle 0, 1, 0.
			currentThemeNo++ ;
			if(currentThemeNo==2){
				currentThemeNo = 0;
			}

			RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
			ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);
			ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

			if(currentThemeNo==0){
				bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
				imageViewTable.setBackgroundResource(R.drawable.table1);
				themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
			}else if(currentThemeNo==1){
				bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
				imageViewTable.setBackgroundResource(R.drawable.table2);
				themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putInt("currentThemeNo", currentThemeNo);
			prefsEditor.commit();

		}
	}



	public void chatBtnClicked(View view){

		if(!isGameClosed){
			// Blocked while another popup or an interstitial is up. The flag is set before
			// launching.
			if(isPopupActive || isInterstitialActive){return ;}
			isPopupActive = true;
			Intent i = new Intent(this, ChatActivity.class);

			startActivityForResult(i, 13);
		}
	}

	public void autoDepositBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}


			if(isAutoCardTakingOn){
				isAutoCardTakingOn = false ;
				autoDepositBtn.setImageResource(R.drawable.auto_off);
			}else{
				isAutoCardTakingOn = true ;
				autoDepositBtn.setImageResource(R.drawable.auto_on);
				// Turning auto on during state 9, while the user is due to tap, takes the cards
				// immediately instead of waiting for the next turn.
				if(GAME_STATE==9 && isUserTapPlayOn){
					userTakingCardClicked();
				}
			}

			// store in pref
			SharedPreferences mPrefs = getSharedPreferences("enter", 0);
			SharedPreferences.Editor prefsEditor = mPrefs.edit();
			prefsEditor.putBoolean("isAutoCardTakingOn", isAutoCardTakingOn);
			prefsEditor.commit();
		}
	}

	public void scoreBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y ){return ;}
			// A translationY of 0 or more means the table info panel is showing.
			if(isInterstitialActive || tableInfoView.getTranslationY()>=0){return ;}
			showScoreBoard();
		}
	}

	public void centerOkBtnClicked(View view){

		if(!isGameClosed) {
			// Arranging is still pending, so this press means ready, and the arrange countdown
			// stops.
			if(GAME_STATE==2 && !downPlayer.isCardArrangeComplete){
				isInterstitialActive = false ;

				readyBtnClicked();
				mCountDownTimer.cancel();

			}else if(playingMode==0 && isFirstTimePlayBtnClicked ){

				centerOkBtn.setVisibility(View.INVISIBLE);
				myLanIndex=0 ;
				// Own ID goes first, to match myLanIndex 0.
				allLanParticipantID.add(0,myLanID);

				startLanGame();
				isFirstTimePlayBtnClicked=false ;
			}else{

				isWaitingForPlayAgainClicked=false ;

				centerOkBtn.setVisibility(View.INVISIBLE);

				// Play again: clear the score grid and all four final scores before the next game.
				result.clear();
				downPlayer.finalScore =0 ;
				rightPlayer.finalScore =0 ;
				topPlayer.finalScore =0 ;
				leftPlayer.finalScore =0 ;

				if(playingMode==0){
					adapter = new ArrayAdapter<String>(this,
							R.layout.gridview_item, R.id.gridViewItem, result);

					gridView.setAdapter(adapter);
					startNewGame();
				}else if (playingMode==1) {


					// Drops pending posts so only one delayed rejoin runs, after 500 ms.
					globalHandler1.removeCallbacksAndMessages(null);
					globalHandler1.postDelayed(new Runnable() {
						@Override
						public void run() {

							initializeUpperContainer();

							if (playingMode == 1 && scaleAnimatorSet != null) {
								scaleAnimatorSet.start();
							}

							TextView leftPlayerCoinText = (TextView) findViewById(R.id.leftCoinText);
							leftPlayerCoinText.setVisibility(View.INVISIBLE);

							TextView topPlayerCoinText = (TextView) findViewById(R.id.topCoinText);
							topPlayerCoinText.setVisibility(View.INVISIBLE);

							TextView rightPlayerCoinText = (TextView) findViewById(R.id.rightCoinText);
							rightPlayerCoinText.setVisibility(View.INVISIBLE);


							TextView noOfPlayerJoinText = (TextView) findViewById(R.id.noOfPlayerJoinText);
							noOfPlayerJoinText.setVisibility(View.INVISIBLE);


							// join public room
							multiplayerClient.searchAndJoinPublicRoom(onlineTableId);


							// Socket-side state restarts from 0 for the new room.
							GAME_STATE_SIO = 0;
						}
					}, 500);

				}
			}

		}
	}

	public void undoBtnClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			// Undo works only while the snapshot matches the hand size. Clearing undoCards below
			// disables it until the next sort.
			if(undoCards.size() != downCards.size()){
				return ; // if sort btn not clicked yet
			}

			isCardAutoShorted = false ;
			downCards.clear();

			for(int i=0;i<undoCards.size();i++){
				Card card = undoCards.get(i) ;
				downCards.add(card);
			}


			rearrangeCardPosition(1,CARD_REARRANGE_TIME);
			undoCards.clear();
			undoBtn.setAlpha(0);
		}
	}


	public void betInfoOkBtnClicked(View view){
		if(!isGameClosed) {
			// A negative translationY means the panel is already slid away.
			if (tableInfoView.getTranslationY() < 0) {
				return;
			}
			// Slides the panel up by 200 dp to hide it.
			tableInfoView.animate().translationY(-200 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
		}
	}

	public void autoPlayClicked(View view){
	}


	public void sortClicked(View view){
		if(!isGameClosed) {
			if(scoreBoard.getTranslationY()<mainViewSize.y){return ;}
			if (GAME_STATE != 2) {
				return;
			} // if card selection done



			// below code before  switching card , to make the sort more refreshed
			int size = downCards.size();
			for (int i = 0; i < size; i++) {
				Card card = downCards.get(i);

				if(card.getVisibility()==View.INVISIBLE){
					card.setVisibility(View.VISIBLE);
				}
				card.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			}
			isCardAutoShorted = false;


			// The snapshot is taken only before the first sort, so undo restores the original
			// order, not the previous sort.
			if (undoCards.size() == 0) {
				for (int i = 0; i < downCards.size(); i++) {
					Card card = downCards.get(i);
					undoCards.add(card);
				}
				undoBtn.animate().alpha(1).setDuration(500); // set undo btn visible
			}


			// The first press sorts by value, and later presses alternate between color (2) and
			// value (1).
			if (current_sort_type == 0
					|| current_sort_type == 2) {
				cardShuffler.sortArrayList(downCards);
				current_sort_type = 1;
				rearrangeCardPosition(1,CARD_REARRANGE_TIME);

			} else if (current_sort_type == 1) {
				cardShuffler.colorsortArrayList(downCards);
				current_sort_type = 2;
				rearrangeCardPosition(1,CARD_REARRANGE_TIME);

			}
		}
	}



	void playNextPlayerCard(){



		System.out.println("Debug1000:playNextPlayerCard:"+nextPlayer);

		if(isGameClosed ){return ;}

		// Once all four players have played, the round moves to comparing sets instead of
		// scheduling another turn.
		if(noOfPlayerPlayed==4){
			GAME_STATE = 8 ;
			compare();
		}else{

			if(nextPlayer == 1){
				// The down player (this device) plays at once. Bots play after
				// CARD_PLAYING_TIME_GAP, and their count and playedSerial are set only when the
				// delayed play actually starts.
				noOfPlayerPlayed++;
				downPlayer.playedSerial = noOfPlayerPlayed ;
				playDownPlayer();
			}else if(nextPlayer == 0){
				// Pending bot plays are cleared first, so only one delayed turn is queued at a
				// time.
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						leftPlayer.playedSerial = noOfPlayerPlayed ;
						playLeftPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}else if(nextPlayer == 3){
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						topPlayer.playedSerial = noOfPlayerPlayed ;
						playTopPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}else if(nextPlayer == 2){
				globalHandler1.removeCallbacksAndMessages(null);
				globalHandler1.postDelayed(new Runnable() {
					public void run() {
						noOfPlayerPlayed++;
						rightPlayer.playedSerial = noOfPlayerPlayed ;
						playRightPlayer();
					}
				}, CARD_PLAYING_TIME_GAP);
			}

			// The turn pointer advances now, before the delayed runnable runs. It wraps from 3
			// back to 0, so turns go left, down, right, top.
			nextPlayer++;
			if(nextPlayer==4){
				nextPlayer =0;
			}
		}
	}

	void playLeftPlayer(){

		if(isGameClosed ){return ;}


		GAME_STATE=5 ;
		// select card
		if(noOfSetComplete==0){
			leftPlayedSet = leftPlayer.cardGroupSet.get(0);
		}else if(noOfSetComplete==1){
			leftPlayedSet = leftPlayer.cardGroupSet.get(1);
		}else if(noOfSetComplete==2){
			leftPlayedSet = leftPlayer.cardGroupSet.get(2);
		}else if(noOfSetComplete==3){
			leftPlayedSet = leftPlayer.cardGroupSet.get(3);
		}

		moveLeftPlayerCardToMiddle(CARD_PLAYING_TIME);

	}

	void moveLeftPlayerCardToMiddle(int duration){
		if(isGameClosed ){return ;}

		// A zero duration places the cards instantly, with no sound and no chaining to the next
		// turn.
		if(duration>0){
			playSound(2);
		}

		// The last set (index 3) holds four cards. Earlier sets hold three.
		if(noOfSetComplete==3){
			middleCards.add(leftPlayedSet.card1);
			middleCards.add(leftPlayedSet.card2);
			middleCards.add(leftPlayedSet.card3);
			middleCards.add(leftPlayedSet.card4);
		}else{middleCards.add(leftPlayedSet.card1);
			middleCards.add(leftPlayedSet.card2);
			middleCards.add(leftPlayedSet.card3);
		}

		if(noOfSetComplete==3){
			// Start x of the four-card row, so the row sits near the middle of the table. For
			// example, with width 1080, CARD_WIDTH 100 and fdensity 2, this is 540 - 230 - 74 =
			// 236, and the cards land at 236, 271, 306 and 341.
			float screenMiddleX          = ( this.GAME_SCREEN_WIDTH/2  - CARD_WIDTH*2.3f - 37*fdensity      ); //  hardCoding

			float screenMiddleY          = ( this.GAME_SCREEN_HEIGHT/2  -  CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity  + MIDDLE_CARD_DOWN_VALUE*fdensity);

			float middleGap  = this.CARD_WIDTH *0.35f;

			Card card1 = leftPlayedSet.card1;
			setDefaultPivot(card1);
			// The card leaves the left hand. bringToFront makes each later card overlap the
			// earlier one in the middle row.
			leftCards.remove(card1);
			card1.changeVisibleState();
			card1.bringToFront();
			// The card starts faded and animates to full alpha while it shrinks to 0.6 scale.
			card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX += middleGap;
			Card card2 = leftPlayedSet.card2;
			setDefaultPivot(card2);
			leftCards.remove(card2);  card2.changeVisibleState(); card2.bringToFront();
			card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration); // hard coding

			screenMiddleX +=middleGap;
			Card card3 = leftPlayedSet.card3;
			setDefaultPivot(card3);
			leftCards.remove(card3); card3.changeVisibleState() ; card3.bringToFront();
			card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX +=middleGap;
			Card card4 = leftPlayedSet.card4;
			setDefaultPivot(card4);
			leftCards.remove(card4); card4.changeVisibleState(); card4.bringToFront();
			card4.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card4.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);



		}else{
			// Start x of the three-card row, which is shifted less than the four-card row. With
			// the same numbers it is 540 - 200 - 54 = 286, and the cards land at 286, 321 and 356.
			float screenMiddleX          = ( this.GAME_SCREEN_WIDTH/2  - CARD_WIDTH*2.0f - 27*fdensity      ); //  hardCoding

			float screenMiddleY          = ( this.GAME_SCREEN_HEIGHT/2  -  CARD_HEIGHT/2 - TABLE_UP_VALUE*fdensity  + MIDDLE_CARD_DOWN_VALUE*fdensity);

			float middleGap  = this.CARD_WIDTH *0.35f;

			Card card1 = leftPlayedSet.card1;
			setDefaultPivot(card1);
			leftCards.remove(card1);
			card1.changeVisibleState();
			card1.bringToFront();
			card1.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card1.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);

			screenMiddleX += middleGap;
			Card card2 = leftPlayedSet.card2;
			setDefaultPivot(card2);
			leftCards.remove(card2);  card2.changeVisibleState(); card2.bringToFront();
			card2.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card2.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration); // hard coding

			screenMiddleX +=middleGap;
			Card card3 = leftPlayedSet.card3;
			setDefaultPivot(card3);
			leftCards.remove(card3); card3.changeVisibleState() ; card3.bringToFront();
			card3.setAlpha(CARD_PLAYING_INITIAL_ALPHA);
			card3.animate().scaleX(0.6f).scaleY(0.6f).translationX(screenMiddleX).translationY(screenMiddleY).alpha(1f).setDuration(duration);


		}



		// The next turn fires 20 ms after the move animation should finish. globalHandler2 is
		// cleared so only one chain continues.
		if(duration!=0){
			globalHandler2.removeCallbacksAndMessages(null);
			globalHandler2.postDelayed(new Runnable() {
				public void run() {
					playNextPlayerCard();
				}
			}, CARD_PLAYING_TIME+20); // hard coding

		}
	}
}
