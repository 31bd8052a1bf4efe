/*
 * Activity that only inflates the please-update layout, with no further logic.
 */
package com.cymevo.flibble.app;

import android.os.Bundle;

import f.h_2;

public class PleaseUpdateActivity extends h_2 {
    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_update);
    }
}
