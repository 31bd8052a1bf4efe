// Stand-in for a Play services OAuth scope: a name and a version.
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;
    private final int version;

    public Scope(String name, int version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return this.name + "/" + this.version;
    }
}
