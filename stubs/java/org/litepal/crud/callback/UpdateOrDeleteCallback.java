// Stand-in for LitePal's UpdateOrDeleteCallback (org.litepal, no registry serves it): told on the
// main thread how many rows an update changed.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
