/*
 * Runs one of two playlist actions for an activity: importing a file or subscription as a new
 * profile, or showing a confirmation dialog before acting on a path. Both constructors take the
 * same three types, and their parameter order picks the action.
 */
package unnamed;

import android.net.Uri;

import io.dalvitor.TvActivity;

import java.io.File;

public final class PlaylistOpener implements Task2 {
    public final int kind;
    public final Source source;
    public final TvActivity activity;
    public final String path;

    /**
     * Source before path selects kind 1, the confirmation dialog.
     */
    public PlaylistOpener(TvActivity tvActivity, Source source, String str) {
        this.kind = 1;
        this.activity = tvActivity;
        this.source = source;
        this.path = str;
    }

    /**
     * Path before source selects kind 0, the import.
     */
    public PlaylistOpener(TvActivity tvActivity, String str, Source source) {
        this.kind = 0;
        this.activity = tvActivity;
        this.path = str;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        Object obj = TvActivity.lock;
        TvActivity tvActivity = this.activity;
        Source source = this.source;
        String str = this.path;
        switch (this.kind) {
            case 0:
                String dataSource = source.dataSource;
                // Drops the last extension to form the display name. For example, "news.m3u"
                // becomes "news", a name without a dot is kept whole, and ".m3u" gives an empty
                // result that falls back to the full name.
                String displayName = StringUtils.substringBeforeLast(dataSource, '.', dataSource);
                if (displayName.length() == 0) {
                    displayName = dataSource;
                }
                if (Common.isSubscription(str)) {
                    // When no subscription URL is found, the raw path is kept.
                    String url = Common.subscriptionUrl(str);
                    if (url != null) {
                        str = url;
                    }
                    tvActivity.importPlaylist(new Profile(33554417, 0L, displayName, "subscription", str, null, null), null);
                    break;
                } else {
                    tvActivity.importPlaylist(new Profile(33554417, 0L, displayName, "file", dataSource, null, null), Uri.fromFile(new File(str)));
                    break;
                }
            default:
                tvActivity.showConfirmDialog(source.dataSource, new TvActionRunner(tvActivity, str, 11));
                break;
        }
        return Unit.INSTANCE;
    }
}
