package app.support.util

import com.mh.scan.jingchun.App

/** The app's version name. */
fun getVersion(): String = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""

/** The installed version, as the update check names it. */
object AppVersion {
    val localVersion: String get() = getVersion()
}

object VersionChecker {
    /** True when [remote] is a later dotted version than [local] (1.0.10 is later than 1.0.9). */
    fun isNewer(local: String, remote: String): Boolean {
        val localParts = local.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val remoteParts = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0..<maxOf(localParts.size, remoteParts.size)) {
            val difference = remoteParts.getOrElse(i) { 0 } - localParts.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }
}
