// Stand-in for Kotlin's set plus: the union of two sets, in order.
package m6;

import java.util.LinkedHashSet;
import java.util.Set;

public final class h_2 {
    private h_2() {
    }

    /** A LinkedHashSet of the first set's elements followed by the second's. */
    public static <T> Set<T> J(Set<? extends T> first, Set<? extends T> second) {
        final LinkedHashSet<T> union = new LinkedHashSet<>(first);
        union.addAll(second);
        return union;
    }
}
