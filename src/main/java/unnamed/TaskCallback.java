/*
 * Callback whose invoke behavior is picked by kind, with first and second holding the objects that
 * kind needs, cast on each call. The kinds cover adding a settings row, posting translation
 * results to the main thread, attaching or immediately running a cancel task, keeping preview
 * bitmaps, closing an input dialog, picking a list entry, showing a toast and building a marked
 * label.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskCallback implements Callback {
    /**
     * Values 0 to 8 have their own branch; any other value builds a label.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Always kind 3; the service argument is not stored.
     */
    public TaskCallback(Task2[] tasks, AtomicBoolean cancelled, TranslationService service) {
        this.kind = 3;
        this.first = tasks;
        this.second = cancelled;
    }

    @Override
    public final Object invoke(Object transform) {
        switch (this.kind) {
            case 0:
                String value = (String) this.first;
                SettingsView settingsView = (SettingsView) this.second;
                ViewHolder holder = (ViewHolder) transform;
                holder.getClass();
                ViewHolder.addItem$default(holder, value, null, settingsView.theme.colorText, null, false, null, 0, null, null, 506);
                return Unit.INSTANCE;
            case 1:
                TranslatorSettings settings = (TranslatorSettings) this.first;
                TranslationService service = (TranslationService) this.second;
                Results input = (Results) transform;
                App.mainHandler.post(new ExportResult(settings, service, input, 4));
                return Unit.INSTANCE;
            case 2:
                TranslationService service2 = (TranslationService) this.first;
                PendingRequest entry = (PendingRequest) this.second;
                Task2 task = (Task2) transform;
                boolean z = false;
                task.getClass();
                // The cancelled check and the cancelAction store share service2.lock. The task is
                // therefore either kept for a later cancel or run here, and the run happens after
                // the lock is released.
                synchronized (service2.lock) {
                    if (entry.cancelled) {
                        z = true;
                    } else {
                        entry.cancelAction = task;
                    }
                }
                // already cancelled: cancel the new task right away
                if (z) {
                    try {
                        // Throwables from the task are discarded, so the callback still returns
                        // Unit.
                        task.invoke();
                    } catch (Throwable unused) {
                    }
                }
                return Unit.INSTANCE;
            case 3:
                Task2[] tasks = (Task2[]) this.first;
                AtomicBoolean cancelledFlag = (AtomicBoolean) this.second;
                Task2 task3 = (Task2) transform;
                task3.getClass();
                // The task goes into slot 0 of the shared array before the flag is read. If the
                // flag is already set, the task runs at once and its throwables are ignored.
                tasks[0] = task3;
                if (cancelledFlag.get()) {
                    try {
                        task3.invoke();
                    } catch (Throwable unused) {
                    }
                }
                return Unit.INSTANCE;
            case 4:
                Channel2 channel = (Channel2) this.first;
                ChannelAction channelAction = (ChannelAction) this.second;
                Bitmap bitmap = (Bitmap) transform;
                Object obj2 = TvActivity.lock;
                // Only a non-null bitmap that is not dark is kept. A dark bitmap is recycled, and
                // both dark and null bitmaps fall back to channelAction.get().
                if (bitmap != null && !PreviewManager.isDark(bitmap)) {
                    PreviewManager.putBitmap(channel, bitmap);
                } else {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    channelAction.get();
                }
                return Unit.INSTANCE;
            case 5:
                ResultHolder biliResult = (ResultHolder) this.first;
                TvActivityCallback resultCallback = (TvActivityCallback) this.second;
                String str = (String) transform;
                Object obj4 = TvActivity.lock;
                str.getClass();
                // Any dialog held in the result holder is dismissed before the input is delivered.
                Dialog alertDialog = (AlertDialog) biliResult.value;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                resultCallback.onInput(str);
                return Unit.INSTANCE;
            case 6:
                Object obj6 = TvActivity.lock;
                ((Callback) this.first).invoke(((ObjectPair) ((List) this.second).get((Integer) transform)).first);
                return Unit.INSTANCE;
            case 7:
                TvActivity tvActivity = (TvActivity) this.first;
                TranslationService service7 = (TranslationService) this.second;
                Results results = (Results) transform;
                Object obj7 = TvActivity.lock;
                App.mainHandler.post(new ExportResult(tvActivity, service7, results, 9));
                return Unit.INSTANCE;
            case 8:
                View view = (PlaybackController) this.first;
                TvActivity activity = (TvActivity) this.second;
                String message = (String) transform;
                Object obj5 = TvActivity.lock;
                message.getClass();
                // Returns Boolean true only when the toast was shown for 4000 ms, which needs
                // window focus and an activity that is not finishing.
                if (view.hasWindowFocus() && !activity.isFinishing()) {
                    activity.showToast(message, 4000L);
                    return true;
                }
                return false;
            default:
                List items = (List) this.first;
                ArrayList showHdr = (ArrayList) this.second;
                int index = (Integer) transform;
                Object key = ((ObjectPair) items.get(index)).first;
                // items and showHdr are read at the same index, so they must line up; e.g. key "A"
                // with flag true gives "A#", and with false gives "A".
                String suffix = ((Boolean) showHdr.get(index)).booleanValue() ? "#" : "";
                return key + suffix;
        }
    }

    public TaskCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
