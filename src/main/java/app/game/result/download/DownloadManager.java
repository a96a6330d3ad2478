/*
 * Downloads files over HTTP with the shared OkHttp client. addTask registers a target file and a
 * callback for each url in a concurrent map, and start enqueues the request once. The body is
 * streamed into a sibling .tmp file while progress is posted, and the file is then renamed to the
 * target. Every outcome goes through finish, which on the main thread removes the url and calls
 * onSuccess or onCancel, so isDownloading stays true from addTask until that post runs.
 */
package app.game.result.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.http.HttpRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：addTask 登记，start 开始。先写到 .tmp，完成后改名，所以目标文件存在即表示下载完整
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** url -> 尚未结束的任务 */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static class Task {
        final File file;
        final DownloadCallback callback;
        /**
         * start sets this so a second start for the same url does nothing; it is never reset,
         * because the task is removed when it ends.
         */
        boolean started;

        Task(File file, DownloadCallback callback) {
            this.file = file;
            this.callback = callback;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** 同一 url 已有任务时不再登记 */
    public void addTask(String url, String dir, String fileName, DownloadCallback callback) {
        tasks.putIfAbsent(url, new Task(new File(dir, fileName), callback));
    }

    public boolean isDownloading(String url) {
        return url != null && tasks.containsKey(url);
    }

    public void start(final String url) {
        final Task task = tasks.get(url);
        // Calling start without a prior addTask for the url does nothing.
        if (task == null || task.started) {
            return;
        }
        task.started = true;
        HttpRequest.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(url, task, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(task.file.getPath() + ".tmp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // The result of mkdirs is not checked, so a directory that cannot be made only
                    // shows up as an IOException when the output stream opens.
                    task.file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            read += n;
                            final long bytes = read;
                            // contentLength is -1 when the size is unknown, so percent stays 0 in
                            // that case; example: 4096 of 16384 bytes gives 0.25.
                            final float percent = total > 0 ? (float) read / total : 0f;
                            // One post is made per read of up to 8 KB; bytes and percent are
                            // copied into finals so each post reports the values of its own chunk.
                            main.post(() -> task.callback.onProgress(bytes, percent));
                        }
                    }
                    if (!tmp.renameTo(task.file)) {
                        throw new IOException("rename " + tmp);
                    }
                    finish(url, task, true);
                } catch (IOException e) {
                    // A bad status, an IO error or a failed rename all delete the partial .tmp
                    // file and end in onCancel.
                    tmp.delete();
                    finish(url, task, false);
                }
            }
        });
    }

    private void finish(String url, Task task, boolean ok) {
        main.post(() -> {
            // The url is removed on the main thread just before the callback runs, so the callback
            // may call addTask for the same url again.
            tasks.remove(url);
            if (ok) {
                task.callback.onSuccess();
            } else {
                task.callback.onCancel();
            }
        });
    }
}
