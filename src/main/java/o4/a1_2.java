package o4;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The subscription product ids the app sells.
 */
public final class a1_2 {

    private a1_2() {
    }

    /**
     * The product ids of a product type: the three SKUs BillingManager knows for "subs", none for
     * any other type.
     */
    public static List<String> m(String productType) {
        if ("subs".equals(productType)) {
            return Collections.unmodifiableList(Arrays.asList("tier1_monthly_standard", "tier1_monthly_v2", "tier1_yearly_basic"));
        }
        // Other types (for example "inapp") have no products.
        return Collections.emptyList();
    }
}
