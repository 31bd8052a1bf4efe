// Stand-in for androidx's SavedStateHandle: plain maps of the saved values.
package androidx.lifecycle;

import android.os.Bundle;

import java.util.LinkedHashMap;

public final class x_2 {
    /** The values by key. */
    public final LinkedHashMap<String, Object> a = new LinkedHashMap<>();
    /** Keys of saved-state providers (none here). */
    public final LinkedHashMap<String, Object> b = new LinkedHashMap<>();
    /** Keys of observed values (none here). */
    public final LinkedHashMap<String, Object> c = new LinkedHashMap<>();

    /** Starts with the entries of the defaults, which may be null. */
    @SuppressWarnings("deprecation")
    public x_2(Bundle defaults) {
        if (defaults != null) {
            for (String key : defaults.keySet()) {
                a.put(key, defaults.get(key));
            }
        }
    }

    /** Stores the value under the key. */
    public void b(Object value, String key) {
        a.put(key, value);
    }
}
