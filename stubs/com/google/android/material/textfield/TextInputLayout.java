// Stand-in for Material's TextInputLayout: a vertical LinearLayout whose hint shows on its text field.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the hint on each text field directly inside. */
    public void setHint(CharSequence hint) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child instanceof EditText) {
                ((EditText) child).setHint(hint);
            }
        }
    }
}
