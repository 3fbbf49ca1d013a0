package dispatcher;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/** Holder of the main-dispatcher factory that CoroutineServices hands to kotlinx.coroutines. */
public final class Action {
    public static final class Main {
        /** Hands on to kotlinx-coroutines-android: its dispatcher runs on the Android main looper. */
        public static final class MainDispatcherFactoryImpl implements MainDispatcherFactory {
            private final MainDispatcherFactory android = new AndroidDispatcherFactory();

            @Override
            public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
                return android.createDispatcher(allFactories);
            }

            @Override
            public int getLoadPriority() {
                return android.getLoadPriority();
            }

            @Override
            public String hintOnError() {
                return android.hintOnError();
            }
        }
    }
}
