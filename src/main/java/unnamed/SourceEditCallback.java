package unnamed;

import io.dalvitor.TvActivity;

/**
 * The answer of the TV's programme-guide address dialog: the guide source moves to the new
 * address, keeping its name, User-Agent and hours, and the page showing it follows.
 */
public final class SourceEditCallback implements Callback {
    public final String url;
    public final EpgMeta settings;
    public final TvActivity activity;
    public final int kind;

    public SourceEditCallback(String url, EpgMeta settings, TvActivity activity, int kind) {
        this.url = url;
        this.settings = settings;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        String next = StringUtils.trim((String) p).toString();
        // An empty or unchanged address leaves the source as it is.
        if (next.length() == 0 || next.equals(this.url)) {
            return Unit.INSTANCE;
        }
        Object lock = TvActivity.lock;
        ChannelStore.updateSettings(this.url, next, this.settings);
        TvActivity activity = this.activity;
        ChannelInfo top = (ChannelInfo) ListUtils.lastOrNull(activity.history2);
        if (top != null && StringUtils3.areEqual(top.value, this.url)) {
            top.value = next;
        }
        activity.saveFocusAndRefresh();
        return Unit.INSTANCE;
    }
}
