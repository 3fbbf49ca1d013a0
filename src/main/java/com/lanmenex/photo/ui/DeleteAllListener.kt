/*
 * On the "delete_all" message, sets the isrefresh flag and closes the list activity. Any other
 * string is ignored.
 */
package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import androidx.lifecycle.Observer

class DeleteAllListener<T>(private val activity: PhotoListActivity) :
    Observer<String> {
    override fun onChanged(data: String) {
        if (data == "delete_all") {
            SettingsStore.put("isrefresh", true)
            activity.finish()
        }
    }
}
