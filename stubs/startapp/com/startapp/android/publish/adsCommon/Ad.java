// Stand-in for the StartApp SDK, which no registry serves: only what the app calls. It never has an ad.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
