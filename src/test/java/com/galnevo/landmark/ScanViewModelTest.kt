/*
 * Tests ScanViewModel, taken from Koin, against its stored scans and the landmark endpoint of
 * StandInServer. Its results arrive through LiveData, so the test idles the main looper before
 * reading photos, photoDao, selectedPhoto, message or landMarkResult. The first test runs insert,
 * list, update, fetch and delete in that order on one SessionState, and feeds the inserted id back
 * into it.
 */
package com.galnevo.landmark

import android.os.Looper
import app.session.data.SessionState
import com.mh.scan.jingchun.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ScanViewModelTest {
    private val viewModel = KoinJavaComponent.get<ScanViewModel>(ScanViewModel::class.java)

    /**
     * Queries again and drains the looper on every call, so the titles reflect writes made just
     * before.
     */
    private fun titles(): List<String> {
        viewModel.queryFileList()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.photos.value!!.map { it.title }
    }

    @Test fun savedScanIsListedUpdatedAndDeleted() {
        val scan = SessionState().apply { title = "合同"; type = 5; note = "[\"/a.png\"]" }
        viewModel.insertPhoto(scan, "save_tensile_insert")
        shadowOf(Looper.getMainLooper()).idle()
        // photoDao holds the inserted row's id; without copying it into scan, the later update,
        // fetch and delete would not address that row.
        scan.id = viewModel.photoDao.value!!.toInt()
        assertEquals(listOf("合同"), titles())
        scan.title = "发票"
        viewModel.updateFile(scan, "update_tensile_insert")
        // The LiveData itself is kept, so the value read later is the one set by fetchByType.
        val selected = viewModel.selectedPhoto
        viewModel.fetchByType(scan.id)
        shadowOf(Looper.getMainLooper()).idle()
        // message carries the tag string passed with the latest operation.
        assertEquals("update_tensile_insert", viewModel.message.value)
        assertEquals("[\"/a.png\"]", selected.value!!.note)
        assertEquals(listOf("发票"), titles())
        viewModel.deleteFile(scan, "delete_all")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("delete_all", viewModel.message.value)
        assertEquals(emptyList<String>(), titles())
    }

    @Test fun landmarkReachesTheServerAndIsPublished() {
        StandInServer.start(RuntimeEnvironment.getApplication().getString(R.string.base_url))
        try {
            viewModel.requestLandmark("standin-token", hashMapOf("image" to "AAEC"))
            val end = System.currentTimeMillis() + 10000
            // Polls every 50 ms for up to 10 s and idles the looper so the posted result is
            // delivered; on timeout the value stays null and the assertion fails.
            while (viewModel.landMarkResult.value == null && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("stand-in landmark (image of 3 bytes)", viewModel.landMarkResult.value?.landmark)
        } finally {
            StandInServer.stop()
        }
    }
}
