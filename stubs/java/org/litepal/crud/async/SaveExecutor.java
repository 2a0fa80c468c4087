// Stand-in for LitePal's SaveExecutor (org.litepal, no registry serves it): a save started in the
// background; its result goes to the callback given to listen, on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor {
    private volatile SaveCallback callback;

    public SaveExecutor(Callable<Boolean> work) {
        AsyncRunner.run(work, success -> {
            if (callback != null) {
                callback.onFinish(success);
            }
        });
    }

    public void listen(SaveCallback callback) {
        this.callback = callback;
    }
}
