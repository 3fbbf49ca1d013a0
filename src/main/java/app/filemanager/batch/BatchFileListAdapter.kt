/*
 * Binds each SessionState to a row and mirrors its check box into the item's visible flag, which
 * DeleteUpdateTask later filters on. One choosing flag covers all rows and decides whether the
 * boxes show, and changing it redraws every row.
 */
package app.filemanager.batch

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import app.session.data.SessionState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mh.scan.jingchun.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The Files tab's rows: title and time of each scan, and a check that chooses it while the bottom bar shows. */
class BatchFileListAdapter(activity: Activity, items: MutableList<SessionState>) :
    BaseQuickAdapter<SessionState, BaseViewHolder>(R.layout.item_file_list, items) {
    private var choosing = false
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    override fun convert(holder: BaseViewHolder, item: SessionState) {
        holder.setText(R.id.tv_file_name, item.title)
        // A null timestamp falls back to 0, which formats as the epoch start in the device's time
        // zone.
        holder.setText(R.id.tv_file_time, timeFormat.format(Date(item.timestamp ?: 0L)))
        val check = holder.getView<CheckBox>(R.id.cb_file_check)
        // The old listener is cleared before isChecked is set, so a recycled holder does not write
        // this item's state into the item it was bound to before.
        check.setOnCheckedChangeListener(null)
        check.isChecked = item.visible
        check.visibility = if (choosing) View.VISIBLE else View.GONE
        check.setOnCheckedChangeListener { _, checked -> item.visible = checked }
    }

    /** Shows or hides the rows' checks. */
    fun setSelected(selected: Boolean) {
        choosing = selected
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) = setSelected(loading)

    fun setFileItems(items: List<SessionState>) = notifyItemRangeChanged(0, items.size)

    fun updateItems(items: MutableList<SessionState>) = setNewInstance(items)
}
