// Stand-in for the ads SDK (not served here): no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here, unlike the SDK, which sets itself up.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
