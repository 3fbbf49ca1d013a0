package app.support.util

import android.content.Context
import android.os.Environment
import base.util.common.SettingsStore
import java.io.File

/** App settings helpers; putFlag writes a flag to the one preferences store. */
object AppConfig {
    fun putFlag(key: String, value: Boolean) = SettingsStore.put(key, value)

    fun getChannel(context: Context) = ChannelUtil.getChannelName(context)

    /** The shared storage root under which saved PDFs and images go, in a folder named after the app. */
    fun getRootPath(): File = Environment.getExternalStorageDirectory()
}
