// Stand-in for the ad service's ad request: an empty request built by its Builder. (written for
// this project)
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
