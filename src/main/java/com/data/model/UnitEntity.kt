package com.data.model

import java.io.Serializable

/** A unit the unit converter offers: its name (e.g. 摄氏度) and symbol (°C). */
data class UnitEntity(val name: String, val unit: String) : Serializable
