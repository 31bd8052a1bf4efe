package androidx.fragment.app;

import app.history.HistoryAdapter;

import binding.DetailBinderSet;

/**
 * The history adapter's binder holder: k is the binder set, l the context last handed to it
 * (null until the adapter creates its first holder).
 */
public final class e0_2 {
    public final Object k;
    public Object l;

    public e0_2(final HistoryAdapter adapter) {
        // The adapter keeps this holder in its uiManager and reads k and l itself.
        this.k = new DetailBinderSet();
    }
}
