package com.aldeto.hazari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * A player's picture button. It can fetch the picture from a URL and hands the shown picture on
 * (getBitmap) to UserProfileActivity.
 */
public class ProflieImageButton extends AppCompatImageButton {

    public ProflieImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picture shown now, or null when the button shows no bitmap.
     */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Downloads the picture off the main thread and shows it on the main thread. The url is kept
     * in player.fbImageUrl, so the seat's picture can be loaded again later. A null url, or a
     * failed download, leaves the current picture.
     */
    public void loadImageFromUrl(String url, Player player) {
        if (url == null) return;
        if (player != null) player.fbImageUrl = url;
        new ProfileImageView.AsyncTaskLoadImage(this).execute(url);
    }
}
