// Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
package k1;

public interface d_2 {
    void d(e result);
}
