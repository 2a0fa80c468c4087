// Stand-in for Luban's OnCompressListener (top.zibin.luban, no registry serves it): told on the
// main thread when compressing starts, of each file it gives, and of a failure.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
