// Stand-in for the Crashlytics core: start time and controller.
package g5;

public final class y_2 {
    /** When the core was made, in wall-clock milliseconds. */
    public final long d = System.currentTimeMillis();
    /** The controller that writes log lines. */
    public final u_2 g = new u_2();
}
