package unnamed;

import java.io.File;

/**
 * One guide row of a catch-up look-up: the guide's cache file, the channel id in that guide, its
 * name and what is playing now ("" when unknown).
 */
public final class CatchupEntry {
    public final File file;
    public final String id;
    public final String name;
    public final String nowPlaying;

    public CatchupEntry(File file, String id, String name, String nowPlaying) {
        this.file = file;
        this.id = id;
        this.name = name;
        this.nowPlaying = nowPlaying;
    }
}
