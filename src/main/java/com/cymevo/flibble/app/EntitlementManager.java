/*
 * Keeps one process-wide entitlement record, made of premium and trial flags plus a plan name,
 * behind a lazily created singleton, and exposes a nested billing listener bound to that same
 * instance. Calling getInstance again with a non-null activity rebinds the existing instance to
 * that activity. A null activity keeps the current one, and the view-model argument is never read.
 */
package com.cymevo.flibble.app;

import app.billing.BillingManager;

import main.MainViewModel;

public final class EntitlementManager {
    public boolean premium, trial;
    public String planName;
    public MainActivity activity;

    public final StateCallbacks listener = new StateCallbacks();

    public static EntitlementManager instance;

    public static synchronized EntitlementManager getInstance(MainActivity activity, MainViewModel tracked) {
        if (instance == null)
            instance = new EntitlementManager(activity);
        else if (activity != null) instance.activity = activity;
        return instance;
    }

    public EntitlementManager(MainActivity activity) {
        this.activity = activity;
    }

    public final class StateCallbacks implements BillingManager.BillingListener {
        public final EntitlementManager this$0 = EntitlementManager.this;
    }
}
