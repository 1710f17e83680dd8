/*
 * Copies a bundled raw resource into the public Downloads folder once storage permission is
 * available, then closes itself. onCreate checks permissions first. download() runs either
 * straight away or from onRequestPermissionsResult once access is granted. download() starts the
 * progress animation, whose background thread closes the activity after about one second, and then
 * writes the file and registers it with the media scanner and DownloadManager.
 */
package com.solrovex.skyblocksmod3

import android.Manifest
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DownloadActivity : AppCompatActivity() {

    private lateinit var circularProgressBar: CircularProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        checkPermissionForReadExternalStorage()
    }

    /**
     * On API 23 and above, the copy starts at once only if both read and write are granted;
     * otherwise both branches ask for the two permissions with request code 123. Below API 23,
     * permissions are granted at install, so the copy runs directly.
     */
    private fun checkPermissionForReadExternalStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
                download()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 123)

            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 123)
            }
        } else {
            download()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only grantResults[0] is checked, which is the WRITE result because it is first in
            // the request array. An empty array from a cancelled request takes the denial path: a
            // toast, then finish.
            123 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download()

            } else {
                Toast.makeText(this@DownloadActivity, "Cannot get permission", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun download() {
        // The close timer starts here, before the copy begins, so the activity finishes about 1000
        // ms later whatever the copy does.
        startCircularProgressBar()
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        try {
            // Creates Downloads if it is absent; a false return because the folder already exists
            // does not stop the copy.
            folder.mkdirs()
            val fileObj = File(folder, getString(R.string.fileName))
            // use closes both streams even when copyTo throws, and FileOutputStream overwrites any
            // existing file with the same name.
            resources.openRawResource(R.raw.skyblocks).use { inputStream ->
                FileOutputStream(fileObj).use { out ->
                    inputStream.copyTo(out)
                }
            }
            // Makes the new file visible to media queries; the completion callback does nothing.
            MediaScannerConnection.scanFile(this@DownloadActivity,
                    arrayOf(fileObj.toString()),
                    null) { _, _ -> }

            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // Lists the file in the system Downloads app with a notification, with its real length.
            downloadManager.addCompletedDownload(getString(R.string.fileName),
                    "Downloaded", true, getString(R.string.mimeType), fileObj.toString(), fileObj.length(), true)

            Toast.makeText(applicationContext, R.string.saved, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            // Only IOException is caught here; its message is shown, and the timer thread still
            // closes the screen.
            Toast.makeText(this@DownloadActivity, e.message, Toast.LENGTH_LONG).show()
        }
    }

    private fun startCircularProgressBar() {
        circularProgressBar = findViewById(R.id.cp)
        circularProgressBar.setProgressBarWidth(20f)
        circularProgressBar.setBackgroundProgressBarWidth(10f)
        // Fills to 100 over 1000 ms, the same length as the sleep below, so the screen closes as
        // the circle completes.
        circularProgressBar.setProgressWithAnimation(100f, 1000)

        // Close the screen once the progress animation has played
        object : Thread() {
            override fun run() {
                try {
                    sleep(1000)
                    this@DownloadActivity.finish()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } finally {
                    // Runs after the sleep or an interrupt, so the screen closes either way.
                    this@DownloadActivity.finish()
                }
            }
        }.start()
    }
}
