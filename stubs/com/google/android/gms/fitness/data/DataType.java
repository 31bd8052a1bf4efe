// Replacement for the Google Fit data types: activity segment, step count delta, distance delta.
package com.google.android.gms.fitness.data;

import r2.c_2;

public final class DataType {
    public static final DataType q = new DataType("activity segment", c_2.m, 1);
    public static final DataType n = new DataType("step count delta", c_2.o, 1);
    public static final DataType y = new DataType("distance delta", c_2.v, 2);

    private final String name;
    private final c_2[] fields;
    // format of each field: 1 int, 2 float
    private final int[] formats;

    private DataType(String name, c_2 field, int format) {
        this.name = name;
        this.fields = new c_2[]{field};
        this.formats = new int[]{format};
    }

    c_2[] fields() {
        return this.fields.clone();
    }

    // The format of a field of this type, or 0 when the type has no such field.
    int format(c_2 field) {
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i] == field) {
                return this.formats[i];
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
