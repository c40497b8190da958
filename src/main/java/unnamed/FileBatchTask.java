package unnamed;

import java.io.File;
import java.util.List;

/** Deletes a batch of files (kind 0), on the channel store's executor; a null entry is skipped. */
public final class FileBatchTask implements Runnable {
    public final int kind;
    public final List files;

    public FileBatchTask(int kind, List files) {
        this.kind = kind;
        this.files = files;
    }

    @Override
    public void run() {
        for (Object item : this.files) {
            File file = (File) item;
            if (file != null) {
                file.delete();
            }
        }
    }
}
