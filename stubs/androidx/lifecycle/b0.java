// Stand-in for androidx's SavedStateViewModelFactory: builds a view model over a handle seeded with the defaults.
package androidx.lifecycle;

import android.app.Application;
import android.os.Bundle;

public final class b0 {
    private final Bundle defaults;

    public b0(Application app, Object owner, Bundle defaults) {
        this.defaults = defaults;
    }

    /** A new view model of the class, made through its public constructor taking an x_2. */
    public <T> T a(Class<T> c) {
        return ViewModelProvider.make(c, new x_2(defaults));
    }
}
