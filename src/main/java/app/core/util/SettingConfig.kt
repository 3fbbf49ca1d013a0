package app.core.util

import base.util.common.SettingsStore

/** The Mine page's stored iv_check switch (also named UserSettings). */
object SettingConfig {
    fun getInstance() = this

    var isEnabled: Boolean
        get() = SettingsStore.getBoolean("iv_check")
        set(value) = SettingsStore.put("iv_check", value)

    fun setCheckedFlag(checked: Boolean) {
        isEnabled = checked
    }
}

/** The stored login state. */
object UserState {
    fun setLogin(login: Boolean) = SettingsStore.put("is_login", login)
}
