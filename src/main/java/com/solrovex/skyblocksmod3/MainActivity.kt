/*
 * Hosts a bottom navigation bar that swaps Home, Download and Instructions fragments into
 * nav_host_fragment, starting with Home. When SplashScreenActivity.usingAd is true at onCreate,
 * initAds prepares an interstitial. Each tab tap then tries to show that interstitial and requests
 * the next one. mInterstitialAd is set only in initAds, so the ad calls rely on the same flag
 * having been true when the activity was created.
 */
package com.solrovex.skyblocksmod3

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrovex.skyblocksmod3.fragments.DownloadFragment
import com.solrovex.skyblocksmod3.fragments.HomeFragment
import com.solrovex.skyblocksmod3.fragments.InstructionsFragment

class MainActivity : AppCompatActivity() {

    private lateinit var navView: BottomNavigationView
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        navView = findViewById(R.id.nav_view)
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, HomeFragment()).commit()
        val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_download -> {
                    supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, DownloadFragment()).commit()

                    // The ad shown is the one loaded earlier; the new request prepares one for the
                    // next tap. If none is ready, showInterstitialAd only logs.
                    if (SplashScreenActivity.usingAd) {
                        showInterstitialAd()
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
                R.id.navigation_home -> {
                    supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, HomeFragment()).commit()

                    if (SplashScreenActivity.usingAd) {
                        showInterstitialAd()
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
                R.id.navigation_instructions -> {
                    supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, InstructionsFragment()).commit()

                    if (SplashScreenActivity.usingAd) {
                        showInterstitialAd()
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                    }
                }
            }
            // Returning true marks the tapped item as selected, including for any id not listed.
            true
        }


        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)

        if (SplashScreenActivity.usingAd)
            initAds()
    }

    /**
     * Initialises the SDK with the app id, then creates the interstitial and preloads the first ad
     * so that a tab tap can show it.
     */
    private fun initAds() {
        MobileAds.initialize(this, getString(R.string.admob_app_id))

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    /**
     * When no ad has loaded yet, nothing is shown and no request is made here; the caller's loadAd
     * handles that.
     */
    private fun showInterstitialAd() {
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
    }
}
