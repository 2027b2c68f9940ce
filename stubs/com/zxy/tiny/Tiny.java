/* Stand-in for Tiny (no registry serves it): Tiny.getInstance().source(path).asFile().withOptions(options)
   .compress(callback) compresses an image file into a new JPEG, see core.FileCompressEngine. */
package com.zxy.tiny;

import com.zxy.tiny.core.CompressEngine;

public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }

    /** How to compress into a file. The callers set nothing, so FileCompressEngine's size and quality apply. */
    public static class FileCompressOptions {
    }
}
