/*
 * Observer that, on "delete_iamge", flags isrefresh and refreshes the open list instead of closing
 * it.
 */
package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import androidx.lifecycle.Observer

class DeleteImageListener<T>(private val activity: PhotoListActivity) :
    Observer<String> {
    override fun onChanged(data: String) {
        if (data == "delete_iamge") {
            SettingsStore.put("isrefresh", true)
            // Reload before notifying, so the adapter redraws from the new list.
            activity.reloadPhotos()
            activity.adapter.notifyDataSetChanged()
        }
    }
}
