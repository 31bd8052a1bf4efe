// Stand-in for Play Billing's table of ready-made client-side results.
package k1;

public final class u_2 {
    /** The client is not connected. */
    public static final e j = new e(-1, "Service connection is disconnected.");
    /** The client does not support the asked feature. */
    public static final e o = new e(-2, "Feature is not supported.");

    private u_2() {
    }
}
