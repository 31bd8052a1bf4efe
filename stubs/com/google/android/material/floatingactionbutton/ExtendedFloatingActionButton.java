// Stand-in for Material's ExtendedFloatingActionButton: a framework Button shown and hidden at once.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ExtendedFloatingActionButton extends Button {
    public ExtendedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows (0) or hides (1) the button, then tells the callback, if any. */
    public void e(int motion, h_2 callback) {
        setVisibility(motion == 0 ? VISIBLE : GONE);
        if (callback != null) {
            callback.a();
        }
    }

    /** Told when the show or hide is done. */
    public abstract static class h_2 {
        public void a() {
        }
    }
}
