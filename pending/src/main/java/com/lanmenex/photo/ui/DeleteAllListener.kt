package com.lanmenex.photo.ui

import base.util.common.SettingsStore
import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.ubd10ubd2cubd2cu307cubd10ubd10u307cu307cu3070u3070.u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070

class DeleteAllListener<T>(private val activity: PhotoListActivity) :
    u3070ubd10ubd2cubd10ubd10u307cu3070ubd2cu3070<String> {
    override fun ば봐ば봐ば봬(data: String) {
        // On delete_all, the refresh flag is stored first, then this screen closes instead of
        // reloading.
        if (data == "delete_all") {
            SettingsStore.put("isrefresh", true)
            activity.finish()
        }
    }
}
