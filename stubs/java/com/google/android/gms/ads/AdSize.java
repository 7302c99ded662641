// Stand-in for com.google.android.gms.ads.AdSize (AdMob, not served by Maven Central): the size an
// AdView is asked for. The ad stand-in shows no ad, so the size is not used.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * The width and height are dropped in this stub, while AdMob's AdSize keeps them for getWidth
     * and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
