/*
 * Drives MainActivity's bottom navigation under Robolectric. select sets a tab and idles the main
 * looper so the fragment transaction commits, then returns whatever fragment now sits in
 * nav_host_fragment. click goes through select to the download tab first, so every button test
 * also switches tabs before clicking. The static SplashScreenActivity.usingAd is shared by all
 * tests and reset to false before each one, because the ad views follow its value when the
 * activity is opened.
 */
package com.solrovex.skyblocksmod3

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solrovex.skyblocksmod3.fragments.DownloadFragment
import com.solrovex.skyblocksmod3.fragments.HomeFragment
import com.solrovex.skyblocksmod3.fragments.InstructionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Reassigned by open, so reopening points every helper at the new activity.
     */
    private lateinit var main: MainActivity
    private lateinit var nav: BottomNavigationView

    @Before
    fun openMain() {
        SplashScreenActivity.usingAd = false
        open()
    }

    private fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        nav = main.findViewById(R.id.nav_view)
    }

    /**
     * Setting selectedItemId goes through the navigation listener just as a tap would; fragment
     * transactions commit asynchronously, hence the idle before reading.
     */
    private fun select(itemId: Int): Fragment {
        nav.selectedItemId = itemId
        shadowOf(Looper.getMainLooper()).idle()
        return shown()
    }

    /**
     * Throws at the !! if the container holds no fragment.
     */
    private fun shown(): Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!

    /**
     * Buttons are looked up in the download fragment's view; an id missing there gives null and
     * fails at performClick.
     */
    private fun click(buttonId: Int) {
        select(R.id.navigation_download).requireView().findViewById<Button>(buttonId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsReplaceTheFragment() {
        assertTrue(shown() is HomeFragment)
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        assertTrue(select(R.id.navigation_download) is DownloadFragment)
        assertTrue(select(R.id.navigation_instructions) is InstructionsFragment)
        assertTrue(select(R.id.navigation_home) is HomeFragment)
    }

    @Test
    fun readSelectsInstructions() {
        click(R.id.buttonRead)
        assertEquals(R.id.navigation_instructions, nav.selectedItemId)
        assertTrue(shown() is InstructionsFragment)
    }

    @Test
    fun downloadStartsDownloadActivity() {
        click(R.id.buttonDownload)
        assertEquals(DownloadActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheStorePage() {
        // Robolectric records startActivity by default even when nothing handles the intent, so
        // the market link is what gets started first.
        click(R.id.buttonRate)
        val market = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${main.packageName}", market.dataString)

        // No store app: the store page opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${main.packageName}"))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(main.packageManager).addResolveInfoForIntent(page, browser)
        click(R.id.buttonRate)
        // Only the data is compared, so the fallback may differ in flags or target.
        assertEquals(page.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    /**
     * Order matters: shown() must still be the home tab, which holds only right after open, and
     * each select moves to the tab whose ad view is read next.
     */
    private fun adViewsVisibility(): List<Int> = listOf(
        shown().requireView().findViewById<View>(R.id.adView1).visibility,
        select(R.id.navigation_download).requireView().findViewById<View>(R.id.adView3).visibility,
        select(R.id.navigation_instructions).requireView().findViewById<View>(R.id.adView2).visibility)

    @Test
    fun adViewsShowOnlyWithAds() {
        // GONE, not INVISIBLE: hidden ads must take up no space.
        assertEquals(List(3) { View.GONE }, adViewsVisibility())

        SplashScreenActivity.usingAd = true
        // Reopening is needed because the flag is read when the screens are created, not on every
        // tab switch.
        open()
        assertEquals(List(3) { View.VISIBLE }, adViewsVisibility())
    }
}
