package unnamed;

/** Told when the playback history was saved. */
public interface HistoryListener {
    void onHistoryChanged();
}
