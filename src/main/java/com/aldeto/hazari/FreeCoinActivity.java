/*
 * An Android activity, shown as a dialog, that serves one of five popups picked by the
 * "requestCode" extra: free coins, daily bonus, weekly bonus with rank, login choice, or a
 * table-stake picker. onCreate looks up the text view and container for that mode, fills in the
 * message, animates the container in and wires its buttons. Each button puts a "buttonPassed"
 * code, or in table mode a "tableSelected" index, into the result Intent and finishes. In table
 * mode the seek bar, plus/minus buttons and join button all read and write
 * USER_CURRENT_TABLE_SELECTION as an index into TABLE_PRIZES.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class FreeCoinActivity extends Activity {

    /**
     * Mode codes compared with the "requestCode" extra; every setResult call sends the same value
     * back as the result code, so the caller can tell which popup answered.
     */
    final int FREE_COIN = 5;
    final int DAILY_BONUS = 10;
    final int LOGIN_OPTION = 11;

    final int TABLE_PRIZE_OPTION = 12;
    final int WEEKLY_BONUS = 13;



    /**
     * The code reads the first entry as the minimum and the last as the maximum, and steps to
     * lower indexes to find cheaper tables, so it relies on the list being ordered by stake.
     */
    private ArrayList<Integer> TABLE_PRIZES = new ArrayList<Integer>();

    /**
     * Index into TABLE_PRIZES shared by the seek bar listener, the plus/minus handlers and the
     * join handler; in table mode the starting value comes from the extras.
     */
    int USER_CURRENT_TABLE_SELECTION = 1;
    /**
     * Coins the user holds; a table whose prize is above this is shown at half alpha and the join
     * handler refuses it.
     */
    int USER_CURRENT_COIN = 0;

    int minTablePrize = 0;
    int maxTablePrize = 0;



    Point mainViewSize;
    float fdensity;
    TextView freeCoinText;

    /**
     * Duration in milliseconds; the two scale animations run 50 ms shorter than the slide
     * animation.
     */
    int SHOWING_ANIMATION_TIME = 300;

    /**
     * Replaced in onCreate by the "requestCode" extra before any branch reads it.
     */
    int requestCode = FREE_COIN;


    RelativeLayout bgContainer;



    @Override
    public void onBackPressed() {
        // Back is disabled; the dialog is closed only through its buttons.
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_free_coin);
        // Touches outside the dialog window do not close it, so the activity ends only through a
        // button handler.
        this.setFinishOnTouchOutside(false);

        // Screen size in pixels and density are used below to size and place the entry animations.
        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
         fdensity = metrics.density;

        Bundle bundle = getIntent().getExtras();
        String message = bundle.getString("message");
        requestCode = bundle.getInt("requestCode");
        Log.d("TAG","requestCode:"+requestCode);
        if (requestCode == FREE_COIN)
        {
             freeCoinText = (TextView) findViewById(R.id.freeCoinText);
        }
        else if (requestCode == DAILY_BONUS) {
             freeCoinText = (TextView) findViewById(R.id.dailyBonusText);
        }
        else if (requestCode == WEEKLY_BONUS) {
            freeCoinText = (TextView) findViewById(R.id.weeklyBonusText);
            TextView textView = (TextView) findViewById(R.id.weeklyRank);
            textView.setText(bundle.getString("rank"));
        }
        else if (requestCode == LOGIN_OPTION) {
             freeCoinText = (TextView) findViewById(R.id.loginText);
        }


        // Table mode has no message view, so freeCoinText stays unset in that mode and must not be
        // touched.
        if (requestCode != TABLE_PRIZE_OPTION)
        {
            freeCoinText.setText(message);
        }


        // Each mode has its own container in the same layout; only the chosen one is made visible
        // below.
        if (requestCode == FREE_COIN)
        {
            bgContainer = (RelativeLayout) findViewById(R.id.freeCoinContainer);
        }
        else if (requestCode == DAILY_BONUS) {
            bgContainer = (RelativeLayout) findViewById(R.id.dailyBonusContainer);
        }
        else if (requestCode == WEEKLY_BONUS) {
            bgContainer = (RelativeLayout) findViewById(R.id.weeklyBonusContainer);
        }
        else if (requestCode == LOGIN_OPTION) {
            bgContainer = (RelativeLayout) findViewById(R.id.loginContainer);
        }
        else if (requestCode == TABLE_PRIZE_OPTION) {
            bgContainer = (RelativeLayout) findViewById(R.id.tablePrizeContainer);
        }


        if (requestCode == TABLE_PRIZE_OPTION)
        {
            USER_CURRENT_TABLE_SELECTION = bundle.getInt("USER_CURRENT_TABLE_SELECTION");
            USER_CURRENT_COIN = bundle.getInt("USER_CURRENT_COIN");
            // The list must hold at least one entry, since the next lines read index 0 and the
            // last index.
            TABLE_PRIZES = bundle.getIntegerArrayList("TABLE_PRIZES");

            Log.d ("TAG","TABLE_PRIZES Size:"+TABLE_PRIZES.size());
            for (int i = 0; i < TABLE_PRIZES.size(); i++)
            {
                Log.d ("TAG","TABLE_PRIZES Size:"+i+":"+TABLE_PRIZES.get(i));
            }

            minTablePrize = TABLE_PRIZES.get(0);
            maxTablePrize = TABLE_PRIZES.get(TABLE_PRIZES.size()-1);
            // The selection must be a valid index before the affordability loop reads it; an
            // out-of-range value falls back to index 1, or 0 when there is a single table.
            if (TABLE_PRIZES.size() <= USER_CURRENT_TABLE_SELECTION)
            {
                // Example: with one table and selection 1, this gives min(1, 0) = 0; with three
                // tables and selection 5, it gives 1.
                USER_CURRENT_TABLE_SELECTION = Math.min(1, TABLE_PRIZES.size() - 1);
            }

            // Step down to a table the user can afford
            while (USER_CURRENT_COIN < TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION)) {
                if (USER_CURRENT_TABLE_SELECTION == 0)
                {
                    break;
                }
                USER_CURRENT_TABLE_SELECTION--;
            }

            int prize = TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION);
            TextView selectedPrizeText = (TextView)findViewById(R.id.selectedPrizeText);
            selectedPrizeText.setText(getCoinTextOfAmount(prize));

            TextView minTableText = (TextView)findViewById(R.id.minTableText);
            minTableText.setText(getCoinTextOfAmount(minTablePrize));
            TextView maxTableText = (TextView)findViewById(R.id.maxTableText);
            maxTableText.setText(getCoinTextOfAmount(maxTablePrize));

            SeekBar seekBar = (SeekBar)findViewById(R.id.tableSelectSeekBar);
            // Progress runs from 0 to size-1, so a progress value is used directly as a table
            // index.
            seekBar.setMax(TABLE_PRIZES.size()-1);
            if (Build.VERSION.SDK_INT < 23) {
                Log.d("TAG","seekBar Padding changed");
                // On API levels below 23 the bar gets a 6dp padding on every side.
                seekBar.setPadding((int)(6*fdensity),(int)(6*fdensity),(int)(6*fdensity),(int)(6*fdensity));
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // onProgressChanged also fires when setSeekBarProgress changes the value in
                    // code, so the plus/minus buttons get the same text and alpha update through
                    // this path.
                    USER_CURRENT_TABLE_SELECTION = progress;


                    int prize = TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION);
                    TextView selectedPrizeText = (TextView)findViewById(R.id.selectedPrizeText);
                    selectedPrizeText.setText(getCoinTextOfAmount(prize));
                    findViewById(R.id.selectTableJoinBtn).setAlpha(prize > USER_CURRENT_COIN ? 0.5f : 1f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    USER_CURRENT_TABLE_SELECTION = seekBar.getProgress();
                }
            });

            // Moves the bar to the selection after the step-down; the listener is already set, so
            // a change here also updates the prize text and join alpha.
            setSeekBarProgress();
        }

        bgContainer.setVisibility(View.VISIBLE);
        if (requestCode == TABLE_PRIZE_OPTION)
        {
            // Example: a 1920 px tall screen at density 3 gives 1920 / 1200 = 1.6, capped to 0.9;
            // a 960 px screen gives 0.8. The container grows from 0.3 to that scale.
            float scale = mainViewSize.y/(400*fdensity);

            if (scale > 0.9f)
                scale = 0.9f;

            bgContainer.setScaleX(0.3f);
            bgContainer.setScaleY(0.3f);
            bgContainer.animate().scaleX(scale).scaleY(scale).setDuration(SHOWING_ANIMATION_TIME-50);

        }
        else if (requestCode == LOGIN_OPTION)
        {
            // The same fit as table mode, but against 350dp and capped at full size.
            float scale = mainViewSize.y/(350*fdensity);

            if (scale > 1f)
                scale = 1f;

            bgContainer.setScaleX(0.3f);
            bgContainer.setScaleY(0.3f);
            bgContainer.animate().scaleX(scale).scaleY(scale).setDuration(SHOWING_ANIMATION_TIME-50);

        }
        else {
            // The other popups start below the screen, half the screen height plus 220dp down, and
            // slide up to 14dp above their layout position.
            bgContainer.setTranslationY(mainViewSize.y / 2 + 220 * fdensity);
            bgContainer.animate().translationY(-14 * fdensity).setDuration(SHOWING_ANIMATION_TIME);
        }

        if (requestCode == FREE_COIN)
        {
            Button okBtn = (Button) findViewById(R.id.button);
            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // Free-coin result codes: OK sends 2, cancel sends 1.
                    bundle.putInt("buttonPassed", 2);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });

            Button cancelBtn = (Button)findViewById(R.id.button1);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("buttonPassed", 1);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
        }
        else if (requestCode == DAILY_BONUS) {
            // Daily and weekly bonus popups have a single button, which sends 1.
            Button cancelBtn = (Button)findViewById(R.id.dailyBonusOkBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("buttonPassed", 1);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
        }
        else if (requestCode == WEEKLY_BONUS) {
            Button cancelBtn = (Button)findViewById(R.id.weeklyBonusOkBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("buttonPassed", 1);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
        }
        else if (requestCode == LOGIN_OPTION) {
            Button fbBtn = (Button)findViewById(R.id.fbLoginBtn);
            fbBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    // Login result codes: the first button sends 2, guest sends 1, and the cross
                    // sends 3.
                    bundle.putInt("buttonPassed", 2);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
            Button guestBtn = (Button)findViewById(R.id.guestLonInBtn);
            guestBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("buttonPassed", 1);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
            Button cancelBtn = (Button)findViewById(R.id.loginCrossBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("buttonPassed", 3);
                    data.putExtras(bundle);
                    setResult(requestCode, data);
                    finishAnimation();
                }
            });
        }


    }






    /**
     * Ends the activity right away; any result must be set before this is called.
     */
    void finishAnimation ()
    {
        finish();
    }

    public void selectTableJoinBtnClicked (View v)
    {
        // A click on a table the user cannot afford is ignored: no result is set and the dialog
        // stays open.
        int prize = TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION);
        if (prize <= USER_CURRENT_COIN) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tableSelected", USER_CURRENT_TABLE_SELECTION);
            data.putExtras(bundle);
            setResult(requestCode, data);
            finishAnimation();
        }

    }

    public void selectTableCrossBtnClicked (View v)
    {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // -1 tells the caller that no table was chosen.
        bundle.putInt("tableSelected", -1);
        data.putExtras(bundle);
        setResult(requestCode, data);
        finishAnimation();
    }


    /**
     * At the last index the selection is clamped and nothing is redrawn. Otherwise this handler
     * only dims the join button; making it opaque again is left to the seek bar listener, which
     * setSeekBarProgress triggers.
     */
    public void selectTablePlusBtnClicked (View v)
    {
        USER_CURRENT_TABLE_SELECTION++;
        if (USER_CURRENT_TABLE_SELECTION >= TABLE_PRIZES.size())
        {
            USER_CURRENT_TABLE_SELECTION = TABLE_PRIZES.size()-1;
        }
        else {
            int prize = TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION);
            TextView selectedPrizeText = (TextView)findViewById(R.id.selectedPrizeText);
            selectedPrizeText.setText(getCoinTextOfAmount(prize));
            setSeekBarProgress();
            if (prize > USER_CURRENT_COIN)
            {
                ImageButton selectTableJoinBtn = (ImageButton)findViewById(R.id.selectTableJoinBtn);
                selectTableJoinBtn.setAlpha(0.5f);
            }
        }
    }

    /**
     * Mirror of the plus handler: clamps at index 0, and only turns the join button opaque,
     * relying on the seek bar listener for the dimming case.
     */
    public void selectTableMinusBtnClicked (View v)
    {
        USER_CURRENT_TABLE_SELECTION--;
        if (USER_CURRENT_TABLE_SELECTION < 0)
        {
            USER_CURRENT_TABLE_SELECTION = 0;
        }
        else {
            int prize = TABLE_PRIZES.get(USER_CURRENT_TABLE_SELECTION);
            TextView selectedPrizeText = (TextView)findViewById(R.id.selectedPrizeText);
            selectedPrizeText.setText(getCoinTextOfAmount(prize));
            setSeekBarProgress();
            if (prize <= USER_CURRENT_COIN)
            {
                ImageButton selectTableJoinBtn = (ImageButton)findViewById(R.id.selectTableJoinBtn);
                selectTableJoinBtn.setAlpha(1f);
            }
        }
    }


    /**
     * Calls setProgress with the current selection, which triggers the listener, so calls from
     * onCreate and the plus/minus buttons also refresh the label and join alpha.
     */
    void setSeekBarProgress()
    {
        SeekBar seekBar = (SeekBar)findViewById(R.id.tableSelectSeekBar);
        seekBar.setProgress(USER_CURRENT_TABLE_SELECTION);
    }

    /**
     * Amounts under 1000 are shown as plain digits. Larger ones are divided by a power of 1000 and
     * get one decimal and a suffix letter.
     */
    String getCoinTextOfAmount (int amount)
    {
        String textToShow = "";
        if (amount < 1000) {
            textToShow = amount+"";
        } else {
            // exp is the whole number of thousands steps. Example: 2500 gives exp 1 and "2.5K";
            // 1500000 gives exp 2 and "1.5M". String.format uses the default locale, so the
            // decimal mark can differ.
            int exp = (int) (Math.log(amount) / Math.log(1000));
            textToShow = String.format("%.1f%c", amount / Math.pow(1000, exp), "KMBTPE".charAt(exp-1));
        }

        return textToShow;
    }

}
