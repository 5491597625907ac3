/*
 * Stand-in for AppBrain's background task (stubs/: no registry serves AppBrain): a() runs off the
 * main thread, then a(Object) gets its result back on the main looper. a(Void...) starts it and
 * gives back the task.
 */
package cmn;

import android.os.Handler;
import android.os.Looper;

public abstract class w {
    protected abstract Object a();

    protected abstract void a(Object result);

    public final w a(Void... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = a();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        a(result);
                    }
                });
            }
        }).start();
        return this;
    }
}
