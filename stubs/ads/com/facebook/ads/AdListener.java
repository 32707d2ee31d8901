// Stand-in for the Facebook Audience Network SDK that never loads an ad.
package com.facebook.ads;

/**
 * Ad events, called on the main thread.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
