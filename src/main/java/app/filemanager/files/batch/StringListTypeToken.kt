/*
 * Gson type token the launchers use to read notes as string lists.
 */
package app.filemanager.files.batch

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
