/*
 * Tests CardCameraActivity under Robolectric, with storage permissions granted before each test.
 * One test covers the mode, flash, grid, capture and reset controls. The album test replaces
 * MediaStore with Media, which serves the paths in the companion's images list. It then runs
 * CardSelectActivity on the intent the camera started and hands the result back. In both tests the
 * camera must end by starting a next screen that carries a Photo extra whose files are not empty.
 */
package com.ixletra.card.camera

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.util.getStoragePermissions
import com.lanmenex.photo.ui.TensileImageActivity
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CardCameraTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's images as MediaStore serves them to the album. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { images.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun grant() = shadowOf(app).grantPermissions(*getStoragePermissions())

    private fun camera(intent: Intent = Intent()) =
        Robolectric.buildActivity(CardCameraActivity::class.java, intent.setClass(app, CardCameraActivity::class.java)).setup().get()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun modeFlashGridAndResetControls() {
        val camera = camera(Intent().putExtra("contentType", 9))
        camera.tap(R.id.tv_mode_two)
        assertEquals(2, camera.mode)
        assertTrue(camera.findViewById<View>(R.id.tv_mode_two).isSelected)
        camera.tap(R.id.tv_mode_toggle)
        assertEquals(1, camera.mode)
        camera.tap(R.id.tv_mode_toggle)
        camera.tap(R.id.iv_cameta_light)
        val flash = camera.findViewById<ImageView>(R.id.iv_cameta_light).drawable
        // createdFromResId names the drawable's resource, so the icons are compared by id rather
        // than by pixels.
        assertEquals(R.mipmap.icon_flash_on, shadowOf(flash).createdFromResId)
        camera.tap(R.id.iv_cameta_gril)
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.gridview).visibility)
        assertEquals(R.mipmap.icon_grid_on, shadowOf(camera.findViewById<ImageView>(R.id.iv_cameta_gril).drawable).createdFromResId)
        camera.tap(R.id.iv_cameta_gril)
        assertEquals(View.GONE, camera.findViewById<View>(R.id.gridview).visibility)
        camera.tap(R.id.tv_take_photo)
        assertEquals("1/2", camera.findViewById<TextView>(R.id.tv_count).text.toString())
        // A capture must write a non-empty .jpg into filesDir, not only advance the counter.
        assertTrue(camera.filesDir.listFiles()!!.any { it.name.endsWith(".jpg") && it.length() > 0 })
        camera.tap(R.id.tv_reset)
        assertEquals("0/2", camera.findViewById<TextView>(R.id.tv_count).text.toString())
        // Reset dropped the first shot, so two more captures fill both slots and trigger the
        // hand-off to TensileImageActivity.
        camera.tap(R.id.tv_take_photo)
        camera.tap(R.id.tv_take_photo)
        assertHandedOn(camera, TensileImageActivity::class.java, 2)
    }

    @Test
    fun albumReturnsTheChosenImages() {
        // The images are written before the provider is registered, so Media has its rows when the
        // album queries.
        images = (1..3).map { i ->
            File(app.filesDir, "album$i.png").apply {
                outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // isSelectorqNumber of 2 caps the choice: three rows are clicked below, but only the first
        // two paths come back.
        val camera = camera(Intent().putExtra("isSelectorqNumber", 2))
        camera.tap(R.id.tv_album)
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(700, started.requestCode)
        val album = Robolectric.buildActivity(CardSelectActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = album.findViewById<RecyclerView>(R.id.rv_images)
        for (i in 0..2) list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        album.tap(R.id.tv_done)
        val result = shadowOf(album).resultIntent
        // Delivers the album's result to the camera as an activity result with RESULT_OK.
        shadowOf(camera).receiveResult(started.intent, Activity.RESULT_OK, result)
        assertEquals(images.take(2), assertHandedOn(camera, OcrScanActivity::class.java, 2))
    }

    /**
     * Checks the next started activity's class, the Photo extra's non-empty name, its path count
     * and that every file has content, then returns the paths.
     */
    private fun assertHandedOn(camera: Activity, target: Class<*>, count: Int): List<String> {
        val next = shadowOf(camera).nextStartedActivity
        assertEquals(target.name, next.component!!.className)
        val paths = next.getParcelableExtra<Photo>("photos")!!.paths!!
        assertTrue(next.getParcelableExtra<Photo>("photos")!!.name.isNotEmpty())
        assertEquals(count, paths.size)
        assertTrue(paths.all { File(it).length() > 0 })
        return paths
    }

    companion object {
        /**
         * The list lives in the companion so the Media instance, which Robolectric creates, can
         * read it.
         */
        var images = listOf<String>()
    }
}
