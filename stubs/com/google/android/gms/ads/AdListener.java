// Stand-in for the ad service's ad listener: callbacks with empty defaults. (written for this
// project)
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown ad is closed; never happens here since no ad is loaded. */
    public void onAdClosed() {
    }
}
