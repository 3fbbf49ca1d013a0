/*
 * Builds the app's Koin dependency graph and starts it when the process creates the Application.
 * The module registers the object-spec definitions, one shared VelraVioItem, a session repository
 * backed by a database on the application context, and two view models. onCreate publishes
 * App.instance before anything else runs, then registers the permission tip callbacks, then
 * restarts Koin with this module.
 */
package com.mh.scan.jingchun

import android.app.Application
import app.dsl.spec.ObjectSpecDefinition
import app.dsl.spec.ObjectSpecValueDefinition
import app.dsl.spec.SingleBinder
import app.session.data.SessionDatabase
import app.session.data.SessionRepository
import app.support.util.PermissionTipDialog
import app.velravio.api.remote.Action
import app.velravio.spec.api.VelraVioItem
import com.galnevo.landmark.ScanViewModel
import com.ixletra.viewmodel.HomeViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The app's one Koin module. */
val appModule = module {
    SingleBinder(this)
    single { VelraVioItem() }
    single(definition = ObjectSpecDefinition)
    factory(definition = ObjectSpecValueDefinition)
    single<SessionRepository> { SessionDatabase(androidContext()) }
    // Each view model owner gets a new ScanViewModel with its own Action.
    viewModel { ScanViewModel(Action()) }
    viewModel { HomeViewModel() }
}

class App : Application() {
    companion object {
        /** The application context, for stores and settings reached outside a screen. */
        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything that reads App.instance while the callbacks or Koin start finds
        // it initialised.
        instance = this
        registerActivityLifecycleCallbacks(PermissionTipDialog)
        // startKoin fails if a Koin context is already running, so any earlier one is cleared
        // first and onCreate can run again in the same process.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
