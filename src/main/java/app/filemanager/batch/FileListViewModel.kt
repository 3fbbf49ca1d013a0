package app.filemanager.batch

import androidx.lifecycle.ViewModel
import app.session.data.SessionRepository
import app.session.data.SessionState
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent

/** The Files tab's database tasks, on the saved scans' one database. */
class FileListViewModel : ViewModel() {
    private val repository: SessionRepository = KoinJavaComponent.get(SessionRepository::class.java)

    /** Inserts [item] when subscribed and yields its row id. */
    fun itemUpdateTask(item: SessionState): Single<Long> = Single.fromCallable { runBlocking { repository.insert(item) } }
}
