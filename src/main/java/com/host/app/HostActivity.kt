package com.host.app

/**
 * The host that a storage request runs in. The app asks from the splash screen itself
 * (app.support.util.requestStorage), so there is one host and leaving it has nothing to close.
 */
class HostActivity private constructor() {
    companion object {
        private val instance = HostActivity()

        @JvmStatic
        fun getInstance() = instance
    }

    fun exitHost() {
    }
}
