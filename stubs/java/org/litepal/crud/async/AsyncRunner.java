// Part of the LitePal stand-in (org.litepal, no registry serves it): runs database work on one
// background thread and hands its result to the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

final class AsyncRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static <T> void run(Callable<T> work, Consumer<T> result) {
        EXECUTOR.execute(() -> {
            T value;
            try {
                value = work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            MAIN.post(() -> result.accept(value));
        });
    }
}
