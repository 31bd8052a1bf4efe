package app.billing;

import android.util.Log;

import k1.d_2;
import k1.e;

/**
 * Answer listener built with a kind; kind 8 logs the answer to a purchase acknowledgement.
 */
public final class AcknowledgeAnswer implements d_2 {
    public final int kind;

    public AcknowledgeAnswer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void d(e result) {
        switch (this.kind) {
            case 8: {
                // Only logged: a failed acknowledgement is retried by the next purchase query.
                Log.i("BillingManager", "onAcknowledgePurchaseResponse() responseCode = " + result.a + " " + result.b);
                break;
            }

            default: {
                Log.w("BillingManager", "AcknowledgeAnswer: unknown kind " + this.kind);
                break;
            }
        }
    }
}
