package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.ubd10ubd2cubd2cu307cubd10ubd10u307cu307cu3070u3070.u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070

class DeleteImageListener<T>(private val activity: PhotoListActivity) :
    u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070<String> {
    override fun ば봐ば봐ば봬(data: String) {
        // Only the delete_iamge event counts, and the refresh flag is set before the list reloads
        // and redraws.
        if (data == "delete_iamge") {
            SettingsStore.put("isrefresh", true)
            activity.reloadPhotos()
            activity.adapter.notifyDataSetChanged()
        }
    }
}
