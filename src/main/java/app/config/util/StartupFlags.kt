package app.config.util

import base.util.common.SettingsStore

/** The stored start-up flag: storage permission granted once. */
object StartupFlags {
    fun permissionsStorage() = SettingsStore.getBoolean("permissions_storage")

    fun setFlag(granted: Boolean) = SettingsStore.put("permissions_storage", granted)
}
