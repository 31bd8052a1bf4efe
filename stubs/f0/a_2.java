// Stand-in for ColorUtils: alpha replacement and luminance, through android.graphics.Color.
package f0;

import android.graphics.Color;

public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha replaced (0..255). */
    public static int e(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** Relative luminance, 0 for black to 1 for white. */
    public static double b(int color) {
        return Color.luminance(color);
    }
}
