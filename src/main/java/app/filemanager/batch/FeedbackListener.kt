/*
 * Builds the dialog around a new EditText on every tap, so no text carries over between taps.
 */
package app.filemanager.batch

import android.app.AlertDialog
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.support.util.ToastUtil
import app.ui.util.ClickHelper
import app.velravio.api.remote.Action
import com.data.model.FeedbackRequest
import com.data.model.result.ApiResult
import kotlinx.coroutines.launch

/** The feedback row: a text box whose text is sent with Action.feedback; the answer is toasted. */
class FeedbackListener(private val fragment: MineFragment) : ClickHelper.Listener {
    override fun onAction() {
        val input = EditText(fragment.requireActivity())
        AlertDialog.Builder(fragment.requireActivity())
            .setTitle("意见反馈")
            .setView(input)
            .setPositiveButton("提交") { _, _ ->
                fragment.lifecycleScope.launch {
                    // The call runs in lifecycleScope, so it is cancelled if the fragment is
                    // destroyed before the answer arrives; empty text is still sent, and an error
                    // without a message toasts an empty string.
                    when (val result = Action().feedback(FeedbackRequest(input.text.toString()))) {
                        is ApiResult.Success -> ToastUtil.show(result.data)
                        is ApiResult.Error -> ToastUtil.show(result.exception.message ?: "")
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
