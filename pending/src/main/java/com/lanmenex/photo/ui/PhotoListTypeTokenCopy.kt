package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import base.model.data.FeatureKey

/**
 * Captures the same List<FeatureKey> type as PhotoListTypeToken for Gson.
 */
class PhotoListTypeTokenCopy : TypeToken<List<FeatureKey>>()
