// Stand-in for LitePal's UpdateOrDeleteExecutor (org.litepal, no registry serves it): an update
// started in the background; its result goes to the callback given to listen, on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor {
    private volatile UpdateOrDeleteCallback callback;

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        AsyncRunner.run(work, rows -> {
            if (callback != null) {
                callback.onFinish(rows);
            }
        });
    }

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
    }
}
