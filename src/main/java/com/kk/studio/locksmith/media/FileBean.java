package com.kk.studio.locksmith.media;

import java.io.File;

/**
 * A finished recording: the audio file and its length in whole seconds.
 */
public class FileBean {

    private File file;
    private int fileLength;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }
}
