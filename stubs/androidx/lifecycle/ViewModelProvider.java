// Stand-in for androidx's ViewModelProvider: makes view models through their x_2 constructor.
package androidx.lifecycle;

import android.app.Application;

public final class ViewModelProvider {
    private ViewModelProvider() {
    }

    /** Calls the class's public constructor taking an x_2. */
    static <T> T make(Class<T> c, x_2 state) {
        try {
            return c.getConstructor(x_2.class).newInstance(state);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + c, e);
        }
    }

    /** Factory of view models with an empty saved state. */
    public static final class AndroidViewModelFactory {
        private AndroidViewModelFactory() {
        }

        public static AndroidViewModelFactory getInstance(Application application) {
            return new AndroidViewModelFactory();
        }

        /** A new view model of the class over an empty x_2. */
        public <T> T create(Class<T> c) {
            return make(c, new x_2(null));
        }
    }
}
