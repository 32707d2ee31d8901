// Stand-in for the Facebook Audience Network SDK that never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The AdChoices badge; an empty view.
 */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
