package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import app.session.data.SessionState as FeatureKey

/**
 * Subclassing captures List<FeatureKey>, so Gson keeps the element type despite erasure.
 */
class PhotoListTypeToken : TypeToken<List<FeatureKey>>()
