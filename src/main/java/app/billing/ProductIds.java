package app.billing;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The subscription product ids the app sells.
 */
public final class ProductIds {

    private ProductIds() {
    }

    /**
     * The product ids of a product type: the three SKUs BillingManager knows for "subs", none for
     * any other type.
     */
    public static List<String> ofType(String productType) {
        if ("subs".equals(productType)) {
            return Collections.unmodifiableList(Arrays.asList("tier1_monthly_standard", "tier1_monthly_v2", "tier1_yearly_basic"));
        }
        // Other types (for example "inapp") have no products.
        return Collections.emptyList();
    }
}
