// Stand-in for a Kotlin runtime base class: no members.
package b7;

public class n0_2 {
}
