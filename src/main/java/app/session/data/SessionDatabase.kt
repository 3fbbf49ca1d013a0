/*
 * Stores saved scans in a single SQLite table and implements SessionRepository over it. values()
 * turns a SessionState into a row and read() turns a cursor row back into one, both by a fixed
 * column order. query() passes every row it reads through read() and sorts the result by id.
 */
package app.session.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's one database of saved scans, behind SessionRepository. */
class SessionDatabase(context: Context) : SQLiteOpenHelper(context, "sessions.db", null, 1), SessionRepository {
    /**
     * Order matters: read() fetches by index, so index 0 is id and 10 is count. Adding a column
     * means updating this array, the table and read() together.
     */
    private val columns = arrayOf("id", "type", "visible", "enabled", "timestamp", "title", "summary", "note", "label", "updatedAt", "count")

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE session (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, visible INTEGER, enabled INTEGER, timestamp INTEGER, title TEXT, summary TEXT, note TEXT, label TEXT, updatedAt INTEGER, count INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    override suspend fun fetchAll(): List<SessionState> = query(null, null)

    /**
     * values() leaves out id, so SQLite assigns the next AUTOINCREMENT key; the returned row id is
     * -1 when the insert fails.
     */
    override suspend fun insert(session: SessionState): Long = writableDatabase.insert("session", null, values(session))

    override suspend fun save(session: SessionState) {
        // Matches by id only; a session whose id has no row updates nothing and raises no error.
        writableDatabase.update("session", values(session), "id = ?", arrayOf(session.id.toString()))
    }

    /**
     * first() throws NoSuchElementException when no row has this id.
     */
    override suspend fun findById(id: Int): SessionState = query("id = ?", arrayOf(id.toString())).first()

    override suspend fun delete(session: SessionState) {
        writableDatabase.delete("session", "id = ?", arrayOf(session.id.toString()))
    }

    private fun values(session: SessionState) = ContentValues().apply {
        put("type", session.type)
        put("visible", session.visible)
        put("enabled", session.enabled)
        put("timestamp", session.timestamp)
        put("title", session.title)
        put("summary", session.summary)
        put("note", session.note)
        put("label", session.label)
        put("updatedAt", session.updatedAt)
        put("count", session.count)
    }

    private fun query(where: String?, args: Array<String>?): List<SessionState> =
        readableDatabase.query("session", columns, where, args, null, null, "id").use { cursor ->
            val list = ArrayList<SessionState>()
            while (cursor.moveToNext()) list.add(read(cursor))
            list
        }

    private fun read(cursor: Cursor) = SessionState().apply {
        id = cursor.getInt(0)
        type = cursor.getInt(1)
        // Booleans are stored as integers, so any non-zero value reads as true.
        visible = cursor.getInt(2) != 0
        enabled = cursor.getInt(3) != 0
        // The null check comes first so that a NULL column stays null instead of being read as a
        // number.
        timestamp = if (cursor.isNull(4)) null else cursor.getLong(4)
        title = cursor.getString(5) ?: ""
        summary = cursor.getString(6) ?: ""
        note = cursor.getString(7) ?: ""
        label = cursor.getString(8) ?: ""
        updatedAt = if (cursor.isNull(9)) null else cursor.getLong(9)
        count = cursor.getInt(10)
    }
}
