// Stand-in for the Play services sign-in client implementation: only named as a type.
package g3;

public final class a_2 {
}
