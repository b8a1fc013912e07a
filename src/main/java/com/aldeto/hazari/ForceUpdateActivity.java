/*
 * Dialog that shows the update message from the "message" extra on a panel sliding up from below
 * the screen. Back is ignored and outside touches don't close it, so it can only be left through
 * its two buttons. Both buttons return result code 7, with "buttonPassed" 2 for the main button
 * and 1 for the other, and the caller acts on the choice.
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

public class ForceUpdateActivity extends Activity {
    RelativeLayout exitBgContainer;
    TextView freeCoinText;
    Point mainViewSize;
    float fdensity;

    int SHOWING_ANIMATION_TIME = 300;

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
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

        // Starts 220 dp plus half the screen height down and settles 14 dp above its layout
        // position over 300 ms. For example, density 2 on a 1280 px screen starts 440 + 640 = 1080
        // px down and ends at -28 px.
        exitBgContainer.setTranslationY((fdensity*220 + mainViewSize.y/2));
        exitBgContainer.animate()
                .translationY(fdensity*(-14))
                .setDuration(SHOWING_ANIMATION_TIME);

        Button okBtn = (Button)findViewById(R.id.button);
        okBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putInt("buttonPassed", 2);
                i.putExtras(b);
                setResult(7, i);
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
                setResult(7, i);
                finishAnimation();
            }
        });

    }

    /**
     * Only calls finish(); no closing animation runs.
     */
    void finishAnimation(){
        finish();
    }
}
