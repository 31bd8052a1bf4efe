// Stand-in for androidx's fragment manager, over the activity's framework FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public final class y_2 {
    /** Set once the host has saved its state; cleared when it resumes. */
    public boolean y;
    /** Set once the host is destroyed. */
    public boolean z;
    private final Activity host;

    public y_2(Activity host) {
        this.host = host;
    }

    /** The framework manager of the host. */
    FragmentManager manager() {
        return host.getFragmentManager();
    }

    /** The fragment added under the tag, or null. */
    public n_2 E(String tag) {
        final Fragment fragment = manager().findFragmentByTag(tag);
        return fragment instanceof n_2 ? (n_2) fragment : null;
    }
}
