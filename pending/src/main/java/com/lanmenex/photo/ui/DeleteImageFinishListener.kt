package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.ubd10ubd2cubd2cu307cubd10ubd10u307cu307cu3070u3070.u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070

class DeleteImageFinishListener<T>(private val activity: PhotoListActivity) :
    u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070<String> {
    override fun ば봐ば봐ば봬(data: String) {
        // Same delete_iamge event as DeleteImageListener, but this screen closes rather than
        // reloading the list.
        if (data == "delete_iamge") {
            SettingsStore.put("isrefresh", true)
            activity.finish()
        }
    }
}
