/*
 * Shows the saved scan sessions from SessionRepository in a one-column list and lets the user step
 * into a folder's contents up to two levels deep. items is the unsorted master list. sortedItems
 * is the list the adapter was built with, and it is refilled in place from items by timestamp so
 * the adapter's reference stays valid. featureList points at whichever list is shown, while mode,
 * selectedIndex and levelTitle drive the title and the back step. Database results and the
 * "complate_update_fold" event re-sort and refresh the adapter; their subscriptions go into
 * disposables, which onDestroyView clears.
 */
package app.filemanager.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ocr.auth.openFiles
import app.filemanager.files.batch.PhotoListTypeToken
import app.filemanager.files.batch.StringListTypeToken
import app.session.data.SessionRepository
import app.session.data.SessionState
import app.settings.data.SortDialog
import app.support.dialog.ConfirmDialog
import app.support.util.withStoragePermission
import app.ui.util.ClickHelper
import com.google.gson.Gson
import base.util.common.SettingsStore
import com.google.gson.reflect.TypeToken
import com.mh.scan.jingchun.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import java.util.Comparator

@AndroidEntryPoint
class FileListFragment : Fragment() {
    /**
     * Created in onCreateView over sortedItems, so it must exist before onViewCreated or any
     * listener touches it.
     */
    lateinit var adapter: BatchFileListAdapter
    /**
     * The adapter holds this exact list object, so it is only cleared and refilled, never
     * reassigned.
     */
    lateinit var sortedItems: MutableList<SessionState>
    private val viewModel: FileListViewModel by viewModels()
    private val disposables = CompositeDisposable()
    /**
     * Every loaded or inserted scan in arrival order; the sorted view is always rebuilt from it.
     */
    val items: MutableList<SessionState> = ArrayList()
    /**
     * Only decides whether InsertItemConsumer prepends or appends a new scan.
     */
    private var isReversed = false
    /**
     * Built on the first delete tap and reused on later taps.
     */
    private var confirmDialog: ConfirmDialog? = null
    // The shown list: the sorted scans at mode 0, a folder's children at modes 1 and 2.
    var featureList: MutableList<SessionState> = ArrayList()
    // 0: all scans, 1: inside the folder at selectedIndex, 2: inside one of its sub-folders.
    var mode = 0
    /**
     * Index into sortedItems of the folder opened at mode 1; updateTitle and backLevel read it
     * there.
     */
    var selectedIndex = 0
    /**
     * Title shown at mode 2, taken by selectItem from the list shown at that moment.
     */
    private var levelTitle = ""
    // Sort codes 0 to 5 as SortOptionSelectListener sets them; the list starts oldest first.
    var sortOption = 2
    /**
     * When false, refreshSortedList reverses the chosen comparator.
     */
    var sortAscending = true
    var sortDialog: SortDialog? = null
    var sortDialogShowing = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sortedItems = ArrayList()
        adapter = BatchFileListAdapter(requireActivity(), sortedItems)
        // At first featureList and sortedItems are one object, so sorting one sorts the other.
        featureList = sortedItems
        // Fills sortedItems before any view exists, so the adapter already has rows when the
        // RecyclerView attaches.
        loadItems()

        return inflater.inflate(R.layout.fragment_file_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerView)

        // A grid with a span of 1 lays the rows out like a vertical list.
        val gl = GridLayoutManager(requireActivity(), 1)
        gl.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = gl

        recyclerView.adapter = adapter
        adapter.setSelected(items.size > 0)


        // Only the "complate_update_fold" string passes the filter; the disposable is added to
        // disposables so onDestroyView can drop it.
        EventBus.getInstance()
            .toObservable()
            .filter { s -> s == "complate_update_fold" }
            .subscribe(UpdateFoldConsumer<String>(this))
            .collect(disposables)

