package unnamed;

import java.util.ArrayList;

/** The listeners told when the history is saved: TraceHistory's list. */
public final class HistorySaveListeners {
    public static final ArrayList listeners = TraceHistory.listeners;

    private HistorySaveListeners() {
    }
}
