package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken
import app.session.data.SessionState

/**
 * Captures the same List<SessionState> type as PhotoListTypeToken for Gson.
 */
class PhotoListTypeTokenCopy : TypeToken<List<SessionState>>()
