// Stand-in for AppCompat's outlined SeekBar call on the widget's duration bar: the bar's minimum stays 0.
package androidx.appcompat.widget;

import android.widget.SeekBar;

public final class j0_2 {
    /** Leaves the duration bar's minimum at 0; the listeners lift 0 to 1 minute instead. */
    public static void p(SeekBar seekBar) {
    }
}
