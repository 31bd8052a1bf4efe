// Stand-in for the Crashlytics controller: its worker runs each task at once.
package g5;

public final class u_2 {
    /** The worker that log-line tasks are handed to. */
    public final a_2 d = new a_2();

    /** Runs each task on the calling thread. */
    public static final class a_2 {
        public void a(q_2 task) {
            task.run();
        }
    }
}
