package app.support.util

import com.mh.scan.jingchun.App
import com.umeng.analytics.MobclickAgent

/** Reports [event] on [page] to the analytics service. */
fun logEvent(page: String, event: String) = MobclickAgent.onEvent(App.instance, "${page}_$event")
