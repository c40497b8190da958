/*
 * Receives progress counts, a ready file, or an error name.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {
    void onError(String name);

    void onFileReady(File splitFile);

    void onProgress(long downloaded, long total);
}
