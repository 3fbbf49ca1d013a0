package app.core.services.impl

/** An app service that SingleBinder registers as a Koin singleton. */
class ServiceProvider
