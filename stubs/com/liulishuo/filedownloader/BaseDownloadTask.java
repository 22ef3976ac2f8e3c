// Stand-in for FileDownloader's download task (the real one runs its downloads in a service that the Robolectric
// host doesn't start): downloads a URL to a file on its own thread, going on from a partial file, then calls its
// finish listeners. A failed task keeps its error under the key 999 (getTag(int)).
package com.liulishuo.filedownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseDownloadTask {

    /** The key under which a failed task keeps its error. */
    public static final int FAILURE_KEY = 999;

    /** Finish listener: called on the download thread once the task is over (done, failed or paused). */
    public interface FinishListener {
        void over(BaseDownloadTask task);
    }

    private final String url;
    private final String path;
    private volatile Object tag;
    private final Map<Integer, Object> keyedTags = new ConcurrentHashMap<>();
    private final List<FinishListener> finishListeners = new CopyOnWriteArrayList<>();
    private volatile FileDownloadListener listener;
    private volatile boolean paused;
    private volatile Call call;

    private static final OkHttpClient client = new OkHttpClient();

    public BaseDownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public Object getTag() {
        return tag;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag(int key) {
        return keyedTags.get(key);
    }

    public void removeFinishListener(FinishListener finishListener) {
        finishListeners.remove(finishListener);
    }

    public BaseDownloadTask addFinishListener(FinishListener finishListener) {
        finishListeners.add(finishListener);
        return this;
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    public String getPath() {
        return path;
    }

    public void start() {
        new Thread(this::run, "FileDownloader-" + url).start();
    }

    /** Stops the download; the partial file stays for the next task on the same path. */
    public void pause() {
        paused = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    private void run() {
        File target = new File(path);
        try {
            if (!target.exists()) {
                download(target, new File(path + ".temp"));
            }
        } catch (Exception e) {
            if (!paused) {
                keyedTags.put(FAILURE_KEY, e);
            }
        }
        for (FinishListener finishListener : finishListeners) {
            finishListener.over(this);
        }
    }

    private void download(File target, File temp) throws IOException {
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        long offset = temp.length();
        Request.Builder request = new Request.Builder().url(url);
        if (offset > 0) {
            request.header("Range", "bytes=" + offset + "-");
        }
        call = client.newCall(request.build());
        if (paused) {
            return;
        }
        try (Response response = call.execute()) {
            int code = response.code();
            if (code != 200 && code != 206) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code == 200) {
                offset = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length < 0 ? -1 : offset + length;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp, offset > 0)) {
                byte[] buffer = new byte[8192];
                long soFar = offset;
                int n;
                while (!paused && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    FileDownloadListener progressListener = listener;
                    if (progressListener != null) {
                        // Progress is reported on the download thread after each chunk is written,
                        // while FileDownloader posts listener callbacks to the main thread unless
                        // the task asks for sync callbacks.
                        progressListener.progress(this, soFar, total);
                    }
                }
            }
        }
        if (!paused && !temp.renameTo(target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
    }
}
