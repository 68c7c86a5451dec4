/*
 * The Unity game's activity, opened by the launch screen's "jump": it starts the ad API with the
 * banner at the bottom and Umeng, and hands each reward result to the game.
 */
package com.lx.sjds;

import android.os.Bundle;
import android.view.Gravity;

import com.beldavel.LLActivity.LLActivity;
import com.lx.vivolib.LxSdkApi;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends LLActivity implements LxSdkApi.OnRewaredListener {
    /** The game object and method that receive reward results. */
    static final String GAME_OBJECT = "LxSdk";
    static final String ON_REWARD = "OnReward";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LxSdkApi.initAdsApi(this, Gravity.BOTTOM);
        LxSdkApi.initUmengSDK();
    }

    @Override
    public void onReward(boolean isReward) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, ON_REWARD, String.valueOf(isReward));
    }
}
