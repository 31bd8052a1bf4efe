// Stand-in for the Play services main-thread executor: posts each command to the main looper.
package g2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class s_2 implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }
}
