// Stand-in for androidx's fragment transaction, over the framework FragmentTransaction.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public final class a_2 {
    private final FragmentTransaction transaction;

    public a_2(y_2 m) {
        this.transaction = m.manager().beginTransaction();
    }

    /** Adds the fragment to the container under the tag. */
    public a_2 d(int containerId, n_2 f, String tag) {
        transaction.add(containerId, f, tag);
        return this;
    }

    /** Commits; with allowStateLoss the commit is allowed after the host saved its state. */
    public int f(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
