// Stand-in for the Play services task's on-failure listener.
package h3;

public interface e_2 {
    void c(Exception e);
}
