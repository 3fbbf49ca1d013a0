/*
 * Switches the screen from its top bar to the search bar, raising the keyboard and emptying any
 * earlier query.
 */
package app.filemanager.batch

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.support.util.showKeyboard
import com.mh.scan.jingchun.R

class SearchBarToggleCallback(val listener: SearchButtonClickListener) : () -> Unit {
    override fun invoke() {
        showSearchBar()
    }

    /**
     * Each lookup goes through requireView, so the fragment's view must exist; ly_top and
     * ly_search are swapped so that only one bar shows.
     */
    fun showSearchBar() {
        val fragment = listener.fragment
        val searchBtn = fragment.requireView().findViewById<ImageView>(R.id.iv_search)
        searchBtn.showKeyboard()
        fragment.requireView().findViewById<EditText>(R.id.et_search_content).setText("")
        fragment.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility = View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility = View.VISIBLE
    }
}
