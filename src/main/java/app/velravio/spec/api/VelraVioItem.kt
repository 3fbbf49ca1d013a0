package app.velravio.spec.api

/** The item that the ObjectSpec definitions resolve from the Koin scope. */
class VelraVioItem
