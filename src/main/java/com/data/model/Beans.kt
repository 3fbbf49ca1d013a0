package com.data.model

/** The feedback text the Mine page sends to the app backend. */
class FeedbackRequest(val content: String = "")

/** One entry of the backend's agreement list: its type (1, 2, 7, 8) and page address. */
class AgreementItem(val protocolType: Int = 0, val protocolUrl: String = "")

/** A backend config entry: its JSON value and status (1 = active). */
class ConfigInfo(val configValue: String? = null, val status: Int = 0)
