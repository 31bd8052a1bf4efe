// Stand-in for Play Billing's AcknowledgePurchaseParams.
package k1;

public final class a_2 {
    /** Purchase token to acknowledge. */
    public String a;
}
