/*
 * Hosts the four bottom tabs, each backed by a fragment that is created on its first selection and
 * afterwards only shown or hidden. Pages are found again by the tag "tab<index>", so the order of
 * tabIds, the indexes in newPage and those tags must agree. After each switch the matching tab
 * view is marked selected.
 */
package com.obmeren.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.filemanager.batch.FileListFragment
import app.home.ui.HomeFragment
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R

/** The main screen: four tabs holding Home, Tools, Files and Mine. */
class MainActivity : AppCompatActivity() {
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_tools, R.id.tab_files, R.id.tab_mine)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The index, not the view id, ties a tab to its page: tab i opens page i.
        tabIds.forEachIndexed { index, id -> ClickHelper.bind(findViewById<View>(id)) { showTab(index) } }
        // After recreation the fragment manager has already restored the tagged pages, so this
        // shows tab 0 again and hides the rest instead of adding duplicates.
        showTab(0)
    }

    private fun newPage(index: Int): Fragment = when (index) {
        0 -> HomeFragment()
        1 -> app.health.menu.cards.ToolsFragment()
        2 -> FileListFragment()
        else -> app.filemanager.batch.MineFragment()
    }

    /** Shows tab [index]'s page (made on first use) and hides the others. */
    fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabIds.indices.forEach { i ->
            val page = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                if (page == null) transaction.add(R.id.fl_main, newPage(i), "tab$i") else transaction.show(page)
            } else if (page != null) {
                transaction.hide(page)
            }
        }
        // commitNow applies the change before returning, so the next showTab call finds a page
        // that was just added by its tag.
        transaction.commitNow()
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
    }
}
