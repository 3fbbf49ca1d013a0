package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import app.session.data.SessionState as FeatureKey

/**
 * Captures the same List<FeatureKey> type as PhotoListTypeToken for Gson.
 */
class PhotoListTypeTokenCopy : TypeToken<List<FeatureKey>>()
