// Stand-in for the ad service's interstitial load callback: failed with an error, or loaded an ad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public interface InterstitialAdLoadCallback {
    void onAdFailedToLoad(LoadAdError loadError);

    void onAdLoaded(InterstitialAd ad);
}
