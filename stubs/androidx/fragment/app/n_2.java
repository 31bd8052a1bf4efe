// Stand-in for androidx's fragment base, over the framework's DialogFragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import f.h_2;

public class n_2 extends android.app.DialogFragment {
    /** The host's manager while attached, else null. */
    public y_2 A;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        E(savedInstanceState);
    }

    /** Creation step that subclasses extend. */
    public void E(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an h_2 host has a manager wrapper; any other host leaves A unset.
        final Activity host = getActivity();
        if (host instanceof h_2) {
            A = ((h_2) host).u();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        A = null;
    }

    /** Whether the fragment is added to its host. */
    public final boolean B() {
        return isAdded();
    }

    /** Whether the fragment is showing. */
    public final boolean A() {
        return isVisible();
    }

    /** Shows the fragment as a dialog and runs the transaction at once, so its view exists on return. */
    public void l0(y_2 manager, String tag) {
        show(manager.manager(), tag);
        manager.manager().executePendingTransactions();
    }

    /** The host activity, or null when it is not a FragmentActivity. */
    public final FragmentActivity n() {
        final Activity host = getActivity();
        return host instanceof FragmentActivity ? (FragmentActivity) host : null;
    }

    /** Setup step; the framework fragment needs none. */
    public final void k0() {
    }

    /** Setup step; the framework fragment needs none. */
    public final void e0() {
    }

    /** Setup step; the framework fragment needs none. */
    public final void f0() {
    }
}
