/*
 * Lets the player pick a table size or type a room number, then starts OnlineGameActivity with the
 * mode, player count and room. playingMode and playerMode from the extras decide which panel is
 * shown. Online play and table creators lose the upper panel and get the ok button, while joiners
 * lose the lower panel. The tick buttons set selectedTable and keyBtnClicked builds roomNumber one
 * digit at a time. okBtnClicked checks for a network (except for Bluetooth), launches the game and
 * closes this screen 100 ms later. Without a network, a banner slides in and leaves again after
 * two seconds.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class TableSelectActivity extends AppCompatActivity {

    final int TABLE_SELECT_BANNER=4;
    final String TAG="GameDebug";


    final int ONLINE=1;
    final int BLUETOOTH=2;
    final int PRIVATE_TABLE=3;
    final int TABLE_CREATOR=1;
    final int TABLE_JOINER=2;
    int playingMode=BLUETOOTH;
    int playerMode=TABLE_CREATOR;
    /**
     * Set from selectedTable in okBtnClicked, plus one for a private table.
     */
    int noOfPlayer=3;
    /**
     * Keypad digits for a joiner, or the table number for a creator; keyBtnClicked stops adding
     * digits once it reaches 100000.
     */
    int roomNumber=0;
    /**
     * Starts at 3, so ok works even before any table is tapped.
     */
    int selectedTable=3;
    ImageButton firstBtn,secondBtn,thirdBtn;
    RelativeLayout bottomContainer,upperContainer,noInternetView;

    EditText roomNumberText;


    float fdensity;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_select);

        Bundle b = getIntent().getExtras();
        // getExtras() must be non-null; missing values read as 0, which matches no mode constant,
        // and a playerMode of 0 leaves both panels visible outside online play.
        playingMode = b.getInt("playingMode");
        playerMode = b.getInt("playerMode");

        firstBtn=(ImageButton)findViewById(R.id.firstBtn);
        secondBtn=(ImageButton)findViewById(R.id.secondBtn);
        thirdBtn=(ImageButton)findViewById(R.id.thirdBtn);
        bottomContainer=(RelativeLayout)findViewById(R.id.bottomContainer);
        upperContainer=(RelativeLayout)findViewById(R.id.upperContainer);
        noInternetView=(RelativeLayout)findViewById(R.id.noInternetView);
        roomNumberText=(EditText)findViewById(R.id.roomNumberText);
        // The field takes no direct input; only the on-screen keypad changes its text.
        roomNumberText.setFocusable(false);
        roomNumberText.setClickable(false);




    if(playingMode==ONLINE)
    {
        upperContainer.setVisibility(View.GONE);

        ImageButton okBtn=(ImageButton)findViewById(R.id.okBtn);
        okBtn.setVisibility(View.VISIBLE);
    }
    else {
        if (playerMode==TABLE_CREATOR) {
            upperContainer.setVisibility(View.GONE);

            ImageButton okBtn=(ImageButton)findViewById(R.id.okBtn);
            okBtn.setVisibility(View.VISIBLE);
        }
        else if(playerMode==TABLE_JOINER){
            bottomContainer.setVisibility(View.GONE);
        }
    }

        Display display = getWindowManager().getDefaultDisplay();
        Point mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        fdensity = metrics.density;

        int adViewHeight = 0;
        if (mainViewSize.y/fdensity < 400) {
            adViewHeight = (int) (32 * fdensity);
        }
        else if (mainViewSize.y/fdensity < 720) {
            adViewHeight = (int) (50 * fdensity);
        }
        else {
            adViewHeight = (int) (90 * fdensity);
        }
        Log.d(TAG,"mainViewSize.y:"+mainViewSize.y+"fdensity:"+fdensity);

    }

    /**
     * Each table handler ticks its own box and clears the other two, so selectedTable holds the
     * last choice.
     */
    public void firstTableClicked(View view){
        selectedTable=1;
        firstBtn.setImageResource(R.drawable.tick_box_on);
        secondBtn.setImageResource(R.drawable.tick_box_off);
        thirdBtn.setImageResource(R.drawable.tick_box_off);
    }
    public void secondTableClicked(View view){
        selectedTable=2;
        firstBtn.setImageResource(R.drawable.tick_box_off);
        secondBtn.setImageResource(R.drawable.tick_box_on);
        thirdBtn.setImageResource(R.drawable.tick_box_off);
    }
    public void thirdTableClicked(View view){
        selectedTable=3;
        firstBtn.setImageResource(R.drawable.tick_box_off);
        secondBtn.setImageResource(R.drawable.tick_box_off);
        thirdBtn.setImageResource(R.drawable.tick_box_on);
    }

    public void okBtnClicked(View view){

        // Bluetooth play skips the network check.
        if(playingMode==BLUETOOTH||isNetworkConnected()){

        noOfPlayer=selectedTable;
        // Example: table 2 on a private table gives noOfPlayer 3.
        if(playingMode==PRIVATE_TABLE)
            noOfPlayer++;

        Intent i=new Intent(this,OnlineGameActivity.class);
        i.putExtra("playingMode", playingMode);
        i.putExtra("playerMode", playerMode);
        i.putExtra("noOfPlayer", noOfPlayer);
        i.putExtra("onlineTableId", 0);

        if(playerMode==TABLE_CREATOR){
            roomNumber=selectedTable;
        }else if(playerMode==TABLE_JOINER){
            // If parsing fails, for example on an empty field, roomNumber keeps its current value.
            try {
                roomNumber=Integer.parseInt(roomNumberText.getText().toString());
            } catch(NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }
        }

        Log.d(TAG, "roomNumber:" + roomNumber);
        i.putExtra("roomNumber", roomNumber);
        startActivity(i);
        // This screen closes 100 ms after the game activity is started.
        finishAfterDelay();
        }
        else
        {
            showNetworkAlert();
        }
    }

    /**
     * Tag 0 to 9 appends a digit, 10 deletes the last digit and 11 submits. Example: 12345
     * followed by 6 gives 123456, and further digits are ignored because the value is no longer
     * below 100000.
     */
    public void keyBtnClicked(View view){

        int tag=Integer.parseInt(view.getTag().toString());
        Log.d(TAG,"Tag:"+tag);

        if(tag<=9&&roomNumber<100000){
            roomNumber=roomNumber*10+tag;
        }else if(tag==10){
            roomNumber=roomNumber/10;
        }else if(tag==11)
        {
            // Submits only with a six-digit value; the null view is never read by okBtnClicked.
            if(roomNumber>=100000)
                okBtnClicked(null);
        }

        // Zero is shown as an empty field, so a leading 0 never appears.
        if(roomNumber==0) {
            roomNumberText.setText("");
        }
        else
        {
            roomNumberText.setText(String.valueOf(roomNumber));
        }

        // The keypad's ok key stays dimmed to 25% until six digits are entered.
        if(roomNumber<100000)
        {
            findViewById(R.id.key_okBtn).setAlpha(0.25f);
        }
        else if(roomNumber>=100000)
        {
            findViewById(R.id.key_okBtn).setAlpha(1.0f);
        }



    }

    public void backBtnClicked(View view){
        finish();
    }

    void finishAfterDelay ()
    {
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },100);
    }

    boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Counts the device as online whenever any active network info is returned.
        return cm.getActiveNetworkInfo() != null;
    }

    final Handler handler=new Handler();
    /**
     * Slides the banner in over 200 ms and schedules hideNetworkAlert two seconds later on the
     * shared handler.
     */
    void showNetworkAlert()
    {
        noInternetView.animate().translationY(0).setDuration(200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNetworkAlert();
            }
        },2000);
    }

    void hideNetworkAlert()
    {
        // Moves the banner 45 dp up, which is 135 px at density 3.
        noInternetView.animate().translationY(-45*fdensity).setDuration(200);
    }
}
