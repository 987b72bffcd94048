// Stand-in for the yaoxiaowen download library: resumable HTTP downloads (OkHttp) on background threads, reported by broadcasts carrying FileInfo; written from the app's calls.
package com.yaoxiaowen.download;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();
    private static final long BROADCAST_INTERVAL_MS = 1000;

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Task> running = new ConcurrentHashMap<>();
    private final List<Task> pending = new ArrayList<>();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadHelper addTask(String url, File file, String action) {
        pending.add(new Task(url, file, action, false));
        return this;
    }

    public synchronized DownloadHelper pauseTask(String url, File file, String action) {
        pending.add(new Task(url, file, action, true));
        return this;
    }

    /** Carries out the added and paused tasks; an added task already running is left alone. */
    public synchronized void submit(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        for (Task task : pending) {
            String key = task.url + "|" + task.file.getAbsolutePath();
            if (task.pause) {
                Task runningTask = running.get(key);
                if (runningTask != null) {
                    runningTask.paused = true;
                }
            } else if (!running.containsKey(key)) {
                running.put(key, task);
                pool.execute(() -> {
                    try {
                        run(app, task);
                    } finally {
                        running.remove(key);
                    }
                });
            }
        }
        pending.clear();
    }

    private void run(Context context, Task task) {
        FileInfo info = new FileInfo(task.url, task.file.getAbsolutePath());
        info.setDownloadStatus(DownloadStatus.PREPARE);
        send(context, task.action, info);
        File parent = task.file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = task.file.exists() ? task.file.length() : 0;
        Request.Builder request = new Request.Builder().url(task.url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() == 416 && start > 0) {
                // the file is already complete
                info.setSize(start);
                info.setDownloadLocation(start);
                info.setDownloadStatus(DownloadStatus.COMPLETE);
                send(context, task.action, info);
                return;
            }
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                start = 0;
            }
            long length = body.contentLength();
            info.setSize(length < 0 ? -1 : start + length);
            long done = start;
            long lastSent = 0;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(task.file, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (task.paused) {
                        info.setDownloadLocation(done);
                        info.setDownloadStatus(DownloadStatus.PAUSE);
                        send(context, task.action, info);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (info.getSize() > 0 && now - lastSent >= BROADCAST_INTERVAL_MS) {
                        lastSent = now;
                        info.setDownloadLocation(done);
                        info.setDownloadStatus(DownloadStatus.LOADING);
                        send(context, task.action, info);
                    }
                }
            }
            info.setSize(done);
            info.setDownloadLocation(done);
            info.setDownloadStatus(DownloadStatus.COMPLETE);
            send(context, task.action, info);
        } catch (Exception e) {
            info.setDownloadStatus(DownloadStatus.FAIL);
            send(context, task.action, info);
        }
    }

    private static void send(Context context, String action, FileInfo info) {
        if (action == null) {
            return;
        }
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        intent.putExtra(DownloadConstant.EXTRA_INTENT_DOWNLOAD, info.copy());
        context.sendBroadcast(intent);
    }

    private static final class Task {
        final String url;
        final File file;
        final String action;
        final boolean pause;
        volatile boolean paused;

        Task(String url, File file, String action, boolean pause) {
            this.url = url;
            this.file = file;
            this.action = action;
            this.pause = pause;
        }
    }
}
