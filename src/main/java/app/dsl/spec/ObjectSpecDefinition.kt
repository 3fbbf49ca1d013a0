package app.dsl.spec

import app.velravio.spec.ObjectSpec
import app.velravio.spec.api.VelraVioItem
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition: wraps the VelraVioItem resolved from the scope in an ObjectSpec.
object ObjectSpecDefinition : Lambda<ObjectSpec>(2), (Scope, DefinitionParameters) -> ObjectSpec {
    /**
     * Parameters go unused; the VelraVioItem comes only from the scope, so callers cannot pass
     * one in.
     */
    override fun invoke(receiver: Scope, it: DefinitionParameters): ObjectSpec {
        return ObjectSpec(receiver.get<VelraVioItem>())
    }
}
