package unnamed;

import java.util.ArrayList;

/**
 * One running model download in ModelDownloadManager: the pack, its downloader, the listeners
 * waiting on it, whether it goes on without a listener (keepAlive), and its progress as bytes
 * done (rangeStart) of bytes expected (rangeEnd), null before the first report.
 */
public final class DownloadEntry {
    public final AsrPack pack;
    public final ArrayList listeners;
    public boolean keepAlive;
    public Downloader downloader;
    public Long rangeStart;
    public Long rangeEnd;

    public DownloadEntry(AsrPack pack) {
        this.pack = pack;
        this.listeners = new ArrayList();
    }
}
