package com.aldeto.hazari;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AdvertisingOptions;
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback;
import com.google.android.gms.nearby.connection.DiscoveryOptions;
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback;
import com.google.android.gms.nearby.connection.Strategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import java.util.ArrayList;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler {
    /**
     * Sizes and positions are in pixels; dp values are multiplied by fdensity.
     */
    int CARD_WIDTH,CARD_HEIGHT,DOWN_CARD_GAP,DOWN_CARD_LEFT_RIGHT_GAP,UPPER_CARD_GAP,UPPER_CARD_LEFT_RIGHT_GAP,LEFT_AND_RIGHT_CARD_GAP,LEFT_AND_RIGHT_CARD_UP_GAP;
    int GAME_SCREEN_WIDTH,GAME_SCREEN_HEIGHT;
    int LEFT_CARD_X,LEFT_CARD_Y,TOP_CARD_X,TOP_CARD_Y,RIGHT_CARD_X,RIGHT_CARD_Y;
    float fdensity;
    InterstitialAd mInterstitialAd;
    int playingMode;

    //vibration property
    boolean isVibrateOn;
    //sound property
    boolean isSoundOn;
    boolean isUserTapPlayOn;

    boolean isGameClosed,isInterstitialActive,isAppInBackground,showOnlineAd,showPrivateTableAd,isOnlineBannerOn,shouldShowNewAd;
    //value for temp tracking and moving
    float touchedCardTdx,touchedCardTdy;
    boolean isFirstAdLoaded;
    int adShowingCount,onlineAdFrequency;
    int GAME_STATE,USER_CARD_HIDDEN_PART;
    Card touchedUserCard;
    int current_sort_type;
    boolean isCardAutoShorted,showUserCardRound;
    private ArrayList<Card> undoCards;
    private ArrayList<Card> downCards;
    ImageButton undoBtn;
    //In this variable store player of bottom side
    Player downPlayer;
    int[] extraTouchedXValues;
    int[] extraYValues;
    TextView bluetoothText1,bluetoothText2;
    float previousTouchX,previousTouchY;

    EndpointDiscoveryCallback mEndpointDiscoveryCallback;
    ConnectionLifecycleCallback mConnectionLifecycleCallback;

    void getNewUIReference(){}
    //initialize card size and layout variables
    void initializeVariable() {
        // Once the game is closed, no sizes are computed and no views are touched.
        if (!isGameClosed) {
            //tablet detection for card size
            boolean isTablet = isTablet(this);

            if (isTablet) {
                //width will be (93*density)px and height will be (125*density)px
                CARD_WIDTH = (int) (93 * fdensity);
                CARD_HEIGHT = (int) (125 * fdensity);
            } else {
                // On phones the card size is the pixel size of the decoded c1 drawable, so it
                // follows the drawable density bucket.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c1);
                //here get width and height from the card bitmap
                CARD_WIDTH = bitmap.getWidth();
                CARD_HEIGHT = bitmap.getHeight();
            }
            getNewUIReference();
            //Call initGameValue method for initializing value for all class
            initGameValue();
            //set position for left card holder
            LEFT_CARD_X = (int) (75 * fdensity - CARD_WIDTH / 2);
            LEFT_CARD_Y = (int) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - 45 * fdensity);
            //set position for right card holder
            RIGHT_CARD_X = (int) (GAME_SCREEN_WIDTH - 40 * fdensity - CARD_WIDTH);
            RIGHT_CARD_Y = (int) (GAME_SCREEN_HEIGHT / 2 - CARD_HEIGHT / 2 - 45 * fdensity);
            //set position for top card holder
            TOP_CARD_X = GAME_SCREEN_WIDTH / 2 - CARD_WIDTH / 2;
            TOP_CARD_Y = (int) (25 * fdensity - CARD_HEIGHT / 2);

            //horizontal gaping both card of lower side
            DOWN_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;
            Log.d("GameDebug","GAME_SCREEN_WIDTH:"+GAME_SCREEN_WIDTH);
            // Wider screens keep the hand inside a centred 600dp strip. Example: 2400px at density
            // 3 is 800dp, so each side margin is (2400-1800)/2 = 300px.
            if (GAME_SCREEN_WIDTH >640*fdensity){
                DOWN_CARD_LEFT_RIGHT_GAP= (GAME_SCREEN_WIDTH-(int)(600*fdensity))/2;
            }
            else {
                DOWN_CARD_LEFT_RIGHT_GAP = (int) (20 * fdensity);
            }
            //gap between lower side cards
            int TempScreenWidth=GAME_SCREEN_WIDTH-DOWN_CARD_LEFT_RIGHT_GAP*2;
            Log.d("GameDebug","GAME_SCREEN_WIDTH:"+TempScreenWidth/fdensity);
            // Thirteen cards with the last shown whole leave 12 visible strips. Example: width
            // 1920px, density 3, card 200px, margins 60px each gives (1920-200-120)/12 = 133px per
            // strip.
            DOWN_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - DOWN_CARD_LEFT_RIGHT_GAP * 2) / 12;

            //horizontal gaping both card of upper side
            UPPER_CARD_LEFT_RIGHT_GAP = GAME_SCREEN_WIDTH / 9;
            //gap between upper side cards
            UPPER_CARD_GAP = (GAME_SCREEN_WIDTH - CARD_WIDTH - UPPER_CARD_LEFT_RIGHT_GAP * 2) / 12;

            //vertical gap between left and right card
            LEFT_AND_RIGHT_CARD_UP_GAP = CARD_HEIGHT / 3;
            //vertical gaping between left and right side card
            LEFT_AND_RIGHT_CARD_GAP = (GAME_SCREEN_HEIGHT - CARD_HEIGHT - CARD_WIDTH / 2 - LEFT_AND_RIGHT_CARD_UP_GAP * 2) / 12;

            //on a narrow screen with the online banner on, shift the top player views right
            int screenLeftPaddingX;
            int screenTopPaddingY;
            screenLeftPaddingX = GAME_SCREEN_WIDTH / 2;
            screenTopPaddingY = GAME_SCREEN_HEIGHT / 2;

            // When half the screen is under 400dp and the banner is on, the top player's views
            // move right by the shortfall. Example: width 1400px at density 2 gives 800-700 =
            // 100px. The name moves 75dp further and the top card 5dp further.
            if (screenLeftPaddingX < 400 * fdensity && isOnlineBannerOn) {
                float extraXMovementNeed = 400 * fdensity - screenLeftPaddingX;
                ProflieImageButton topPlayerImage = (ProflieImageButton) findViewById(R.id.topPlayerImage);
                topPlayerImage.setTranslationX(extraXMovementNeed);
                ProgressBar bar = (ProgressBar) findViewById(R.id.topProgressBar);
                bar.setTranslationX(extraXMovementNeed);
                TextView coinText = (TextView) findViewById(R.id.topCoinText);
                coinText.setTranslationX(extraXMovementNeed);
                TextView topPlayerName = (TextView) findViewById(R.id.topPlayerName);
                topPlayerName.setTranslationX(75 * fdensity + extraXMovementNeed);
                TOP_CARD_X = TOP_CARD_X + (int) (extraXMovementNeed + (5 * fdensity));
            }

        }
    }
    void initGameValue(){}
    //request new ad
    private void requestNewInterstitial(){
        if (!isGameClosed) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("10C425F21B71DAE83CEA8EA1EDD922B0");
            requestBuilder.addTestDevice("076FBCD3DD10050B61088B9289724A7F");
            requestBuilder.addTestDevice("4CAEFA43CEF0D9D6F6669D6B10519D08");
            requestBuilder.addTestDevice("95FDFBCF649DECE9B0145D859B709BEF");
            requestBuilder.addTestDevice("4F85495DDCF719834D0BC932C747DD7E");
            requestBuilder.addTestDevice("2D546542C62C0CDCCFB05421CE4BDBBF");
            requestBuilder.addTestDevice("F5AF91D447DE552960DE225C375CADA4");
            requestBuilder.addTestDevice("237AED3806528999627DF15068BBA475");
            requestBuilder.addTestDevice("5EACB6CDA4E0E0649F8A61699A0D91BF");
            requestBuilder.addTestDevice("90F155AF25AEC6259FD243D824D9BFA9");
            requestBuilder.addTestDevice("89526C5F9AA9A40830ADF51293315141");
            AdRequest adRequest = requestBuilder.build();
            mInterstitialAd.loadAd(adRequest);

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    public boolean isTablet(Context context) {
        return false;
    }
    /**
     * Never shows in modes 2 and 3. If the ad is not loaded yet, nothing shows now and a new load
     * starts for a later call.
     */
    public void showInterstitial(final boolean isAfterMatchOver) {
        if (!isGameClosed) {
            if (playingMode!=3 && playingMode!=2) {
                Log.d("GameDebug", "showInterstitial Called");
                if (shouldShowAd(isAfterMatchOver)) {
                    if (mInterstitialAd.isLoaded()) {
                        if (!isFirstAdLoaded){
                            isFirstAdLoaded=true;
                        }
                        FlurryAgent.logEvent("Admob Ad Loaded");
                        // Set before show() so sound and vibration stay muted while the ad is up.
                        isInterstitialActive=true;
                        mInterstitialAd.show();
                    } else {
                        FlurryAgent.logEvent("Admob Ad not Loaded");
                        Log.d("GameDebug", "showInterstitial Ad not Loaded");
                        requestNewInterstitial();
                    }
                }
            }
        }
    }

    /**
     * Decides whether an interstitial may show now, and starts loading one whenever none is
     * loaded, even if the answer is no. Until the first ad has been shown every allowed call says
     * yes. After that, match-over calls always say yes and other calls count up, saying yes every
     * onlineAdFrequency-th call; a negative frequency falls back to every third. With frequency 4,
     * calls 4, 8, 12 pass.
     */
    boolean shouldShowAd(boolean isAfterMatchOver){
        boolean result=false;
        if (getPackageName().equals(getGeneratedPackName())) {
            // && binds tighter than ||, so modes 1 and 3 pass this term only when showOnlineAd is
            // set, and mode 3 also needs showPrivateTableAd.
            if (!isInterstitialActive && !isAppInBackground && (playingMode!=1 && playingMode!=3 || showOnlineAd) && (playingMode!=3 || showPrivateTableAd)) {
                if (!mInterstitialAd.isLoaded()) {
                    requestNewInterstitial();
                }
                if (shouldShowNewAd) {
                    //if first ad is not loaded then launching new ad will have no problem
                    if (!isFirstAdLoaded){
                        result=true;
                    }
                    else {
                        if (isAfterMatchOver) {
                            result = true;
                        } else {
                            // The counter only advances on calls that are not after a match, once
                            // the first ad has been shown.
                            adShowingCount++;
                            if (onlineAdFrequency >= 0) {
                                if (adShowingCount % onlineAdFrequency == 0) {
                                    result = true;
                                }
                            } else {
                                if (adShowingCount % 3 == 0) {
                                    result = true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return result;
    }
    /**
     * Silent while the app is in the background or an interstitial is showing.
     */
    public void playSound(int soundId){
        if (!isGameClosed) {
            if (isSoundOn) {
                if (!isAppInBackground && !isInterstitialActive) {
                    SoundPlayer.playSound(this, soundId);
                }
            }
        }
    }
    void vibrateForUserResponse(){
        if (!isGameClosed) {
            if (isVibrateOn){
                if (!isAppInBackground && !isInterstitialActive) {
                    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    // VibrationEffect exists only from API 26; older versions use the 500 ms
                    // vibrate(long) call.
                    if (Build.VERSION.SDK_INT >= 26) {
                        v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(500);
                    }
                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // State 6 reacts to any touch action, while state 9 reacts only to ACTION_UP.
        if (GAME_STATE==6 && isUserTapPlayOn){
            userPlayBtnClicked();
        }
        if (GAME_STATE==9 && event.getAction()==MotionEvent.ACTION_UP && isUserTapPlayOn){
            userTakingCardClicked();
        }

        if (showUserCardRound) {
            if (GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touched_x = (int) event.getX();
                    int touched_y = (int) event.getY();
                    for (int i = 0; i < downCards.size(); i++) {
                        // Every card but the last is covered by its right neighbour except a
                        // DOWN_CARD_GAP strip, so only that strip counts as a hit. The last card
                        // is hit over its full width.
                        int overlapping = CARD_WIDTH - DOWN_CARD_GAP;
                        if (i == downCards.size() - 1) {
                            overlapping = 0;
                        }
                        int extraX = (int) getExtraTouchX(i);
                        // Only touches in the bottom band, one card high, can pick a card.
                        if (touched_y >= GAME_SCREEN_HEIGHT - CARD_HEIGHT) {
                            Card card = downCards.get(i);
                            if (touched_x > card.getX() + extraX && touched_x < card.getX() + extraX + CARD_WIDTH - overlapping) {
                                touchedUserCard = card;
                                // The offsets keep the point where the finger grabbed the card
                                // fixed while it moves.
                                touchedCardTdx = touchedUserCard.getTranslationX() - touched_x;
                                touchedCardTdy = touchedUserCard.getTranslationY() - touched_y;
                            }
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float touched_x = event.getX();
                    float touched_y = event.getY();
                    if (touchedUserCard != null) {
                        touchedUserCard.bringToFront();
                        touchedUserCard.setTranslationX(touchedCardTdx + touched_x);
                        touchedUserCard.setTranslationY(touchedCardTdy + touched_y);
                        updateUserTouchedCardIndex(touchedUserCard);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchedUserCard != null) {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        else {
            if (GAME_STATE == 2 && !downPlayer.isCardArrangeComplete) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touched_x = (int) event.getX();
                    int touched_y = (int) event.getY();
                    for (int i=0;i<downCards.size();i++){
                        int overlapping=CARD_WIDTH-DOWN_CARD_GAP;
                        if (i==downCards.size()-1){
                            overlapping=0;
                        }
                        if (touched_y>=GAME_SCREEN_HEIGHT-CARD_HEIGHT){
                            Card card=downCards.get(i);
                            if (touched_x>card.getX() && touched_x<card.getX() +CARD_WIDTH-overlapping){
                                touchedUserCard=card;
                                touchedUserCard.bringToFront();
                                // The hand rests lowered by USER_CARD_HIDDEN_PART dp, so the
                                // picked card is raised by that much.
                                float targetY=touchedUserCard.getY()-(USER_CARD_HIDDEN_PART*fdensity);
                                touchedUserCard.setTranslationY(targetY);
                                touchedCardTdx = touchedUserCard.getTranslationX() - touched_x;
                                touchedCardTdy = touchedUserCard.getTranslationY() - touched_y;

                                previousTouchX=touched_x;
                                previousTouchY=touched_y;
                            }
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float touched_x = event.getX();
                    float touched_y = event.getY();
                    if (touchedUserCard!=null) {
                        float difX=Math.abs(previousTouchX-touched_x);
                        float difY=Math.abs(previousTouchY-touched_y);
                        // Moves under 2dp are ignored, which cuts jitter and the reorder check
                        // that each move runs. The round layout has no such threshold.
                        if (Math.max(difX,difY)>=2*fdensity) {
                            previousTouchX=touched_x;
                            previousTouchY=touched_y;

                            touchedUserCard.setTranslationX(touchedCardTdx + touched_x);
                            touchedUserCard.setTranslationY(touchedCardTdy + touched_y);
                            updateUserTouchedCardIndex(touchedUserCard);
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchedUserCard!=null) {
                        touchedUserCard = null;
                        rearrangeUserCardAfterReorder();
                    }
                }
            }
        }
        // Every event is consumed, so the ACTION_MOVE and ACTION_UP of a drag reach this handler.
        return true;
    }
    /**
     * Works out the hand slot from the dragged card's x. Slot i takes x in the first half-gap past
     * its origin, slot 0 also takes everything left of that, and slot 12 takes everything right of
     * its origin. With no match the card keeps its index. Slots stop at 12 because a full hand is
     * 13 cards.
     */
    void updateUserTouchedCardIndex(Card touchedCard){
        if (!isGameClosed) {
            int currentIndex=downCards.indexOf(touchedCard);
            int updateIndex=currentIndex;
            for (int i=0;i<downCards.size();i++){
                float extraX=getExtraTouchX(i);
                float objectOriginX=DOWN_CARD_LEFT_RIGHT_GAP+ DOWN_CARD_GAP*i+extraX;
                if (i==0 && touchedCard.getX()<objectOriginX+DOWN_CARD_GAP/2){
                    updateIndex=0;
                    break;
                }
                if (i==12){
                    if (touchedCard.getX()>objectOriginX){
                        updateIndex=12;
                        break;
                    }
                }
                else {
                    if (touchedCard.getX()>objectOriginX && touchedCard.getX()<objectOriginX+DOWN_CARD_GAP/2){
                        updateIndex=i;
                        break;
                    }
                }
            }
            if (updateIndex>=0 && updateIndex<=12){
                if (updateIndex!=currentIndex){
                    downCards.remove(touchedCard);
                    downCards.add(updateIndex,touchedCard);
                    // A manual move turns the hand into an unsorted, hand-made order.
                    current_sort_type=0;
                    isCardAutoShorted=false;
                    //a manual reorder drops the undo history
                    if (undoCards.size()!=0){
                        undoCards.clear();
                        undoBtn.animate().alpha(0).setDuration(500);
                    }
                    rearrangeUserCardDuringReorder(touchedCard);
                }
            }
        }
    }
    void rearrangeUserCardDuringReorder(Card touchedCard){
        if (!isGameClosed) {
            if (touchedCard != null) {
                if (showUserCardRound) {
                    for (int i = 0; i < downCards.size(); i++) {
                        float extraY = getExtraYOfIndex(i);
                        float angle = getAngleOfIndex(i);
                        Card currentCard = downCards.get(i);
                        // Cards are matched by imageValue, so each card in the hand needs a
                        // distinct imageValue. The dragged card stays under the finger and only
                        // turns to its slot angle.
                        if (currentCard.imageValue == touchedCard.imageValue) {
                            currentCard.setRotation(angle);
                        } else {
                            float targetX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                            float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                            currentCard.animate().translationX(targetX).translationY(targetY).setDuration(200);
                        }
                    }
                }
                else {
                    for (int i = 0; i < downCards.size(); i++) {
                        Card currentCard = downCards.get(i);
                        if (currentCard.imageValue != touchedCard.imageValue) {
                            float targetX = DOWN_CARD_LEFT_RIGHT_GAP + DOWN_CARD_GAP * i;
                            float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT+USER_CARD_HIDDEN_PART*fdensity;
                            currentCard.animate().translationX(targetX).translationY(targetY).setDuration(200);
                        }
                    }
                }
            }
        }
    }
    void rearrangeUserCardAfterReorder(){
        if (!isGameClosed) {
            if (showUserCardRound) {
                // Centres a hand shorter than 13 cards. Example: 10 cards with a 100px gap shift
                // by 3*100/2 = 150px.
                int midCardsExtraGap = (13 - downCards.size()) * DOWN_CARD_GAP;
                midCardsExtraGap = midCardsExtraGap / 2;
                for (int i = 0; i < downCards.size(); i++) {
                    Card currentCard = downCards.get(i);
                    // Raising cards in index order puts each card above its left neighbour, which
                    // the strip hit test relies on.
                    currentCard.bringToFront();
                    float extraY = getExtraYOfIndex(i);
                    float angle = getAngleOfIndex(i);
                    float targetX = DOWN_CARD_LEFT_RIGHT_GAP + midCardsExtraGap + DOWN_CARD_GAP * i;
                    float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT + extraY;
                    currentCard.animate().translationX(targetX).translationY(targetY).rotation(angle).setDuration(200);
                }
            }
            else {
                int midCardsExtraGap = (13 - downCards.size()) * DOWN_CARD_GAP;
                midCardsExtraGap = midCardsExtraGap / 2;
                for (int i = 0; i < downCards.size(); i++) {
                    Card currentCard = downCards.get(i);
                    currentCard.bringToFront();
                    float targetX = DOWN_CARD_LEFT_RIGHT_GAP + midCardsExtraGap + DOWN_CARD_GAP * i;
                    float targetY = GAME_SCREEN_HEIGHT - CARD_HEIGHT+USER_CARD_HIDDEN_PART*fdensity;
                    currentCard.animate().translationX(targetX).translationY(targetY).setDuration(300);
                }
            }
        }
    }

    /**
     * Fan layout: index 6 is the centre and each step away drops 2.25dp, plus the per-index
     * extraYValues in dp, on a 10dp base. Index must be inside extraYValues.
     */
    float getExtraYOfIndex(int index){
        int correctionIndex = 0;
        if (index<6){
            correctionIndex=6-index;
        }
        else if (index>6){
            correctionIndex=index-6;
        }
        float extraY=correctionIndex*2.25f*fdensity+extraYValues[index]*fdensity;
        return 10*fdensity +extraY;
    }
    /**
     * Tilt of 2.5 degrees per step from index 6, so index 0 is -15 and index 12 is +15.
     */
    float getAngleOfIndex(int index){
        float angle=0;
        int correctionIndex = 0;
        if (index<6){
            correctionIndex=6-index;
            angle=(-2.5f*correctionIndex);
        }
        else if (index>6){
            correctionIndex=index-6;
            angle=(2.5f*correctionIndex);
        }
        return angle;
    }
    /**
     * extraTouchedXValues holds dp, so index must be inside that array.
     */
    float getExtraTouchX(int index){
        return extraTouchedXValues[index]*fdensity;
    }
    /**
     * Any index not listed returns 0.
     */
    float getExtraTouchY(int index){
        float extraY=0;
        if (index==0){
            extraY=17*fdensity;
        }
        else if (index==1){
            extraY=10*fdensity;
        }
        else if (index==2){
            extraY=5*fdensity;
        }
        else if (index==3){
            extraY=2*fdensity;
        }
        else if (index==4){
            extraY=0*fdensity;
        }
        else if (index==5){
            extraY=-1*fdensity;
        }
        else if (index==7){
            extraY=-1*fdensity;
        }
        else if (index==9){
            extraY=2*fdensity;
        }
        else if (index==10){
            extraY=5*fdensity;
        }
        else if (index==11){
            extraY=10*fdensity;
        }
        else if (index==12){
            extraY=17*fdensity;
        }
        return extraY;
    }
    void setDefaultPivot(Card card){
    }
    //return 1 if higher
    int compare2Set(CardGroup first,CardGroup second){
        int higherSetCode = 1;
        if (first.value<=second.value){
            if (first.value<second.value){
                higherSetCode = -1;
            }
            else {
                if (first.card2.sortValue<=second.card2.sortValue){
                    if (first.card2.sortValue<second.card2.sortValue){
                        higherSetCode = -1;
                    }
                    else {
                        //both sets have the same value and card2
                        if (first.card3.sortValue<=second.card3.sortValue){
                            if (first.card3.sortValue<second.card3.sortValue){
                                higherSetCode = -1;
                            }
                            else {
                                //both cards are same to both set
                                higherSetCode = 0;
                            }
                        }
                    }
                }
            }
        }
        return higherSetCode;
    }
    //lan table methods
    void startLanServer(){
        if (!isGameClosed) {
            Nearby.getConnectionsClient(this)
                    .startAdvertising("Room1", "com.example.hazari", mConnectionLifecycleCallback,
                            new AdvertisingOptions(Strategy.P2P_CLUSTER))
                    .addOnSuccessListener(
                            new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unusedResult) {
                                    Log.d("GameDebug", "successfully created lan server");
                                    showBluetoothTableCreationSuccess();
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("GameDebug", "code creating lan server");
                                }
                            });
        }
    }
    void showBluetoothTableCreationSuccess(){
        if (!isGameClosed) {
            bluetoothText1.setText("Successfully table created");
            bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
        }
    }
    /**
     * Success here only means discovery started, not that a table was joined.
     */
    void joinLanServer(){
        if (!isGameClosed) {
            Nearby.getConnectionsClient(this)
                    .startDiscovery("com.example.hazari",mEndpointDiscoveryCallback,
                            new DiscoveryOptions(Strategy.P2P_CLUSTER) )
                    .addOnSuccessListener(
                            new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unusedResult) {
                                    Log.d("GameDebug","joinlanServer.onsuccess");
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Log.d("GameDebug","joinLanServer.onfailure");
                                }
                            });
        }
    }
    void showBluetoothJoinSuccess(){
        if (!isGameClosed) {
            bluetoothText1.setText("You joined successfully");
            bluetoothText2.setText("MultiplayerGame will start when all players join the table.");
        }
    }

}
