/*
 * Registers five service types as Koin singletons on the module it is invoked with, so each is
 * built once from its no-argument constructor and then shared.
 */
package app.dsl.spec

import app.core.services.ServiceController
import app.core.services.ServiceManager
import app.core.services.ServiceMonitor
import app.core.services.ServiceRegistry
import app.core.services.impl.ServiceProvider
import org.koin.core.module.Module

/**
 * Module body that registers the app services as singletons.
 */
object SingleBinder : (Module) -> Unit {

    override fun invoke(module: Module) {
        // By default Koin runs each lambda only on the first request for its type, so this listing
        // order does not set the order in which the services are built.
        module.single { ServiceProvider() }
        module.single { ServiceRegistry() }
        module.single { ServiceController() }
        module.single { ServiceMonitor() }
        module.single { ServiceManager() }
    }
}
