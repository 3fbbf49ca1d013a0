package app.settings.data

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.mh.scan.jingchun.R

/** The Files tab's sort dialog: six options (name, time, size, each either way); a tap reports its id and closes. */
class SortDialog(private val context: Context) : DialogFragment() {
    interface OptionSelectListener {
        fun onOptionSelected(optionId: Int)
    }

    private var listener: OptionSelectListener? = null

    fun setOptionSelectListener(listener: OptionSelectListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val group = LayoutInflater.from(context).inflate(R.layout.dialog_sort, container, false) as RadioGroup
        for (i in 0 until group.childCount) {
            group.getChildAt(i).setOnClickListener {
                listener?.onOptionSelected(it.id)
                dismiss()
            }
        }
        return group
    }

    /** Marks the option at [index], in the order of the sort codes 0 to 5. */
    fun selectOption(index: Int) {
        val group = requireView() as RadioGroup
        group.check(group.getChildAt(index).id)
    }
}
