// Stand-in for Play Billing's BillingResult: a response code and a debug message.
package k1;

public final class e {
    /** Response code: 0 ok, 1 user cancelled, negative codes are client-side failures. */
    public final int a;
    /** Debug message. */
    public final String b;

    public e(int a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + a + ", message=" + b + "}";
    }
}
