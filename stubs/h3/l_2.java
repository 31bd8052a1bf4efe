// Stand-in for the Play services task factory: a task already completed with a result.
package h3;

public final class l_2 {
    private l_2() {
    }

    public static <T> w_2<T> d(T result) {
        w_2<T> task = new w_2<>();
        task.p(result);
        return task;
    }
}
