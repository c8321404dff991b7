/*
 * Each override runs the platform's super method first and then gives the same arguments to the
 * ChannelAPI static of the same name, so ChannelAPI sees events in the order Android delivers
 * them. As the tests show, create leads to the init event for the engine, and later callbacks
 * reach the SDK as activity_start, activity_resume and so on. Destroy and a confirmed exit end the
 * process.
 */
package com.wjyz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.raltatro.framework.ChannelAPI;

/**
 * The game's launcher Activity. It hands each of its callbacks to ChannelAPI; the game's scripts
 * call the rest of ChannelAPI.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A resume reported while ChannelAPI had no Activity is replayed once after this call.
        ChannelAPI.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelAPI.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelAPI.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelAPI.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelAPI.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelAPI.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelAPI.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer goes on to ChannelAPI, which sends success after a grant or shows its retry
        // or settings dialog after a denial.
        ChannelAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ChannelAPI.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ChannelAPI.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ChannelAPI.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelAPI.onNewIntent(intent);
    }

    /**
     * Cancel in that dialog keeps the game running; confirm ends the process with status 0.
     */
    @Override
    public void onBackPressed() {
        // The game asks the SDK's exit dialog instead of finishing.
        ChannelAPI.onBackPressed();
    }
}
