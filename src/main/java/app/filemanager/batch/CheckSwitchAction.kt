/*
 * Flips the selected state of the iv_check button in the listener's fragment view, then saves that
 * new state as SettingConfig's checked flag.
 */
package app.filemanager.batch

import android.widget.ImageButton
import com.mh.scan.jingchun.R
import app.core.util.SettingConfig

class CheckSwitchAction(private val listener: CheckSwitchListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.requireView().findViewById<ImageButton>(R.id.iv_check).isSelected =
            !(listener.fragment.requireView()
                .findViewById<ImageButton>(R.id.iv_check).isSelected)
        // The button is read again after the flip, so the stored flag matches what the user now
        // sees.
        SettingConfig.getInstance().setCheckedFlag(listener.fragment
            .requireView().findViewById<ImageButton>(R.id.iv_check).isSelected)
    }
}
