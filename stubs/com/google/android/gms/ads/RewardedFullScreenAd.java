// Stand-in for the Google Mobile Ads SDK, which is not served here; it lets MainActivity run.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the rewarded ad and the rewarded interstitial share: their load, and a show that runs once. */
public abstract class RewardedFullScreenAd {
    /** How long a load takes on an active network, and how long it waits without one. */
    static final long LOAD_MILLIS = 1000, TIMEOUT_MILLIS = 10000;
    /** How long a loaded ad can be shown. */
    static final long EXPIRY_MILLIS = 3600000;

    private FullScreenContentCallback callback;
    private boolean shown;
    long loadedAt;

    /** Answers on the main thread: the ad when the device has an active network, else an error. */
    protected static <AdT extends RewardedFullScreenAd> void load(Context context, AdT ad, AdLoadCallback<AdT> callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Handler main = new Handler(Looper.getMainLooper());
        if (network != null && network.isConnected()) {
            main.postDelayed(() -> {
                ad.loadedAt = SystemClock.uptimeMillis();
                callback.onAdLoaded(ad);
            }, LOAD_MILLIS);
        } else {
            main.postDelayed(() -> callback.onAdFailedToLoad(new LoadAdError("Network error.")), TIMEOUT_MILLIS);
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Runs the callbacks of a watched ad: shown, the reward, dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            return;
        }
        if (SystemClock.uptimeMillis() - loadedAt >= EXPIRY_MILLIS) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad has expired."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {});
        callback.onAdDismissedFullScreenContent();
    }
}
