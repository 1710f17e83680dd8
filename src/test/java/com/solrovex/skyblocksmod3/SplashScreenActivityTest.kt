/*
 * Checks the splash timer end to end: setup must create exactly one new java.util.Timer thread and
 * start nothing, and once the timer fires the splash must start MainActivity, finish and clear
 * usingAd. The thread snapshot taken before setup isolates threads the splash created, and the
 * name filter keeps only Timer threads, whose default names begin with Timer-.
 */
package com.solrovex.skyblocksmod3

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Test
    fun startOpensMainActivityAfterTheTimerAndFinishes() {
        SplashScreenActivity.usingAd = true
        val before = Thread.getAllStackTraces().keys
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val timers = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("Timer-") }
        assertEquals(1, timers.size)
        assertNull(shadowOf(splash).nextStartedActivity)

        // Real time is needed because the timer runs on its own thread; the idle then runs what it
        // posted.
        Thread.sleep(3700)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertFalse(SplashScreenActivity.usingAd)
        timers[0].join(1000)
        assertFalse("the splash timer's thread ends once it has fired", timers[0].isAlive)
    }
}
