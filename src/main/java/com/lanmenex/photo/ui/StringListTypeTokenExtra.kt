/*
 * A third token for List<String>, identical to StringListTypeToken for Gson.
 */
package com.lanmenex.photo.ui

import com.google.gson.reflect.TypeToken

class StringListTypeTokenExtra : TypeToken<List<String>>()
