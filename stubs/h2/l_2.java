// Stand-in for the Play services object helpers: null-safe equality.
package h2;

import java.util.Objects;

public final class l_2 {
    private l_2() {
    }

    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
