// Stand-in for com.google.android.gms.ads.AdRequest (AdMob, not served by Maven Central): an ad
// request with no options, for the ad stand-in.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    /** No content URL is ever set on a request. */
    public String getContentUrl() {
        return null;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
