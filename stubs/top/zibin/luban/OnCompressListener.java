// Stand-in for Luban (top.zibin.luban, not served by any registry): progress of one compression, reported on the
// main thread (the app's obfuscated f_2 with a(File) is this interface with onSuccess(File)).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** The compressed JPEG, or the original file when it was left as it is. */
    void onSuccess(File file);

    void onError(Throwable e);
}
