/*
 * Inflates fragment_instructions and, only when SplashScreenActivity.usingAd is true, shows
 * adView2 and loads an ad into it. initAd sets muted-start video options, saves the ad's
 * VideoController to a field, and registers a playback-end logger on it. It then adds an ad
 * listener that reads that field and finally requests the ad, so every setting is in place before
 * loading begins.
 */
package com.solrovex.skyblocksmod3.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.solrovex.skyblocksmod3.R
import com.solrovex.skyblocksmod3.SplashScreenActivity

class InstructionsFragment : Fragment() {

    /**
     * Holds adView2's controller once initAd runs; nothing else reads it, so it never needs a
     * value when ads are off.
     */
    private lateinit var mVideoController: VideoController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instructions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (SplashScreenActivity.usingAd) {
            initAd()
        }
    }

    private fun initAd() {
        // Each step looks up adView2 again, and every call reaches the same view from the inflated
        // layout.
        requireView().findViewById<NativeExpressAdView>(R.id.adView2).setVisibility(View.VISIBLE)
        requireView().findViewById<NativeExpressAdView>(R.id.adView2).setVideoOptions(VideoOptions.Builder()
            .setStartMuted(true)
            .build())
        mVideoController = requireView().findViewById<NativeExpressAdView>(R.id.adView2).getVideoController()

        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        requireView().findViewById<NativeExpressAdView>(R.id.adView2).setAdListener(object : AdListener() {
            // Runs after a successful load; hasVideoContent separates video from non-video ads,
            // which only changes the log line.
            override fun onAdLoaded() {
                // Determine if the current ad contains a video asset.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        })

        requireView().findViewById<NativeExpressAdView>(R.id.adView2).loadAd(AdRequest.Builder().build())
    }
}
