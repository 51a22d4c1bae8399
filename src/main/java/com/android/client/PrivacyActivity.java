/*
 * Launch gate that shows the consent dialog until it is accepted and then hands off to the game
 * activity. onCreate reads the _accepted flag from the _privacy_ preferences. A stored 1 goes
 * straight to toGameActivity. Otherwise IvyAuthFacade.showGameProtocol runs: its accept callback
 * stores 1 and then hands off, and refusal just finishes.
 */
package com.android.client;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.norvomex.auth.IvyAuthFacade;
import com.norvomex.auth.IvyProtocolListener;
import com.norvomex.sdk.common.R;

public class PrivacyActivity extends Activity {
    private void toGameActivity(){
        try {
            // The game activity is looked up by name at run time, so this class builds without it.
            // If lookup or start fails, the error is printed and this activity stays open.
            Class<?> unityPlayerActivityClazz = Class.forName("com.android.client.UnityPlayerActivity");
            startActivity(new Intent(PrivacyActivity.this, unityPlayerActivityClazz));
            finish();
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 隐藏状态栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features are requested before the content view is set, as Android requires.
        setContentView(R.layout.activity_first);
        //如果不是第一次使用的话，直接跳转到游戏界面
        final SharedPreferences sp = getSharedPreferences("_privacy_", MODE_MULTI_PROCESS);
        boolean accepted = sp.getInt("_accepted", 0) == 1;
        if ( accepted ){
            toGameActivity();
        } else{
            IvyAuthFacade.getInstance().showGameProtocol(this, new IvyProtocolListener() {
                @Override
                public void onAccept() {
                    // The flag is written before navigating so later launches skip the dialog;
                    // apply() writes it asynchronously.
                    sp.edit().putInt("_accepted", 1).apply();
                    toGameActivity();
                }

                @Override
                public void onRefuse() {
                    finish();
                }
            });
        }
    }

}
