package app.support.util

import base.util.common.SettingsStore

/** The stored session: what the app keeps for its user (flags, switch, agreement addresses). */
object SessionHelper {
    fun clear() = SettingsStore.clear()
}
