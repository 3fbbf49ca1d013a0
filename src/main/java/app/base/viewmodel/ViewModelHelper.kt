/*
 * Wraps Koin's getViewModel so a caller holding only a runtime KClass can resolve a view model;
 * the owner's view-model store keeps the instance, so repeated calls for one owner return it
 * again.
 */
package app.base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

object ViewModelHelper {
    /** The view model of [clazz] that Koin declares, kept for [owner]. */
    fun <T : ViewModel> createViewModel(
        owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?
    ): T = owner.getViewModel(qualifier, null, clazz, parameters)
}
