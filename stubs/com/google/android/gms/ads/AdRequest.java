/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not to be had here: a request carries
 * nothing, since no ad network is reachable.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code a load gets when no ad fills, as it always does here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
