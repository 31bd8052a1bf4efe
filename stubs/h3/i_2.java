// Stand-in for the Play services task as its listeners see it.
package h3;

public abstract class i_2<T> {
    // Whether the task completed with a result.
    public abstract boolean k();

    // The result of a successful task.
    public abstract T h();

    // The exception a failed task completed with, else null.
    public abstract Exception g();
}
