// Stand-in for Play Billing's PurchasesUpdatedListener.
package k1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i_2 {
    /** purchases is null when a flow ends without a purchase. */
    void h(e result, List<Purchase> purchases);
}
