// Stand-in for the Facebook Audience Network SDK that never loads an ad.
package com.facebook.ads;

/**
 * Any ad, as passed to AdListener callbacks.
 */
public interface Ad {
}
