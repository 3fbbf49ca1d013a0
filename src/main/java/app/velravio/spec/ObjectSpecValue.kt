package app.velravio.spec

import app.velravio.spec.api.VelraVioItem

/** Per-lookup wrapper of the scope's VelraVioItem (ObjectSpecValueDefinition). */
class ObjectSpecValue(val item: VelraVioItem)
