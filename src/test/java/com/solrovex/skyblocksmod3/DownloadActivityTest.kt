/*
 * Checks DownloadActivity through Robolectric's shadows. With storage granted, the bundled raw
 * file must be copied byte for byte into the public Downloads folder, confirmed by toast, given to
 * the media scanner, recorded as a completed download, and the activity must close shortly after.
 * Without the grant, the activity must ask with request code 123 and save only once both
 * permissions come back granted. The assertions that saved does not exist rely on each test
 * starting without that file.
 */
package com.solrovex.skyblocksmod3

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Order matters: the request check compares arrays element by element, so write must come
     * before read.
     */
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * The path the activity is expected to write to: the public Downloads folder plus the name
     * from R.string.fileName.
     */
    private val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.fileName))

    private fun open() = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()

    /**
     * Reads the whole raw resource and requires an exact match; the saved toast must be the most
     * recent one shown.
     */
    private fun assertSaved() {
        val bundled = app.resources.openRawResource(R.raw.skyblocks).use { it.readBytes() }
        assertArrayEquals(bundled, saved.readBytes())
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savesTheBundledFileWhenPermitted() {
        shadowOf(app).grantPermissions(*storage)
        val activity = open()

        assertSaved()
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()))
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.completedDownloadsCount)
        // Fields follow addCompletedDownload's arguments: title, description, scannable flag, MIME
        // type, path, length and notification flag; length is read from the saved file, so it must
        // equal the bytes written.
        assertEquals(ShadowDownloadManager.CompletedDownload(app.getString(R.string.fileName), "Downloaded", true,
            app.getString(R.string.mimeType), saved.toString(), saved.length(), true), downloads.getCompletedDownload(0))

        assertFalse(activity.isFinishing)
        // No looper idle follows, so whatever closes the activity must run in real time within
        // 1300 ms of saving.
        Thread.sleep(1300)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun asksForPermissionAndSavesOnceGranted() {
        val activity = open()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(123, request.requestCode)
        assertArrayEquals(storage, request.requestedPermissions)
        assertFalse(saved.exists())

        // Calling the callback directly stands in for the user's answer; the code must be the same
        // 123 the activity asked with.
        activity.onRequestPermissionsResult(123, storage, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertSaved()
    }

    @Test
    fun closesWhenPermissionIsDeniedOrNotAnswered() {
        // An empty results array is how Android reports an interrupted request, and it must end
        // the same way as a denial.
        for (results in listOf(intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED), intArrayOf())) {
            val activity = open()
            activity.onRequestPermissionsResult(123, storage, results)
            assertEquals("Cannot get permission", ShadowToast.getTextOfLatestToast())
            assertTrue(activity.isFinishing)
            assertFalse(saved.exists())
        }
    }

    @Test
    fun showsTheErrorWhenTheFileCannotBeWritten() {
        shadowOf(app).grantPermissions(*storage)
        // A directory at the target path makes writing the file fail, so the error toast must name
        // that path.
        saved.mkdirs()
        open()
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.toString()))
    }
}
