/*
 * Turns a sort dialog choice into the fragment's sortOption code and direction flag, then re-sorts
 * the list through refreshSortedList.
 */
package app.filemanager.batch

import app.settings.data.SortDialog
import com.mh.scan.jingchun.R

class SortOptionSelectListener(val callback: SortDialogCallback) : SortDialog.OptionSelectListener {
    override fun onOptionSelected(optionId: Int) {
        val fragment: FileListFragment = callback.handler.fragment
        // Codes run from 0 to 5, and name and time use even codes for ascending. Size reverses
        // this, so sortBySizeDesc sets 4 with sortAscending false and sortBySizeAsc sets 5. Any
        // other id leaves the state untouched and skips the refresh.
        when (optionId) {
            R.id.sortByNameAsc -> {
                fragment.sortOption = 0
                fragment.sortAscending = true
                fragment.refreshSortedList()
            }

            R.id.sortByNameDesc -> {
                fragment.sortOption = 1
                fragment.sortAscending = false
                fragment.refreshSortedList()
            }

            R.id.sortByTimeAsc -> {
                fragment.sortOption = 2
                fragment.sortAscending = true
                fragment.refreshSortedList()
            }

            R.id.sortByTimeDesc -> {
                fragment.sortOption = 3
                fragment.sortAscending = false
                fragment.refreshSortedList()
            }

            R.id.sortBySizeDesc -> {
                fragment.sortOption = 4
                fragment.sortAscending = false
                fragment.refreshSortedList()
            }

            R.id.sortBySizeAsc -> {
                fragment.sortOption = 5
                fragment.sortAscending = true
                fragment.refreshSortedList()
            }

            else -> {}
        }
    }
}
