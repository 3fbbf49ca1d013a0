package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import app.session.data.SessionState

/**
 * Subclassing captures List<SessionState>, so Gson keeps the element type despite erasure.
 */
class PhotoListTypeToken : TypeToken<List<SessionState>>()
