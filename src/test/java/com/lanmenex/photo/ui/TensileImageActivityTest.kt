package com.lanmenex.photo.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.session.data.SessionRepository
import app.support.dialog.RenameDialog
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TensileImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fetched from Koin's global context, so this is the same repository the activity saves into
     * and the tests read back.
     */
    private val scans = KoinJavaComponent.get<SessionRepository>(SessionRepository::class.java)

    /**
     * start resets the server's settings and clears its failing set, so an endpoint a test makes
     * fail only fails within that test.
     */
    @Before fun start() = StandInServer.start(app.getString(R.string.base_url))

    @After fun stop() = StandInServer.stop()

    private fun launch(): TensileImageActivity {
        val file = File(app.cacheDir, "stretched.png")
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val photo = Photo(mutableListOf(file.path), 9, "拉伸照片", "", 0, 1L)
        val activity = Robolectric.buildActivity(TensileImageActivity::class.java,
            Intent(app, TensileImageActivity::class.java).putExtra("photos", photo)).setup().get()
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        return activity
    }

    /**
     * Polls for up to 15 s of wall time. Each round sleeps so background work can finish, then
     * runs whatever it posted to the main looper. It returns silently on timeout, so the assertion
     * after it reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun confirm(dialog: Dialog) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun restoredImageIsSavedShownAndRenamed() {
        val activity = launch()
        waitFor { activity.findViewById<TextView>(R.id.tv_right).text == "重命名" }
        assertEquals("拉伸照片", activity.findViewById<TextView>(R.id.tv_title).text)
        val saved = runBlocking { scans.fetchAll() }.single()
        assertEquals(5, saved.type)
        assertEquals("拉伸照片", saved.title)
        // The note holds one path wrapped as ["path"]; stripping those ends leaves the restored
        // file's path, and that file must not be empty.
        assertTrue(File(activity.state!!.note.removeSurrounding("[\"", "\"]")).length() > 0)

        activity.findViewById<TextView>(R.id.tv_right).performClick()
        val rename = ShadowDialog.getLatestDialog() as RenameDialog
        rename.input.setText("恢复后")
        confirm(rename)
        waitFor { activity.findViewById<TextView>(R.id.tv_title).text == "恢复后" }
        assertEquals("恢复后", runBlocking { scans.findById(saved.id) }.title)
    }

    @Test fun failedRestoreShowsTheDialogThatClosesTheScreen() {
        // stretch_restore now answers with code 500 and the fail message instead of the image.
        StandInServer.failing.add("stretch_restore")
        val activity = launch()
        waitFor { activity.failDialog?.isShowing == true }
        confirm(activity.failDialog!!)
        assertTrue(activity.isFinishing)
        assertTrue(runBlocking { scans.fetchAll() }.isEmpty())
    }

    @Test fun noTokenShowsTheFailureDialog() {
        // The token endpoint now answers 401 with the fail message, so the restore cannot get an
        // access token.
        StandInServer.failing.add("token")
        val activity = launch()
        waitFor { activity.failDialog?.isShowing == true }
        assertTrue(activity.failDialog?.isShowing == true)
    }
}
