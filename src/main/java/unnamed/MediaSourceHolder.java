package unnamed;

import java.util.ArrayList;

/**
 * One media source of the playlist, wrapped so its timeline is masked until known; offset is the
 * index of its first window in the playlist, activePeriods the ids of its periods in use.
 */
public final class MediaSourceHolder {
    public final PlaylistSource dataSource;
    public final Object uid;
    public final ArrayList activePeriods;
    public int offset;
    public boolean removed;

    public MediaSourceHolder(EventSource mediaSource, boolean useLazyPreparation) {
        this.dataSource = new PlaylistSource(mediaSource, useLazyPreparation);
        this.activePeriods = new ArrayList();
        this.uid = new Object();
    }
}
