// Stand-in for com.google.android.gms.ads.LoadAdError (AdMob, not served by Maven Central): why an
// ad did not load. The ad stand-in reports "no fill".
package com.google.android.gms.ads;

public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String message;

    /**
     * The code is dropped in this stub, which has no getCode, unlike AdMob's LoadAdError.
     */
    public LoadAdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
