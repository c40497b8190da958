/*
 * Performs one UI action on a TvActivity, chosen by actionId, with a single string argument that
 * serves as a path, URL, key or label. Most cases push a panel onto history2, trim it or replace
 * its top entry, then call saveFocusAndRefresh. A few first persist a change through FileStore,
 * ChannelStore or AppSettings. invoke returns Unit.INSTANCE except in case 11, which returns the
 * restore source or null.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/** TV 端动作：根据动作编号对界面执行对应操作。 */
public final class TvActionRunner implements Task2 {

    public final int actionId;
    public final TvActivity activity;
    public final String argument;

    @Override public final Object invoke() {
        final int actionId = this.actionId;
        String argument = this.argument;
        TvActivity activity = this.activity;
        switch (actionId) {
            case 0: {
                Object lock = TvActivity.lock;
                activity.pushPanelEntry("epgUrl", argument);
                return Unit.INSTANCE;
            }
            case 1: {
                // Logo picking needs the media-images permission above SDK 32 and external storage
                // at or below it. Other file modes need external storage only at or below SDK 32,
                // and no permission above it.
                String permission = activity.fileMode == IconKind.LOGO
                    ? (Build.VERSION.SDK_INT > 32 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE")
                    : (Build.VERSION.SDK_INT > 32 ? null : "android.permission.READ_EXTERNAL_STORAGE");
                // A checkSelfPermission result of 0 is PERMISSION_GRANTED. The cached listing for
                // the directory is dropped so it is read again.
                if (permission == null || activity.checkSelfPermission(permission) == 0) {
                    activity.channelCache.remove(argument);
                    activity.pushPanelEntry("dir", argument);
                    return Unit.INSTANCE;
                }
                // Without the permission, the path is stored in statusText and the permission is
                // requested.
                activity.statusText = argument;
                activity.requestPermissions(new String[]{permission}, 21332);
                return Unit.INSTANCE;
            }
            case 2: {
                Object lock = TvActivity.lock;
                activity.openSource(argument);
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 3: {
                Object lock = TvActivity.lock;
                // Trailing slashes are trimmed before joining, so "a/b/" and "a/b" both produce
                // "a/b/" plus the generated name.
                String target = StringUtils.trimEnd(argument, '/') + "/" + StreamCopier.generateName();
                boolean enabled = LocalNetworkPermission.enabled;
                LocalNetworkPermission.requestLocalNetworkPermission(target, false, new TvActivityCallback(activity, target, 3));
                return Unit.INSTANCE;
            }
            case 4: {
                Object lock = TvActivity.lock;
                activity.onPathSelected(argument);
                activity.trimPageStackTo("logolib");
                activity.saveFocusAndRefresh();
                activity.showToast(Strings.format("已设为台标库", new Object[0]), 2200L);
                return Unit.INSTANCE;
            }
            case 5: {
                Object lock = TvActivity.lock;
                // getClass throws NullPointerException when argument is null.
                argument.getClass();
                activity.channelCache.remove(argument);
                activity.pushPanelEntry("dir", argument);
                return Unit.INSTANCE;
            }
            case 6: {
                Object lock = TvActivity.lock;
                activity.startCatchupProbe(argument, -1);
                return Unit.INSTANCE;
            }
            case 7: {
                Object lock = TvActivity.lock;
                activity.resetPendingState(true);
                ArrayList history = activity.history2;
                // With no history, the panel is simply pushed.
                if (history == null || history.isEmpty()) {
                    activity.pushPanelEntry("catchupProbeHosts", argument);
                    return Unit.INSTANCE;
                }
                // If a catchupProbeHosts page is already on the stack, the stack is trimmed back
                // to it instead of adding another.
                for (Object entry : history) {
                    if (StringUtils3.areEqual(((ChannelInfo) entry).key, "catchupProbeHosts")) {
                        activity.trimPageStackTo("catchupProbeHosts");
                        activity.saveFocusAndRefresh();
                        return Unit.INSTANCE;
                    }
                }
                // Otherwise the top page is replaced by the new panel.
                history.remove(history.size() - 1);
                activity.pushPanelEntry("catchupProbeHosts", argument);
                return Unit.INSTANCE;
            }
            case 8: {
                Object lock = TvActivity.lock;
                activity.resetPendingState(false);
                ArrayList history = activity.history2;
                // With at most one page, the rules are opened through showSource rather than by
                // replacing the only page.
                if (history.size() <= 1) {
                    TvActivity.showSource(activity, "catchupRules", argument, 4);
                    return Unit.INSTANCE;
                }
                history.remove(history.size() - 1);
                activity.pushPanelEntry("catchupRules", argument);
                return Unit.INSTANCE;
            }
            case 9: {
                Object lock = TvActivity.lock;
                FileStore store = FileStore.INSTANCE;
                synchronized (store) {
                    argument.getClass();
                    Iterable entries = store.loadEntries();
                    ArrayList kept = new ArrayList<>();
                    for (Object entry : entries) {
                        // Stored paths are normalized before comparison, but the argument is
                        // compared as given. Every entry that matches is dropped.
                        if (!FileStore.normalizePath(((SavedFile) entry).path).equals(argument)) {
                            kept.add(entry);
                        }
                    }
                    FileStore.saveEntries(kept);
                }
                activity.trimPageStackTo("files");
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 10: {
                Object lock = TvActivity.lock;
                activity.pushPanelEntry("openaiPreset", argument);
                return Unit.INSTANCE;
            }
            case 11: {
                Object lock = TvActivity.lock;
                argument.getClass();
                FileStore store = FileStore.INSTANCE;
                // Paths that are not content URIs are converted to a file URI and returned
                // directly.
                if (!FileStore.isContentUri(argument)) {
                    Uri fromFile = Uri.fromFile(new File(argument));
                    fromFile.getClass();
                    return CharUtils.fromUri(fromFile);
                }
                // A content URI is first restored into a fixed cache file. An "error" key in the
                // result is reported, and null is returned.
                File file = new File(activity.getCacheDir(), "restore-in.dalvitor");
                String path = file.getPath();
                path.getClass();
                JSONObject runRestore = store.runRestore(argument, path, "");
                if (runRestore.has("error")) {
                    ErrorReporter.report(runRestore.optString("error"));
                    return null;
                }
                return file;
            }
            case 12: {
                Object lock = TvActivity.lock;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // Stores an empty EpgMeta for this key.
                ChannelStore.putEpgMeta(argument, "", new EpgMeta());
                ArrayList history = activity.history2;
                // Removes the top page after the source is deleted. This expects the stack to be
                // non-empty.
                history.remove(history.size() - 1);
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 13: {
                Object lock = TvActivity.lock;
                // One preview label is swapped for another before the dialog opens.
                if (argument.equals(Strings.format("频道预览", new Object[0]))) {
                    argument = Strings.format("预览图", new Object[0]);
                }
                activity.showUrlDialog(argument);
                return Unit.INSTANCE;
            }
            case 14: {
                Object lock = TvActivity.lock;
                // Runs on the background executor, so the UI thread does not wait for it.
                App.executor.execute(new MultiTask2(activity, argument, 17));
                return Unit.INSTANCE;
            }
            case 15: {
                Object lock = TvActivity.lock;
                SynchronizedLazy synchronizedLazy = AppSettings.preferencesHolder;
                // The profile is removed and the activity's timers and connection status are
                // cleared before the stack returns to the subtitleTranslate page.
                AppSettings.removeTranslateProfile(argument);
                activity.releaseTimers();
                activity.connectionStatus = null;
                activity.trimPageStackTo("subtitleTranslate");
                activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            default: {
                Object lock = TvActivity.lock;
                // Reached for any actionId outside 0–15.
                activity.showSourceDialog(argument, true);
                return Unit.INSTANCE;
            }
        }
    }

    public TvActionRunner(TvActivity activity, String argument, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.argument = argument;
    }

    /**
     * Same as the constructor above, with the first two parameters in the opposite order.
     */
    public TvActionRunner(String argument, TvActivity activity, int actionId) {
        this.actionId = actionId;
        this.argument = argument;
        this.activity = activity;
    }

    public final Object perform() {
        return invoke();
    }
}
