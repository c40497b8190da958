/*
 * Builds a restore summary message and passes it to the callback inside a Results object. The
 * message lists the restored source count, favorites when there are any, custom playback and
 * settings, joined with " · ". It then appends notes for sources needing Pro and for custom
 * playback left unrestored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class RestoreReportTask implements Runnable {
    public final ArrayList sources;
    public final StatsHolder stats;
    public final boolean customPlayback;
    public final boolean settingsChanged;
    public final HashSet lockedSources;
    public final boolean customPlaybackLocked;
    public final Callback callback;

    public RestoreReportTask(ArrayList sources, StatsHolder stats, boolean customPlayback, boolean settingsChanged, HashSet lockedSources, boolean customPlaybackLocked, Callback callback) {
        this.sources = sources;
        this.stats = stats;
        this.customPlayback = customPlayback;
        this.settingsChanged = settingsChanged;
        this.lockedSources = lockedSources;
        this.customPlaybackLocked = customPlaybackLocked;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The source count always comes first, even when it is zero, so the joined list is never
        // empty.
        ArrayList parts = new ArrayList(new ArrayCollection(new String[]{Strings.format("{0} 个播放源", new Object[]{this.sources.size()})}));
        int favoriteCount = this.stats.favoriteCount;
        if(favoriteCount > 0) {
            parts.add(Strings.format("{0} 个收藏", new Object[]{favoriteCount}));
        }

        if(this.customPlayback) {
            parts.add(Strings.format("自定义播放", new Object[0]));
        }

        if(this.settingsChanged) {
            parts.add(Strings.format("设置", new Object[0]));
        }

        String message = Strings.format("已恢复：{0}", new Object[]{ListUtils.joinToString(parts, " · ", null, null, null, 62)});
        // Locked sources are reported by count after a semicolon, outside the joined list.
        if(!this.lockedSources.isEmpty()) {
            message = message + Strings.format("；另有 {0} 个播放源需 Pro，激活后再恢复一次即可", new Object[]{this.lockedSources.size()});
        }

        // This note appears only when custom playback was locked and was not restored.
        if((this.customPlaybackLocked) && !this.customPlayback) {
            message = message + Strings.format("；自定义播放需 Pro，未恢复", new Object[0]);
        }

        this.callback.invoke(new Results(message));
    }
}
