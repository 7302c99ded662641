// Stand-in for com.google.android.gms.ads.AdListener (AdMob, not served by Maven Central): the
// callbacks of an AdView load. The ad stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
