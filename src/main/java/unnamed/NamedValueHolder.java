package unnamed;

import io.dalvitor.TvActivity;

/**
 * Told by ChannelRegistry.resolveGroups what the selection hid: each source's hidden channels from
 * before, the count and the single channel's name (null when there are several). Kind 0 tells the TV
 * screen, which shows how many were hidden and redraws.
 */
public final class NamedValueHolder implements CountsCallback {
    public final TvActivity activity;
    public final int kind;

    public NamedValueHolder(TvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object hiddenBySource, Object count, Object name) {
        int hidden = (Integer) count;
        // Nothing is announced when no channel was hidden.
        if (hidden != 0) {
            this.activity.showToast(name != null ? Localizer.format("已隐藏「{0}」", new Object[]{name}) : Localizer.format("已隐藏 {0} 个频道", new Object[]{hidden}), 2200L);
        }
        this.activity.saveFocusAndRefresh();
        return Unit.INSTANCE;
    }
}
