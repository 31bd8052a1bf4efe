// Stand-in for the Play services task: completes once and calls its listeners on the main looper.
package h3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class w_2<T> extends i_2<T> {
    private final Object lock = new Object();
    // Listeners added before completion, dispatched when the task completes.
    private final List<Call> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public w_2() {
    }

    // Completes the task with a result.
    public void p(T result) {
        finish(result, null);
    }

    // Completes the task with a failure.
    public void o(Exception e) {
        h2.n_2.i(e);
        finish(null, e);
    }

    private void finish(T result, Exception e) {
        List<Call> calls;
        synchronized (this.lock) {
            h2.n_2.k("Task is already complete", !this.complete);
            this.complete = true;
            this.result = result;
            this.exception = e;
            calls = new ArrayList<>(this.waiting);
            this.waiting.clear();
        }
        for (Call call : calls) {
            call.dispatch();
        }
    }

    @Override
    public boolean k() {
        synchronized (this.lock) {
            return this.complete && this.exception == null;
        }
    }

    @Override
    public T h() {
        synchronized (this.lock) {
            h2.n_2.k("Task is not yet complete", this.complete);
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public Exception g() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    // The result; a task that failed with an f2.b_2 throws it, any other failure is wrapped.
    public T n() throws f2.b_2 {
        synchronized (this.lock) {
            h2.n_2.k("Task is not yet complete", this.complete);
            if (this.exception instanceof f2.b_2) {
                throw (f2.b_2) this.exception;
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    // Calls the listener with the result on the executor when the task succeeds.
    public w_2<T> c(Executor executor, f_2 listener) {
        whenComplete(new Call(Call.SUCCESS, executor, listener));
        return this;
    }

    // Calls the listener with the exception on the executor when the task fails.
    public w_2<T> b(Executor executor, e_2 listener) {
        whenComplete(new Call(Call.FAILURE, executor, listener));
        return this;
    }

    // Calls the listener on the main looper when the task completes either way.
    public w_2<T> m(d_2<T> listener) {
        whenComplete(new Call(Call.COMPLETE, k_2.a, listener));
        return this;
    }

    private void whenComplete(Call call) {
        h2.n_2.i(call.executor);
        h2.n_2.i(call.listener);
        synchronized (this.lock) {
            if (!this.complete) {
                this.waiting.add(call);
                return;
            }
        }
        // Already complete: the listener is still called, through its executor.
        call.dispatch();
    }

    private final class Call implements Runnable {
        static final int COMPLETE = 0;
        static final int SUCCESS = 1;
        static final int FAILURE = 2;

        final int kind;
        final Executor executor;
        final Object listener;

        Call(int kind, Executor executor, Object listener) {
            this.kind = kind;
            this.executor = executor;
            this.listener = listener;
        }

        // Hands the call to its executor when it applies to how the task completed.
        void dispatch() {
            boolean succeeded = k();
            if (this.kind == COMPLETE || (this.kind == SUCCESS) == succeeded) {
                this.executor.execute(this);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            if (this.kind == COMPLETE) {
                ((d_2<T>) this.listener).e(w_2.this);
            } else if (this.kind == SUCCESS) {
                ((f_2) this.listener).a(h());
            } else {
                ((e_2) this.listener).c(g());
            }
        }
    }
}
