// Replacement for the Google Fit API entry point: its one constant.
package q2;

public final class a_2 {
    public static final int a = 1;

    private a_2() {
    }
}
