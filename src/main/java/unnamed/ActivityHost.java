package unnamed;

import io.dalvitor.PlayerActivity;

/**
 * A small holder whose kind says what it holds:
 * <ul>
 *   <li>26: what an Ogg stream reader learns from the header packets, the format and the seek
 *       map;</li>
 *   <li>19: the activity that hosts the split-screen players (activity and host), with the
 *       holder of the split-screen controller as first;</li>
 *   <li>otherwise: the one or two values it was made with (first, second), and the slots its
 *       users fill in: a read format (value, format), the sample times of a seek table
 *       (timesUs).</li>
 * </ul>
 */
public final class ActivityHost {
    public final int kind;
    public final Object first;
    public final Object second;
    /** The format read, for holders filled in by a read. */
    public Object value;
    /** The format of the stream, once known. */
    public Object format;
    /** How to seek in the stream, once known. */
    public Object seekMap;
    /** The sample times of a seek table. */
    public Object timesUs;
    /** The activity hosting the split-screen players (kind 19). */
    public final Object activity;
    /** The same activity as activity, as the host of the players (kind 19). */
    public final Object host;
    /** Slots their users fill in: maps (entries, lastLines), the one at work and those waiting. */
    public Object entries;
    public Object lastLines;
    public Object current;
    public Object pending;

    /** An empty holder of the given kind, to be filled in by its user. */
    public ActivityHost(int kind, boolean unused) {
        this(null, null, kind);
    }

    public ActivityHost(Object first) {
        this(first, null, 0);
    }

    public ActivityHost(Object first, int kind) {
        this(first, null, kind);
    }

    public ActivityHost(Object first, Object second) {
        this(first, second, 0);
    }

    public ActivityHost(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.activity = kind == 19 ? second : null;
        this.host = this.activity;
    }

    /**
     * Kind 19: asks which channel a pane of the split screen plays (0 the main player, 1 the
     * secondary pane) and switches that pane to it.
     */
    public final void select(int pane) {
        PlayerActivity playerActivity = (PlayerActivity) this.activity;
        SplitScreenController controller = (SplitScreenController) ((ResultHolder) this.first).value;
        PlayerOverlay secondary = controller.pane;
        Channel2 current = pane == 0 || secondary == null ? playerActivity.current : secondary.source;
        Callback onPick = picked -> {
            if (pane == 0 || controller.pane == null) {
                playerActivity.switchChannel((Channel2) picked, true);
            } else {
                PlayerOverlay target = controller.pane;
                SplitScreenController.releasePaneResources(target, false, true);
                target.source = (Channel2) picked;
                target.state = SplitPaneState.IDLE;
                controller.tryStartSecondary();
            }
            return null;
        };
        new GroupChannelPickerSheet(playerActivity, current, playerActivity.groupKey, Localizer.format("选择同屏频道", new Object[0]), UiUtils.setOf(current.url), onPick).show();
    }

    /**
     * Kind 19: the split-screen state changed, so the hosting activity lays its screen out again
     * for its current configuration.
     */
    public final void updateLayout() {
        PlayerActivity playerActivity = (PlayerActivity) this.activity;
        playerActivity.applyConfiguration(playerActivity.getResources().getConfiguration());
    }
}
