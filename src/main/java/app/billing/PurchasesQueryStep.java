package app.billing;

import android.util.Log;

/**
 * Billing step built with a kind; kind 5 asks the client for the held subscriptions.
 */
public final class PurchasesQueryStep implements Runnable {
    public final int kind;
    public final Object target;

    public PurchasesQueryStep(int kind, Object target) {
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
                Log.w("BillingManager", "PurchasesQueryStep: unknown kind " + this.kind);
                break;
            }
        }
    }
}
