package main;

import android.app.Activity;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.ProductDetailsAnswer;
import app.billing.ProductIds;
import app.billing.SubscriptionQueryTask;
import app.history.HistoryFragment;

/**
 * Deferred step built with a kind: 10 asks for the subscription products of a BillingManager,
 * 11 retries loading the history of a HistoryFragment.
 */
public final class DeferredStep implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredStep(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                BillingManager manager = (BillingManager) this.target;
                // The product details answer goes to manager.b through ProductDetailsAnswer.
                new SubscriptionQueryTask(manager, ProductIds.ofType("subs"), new ProductDetailsAnswer(manager)).run();
                break;
            }

            case 11: {
                HistoryFragment fragment = (HistoryFragment) this.target;
                Activity host = fragment.n();
                boolean hostAlive = host != null && !host.isFinishing() && !host.isDestroyed();
                if (fragment.viewModel != null && fragment.viewModel.signedInAccount != null && hostAlive) {
                    // Signed in meanwhile: load the history again.
                    Log.i("HistoryFragment", "retrying handleManagerAndUiReady");
                    fragment.handleManagerAndUiReady();
                } else {
                    // Still no account, or the host is gone: stop showing the wait view.
                    Log.w("HistoryFragment", "history retry: not signed in or host gone");
                    fragment.setLoading(false);
                }
                break;
            }

            default: {
                Log.w("FitAs.DeferredStep", "unknown kind " + this.kind);
                break;
            }
        }
    }
}
