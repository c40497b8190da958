/*
 * Dispatches one of thirty TvActivity settings or UI actions chosen by kind: it casts the argument
 * to the type that kind expects, usually stores a preference, then has the activity rebuild what
 * depends on it. Preference writes use apply(), which updates the in-memory values at once, so the
 * rebuild that follows already sees the new value. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import android.view.View;

import io.dalvitor.TvActivity;

public final class SettingsCallback implements Callback {
    public final int kind;
    public final TvActivity activity;

    public SettingsCallback(TvActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        TvActivity tvActivity = this.activity;
        switch (kind) {
            case 0: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                String key = AppState.resolveKey("tvShowFav");
                // resolveKey may return null; then nothing is stored, but the lists are still
                // reloaded.
                if (key != null) {
                    CommonUtils.putBoolean(key, enabled);
                }
                tvActivity.reloadLists(false);
                return Unit.INSTANCE;
            }
            case 1: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                String key = AppState.resolveKey("tvShowAll");
                if (key != null) {
                    CommonUtils.putBoolean(key, enabled);
                }
                tvActivity.reloadLists(false);
                return Unit.INSTANCE;
            }
            case 2: {
                LyricLines lines = (LyricLines) p1;
                Object lock = TvActivity.lock;
                lines.getClass();
                tvActivity.audioTracks = lines;
                // The tracks are always stored; the header is only rebuilt while focusIndex2 is
                // zero or more.
                if (tvActivity.focusIndex2 >= 0) {
                    tvActivity.buildAbarHeader();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("remindLead", value).apply();
                // The reminder is rescheduled after the lead time is stored, so it uses the new
                // value.
                tvActivity.scheduleReminder();
                return Unit.INSTANCE;
            }
            case 4: {
                VideoTracks tracks = (VideoTracks) p1;
                Object lock = TvActivity.lock;
                tracks.getClass();
                // This kind stores nothing; it only rebuilds the header when focusIndex2 is zero
                // or more.
                if (tvActivity.focusIndex2 >= 0) {
                    tvActivity.buildAbarHeader();
                }
                return Unit.INSTANCE;
            }
            case 5:
                tvActivity.isFullscreen = (Boolean) p1;
                return Unit.INSTANCE;
            case 6: {
                LyricLines lines = (LyricLines) p1;
                Object lock = TvActivity.lock;
                lines.getClass();
                tvActivity.favRequest = lines;
                if (tvActivity.focusIndex2 >= 0) {
                    tvActivity.buildAbarHeader();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                boolean grid = (Boolean) p1;
                // Writing and restoring only when the layout differs avoids a needless
                // restoreState.
                if (grid != TvActivity.isGridLayout()) {
                    AppSettings.getPreferences().edit().putString("tvLayout", grid ? "grid" : "list").apply();
                    tvActivity.restoreState();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("tvVideoSize", value).apply();
                // The state is restored before applyLayoutForMode.
                tvActivity.restoreState();
                tvActivity.applyLayoutForMode();
                return Unit.INSTANCE;
            }
            case 9: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                // true is stored as "always" and false as "off".
                AppSettings.setPreview(enabled ? "always" : "off");
                if (tvActivity.canShowOverlay()) {
                    ChannelGrid channelRows = tvActivity.chRows;
                    if (channelRows == null) {
                        StringUtils3.throwUninitialized("chRows");
                        throw null;
                    }
                    // Example: with a thumb size of 1, 3 columns are expected; a grid showing 4
                    // columns triggers a full restoreState, while a matching grid only gets
                    // updateLayout. Both paths end in saveFocusAndRefresh.
                    if (channelRows.getColumns() != 4 - TvActivity.getThumbSize()) {
                        tvActivity.restoreState();
                        tvActivity.saveFocusAndRefresh();
                        return Unit.INSTANCE;
                    }
                }
                tvActivity.updateLayout(null, true);
                tvActivity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 10: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("tvThumbSize", value).apply();
                tvActivity.restoreState();
                return Unit.INSTANCE;
            }
            case 11: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                // The setting is written and announced only when it changes, but the grid is
                // always invalidated so it redraws.
                if (enabled != AppSettings.getShowLogos()) {
                    CommonUtils.putBooleanAndNotify("showLogos", "showLogos", enabled);
                }
                View channelRows = tvActivity.chRows;
                if (channelRows == null) {
                    StringUtils3.throwUninitialized("chRows");
                    throw null;
                }
                channelRows.invalidate();
                return Unit.INSTANCE;
            }
            case 12: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putBoolean("tvZapTransparent", enabled).apply();
                tvActivity.restoreState();
                return Unit.INSTANCE;
            }
            case 13: {
                String text = (String) p1;
                Object lock = TvActivity.lock;
                text.getClass();
                tvActivity.showUrlDialog(text);
                return Unit.INSTANCE;
            }
            case 14: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putBoolean("tvZapBig", enabled).apply();
                tvActivity.restoreState();
                return Unit.INSTANCE;
            }
            case 15: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putBoolean("tvZapLogoFill", enabled).apply();
                tvActivity.restoreState();
                return Unit.INSTANCE;
            }
            case 16: {
                String text = (String) p1;
                Object lock = TvActivity.lock;
                text.getClass();
                // The toast stays 2200 ms.
                tvActivity.showToast(text, 2200L);
                return Unit.INSTANCE;
            }
            case 17: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("tvClockPos", value).apply();
                // Kinds 17 to 19 each store one clock preference and restyle the clock.
                tvActivity.updateClockStyle();
                return Unit.INSTANCE;
            }
            case 18: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("tvClockSize", value).apply();
                tvActivity.updateClockStyle();
                return Unit.INSTANCE;
            }
            case 19: {
                int value = (Integer) p1;
                Object lock = TvActivity.lock;
                AppSettings.getPreferences().edit().putInt("tvClockFade", value).apply();
                tvActivity.updateClockStyle();
                return Unit.INSTANCE;
            }
            case 20: {
                String language = (String) p1;
                Object lock = TvActivity.lock;
                language.getClass();
                // The third argument passed to setLanguage is true.
                Localizer.setLanguage(tvActivity, language, true);
                return Unit.INSTANCE;
            }
            case 21: {
                boolean enabled = (Boolean) p1;
                // The activity field is set as well as the preference before the timer is
                // refreshed.
                tvActivity.allowDiscovery = enabled;
                AppSettings.getPreferences().edit().putBoolean("tvLanFind", enabled).apply();
                tvActivity.refreshSpeedTimer();
                return Unit.INSTANCE;
            }
            case 22: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                if (enabled != AppSettings.isAfrEnabled()) {
                    CommonUtils.putBooleanAndNotify("afr", "afr", enabled);
                }
                // Kinds 22 and 23 read both flags after the write; if either is on, info hiding is
                // scheduled, otherwise the preferred display mode is cleared.
                if (AppSettings.isAfrEnabled() || AppSettings.isAfrResEnabled()) {
                    tvActivity.scheduleHideInfo();
                } else {
                    tvActivity.clearPreferredDisplayMode();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                boolean enabled = (Boolean) p1;
                Object lock = TvActivity.lock;
                if (enabled != AppSettings.isAfrResEnabled()) {
                    CommonUtils.putBooleanAndNotify("afrRes", "afrRes", enabled);
                }
                if (AppSettings.isAfrEnabled() || AppSettings.isAfrResEnabled()) {
                    tvActivity.scheduleHideInfo();
                } else {
                    tvActivity.clearPreferredDisplayMode();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                String sourceId = (String) p1;
                Object lock = TvActivity.lock;
                sourceId.getClass();
                ChannelInfo lastEntry = (ChannelInfo) ListUtils.lastOrNull(tvActivity.history2);
                // The source id is only kept while the last history entry has the key
                // "catchupProbe"; otherwise pending state is reset with false.
                if (!StringUtils3.areEqual(lastEntry != null ? lastEntry.key : null, "catchupProbe")) {
                    tvActivity.resetPendingState(false);
                    return Unit.INSTANCE;
                }
                tvActivity.lastSourceId = sourceId;
                tvActivity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 25: {
                StreamEvent probe = (StreamEvent) p1;
                Object lock = TvActivity.lock;
                Unit result = Unit.INSTANCE;
                probe.getClass();
                // catchupProbeTask is cleared in both outcomes; a probe that is no longer wanted
                // is closed instead of stored.
                tvActivity.catchupProbeTask = null;
                ChannelInfo lastEntry = (ChannelInfo) ListUtils.lastOrNull(tvActivity.history2);
                if (!StringUtils3.areEqual(lastEntry != null ? lastEntry.key : null, "catchupProbe")) {
                    probe.close();
                    return result;
                }
                tvActivity.bookmarkStore = probe;
                tvActivity.saveFocusAndRefresh();
                return result;
            }
            case 26: {
                String text = (String) p1;
                Object lock = TvActivity.lock;
                text.getClass();
                // Blank text is ignored; other text is run on the executor under the name
                // "rewrite".
                if (!StringUtils.isBlank(text)) {
                    tvActivity.runOnExecutor("rewrite", new ModeCallback(0), new ActionTask2(text, 2));
                }
                return Unit.INSTANCE;
            }
            case 27: {
                String message = (String) p1;
                // A null message is replaced by a localized default before the 2200 ms toast.
                if (message == null) {
                    Object lock = TvActivity.lock;
                    message = Localizer.format("已恢复", new Object[0]);
                }
                Object lock = TvActivity.lock;
                tvActivity.showToast(message, 2200L);
                return Unit.INSTANCE;
            }
            case 28: {
                String query = (String) p1;
                Object lock = TvActivity.lock;
                query.getClass();
                // The query is set with false as the second argument.
                tvActivity.setSearchQuery(query, false);
                return Unit.INSTANCE;
            }
            // Kind 29 and any value not listed above land here: the text is trimmed and stored as
            // cacheState.source.
            default: {
                String text = (String) p1;
                Object lock = TvActivity.lock;
                text.getClass();
                ItemState state = tvActivity.cacheState;
                String trimmed = StringUtils.trim(text).toString();
                state.getClass();
                trimmed.getClass();
                state.source = trimmed;
                return Unit.INSTANCE;
            }
        }
    }
}
