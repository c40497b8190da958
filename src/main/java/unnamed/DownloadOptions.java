package unnamed;

import java.io.File;

/**
 * What a model download reports to: a DownloadListener whose onComplete hands over the finished
 * model directory.
 */
public interface DownloadOptions extends DownloadListener {

    default void onComplete(File modelDir) {
        onFileReady(modelDir);
    }
}
