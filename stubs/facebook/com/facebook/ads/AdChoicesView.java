// Stand-in for the Facebook Audience Network SDK, whose classes fail verification under Robolectric:
// only what the app calls. It never has an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
