package app.filemanager.batch

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The Files tab's schedulers: one thread for the database, the main thread for the views. */
object RxGlobal {
    val DB_SCHEDULER: Scheduler = Schedulers.single()
    val UI_SCHEDULER: Scheduler = AndroidSchedulers.mainThread()
}

/** Keeps this subscription in [disposables], so it ends with them. */
fun Disposable.collect(disposables: CompositeDisposable) {
    disposables.add(this)
}
