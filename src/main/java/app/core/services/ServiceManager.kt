package app.core.services

/** An app service that SingleBinder registers as a Koin singleton. */
class ServiceManager
