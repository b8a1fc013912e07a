/*
 * Feeds the emoji grid. The count and each item come from Constants.emojiImages, the item id is
 * the position itself, and each cell is an ImageView sized from the screen density, reused when
 * the grid passes one back.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Adapter of ChatActivity's emoji grid: position i shows Constants.emojiImages[i], so a click's
 * position is the emoji index.
 */
public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Pixels per dp, multiplied into the 50dp cell and the 5dp padding; at density 2 a cell is 100
     * px square with 10 px of padding.
     */
    private float density;

    public ImageAdapter(Context context, float density) {
        mContext = context;
        this.density = density;
    }

    @Override
    public int getCount() {
        return Constants.emojiImages.length;
    }

    @Override
    public Object getItem(int position) {
        return Constants.emojiImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // 50dp cells with 5dp padding around the emoji
            imageView = new ImageView(mContext);
            int size = (int) (50 * density);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int padding = (int) (5 * density);
            imageView.setPadding(padding, padding, padding, padding);
        } else {
            // A recycled cell already has its size and padding, so only its image is set again
            // below.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(Constants.emojiImages[position]);
        return imageView;
    }
}
