// Stand-in for the Play services task's on-success listener.
package h3;

public interface f_2 {
    void a(Object result);
}
