package unnamed;

import android.content.Context;

/**
 * Starts the download of a speech model: ModelDownloadManager's start, under the name TV callers
 * use.
 */
public final class Launcher {
    public static final Launcher INSTANCE = new Launcher();

    public final void open(Context context, AsrPack pack, ProgressCallbackAdapter callback, boolean keepAlive) {
        ModelDownloadManager.INSTANCE.start(context, pack, callback, keepAlive);
    }
}
