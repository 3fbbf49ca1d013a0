/*
 * Handles taps on the fragment's feature list by reading and changing the fragment's shared state:
 * its `featureList`, `mode`, `selectedIndex`, adapter and view. Items of type 2, 3 or 5 that carry
 * a note go through a permission request with a `PhotoListLauncher`. Any other item is opened or
 * selected according to `mode`. If it is enabled, its JSON `label` is decoded into `SessionState`
 * records for `loadFolded` and `mode` moves forward; if not, a permission request with an
 * `IndexedPhotoLauncher` follows. Each handled tap of these other types then swaps the visible
 * toolbars.
 */
package app.filemanager.batch

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.filemanager.files.batch.IndexedPhotoLauncher
import app.filemanager.files.batch.PhotoListLauncher
import app.session.data.SessionState
import app.support.util.requestPermission
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mh.scan.jingchun.R

/**
 * The holder keeps no state of its own, and each launcher receives this holder plus the tapped
 * position.
 */
class PhotoPageHolder(val fragment: FileListFragment) : OnItemClickListener {

    /**
     * item点击逻辑
     */
    override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (fragment.featureList[position].type == 2 ||
            fragment.featureList[position].type == 3 ||
            fragment.featureList[position].type == 5
        ) {
            // A null or empty note makes the tap do nothing for these three types.
            if (fragment.featureList[position].note.isNullOrEmpty() == false) {
                requestPermission(
                    requireActivity = fragment.requireActivity(),
                    launcher = PhotoListLauncher(
                        this,
                        position
                    )
                )
            }
        } else {
            // A position past the end of the list skips all of the work below, including the
            // toolbar changes.
            if (fragment.featureList.size > position) {
                fragment.adapter.setLoading(false)

                // Modes other than 0 and 1 neither open nor select the item.
                if (fragment.mode == 0) {
                    fragment.openItem(position)
                } else if (fragment.mode == 1) {
                    fragment.selectItem(position)
                }

                // The enabled flag chooses between loading folded entries and asking for
                // permission.
                if (fragment.featureList[position].enabled) {
                    fragment.requireView().findViewById<TextView>(R.id.tv_back_level).visibility =
                        View.VISIBLE
                    if (fragment.mode == 0) {
                        fragment.requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                            View.VISIBLE
                        if (fragment.featureList[position].enabled) {
                            // The TypeToken keeps the generic element type, so Gson builds
                            // SessionState elements.
                            val type = object : TypeToken<MutableList<SessionState>>() {}.type
                            val gson = Gson()
                            // In mode 0 the JSON comes from the entry at `selectedIndex`, not from
                            // the tapped position. A null or empty label loads an empty list
                            // rather than being parsed.
                            if (fragment.featureList[fragment.selectedIndex].label.isNullOrEmpty()) {
                                fragment.loadFolded(arrayListOf())
                            } else {
                                // Malformed JSON makes Gson throw, and the exception leaves this
                                // click handler before `mode` changes.
                                val foldedList = gson.fromJson<MutableList<SessionState>>(
                                    fragment.featureList[fragment.selectedIndex].label,
                                    type
                                )
                                fragment.loadFolded(foldedList)
                            }
                        }
                        // If `mode` is still 0 here, it becomes 1, so a second tap on an enabled
                        // item takes the mode 1 branch below.
                        fragment.mode = 1
                        fragment.updateTitle()
                        fragment.adapter.updateItems(fragment.featureList)
                    } else if (fragment.mode == 1) {
                        fragment.requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                            View.GONE
                        // The mode 1 branch decodes the tapped entry's own label.
                        if (fragment.featureList[position].enabled) {
                            val type = object : TypeToken<MutableList<SessionState>>() {}.type
                            val gson = Gson()
                            if (fragment.featureList[position].label.isNullOrEmpty()) {
                                fragment.loadFolded(arrayListOf())
                            } else {
                                val foldedList = gson.fromJson<MutableList<SessionState>>(
                                    fragment.featureList[position].label,
                                    type
                                )
                                fragment.loadFolded(foldedList)
                            }
                        }
                        // Mode 2 matches neither branch, so later taps while in mode 2 only
                        // refresh the title and list.
                        fragment.mode = 2
                    }

                    fragment.updateTitle()
                    fragment.adapter.updateItems(fragment.featureList)
                } else {
                    requestPermission(
                        requireActivity = fragment.requireActivity(),
                        launcher = IndexedPhotoLauncher(
                            this,
                            position
                        )
                    )
                }
                // These visibility changes run for every tap that passes the bounds check, whether
                // the item is enabled or not.
                fragment.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                    View.GONE
                fragment.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                    View.VISIBLE
            }
        }
    }

}
