// Stand-in for AppCompat's outlined SeekBar call on the widget's speed bar: the bar's minimum stays 0.
package androidx.appcompat.widget;

import android.widget.SeekBar;

public final class e0_2 {
    /** Leaves the speed bar's minimum at 0; the text watcher lifts low speeds instead. */
    public static void o(SeekBar seekBar) {
    }
}
