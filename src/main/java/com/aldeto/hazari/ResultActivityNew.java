/*
 * Displays an end-of-round score board built from the launching Intent's extras: four player
 * totals, a place or custom score line, the game length and a grid of result lines. onCreate
 * builds the screen only when the app's package name matches the string assembled from
 * packNameArray. It then reads the extras and calls updateData, which fills the views and slides
 * the board in through showScoreBoard. Both closing paths, the ok button and a 5-second timer used
 * outside OFFLINE_NEW when auto close is on, call hideScoreBoard and finish 20 ms after the
 * slide-out ends. Back presses and touches outside are ignored.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultActivityNew extends Activity {

    private int[] packNameArray={99, 111, 109,  46,  107, 97,  109,97,   108,  46,  104, 97,   122,  97, 114,  105};
    /**
     * Appends each int of packNameArray as one char, in array order; onCreate compares the result
     * with getPackageName().
     */
    private String getGeneratedPackName()
    {
        String packName="";
        for (int charCode : packNameArray){
            packName = packName + Character.toString((char) charCode);
        }
        return packName;
    }

    /**
     * Target score, replaced by the "gameLength" extra; updateData uses it to choose the game-over
     * image.
     */
    int gameLength = 1000;
    /**
     * Distance in dp the board slides down to; onCreate raises it to 55 on screens wider than 100
     * dp.
     */
    int adViewHeight = 35;
    float fdensity;
    RelativeLayout scoreBoard;
    Point mainViewSize;
    ArrayAdapter<String> adapter;
    GridView gridView;
    final String TAG = "GameDebug";
    final int OFFLINE = 0;
    final int ONLINE = 1;
    final int BLUETOOTH = 2;
    final int PRIVATE_TABLE = 3;
    final int OFFLINE_NEW = 4;
    private ArrayList<String> result = new ArrayList<String>();
    /**
     * Position code from the "place" extra: 3 shows first place, 2 second, 1 third, and any other
     * value fourth.
     */
    int place = 1;
    int SCORE_SHOW_ANIMATION_TIME = 500;
    boolean isGameOver = false;
    boolean isVibrateOn = false;
    /**
     * Milliseconds the board stays up before it closes itself when auto close is on.
     */
    int RESULT_SHOWING_TIME_DELAY=5000;
    int playingMode=OFFLINE_NEW;
    String scoreText="";
    boolean isAutoCloseOn=false;


    String leftFinalScore,downFinalScore,rightFinalScore,topFinalScore;
    /**
     * Created only in modes other than OFFLINE_NEW and null otherwise, which is why every cancel
     * call checks it first.
     */
    Handler autoCloseHandler;

    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Only build the screen when running under the expected package name
        if(getPackageName().equals(getGeneratedPackName())){

            // When the package names differ, none of this block runs: no layout is set and no
            // button is wired.
            setContentView(R.layout.activity_result_new);

            setFinishOnTouchOutside(false);

            Display display = getWindowManager().getDefaultDisplay();
            mainViewSize = new Point();
            display.getSize(mainViewSize);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            fdensity = metrics.density;

            // Example: 1080 px wide at density 3 is 360 dp, which is over 100, so the board rests
            // 55 dp down.
            if (mainViewSize.x / fdensity > 100)
                adViewHeight = 55;

            scoreBoard = (RelativeLayout) findViewById(R.id.scoreBoard);

            gridView = (GridView) findViewById(R.id.gridView1);

            leftFinalScore = "00";
            downFinalScore = "00";
            rightFinalScore = "00";
            topFinalScore = "00";

            // getExtras() must be non-null here; this list becomes the grid adapter's data in
            // updateData.
            result = getIntent().getExtras().getStringArrayList("result");

            Bundle b = getIntent().getExtras();

            // Defaults to 3, which updateData shows as first place.
            place = b.getInt("place", 3);

            leftFinalScore = b.getString("leftFinalScore");
            downFinalScore = b.getString("downFinalScore");
            rightFinalScore = b.getString("rightFinalScore");
            topFinalScore = b.getString("topFinalScore");

            isGameOver = b.getBoolean("isGameOver");
            isVibrateOn = b.getBoolean("isVibrateOn");
            playingMode = b.getInt("playingMode",OFFLINE_NEW);

            // Outside OFFLINE_NEW, the left, top and right names and the score line come from the
            // extras; the lower player's name is not set here.
            if(playingMode!=OFFLINE_NEW)
            {
                TextView leftText=(TextView)findViewById(R.id.leftScoreName);
                leftText.setText(b.getString("leftScoreName"));
                TextView topText=(TextView)findViewById(R.id.topScoreName);
                topText.setText(b.getString("topScoreName"));
                TextView rightText=(TextView)findViewById(R.id.rightScoreName);
                rightText.setText(b.getString("rightScoreName"));

                scoreText=b.getString("scoreText");
                isAutoCloseOn=b.getBoolean("isAutoCloseOn",false);
                Log.d(TAG, "scoreText:"+scoreText);
                autoCloseHandler=new Handler();
                if(isAutoCloseOn)
                {
                    // After RESULT_SHOWING_TIME_DELAY, runs the same close sequence as the ok
                    // button.
                    autoCloseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isAutoCloseOn&&autoCloseHandler!=null)
                                autoCloseHandler.removeCallbacksAndMessages(null);
                            // finish() is delayed 20 ms beyond the animation length so the
                            // slide-out is seen before the activity closes.
                            hideScoreBoard(SCORE_SHOW_ANIMATION_TIME);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, SCORE_SHOW_ANIMATION_TIME+20);

                        }
                    },RESULT_SHOWING_TIME_DELAY);
                }
            }



            if(playingMode==OFFLINE_NEW)
            {

            }


            gameLength = b.getInt("gameLength", 1000);

            TextView textGameLength = (TextView) findViewById(R.id.textGameLength);
            textGameLength.setText("Game Length : " + String.valueOf(gameLength));

            // Must run after every field above is read, because updateData reads them all.
            updateData();

            ImageButton resultOkBtn = (ImageButton) findViewById(R.id.resultOkBtn);
            resultOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels the pending auto-close so the close sequence does not run a second
                    // time.
                    if(isAutoCloseOn&&autoCloseHandler!=null)
                        autoCloseHandler.removeCallbacksAndMessages(null);
                    hideScoreBoard(SCORE_SHOW_ANIMATION_TIME);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, SCORE_SHOW_ANIMATION_TIME+20);


                }
            });

        }





    }


    /**
     * Writes the four totals and the place line, binds result to the grid and scrolls to its last
     * line, then slides the board in. When the game is over, it also brings up the game-over panel
     * once the board's animation has ended.
     */
    void updateData() {

        TextView leftTotal = (TextView) findViewById(R.id.leftTotal);
        leftTotal.setText(leftFinalScore);
        TextView userTotal = (TextView) findViewById(R.id.userTotal);
        userTotal.setText(downFinalScore);
        TextView rightTotal = (TextView) findViewById(R.id.rightTotal);
        rightTotal.setText(rightFinalScore);
        TextView topTotal = (TextView) findViewById(R.id.topTotal);
        topTotal.setText(topFinalScore);

        TextView scorePlace = (TextView) findViewById(R.id.scorePlace);

        // Outside OFFLINE_NEW the line is the text supplied by the caller, not a place name.
        if(playingMode!=OFFLINE_NEW)
        {
            scorePlace.setText(scoreText);
        }else {

            if (place == 3)
                scorePlace.setText("Score - First Place");
            else if (place == 2)
                scorePlace.setText("Score - Second Place");
            else if (place == 1)
                scorePlace.setText("Score - Third Place");
            else
                scorePlace.setText("Score - Forth Place");

        }

        adapter = new ArrayAdapter<String>(this,
                R.layout.gridview_item_online, R.id.gridViewItemOnline, result);
        gridView.setAdapter(adapter);
        // Scrolls to the newest entry, which is the last one in the list.
        gridView.smoothScrollToPosition(result.size() - 1);

        showScoreBoard(SCORE_SHOW_ANIMATION_TIME);
        // Waits for the board's slide-in plus 20 ms before moving the game-over panel to 3 px.
        if (isGameOver) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each total must be a decimal integer string. If all four totals are below
                    // gameLength, nobody reached the target, so the image is swapped; for example,
                    // with a target of 1000, totals 450, 620, 300 and 980 swap it.
                    if (Integer.parseInt(downFinalScore) < gameLength && Integer.parseInt(leftFinalScore) < gameLength &&
                            Integer.parseInt(topFinalScore) < gameLength && Integer.parseInt(rightFinalScore) < gameLength
                            )
                    {
                        ImageView gameOverView = (ImageView) findViewById(R.id.imgGameOver);
                        gameOverView.setImageResource(R.drawable.players_left_bg);
                    }
                    RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
                    gameOverView.animate().translationY(3).setDuration(SCORE_SHOW_ANIMATION_TIME);
                }
            }, SCORE_SHOW_ANIMATION_TIME+20);
        }
    }

    void showScoreBoard(int animationTime) {
        // Example: 55 dp at density 2 places the board 110 px down.
        scoreBoard.animate().translationY(adViewHeight * fdensity).setDuration(animationTime);
    }

    void hideScoreBoard(int animationTime) {
        // Moves the board 400 dp up and out of view; when the game is over, the game-over panel
        // slides down to 50 dp at the same time.
        scoreBoard.animate().translationY(-400 * fdensity).setDuration(animationTime);
        if (isGameOver) {
            RelativeLayout gameOverView = (RelativeLayout) findViewById(R.id.gameOverView);
            gameOverView.animate().translationY(50 * fdensity).setDuration(SCORE_SHOW_ANIMATION_TIME);
        }
    }
}
