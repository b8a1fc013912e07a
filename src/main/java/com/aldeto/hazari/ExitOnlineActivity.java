/*
 * Confirmation dialog that shows either an exit panel or a reset panel, chosen by the
 * "requestCode" extra, with text from the "message" extra. The chosen panel slides up from below
 * the screen. Each panel has its own pair of buttons: the exit pair returns result code EXIT and
 * the reset pair returns RESET, each with "buttonPassed" 2 for confirm and 1 for cancel. Back
 * presses are ignored and outside touches do not close it, so only a button ends the screen.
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

public class ExitOnlineActivity extends Activity {
    RelativeLayout exitBgContainer;
    TextView freeCoinText;
    Point mainViewSize;
    float fdensity;
    final int EXIT = 5;
    final int RESET = 1;
    /**
     * Defaults to EXIT but is replaced in onCreate by the intent value.
     */
    int requestCode = EXIT;

    int SHOWING_ANIMATION_TIME = 300;

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_online);
        this.setFinishOnTouchOutside(false);

        Bundle receivedBundle = getIntent().getExtras();
        String message = receivedBundle.getString("message");
        freeCoinText = (TextView)findViewById(R.id.freeCoinText);
        freeCoinText.setText(message);

        requestCode = receivedBundle.getInt("requestCode");
        // Any value other than EXIT, including 0 when the extra is missing, selects the reset
        // panel.
        if(requestCode == EXIT) {
            exitBgContainer = (RelativeLayout) findViewById(R.id.exitBgContainer);
        }else{
            exitBgContainer = (RelativeLayout) findViewById(R.id.resetBgContainer);
        }

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;

        // Starts 190 dp plus half the screen height down and settles 14 dp above its layout
        // position. For example, density 3 on a 2400 px screen starts 570 + 1200 = 1770 px down
        // and ends at -42 px.
        exitBgContainer.setTranslationY((fdensity*190 + mainViewSize.y/2));
        exitBgContainer.animate()
                .translationY(fdensity*(-14))
                .setDuration(SHOWING_ANIMATION_TIME);

        // Listeners go on both panels' buttons whatever the mode, so the result code depends on
        // which button is pressed, not on the requestCode extra.
        Button okBtn = (Button)findViewById(R.id.button);
        okBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 2);
                i.putExtras(b);
                setResult(EXIT, i);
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
                setResult(EXIT, i);
                finishAnimation();
            }
        });

        Button resetOkBtn = (Button)findViewById(R.id.resetbutton);
        resetOkBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 2);
                i.putExtras(b);
                setResult(RESET, i);
                finishAnimation();
            }
        });
        Button resetCancelBtn = (Button)findViewById(R.id.resetbutton1);
        resetCancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 1);
                i.putExtras(b);
                setResult(RESET, i);
                finishAnimation();
            }
        });

    }

    void finishAnimation(){
        finish();
    }
}
