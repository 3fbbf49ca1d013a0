/*
 * On the "delete_iamge" message, sets the isrefresh flag and finishes the list activity. Other
 * strings do nothing.
 */
package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import androidx.lifecycle.Observer

class DeleteImageFinishListener<T>(private val activity: PhotoListActivity) :
    Observer<String> {
    override fun onChanged(data: String) {
        if (data == "delete_iamge") {
            SettingsStore.put("isrefresh", true)
            activity.finish()
        }
    }
}
