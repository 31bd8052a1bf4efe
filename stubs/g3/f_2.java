// Stand-in for the Play services sign-in callbacks: only named as a type.
package g3;

public interface f_2 {
}
