/*
 * Runs a deferred task once billing setup succeeds. A disconnect clears the manager's
 * setupComplete. A setup result for a live manager records its code, and only code 0 sets
 * setupComplete and runs the task.
 */
package app.billing;

import k1.e;

public final class SetupListener implements k1.c_2 {
    public final BillingManager manager;
    public final Runnable runnable;

    public SetupListener(BillingManager manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public final void c() {
        this.manager.setupComplete = false;
    }

    @Override
    public final void a(e e) {
        int i = e.a;

        BillingManager my = manager;

            if (!my.isDestroyed()) {
                if (i == 0) {
                    my.setupComplete = true;
                    Runnable runnable = this.runnable;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                // Stored for failures as well as success, so it holds the latest setup outcome.
                my.lastResponseCode = i;
            }


    }
}
