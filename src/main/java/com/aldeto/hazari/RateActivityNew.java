/*
 * Shows a dialog panel that slides up from below the screen and reports which of its two buttons
 * was pressed back to the activity that opened it. onCreate moves the middle panel down by half
 * the screen height plus 270 dp, then animates it back to rest. Each button sets result code 6
 * with a "buttonPassed" extra and finishes: the first button sends 2 and the second sends 1. Back
 * presses are ignored, so the buttons are the only way out.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class RateActivityNew extends Activity {
    /**
     * Duration in milliseconds of the slide-in animation.
     */
    int SHOWING_ANIMATION_TIME=300;

    RelativeLayout rateMiddle;
    Point mainViewSize;
    /**
     * Pixels per dp, used to convert the fixed 270 dp offset to pixels.
     */
    float fdensity;
    /**
     * Left empty so the back key does nothing while the dialog is open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_new);
        rateMiddle=(RelativeLayout)findViewById(R.id.rateMiddle);



        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;

        // Example: a 1920-pixel-tall screen at density 3 starts the panel 960 + 810 = 1770 pixels
        // down, below the visible area.
        rateMiddle.setTranslationY(mainViewSize.y/2+270*fdensity);
        rateMiddle.animate().translationY(0).setDuration(SHOWING_ANIMATION_TIME);


        Button okBtn=(Button)findViewById(R.id.button);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b=new Bundle();
                // The caller tells the buttons apart only by this extra, because both buttons use
                // result code 6.
                b.putInt("buttonPassed", 2);
                i.putExtras(b);
                setResult(6, i);

                // Only this button clears the container's background before closing; the other
                // button finishes with it unchanged.
                RelativeLayout bottom = (RelativeLayout) findViewById(R.id.rateContainer);
                bottom.setBackgroundColor(Color.TRANSPARENT);
                hideBack();
                finish();
            }
        });

        Button cancelBtn=(Button)findViewById(R.id.button1);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b=new Bundle();
                b.putInt("buttonPassed", 1);
                i.putExtras(b);
                setResult(6, i);
                finish();
            }
        });

    }

    void showBack()
    {
    }
    /**
     * Sets the rateContainer background to transparent; it is called from the first button just
     * before finish().
     */
    void hideBack()
    {
        RelativeLayout bottom=(RelativeLayout)findViewById(R.id.rateContainer);
        bottom.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout middle=(RelativeLayout)findViewById(R.id.rateMiddle);
    }
}
