// Stand-in for the Google Mobile Ads SDK, which is not served here; it lets MainActivity run.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
