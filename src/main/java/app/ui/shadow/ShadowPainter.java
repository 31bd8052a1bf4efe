/*
 * Holds the paints, colors and gradient stop tables for drawing a shadow. setBaseColor derives the
 * start, mid and end colors from one base color and gives shadowPaint the start color. The
 * constructor uses black as the base and sets clearPaint to transparent.
 */
package app.ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    public int startColor;
    public int midColor;
    public int endColor;

    public final Path shadowPath = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public static final int[] tripleColors = new int[3];
    public static final float[] tripleStops = new float[]{0.0f, 0.5f, 1.0f};
    public static final int[] quadColors = new int[4];
    public static final float[] quadStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    public ShadowPainter() {
        setBaseColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Created after cornerPaint has its fill style, so the copy inherits both the dither flag
        // and the fill.
        edgePaint = new Paint(cornerPaint);
    }

    public final void setBaseColor(int color) {
        // The three colors differ only in the second argument passed to f0.a_2.e: 68, 20 and 0.
        startColor = f0.a_2.e(color, 68);
        midColor = f0.a_2.e(color, 20);
        endColor = f0.a_2.e(color, 0);
        shadowPaint.setColor(startColor);
    }
}
