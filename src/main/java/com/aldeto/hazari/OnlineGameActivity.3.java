package com.aldeto.hazari;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.aldeto.hazari.socketio.MultiplayerClient;
import com.aldeto.hazari.socketio.SocketSystemEventHandler;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.util.Date;

public class OnlineGameActivity extends AppCompatActivity implements SocketSystemEventHandler{

    Point mainViewSize;


    Handler globalHandler1;
    Handler globalHandler2;
    Handler globalHandler3;

    private int []packNameArray = new int[]{0x63,0x6f,0x6d,0x2e,0x6b,0x61,0x6d,0x61,0x6c,0x2e,0x68,0x61,0x7a,0x61,0x72,0x69};

    /**
     * Each value in packNameArray is cast to one char and appended in array order.
     */
    private String getGeneratedPackName()
    {
        String packName = "";
        for(int i : packNameArray)
        {
            packName = packName + Character.toString((char)i);
        }
        return packName;
    }


    @Override
    public void onBackPressed() {

        // Once the game is closed, back is ignored and the activity is not finished from here.
        if(!isGameClosed) {
            Intent i = new Intent(this, ExitOnlineActivity.class);

            if (playingMode != 2) {
                // The loss warning appears only when coins are on the board and the table prize is
                // positive, and never in mode 2.
                if (noOfCoinOnBoard > 0 && tablePrize > 0) {
                    i.putExtra("message", "Are you sure ? You will lose " + String.valueOf(tablePrize) + " coins.");
                } else {
                    i.putExtra("message", "Are you sure you want to exit ?");
                }
            } else {
                i.putExtra("message", "Are you sure you want to exit ?");
            }

            // Request code 5 routes the answer to the exit branch in onActivityResult.
            i.putExtra("requestCode", 5);
            startActivityForResult(i, 5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if(!isGameClosed) {
            switch (requestCode) {
                case 1: {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // super runs before the closed-game check, so result handling in the base class always
        // happens.
        super.onActivityResult(requestCode, resultCode, data);


        if(!isGameClosed) {

            // Any returned result counts as the popup being closed.
            isPopupActive = false;

            int buttonPassed;
            // resultCode 2 is checked before any request code, so a result of 2 skips every
            // request-specific branch below.
            if (resultCode == 2) {
                data.getExtras().getInt("NameKey1");

            } else if (requestCode == 13) {
                // A value of 100 or more selects an emoji, offset by 100, so 103 shows emoji 3.
                // Values 0 to 99 select a chat text. Negative values do nothing.
                buttonPassed = data.getExtras().getInt("buttonPassed");
                if (buttonPassed >= 100) {
                    showEmojiOfUserAndSendData(buttonPassed - 100);
                } else if (buttonPassed >= 0) {
                    showChatTextOfUserAndSendData(buttonPassed);
                }
            } else if (requestCode == 1) {

                buttonPassed = data.getExtras().getInt("buttonPassed");

                if (buttonPassed == 2) {
                    // This clears everything pending on globalHandler1, so a repeated result still
                    // leads to a single startNewGame 600 ms later. It also drops any other work
                    // posted to this handler.
                    globalHandler1.removeCallbacksAndMessages(null);
                    globalHandler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNewGame();
                        }
                    }, 600);
                }
            } else if (requestCode == 3) {

                int selectedButton = data.getExtras().getInt("selectedCall");
            } else if (requestCode == 4) {

                // A trick is scored here only in GAME_STATE 11 and only in modes 0, 1 and 3, never
                // in mode 2.
                if (GAME_STATE == 11) {

                    if (playingMode == 0 || playingMode == 1 || playingMode == 3) {

                        scoreTrickClicked();
                    }

                } else if (isWaitingForPlayAgainClicked) {

                }
            } else if (requestCode == 5) {
                buttonPassed = data.getExtras().getInt("buttonPassed");
                // Only button 2 confirms the exit: state is reset before finish(). Any other
                // button keeps the game running.
                if (buttonPassed == 2) {
                    resetValueBeforeExit();
                    finish();
                }
            } else if (requestCode == 6) {
                buttonPassed = data.getExtras().getInt("buttonPassed");
                if (buttonPassed == 2) {

                    if (isRateButtonClicked) {
                        FlurryAgent.logEvent("Rate Now Clicked From Button");

                    } else {
                        FlurryAgent.logEvent("Rate Now Clicked From Alert Version:1.0");
                    }

                    rateConfirmClicked();
                    // The flag is cleared on both paths, so the next rating prompt is logged as
                    // coming from the alert unless the button sets it again.
                    isRateButtonClicked = false;
                } else {

                    FlurryAgent.logEvent("Rate Later Clicked");
                    isRateButtonClicked = false;
                }
            } else if (requestCode == 8) {

            } else if (requestCode == 7) {
                buttonPassed = data.getExtras().getInt("buttonPassed");

            }


        }
    }




    float fdensity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);

        DisplayMetrics metrics = getResources()
                .getDisplayMetrics();
        // density converts dp to pixels: px = dp * density, so 10 dp at density 2.0 is 20 px.
        fdensity = metrics.density;


        globalHandler1 = new Handler();
        globalHandler2 = new Handler();
        globalHandler3 = new Handler();

        notificationHandler  = new Handler();
        leftChatCloseHandler = new Handler();
        downChatCloseHandler = new Handler();
        rightChatCloseHandler = new Handler();
        topChatCloseHandler = new Handler();

        // The launching intent must carry extras; playingMode, onlineTableId and playerMode
        // default to 0 when absent.
        Bundle b = getIntent().getExtras();

        playingMode = b.getInt("playingMode");
        onlineTableId = b.getInt("onlineTableId");
        playerMode = b.getInt("playerMode");
        // The default room number ends in 3, the same as the default player count, so the
        // private-room split below stays consistent when these extras are missing.
        roomNumber = b.getInt("roomNumber", 100003);
        noOfPlayer = b.getInt("noOfPlayer", 3);
        initializePlayingMode(playingMode);



        // Settings load before setSettingsUI, because the UI reads isSoundOn, isVibrateOn,
        // currentThemeNo and the coin values set here.
        getStatisticsValue();
        getSettingValue();
        setSettingsUI();
        initialiseFromOncreate();
        initializeCountDownTimer();
        initializeCountDown2Timer();
        getValueFromSharePreference();

        card_distribution_waiting_handler = new Handler();
        round_complete_waiting_handler = new Handler();

        // In mode 0 initializeUpperContainer is not called.
        if(playingMode != 0) {
            initializeUpperContainer();
        }




        if (playingMode == 1) {
            // online tables need no extra setup here
        } else if (playingMode == 3) {

            if (playerMode == 2) {
                // a created private room number carries the player count in its last digit
                private_room_number = roomNumber / 10;
                // Worked example: roomNumber 12344 gives private_room_number 1234 and noOfPlayer
                // 4. The default 100003 gives 10000 and 3, which matches the default noOfPlayer of
                // 3.
                noOfPlayer = roomNumber % 10;
            }


            Log.d("GameDebug", "noOfPlayer:" + noOfPlayer);


            TextView tableNoText = (TextView) findViewById(R.id.tableNoText);
            // The label shows the full roomNumber, including its trailing player-count digit, not
            // private_room_number.
            tableNoText.setText(String.valueOf(roomNumber));

        } else if (playingMode == 2) {
            // playerMode 1 creates the LAN table: this device becomes the creator, and the chosen
            // player count becomes the minimum needed to start.
            if (playerMode == 1) {
                MIN_LAN_PLAYER = noOfPlayer;
                Log.d("GameDebug", "MIN_LAN_PLAYER:" + MIN_LAN_PLAYER);
                isTableCreator = true;
                startLanServer();
            } else {
                joinLanServer();
            }
        }
        else {

            upperContainer.setVisibility(View.GONE);

            ProflieImageButton my_img_view = (ProflieImageButton) findViewById(R.id.leftPlayerImage);
            my_img_view.setImageResource(R.drawable.online_bot);

            ProflieImageButton my_img_view1 = (ProflieImageButton) findViewById(R.id.topPlayerImage);
            my_img_view1.setImageResource(R.drawable.online_bot);

            ProflieImageButton my_img_view2 = (ProflieImageButton) findViewById(R.id.rightPlayerImage);
            my_img_view2.setImageResource(R.drawable.online_bot);
        }

        // Only online (1) and private (3) tables use the shared socket from MainApplication.
        if(playingMode == 1 || playingMode == 3) {

            // onConnected runs before the socket listeners are added.
            onConnected();
            subscribeToScoketSystemEvents(((MainApplication)getApplication()).getSocket());
        }

    }