        if(items.size > 0) {
            adapter.setFileItems(items)
            findViewById<LinearLayout>(R.id.ly_top).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.GONE
        }
        else {
            findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ly_top_file).visibility = View.VISIBLE
        }

        val dt = findViewById<LinearLayout>(R.id.ly_delete)
        dt.setOnClickListener(DeleteClickListener(this))

        val load = findViewById<LinearLayout>(R.id.ly_load_images)
        load.setOnClickListener(LoadImagesClickListener(this))
        ClickHelper.bindClick(findViewById(R.id.iv_sort), SortMenuClickHandler(this))
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(SearchButtonClickListener(this))
        findViewById<TextView>(R.id.tv_back_level).setOnClickListener { backLevel() }
        adapter.setOnItemClickListener(PhotoPageHolder(this))
        updateTitle()

    }

    // 添加列表项更新观察者
    fun updateItemsObserver(item: SessionState) {
        // The update runs on the database scheduler, and its Long result is delivered on the UI
        // scheduler, where InsertItemConsumer changes the lists.
        viewModel.itemUpdateTask(item)
            .subscribeOn(RxGlobal.DB_SCHEDULER)
            .observeOn(RxGlobal.UI_SCHEDULER)
            .subscribe(InsertItemConsumer<Long>(this, item))
            .collect(disposables)
    }

    // 按时间排序后更新适配器的列表
    private fun sortItems(): MutableList<SessionState> {
        // sortedWith returns a new list, so items stays in arrival order and only sortedItems
        // changes.
        sortedItems.clear()
        sortedItems.addAll(items.sortedWith(ItemComparator<SessionState>()))
        return sortedItems
    }

    // 从数据库加载已保存的扫描
    private fun loadItems() {
        items.clear()
        // runBlocking holds the calling thread until fetchAll returns, so items is complete before
        // sortItems runs.
        items.addAll(runBlocking { KoinJavaComponent.get<SessionRepository>(SessionRepository::class.java).fetchAll() })
        // count carries the row id, as InsertItemConsumer sets it.
        for (item in items) item.count = item.id
        sortItems()
    }

    // Other screens set "isrefresh" after a save or a delete; the list reloads when the tab shows again.
    override fun onResume() {
        super.onResume()
        if (SettingsStore.getBoolean("isrefresh")) {
            SettingsStore.put("isrefresh", false)
            loadItems()
            showTopLevel()
        }
    }

    // 回到全部扫描：有扫描时显示顶栏和底部操作栏，没有时显示空头部
    fun showTopLevel() {
        mode = 0
        // Points featureList back at sortedItems, so a later re-sort at mode 0 reorders the
        // adapter's own list.
        featureList = sortItems()
        adapter.updateItems(featureList)
        adapter.setSelected(items.size > 0)
        val shown = if (items.size > 0) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ly_top).visibility = shown
        findViewById<LinearLayout>(R.id.ly_buttom_action).visibility = shown
        findViewById<LinearLayout>(R.id.ly_top_file).visibility = if (items.size > 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_back_level).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_add_fold).visibility = View.GONE
        updateTitle()
    }

    // 返回上一级
    private fun backLevel() {
        // From mode 2 the step goes to the top folder at selectedIndex; from mode 0 or 1 it goes
        // to the full scan list.
        if (mode == 2) {
            // The folder contents are parsed again from its label, so any reordering done at mode
            // 2 is not kept.
            loadFolded(folderItems(sortedItems[selectedIndex]))
            mode = 1
            findViewById<ImageView>(R.id.iv_add_fold).visibility = View.VISIBLE
            updateTitle()
            adapter.updateItems(featureList)
        } else {
            showTopLevel()
        }
    }

    /**
     * label holds the folder's children as a JSON list of SessionState; an empty label gives an
     * empty list instead of a parse.
     */
    private fun folderItems(folder: SessionState): MutableList<SessionState> =
        if (folder.label.isEmpty()) arrayListOf() else Gson().fromJson<List<SessionState>>(folder.label, PhotoListTypeToken().type).toMutableList()

    fun openItem(position: Int) {
        selectedIndex = position
    }

    fun selectItem(position: Int) {
        // position must index the list that is shown, not sortedItems.
        levelTitle = featureList[position].title
    }

    fun loadFolded(list: MutableList<SessionState>) {
        featureList = list
    }

    fun updateTitle() {
        findViewById<TextView>(R.id.tv_title).text = when (mode) {
            0 -> getString(R.string.files_title)
            // Requires selectedIndex to be inside sortedItems, as openItem set it.
            1 -> sortedItems[selectedIndex].title
            else -> levelTitle
        }
    }

    fun resolveType(type: Int) = type

    // 按所选方式重新排序当前列表
    fun refreshSortedList() {
        // Codes 4, 5 and any other value fall through to the size order.
        val comparator: Comparator<SessionState> = when (sortOption) {
            0 -> PageNameComparator()
            1 -> PageNameOrderComparator()
            2 -> PageDateComparator()
            3 -> TimestampComparator()
            // Each scan's size is read once, not again at every comparison.
            else -> featureList.associateWith { sizeOf(it) }.let { sizes -> compareBy<SessionState> { sizes.getValue(it) } }
        }
        // A sorted copy is taken before clear(), because clearing first would leave nothing to add
        // back. For example, with sizes A=300 and B=100 and ascending order, the result is B, A;
        // with descending order it is A, B.
        val sorted = featureList.sortedWith(if (sortAscending) comparator else comparator.reversed())
        // Reorders the shown list in place, which at mode 0 is the adapter's sortedItems.
        featureList.clear()
        featureList.addAll(sorted)
        adapter.notifyDataSetChanged()
    }

    // A scan's size: the bytes of its image files.
    private fun sizeOf(item: SessionState): Long =
        if (item.note.isEmpty()) 0 else Gson().fromJson<List<String>>(item.note, StringListTypeToken().type).sumOf { File(it).length() }

    class InsertItemConsumer<T>(
        private val fragment: FileListFragment,
        private val item: SessionState
    ) : Consumer<Long> {
        /**
         * t is the Long emitted by itemUpdateTask and is narrowed to Int.
         */
        override fun accept(t: Long) {
            item!!.count = t.toInt() // 每个文档下面拥有文件的个数
            // The position in items only matters for scans with equal timestamps, because the
            // stable sort keeps their arrival order.
            if (!fragment.isReversed) {
                fragment.items.add(item)
            } else {
                fragment.items.add(0, item)
            }
            fragment.sortItems()
            fragment.adapter.notifyDataSetChanged()
        }
    }

    class UpdateFoldConsumer<T>(private val fragment: FileListFragment) : Consumer<String> {
        override fun accept(s: String) {
            // Re-sorts items into sortedItems only; a folder list shown at mode 1 or 2 is not
            // reloaded.
            if (s == "complate_update_fold") {
                fragment.sortItems()
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

    fun <T : View> findViewById(id: Int): T {

        // requireView throws when called before onCreateView has returned a view or after
        // onDestroyView.
        return requireView().findViewById<T>(id)
    }

    // 删除文档
    class DeleteClickListener(val fragment: FileListFragment) : OnClickListener {

        override fun onClick(v: View?) {
            val context = fragment.requireActivity()
            // The confirm dialog opens only when withStoragePermission invokes
            // DeleteConfirmLambda.
            withStoragePermission(context, DeleteConfirmLambda(this))
        }

        class DeleteConfirmLambda(val listener: DeleteClickListener) : () -> Unit {

            override fun invoke() {
                // Created once per fragment and then reused.
                if (listener.fragment.confirmDialog == null) {
                   listener.fragment.confirmDialog = ConfirmDialog(
                        listener.fragment.requireActivity(),
                        "温馨提示",
                        "确定删除该文件吗？",
                        true
                    )
                }
                // The listener is set again on every tap, so the last DeleteUpdateTask is the one
                // that runs.
                listener.fragment.confirmDialog!!.setOnConfirmListener(DeleteUpdateTask(this))
                listener.fragment.confirmDialog!!.show()
                // Message and title are set again after show on each tap, in case the reused
                // dialog was changed.
                listener.fragment.confirmDialog!!.setMessage("确定删除该文件吗？")
                listener.fragment.confirmDialog!!.setTitle("温馨提示")
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the event bus subscription and pending database results so they do not touch the
        // destroyed view; clear() keeps the composite usable for the next view.
        disposables.clear()

    }

    // 加载图像
    class LoadImagesClickListener(private val fragment: FileListFragment) : OnClickListener {
        override fun onClick(v: View?) {
            withStoragePermission(fragment.requireActivity()) {
                val files: MutableList<File> = ArrayList()
                // Each sortItems() call re-sorts and returns the same sortedItems object, so the
                // indexes stay consistent between the calls.
                if (fragment.sortItems() != null && fragment.sortItems().size > 0) {
                    for (i in 0..<fragment.sortItems().size) {
                        val item = fragment.sortItems()[i]
                        // Hidden scans and scans with an empty note add no files. Paths are
                        // collected in timestamp order, so with no scans an empty list reaches
                        // openFiles.
                        if (item.visible) {
                            val image = fragment.sortItems()[i].note
                            if (!image.isNullOrEmpty()) {
                                val type = object : TypeToken<List<String>>() {}.type
                                val images: List<String> =
                                    Gson().fromJson<MutableList<String>>(fragment.sortItems()[i].note, type)
                                for (j in images.indices) {
                                    files.add(File(images[j]))
                                }
                            }
                        }
                    }
                }
                openFiles( fragment.requireActivity(), files)
                // After opening, the top bar shows, while the empty-state header and the bottom
                // action bar are hidden.
                val ly_top = fragment.requireView().findViewById<LinearLayout>(R.id.ly_top)
                ly_top.visibility = View.VISIBLE
                val ly_top_file = fragment.requireView().findViewById<LinearLayout>(R.id.ly_top_file)
                ly_top_file.visibility = View.GONE
                val ly_buttom_action = fragment.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action)
                ly_buttom_action.visibility = View.GONE
                fragment.adapter.setLoading(false)
            }
        }
    }

    private class ItemComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            // compareValues sorts by ascending timestamp, puts null first, and returns 0 for equal
            // values. The cast throws for anything other than SessionState.
            return compareValues((lhs as SessionState).timestamp, (rhs as SessionState).timestamp)
        }
    }
}
