package app.filemanager.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ocr.auth.openFiles
import app.session.data.SessionState
import app.support.ui.ConfirmDialog
import app.support.util.runWithStoragePermission
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mh.scan.jingchun.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Comparator

@AndroidEntryPoint
class FileListFragment : Fragment() {
    private lateinit var adapter: BatchFileListAdapter
    private lateinit var sortedItems: MutableList<SessionState>
    private val viewModel: FileListViewModel by viewModels()
    private val disposables = CompositeDisposable()
    private val items: MutableList<SessionState> = ArrayList()
    private var isReversed = false
    private var confirmDialog: ConfirmDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sortedItems = ArrayList()
        adapter = BatchFileListAdapter(requireActivity(), sortedItems)

        return inflater.inflate(R.layout.fragment_file_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.recyclerView)

        // A span count of 1 makes the grid a single-column list.
        val gl = GridLayoutManager(requireActivity(), 1)
        gl.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = gl

        recyclerView.adapter = adapter
        adapter.setSelected(items.size > 0)


        EventBus.getInstance()
            .toObservable()
            .filter { s -> s == "complate_update_fold" }
            .subscribe(UpdateFoldConsumer<String>(this))
            .collect(disposables)

        // With items, the top bar and bottom action bar are shown and the file header is hidden;
        // with none, the reverse.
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


    }

    // 添加列表项更新观察者
    fun updateItemsObserver(item: SessionState) {
        // The database task runs on the DB scheduler and its result is handled on the UI
        // scheduler, because the consumer changes the adapter's lists.
        viewModel.itemUpdateTask(item)
            .subscribeOn(RxGlobal.DB_SCHEDULER)
            .observeOn(RxGlobal.UI_SCHEDULER)
            .subscribe(InsertItemConsumer<Long>(this, item))
            .collect(disposables)
    }

    // 按时间排序后更新适配器的列表
    private fun sortItems(): MutableList<SessionState> {
        // The adapter holds this same list object, so it is cleared and refilled in place;
        // assigning a new list would leave the adapter showing stale rows.
        sortedItems.clear()
        // items is the unsorted source; every call rebuilds the display order from it.
        sortedItems.addAll(items.sortedWith(ItemComparator<SessionState>()))
        return sortedItems
    }


    class InsertItemConsumer<T>(
        private val fragment: FileListFragment,
        private val item: SessionState
    ) : Consumer<Long> {
        override fun accept(t: Long) {
            // The Long from the database task is narrowed to Int.
            item!!.setCount(t.toInt()) // 每个文档下面拥有文件的个数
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
            if (s == "complate_update_fold") {
                // Re-sorts after a fold update, since timestamps may have changed.
                fragment.sortItems()
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }

    fun <T : View> findViewById(id: Int): T {

        // requireView throws if this is called before the view exists or after it is destroyed.
        return requireView().findViewById<T>(id)
    }

    // 删除文档
    class DeleteClickListener(private val fragment: FileListFragment) : OnClickListener {

        override fun onClick(v: View?) {
            val context = fragment.requireActivity()
            runWithStoragePermission(context, DeleteConfirmLambda(this))
        }

        class DeleteConfirmLambda(private val listener: DeleteClickListener) : () -> Unit {

            override fun invoke() {
                // The dialog is built once and reused; its confirm action is replaced on every
                // click.
                if (listener.fragment.confirmDialog == null) {
                   listener.fragment.confirmDialog = ConfirmDialog(
                        listener.fragment.requireActivity(),
                        "温馨提示",
                        "确定删除该文件吗？",
                        true
                    )
                }
                listener.fragment.confirmDialog!!.setOnConfirm(DeleteUpdateTask(this))
                listener.fragment.confirmDialog!!.show()
                listener.fragment.confirmDialog!!.setMessage("确定删除该文件吗？")
                listener.fragment.confirmDialog!!.setTitle("温馨提示")
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the event bus subscription and pending database results so they do not touch the
        // destroyed view.
        disposables.dispose()

    }

    // 加载图像
    class LoadImagesClickListener(private val fragment: FileListFragment) : OnClickListener {
        override fun onClick(v: View?) {
            runWithStoragePermission(fragment.requireActivity()) {
                val files: MutableList<File> = ArrayList()
                // Each sortItems call clears and refills sortedItems, so every access here
                // re-sorts.
                if (fragment.sortItems() != null && fragment.sortItems().size > 0) {
                    for (i in 0..<fragment.sortItems().size) {
                        val item = fragment.sortItems()[i]
                        if (item.isVisible()) {
                            val image = fragment.sortItems()[i].note
                            // note holds a JSON array of image paths; ["a.jpg","b.jpg"] adds two
                            // files. Only visible items count.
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
                // Called even when no files were gathered.
                openFiles( fragment.requireActivity(), files)
                // After opening, only the top bar stays visible and the loading state is cleared.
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
            // Ascending by timestamp, so the oldest item comes first. sortedWith is stable, so
            // equal timestamps keep their order in items.
            return compareValues((lhs as SessionState).timestamp, (rhs as SessionState).timestamp)
        }
    }
}
