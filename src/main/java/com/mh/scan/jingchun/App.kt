package com.mh.scan.jingchun

import android.app.Application
import app.dsl.spec.ObjectSpecLambda3
import app.dsl.spec.ObjectSpecLambda4
import app.dsl.spec.SingleBinder
import app.velravio.spec.api.VelraVioItem
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The app's one Koin module. */
val appModule = module {
    SingleBinder(this)
    single { VelraVioItem() }
    single(definition = ObjectSpecLambda3)
    factory(definition = ObjectSpecLambda4)
}

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
