// Replacement for the Google Fit options: the data types asked for.
package q2;

import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class b_2 {
    private final Set<DataType> dataTypes;

    public b_2(a_2 builder) {
        this.dataTypes = Collections.unmodifiableSet(new LinkedHashSet<>(builder.dataTypes));
    }

    public static final class a_2 {
        private final Set<DataType> dataTypes = new LinkedHashSet<>();

        public a_2() {
        }

        // Asks for a data type; the access (0 read, 1 write) is not told apart.
        public a_2 a(DataType type, int access) {
            this.dataTypes.add(h2.n_2.i(type));
            return this;
        }
    }
}
