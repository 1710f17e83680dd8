/*
 * Shows the download screen with three buttons and, when SplashScreenActivity.usingAd is true, a
 * native express ad. onCreateView inflates fragment_download. onViewCreated wires the buttons to
 * the instructions tab of the host activity's bottom navigation, to DownloadActivity and to the
 * store page, then calls initAd. initAd sets up adView3 and keeps its VideoController in a field
 * that the ad listener later reads. It starts loading only at the end, so the options and
 * listeners are already in place before any ad arrives.
 */
package com.solrovex.skyblocksmod3.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrovex.skyblocksmod3.DownloadActivity
import com.solrovex.skyblocksmod3.R
import com.solrovex.skyblocksmod3.SplashScreenActivity

class DownloadFragment : Fragment() {

    /**
     * Set only inside initAd, so it stays uninitialized when ads are off; a read before initAd
     * runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var mVideoController: VideoController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.buttonRead).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Needs the fragment to be attached and the host activity's layout to contain
                // nav_view; setting selectedItemId selects that tab just as a tap on it would.
                val nav = activity!!.findViewById<BottomNavigationView>(R.id.nav_view)
                nav.selectedItemId = R.id.navigation_instructions
            }
        })

        requireView().findViewById<Button>(R.id.buttonDownload).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // The application context is only used to build an explicit intent; the fragment's
                // own startActivity launches it.
                val context = activity!!.applicationContext
                val myIntent = Intent(context, DownloadActivity::class.java)
                startActivity(myIntent)
            }
        })

        requireView().findViewById<Button>(R.id.buttonRate).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                rate()
            }
        })

        if (SplashScreenActivity.usingAd) {
            initAd()
        }
    }

    private fun rate() {
        val appPackageName = activity!!.packageName // getPackageName() from Context or Activity object
        try {
            // The market scheme opens the installed store app directly, with the current package
            // name as the id.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            // Reached only when no app handles the market scheme; the same package id is sent to
            // the web store page instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    private fun initAd() {
        requireView().findViewById<NativeExpressAdView>(R.id.adView3).setVisibility(View.VISIBLE)
        // Video options are applied before loadAd so that a loaded video ad starts muted.
        requireView().findViewById<NativeExpressAdView>(R.id.adView3).setVideoOptions(VideoOptions.Builder()
            .setStartMuted(true)
            .build())
        // Stored before the listener is attached, because onAdLoaded reads this field.
        mVideoController = requireView().findViewById<NativeExpressAdView>(R.id.adView3).getVideoController()

        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        requireView().findViewById<NativeExpressAdView>(R.id.adView3).setAdListener(object : AdListener() {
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

        // Loading comes last, after visibility, options and both callbacks are set.
        requireView().findViewById<NativeExpressAdView>(R.id.adView3).loadAd(AdRequest.Builder().build())
    }
}
