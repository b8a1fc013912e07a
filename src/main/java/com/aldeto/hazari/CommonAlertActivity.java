/*
 * A modal alert that shows the "title" and "message" extras and fades its background in and out
 * over 200 ms. The launching intent must carry extras, since getExtras() is read without a null
 * check. Back is ignored, so the OK button is the only way to close it.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonAlertActivity extends Activity {

    TextView titleText;
    TextView messageText;
    ImageView backgroundImageView;
    int resultCode = -1;
    final int USER_BUSY = 9;


    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_alert);

        Intent in = getIntent();
        Bundle bundle = in.getExtras();
        // Only USER_BUSY (9) sets a result; any other value, including the default -1, finishes
        // with no result set.
        resultCode = bundle.getInt("resultCode", -1);

        String msgStr = bundle.getString("message");
        String titleStr = bundle.getString("title");
        backgroundImageView = (ImageView)findViewById(R.id.backgroundImageView);


        titleText = (TextView)findViewById(R.id.titleText);
        titleText.setText(titleStr);
        messageText = (TextView)findViewById(R.id.messageText);
        messageText.setText(msgStr);
        backgroundImageView.animate().alpha(1).setDuration(200);

        Button okBtn = (Button)findViewById(R.id.button);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImageView.animate().alpha(0).setDuration(200);


                Handler h = new Handler();
                // Runs after the 200 ms fade; for USER_BUSY the caller receives code 9 with
                // buttonPassed 2.
                h.postDelayed(new Runnable() { public void run() {

                    if(resultCode == USER_BUSY){
                        Intent k = new Intent();
                        Bundle extra = new Bundle();
                        extra.putInt("buttonPassed", 2);
                        k.putExtras(extra);
                        setResult(resultCode, k);
                    }
                    finish();
                }}, 200);

            }
        });

    }
}
