package app.history;

import android.content.Context;

import binding.DetailBinderSet;

/**
 * The history adapter's binder holder: the binder set, and the context last handed to it (null
 * until the adapter creates its first holder).
 */
public final class BinderHolder {
    public final DetailBinderSet binders;
    public Context context;

    public BinderHolder(final HistoryAdapter adapter) {
        // The adapter keeps this holder in its binderHolder and reads binders and context itself.
        this.binders = new DetailBinderSet();
    }
}
