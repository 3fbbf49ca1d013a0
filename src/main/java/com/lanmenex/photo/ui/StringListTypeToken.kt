/*
 * Gson type token capturing List<String>, keeping the element type past erasure.
 */
package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
