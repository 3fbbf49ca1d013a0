/*
 * A process-wide singleton over one serialized PublishSubject; subscribers get only strings
 * emitted after they subscribe, and serializing allows emits from several threads.
 */
package app.filemanager.batch

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's String events ("complate_update_fold", …) as one stream. */
class EventBus private constructor() {
    private val events = PublishSubject.create<String>().toSerialized()

    fun toObservable(): Observable<String> = events

    companion object {
        private val instance = EventBus()

        fun getInstance() = instance
    }
}
