package com.kk.studio.locksmith.entity;

/**
 * One file part of a legacy multipart upload: the bytes, their MIME type and the file name.
 */
public class FileEntity {

    private byte[] content;
    private String contentType;
    private String fileName;

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
