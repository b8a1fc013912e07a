// Stand-in for ACProgressFlower (cc.cloudist.acplibrary): a plain modal spinner dialog with an optional line of text.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        setCancelable(false);
        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        int alpha = Math.round(builder.bgAlpha * 255);
        // Here fadeColor paints the dialog's backdrop at bgAlpha. In the library it is the color
        // the petals fade to, and the backdrop takes a separate background color.
        content.setBackgroundColor(Color.argb(alpha, Color.red(builder.fadeColor), Color.green(builder.fadeColor),
                Color.blue(builder.fadeColor)));
        ProgressBar spinner = new ProgressBar(builder.context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
        content.addView(spinner);
        if (builder.text != null && !builder.text.isEmpty()) {
            TextView label = new TextView(builder.context);
            label.setText(builder.text);
            label.setTextColor(builder.themeColor);
            content.addView(label);
        }
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {

        private final Context context;
        private int direction;
        private int themeColor = Color.WHITE;
        private float bgAlpha = 0.5f;
        private String text;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        /** The turning direction of the petals; the plain spinner always turns one way. */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder bgAlpha(float bgAlpha) {
            this.bgAlpha = bgAlpha;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
