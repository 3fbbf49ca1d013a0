/*
 * Inflates the view without attaching it to the container and runs both hooks only from
 * onViewCreated, so they can use requireView.
 */
package app.filemanager.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the Mine page: inflates [getLayoutId], then runs [initViews] and [lazyLoad]. */
abstract class FileManagerFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before lazyLoad, and both run again whenever the view is recreated.
        initViews()
        lazyLoad()
    }
}
