/*
 * Inflates fragment_home and, when SplashScreenActivity.usingAd is true, sets up and loads the
 * native express ad adView1. onViewCreated is the only caller of initAd. initAd stores the ad's
 * VideoController in a field before attaching an ad listener that reads it, and calls loadAd last,
 * so muting and callbacks are already set.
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

class HomeFragment : Fragment() {

    /**
     * Assigned only in initAd and left uninitialized when ads are disabled.
     */
    private lateinit var mVideoController: VideoController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (SplashScreenActivity.usingAd) {
            initAd()
        }
    }

    private fun initAd() {
        requireView().findViewById<NativeExpressAdView>(R.id.adView1).setVisibility(View.VISIBLE)
        requireView().findViewById<NativeExpressAdView>(R.id.adView1).setVideoOptions(
            VideoOptions.Builder()
                .setStartMuted(true)
                .build())
        // Must be assigned before setAdListener, because onAdLoaded reads it to check for video
        // content.
        mVideoController = requireView().findViewById<NativeExpressAdView>(R.id.adView1).getVideoController()

        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            // Only logs the end of playback; the super call keeps the base callback's behaviour.
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        requireView().findViewById<NativeExpressAdView>(R.id.adView1).setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // Determine if the current ad contains a video asset.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG",
                        "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG",
                        "Received an ad that does not contain a video asset.")
                }
            }
        })

        // A default request with no extra options; the listener above logs whether the loaded ad
        // holds video.
        requireView().findViewById<NativeExpressAdView>(R.id.adView1).loadAd(AdRequest.Builder().build())
    }

}
