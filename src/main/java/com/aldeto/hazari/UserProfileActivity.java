/*
 * Shows a player's profile card with name, hands played and won, country, and current and highest
 * coin totals. When opened from the home screen, onCreate first fills the views from values stored
 * in the "enter" preferences, then slides the card up from below the screen. If the auth client is
 * signed in, it also asks the server over the app's socket for the participant named in the intent
 * and overwrites the views on the UI thread when the answer arrives. Leaving by back or by the
 * tick button stores the typed name, then finishes 200 ms later with result code 1.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldeto.hazari.socketio.MultiplayerProfile;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.requests.GetParticipantProfileRequest;
import com.aldeto.hazari.socketio.requests.Response;

import io.socket.client.Ack;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends Activity {
    private static String TAG = "gamedebug";
    /**
     * Milliseconds, as passed to the view animator's setDuration.
     */
    int USER_PROFILE_SHOWING_ANIMATION_TIME = 300;
    RelativeLayout userProfileContainer;
    ImageView backgroundImageView;
    EditText editText;
    String playerName = "", randomPlayerName = "";
    int noOfAllGamePlayed = 0;
    int noOfAllWin = 0;
    String countryName = "";
    TextView textGamesPlayed, textGamesWon, textCountryName, textCurrentCoin, textMaxCoin;
    /**
     * Filled by getValueFromSharePreference from preference keys of the same names, defaulting to
     * 0.
     */
    int USER_CURRENT_COIN = 0;
    int USER_MAX_COIN = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        ImageView profileImgView = findViewById(R.id.profileImgView);
        // Optional; with no bitmap extra, the image view keeps whatever the layout gives it.
        Bitmap userProfileImage = getIntent().getParcelableExtra("userProfileImage");
        // Defaults to true, so an intent without this extra shows the stored local stats.
        boolean isFromHomeScreen = getIntent().getBooleanExtra("isFromHomeScreen", true);
        if(userProfileImage != null) {
            profileImgView.setImageBitmap(userProfileImage);
        }

        userProfileContainer = (RelativeLayout) findViewById(R.id.userProfileContainer);
        Display display = getWindowManager().getDefaultDisplay();
        Point mainViewSize = new Point();
        display.getSize(mainViewSize);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density turns 250 dp into pixels for the start offset set next. Adding half the screen
        // height puts the card below the visible area: at density 3 on a 1920-pixel-tall screen it
        // starts 750 + 960 = 1710 pixels down.
        final float fdensity = metrics.density;

        // Start off-screen below, then slide into place
        userProfileContainer .setTranslationY(fdensity*250 + mainViewSize.y/2);

        // Must run before the views below are filled, because it sets playerName and the counters
        // they show.
        getValueFromSharePreference();
        editText = (EditText) findViewById(R.id.editText);
        // Only the home-screen path shows local stats; otherwise the views keep their layout text
        // until a server reply, if any, fills them.
        if(isFromHomeScreen) {
            final TextView textView = (TextView) findViewById(R.id.nameText);
            // The name label is made visible only when a name is stored.
            if(!playerName.equals("")) {
                textView.setText(playerName);
                textView.setVisibility(View.VISIBLE);
            }

            // Places the cursor after any text the field already holds.
            editText.setSelection(editText.getText().length());

            textGamesPlayed  = (TextView) findViewById(R.id.textGamesPlayed);
            // Counts go through the same shortening as coins, so 2500 hands show as 2.50K.
            textGamesPlayed.setText(getCoinTextOfAmount(noOfAllGamePlayed));

            textGamesWon  = (TextView) findViewById(R.id.textGamesWon);
            textGamesWon.setText(getCoinTextOfAmount(noOfAllWin));

            if(!countryName.equals("")) {
                textCountryName = (TextView) findViewById(R.id.countryName);
                textCountryName.setText(countryName);
            }

            textCurrentCoin = (TextView) findViewById(R.id.textCurrentCoin);
            textCurrentCoin.setText(getCoinTextOfAmount(USER_CURRENT_COIN));

            textMaxCoin = (TextView) findViewById(R.id.textMaxCoin);
            textMaxCoin.setText(getCoinTextOfAmount(USER_MAX_COIN));
        }


        backgroundImageView = (ImageView) findViewById(R.id.backgroundImageView);
        // Animates the card from its off-screen offset back to its laid-out position over 300 ms.
        userProfileContainer.animate()
                .translationY(0* fdensity).setDuration(USER_PROFILE_SHOWING_ANIMATION_TIME);

        // Runs after the local values are shown, so server data replaces them when it arrives.
        if (AuthClient.getClient().isAuthenticated()) {
            // Read from the intent as is; a missing extra gives null, which is passed to the
            // request unchanged.
            final String participantId = getIntent().getStringExtra("participantId");
            Log.d("PTAG", "participantId:" + participantId);

            try {
                GetParticipantProfileRequest request = new GetParticipantProfileRequest(participantId);
                request.send(((MainApplication) getApplication()).getSocket(), new Ack() {
                    @Override
                    public void call(Object... args) {
                        // The first ack argument is taken as the response JSON. Gson re-parses its
                        // text into the typed Response through a TypeToken, which keeps the
                        // generic type that a plain class literal would lose.
                        JSONObject obj = (JSONObject) args[0];

                        java.lang.reflect.Type type = new TypeToken<Response<GetParticipantProfileRequest.GetParticipantProfileResult>>(){}.getType();
                        Response<GetParticipantProfileRequest.GetParticipantProfileResult> r = new Gson().fromJson(obj.toString(), type);

                        Log.d("PTAG", ":" + obj.toString());
                        // On an error reply nothing changes, and the local values stay on screen.
                        if(!r.hasError) {
                            final MultiplayerProfile userProfile = r.result.participantProfile;
                            //Set Profile text in UI
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // View changes are posted to the UI thread because Android
                                    // views may only be changed there, and this ack is delivered
                                    // by the socket client.
                                    if (userProfile != null) {
                                        TextView textView = (TextView) findViewById(R.id.nameText);
                                        textView.setText(userProfile.displayName);
                                        textView.setVisibility(View.VISIBLE);

                                        textGamesPlayed = (TextView) findViewById(R.id.textGamesPlayed);
                                        textGamesPlayed.setText(getCoinTextOfAmount(userProfile.handPlayed));

                                        textGamesWon = (TextView) findViewById(R.id.textGamesWon);
                                        textGamesWon.setText(getCoinTextOfAmount(userProfile.handWon));

                                        textCountryName = (TextView) findViewById(R.id.countryName);
                                        if (userProfile.countryISO != null) {
                                            // Maps the ISO code to a country name through
                                            // HomeActivity's table and falls back to the raw code
                                            // when the table has no entry; a null code leaves the
                                            // label unchanged.
                                            CharSequence s = HomeActivity.hashMapCountry.get(userProfile.countryISO);
                                            if(s == null) {
                                                s = userProfile.countryISO;
                                            }
                                            textCountryName.setText(s);
                                        }

                                        textCurrentCoin = (TextView) findViewById(R.id.textCurrentCoin);
                                        textCurrentCoin.setText(getCoinTextOfAmount(userProfile.chips));

                                        // Shows the larger of current and highest chips, so the
                                        // maximum never reads below the current total: chips 5000
                                        // with highestChips 3000 shows 5.00K.
                                        if(userProfile.chips > userProfile.highestChips) {
                                            textMaxCoin = (TextView) findViewById(R.id.textMaxCoin);
                                            textMaxCoin.setText(getCoinTextOfAmount(userProfile.chips));
                                        } else {
                                            textMaxCoin = (TextView) findViewById(R.id.textMaxCoin);
                                            textMaxCoin.setText(getCoinTextOfAmount(userProfile.highestChips));
                                        }
                                    }
                                }
                            });
                        }

                    }
                });

            } catch (JSONException e) {
                // A failure to build or send the request is only printed, and the screen keeps the
                // local values.
                e.printStackTrace();
            }
        }
    }



    /**
     * Each key falls back to an empty string or 0 when absent, so with nothing stored the counters
     * show 0.
     */
    void getValueFromSharePreference(){
        SharedPreferences mPrefs = this.getSharedPreferences("enter", MODE_PRIVATE);
        playerName = mPrefs.getString("playerName", "");
        randomPlayerName = mPrefs.getString("randomPlayerName", "");
        noOfAllGamePlayed = mPrefs.getInt("noOfAllGamePlayed", 0);
        noOfAllWin = mPrefs.getInt("noOfAllWin", 0);

        USER_CURRENT_COIN = mPrefs.getInt("USER_CURRENT_COIN", 0);
        USER_MAX_COIN = mPrefs.getInt("USER_MAX_COIN", 0);
    }

    /**
     * Re-reads the stored name into playerName, then stores the edit field's text, or keeps the
     * stored name when the field is empty. commit writes synchronously, before the delayed finish.
     */
    void saveValueFromSharePreference(){
        SharedPreferences mPrefs = this.getSharedPreferences("enter", MODE_PRIVATE);
        playerName = mPrefs.getString("playerName", "");
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("playerName", editText.getText().length() > 0 ? editText.getText().toString() : playerName);
        prefsEditor.commit();
    }

    @Override
    public void onBackPressed() {
        // The name is committed synchronously first, so it is stored before the delayed finish
        // runs.
        saveValueFromSharePreference();
        // Finishes 200 ms later with result code 1 and an empty intent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Intent i = new Intent();
                setResult(1,i);
                finish();
            }
        }, 200);
    }

    public void tickBtnClicked(View view) {
        // Same exit path as back: store the name, then finish with result 1 after 200 ms.
        saveValueFromSharePreference();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                Intent i = new Intent();
                setResult(1,i);
                finish();
            }
        }, 200);
    }

    /**
     * Values under 1000, negatives included, print as plain numbers. Otherwise exp is the whole
     * part of log base 1000 and picks the suffix starting at K: 2,500,000 gives a ratio of about
     * 2.13, so exp is 2 and it prints 2.50M. Rounding can carry over, so 999,999 gives exp 1 and
     * 1000.00K. The largest long reaches exp 6, the last suffix E. String.format uses the default
     * locale, so the decimal mark can be a comma.
     */
    String getCoinTextOfAmount(long coinValue) {
        String coinText = "";
        if(coinValue < 1000) {
            coinText = ""+coinValue;
        } else {
            int exp = (int) (Math.log(coinValue) / Math.log(1000));
            coinText = String.format("%.2f%c",
                    coinValue / Math.pow(1000, exp),
                    "KMBTPE".charAt(exp-1));
        }

        return coinText;
    }
}
