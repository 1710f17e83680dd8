/*
 * Runs as one Robolectric test on a 360x640dp xhdpi screen with native graphics, so the saved
 * picture is real rendering rather than a blank canvas. launch turns any explicit intent into a
 * fully set-up activity, so one helper starts both the launcher activity and whatever the splash
 * asked for.
 */
package com.solrovex.skyblocksmod3

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start, not a test: Robolectric plays the phone. It creates the manifest's Application,
 * launches the launcher activity, lets the splash timer run out, starts what the splash started,
 * then prints what the user sees and saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    /**
     * The intent must name a component: an implicit intent fails at the !!, and a class that is
     * not an Activity fails at asSubclass. setup runs the lifecycle through to visible.
     */
    private fun launch(intent: Intent): Activity {
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Non-null only when the manifest declares a launcher activity for this package.
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        println("Launched: ${splash.javaClass.simpleName}")
        // The wait is in real time because the splash timer runs on its own thread, which
        // Robolectric's paused looper does not advance; idle then runs whatever that thread posted
        // to the main looper.
        Thread.sleep(3700)
        shadowOf(Looper.getMainLooper()).idle()
        // Null if the splash started nothing, which fails at the !! inside launch; the cast fails
        // if the next screen is not a FragmentActivity.
        val main = launch(shadowOf(splash).nextStartedActivity) as FragmentActivity
        println("Splash finishing: ${splash.isFinishing}")

        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        println("Activity: ${main.javaClass.simpleName}")
        println("Fragment in nav_host_fragment: ${fragment?.javaClass?.simpleName}")
        println("Selected tab: ${nav.menu.findItem(nav.selectedItemId).title}")

        val view = main.window.decorView
        // Size comes from layout: 360x640dp at xhdpi (2x) gives 720x1280 pixels, and a zero size
        // would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Relative to the working directory, and the target folder must already exist or
        // outputStream throws.
        val png = File("target/start-screen.png").absoluteFile
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: $png")
    }
}
