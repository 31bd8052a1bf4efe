// Stand-in for the Play services API client key.
package f3;

public final class b_2 {
    public b_2() {
    }
}
