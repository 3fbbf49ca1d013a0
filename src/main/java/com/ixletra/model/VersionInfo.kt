package com.ixletra.model

/** The "version_message_info" config value: the latest version and how to get it. */
class VersionInfo(
    val versionId: String? = null,
    val versionBody: String? = null,
    val downloadUrl: String? = null,
    val mustUpdate: Boolean? = null
)
