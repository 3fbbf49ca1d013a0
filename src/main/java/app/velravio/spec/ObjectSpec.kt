package app.velravio.spec

import app.velravio.spec.api.VelraVioItem

/** Shared wrapper of the scope's VelraVioItem (ObjectSpecDefinition). */
class ObjectSpec(val item: VelraVioItem)
