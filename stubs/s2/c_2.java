// Replacement for a Google Fit session read request: a time window and whether to read the data too.
package s2;

public final class c_2 {
    // start millis
    public final long a;
    // end millis
    public final long b;
    // read the sessions' data sets too
    public final boolean e;
    // sessions of all apps
    public final boolean f;

    private c_2(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.e = builder.e;
        this.f = builder.f;
    }

    public static final class a_2 {
        public long a;
        public long b;
        public boolean e;
        public boolean f;

        public a_2() {
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
