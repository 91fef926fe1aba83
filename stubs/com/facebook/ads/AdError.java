/*
 * Stand-in for Facebook Audience Network's AdError, which is not to be had here.
 */
package com.facebook.ads;

public class AdError {

    /** The code a load gets when no ad fills, as it always does here. */
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
