/*
 * Supplies fixed one-element iterators of coroutine services: an Android exception pre-handler and
 * an Android main-dispatcher factory, with construction failures rethrown as
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServices {

    /**
     * Each call builds a new handler and iterator, and the raw Iterator type leaves element
     * casting to the caller.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(
                    new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}
            ).iterator();
        } catch (Throwable e) {
            // Any Throwable, errors included, is wrapped with the original kept as cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(
                    new MainDispatcherFactory[]{new AndroidDispatcherFactory()}
            ).iterator();

        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(),e);
        }
    }
}
