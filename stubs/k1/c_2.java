// Stand-in for Play Billing's BillingClientStateListener.
package k1;

public interface c_2 {
    /** The connection to the billing service was lost. */
    void c();

    /** Setup finished with the given result. */
    void a(e result);
}
