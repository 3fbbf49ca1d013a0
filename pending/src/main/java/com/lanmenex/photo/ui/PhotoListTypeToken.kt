package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import base.model.data.FeatureKey

/**
 * Subclassing captures List<FeatureKey>, so Gson keeps the element type despite erasure.
 */
class PhotoListTypeToken : TypeToken<List<FeatureKey>>()
