/*
 * Plays a 3.5-second progress animation and then opens MainActivity, finishing itself. onCreate
 * takes the no-ad path, which sets the shared usingAd flag to false and schedules the switch. The
 * ad path initialises the SDK, sets the flag to true and loads an interstitial. On load, or 500 ms
 * after a failure, it opens MainActivity and shows the ad if one is ready. MainActivity reads
 * usingAd to decide whether to run ads.
 */
package com.solrovex.skyblocksmod3

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.util.Timer
import java.util.TimerTask

class SplashScreenActivity : FragmentActivity() {
    private var mInterstitialSplash: InterstitialAd? = InterstitialAd(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        val circle = findViewById<CircularProgressBar>(R.id.circularProgressBar)
        circle.progressBarWidth = 20f
        circle.backgroundProgressBarWidth = 10f
        // Equals the 3500 ms timer delay, so MainActivity opens just as the circle fills.
        val animationDuration = 3500

        circle.setProgressWithAnimation(
            100f,
            animationDuration
        )
        startWithoutAd()
    }

    private fun startWithoutAd() {
        usingAd = false
        val timer = Timer()

        // TimerTask runs on a background thread, so the activity start is posted to the UI thread;
        // cancel stops the timer after this single run.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                runOnUiThread { startMainActivity() }
            }
        }, 3500)
    }

    private fun startWithAd() {
        usingAd = true
        MobileAds.initialize(this, APP_ID)
        loadInter(0)
    }

    /**
     * Each call drops the previous ad object and builds a fresh one with its own listener and
     * request.
     */
    internal fun loadInter(attempt: Int) {
        mInterstitialSplash = null
        mInterstitialSplash = InterstitialAd(this)
        mInterstitialSplash!!.adUnitId = INTER_SCREEN
        mInterstitialSplash!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // loaded is read before MainActivity starts; a ready ad is then shown, otherwise a
                // new load begins with attempt plus one.
                val loaded = mInterstitialSplash!!.isLoaded
                startMainActivity()
                if (loaded) {
                    mInterstitialSplash!!.show()
                } else {
                    loadInter(attempt + 1)
                }
            }

            // After 500 ms, MainActivity opens on the UI thread, and the ad is shown only if it
            // loaded meanwhile; no further load is tried.
            override fun onAdFailedToLoad(errorCode: Int) {
                val timer = Timer()

                timer.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            val loaded = mInterstitialSplash!!.isLoaded
                            startMainActivity()
                            if (loaded) {
                                mInterstitialSplash!!.show()
                            }
                        }
                    }
                }, 500)
            }

        }
        val adRequest = AdRequest.Builder().build()
        mInterstitialSplash!!.loadAd(adRequest)
    }

    internal fun startMainActivity() {
        val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }

    companion object {
        var usingAd: Boolean = false
        const val APP_ID = "ca-app-pub-3940256099942544~3347511713"
        const val INTER_SCREEN = "ca-app-pub-3940256099942544/1033173712"
    }
}
