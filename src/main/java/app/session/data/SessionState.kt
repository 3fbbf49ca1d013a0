/*
 * Mutable record of one session, passed whole through SessionRepository's methods.
 */
package app.session.data

class SessionState {
    var id: Int = 0
    var type: Int = 0
    var visible: Boolean = false
    var enabled: Boolean = false
    /**
     * Nullable but starts at 0L, so null appears only when assigned.
     */
    var timestamp: Long? = 0L
    var title: String = ""
    var summary: String = ""
    var note: String = ""
    var label: String = ""
    var updatedAt: Long? = 0L
    var count: Int = 0
}
