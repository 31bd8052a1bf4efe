// Stand-in for Play Billing's client: connects at once, holds no purchases, never grants one.
package k1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class b_2 {
    /** Client state: 0 disconnected, 2 connected, 3 closed (BillingManager.endConnection sets 3). */
    public int j;
    /** Delivers purchase updates to the listener given at construction. */
    public final UpdatesChannel m;
    /** The context the client was made with. */
    public final Context n;
    /** The bound service: always null, the stand-in binds none. */
    public Object o;
    /** The connection, made by the first t(); ended by BillingManager.endConnection. */
    public t_2 p;
    /** Background executor: always null, answers are posted to the main looper instead. */
    public ExecutorService A;
    /** Product details are supported. */
    public final boolean x = true;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** pendingPurchases is accepted and ignored: there are never any purchases. */
    public b_2(boolean pendingPurchases, Context context, i_2 purchasesListener) {
        this.n = context;
        this.m = new UpdatesChannel(purchasesListener);
    }

    /** Connects at once and tells the listener synchronously; a closed client stays closed. */
    public void t(c_2 listener) {
        if (this.j == 3) {
            a3.i_2.f("BillingClient", "Client was already closed; not connecting again.");
            listener.a(u_2.j);
            return;
        }
        this.j = 2;
        if (this.p == null) {
            this.p = new t_2(listener);
        } else {
            synchronized (this.p.a) {
                this.p.c = listener;
            }
        }
        a3.i_2.e("BillingClient", "Stand-in billing service connected.");
        listener.a(new e(0, ""));
    }

    /** Ready from the first t() until the client is closed. */
    public boolean s() {
        return this.j == 2;
    }

    /** The main-looper handler that answers are posted to. */
    public Handler u() {
        return this.handler;
    }

    /** The result that matches the client's state. */
    public e v() {
        return s() ? new e(0, "") : u_2.j;
    }

    /**
     * Runs query on handler and returns its future. If the query has not finished after
     * timeoutMillis, it is cancelled and onTimeout runs; a finished query drops that check. A
     * failure inside the query is rethrown on the handler's thread rather than kept in the future.
     */
    @SuppressWarnings("unchecked")
    public Future<?> w(Callable<?> query, long timeoutMillis, final Runnable onTimeout, final Handler handler) {
        final FutureTask<Object> task = new FutureTask<Object>((Callable<Object>) query);
        final Runnable timeoutCheck = new Runnable() {
            @Override
            public void run() {
                if (!task.isDone()) {
                    task.cancel(true);
                    onTimeout.run();
                }
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.removeCallbacks(timeoutCheck);
                rethrowFailure(task);
            }
        });
        handler.postDelayed(timeoutCheck, timeoutMillis);
        return task;
    }

    /** Answers on the main looper with no purchases: the stand-in holds none. */
    public void queryPurchases(String productType, final h_2 listener) {
        final e result = v();
        a3.i_2.e("BillingClient", "queryPurchases(" + productType + "): the stand-in holds no purchases.");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.handleQueryPurchases(result, new ArrayList<Purchase>());
            }
        });
    }

    /** Answers the acknowledgement with code 0 on the main looper. */
    public void r(a_2 params, final d_2 listener) {
        a3.i_2.e("BillingClient", "acknowledgePurchase(" + params.a + ")");
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.d(new e(0, ""));
            }
        });
    }

    /**
     * The stand-in purchase flow: shows nothing and always ends unpaid. The purchases listener is
     * told code 1 (user cancelled) with no purchase, and that result is returned.
     */
    public e launchBillingFlow(Activity activity, f_2 product, String offerToken, String oldSku) {
        e result = s() ? new e(1, "user cancelled") : u_2.j;
        a3.i_2.e("BillingClient", "Stand-in purchase flow for " + product.c + " (offer " + offerToken
                + ", replacing " + oldSku + ") ends unpaid: " + result.a);
        i_2 listener = this.m.a;
        if (listener != null) {
            listener.h(result, null);
        }
        return result;
    }

    private static void rethrowFailure(FutureTask<Object> task) {
        try {
            task.get();
        } catch (CancellationException ex) {
            // A cancelled query was answered by the timeout runnable.
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /** Holds the purchases-updated listener until d() drops it. */
    public static final class UpdatesChannel {
        public i_2 a;

        public UpdatesChannel(i_2 listener) {
            this.a = listener;
        }

        /** Stops delivering purchase updates. */
        public void d() {
            this.a = null;
        }
    }
}
