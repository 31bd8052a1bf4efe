// Replacement for a Google Fit data set: the points of one source.
package com.google.android.gms.fitness.data;

import h2.n_2;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    public final r2.a_2 k;
    public final List<DataPoint> l = new ArrayList<>();

    private DataSet(r2.a_2 source) {
        this.k = source;
    }

    // A builder of a set of the source.
    public static a_2 M(r2.a_2 source) {
        n_2.i(source);
        return new a_2(new DataSet(source));
    }

    public boolean isEmpty() {
        return this.l.isEmpty();
    }

    public static final class a_2 {
        private final DataSet set;
        private boolean built;

        private a_2(DataSet set) {
            this.set = set;
        }

        // Adds a point; it must come from the set's source.
        public a_2 a(DataPoint point) {
            n_2.k("DataSet#build() should only be called once.", !this.built);
            n_2.i(point);
            if (!this.set.k.equals(point.source)) {
                throw new IllegalArgumentException("Data point source " + point.source + " does not match the data set source " + this.set.k);
            }
            this.set.l.add(point);
            return this;
        }

        public DataSet b() {
            n_2.k("DataSet#build() should only be called once.", !this.built);
            this.built = true;
            return this.set;
        }
    }
}
