// Stand-in for the ads SDK (not served here): no ad server is reached.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code a listener gets when no ad came. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
