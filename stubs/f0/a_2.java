// Stand-in for ColorUtils: alpha replacement.
package f0;

public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha replaced (0..255). */
    public static int e(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
