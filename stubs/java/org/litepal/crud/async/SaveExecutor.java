// Stand-in for LitePal 3.x (org.litepal, not served by any registry): only the members this app calls.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Saves one bean on LitePal's background thread (saves run one after another, in call order) and
 * hands the result to the listener on the main thread, whether listen is called before or after
 * the save has finished.
 */
public class SaveExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "litepal-save");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private SaveCallback callback;
    private Boolean result;

    public SaveExecutor(final LitePalSupport model) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = model.save();
                synchronized (SaveExecutor.this) {
                    result = saved;
                    if (callback == null) {
                        return;
                    }
                }
                deliver();
            }
        });
    }

    public void listen(SaveCallback callback) {
        synchronized (this) {
            this.callback = callback;
            if (result == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(result);
            }
        });
    }
}
