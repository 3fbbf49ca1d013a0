/*
 * Captures the same List<String> type as StringListTypeToken for Gson.
 */
package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken

class StringListTypeTokenCopy : TypeToken<List<String>>()
