/*
 * An activity whose onCreate starts the SDK with an empty Builder. Every lifecycle,
 * activity-result and permission-result callback goes on to AndroidSdk's matching static method.
 * Each forward runs after the superclass call, so the platform's own handling is done before the
 * SDK sees the event.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stands where the game engine's activity would be: it starts the SDK and forwards its lifecycle
 * to AndroidSdk. It renders no game.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Builder hands in no game listeners. Host.startGame later calls
        // AndroidSdk.onCreate a second time with the game's own Builder, once this activity is set
        // up.
        AndroidSdk.onCreate(this, new AndroidSdk.Builder());
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidSdk.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AndroidSdk.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndroidSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the other forwards, onResume passes the activity itself, because the resumed
        // activity can differ from the one that was created.
        AndroidSdk.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndroidSdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndroidSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
