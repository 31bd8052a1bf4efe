// Replacement for a Google Fit data point: a time span and one value per field of its source's type.
package com.google.android.gms.fitness.data;

import h2.n_2;

import java.util.concurrent.TimeUnit;

import r2.c_2;
import r2.g_2;

public final class DataPoint {
    public long startMillis;
    public long endMillis;
    final r2.a_2 source;
    private final c_2[] fields;
    private final g_2[] values;

    private DataPoint(r2.a_2 source) {
        this.source = source;
        this.fields = source.j.fields();
        this.values = new g_2[this.fields.length];
        for (int i = 0; i < this.fields.length; i++) {
            this.values[i] = new g_2(source.j.format(this.fields[i]));
        }
    }

    // A builder of a point of the source.
    public static a_2 M(r2.a_2 source) {
        n_2.i(source);
        n_2.i(source.j);
        return new a_2(new DataPoint(source));
    }

    // The value of a field; a field not in the type is refused.
    public g_2 N(c_2 field) {
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i] == field) {
                return this.values[i];
            }
        }
        throw new IllegalArgumentException(field + " is not a field of " + this.source.j);
    }

    public static final class a_2 {
        public final DataPoint a;
        // built
        public boolean b;

        private a_2(DataPoint point) {
            this.a = point;
        }

        public a_2 c(long start, long end, TimeUnit unit) {
            n_2.k("Builder should not be mutated after calling #build.", !this.b);
            this.a.startMillis = unit.toMillis(start);
            this.a.endMillis = unit.toMillis(end);
            return this;
        }

        // Sets a float value; the field must be in float format.
        public a_2 b(c_2 field, float value) {
            n_2.k("Builder should not be mutated after calling #build.", !this.b);
            g_2 slot = this.a.N(field);
            n_2.k("Attempting to set a float value to a field that is not in FLOAT format.", slot.j == 2);
            slot.k = true;
            slot.l = value;
            return this;
        }

        public DataPoint a() {
            n_2.k("DataPoint#build should not be called multiple times.", !this.b);
            this.b = true;
            return this.a;
        }
    }
}
