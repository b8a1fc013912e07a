/*
 * Dialog-style screen that shows the "message" extra on a panel that slides up into place. It
 * reports the user's choice with result code 8 and a "buttonPassed" extra: 2 for the main button,
 * 1 for cancel or back. Touches outside do not close it. The main button switches to the play-now
 * image when the named package has a launch intent.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomAdActivity extends Activity {
    RelativeLayout exitBgContainer;
    TextView freeCoinText;
    Point mainViewSize;
    float fdensity;
    int SHOWING_ANIMATION_TIME = 300;

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putInt("buttonPassed", 1);
        i.putExtras(b);
        // Back counts as cancel and returns the same extras as the cancel button.
        setResult(8, i);
        finishAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad);
        this.setFinishOnTouchOutside(false);

        String message = getIntent().getExtras().getString("message");

        freeCoinText = (TextView)findViewById(R.id.freeCoinText);
        freeCoinText.setText(message);
        exitBgContainer = (RelativeLayout)findViewById(R.id.exitBgContainer);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;

        // The panel starts below its final place by 270 dp plus half the screen height, then
        // animates to 0 over 300 ms. For example, density 2 on a 1920 px tall screen starts it 540
        // + 960 = 1500 px down.
        exitBgContainer.setTranslationY((fdensity*270 + mainViewSize.y/2));
        exitBgContainer.animate()
                .translationY(0f)
                .setDuration(SHOWING_ANIMATION_TIME);

        Button okBtn = (Button)findViewById(R.id.button);
        // Null when that package is not installed or has no launcher activity, which leaves the
        // default button background.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.aldeto.twentynine");
        if (launchIntent != null) {
            okBtn.setBackgroundResource(R.drawable.play_now);
        }

        okBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 2);
                i.putExtras(b);
                setResult(8, i);
                finishAnimation();
            }
        });

        Button cancelBtn = (Button)findViewById(R.id.button1);
        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 1);
                i.putExtras(b);
                setResult(8, i);
                finishAnimation();
            }
        });
    }

    /**
     * Only finishes; no closing animation runs.
     */
    void finishAnimation(){
        finish();
    }
}
