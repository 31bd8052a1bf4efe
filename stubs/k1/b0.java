// Stand-in for Play Billing's timeout answer of a product details query.
package k1;

import java.util.ArrayList;

public final class b0 implements Runnable {
    public final int a;
    public final g_2 b;

    public b0(int kind, g_2 listener) {
        this.a = kind;
        this.b = listener;
    }

    @Override
    public void run() {
        // Kind 0, the only one built, answers the product query with a timeout and no products.
        a3.i_2.f("BillingClient", "Asynchronous call to queryProductDetails timed out.");
        this.b.b(new e(-3, "Timeout communicating with service."), new ArrayList<f_2>());
    }
}
