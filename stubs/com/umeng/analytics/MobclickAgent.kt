/*
 * STAND-IN for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), an outside service:
 * events are written to the log only.
 */
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId")
    }
}
