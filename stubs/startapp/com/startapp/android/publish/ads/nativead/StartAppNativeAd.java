// Stand-in for the StartApp SDK, which no registry serves: only what the app calls. It never has an ad.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    /** context may be null: fragments build this before they are attached. */
    public StartAppNativeAd(Context context) {
    }

    /** Every request fails: there is no ad server behind this stand-in. */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
