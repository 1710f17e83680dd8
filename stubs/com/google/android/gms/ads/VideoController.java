// Stand-in for the ads SDK (not served here): no ad, so never any video.
package com.google.android.gms.ads;

public final class VideoController {
    /**
     * Dropped here, so onVideoEnd never fires.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
