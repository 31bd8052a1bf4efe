package androidx.activity;

import android.app.Activity;
import android.util.Log;

import app.billing.BillingManager;
import app.billing.SubscriptionQueryTask;
import app.history.HistoryFragment;

import o4.a1_2;

import u1.l_2;

/**
 * Deferred step built with a kind: 10 asks for the subscription products of a BillingManager,
 * 11 retries loading the history of a HistoryFragment.
 */
public final class g_2 implements Runnable {
    public final int kind;
    public final Object target;

    public g_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                BillingManager manager = (BillingManager) this.target;
                // The product details answer goes to manager.b through u1.l_2.
                new SubscriptionQueryTask(manager, a1_2.m("subs"), new l_2(manager)).run();
                break;
            }

            case 11: {
                HistoryFragment fragment = (HistoryFragment) this.target;
                Activity host = fragment.n();
                boolean hostAlive = host != null && !host.isFinishing() && !host.isDestroyed();
                if (fragment.signInState != null && fragment.signInState.signedInAccount != null && hostAlive) {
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
                Log.w("FitAs.g_2", "unknown kind " + this.kind);
                break;
            }
        }
    }
}
