// Stand-in for Material's FloatingActionButton: a framework ImageButton shown and hidden at once.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the button. */
    public void m() {
        setVisibility(VISIBLE);
    }

    /** Hides the button, then tells the listener, if any. */
    public void h(a_2 listener, boolean fromUser) {
        setVisibility(GONE);
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Told when the button has been hidden. */
    public abstract static class a_2 {
        public void a(FloatingActionButton fab) {
        }
    }
}
