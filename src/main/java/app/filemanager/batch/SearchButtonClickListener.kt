/*
 * On a click, defers opening the search bar through runWhenReady on the fragment's activity.
 */
package app.filemanager.batch

import android.view.View
import app.support.util.runWhenReady

class SearchButtonClickListener(val fragment: FileListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        runWhenReady(fragment.requireActivity(), SearchBarToggleCallback(this))
    }

}
