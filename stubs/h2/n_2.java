// Stand-in for the Play services precondition checks.
package h2;

public final class n_2 {
    private n_2() {
    }

    // Throws IllegalStateException with the message when the condition does not hold.
    public static void k(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    // Throws NullPointerException for null, else answers the reference.
    public static <T> T i(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
