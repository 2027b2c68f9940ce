package com.kk.studio.locksmith.version;

import android.content.Context;

import com.kk.studio.locksmith.utils.Debugger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a TaskInfo's URL into path + name, recording the length and the bytes done in the
 * TaskInfo as it goes, so a screen can show the progress. stop ends the download early.
 */
public class DownloadRunnable implements Runnable {

    private TaskInfo info;
    private volatile boolean stopped = false;

    /**
     * The screen passes itself as context; the download needs nothing from it.
     */
    public DownloadRunnable(Context context, TaskInfo info) {
        this.info = info;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            info.setContentLen(connection.getContentLength());
            File dir = new File(info.getPath());
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, info.getName()));
            try {
                byte[] buffer = new byte[8 * 1024];
                long done = 0;
                int read;
                while (!stopped && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    info.setCompletedLen(done);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            Debugger.printException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
