/*
 * A view that holds one card's numbers and screen coordinates, and draws either its face or its
 * back. setValues loads the numbers, picks the face or back image and works out a suit code from
 * the image number. setVisibleState and changeVisibleState swap the bitmap when the visible state
 * changes. Every bitmap comes from a shared list in HomeActivity, at the image number minus one,
 * so both face and back numbers must be valid positions in that list.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class Card extends AppCompatImageView {
    /**
     * setValues and setVisibleState draw any VISIBLE_STATE other than FRONT, including INVISIBLE,
     * with the back image.
     */
    final int INVISIBLE = -1;
    final int FRONT = 0;
    final int BACK = 1;
    /**
     * Suit codes that cardType returns, kept in type.
     */
    final int DIAMOND = 0;
    final int CLUB = 1;
    final int HEART = 2;
    final int SPADE = 3;

    public int imageValue;
    public int pointValue;
    public int sortValue;
    public int subSortValue;
    public int groupValue;
    public int current_X;
    public int current_Y;
    public int corner_X;
    public int corner_Y;
    public int middle_X;
    public int middle_Y;
    public int VISIBLE_STATE;
    /**
     * Image number of the back; 53 reads list index 52 until setValues or setBackCardValue
     * replaces it.
     */
    int backCardImageValue = 53;
    boolean isTablet;
    public int state;
    public int type;
    boolean isUsed = false;
    public boolean isPlayAble;
    public int touchable_Height;
    public int touchable_Width;
    public boolean is7thCard;

    /**
     * Only this constructor calls initialize(), so a card inflated from layout XML starts with
     * imageValue and pointValue at 0.
     */
    public Card(Context context)
    {
        super(context);
        type= 0;
        subSortValue = 0;
        groupValue = 0;
        initialize();
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        type= 0;
        subSortValue = 0;
        groupValue = 0;
    }
        void initialize(){
            isTablet = false;
            imageValue = 33;
            pointValue = 5;
            sortValue = 0;
        }


        public void setValues(int imgValue,int pValue,int sValue,int vState,int backCardValue) {
            isPlayAble = true;
            imageValue = imgValue;
            pointValue = pValue;
            sortValue = sValue;
            VISIBLE_STATE = vState;
            backCardImageValue = backCardValue;
            subSortValue = 0;
            // Extra ordering weight from the card's place within its block of 13. For example,
            // imageValue 13 gives 12%13 = 12 and so 20, 14 gives 0 and so 10, and 15 gives 1 and
            // so 15; every other place stays 0.
            if(((imageValue - 1)%13) == 12)subSortValue = 20;
            if(((imageValue - 1)%13) == 1)subSortValue = 15;
            if(((imageValue - 1)%13) == 0)subSortValue = 10;
            if (VISIBLE_STATE == FRONT) {
                setImage(imageValue);
            }else {
                setImage(backCardImageValue);
            }
            type = cardType(imgValue);
        }

        /**
         * Shows the back at once, even while VISIBLE_STATE is FRONT, and leaves the state
         * unchanged.
         */
        public void setBackCardValue(int backCardValue) {
            backCardImageValue = backCardValue;
            setImage(backCardValue);
        }

        /**
         * Skips the bitmap lookup when the card already shows the requested side, then records
         * vState whatever it is.
         */
        public void setVisibleState(int vState) {
            if (vState == FRONT) {
                if(VISIBLE_STATE != FRONT) setImage(imageValue);
            } else {
                if(VISIBLE_STATE != BACK) setImage(backCardImageValue);
            }
            VISIBLE_STATE = vState;
        }

        /**
         * Toggles the card, so any state that is not FRONT, including INVISIBLE, becomes FRONT.
         */
        public void changeVisibleState() {
            if (VISIBLE_STATE == FRONT) {
                setImage(backCardImageValue);
                VISIBLE_STATE = BACK;
            } else {
                setImage(imageValue);
                VISIBLE_STATE = FRONT;
            }
        }

        void setImage (int value){
            setImageBitmap(cardBitmapFromValue_new(value));
        }

        /**
         * Value v maps to list index v-1, so back number 53 reads index 52.
         */
        Bitmap cardBitmapFromValue_new(int value) {
            return HomeActivity.AllCardBitmap.get(value-1);
        }

        /**
         * Builds a drawable name such as "c5", or "tc5" when isTablet is set, and decodes it from
         * the app's resources.
         */
        Bitmap cardBitmapFromValue(int value) {
            String cardName;
            if (isTablet) {
                cardName = "tc" + String.valueOf(value);
            } else {
                cardName = "c" + String.valueOf(value);
            }
            int resourceID = getResourceId(cardName, "drawable", "com.aldeto.hazari");
            return BitmapFactory.decodeResource(getResources(), resourceID);
        }

        /**
         * getIdentifier returns 0 when no resource matches; -1 comes back only if the lookup
         * throws.
         */
        public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
        {
            try {
                return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        /**
         * The result has bmp1's size and config, and bmp2 is drawn over it at the origin, clipped
         * to that size.
         */
        public static Bitmap addOverlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Splits 1..52 into four blocks of 13: 40 gives SPADE, 27 HEART, 14 CLUB and 13 DIAMOND.
     * Values above 52 also give SPADE, and values below 1 give DIAMOND.
     */
    int cardType(int value){
        if(value > 39) return SPADE;
        if(value > 26) return HEART;
        if(value > 13) return CLUB;
        return DIAMOND;
    }
}
