// Replacement for a Google Fit session: name, identifier, description, activity and time span.
package r2;

public final class f_2 {
    public final String l;
    public final String m;
    public final String n;
    // index into z2.z0_2.a
    public final int o;
    public final long j;
    public final long k;

    public f_2(String name, String identifier, String description, int activity, long startMillis, long endMillis) {
        this.l = name;
        this.m = identifier;
        this.n = description;
        this.o = activity;
        this.j = startMillis;
        this.k = endMillis;
    }
}
