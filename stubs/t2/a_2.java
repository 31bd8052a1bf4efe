// Replacement for a Google Fit data read response: wraps the read result in k.
package t2;

public final class a_2 extends h1.s_2 {
    public a_2(b_2 result) {
        this.k = result;
    }
}
