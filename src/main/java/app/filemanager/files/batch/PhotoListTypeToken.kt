/*
 * Gson type token for reading a JSON list of SessionState.
 */
package app.filemanager.files.batch

import com.google.gson.reflect.TypeToken
import app.session.data.SessionState

class PhotoListTypeToken : TypeToken<List<SessionState>>()
