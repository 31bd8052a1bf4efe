// Stand-in for the Play services task executors: the one that runs on the main looper.
package h3;

public final class k_2 {
    public static final g2.s_2 a = new g2.s_2();

    private k_2() {
    }
}
