// Replacement for a Google Fit field value: its format and one float slot (ints kept as their bits).
package r2;

public final class g_2 {
    // format: 1 int, 2 float
    public int j;
    // whether a value is set
    public boolean k;
    public float l;

    public g_2(int format) {
        this.j = format;
    }
}
