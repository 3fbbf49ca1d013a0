/*
 * Tests PhotoListActivity on three small JPEGs in filesDir and on SessionState records saved
 * through the SessionRepository from Koin. open() starts the screen with a Photo holding the
 * paths, a level and a record's timestamp, plus the record id when given. The tests add pages
 * through the camera, batch-delete, save as PDF or images, share and rename. Each test checks both
 * the screen's photo paths and the stored record. At level 0 the record's note holds the page list
 * as Gson JSON. At level 1 its label holds child records, and the timestamp selects the child.
 */
package com.lanmenex.photo.ui

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.support.dialog.RenameDialog
import androidx.recyclerview.widget.RecyclerView
import app.session.data.SessionRepository
import app.session.data.SessionState
import app.support.util.getStoragePermissions
import com.google.gson.Gson
import com.ixletra.card.camera.CardCameraActivity
import com.ixletra.card.camera.OcrScanActivity
import com.lowagie.text.pdf.PdfReader
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotoListActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so Koin is asked for the repository each time it is used rather than when the test
     * instance is built.
     */
    private val repository get() = GlobalContext.get().get<SessionRepository>()
    private val paths = (1..3).map { i ->
        File(app.filesDir, "p$i.jpg").also { ImageIO.write(BufferedImage(8 * i, 10, BufferedImage.TYPE_INT_RGB), "jpg", it) }.path
    }

    @Before fun grant() = shadowOf(app).grantPermissions(*getStoragePermissions())

    /**
     * insert returns the new row id as a Long; it is narrowed to Int for the "id" extra.
     */
    private fun save(state: SessionState) = runBlocking { repository.insert(state) }.toInt()

    private fun doc(time: Long, images: List<String>) = SessionState().apply { timestamp = time; title = "doc$time"; note = Gson().toJson(images) }

    private fun open(images: List<String>, page: Int, time: Long, id: Int?): PhotoListActivity {
        val intent = Intent(app, PhotoListActivity::class.java).putExtra("photos", Photo(images.toMutableList(), 0, "doc$time", "", page, time))
        if (id != null) intent.putExtra("id", id)
        return Robolectric.buildActivity(PhotoListActivity::class.java, intent).setup().get()
    }

    private fun PhotoListActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PhotoListActivity.choose(position: Int) {
        val list = findViewById<RecyclerView>(R.id.ry_photo_choose)
        // Measuring and laying out the list makes it bind rows; a RecyclerView that has not been
        // laid out has no view holders to find.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_check).performClick()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Batch mode, choose the photo at [position], delete and confirm. */
    private fun PhotoListActivity.deleteChosen(position: Int) {
        tap(R.id.tv_right)
        choose(position)
        tap(R.id.tv_delete)
        confirm()
    }

    private fun PhotoListActivity.option(id: Int) {
        tap(R.id.tv_more)
        (supportFragmentManager.findFragmentByTag("photo_option") as DialogFragment).requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The camera gets the free slots and its photos join the document; at 20 a toast; edit
    @Test fun addPhotos() {
        val id = save(doc(3L, paths.take(2)))
        val activity = open(paths.take(2), 0, 3L, id)
        activity.tap(R.id.tv_add)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CardCameraActivity::class.java.name, camera.intent.component!!.className)
        // Two photos are already stored, so the camera may take 18 more of the 20 allowed.
        assertEquals(18, camera.intent.getIntExtra("isSelectorqNumber", 0))
        // Result code 999 with a Photo of one new path appends that path, so the stored note
        // becomes all three paths.
        shadowOf(activity).receiveResult(camera.intent, 999, Intent().putExtra("photos", Photo(mutableListOf(paths[2]), 0, "", "", 0, 0L)))
        assertEquals(Gson().toJson(paths), runBlocking { repository.findById(id) }.note)
        // Twenty copies of one path already reach the limit, so tapping add only shows a toast.
        val full = open(List(20) { paths[0] }, 0, 4L, null)
        full.tap(R.id.tv_add)
        assertEquals("当前已有20张图片，不可继续添加", ShadowToast.getTextOfLatestToast())
        activity.tap(R.id.tv_edit)
        val edit = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OcrScanActivity::class.java.name, edit.intent.component!!.className)
        assertEquals(1008, edit.requestCode)
        assertTrue(edit.intent.getBooleanExtra("isEdit", false))
        assertEquals(paths, edit.intent.getParcelableExtra<Photo>("photos")!!.paths)
    }

    // Some photos at level 0, then all of them
    @Test fun batchDeleteAtLevelZero() {
        val id = save(doc(7L, paths))
        val activity = open(paths, 0, 7L, id)
        activity.deleteChosen(1)
        val left = listOf(paths[0], paths[2])
        assertEquals(Gson().toJson(left), runBlocking { repository.findById(id) }.note)
        assertEquals(left, activity.photo!!.paths)
        // A second batch delete, without choosing a row, removes the whole record and finishes the
        // screen.
        activity.tap(R.id.tv_right)
        activity.tap(R.id.tv_delete)
        confirm()
        assertTrue(runBlocking { repository.fetchAll() }.isEmpty())
        assertTrue(activity.isFinishing)
        // a path stored twice: choosing one copy drops that copy only
        val twice = listOf(paths[0], paths[1], paths[1])
        val twiceId = save(doc(10L, twice))
        val again = open(twice, 0, 10L, twiceId)
        // Position 2 is the second copy of paths[1]; the first copy remains, so deletion goes by
        // position, not by path value.
        again.deleteChosen(2)
        assertEquals(Gson().toJson(paths.take(2)), runBlocking { repository.findById(twiceId) }.note)
    }

    // Level 1, a folder's child loses the chosen path
    @Test fun batchDeleteAtLevelOne() {
        val folder = SessionState().apply { timestamp = 1L; label = Gson().toJson(listOf(doc(5L, paths), doc(6L, paths))) }
        val id = save(folder)
        // Level 1 with timestamp 6 targets the second child; the first child, timestamp 5, must
        // stay whole.
        val activity = open(paths, 1, 6L, id)
        activity.deleteChosen(0)
        // PhotoListTypeToken gives Gson the generic list type it needs to read the children back.
        val children = Gson().fromJson<List<SessionState>>(runBlocking { repository.findById(id) }.label, PhotoListTypeToken().type)
        assertEquals(Gson().toJson(paths), children[0].note)
        assertEquals(Gson().toJson(paths.drop(1)), children[1].note)
    }

    // One PDF of two pages, two gallery copies, share intents
    @Test fun saveAndShare() {
        val two = paths.take(2)
        val activity = open(two, 0, 8L, save(doc(8L, two)))
        val folder = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
        activity.option(R.id.tv_save_pdf)
        // single() requires the PDF to be the only file in the app's folder under external storage
        // at this point.
        assertEquals(2, PdfReader(folder.listFiles()!!.single().path).numberOfPages)
        activity.option(R.id.tv_save_image)
        assertEquals(2, folder.listFiles { f -> f.name.endsWith(".png") }!!.size)
        activity.option(R.id.tv_share)
        // Sharing starts a chooser; the actual send intent is carried in its EXTRA_INTENT.
        val many = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        assertEquals(2, many.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)
        val single = open(paths.take(1), 0, 9L, null)
        single.option(R.id.tv_share)
        val one = shadowOf(single).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, one.action)
        // A single page is shared with ACTION_SEND and a content URI, not a file path.
        assertEquals("content", one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        activity.option(R.id.tv_rename)
        (ShadowDialog.getLatestDialog() as RenameDialog).input.setText("合同")
        confirm()
        // The renamed record is read back as id 1, the id this test expects for the record saved
        // at its start.
        assertEquals("合同", runBlocking { repository.findById(1) }.title)
    }
}
