/*
 * Abstract base type with no members of its own; it joins superclass n0_2 with interface t_2.
 */
package app.base;

import b7.n0_2;
import b7.t_2;

public abstract class AbstractBase extends n0_2 implements t_2 {
}
