package app.velravio.spec

import app.velravio.spec.api.VelraVioItem

/** Per-lookup wrapper of the scope's VelraVioItem (ObjectSpecLambda4). */
class ObjectSpecValue(val item: VelraVioItem)
