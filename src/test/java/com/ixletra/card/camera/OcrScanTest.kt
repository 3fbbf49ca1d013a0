/*
 * Tests OcrScanActivity on real PNG pages drawn with java.awt, under native graphics so bitmaps
 * decode to their true sizes. scan() opens the screen on a Photo of page paths and waits for the
 * compression progress dialog to close. The tests then rotate and delete pages, recognise text,
 * landmark and car pages through StandInServer, and use the more-menu to jump to a page, save,
 * return an edit or retake. Background work is awaited with waitFor, which idles the main looper
 * between checks.
 */
package com.ixletra.card.camera

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import app.support.util.getStoragePermissions
import app.session.data.SessionRepository
import com.google.gson.Gson
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OcrScanTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() = shadowOf(app).grantPermissions(*getStoragePermissions())

    /** A white PNG of [w]×[h] with [text] in black, or of random pixels ([noise]: a large file). */
    private fun image(w: Int, h: Int, text: String = "", noise: Boolean = false): String {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, w, h)
        // Random pixels defeat PNG compression, so the 3000×2000 noise page is a large file that
        // is slow to compress.
        if (noise) image.setRGB(0, 0, w, h, IntArray(w * h) { Random.nextInt() }, 0, w)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, 48)
        g.drawString(text, 20, h / 2 + 16)
        val file = File.createTempFile("page", ".png", app.cacheDir)
        ImageIO.write(image, "png", file)
        return file.path
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        // Polls every 50 ms for at most 30 s; the closing assertTrue turns a timeout into a
        // failure.
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    /** The screen on [paths], once its pages are compressed. */
    private fun scan(vararg paths: String, contentType: Int = 0, isEdit: Boolean = false): OcrScanActivity {
        val intent = Intent(app, OcrScanActivity::class.java).putExtra("contentType", contentType).putExtra("isEdit", isEdit)
            .putExtra("photos", Photo(paths.toMutableList(), contentType, "收据", "", 0, 1L))
        val activity = Robolectric.buildActivity(OcrScanActivity::class.java, intent).setup().get()
        // Comparing with false means a null dialog keeps the loop waiting instead of counting as
        // closed.
        waitFor { activity.progressDialog?.isShowing == false }
        return activity
    }

    private fun OcrScanActivity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun compressRotateThenDeletePagesDownToNone() {
        val big = image(3000, 2000, noise = true)
        val scan = scan(image(200, 100), big, image(120, 120))
        // the progress closes only once every page, the slow large one too, is compressed
        assertTrue(big !in scan.photo!!.paths!!)
        assertEquals("1/3", scan.findViewById<TextView>(R.id.tv_photo_number).text)
        scan.tap(R.id.tv_edit)
        assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.ll_edit).visibility)
        val before = scan.photo!!.paths!![0]
        scan.tap(R.id.tv_rotate)
        val after = scan.photo!!.paths!![0]
        // Rotation writes a new file and swaps its path in, rather than changing the page in
        // place.
        assertNotEquals(before, after)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(after, bounds)
        // The 200×100 page comes back 100 wide and 200 high, a quarter turn.
        assertEquals(100 to 200, bounds.outWidth to bounds.outHeight)
        val pager = scan.findViewById<ViewPager2>(R.id.imgs_viewpager)
        pager.setCurrentItem(1, false)
        scan.tap(R.id.tv_delete)
        // Deleting the middle page of three leaves the pager on the last page, shown as 2/2.
        assertEquals("2/2", scan.findViewById<TextView>(R.id.tv_photo_number).text)
        pager.setCurrentItem(0, false)
        scan.tap(R.id.tv_delete)
        assertEquals(1, scan.photo!!.paths!!.size)
        assertTrue(!scan.isFinishing)
        scan.tap(R.id.tv_delete)
        // Deleting the only remaining page finishes the screen.
        assertTrue(scan.isFinishing)
    }

    @Test
    fun recognisesTextCopiesItAndToastsWhenNone() {
        StandInServer.start(app.getString(R.string.base_url))
        try {
            val scan = scan(image(600, 160, "HELLO 42"), image(200, 100), contentType = 1)
            scan.tap(R.id.tv_recognize)
            // State 4 marks finished recognition; results then hold one entry per page, which is 2
            // here.
            waitFor { scan.state == 4 }
            assertEquals(2, scan.results.size)
            assertTrue(scan.noteText!!, scan.noteText!!.contains("HELLO 42"))
            scan.tap(R.id.tv_copy)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(scan.noteText, clipboard.primaryClip!!.getItemAt(0).text.toString())

            val blank = scan(image(200, 100), contentType = 1)
            blank.tap(R.id.tv_recognize)
            waitFor { ShadowToast.getTextOfLatestToast() == "无识别结果" }
            // A page with no text gives the no-result toast and returns state to 0.
            assertEquals(0, blank.state)
        } finally {
            StandInServer.stop()
        }
    }

    @Test
    fun landmarkAndCarResultsShow() {
        StandInServer.start(app.getString(R.string.base_url))
        try {
            // contentType 7 asks for a landmark and 8 for a car; each answer is read from the
            // first result's words.
            for ((type, answer) in listOf(7 to "stand-in landmark", 8 to "stand-in car")) {
                val scan = scan(image(200, 100), contentType = type)
                scan.tap(R.id.tv_recognize)
                waitFor { scan.state == 4 }
                assertTrue(scan.results[0].words, scan.results[0].words.startsWith(answer))
                assertEquals(View.VISIBLE, scan.findViewById<View>(R.id.rv_result).visibility)
            }
        } finally {
            StandInServer.stop()
        }
    }

    /** Picks [items] in turn from the list pickers that open. */
    private fun pick(vararg items: Int) = items.forEach {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(it)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun actionSheetPagesSavesAndRetakes() {
        val pages = arrayOf(image(200, 100), image(120, 120))
        val scan = scan(*pages)
        scan.tap(R.id.tv_more)
        pick(4)
        assertEquals("2/2", scan.findViewById<TextView>(R.id.tv_photo_number).text)
        scan.tap(R.id.tv_more)
        // Item 1 opens a second picker whose item 0 saves. A new scan then inserts one
        // SessionState and finishes with result code 999.
        pick(1, 0)
        waitFor { scan.isFinishing }
        assertEquals(999, shadowOf(scan).resultCode)
        val saved = runBlocking { KoinJavaComponent.get<SessionRepository>(SessionRepository::class.java).fetchAll() }
        // The saved note is the page paths as Gson JSON, and the title comes from the Photo name,
        // with an empty label.
        assertEquals(Gson().toJson(scan.photo!!.paths), saved.single().note)
        assertEquals("收据" to "", saved.single().title to saved.single().label)

        val edit = scan(*pages, isEdit = true)
        edit.tap(R.id.tv_more)
        pick(1, 0)
        // With isEdit the same choice returns 1009 and puts both pages into the result intent.
        assertEquals(1009, shadowOf(edit).resultCode)
        assertEquals(2, shadowOf(edit).resultIntent.getParcelableExtra<Photo>("photos")!!.paths!!.size)

        val retake = scan(*pages)
        retake.tap(R.id.tv_more)
        pick(0)
        // Item 0 goes back to CardCameraActivity to retake.
        assertEquals(CardCameraActivity::class.java.name, shadowOf(retake).nextStartedActivity.component!!.className)
    }
}
