/*
 * Robolectric tests of the file list page. Each test stores scans in the Koin session repository,
 * adds a FileListFragment to a bare activity and drives it through taps, dialogs and the main
 * looper. The helpers idle the looper after each action, so list updates the page posts have run
 * before rows are read; rows are found by adapter position, and their tv_file_name text stands for
 * what the list shows. The tests cover ordering, folder navigation, opening and renaming
 * documents, sorting, search, deletion and sharing.
 */
package app.filemanager.batch

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.support.dialog.RenameDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lanmenex.photo.ui.PhotoListActivity
import androidx.recyclerview.widget.RecyclerView
import app.session.data.SessionRepository
import app.session.data.SessionState
import app.support.util.getStoragePermissions
import base.util.common.SettingsStore
import com.google.gson.Gson
import com.mh.scan.jingchun.R
import com.obmeren.model.Photo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FileListFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolved from the global Koin context, so the test writes to the same repository the
     * fragment reads.
     */
    private val repository = KoinJavaComponent.get<SessionRepository>(SessionRepository::class.java)
    /**
     * setup() takes the activity through create, start and resume, so fragments added later run
     * their whole lifecycle at once.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private lateinit var fragment: FileListFragment

    /**
     * Inserts one scan and returns it with count set to the id the insert returned, which tests
     * later compare with the "id" extra. With children, enabled is set and the children go into
     * label as a JSON list, as the folder tests need.
     */
    private fun scan(title: String, time: Long, bytes: Int = 0, type: Int = 2, children: List<SessionState>? = null) = SessionState().apply {
        this.title = title
        this.type = type
        timestamp = time
        // Only when bytes > 0: for example scan("a", 100, bytes = 3) writes filesDir/a.jpg with 3
        // zero bytes and stores its path as a one-item JSON list in note, giving size sorting and
        // sharing a real file.
        if (bytes > 0) note = Gson().toJson(listOf(File(app.filesDir, "$title.jpg").apply { writeBytes(ByteArray(bytes)) }.path))
        if (children != null) { enabled = true; label = Gson().toJson(children) }
        // runBlocking makes the row exist before the page is shown.
        count = runBlocking { repository.insert(this@apply) }.toInt()
    }

    private fun show() {
        // Granted before the page is added, so its storage checks pass during the first load.
        shadowOf(app).grantPermissions(*getStoragePermissions())
        fragment = FileListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Lets the page's first load reach the list before any assertion.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun view(id: Int) = fragment.requireView().findViewById<View>(id)
    /**
     * The !! fails the test if position i has no laid-out view holder.
     */
    private fun row(i: Int): View = (view(R.id.recyclerView) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Idles first so pending updates land, then reads each row's title in adapter order.
     */
    private fun shown(): List<String> {
        idle()
        val list = view(R.id.recyclerView) as RecyclerView
        return (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tv_file_name).text.toString() }
    }
    private fun tap(id: Int) { view(id).performClick(); idle() }

    /**
     * An empty database shows the empty header. New rows appear only after "isrefresh" is set and
     * the page passes through pause and resume, and they come oldest first although inserted
     * newest first.
     */
    @Test fun savedScansShowOldestFirstOrTheEmptyHeaderAndReloadAfterASave() {
        show()
        assertEquals(emptyList<String>(), shown())
        assertEquals(View.VISIBLE, view(R.id.ly_top_file).visibility)
        assertEquals(View.GONE, view(R.id.ly_top).visibility)
        scan("乙", 200)
        scan("甲", 100)
        // The flag that makes the page reload on resume in this test.
        SettingsStore.put("isrefresh", true)
        controller.pause().resume()
        assertEquals(listOf("甲", "乙"), shown())
        assertEquals(View.GONE, view(R.id.ly_top_file).visibility)
        assertEquals(View.VISIBLE, view(R.id.ly_buttom_action).visibility)
    }

    /**
     * After a detach and attach rebuild the view, a scan pushed through updateItemsObserver still
     * reaches the list.
     */
    @Test fun aNewScanShowsAfterTheViewIsRebuilt() {
        show()
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        fragment.updateItemsObserver(SessionState().apply { title = "新"; timestamp = 300 })
        // The update is applied asynchronously, so the looper is polled for up to five seconds
        // until items fills.
        val end = System.currentTimeMillis() + 5000
        while (fragment.items.isEmpty() && System.currentTimeMillis() < end) idle()
        assertEquals(listOf("新"), shown())
    }

    /**
     * Opening a folder lists its children and shows its title; a nested folder opens one level
     * deeper, where mode reads 2; each back tap climbs one level, and at the root the back control
     * is hidden.
     */
    @Test fun foldersOpenLevelByLevelAndBackReturns() {
        val inner = SessionState().apply { title = "内层"; enabled = true; label = Gson().toJson(listOf(SessionState().apply { title = "文档" })) }
        // A type-0 folder holding the folder 内层, which holds 文档, and the plain entry 旁.
        scan("文件夹", 100, type = 0, children = listOf(inner, SessionState().apply { title = "旁" }))
        show()
        row(0).performClick()
        assertEquals(listOf("内层", "旁"), shown())
        assertEquals("文件夹", (view(R.id.tv_title) as TextView).text)
        row(0).performClick()
        assertEquals(listOf("文档"), shown())
        assertEquals(2, fragment.mode)
        tap(R.id.tv_back_level)
        assertEquals(listOf("内层", "旁"), shown())
        tap(R.id.tv_back_level)
        assertEquals(listOf("文件夹"), shown())
        assertEquals(View.GONE, view(R.id.tv_back_level).visibility)
    }

    /**
     * A tap on a document starts PhotoListActivity with a Photo built from the stored title and
     * file path. After a name-descending sort the first row is 名片, and the "id" extra must be that
     * scan's own id so the rename updates the right row while 发票 keeps its title.
     */
    @Test fun aDocumentOpensPhotoListActivityWithItsPhotoAndAfterASortItsOwnIdForARename() {
        scan("发票", 100, bytes = 3)
        val other = scan("名片", 200, bytes = 3, type = 0)
        show()
        row(0).performClick()
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoListActivity::class.java.name, started.component!!.className)
        val photo = started.getParcelableExtra<Photo>("photos")!!
        assertEquals("发票" to listOf(File(app.filesDir, "发票.jpg").path), photo.name to photo.paths)
        // Name descending puts 名片 first here, as the assertions that follow require.
        sortBy(R.id.sortByNameDesc)
        row(0).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoListActivity::class.java.name, started.component!!.className)
        assertEquals(other.count, started.getIntExtra("id", -1))
        assertEquals("名片", started.getParcelableExtra<Photo>("photos")!!.name)
        rename(started, "合同")
        assertEquals(listOf("发票", "合同"), runBlocking { repository.fetchAll() }.map { it.title })
    }

    /**
     * The type-2 document lives only inside the folder's label JSON, with no row of its own, so
     * its rename must be written back into that label; the folder stays the only row and its
     * children keep their order.
     */
    @Test fun aType2DocumentInsideAFolderOpensWithItsFolderSoARenameStoresItsTitle() {
        val doc = SessionState().apply { title = "账单"; type = 2; timestamp = 300; note = Gson().toJson(listOf("a.jpg")) }
        scan("外夹", 100, type = 0, children = listOf(doc, SessionState().apply { title = "旁"; timestamp = 400 }))
        show()
        row(0).performClick()
        // Extra idle after opening the folder so its children are bound before the second tap.
        idle()
        row(0).performClick()
        rename(shadowOf(activity).nextStartedActivity, "账单A")
        val folder = runBlocking { repository.fetchAll() }.single()
        assertEquals("外夹" to listOf("账单A", "旁"), folder.title to Gson().fromJson(folder.label, Array<SessionState>::class.java).map { it.title })
    }

    /**
     * Opens PhotoListActivity from the captured intent, taps more and then rename, types the new
     * name into the RenameDialog and confirms, then idles so the save reaches the repository.
     */
    private fun rename(started: Intent, name: String) {
        val list = Robolectric.buildActivity(PhotoListActivity::class.java, started).setup().get()
        list.findViewById<View>(R.id.tv_more).performClick()
        idle()
        (list.supportFragmentManager.findFragmentByTag("photo_option") as DialogFragment).requireView().findViewById<View>(R.id.tv_rename).performClick()
        (ShadowDialog.getLatestDialog() as RenameDialog).run { input.setText(name); getButton(AlertDialog.BUTTON_POSITIVE).performClick() }
        idle()
    }

    /**
     * Opens the sort dialog, found by the tag "sortDialog" in the fragment's child manager, and
     * taps one option.
     */
    private fun sortBy(option: Int) {
        tap(R.id.iv_sort)
        val dialog = fragment.childFragmentManager.findFragmentByTag("sortDialog") as DialogFragment
        dialog.requireView().findViewById<View>(option).performClick()
        idle()
    }

    /**
     * b, a and c have timestamps 300, 100 and 200 and sizes 1, 3 and 2 bytes, so time and size
     * orders differ: size ascending is b(1), c(2), a(3) = "bca", and time descending is b(300),
     * c(200), a(100), also "bca". Opening search must clear old text, show the search bar and hide
     * the top bar.
     */
    @Test fun eachSortOptionOrdersByItsKeyAndDirectionAndSearchOpensCleared() {
        scan("b", 300, bytes = 1)
        scan("a", 100, bytes = 3)
        scan("c", 200, bytes = 2)
        show()
        for ((option, order) in listOf(R.id.sortByNameDesc to "cba", R.id.sortByNameAsc to "abc", R.id.sortByTimeDesc to "bca",
                R.id.sortByTimeAsc to "acb", R.id.sortBySizeAsc to "bca", R.id.sortBySizeDesc to "acb")) {
            sortBy(option)
            assertEquals(order, shown().joinToString(""))
        }
        (view(R.id.et_search_content) as EditText).setText("旧")
        tap(R.id.iv_search)
        assertEquals("", (view(R.id.et_search_content) as EditText).text.toString())
        assertEquals(View.VISIBLE, view(R.id.ly_search).visibility)
        assertEquals(View.GONE, view(R.id.ly_top).visibility)
    }

    /**
     * Deletion waits for the confirm dialog: before it all three rows remain, and after it the
     * checked first and third scans are gone from both the list and the repository.
     */
    @Test fun deleteRemovesTheChosenScansFromTheListAndTheDatabaseAfterTheConfirm() {
        scan("甲", 100)
        scan("乙", 200)
        scan("丙", 300)
        show()
        row(0).findViewById<CheckBox>(R.id.cb_file_check).performClick()
        row(2).findViewById<CheckBox>(R.id.cb_file_check).performClick()
        tap(R.id.ly_delete)
        assertEquals(listOf("甲", "乙", "丙"), shown())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("乙"), shown())
        assertEquals(listOf("乙"), runBlocking { repository.fetchAll() }.map { it.title })
    }

    /**
     * Only the checked second scan is shared, so the share intent carries a single stream ending
     * in 乙.jpg.
     */
    @Test fun loadImagesHandsOnTheFilesOfTheChosenScansOnly() {
        scan("甲", 100, bytes = 1)
        scan("乙", 200, bytes = 1)
        show()
        row(1).findViewById<CheckBox>(R.id.cb_file_check).performClick()
        tap(R.id.ly_load_images)
        // The started activity is the chooser; the share intent itself sits in its EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Only the file name at the end of each URI is compared, since the path before it comes
        // from the FileProvider's configuration.
        assertEquals(listOf("乙.jpg"), uris.map { it.lastPathSegment!!.substringAfterLast('/') })
    }
}
