package com.aldeto.hazari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A user's picture in the leaderboard, fetched from a URL.
 */
public class ProfileImageView extends AppCompatImageView {

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Downloads the picture off the main thread and shows it on the main thread. A null url, or a
     * failed download, leaves the current picture.
     */
    public void loadImageFromUrl(String url) {
        if (url == null) return;
        new AsyncTaskLoadImage(this).execute(url);
    }

    /** Fetches a picture off the main thread and shows it in the given view. */
    public static class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private final static String TAG = "AsyncTaskLoadImage";
        private final ImageView target;

        public AsyncTaskLoadImage(ImageView target) {
            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());
            } catch (IOException e) {
                Log.e(TAG, "" + e.getMessage());
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) target.setImageBitmap(bitmap);
        }
    }
}
