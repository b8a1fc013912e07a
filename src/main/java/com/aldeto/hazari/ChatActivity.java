/*
 * A slide-in panel that lets the player pick a preset chat phrase or an emoji and hands the choice
 * back to the launching activity. The last chosen tab, phrase list or emoji grid, is kept in the
 * "enter" preferences under "selectedMode" and restored in onCreate. Every exit goes through
 * finishWithAnimation, which slides the panel out and then returns result code CHAT_ACTIVITY. Its
 * "buttonPassed" extra holds the phrase position, the emoji position plus 100, or -1 on close.
 * Back does nothing, so closing needs the cross button or a tap to the right of the panel.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ChatActivity extends Activity {

    /**
     * This is the code passed to setResult, so the caller has to match 13 rather than RESULT_OK.
     */
    final int CHAT_ACTIVITY = 13;
    /**
     * Pixels per dp; offsets such as 310 are multiplied by it, giving 620 px at density 2.
     */
    float fdensity;
    int SHOWING_ANIMATION_TIME = 250;
    RelativeLayout chatBgContainer;
    final int CHAT = 0;
    final int EMOJI = 1;
    int selectedMode = CHAT;
    ArrayAdapter<String> adapter;
    Point mainViewSize;

    @Override
    public void onBackPressed() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Outside taps reach onTouchEvent instead, so they animate out and return -1 like the
        // cross button.
        this.setFinishOnTouchOutside(false);

        chatBgContainer = (RelativeLayout) findViewById(R.id.chatBgContainer);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        fdensity = dm.density;
        final ListView listView = (ListView)findViewById(R.id.chatListView);
        GridView emojiGridView = (GridView) findViewById(R.id.emojiGridView);

        // Mode 0 is MODE_PRIVATE; CHAT is the default until a tab has been chosen.
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        selectedMode = mPrefs.getInt("selectedMode", CHAT);
        if(selectedMode == CHAT)
        {
            listView.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.textSelectBtn)).setBackgroundResource(R.drawable.chat_text_selected);
            ((Button) findViewById(R.id.emojiSelectBtn)).setBackgroundResource(R.drawable.chat_emoji_deselected);
        }
        else {
            emojiGridView.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.textSelectBtn)).setBackgroundResource(R.drawable.chat_text_deselected);
            ((Button) findViewById(R.id.emojiSelectBtn)).setBackgroundResource(R.drawable.chat_emoji_selected);
        }
        // Row i of Constants.chatStringList is returned as i.
        adapter = new ArrayAdapter<String>(this, R.layout.chat_listview_item, R.id.chatListViewItem, Constants.chatStringList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                finishWithAnimation(i);
            }
        });

        emojiGridView.setAdapter(new ImageAdapter(this, fdensity));
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Offset by 100 so codes of 100 and up mean emoji; phrase codes stay apart while
                // the list has fewer than 100 entries.
                finishWithAnimation(position+100);
            }
        });

        // Starts 310 dp off-screen to the left and slides to 0 over 250 ms.
        chatBgContainer.setTranslationX( -310*fdensity );
        chatBgContainer.animate().translationX(0).setDuration(SHOWING_ANIMATION_TIME);
    }

    /**
     * Switching tabs flips the button images and the view visibility, then stores the mode;
     * tapping the tab already shown does nothing.
     */
    public void textSelectBtnClicked(View v){
        if(selectedMode != CHAT)
        {
            Log.d("TAG","textSelectBtnClicked");
            selectedMode = CHAT;
            ((Button)findViewById(R.id.textSelectBtn)).setBackgroundResource(R.drawable.chat_text_selected);
            ((Button)findViewById(R.id.emojiSelectBtn)).setBackgroundResource(R.drawable.chat_emoji_deselected);
            ListView listView = ((ListView)findViewById(R.id.chatListView));
            listView.setVisibility(View.VISIBLE);
            GridView gridView = ((GridView)findViewById(R.id.emojiGridView));
            gridView.setVisibility(View.INVISIBLE);
            SharedPreferences mPrefs = getSharedPreferences("enter", 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            mEditor.putInt("selectedMode", CHAT);
            // commit writes the new mode before it returns.
            mEditor.commit();
        }
    }

    public void emojiSelectBtnClicked(View v){
        if(selectedMode != EMOJI)
        {
            Log.d("TAG","emojiSelectBtnClicked");
            selectedMode = EMOJI;
            ((Button)findViewById(R.id.textSelectBtn)).setBackgroundResource(R.drawable.chat_text_deselected);
            ((Button)findViewById(R.id.emojiSelectBtn)).setBackgroundResource(R.drawable.chat_emoji_selected);
            ListView listView = ((ListView)findViewById(R.id.chatListView));
            listView.setVisibility(View.INVISIBLE);
            GridView gridView = ((GridView)findViewById(R.id.emojiGridView));
            gridView.setVisibility(View.VISIBLE);
            SharedPreferences mPrefs = getSharedPreferences("enter", 0);
            SharedPreferences.Editor mEditor = mPrefs.edit();
            mEditor.putInt("selectedMode", EMOJI);
            mEditor.commit();

        }
        }

    public void crossBtnClicked(View v){
        finishWithAnimation(-1);
    }

    /**
     * Sets the result and finishes only after the same 250 ms as the slide, so the exit animation
     * plays. returnCode is copied into a final local so the Runnable can read it.
     */
    void finishWithAnimation(int returnCode){
        chatBgContainer.animate().translationX(-305*fdensity).setDuration(SHOWING_ANIMATION_TIME);
        final int returnValue = returnCode;
        Handler h = new Handler();
        h.postDelayed(new Runnable() { public void run() {
            Intent i = new Intent();
            Bundle extra = new Bundle();
            extra.putInt("buttonPassed", returnValue);
            i.putExtras(extra);
            setResult(CHAT_ACTIVITY, i);
            finish(); }
        }, SHOWING_ANIMATION_TIME);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        int y;

        int eventAction = event.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                x = (int)event.getX();
                y = (int)event.getY();
                if(x > 310*fdensity) finishWithAnimation(-1);
                break;
        }
        return true;
    }
}
