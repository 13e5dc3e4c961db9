// Stand-in for the Google Mobile Ads SDK, which is not served here; it lets MainActivity run.
package com.google.android.gms.ads;

/** What a load answers with: the loaded ad, or the error. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
