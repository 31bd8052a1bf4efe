// Stand-in for Material's Snackbar: shows its text through the framework Toast.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

public final class Snackbar {
    private final View view;
    private final CharSequence text;

    private Snackbar(View view, CharSequence text) {
        this.view = view;
        this.text = text;
    }

    /** Makes a message for the view's window. */
    public static Snackbar h(View view, CharSequence text) {
        return new Snackbar(view, text);
    }

    /** Setup step before showing; the toast needs none. */
    public void i() {
    }

    /** Shows the text as a long toast. */
    public void j() {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
