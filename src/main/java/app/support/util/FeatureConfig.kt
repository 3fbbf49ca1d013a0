package app.support.util

import android.content.Context
import base.util.common.SettingsStore

/** App settings helpers; putFlag writes a flag to the one preferences store. */
object FeatureConfig {
    fun putFlag(key: String, value: Boolean) = SettingsStore.put(key, value)

    fun getChannel(context: Context) = ChannelUtil.getChannelName(context)
}
