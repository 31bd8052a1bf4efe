package app.billing;

import android.app.Activity;
import android.util.Log;

import k1.e;
import k1.f_2;

/**
 * Billing step built with a kind; kind 1 starts the purchase flow for one product.
 */
public final class PurchaseFlowStep implements Runnable {
    public final BillingManager manager;
    public final f_2 product;
    public final String oldSku;
    public final int kind;

    public PurchaseFlowStep(BillingManager manager, f_2 product, String oldSku, int kind) {
        this.manager = manager;
        this.product = product;
        this.oldSku = oldSku;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                k1.b_2 client = this.manager.billingClient;
                // After endConnection there is no client to start a flow with.
                if (client == null) {
                    Log.w("BillingManager", "Billing client was null - quitting");
                    break;
                }
                // A product without offers cannot be bought.
                if (this.product.i == null || this.product.i.isEmpty()) {
                    Log.e("BillingManager", "launchBillingFlow: no offer for " + this.product.c);
                    break;
                }
                String offerToken = this.product.i.get(0).a;
                // The purchases listener hears the outcome; the code returned here is only logged.
                e result = client.launchBillingFlow((Activity) this.manager.context, this.product, offerToken, this.oldSku);
                Log.i("BillingManager", "launchBillingFlow(" + this.product.c + ") responseCode = " + result.a);
                break;
            }

            default: {
                Log.w("BillingManager", "PurchaseFlowStep: unknown kind " + this.kind);
                break;
            }
        }
    }
}
