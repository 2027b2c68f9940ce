/* Stand-in for Tiny's FileCallback (no registry serves it): told, on the main thread, how a compression went. */
package com.zxy.tiny.callback;

public interface FileCallback {
    /** outfile is the compressed JPEG's path when isSuccess; otherwise null, with t saying why. */
    void callback(boolean isSuccess, String outfile, Throwable t);
}
