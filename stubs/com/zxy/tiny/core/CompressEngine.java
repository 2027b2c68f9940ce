/* Stand-in for Tiny's compression request (no registry serves it): the source image, before its output kind is chosen. */
package com.zxy.tiny.core;

public class CompressEngine {

    private final String path;

    public CompressEngine(String path) {
        this.path = path;
    }

    /** The result will be a file. */
    public FileCompressEngine asFile() {
        return new FileCompressEngine(path);
    }
}
