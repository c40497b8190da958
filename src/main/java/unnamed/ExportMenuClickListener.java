/*
 * Handles a popup menu pick for an export task by posting work for the task's title to the main
 * thread. Item 1 posts a UiTask with mode 0 when enabled and 1 otherwise. Item 2 posts a MultiTask
 * for the task. Any other item posts a UiTask with mode -1.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

public final class ExportMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ExportTask owner;
    public final boolean enabled;
    public final TodayRecommendView callback;

    public ExportMenuClickListener(ExportTask exportTask, boolean z, TodayRecommendView a) {
        owner = exportTask;
        enabled = z;
        callback = a;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ExportTask exportTask = owner;
        String path = exportTask.title;
        int itemId = menuItem.getItemId();
        TodayRecommendView a = callback;
        if (itemId == 1) {
            SynchronizedLazy synchronizedLazy = NativeInit.mainHandler;
            NativeInit.postToMain(new UiTask(path, !enabled ? 1 : 0, new Subscription(a, 3), 3));
        } else if (itemId != 2) {
            SynchronizedLazy synchronizedLazy2 = NativeInit.mainHandler;
            NativeInit.postToMain(new UiTask(path, -1, new Subscription(a, 4), 3));
        } else {
            NativeInit.postToMain(new MultiTask(exportTask, a, 13));
        }
        // Returns true for every item, so the popup counts each click as consumed.
        return true;
    }
}
