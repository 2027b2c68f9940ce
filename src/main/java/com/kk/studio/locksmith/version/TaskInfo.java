package com.kk.studio.locksmith.version;

/**
 * A file to download: its name, the directory it goes to and its URL, plus the progress that
 * DownloadRunnable records (bytes done out of the length the server announced).
 */
public class TaskInfo {

    private String name;
    private String path;
    private String url;
    private volatile long contentLen;
    private volatile long completedLen;

    public TaskInfo(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getContentLen() {
        return contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    public long getCompletedLen() {
        return completedLen;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }
}
