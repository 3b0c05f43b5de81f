// Stand-in for the Facebook Audience Network SDK, whose classes fail verification under Robolectric:
// only what the app calls. It never has an ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
