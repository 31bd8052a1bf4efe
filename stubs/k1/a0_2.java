// Stand-in for Play Billing's product details query: answers every asked id with one offer.
package k1;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Answers a product details query without contacting Google Play, unlike Play Billing, which
 * fetches them from the store: each asked id gets one made-up offer and a title built from its id.
 */
public final class a0_2 implements Callable<Void> {
    public final b_2 a;
    public final j_2 b;
    public final g_2 c;

    public a0_2(b_2 client, j_2 query, g_2 listener) {
        this.a = client;
        this.b = query;
        this.c = listener;
    }

    @Override
    public Void call() {
        // A client closed meanwhile answers disconnected with no products.
        if (!this.a.s()) {
            this.c.b(u_2.j, new ArrayList<f_2>());
            return null;
        }
        ArrayList<f_2> details = new ArrayList<>(this.b.a.size());
        for (j_2.b_2 product : this.b.a) {
            ArrayList<f_2.c_2> offers = new ArrayList<>(1);
            offers.add(new f_2.c_2("stand-in-offer:" + product.a));
            details.add(new f_2(product.a, title(product.a),
                    "Stand-in product: purchases always end unpaid.", offers));
        }
        this.c.b(new e(0, ""), details);
        return null;
    }

    /** "tier1_monthly_v2" gives "Tier1 Monthly V2". */
    private static String title(String productId) {
        StringBuilder title = new StringBuilder();
        for (String word : productId.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (title.length() > 0) {
                title.append(' ');
            }
            title.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return title.toString();
    }
}
