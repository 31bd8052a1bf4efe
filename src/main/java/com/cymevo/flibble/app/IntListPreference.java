/*
 * List preference whose string entry values are stored as ints in shared preferences. Reads and
 * writes go through getPersistedInt and persistInt, and the string forms of the superclass are
 * used when the stored value has another type. The four constructors chain down to the superclass.
 * The two-argument form is the one used when the preference is inflated from XML.
 */
package com.cymevo.flibble.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import e0.i_2;

/** A list preference whose selected value is stored as an int. */
public class IntListPreference extends ListPreference {

    public IntListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public IntListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @SuppressLint("RestrictedApi")
    public IntListPreference(Context context, AttributeSet attrs) {
        // Passes the result of i_2.a for the library and platform dialog preference style
        // attributes as defStyleAttr.
        this(context, attrs,
                i_2.a(context, R.attr.dialogPreferenceStyle,
                        android.R.attr.dialogPreferenceStyle));
    }

    public IntListPreference(Context context) {
        this(context, null);
    }

    @Override
    public final String getPersistedString(String defaultValue) {
        // A null default becomes "-1" so that parseInt gets a number. A non-numeric default makes
        // parseInt throw NumberFormatException to the caller.
        final String value = defaultValue == null ? "-1" : defaultValue;
        try {
            return String.valueOf(getPersistedInt(Integer.parseInt(value)));
        }
        catch (ClassCastException e) {
            return super.getPersistedString(defaultValue);
        }
    }

    @Override
    public final boolean persistString(String newValue) {
        try {
            // Example: the entry "2" is stored as int 2. Every entry value must parse as an int.
            return persistInt(Integer.parseInt(newValue));
        }
        catch (ClassCastException e) {
            return super.persistString(newValue);
        }
    }
}
