package app.ui.util

import android.view.View

/** The app's one click binder. */
object ClickHelper {
    /** What a bound view does when tapped. */
    interface Action {
        fun execute()
    }

    /** A page's row listener, bound like an [Action]. */
    interface Listener {
        fun onAction()
    }

    fun bindClick(view: View, action: Action) = view.setOnClickListener { action.execute() }

    fun bindClick(view: View, listener: Listener) = view.setOnClickListener { listener.onAction() }

    fun bind(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
