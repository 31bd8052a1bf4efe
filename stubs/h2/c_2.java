// Stand-in for the Play services client settings: nothing is configured.
package h2;

public final class c_2 {
}
