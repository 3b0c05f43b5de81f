// Stand-in for the Facebook Audience Network SDK, whose classes fail verification under Robolectric:
// only what the app calls. It never has an ad.
package com.facebook.ads;

public interface Ad {
}
