package unnamed;

import android.content.Context;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands the outcome of background work back to its owner; the kind picks the work.
 * Kind 0: a settings backup was copied (SettingsView, result, display name), on the main thread.
 * Kind 1: a file server is checked by listing it (address, ChannelItem, callback), on the IO
 * executor; the listing, or the Failure, goes to the callback on the main thread.
 * Kind 2: a portal's playback URL was resolved (cancel flag, callback, result), on the main thread.
 * Kind 4: a translation test finished (TranslatorSettings, service, Results), on the main thread.
 * Kind 5: a TV backup file was made (TvActivity, file, callback), on the IO executor.
 * Kind 6: the next channel to switch to was found (TvActivity, ChannelCallback, ResultHolder),
 * on the main thread.
 * Kind 7: a folder was listed for the file page (TvActivity, path, listing), on the main thread.
 * Kind 8: a speech model is deleted (Context, AsrPack, TvActivity), on the app executor.
 * Kind 9: a translation test of the TV settings finished (TvActivity, service, Results), on the
 * main thread.
 */
public final class ExportResult implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public final boolean flag;

    public ExportResult(String address, ChannelItem server, Callback callback) {
        this(address, server, callback, 1);
    }

    public ExportResult(Object first, Object second, Object third, int kind) {
        this(first, second, third, kind, false);
    }

    public ExportResult(Object first, Object second, Object third, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SettingsView settingsView = (SettingsView) this.first;
                Object result = this.second;
                String displayName = (String) this.third;
                settingsView.animating = false;
                Throwable error = Results.exceptionOrNull(result);
                if (error != null) {
                    String message = error.getMessage();
                    settingsView.showMessage(Strings.format("备份失败：{0}", new Object[]{message != null ? Strings.translate(message) : ""}));
                } else {
                    settingsView.showMessage(Strings.format("已备份到 {0}", new Object[]{displayName != null ? displayName : ""}));
                }
                return;
            }
            case 1: {
                String address = (String) this.first;
                ChannelItem server = (ChannelItem) this.second;
                Object listing;
                try {
                    listing = Native.signTriple(address, server.user, server.password);
                } catch (Throwable e) {
                    listing = new Failure(e);
                }
                App.mainHandler.post(new DataCallback((Callback) this.third, listing, 1));
                return;
            }
            case 2: {
                AtomicBoolean cancelled = (AtomicBoolean) this.first;
                // A request cancelled while the result was on its way delivers nothing.
                if (!cancelled.get()) {
                    ((Callback) this.second).invoke(new Results(this.third));
                }
                return;
            }
            case 4: {
                TranslatorSettings settings = (TranslatorSettings) this.first;
                TranslationService service = (TranslationService) this.second;
                Results results = (Results) this.third;
                // A test that was released or replaced by a newer one reports nothing.
                if (settings.translationTask != service) {
                    return;
                }
                settings.job = null;
                settings.translationTask = null;
                settings.busy = false;
                settings.statusMessage = testStatus(results);
                settings.onSettingsChanged.invoke();
                return;
            }
            case 5: {
                File file = (File) this.second;
                // Where the copy went (a text for 已备份到 …), or the Failure, is reported on the main thread.
                java.io.Serializable result;
                try {
                    result = (String) ((Callback) this.third).invoke(file);
                } catch (Throwable e) {
                    result = new Failure(e);
                }
                App.mainHandler.post(new RestoreOrBackupTask((TvActivity) this.first, result));
                return;
            }
            case 6: {
                TvActivity activity = (TvActivity) this.first;
                ChannelCallback callback = (ChannelCallback) this.second;
                ResultHolder holder = (ResultHolder) this.third;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    callback.onResult(holder.value);
                }
                return;
            }
            case 7: {
                TvActivity activity = (TvActivity) this.first;
                String path = (String) this.second;
                // The listing (or its Failure) is cached by path; the file page reads it there.
                activity.channelCache.put(path, this.third);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.saveFocusAndRefresh();
                }
                return;
            }
            case 8: {
                Context context = (Context) this.first;
                final AsrPack pack = (AsrPack) this.second;
                final TvActivity activity = (TvActivity) this.third;
                File modelDir = new File(new File(context.getNoBackupFilesDir(), "asr"), pack.id);
                FileIo.deleteRecursively(modelDir);
                App.mainHandler.post(() -> {
                    if (activity.packSizes != null) {
                        activity.packSizes.remove(pack.id);
                    }
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.refreshPage();
                    }
                });
                return;
            }
            default: {
                TvActivity activity = (TvActivity) this.first;
                Results results = (Results) this.third;
                activity.connectionStatus = testStatus(results).first.toString();
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.saveFocusAndRefresh();
                }
                return;
            }
        }
    }

    /** The text shown after a translation test, and whether it passed. */
    public static ObjectPair testStatus(Results results) {
        Object value = results.value;
        Throwable error = Results.exceptionOrNull(value);
        if (error == null) {
            return new ObjectPair(Localizer.format("连接正常：{0}", new Object[]{String.valueOf(value)}), Boolean.TRUE);
        }
        String message = error.getMessage();
        return new ObjectPair(Localizer.format("连接失败：{0}", new Object[]{message != null ? Strings.translate(message) : ""}), Boolean.FALSE);
    }
}