    @Override
    public void subscribeToScoketSystemEvents(Socket socket) {
        // Socket.IO calls these listeners on its own event thread, not the UI thread. Any view
        // work must go through runOnUiThread, as onDisconnected does.
        socket.on(io.socket.client.Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnect();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onDisconnected();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_CONNECT_TIMEOUT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnecTimeout();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("TAGE", String.valueOf(args));
                onConnectError();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECTING, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnecting();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectFailed();
            }
        });

        socket.on(io.socket.client.Socket.EVENT_RECONNECT_FAILED, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectFailed();
            }
        });

    }

    @Override
    public void unsubscrbeToSocketSystemEvents(Socket socket) {
        // off(event) removes every listener for that event on this socket, including listeners
        // registered elsewhere, not just the ones added in subscribeToScoketSystemEvents.
        socket.off(io.socket.client.Socket.EVENT_CONNECT);
        socket.off(io.socket.client.Socket.EVENT_DISCONNECT);
        socket.off(io.socket.client.Socket.EVENT_CONNECT_TIMEOUT);
        socket.off(io.socket.client.Socket.EVENT_CONNECT_ERROR);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT);
        socket.off(io.socket.client.Socket.EVENT_RECONNECTING);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT_ATTEMPT);
        socket.off(io.socket.client.Socket.EVENT_RECONNECT_FAILED);
    }

    @Override
    public void onConnect() {
        Log.d("TAGS", "onConnect");

        // Rejoin only while GAME_STATE_SIO is 1 through 255. At 0, or at 256 and above, a plain
        // connect does not rejoin the room. onReconnect below rejoins without this check.
        if(GAME_STATE_SIO > 0x00 && GAME_STATE_SIO < 0x100) {
            if (multiplayerClient != null && multiplayerClient.room != null) {
                Log.d("TAGS", "onConnect roomId: " + multiplayerClient.room.roomId + " onlineTableId:" + onlineTableId);
                multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
            }
        }

    }

    @Override
    public void onDisconnected() {
        Log.d("TAGS", "onDisconnected");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNotification("Connection Lost, Trying to Reconnect...", false, false);

            }
        });
    }

    @Override
    public void onConnectError() {
        Log.d("TAGS", "connection code");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onConnecTimeout() {
        Log.d("TAGS", "connection timeout");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onConnecting() {
    }


    @Override
    public void onError() {
    }

    @Override
    public void onMessage() {
    }

    @Override
    public void onPing() {
        Log.d("TAGS", "sent ping at " + new Date().toString());
    }

    @Override
    public void onPong() {
        Log.d("TAGS", "received pong at " + new Date().toString());
    }

    @Override
    public void onReconnect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideNotification();
            }
        });
        // This rejoins on the socket event thread whenever a room is known, whatever
        // GAME_STATE_SIO holds.
        if(multiplayerClient != null && multiplayerClient.room != null) {
            Log.d("TAGS", "onReconnect roomId: " + multiplayerClient.room.roomId + " onlineTableId:" + onlineTableId);
            multiplayerClient.reconnectRoom(multiplayerClient.room.roomId, multiplayerClient.room.accessType, onlineTableId);
        }
    }


    @Override
    public void onReconnectAttempt() {
    }

    @Override
    public void onReconnectErropr() {
        Log.d("TAGS", "OnReconnectError");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    public void onReconnectFailed() {
        Log.d("TAGS", "OnReconnectFailed");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onReconnecting() {
    }

    void getValueFromSharePreference()
    {
        if(!isGameClosed) {
            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            isFirstTimePlaying = mPrefs.getBoolean("isFirstTimePlaying", true);


            playerName = mPrefs.getString("playerName", "");
            String randomPlayerName = mPrefs.getString("randomPlayerName", "");
            // An empty saved name falls back to the random name, which may itself be empty.
            if (playerName.equals("")) {
                playerName = mPrefs.getString("randomPlayerName", "");
            }


            Log.d("GameDebug", "playerName:" + playerName);

            SharedPreferences.Editor prefsEditor = mPrefs.edit();

            // On first play the resolved name, random or not, is saved as playerName, so later
            // runs read it directly.
            if (isFirstTimePlaying) {
                prefsEditor.putBoolean("isFirstTimePlaying", false);
                prefsEditor.putString("playerName", playerName);
            }

            // Shortening happens after the save, so the stored name keeps full length and only
            // this in-memory copy for display is shortened, for names of 8 or more characters.
            if (playerName.length() > 7) {
                playerName = getSmallPlayerName(playerName);
            }

            // commit() writes synchronously and runs even when nothing was put.
            prefsEditor.commit();
        }
    }

    void getSettingValue() {

        if (!isGameClosed) {

            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            isUserTapPlayOn = mPrefs.getBoolean("isUserTapPlayOn", false);

            // Practice mode always uses tap-to-play, whatever the saved setting.
            if (playingMode == 0) {
                isUserTapPlayOn = true;
            }



            noOfDynamicTablePrizeNew = mPrefs.getInt("noOfDynamicTablePrizeNew", 1);


            USER_CURRENT_COIN = mPrefs.getInt("USER_CURRENT_COIN", 0);
            USER_MAX_COIN = mPrefs.getInt("USER_MAX_COIN", 0);


            if (playingMode == 0) {
                tablePrize = mPrefs.getInt("onlinePracticeTablePrize", 250);
                // Practice with zero coins is played for a prize of 0.
                if (USER_CURRENT_COIN == 0) tablePrize = 0;

            } else {
                tablePrize = mPrefs.getInt("tablePrize", 500);
            }


            freeVideoCoin = mPrefs.getInt("freeVideoCoin", 200);
            updatedVersionCode = mPrefs.getInt("updatedVersionCode", 8);
            isUserAutoPlayOn = mPrefs.getBoolean("isUserAutoPlayOn", false);

            isSoundOn = mPrefs.getBoolean("isSoundOn", true);
            isVibrateOn = mPrefs.getBoolean("isVibrateOn", true);

            currentThemeNo = mPrefs.getInt("currentThemeNo", 0);
            showOnlineAd = mPrefs.getBoolean("showOnlineAd", false);
            showPrivateTableAd = mPrefs.getBoolean("showPrivateTableAd", false);

            isCoinFunctionOn = mPrefs.getBoolean("isCoinFunctionOn", false);

            if (playingMode == 0) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("onlinePracticePlayingTimeDelay", 150);
                // Practice keeps the second timer 30 above the first; 150 gives 180. The defaults
                // for the other modes keep the same gap of 30.
                COUNT_DOWN_LIFE_CIRCLE_2 = COUNT_DOWN_LIFE_CIRCLE + 30;
            }

            if (playingMode == 1) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("playingTimeDelay", 150);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("playingWaitingTimeDelay", 180);
            } else if (playingMode == 3) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("privatePlayingTimeDelay", 300);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("privatePlayingWaitingTimeDelay", 330);
            } else if (playingMode == 2) {
                COUNT_DOWN_LIFE_CIRCLE = mPrefs.getInt("bluetoothPlayingTimeDelay", 600);
                COUNT_DOWN_LIFE_CIRCLE_2 = mPrefs.getInt("bluetoothPlayingWaitingTimeDelay", 630);
            }


            USER_UNRESPONSIVE_COUNT_LIMIT = mPrefs.getInt("user_unresponsive_count_limit", 2);

            USER_KICK_OUT_LIMIT = mPrefs.getInt("user_kick_out_limit", 5);

            USER_AUTO_PLAY_LIMIT = mPrefs.getInt("user_auto_play_limit", 3);

            onlineAdFrequency = mPrefs.getInt("onlineAdFrequency", 3);


            isAutoCardTakingOn = mPrefs.getBoolean("isAutoCardTakingOn", false);

            if (playingMode == 0) {
                // Practice length is fixed. A mode outside 0 to 3 leaves GAME_LENGTH unchanged.
                GAME_LENGTH = 1000;
            } else if (playingMode == 1) {
                GAME_LENGTH = mPrefs.getInt("onlineGameLength", 1000);
            } else if (playingMode == 3) {
                GAME_LENGTH = mPrefs.getInt("privateTableGameLength", 1000);
            } else if (playingMode == 2) {
                GAME_LENGTH = mPrefs.getInt("blueToothGameLength", 1000);
            }
        }
    }

    RelativeLayout upperContainer;

    void setSettingsUI()
    {

        if(!isGameClosed) {

            if (!isSoundOn) {
                ((ImageButton) findViewById(R.id.soundBtn)).setImageResource(R.drawable.sound_off);
            }

            if (!isVibrateOn) {
                ((ImageButton) findViewById(R.id.vibrateBtn)).setImageResource(R.drawable.vibration_off);
            }

            RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.bottomContainer);
            ImageView imageViewTable = (ImageView) findViewById(R.id.imgViewTable);

            ImageButton themeChangeBtn = (ImageButton) findViewById(R.id.themeChangeBtn);

            if (currentThemeNo == 0) {
                bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_1);
                imageViewTable.setBackgroundResource(R.drawable.table1);
                themeChangeBtn.setImageResource(R.drawable.bg_change_btn_2);
            } else if (currentThemeNo == 1) {
                bottomContainer.setBackgroundResource(R.drawable.online_game_screenbg_2);
                imageViewTable.setBackgroundResource(R.drawable.table2);
                themeChangeBtn.setImageResource(R.drawable.bg_change_btn_1);
            }

            autoDepositBtn = (ImageButton) findViewById(R.id.autoDepositBtn);
            // The button image follows the saved auto-taking setting: off shows auto_off, on shows
            // auto_on.
            if (!isAutoCardTakingOn) {
                autoDepositBtn.setImageResource(R.drawable.auto_off);
            } else {
                autoDepositBtn.setImageResource(R.drawable.auto_on);
            }


            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);

            userChipsText.setText("You: " + getCoinTextOfAmount(USER_CURRENT_COIN));


            // The chip count is only ever made visible here, never hidden, and never in mode 2.
            if (tablePrize >= 0
                    && playingMode != 2) {
                userChipsText.setVisibility(View.VISIBLE);
            }

        }
    }

    private void addUserCoinToServer(int amount) {

        Log.d("TAG","addUserCoinToServer amount:"+amount);

        if (!isGameClosed) {

            // Mode 2 never changes the coin balance.
            if (playingMode == 2) {
                return;
            }

            USER_CURRENT_COIN = USER_CURRENT_COIN + amount;
            updateUserCoinToSharePreference();
            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
            userChipsText.setText("You: "+getCoinTextOfAmount(USER_CURRENT_COIN));

            // In mode 0 each change to the balance is also added to the pending total. Removal
            // passes the negated amount.
            if (playingMode == 0) {
                updatePendingCoinToSharePreference(amount);
            }
        }
    }

    private void removeUserCoinFromServer(int amount) {

        if (!isGameClosed) {
            // Nothing bounds this subtraction, so the balance can go below zero in memory.
            USER_CURRENT_COIN = USER_CURRENT_COIN - amount;

            updateUserCoinToSharePreference();

            final TextView userChipsText = (TextView) findViewById(R.id.userChipsText);
            userChipsText.setText("You: "+getCoinTextOfAmount(USER_CURRENT_COIN));

            if (playingMode == 0) {
                updatePendingCoinToSharePreference(-amount);
            }
        }
    }

    void updatePendingCoinToSharePreference(int amount) {

        if (!isGameClosed) {

            SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

            // The pending total is re-read from preferences on every call, so the stored value is
            // the running sum. For example, a stored 100 and an amount of -30 give 70.
            USER_PENDING_COIN = mPrefs.getInt("USER_PENDING_COIN", 0);

            USER_PENDING_COIN = USER_PENDING_COIN + amount;

            SharedPreferences.Editor prefsEditor = mPrefs.edit();


            prefsEditor.putInt("USER_PENDING_COIN", USER_PENDING_COIN);


            // The pending total is stored twice: as a plain int and as the string from
            // getEncryptedInt under the PendingCoinPreference key.
            String encryptedCurrentCoin = getEncryptedInt(USER_PENDING_COIN);

            Log.d("GameDebug", "decryptedCurrentCoin:" + encryptedCurrentCoin);
            prefsEditor.putString(PendingCoinPreference, encryptedCurrentCoin);
            prefsEditor.commit();
        }
    }


    void updateUserCoinToSharePreference()
    {
        if(!isGameClosed) {

            if (USER_MAX_COIN < USER_CURRENT_COIN) {
                USER_MAX_COIN = USER_CURRENT_COIN;
            }

            // A negative balance stays in memory but is not written, so the stored balance stays
            // at the last non-negative value. USER_MAX_COIN is raised first, so a new maximum
            // found on a negative call is not saved either.
            if (USER_CURRENT_COIN >= 0) {

                SharedPreferences mPrefs = getSharedPreferences("enter", MODE_PRIVATE);

                SharedPreferences.Editor prefsEditor = mPrefs.edit();

                prefsEditor.putInt("USER_CURRENT_COIN", USER_CURRENT_COIN);

                String encryptedCurrentCoin = getEncryptedInt(USER_CURRENT_COIN);

                Log.d("GameDebug", "decryptedCurrentCoin Online Activity:" + encryptedCurrentCoin);
                prefsEditor.putString(CoinPreference, encryptedCurrentCoin);
                prefsEditor.putInt("USER_MAX_COIN", USER_MAX_COIN);
                prefsEditor.commit();
            }
        }
    }
    int noOfCoinOnBoard;
    boolean isPopupActive;

    int noOfDynamicTablePrizeNew;
    int USER_CURRENT_COIN;
    int USER_PENDING_COIN;
    String CoinPreference;
    String PendingCoinPreference;
    int USER_MAX_COIN;
    ImageButton autoDepositBtn;
    boolean isWaitingForPlayAgainClicked;
    int tablePrize;

    int freeVideoCoin;
    int updatedVersionCode;




    int onlineAdFrequency;
    boolean showOnlineAd;
    boolean showPrivateTableAd;
    boolean isCoinFunctionOn;
    boolean isUserTapPlayOn;

    String playerName;

    boolean isFirstTimePlaying;

    boolean isGameClosed;

    Handler card_distribution_waiting_handler;
    Handler downChatCloseHandler;
    Handler leftChatCloseHandler;
    MultiplayerClient multiplayerClient;
    Handler notificationHandler;
    Handler rightChatCloseHandler;
    Handler round_complete_waiting_handler;
    Handler topChatCloseHandler;

    int COUNT_DOWN_LIFE_CIRCLE;
    int USER_UNRESPONSIVE_COUNT_LIMIT;
    int USER_KICK_OUT_LIMIT;
    int USER_AUTO_PLAY_LIMIT;
    int COUNT_DOWN_LIFE_CIRCLE_2;
    int playingMode;
    int onlineTableId;
    int playerMode;
    int roomNumber;
    int noOfPlayer;
    int MIN_LAN_PLAYER;
    boolean isTableCreator;
    boolean isUserAutoPlayOn;
    boolean isSoundOn;
    boolean isVibrateOn;
    boolean isAutoCardTakingOn;
    int currentThemeNo;
    int GAME_LENGTH;
    int GAME_STATE;
    int GAME_STATE_SIO;
    boolean isRateButtonClicked;
    int private_room_number;
}
