/*
 * Screen where the player enters a name and chooses to create or join a table, in either Bluetooth
 * or private-table mode as set by the launching intent's "playingMode" extra. onCreate restores
 * the saved name from the "enter" preferences and, in Bluetooth mode, opens CommonAlertActivity
 * when coarse location is not granted. onActivityResult then sends the user to the app settings or
 * asks for the permission. Each key release writes the edited name back to preferences, and the
 * Bluetooth create and join paths save it again before starting the next activity and closing this
 * one 100 ms later. The permission steps run only when the running package name matches the one
 * assembled from packNameArray.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class CreateJoinActivity extends Activity {
    final int TABLE_CREATE_BANNER = 3;
    final int BLUETOOTH_PERMISSION = 1;
    /**
     * Character codes of the package name that gates the permission flow; getGeneratedPackName
     * joins them into a string.
     */
    private int[] packNameArray = {'c', 'o', 'm', '.', 'k', 'a', 'm', 'a', 'l', '.','h', 'a', 'z', 'a', 'r', 'i'};
    /**
     * Request code shared by the location alert and the system permission request, so
     * onActivityResult can recognise the alert when it returns.
     */
    final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    String playerName = "";
    /**
     * Stored generated name; when the saved playerName equals it, the edit box is left empty
     * rather than showing it.
     */
    String randomPlayerName = "";
    final String TAG = "GameDebug";

    TextView nameText;
    ImageView titleImageBluetooth, titleImagePrivateTable;

    final int BLUETOOTH = 2;
    final int PRIVATE_TABLE = 3;
    EditText nameTextEdit;

    final int TABLE_CREATOR = 1, TABLE_JOINER = 2;
    int playingMode = BLUETOOTH, playerMode = TABLE_CREATOR;

    // Builds the expected package name from its character codes
    private String getGeneratedPackName(){
        // Each int is cast to char and appended in array order.
        String packName = "";
        for(int keyByte: packNameArray) {
            packName = packName + Character.toString((char) keyByte);
        }

        return packName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the running package name differs from the assembled one, results from
        // CommonAlertActivity get no permission handling at all.
        if(!getPackageName().equals(getGeneratedPackName())){
            return;
        }

        // Result of the alert shown from onCreate: when Android reports that a rationale should be
        // shown, the user goes to this app's details page in Settings; otherwise the permission is
        // requested directly.
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } else {
                requestDangerousPermission();
            }
        }

        // Request code 0 comes from the alert shown by the create and join buttons, and it always
        // leads to the app's details page in Settings.
        if (requestCode == 0) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_join);

        nameText = (TextView)findViewById(R.id.nameText);
        titleImageBluetooth = (ImageView)findViewById(R.id.titleImageBluetooth);
        titleImagePrivateTable = (ImageView)findViewById(R.id.titleImagePrivateTable);
        nameTextEdit = (EditText)findViewById(R.id.nameTextEdit);

        // getInt returns 0 when the key is missing, which matches neither mode, so the views keep
        // their layout state.
        playingMode = getIntent().getExtras().getInt("playingMode");
        // Only Bluetooth mode changes visibility here; private-table mode keeps the layout's
        // defaults.
        if (playingMode == BLUETOOTH){
            nameText.setVisibility(View.VISIBLE);
            nameTextEdit.setVisibility(View.VISIBLE);
            titleImageBluetooth.setVisibility(View.VISIBLE);
            titleImagePrivateTable.setVisibility(View.INVISIBLE);
        }

        if(playingMode == BLUETOOTH){
            if(getPackageName().equals(getGeneratedPackName())){
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    String message = "For playing bluetooth, You must allow Device Location Permission.";
                    // The alert's return reaches onActivityResult with this same request code,
                    // which continues the permission flow there.
                    showCommonAlert("Permission Required", message, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                }
            }
        }

        Display         display = getWindowManager().getDefaultDisplay();
        Point mainViewSize = new Point();
        display.getSize(mainViewSize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float densityValue = metrics.density;

        // Must run before the name check below, which compares the two loaded values.
        getValueFromSharePreference();


        // A name the player typed is shown, but the stored random name is not. For example,
        // playerName "X" with randomPlayerName "Y" shows "X", while both set to "Y" leave the box
        // empty.
        if (!playerName.equals(randomPlayerName))
            nameTextEdit.setText(playerName);

        // Places the cursor after the last character of any restored name.
        nameTextEdit.setSelection(nameTextEdit.getText().length());

        nameTextEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange (View v, boolean hasFocus){
                if (hasFocus){
                    Log.d(TAG, "got focus:");
                }else {
                    Log.d(TAG, "lost focus");
                }
            }
        });
    }

    /**
     * Passes title, message and code as extras and reuses the code as the request code, so the
     * alert's result reaches onActivityResult.
     */
    void showCommonAlert(String title, String message, int resultCode){
        Intent i = new Intent(this, CommonAlertActivity.class);
        i.putExtra("message", message);
        i.putExtra("title", title);
        i.putExtra("resultCode",resultCode);
        startActivityForResult(i, resultCode);
    }


    /**
     * Returns true only when the permission is already held. When it is missing and no rationale
     * is due, the system dialog is requested. When a rationale is due, nothing is requested. Both
     * of those cases return false.
     */
    boolean requestDangerousPermission() {
        boolean havePermission = false;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            }
        } else {
            havePermission = true;
        }

        return havePermission;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Saves the edit box text on every key release, whatever the key, so the stored name
        // follows the typing.
        updatePlayerName();
        Log.d(TAG, "onKeyUp");

        switch (keyCode) {
            case KeyEvent.KEYCODE_D:
                Log.d(TAG, "KEYCODE_D");
                return super.onKeyUp(keyCode, event);
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    void getValueFromSharePreference(){
        // Opens the private preferences file "enter" (mode 0). savePlayerNameToSharePreference
        // writes to the same file and key.
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        // Missing keys default to empty strings.
        playerName = mPrefs.getString("playerName", "");
        randomPlayerName = mPrefs.getString("randomPlayerName", "");
        Log.d(TAG, "playerName:" + playerName);
    }

    void updatePlayerName(){
        playerName = nameTextEdit.getText().toString();
        savePlayerNameToSharePreference();
    }

    void savePlayerNameToSharePreference(){
        SharedPreferences mPrefs = getSharedPreferences("enter", 0);
        Log.d(TAG, "playerName:" + playerName);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString("playerName", playerName);
        // commit() writes synchronously, so the name is stored before the next activity starts.
        prefsEditor.commit();
    }

    public void backBtnClicked(View v){
        finish();
    }

    public void createBtnClicked(View v){
        // Private-table mode needs no permission check and goes straight to TableSelectActivity as
        // creator, without saving the name.
        if (playingMode == PRIVATE_TABLE){
            Intent i = new Intent(this, TableSelectActivity.class);
            i.putExtra("playingMode",playingMode);
            i.putExtra("playerMode", TABLE_CREATOR);
            startActivity(i);
            finishAfterDelay();
        }else if(playingMode == BLUETOOTH){
            // Stops here only when location is missing and the package name matches; in every
            // other case it proceeds as though the permission were granted.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && getPackageName().equals(getGeneratedPackName())) {
                String message = "Go to Device Setting -> Installed apps -> Hazari -> App permissions and please allow Location Permission.";
                // Code 0 makes onActivityResult open the app settings page when the alert returns,
                // and requestDangerousPermission runs at once as well.
                showCommonAlert("Permission Required", message, 0);
                requestDangerousPermission();
            } else{
                updatePlayerName();
                Intent i = new Intent(this, TableSelectActivity.class);
                i.putExtra("playingMode", playingMode);
                i.putExtra("playerMode", TABLE_CREATOR);
                startActivity(i);
                finishAfterDelay();
            }
        }
    }

    /**
     * Mirrors createBtnClicked with the joiner role, except that in Bluetooth mode the joiner goes
     * straight to OnlineGameActivity instead of table selection.
     */
    public void joinBtnClicked(View v){
        if (playingMode == PRIVATE_TABLE){
            Intent i = new Intent(this, TableSelectActivity.class);
            i.putExtra("playingMode",playingMode);
            i.putExtra("playerMode", TABLE_JOINER);
            startActivity(i);
            finishAfterDelay();

        }else if (playingMode == BLUETOOTH){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && getPackageName().equals(getGeneratedPackName())) {
                String message = "Go to Device Setting -> Installed apps -> Hazari -> App permissions and please allow Location Permission.";
                showCommonAlert("Permission Required", message, 0);
                requestDangerousPermission();
            } else{
                updatePlayerName();
                Intent i = new Intent(this, OnlineGameActivity.class);
                i.putExtra("playingMode",playingMode);
                i.putExtra("playerMode",TABLE_JOINER);
                startActivity(i);
                finishAfterDelay();
            }
        }
    }

    /**
     * Posts finish() 100 ms later on the looper of the thread that calls this (the main thread
     * from the click handlers), so the next activity starts before this one closes.
     */
    void finishAfterDelay(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);              // Milliseconds
    }
}
