/*
 * Fetches the SharedPreferences file on each access through the prefs getter. Writes use apply(),
 * so they are queued rather than finished when the call returns.
 */
package base.util.common

import android.content.Context
import com.mh.scan.jingchun.App

/** The app's one SharedPreferences store: flags ("isrefresh", "isFirst", …) and agreement addresses. */
object SettingsStore {
    private val prefs get() = App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String) = prefs.getBoolean(key, false)

    fun putAgreement(key: String, url: String) = prefs.edit().putString(key, url).apply()

    /**
     * Missing keys read as an empty string here, and booleans default to false.
     */
    fun getAgreement(key: String) = prefs.getString(key, "") ?: ""

    fun clear() = prefs.edit().clear().apply()
}
