package app.support.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The app's distribution channel: the manifest's UMENG_CHANNEL meta-data. */
    fun getChannelName(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("UMENG_CHANNEL") ?: ""
}
