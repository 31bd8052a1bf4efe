// Stand-in for a Kotlin runtime marker interface: no members.
package b7;

public interface t_2 {
}
