// Stand-in for the Facebook Audience Network SDK, whose classes fail verification under Robolectric:
// only what the app calls. It never has an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Every request fails: there is no ad server behind this stand-in. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing shows. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
