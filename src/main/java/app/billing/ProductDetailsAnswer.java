package app.billing;

import java.util.ArrayList;

import k1.e;
import k1.f_2;
import k1.g_2;

/**
 * Hands the product details answer of a subscription query to its BillingManager.
 */
public final class ProductDetailsAnswer implements g_2 {
    public final BillingManager manager;

    public ProductDetailsAnswer(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void b(e result, ArrayList<f_2> productDetails) {
        this.manager.b(result, productDetails);
    }
}
