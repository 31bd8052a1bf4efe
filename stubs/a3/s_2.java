// Stand-in for Play Billing's immutable-list helper.
package a3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class s_2 {
    private s_2() {
    }

    /** An unmodifiable copy of list. */
    public static <T> List<T> o(ArrayList<T> list) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
    }
}
