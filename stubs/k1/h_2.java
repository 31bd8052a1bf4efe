// Stand-in for Play Billing's PurchasesResponseListener (answer of queryPurchases).
package k1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h_2 {
    void handleQueryPurchases(e result, List<Purchase> purchases);
}
