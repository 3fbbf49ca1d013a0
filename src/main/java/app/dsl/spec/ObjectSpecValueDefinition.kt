package app.dsl.spec

import app.velravio.spec.ObjectSpecValue
import app.velravio.spec.api.VelraVioItem
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Koin definition: wraps the VelraVioItem resolved from the scope in an ObjectSpecValue.
object ObjectSpecValueDefinition : Lambda<ObjectSpecValue>(2), (Scope, DefinitionParameters) -> ObjectSpecValue {
    override fun invoke(receiver: Scope, it: DefinitionParameters): ObjectSpecValue {
        // Each call builds a new ObjectSpecValue; resolution throws when no VelraVioItem is
        // defined in the scope.
        return ObjectSpecValue(receiver.get<VelraVioItem>())
    }
}
