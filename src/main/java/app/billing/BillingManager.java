/*
 * Keeps a Play Billing client connection and the app's subscription state together. It holds the
 * known product details and the purchases whose signature check passed, and it writes premium,
 * trial and plan name into the EntitlementManager reached through its listener. A successful setup
 * (a) queues a purchases query. Purchase updates (h) are acknowledged, checked, mapped to flags
 * and then followed by a subs product-details query. Details replies (b) are merged into
 * productDetailsList. Work that needs a connection runs at once when setupComplete is set;
 * otherwise it goes to the client's t inside a SetupListener, which runs it after a successful
 * setup.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.cymevo.flibble.app.EntitlementManager;

import g5.q_2;
import g5.u_2;
import g5.y_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import k1.e;
import k1.f_2;
import k1.g_2;
import k1.h_2;
import k1.i_2;
import k1.t_2;

import org.json.JSONObject;

public final class BillingManager implements i_2, g_2, k1.c_2, h_2 {

    /**
     * Used for Activity checks: a purchase flow starts only from an Activity, and isDestroyed
     * treats a finishing Activity as gone.
     */
    public final Context context;

    /**
     * Set to null by endConnection, after which isDestroyed reports true and the helpers that
     * check it log a warning and drop their work.
     */
    public k1.b_2 billingClient;

    /**
     * Holds one entry per product id; the details callback b replaces matching entries in place
     * and appends new ones.
     */
    public final ArrayList<f_2> productDetailsList;

    /**
     * Set to true only by SetupListener after a setup result of 0, and cleared on disconnect. It
     * decides whether a task runs now or after reconnecting.
     */
    public boolean setupComplete;

    /**
     * Always a StateCallbacks at run time, because the constructor only accepts that type. The
     * callbacks cast it back to reach the enclosing EntitlementManager.
     */
    public final BillingManager.BillingListener listener;

    /**
     * Purchases that passed the signature check. h appends to it, and only handleQueryPurchases
     * clears it, so flags are rebuilt from everything gathered since the last clear.
     */
    public final ArrayList<Purchase> verifiedPurchases;

    /**
     * Holds the latest setup response code recorded by SetupListener, or -1 until a setup result
     * arrives for a live manager.
     */
    public int lastResponseCode;


    /**
     * Rejects a null context with IllegalArgumentException before any client is built. Both lists
     * start empty, and lastResponseCode starts at -1.
     */
    public BillingManager(Context context, EntitlementManager.StateCallbacks listener) {
        try {
            this.context = context;
            this.listener = listener;
            this.verifiedPurchases = new ArrayList(4);
            this.productDetailsList = new ArrayList(4);
            this.lastResponseCode = -1;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // The client receives this manager as an argument. A SetupListener carrying
            // DeferredStep(10) goes to t first, then the manager itself, whose a handles the setup
            // result too.
            k1.b_2 client = new k1.b_2(true, context, this);
            this.billingClient = client;
            Runnable queryProducts = new main.DeferredStep(10, BillingManager.this);
            client.t(new SetupListener(BillingManager.this, queryProducts));
            this.billingClient.t(this);
        } catch (Throwable t) {
            throw t;
        }
    }

    public static interface BillingListener {
    }

    // === BILLING CALLBACKS ===================================================

    @Override
    public final void c() {
        // Logged as the disconnect callback. Clearing the flag makes the next request go through a
        // SetupListener before it runs.
        Log.i("BillingManager", "onBillingServiceDisconnected()");
        this.setupComplete = false;
    }

    /**
     * Logged as onBillingSetupFinished. For code 0 it queues a PurchasesQueryStep(5), running it
     * directly if a setup already completed or else handing it to executeWhenReady. Other codes
     * are only logged.
     */
    @Override
    public final void a(e bResult) {
        int responseCode = bResult.a;
        Log.i("BillingManager", "onBillingSetupFinished() billingResponseCode = " + responseCode);
        if (responseCode == 0) {
            Log.i("BillingManager", "onBillingSetupFinished() billingResponseCode = OK -> queryPurchases()");
            PurchasesQueryStep queryPurchases = new PurchasesQueryStep(5, this);
            if (this.setupComplete) {
                queryPurchases.run();
            } else {
                this.executeWhenReady(queryPurchases);
            }

            Log.i("BillingManager", "onBillingSetupFinished() billingResponseCode = OK -> queryPurchases() done");
        }
    }

    /**
     * Logged as onProductDetailsResponse. It accepts codes 0 and 7, and logs and drops a null list
     * or any other code. After merging, it logs every stored offer token and refreshes the
     * entitlement UI with false.
     */
    @Override
    public final void b(e bResult, ArrayList productDetailsList) {
        int responseCode = bResult.a;
        Log.i("BillingManager", "onProductDetailsResponse() responseCode = " + responseCode);
        if (productDetailsList == null) {
            Log.e("BillingManager", "onProductDetailsResponse() skuDetails list was null");
        } else {
            if (responseCode != 0 && responseCode != 7) {
                Log.w("BillingManager", "onProductDetailsResponse() got unknown responseCode: " + responseCode);
            } else {
                Log.i("BillingManager", "onProductDetailsResponse() responseCode = OK, handling " + productDetailsList.size() + " productDetails");
                Iterator detailsIterator =

                        new ArrayList<>(productDetailsList).iterator();

                while (detailsIterator.hasNext()) {
                    f_2 det = (f_2) detailsIterator.next();
                    String productId = det.c;

                    int index = 0;

                    // replace a known product in place, otherwise append it
                    while (index < this.productDetailsList.size()) {
                        if (productId.equals(((f_2) this.productDetailsList.get(index)).c)) {
                            this.productDetailsList.remove(index);
                            this.productDetailsList.add(index, det);
                            Log.i("BillingManager", "onProductDetailsResponse() updated existing Product: " + productId);
                            break;
                        }

                        index++;
                    }

                    // After a break, index stays below size, so only a product with no match is
                    // appended. Example: stored [A, B] and incoming [B', C] give [A, B', C].
                    if (index == this.productDetailsList.size()) {
                        this.productDetailsList.add(det);
                        Log.i("BillingManager", "onProductDetailsResponse() added new Product: " + productId);
                    }
                }

                EntitlementManager.StateCallbacks callbacks = (EntitlementManager.StateCallbacks) this.listener;
                Iterator storedIterator =
                        this.productDetailsList.iterator();

                while (storedIterator.hasNext()) {
                    f_2 details = (f_2) storedIterator.next();

                    // Offer tokens are only logged here; nothing from the offers is stored.
                    Iterator offerIterator = details.i.iterator();

                    while (offerIterator.hasNext()) {
                        f_2.c_2 offer = (f_2.c_2) offerIterator.next();
                        String offerToken = offer.a;
                        Log.i("FitAs.onPrdDUpd", "productId=" + details.c + ", offerToken=" + offerToken);
                    }
                }

                // this$0 is the EntitlementManager that encloses the StateCallbacks instance.
                EntitlementManager entitlementManager = callbacks.this$0;
                Activity activity = entitlementManager.activity;
                // The UI is refreshed only for an Activity that is neither finishing nor
                // destroyed.
                if (activity != null && !activity.isFinishing() && !entitlementManager.activity.isDestroyed()) {
                    entitlementManager.activity.showRefreshedUi(false);
                }
            }
        }
    }

    /**
     * Logged as onPurchasesUpdated, and also called from handleQueryPurchases. A null list is only
     * logged. Codes 0 and 7 lead to verification and flag rebuilding, while code 1 and other codes
     * are only logged. Any non-null list then triggers a subs product-details query, whatever the
     * code.
     */
    @Override
    public final void h(e bResult, List<Purchase> purchases) {
        int responseCode = bResult.a;
        Log.i("BillingManager", "onPurchasesUpdated() responseCode = " + responseCode);
        if (purchases == null) {
            Log.e("BillingManager", "onPurchasesUpdated() purchases list was null");
        } else {
            ArrayList arrayPurchases;
            if (responseCode != 0 && responseCode != 7) {
                if (responseCode == 1) {
                    Log.i("BillingManager", "onPurchasesUpdated() user cancelled the purchase flow - skipping");
                } else {
                    Log.w("BillingManager", "onPurchasesUpdated() got unknown responseCode: " + responseCode);
                }
            } else {
                Log.i("BillingManager", "onPurchasesUpdated() responseCode = OK, handling " + purchases.size() + " purchases");
                arrayPurchases = this.verifiedPurchases;

                // Acknowledgement runs only for code 0; with code 7 the purchases are still
                // checked and counted but not acknowledged.
                if (responseCode == 0) {
                    acknowledgePurchases2(purchases);
                }

                for (Iterator purchaseIterator = purchases.iterator(); purchaseIterator.hasNext(); ) {
                    Purchase purchase = (Purchase) purchaseIterator.next();

                    // Starts false, so an IOException during the check leaves the purchase
                    // rejected. The exception is passed to c5.e.a().b.
                    boolean isSignatureValid = false;
                    try {
                        boolean isSignatureValidResult;
                        isSignatureValidResult = v4.b_2.z("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtQdkQI9cbo2SlxulXK/bX5MTUUrJb97cqpt1vaj19MomO26iF2nHW5CF4M7HhXOpGFdz0bhUoFLmB0qy2Lcvov8ykJnSGYCozwf2wEtRFUc3JeKOt/nN5zwkOE4DOWRwS7XgrS6P+kI4bmFCH12rW6km6W+1sgdyCHeUqtVMxRpWVTyoS3dpyaIz2UP1ecvdHuGKnNJapqYiYulJ8Zr0JNUu79c4SRyEdaAyj3gFxdoDuV4K+JUKsAVZVYlblnGwE6uEiQCRlXe366Pv005qK1UWy7UT6TGL/gXyQMN9MMwcEDmVpTT+uy+7olFrEnt2i9NYtF6tThrTifgo9CPgSwIDAQAB",
                                purchase.a, purchase.b);
                        isSignatureValid = isSignatureValidResult;
                    } catch (IOException exception) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + exception);
                        c5.e appService = c5.e.a();
                        appService.b(exception);
                    }

                    // A rejected purchase is never added. Its message goes into a q_2 together
                    // with the milliseconds elapsed since logger.d, and is handed to
                    // controller.d.a.
                    if (!isSignatureValid) {
                        String errorMessage = "Got a purchase: " + purchase + "; but signature is bad. Skipping...";
                        c5.e appService = c5.e.a();

                        y_2 logger = appService.a;
                        long crashTime = System.currentTimeMillis() - logger.d;
                        u_2 controller = logger.g;
                        q_2 log = new q_2(controller, crashTime, errorMessage);
                        controller.d.a(log);
                    } else {
                        Log.d("BillingManager", "Got a verified purchase: " + purchase);
                        arrayPurchases.add(purchase);
                    }
                }

                EntitlementManager em = ((EntitlementManager.StateCallbacks) this.listener).this$0;

                // Flags are reset and then set again from all of verifiedPurchases, including
                // purchases kept from earlier calls that handleQueryPurchases has not yet cleared.
                em.premium = false;
                em.trial = false;
                Iterator ownedIterator = arrayPurchases.iterator();

                while (ownedIterator.hasNext()) {
                    // The two monthly ids set premium, and the yearly id sets trial. Unknown ids
                    // hit continue, which skips planName, so planName takes the last matching id.
                    // Example: ids [tier1_yearly_basic, other] give trial true and planName
                    // tier1_yearly_basic.
                    for (String sku : (ArrayList<String>) ((Purchase) ownedIterator.next()).a()) {
                        switch (sku) {
                            case "tier1_monthly_standard":
                            case "tier1_monthly_v2":
                                em.premium = true;
                                break;
                            case "tier1_yearly_basic":
                                em.trial = true;
                                break;
                            default:
                                continue;
                        }

                        em.planName = sku;
                    }
                }

                Activity activity = em.activity;
                if (activity != null && !activity.isFinishing() && !em.activity.isDestroyed()) {
                    em.activity.showRefreshedUi(true);
                }
            }

            // Runs for any non-null list, including cancelled flows and unknown codes. The reply
            // goes to a ProductDetailsAnswer built on this manager.
            List productIds = ProductIds.ofType("subs");
            ProductDetailsAnswer detailsListener = new ProductDetailsAnswer(this);

            SubscriptionQueryTask task = new SubscriptionQueryTask(this, productIds, detailsListener);
            // The task runs now when setup is complete. Otherwise it waits for a SetupListener
            // after t, and a null client drops it.
            if (this.setupComplete) {
                task.run();
            } else {
                if (this.billingClient == null) {
                    Log.w("BillingManager", "Billing client was null - quitting");
                    return;
                }

                k1.b_2 billingClient = this.billingClient;
                billingClient.t(new SetupListener(this, task));
            }
        }
    }

    // === BILLING FLOW ========================================================

    public final void initiatePurchaseFlow(f_2 productDetails, String oldSku) {
        // Runs only when the context is an Activity. It then builds a PurchaseFlowStep with oldSku
        // passed through unchanged, running it now or after setup. For any other context the
        // message goes to the c5.e logger and no flow starts.
        Context context = this.context;

        if (context instanceof Activity) {
            Log.i("BillingManager", "initiatePurchaseFlow(productDetails=" + productDetails.c + ", oldProduct=" + oldSku + ")");
            Runnable purchase = new PurchaseFlowStep(this, productDetails, oldSku, 1);
            if (this.setupComplete) {
                purchase.run();
            } else {

                if (billingClient == null) {
                    Log.w("BillingManager", "Billing client was null - quitting");
                } else {
                    this.billingClient.t(new SetupListener(this, purchase));
                }
            }

            if (oldSku == null) {
                Log.i("BillingManager", "initiatePurchaseFlow(productDetails=" + productDetails + ") executeServiceRequest called");
            } else {
                Log.i("BillingManager", "initiatePurchaseFlow(productDetails=" + productDetails + ", oldProduct=" + oldSku + ") executeServiceRequest called");
            }
        } else {
            String message = "Purchase Flow not initiated from Activity! Context=" + context;
            Log.e("BillingManager", message);
            c5.e appService = c5.e.a();
            y_2 logger = appService.a;
            long crashTime = System.currentTimeMillis() - logger.d;
            u_2 controller = logger.g;
            q_2 log = new q_2(controller, crashTime, message);
            controller.d.a(log);
        }
    }


    /**
     * For code 0 it acknowledges, clears verifiedPurchases and reruns h, so the flags reflect only
     * this result. It then queries details for every product id these purchases hold. Other codes
     * change nothing.
     */
    public final void handleQueryPurchases(e bResult, List<Purchase> purchasesResult) {
        int responseCode = bResult.a;
        if (responseCode == 0) {
            acknowledgePurchases2(purchasesResult);
            verifiedPurchases.clear();
            h(bResult, purchasesResult);

            ArrayList purchaseSkus;
            purchaseSkus = new ArrayList(purchasesResult.size());
            Iterator purchaseIterator = purchasesResult.iterator();

            while (purchaseIterator.hasNext()) {

                Purchase purchase;
                purchase = (Purchase) purchaseIterator.next();

                purchaseSkus.addAll(purchase.a());

            }

            // With no purchases the SKU list is empty: there is nothing to look up, and the task
            // would throw IllegalArgumentException for an empty list, so no query is made.
            if (purchaseSkus.isEmpty())
                return;
            // The manager itself is the listener, so the details reply reaches b and is merged
            // into productDetailsList.
            SubscriptionQueryTask subscriptionQueryTask = new SubscriptionQueryTask(this, purchaseSkus, this);

            if (this.setupComplete) {
                subscriptionQueryTask.run();
            } else {
                if (this.billingClient == null) {
                    Log.w("BillingManager", "Billing client was null - quitting");
                    return;
                }
                k1.b_2 client = this.billingClient;
                client.t(new SetupListener(this, subscriptionQueryTask));
            }
        }
    }

    /**
     * Tears down only when bc.s() is true; with a null client or s() false, nothing changes and
     * the field is kept. Afterwards billingClient becomes null, so isDestroyed turns true and
     * later requests quit.
     */
    public final void endConnection() {
        k1.b_2 bc = this.billingClient;
        if (bc != null && bc.s()) {

            try {
                bc.m.d();
                if (bc.p != null) {
                    t_2 connection = bc.p;

                    // Both writes happen under the lock connection.a, so any code that locks the
                    // same object sees them together.
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b = true;
                    }
                }

                // Unbinds only if p is still set and o is non-null, then drops p.
                if (bc.p != null && bc.o != null) {
                    a3.i_2.e("BillingClient", "Unbinding from service.");
                    bc.n.unbindService(bc.p);
                    bc.p = null;
                }

                bc.o = null;
                if (bc.A != null) {
                    bc.A.shutdownNow();
                    bc.A = null;
                }
            } catch (Exception ex) {
                a3.i_2.g("BillingClient", "There was an exception while ending connection!", ex);
            } finally {
                // In finally, so j is set to 3 even when an exception was thrown.
                bc.j = 3;
            }

            this.billingClient = null;
        }

    }

    /**
     * Null or empty lists do nothing. A missing acknowledged key counts as true, so only purchases
     * explicitly marked false are sent, each with its own AcknowledgeAnswer(8). Exceptions are
     * logged and reported per purchase, so one failure doesn't stop the loop.
     */
    public final void acknowledgePurchases2(List<Purchase> purchases) {
        Log.i("BillingManager", "acknowledgePurchases()");
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase origPurchase : purchases) {
                if (!origPurchase.c.optBoolean("acknowledged", true)) {
                    JSONObject json = origPurchase.c;
                    // The value under token wins. Otherwise purchaseToken is used, and if both are
                    // missing optString yields an empty string, which the next check rejects.
                    String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                    if (purchaseToken.isEmpty()) {
                        Log.e("BillingManager", "Acknowledge purchase abort for result with null purchaseToken");
                        continue;
                    }
                    k1.a_2 ackParams = new k1.a_2();
                    ackParams.a = purchaseToken;
                    try {

                        AcknowledgeAnswer ackListener = new AcknowledgeAnswer(8);

                        this.billingClient.r(ackParams, ackListener);
                    } catch (Exception ex) {
                        Log.e("BillingManager", "Acknowledge purchase threw an Exception, purchaseToken=" + purchaseToken, ex);
                        c5.e appService = c5.e.a();
                        appService.b(ex);
                    }
                }

                // Reached for purchases already acknowledged and for those just sent, but not for
                // purchases skipped because of an empty token.
                Log.i("BillingManager", "It appears we have a valid subscription. purchase=" + origPurchase.toString());
            }

        }
    }


    // === HELPERS ==============================================================


    public final void executeWhenReady(Runnable runnable) {
        // Always goes through a new t call. The SetupListener runs the task only after a setup
        // result of 0 for a live manager, and a null client drops the task.
        if (this.billingClient == null) {
            Log.w("BillingManager", "Billing client was null - quitting");
        } else {
            k1.b_2 client = this.billingClient;
            SetupListener setupListener = new SetupListener(this, runnable);
            client.t(setupListener);
        }
    }

    public final boolean isDestroyed() {
        // SetupListener and SubscriptionQueryTask check this first and do nothing when it is true.
        return this.context == null || this.billingClient == null || this.context instanceof Activity && ((Activity) this.context).isFinishing();
    }

}
