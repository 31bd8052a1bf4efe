/*
 * Builds a product-details query for a list of product ids, all of type subs, and sends it through
 * the manager's billing client, with the reply going to a g_2 callback. run does nothing for a
 * destroyed manager. Otherwise it turns each id into a product entry, checks that the list is
 * non-empty and holds one type, then calls the client's w. When the client's s() is false, x is
 * false, or w returns null, the callback gets b at once with an empty list. With no client, no
 * callback is made.
 */
package app.billing;

import a3.i_2;
import a3.s_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import k1.a0_2;
import k1.b0;
import k1.g_2;
import k1.j_2;
import k1.u_2;

public final class SubscriptionQueryTask implements Runnable {
    public final BillingManager manager;
    public final List skus;
    public final String skuType;
    public final g_2 listener;

    public SubscriptionQueryTask(BillingManager manager, List skus, g_2 listener) {
        this.manager = manager;
        this.skus = skus;
        // Every entry gets this one type, so all products in a query share it.
        this.skuType = "subs";
        this.listener = listener;
    }

    @Override
    public final void run() {
        BillingManager manager = this.manager;

        if (!manager.isDestroyed()) {
            j_2.a_2 paramsBuilder = new j_2.a_2();
            List list = this.skus;
            ArrayList arrayList = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String productId = (String) it.next();
                j_2.b_2.a_2 productBuilder = new j_2.b_2.a_2();
                String type = this.skuType;
                productBuilder.b = type;
                productBuilder.a = productId;
                if ("first_party".equals(type)) {
                    throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                } else if (productBuilder.a == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                } else if (productBuilder.b == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                } else {
                    arrayList.add(new j_2.b_2(productBuilder));
                }
            }
            if (!arrayList.isEmpty()) {
                HashSet hashSet = new HashSet();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    j_2.b_2 product = (j_2.b_2) it2.next();
                    // play_pass_subs entries are left out of the type set, so they may sit beside
                    // one other type; two or more remaining types throw.
                    if (!"play_pass_subs".equals(product.b)) {
                        hashSet.add(product.b);
                    }
                }
                if (hashSet.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                paramsBuilder.a = s_2.o(arrayList);
                k1.b_2 client = manager.billingClient;

                if (client != null) {
                    j_2 query = new j_2(paramsBuilder);
                    boolean ready = client.s();
                    g_2 callback = this.listener;

                    if (!ready) {
                        callback.b(u_2.j, new ArrayList());
                    } else if (!client.x) {
                        i_2.f("BillingClient", "Querying product details is not supported.");
                        callback.b(u_2.o, new ArrayList());
                    } else {
                        // A non-null return from w ends run and leaves the reply to the callback
                        // given to w. A null return falls through to an immediate callback with
                        // client.v().
                        if (client.w(new a0_2(client, query, callback), 30000L, new b0(0, callback), client.u()) != null) {
                            return;
                        }

                        callback.b(client.v(), new ArrayList());
                    }
                }

            } else {
                // An empty id list throws here instead of reaching the client.
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
        }
    }
}
