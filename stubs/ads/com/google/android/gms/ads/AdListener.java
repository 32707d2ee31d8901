// Stand-in for the Google Mobile Ads SDK that never loads an ad.
package com.google.android.gms.ads;

/**
 * Ad events; every callback is empty, so subclasses override only what they need and may call super.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
