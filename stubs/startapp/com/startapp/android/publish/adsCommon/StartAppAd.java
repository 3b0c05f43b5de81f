// Stand-in for the StartApp SDK, which no registry serves: only what the app calls. It never has an ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd extends Ad {

    /** There is never an ad to show, so this does nothing. */
    public static void showAd(Context context) {
    }
}
