/*
 * Suspending operations to list, insert, save, find by id and delete SessionState records.
 */
package app.session.data

interface SessionRepository {
    suspend fun fetchAll(): List<SessionState>
    suspend fun insert(session: SessionState): Long
    suspend fun save(session: SessionState)
    suspend fun findById(id: Int): SessionState
    suspend fun delete(session: SessionState)
}
