/*
 * Shows one of two panels, chosen by the int extra "requestCode": 400 gives a paged help panel and
 * 401 gives an online leaderboard. Either panel slides up from below the screen. The help panel
 * ignores touch scrolling and changes page only when the next and previous handlers move
 * slideContainer sideways. The leaderboard is fetched through LeaderboardClient over the socket
 * held by MainApplication. Each result is moved to the UI thread, where it rebuilds the list
 * adapter, the user's own row, the weekly countdown and, once, the user's picture. The tab
 * handlers change selectedLeaderBoard and selectedBoardType and then reload, but they do nothing
 * while the loading panel is visible.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.aldeto.hazari.socketio.auth.AuthClient;
import com.aldeto.hazari.socketio.leaderboard.GetLeaderboardRequest;
import com.aldeto.hazari.socketio.leaderboard.LeaderboardClient;
import com.aldeto.hazari.utils.Action;
import com.aldeto.hazari.utils.OnComplete;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity_online extends Activity {
    HorizontalScrollView scrollView;

    int LEFT = 0;
    int RIGHT = 0;

    /**
     * Index of the help page on screen, kept between 0 and 3 by previousClicked and nextClicked,
     * which multiply it by the page width to get the slide offset.
     */
    int pageNumber = 0;
    /**
     * Screen density from DisplayMetrics, used to turn the dp sizes 330, 400, 360 and 496 into
     * pixels.
     */
    float fdensity;

    int direction = LEFT;
    int ANIMATION_TIME = 300;
    int SHOWING_ANIMATION_TIME = 300;

    /**
     * Display size in pixels, filled in onCreate; its y value sets the entry offset and the
     * leaderboard scale.
     */
    Point mainViewSize;
    int previousX;
    int previousY;

    /**
     * Overwritten in onCreate from the intent extra. Any value other than HELP or LEADER_BOARD
     * leaves the help container visible but runs neither setup branch.
     */
    int requestCode = 400;
    LinearLayout slideContainer;
    RelativeLayout bgContainer;


    /**
     * These must match the requestCode values the launching code puts in the intent.
     */
    final int HELP = 400;
    final int LEADER_BOARD = 401;

    ImageButton weeklyBtn;
    ImageButton highestBtn;
    ImageButton globalBtn;
    ImageButton localBtn;
    RelativeLayout loadingPanel;
    ImageView prizeAnountImgView;
    ListView listView;

    final String WEEKLY_LB_NAME = "WeeklyEarn";
    final String HIGHEST_LB_NAME = "HighestChips";

    /**
     * Board type (LOCAL or GLOBAL) and board kind (WEEKLY or HIGHEST_CHIPS) both use 0 and 1, so
     * the two selection fields must not be swapped. WEEKLY and HIGHEST_CHIPS must match
     * LeaderBoardAdapter, which receives selectedLeaderBoard.
     */
    final int LOCAL = 0;
    final int GLOBAL = 1;
    final int WEEKLY = 0;
    final int HIGHEST_CHIPS = 1;

    /**
     * The first load is therefore the weekly global board.
     */
    int selectedLeaderBoard = WEEKLY;
    int selectedBoardType = GLOBAL;

    /**
     * Makes sure loadUserImage runs for the first successful load only, not on every tab switch.
     */
    boolean isUserImgLoaded = false;

    final int PROGRESS_WAITING_TIME = 15;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_online);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);

        // The launching intent must carry extras. If "requestCode" is missing, getInt returns 0
        // and neither branch below runs.
        Bundle bundle = getIntent().getExtras();
        bundle.getString("message");
        requestCode = bundle.getInt("requestCode");
        Log.d("TAG", "requestCode:" + requestCode);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        slideContainer = (LinearLayout) findViewById(R.id.slideContainer);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        fdensity = metrics.density;

        // The help container is the default and is replaced only for the leaderboard request.
        bgContainer = (RelativeLayout) findViewById(R.id.helpContainer);
        if (requestCode == HELP) {
            bgContainer = (RelativeLayout) findViewById(R.id.helpContainer);
        } else if (requestCode == LEADER_BOARD) {
            bgContainer = (RelativeLayout) findViewById(R.id.leaderboardContainer);
        }

        bgContainer.setVisibility(View.VISIBLE);
        if (requestCode == HELP) {
            // Starts the panel 330dp plus half the screen height below its place and animates it
            // back to 0 over 300 ms. With density 2 and a height of 1080 px, it starts 660 + 540 =
            // 1200 px down.
            bgContainer.setTranslationY((330 * fdensity) + (mainViewSize.y / 2));
            bgContainer.animate()
                    .translationY(0.0f)
                    .setDuration(SHOWING_ANIMATION_TIME);
            scrollView.setEnabled(false);
            // Returning true consumes every touch, so the pages move only through slideContainer
            // translation in nextClicked and previousClicked.
            scrollView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(android.view.View v,MotionEvent event){
                    return true;
                }
            });
            Button okBtn = (Button) findViewById(R.id.button);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpActivity_online.this.finish();

                }
            });
        } else if (requestCode == LEADER_BOARD) {

            loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
            weeklyBtn = (ImageButton) findViewById(R.id.weeklyBtn);
            highestBtn = (ImageButton) findViewById(R.id.highestBtn);
            globalBtn = (ImageButton) findViewById(R.id.globalBtn);
            localBtn = (ImageButton) findViewById(R.id.localBtn);
            prizeAnountImgView = (ImageView) findViewById(R.id.prizeAnountImgView);
            listView = (ListView) findViewById(R.id.leaderBoardlistView);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                }
            });

            // Starting the load before the entry animation means the loading panel is already
            // showing while the board slides in.
            loadLeaderBoard(selectedLeaderBoard, selectedBoardType);

            // Scales the 360dp-tall board to fit the screen height, capped at 1 so it never grows.
            // A 600 px screen at density 2 gives 600 / 720 ≈ 0.83.
            float scaleIndex = mainViewSize.y/(360 * fdensity);
            if(scaleIndex  > 1){
                scaleIndex = 1;
            }
            bgContainer.setScaleX(scaleIndex);
            bgContainer.setScaleY(scaleIndex);

            bgContainer.setTranslationY((400 * fdensity) + (mainViewSize.y / 2));
            bgContainer.animate()
                    .translationY(0.0f)
                    .setDuration(SHOWING_ANIMATION_TIME);

        }
    }

    /**
     * Fills the user's own row. Name and flag come from AuthClient, and rank and score come from
     * the result. A rank outside 1..999999 shows "None", and a missing userEntry shows a score of
     * "0". The same flag is also set on the local tab.
     */
    void updateUserData(GetLeaderboardRequest.GetLeaderboardResult getLeaderboardResult) {

        TextView userPosition = (TextView) findViewById(R.id.userPosition);
        ImageView userImg = (ImageView) findViewById(R.id.userImg);
        TextView userName = (TextView) findViewById(R.id.userName);
        ImageView userFlagImg = (ImageView) findViewById(R.id.userFlagImg);
        ImageView localFlagImg = (ImageView) findViewById(R.id.localFlagImg);
        TextView userCoin = (TextView) findViewById(R.id.userCoin);

        userName.setText(AuthClient.getClient().getDisplayName());

        if (AuthClient.getClient().getCountryISO() != null) {
            userFlagImg.setBackgroundResource(getResourceId(AuthClient.getClient().getCountryISO(), "drawable", "com.aldeto.hazari"));
            localFlagImg.setBackgroundResource(getResourceId(AuthClient.getClient().getCountryISO(), "drawable", "com.aldeto.hazari"));
        }

        if (getLeaderboardResult.userRank > 0 && getLeaderboardResult.userRank <= 999999) {
            userPosition.setText(String.valueOf(getLeaderboardResult.userRank));
        } else {
            userPosition.setText("None");
        }

        if (getLeaderboardResult.userEntry != null) {
            userCoin.setText(getCoinTextOfAmount((int) (getLeaderboardResult.userEntry.score)));
        } else {
            userCoin.setText("0");
        }
    }

    /**
     * Turns endTime minus currentTime (milliseconds, clamped at 0) into zero-padded DD:HH:MM:SS.
     * For example, 90061000 ms is 90061 s, which gives 1 day, then 1 h from 3661, then 1 min 1 s,
     * so "Time left : 01:01:01:01". A day count over 99 shows three digits. In this file it is
     * refreshed only when a weekly load succeeds.
     */
    void updateTime(GetLeaderboardRequest.GetLeaderboardResult getLeaderboardResult) {

        TextView timeText = (TextView) findViewById(R.id.timeText);

        double totalTime = getLeaderboardResult.endTime - getLeaderboardResult.currentTime;
        if (totalTime < 0) {
            totalTime = 0;
        }
        totalTime = totalTime / 1000;

        int dayTime = (int) (totalTime / (24 * 60 * 60));
        totalTime = totalTime % (24 * 60 * 60);

        int hourTime = (int) (totalTime / (60 * 60));
        totalTime = totalTime % (60 * 60);


        int minTime = (int) (totalTime / (60));
        int secTime = (int) (totalTime % (60));

        String text = "";
        text += "Time left : ";
        if (dayTime < 10) {
            text += "0";
        }
        text += String.valueOf(dayTime);
        text += ":";
        if (hourTime < 10) {
            text += "0";
        }
        text += String.valueOf(hourTime);
        text += ":";
        if (minTime < 10) {
            text += "0";
        }
        text += String.valueOf(minTime);
        text += ":";
        if (secTime < 10) {
            text += "0";
        }
        text += String.valueOf(secTime);

        timeText.setText(text);

    }

    /**
     * Fills the three prize labels from the first three rewards, in whole units, only when at
     * least three rewards exist. It then sets the user picture. Auth method 1 uses a fixed
     * drawable; any other method asks the Facebook Graph API for the small /{userId}/picture.
     */
    void loadUserImage(GetLeaderboardRequest.GetLeaderboardResult getLeaderboardResult) {
        if (getLeaderboardResult.rewards != null && getLeaderboardResult.rewards.length >= 3) {
            TextView firstPrizeText = (TextView) findViewById(R.id.firstPrize);
            firstPrizeText.setText(getIntCoinTextOfAmount((int) (getLeaderboardResult.rewards[0])));
            TextView secondPrizeText = (TextView) findViewById(R.id.secondPrize);
            secondPrizeText.setText(getIntCoinTextOfAmount((int) (getLeaderboardResult.rewards[1])));
            TextView thirdPrizeText = (TextView) findViewById(R.id.thirdPrize);
            thirdPrizeText.setText(getIntCoinTextOfAmount((int) (getLeaderboardResult.rewards[2])));
        }

        final ProfileImageView imageView = (ProfileImageView) findViewById(R.id.userImg);

        String userId = AuthClient.getClient().getUserId();
        if (AuthClient.getClient().getAuthMethod() == 1)
            imageView.setBackgroundResource(R.drawable.user_rect);
        else {

            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + userId + "/picture",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response != null) {
                                JSONObject jsonObject = response.getJSONObject();
                                if (jsonObject != null) {
                                    Log.d("TAG", jsonObject.toString());
                                    try {
                                        String url = jsonObject.getJSONObject("data").getString("url");
                                        Log.d("TAGL", url);
                                        if (imageView != null) {
                                            imageView.loadImageFromUrl(url);
                                        }
                                    } catch (JSONException e) {
                                        Log.d("TAG", "Json Error");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
            );
            Bundle params = new Bundle();
            // With redirect false, the Graph API returns JSON holding data.url instead of the
            // image itself, so the URL is read and passed to the ProfileImageView.
            params.putBoolean("redirect", false);
            params.putString("type", "small");
            request.setParameters(params);
            request.executeAsync();
        }
    }


    /**
     * e is floor(log base 1000 of n) and picks the suffix, one step per factor of 1000: 1500 gives
     * e=1 and "1.50K", and 2500000 gives e=2 and "2.50M". An int tops out near 2.1 billion, so e
     * is at most 3 ("B"). Values below 1000, negatives included, are printed as plain integers.
     * String.format uses the default locale, so the decimal separator can differ.
     */
    String getCoinTextOfAmount(int n) {
        String str;
        if (n < 1000) {
            str = "" + n;
        } else {
            int e = (int) (Math.log(n) / Math.log(1000));
            str = String.format("%.2f%c", n / Math.pow(1000, e), "KMBTPE".charAt(e - 1));
        }
        return str;
    }

    /**
     * Same scaling as getCoinTextOfAmount but with no decimals, rounding half up: 1500 gives "2K".
     */
    String getIntCoinTextOfAmount(int n) {
        String str;
        if (n < 1000) {
            str = "" + n;
        } else {
            int e = (int) (Math.log(n) / Math.log(1000));
            str = String.format("%.0f%c", n / Math.pow(1000, e), "KMBTPE".charAt(e - 1));
        }
        return str;
    }

    /**
     * Maps a country ISO code to a drawable of the same lowercase name. "do" is renamed "doo"
     * because a resource cannot be named after a Java keyword. getIdentifier returns 0 when no
     * match exists, and -1 is returned only if it throws. A null code fails before the try, so
     * callers check for null first.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName) {
        Log.d("TAGL", "getResourceId Country Name:" + pVariableName);
        pVariableName = pVariableName.toLowerCase();
        if (pVariableName.equals("do")) {
            pVariableName = "doo";
        }
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Shows the loading panel, which also blocks the tab handlers until a callback hides it. It
     * then requests the board named for the chosen kind. Both callbacks move to the UI thread
     * before touching views. A failure only hides the panel and leaves the previous list in place.
     */
    void loadLeaderBoard(int selectedLeaderBoard, int selectedBoardType) {
        String selectedLbName = WEEKLY_LB_NAME;
        if (selectedLeaderBoard == HIGHEST_CHIPS) {
            selectedLbName = HIGHEST_LB_NAME;
        }


        showLoadingProgress();
        Log.d("TAGL","getLeaderBoardData:"+selectedLeaderBoard);
        Socket socket = ((MainApplication) this.getApplication()).getSocket();
        LeaderboardClient.GetLeaderboard(socket, AuthClient.getClient().getUserId(), selectedLbName, selectedBoardType, new OnComplete<GetLeaderboardRequest.GetLeaderboardResult>() {
                    @Override
                    public void invoke(final GetLeaderboardRequest.GetLeaderboardResult getLeaderboardResult) {
                        HelpActivity_online.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingProgress();
                                updateLeaderBoardAdapter(getLeaderboardResult);
                                updateUserData(getLeaderboardResult);
                                // This is the parameter captured when the request was made, which
                                // shadows the field, so the countdown follows the board that was
                                // asked for.
                                if (selectedLeaderBoard == WEEKLY) {
                                    updateTime(getLeaderboardResult);
                                }
                                if (isUserImgLoaded == false) {
                                    isUserImgLoaded = true;
                                    loadUserImage(getLeaderboardResult);
                                }
                            }
                        });
                    }
                },
                new Action() {
                    @Override
                    public void invoke() {
                        HelpActivity_online.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingProgress();
                            }
                        });
                    }
                });
    }

    /**
     * A new adapter is built for every result, colored by the current selectedLeaderBoard field.
     * topEntries must be non-null here, since its length is read for the log.
     */
    void updateLeaderBoardAdapter(GetLeaderboardRequest.GetLeaderboardResult getLeaderboardResult) {
        Log.d("TAGL", "getLeaderboardResult.topEntries Size:" + getLeaderboardResult.topEntries.length);
        LeaderBoardAdapter adapter = new LeaderBoardAdapter(this, getLeaderboardResult.topEntries,  fdensity,selectedLeaderBoard);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The previous button hides itself at page 0 and shows the next button again. Nothing else
     * stops pageNumber going below 0, so that hiding is what keeps the range. At density 2, page 2
     * slides to -496 × 2 × 2 = -1984 px.
     */
    public void previousClicked(View v) {
        pageNumber--;
        if (pageNumber == 0) {
            v.setVisibility(View.INVISIBLE);
        }
        if (pageNumber < 3) {
            v = findViewById(R.id.nextBtn);
            v.setVisibility(View.VISIBLE);
        }
        slideContainer.animate()
                .translationX(-496 * fdensity * pageNumber)
                .setDuration(ANIMATION_TIME);
    }

    /**
     * Page 3 is the last page: the next button hides itself there, and the previous button becomes
     * visible from page 1 on.
     */
    public void nextClicked(View v) {
        pageNumber++;
        if (pageNumber == 3) {
            v.setVisibility(View.INVISIBLE);
        }
        if (pageNumber > 0) {
            v = findViewById(R.id.previousBtn);
            v.setVisibility(View.VISIBLE);
        }

        slideContainer.animate()
                .translationX(-496 * fdensity * pageNumber)
                .setDuration(ANIMATION_TIME);
    }

    void scrollWithAnimation() {

    }


    /**
     * Ignored when weekly is already selected or a load is running. Otherwise it sets weekly to
     * full opacity, dims the other tab, and switches the global and local buttons to the blue set
     * while keeping the current type. The prize image is shown only for weekly global.
     */
    public void weeklyBtnClicked(View v) {
        if (selectedLeaderBoard == WEEKLY) {
            return;
        } else if (loadingPanel.getVisibility() == View.VISIBLE)
            return;

        selectedLeaderBoard = WEEKLY;
        weeklyBtn.setAlpha(1f);
        highestBtn.setAlpha(0.6f);

        if (selectedBoardType == GLOBAL) {
            globalBtn.setBackgroundResource(R.drawable.blue_global_select);
            localBtn.setBackgroundResource(R.drawable.blue_local_deselected);
        } else if (selectedBoardType == LOCAL) {
            globalBtn.setBackgroundResource(R.drawable.blue_global_deselect);
            localBtn.setBackgroundResource(R.drawable.blue_local_select);
        }

        if (selectedBoardType == GLOBAL) {
            prizeAnountImgView.setVisibility(View.VISIBLE);
        }
        loadLeaderBoard(selectedLeaderBoard, selectedBoardType);
    }

    /**
     * Same steps as weeklyBtnClicked, but with the red button set, and the prize image is hidden
     * for highest-chips boards of either type.
     */
    public void highestBtnClicked(View v) {
        if (selectedLeaderBoard == HIGHEST_CHIPS) {
            return;
        } else if (loadingPanel.getVisibility() == View.VISIBLE)
            return;
        selectedLeaderBoard = HIGHEST_CHIPS;

        weeklyBtn.setAlpha(0.6f);
        highestBtn.setAlpha(1f);
        if (selectedBoardType == GLOBAL) {
            globalBtn.setBackgroundResource(R.drawable.red_global_select);
            localBtn.setBackgroundResource(R.drawable.red_local_deselect);
        } else if (selectedBoardType == LOCAL) {
            globalBtn.setBackgroundResource(R.drawable.red_global_deselect);
            localBtn.setBackgroundResource(R.drawable.red_local_select);
        }

        prizeAnountImgView.setVisibility(View.GONE);
        loadLeaderBoard(selectedLeaderBoard, selectedBoardType);
    }

    /**
     * Keeps the blue or red set that matches the current board kind. The prize image comes back
     * only when the weekly board is selected.
     */
    public void globalBtnClicked(View v) {
        if (selectedBoardType == GLOBAL) {
            return;
        } else if (loadingPanel.getVisibility() == View.VISIBLE)
            return;
        selectedBoardType = GLOBAL;
        if (selectedLeaderBoard == WEEKLY) {
            globalBtn.setBackgroundResource(R.drawable.blue_global_select);
            localBtn.setBackgroundResource(R.drawable.blue_local_deselected);
        } else if (selectedLeaderBoard == HIGHEST_CHIPS) {
            globalBtn.setBackgroundResource(R.drawable.red_global_select);
            localBtn.setBackgroundResource(R.drawable.red_local_deselect);
        }

        if (selectedLeaderBoard == WEEKLY) {
            prizeAnountImgView.setVisibility(View.VISIBLE);
        }
        loadLeaderBoard(selectedLeaderBoard, selectedBoardType);
    }

    /**
     * The prize image is hidden for every local board, whichever kind is selected.
     */
    public void localBtnClicked(View v) {
        if (selectedBoardType == LOCAL) {
            return;
        } else if (loadingPanel.getVisibility() == View.VISIBLE)
            return;
        selectedBoardType = LOCAL;
        if (selectedLeaderBoard == WEEKLY) {
            globalBtn.setBackgroundResource(R.drawable.blue_global_deselect);
            localBtn.setBackgroundResource(R.drawable.blue_local_select);
        } else if (selectedLeaderBoard == HIGHEST_CHIPS) {
            globalBtn.setBackgroundResource(R.drawable.red_global_deselect);
            localBtn.setBackgroundResource(R.drawable.red_local_select);
        }

        prizeAnountImgView.setVisibility(View.GONE);

        loadLeaderBoard(selectedLeaderBoard, selectedBoardType);
    }

    public void leaderCrossBtnClicked(View v) {
        finish();
    }

    /**
     * Panel visibility doubles as the "load in progress" flag that the tab handlers check.
     */
    void showLoadingProgress() {
        loadingPanel.setVisibility(View.VISIBLE);
    }

    void hideLoadingProgress() {
        loadingPanel.setVisibility(View.GONE);
    }

}
