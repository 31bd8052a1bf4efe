// Stand-in for androidx's Fragment: the fragment base under its public name.
package androidx.fragment.app;

public class Fragment extends n_2 {
}
