// Stand-in for the Play services task's on-complete listener.
package h3;

public interface d_2<T> {
    void e(i_2<T> task);
}
