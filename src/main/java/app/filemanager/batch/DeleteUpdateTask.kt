package app.filemanager.batch

import app.session.data.SessionRepository
import app.support.dialog.ConfirmDialog
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent

/** The delete dialog's confirm: removes the chosen scans from the database and the list, then shows the list again. */
class DeleteUpdateTask(private val lambda: FileListFragment.DeleteClickListener.DeleteConfirmLambda) : ConfirmDialog.Listener() {
    override fun onConfirm() {
        val fragment = lambda.listener.fragment
        val chosen = fragment.items.filter { it.visible }
        val repository = KoinJavaComponent.get<SessionRepository>(SessionRepository::class.java)
        runBlocking { chosen.forEach { repository.delete(it) } }
        fragment.items.removeAll(chosen)
        fragment.showTopLevel()
    }
}
