/*
 * Options value for an API that takes no settings. A shared instance is provided, and every
 * instance compares equal.
 */
package app.signin;

import java.util.Arrays;
import java.util.Objects;

public final class NoOptions implements f2.a_2.c_2 {
    public static final NoOptions instance = new NoOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoOptions)) {
            return false;
        }
        // Only constants are compared, so any two NoOptions are equal. Together with the fixed
        // array in hashCode, equal objects share one hash.
        return Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean bool = Boolean.FALSE;
        return Arrays.hashCode(new Object[]{bool, bool, null, bool, bool, null, null, null, null});
    }

    public NoOptions() {
    }
}
