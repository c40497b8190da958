package unnamed;

import io.dalvitor.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Writes a backup in the layout BackupManager.readBackup reads: "backup.json" (the metadata) as
 * the first entry, then "profiles/ID.m3u" for each profile's local list. onDone gets null, or
 * the Throwable that stopped the write, on the main thread; a failed write leaves no file.
 */
public final class BackupRunnable implements Runnable {
    public final File outFile;
    public final JSONObject meta;
    public final List m3us;
    public final Callback onDone;
    public final int kind;

    public BackupRunnable(File outFile, JSONObject meta, List m3us, Callback onDone, int kind) {
        this.outFile = outFile;
        this.meta = meta;
        this.m3us = m3us;
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable failure = null;
        try {
            try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outFile), 64 * 1024))) {
                zip.putNextEntry(new ZipEntry("backup.json"));
                zip.write(meta.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                byte[] buffer = new byte[65536];
                for (Object item : m3us) {
                    ObjectPair pair = (ObjectPair) item;
                    File file = (File) pair.second;
                    // A list file that went away since the metadata was made is left out.
                    if (!file.isFile()) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry("profiles/" + pair.first + ".m3u"));
                    try (InputStream in = new FileInputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            zip.write(buffer, 0, read);
                        }
                    }
                    zip.closeEntry();
                }
            }
        } catch (Throwable t) {
            failure = t;
            outFile.delete();
        }
        Throwable result = failure;
        App.mainHandler.post(() -> onDone.invoke(result));
    }
}
