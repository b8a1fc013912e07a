/*
 * Same choice dialog as CustomAdActivity, but its picture comes from HomeActivity.promotionalBg
 * when that static bitmap is set. The package tested for the play-now button is read from the
 * "newGamePackageName" preference, with a fixed default. Results go back with code 8 and
 * "buttonPassed" 2 for the main button, or 1 for cancel and back. getBitmapFromURL and
 * AsyncTaskLoadImage both download and decode an image from a URL. The first blocks its caller;
 * the second works in the background and puts the bitmap into the given ImageView.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomAdActivityRemote extends Activity {
    RelativeLayout exitBgContainer;
    Point mainViewSize;
    float fdensity;
    ImageView imgBg;
    final String TAG = "GameDebug";

    int SHOWING_ANIMATION_TIME = 300;

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putInt("buttonPassed", 1);
        i.putExtras(b);
        setResult(8, i);
        finishAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad_remote);
        this.setFinishOnTouchOutside(false);

        imgBg = (ImageView)findViewById(R.id.imgBg);
        // Without a loaded bitmap, the layout's own image stays.
        if (HomeActivity.promotionalBg != null) {
            imgBg.setImageBitmap(HomeActivity.promotionalBg);
        }

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;


        exitBgContainer = (RelativeLayout)findViewById(R.id.exitBgContainer);
        // Same slide-in as CustomAdActivity: it starts 270 dp plus half the screen height below
        // and animates to 0 over 300 ms.
        exitBgContainer.setTranslationY((fdensity*270 + mainViewSize.y/2));
        exitBgContainer.animate()
                .translationY(0f)
                .setDuration(SHOWING_ANIMATION_TIME);

        Button okBtn = (Button)findViewById(R.id.button);

        // Reads from the "enter" preferences file; the fixed package is used when no value is
        // stored.
        String newGamePackageName = getSharedPreferences("enter", 0).getString("newGamePackageName", "com.aldeto.twentynine");
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(newGamePackageName);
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
     * Opens an HTTP connection, decodes the response body into a bitmap and disconnects after
     * reading. It returns null on any IOException, and decodeStream returns null for data it
     * cannot decode. Since it blocks on the network, Android forbids calling it on the main
     * thread.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.d("GameDebug", "getBitmapFromURL IOException");
            return null;
        }
    }

    void finishAnimation(){
        finish();
    }

    /**
     * Loads a bitmap from its first URL argument on a background thread and sets it on the
     * ImageView given to the constructor.
     */
    public class AsyncTaskLoadImage  extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "AsyncTaskLoadImage";
        private ImageView imageView;

        public AsyncTaskLoadImage(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Only params[0] is read; any further arguments are ignored.
                URL url = new URL(params[0]);
                try (InputStream input = (InputStream)url.getContent()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                // On failure bitmap stays null, so onPostExecute clears the image view.
                Log.e(TAG, e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, where touching the view is allowed.
            imageView.setImageBitmap(bitmap);
        }
    }
}
