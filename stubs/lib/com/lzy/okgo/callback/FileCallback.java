// Stand-in for OkGo 3.0.x: callback.FileCallback (saves the body to dir/name, reports progress); written from the app's calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // When no name is given, this stub takes only the last segment of the URL path, whereas
        // OkGo first looks for a name in the Content-Disposition header.
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        // A null folder throws here, whereas OkGo falls back to a default download folder.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastPost = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 100 || progress.currentSize == progress.totalSize) {
                    lastPost = now;
                    final Progress snapshot = new Progress();
                    snapshot.currentSize = progress.currentSize;
                    snapshot.totalSize = progress.totalSize;
                    snapshot.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(snapshot));
                }
            }
        }
        return file;
    }
}
