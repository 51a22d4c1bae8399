/*
 * Reward ad contract: a readiness check, a listener setter and a show call that takes an activity.
 */
package com.android.ads;

import android.app.Activity;

import com.android.client.AdListener;

public interface IRewardAd {
    boolean valid();
    void setListener(AdListener adListener);
    void show(Activity activity);
}
