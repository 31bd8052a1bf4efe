// Replacement for a Google Fit data field: activity, steps, distance.
package r2;

public final class c_2 {
    public static final c_2 m = new c_2("activity");
    public static final c_2 o = new c_2("steps");
    public static final c_2 v = new c_2("distance");

    private final String name;

    private c_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
