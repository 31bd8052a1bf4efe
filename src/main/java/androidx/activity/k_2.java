package androidx.activity;

import android.util.Log;

import app.billing.BillingManager;

/**
 * Billing step built with a kind; kind 5 asks the client for the held subscriptions.
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                BillingManager manager = (BillingManager) this.target;
                // A destroyed manager has no client left to ask, so nothing is queried.
                if (manager.isDestroyed()) {
                    Log.w("BillingManager", "queryPurchases skipped: the manager is destroyed");
                } else {
                    // The answer comes back to manager.handleQueryPurchases.
                    manager.billingClient.queryPurchases("subs", manager);
                }
                break;
            }

            default: {
                Log.w("BillingManager", "k_2: unknown kind " + this.kind);
                break;
            }
        }
    }
}
