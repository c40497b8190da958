/*
 * Callback for the send-to-TV screen, with its kind chosen by constructor argument order: activity
 * first gives kind 0, searcher first gives kind 1. Kind 0 takes a boolean result and either shows
 * a local-network permission hint or starts device discovery with a timeout. Kind 1 adds a search
 * status item or a retry item to a menu holder.
 */
package unnamed;

import android.os.Handler;

import io.dalvitor.App;
import io.dalvitor.SendToTvActivity;

public final class SearchDialogTask implements Callback {
    public final int kind;
    public final NsdOwner searcher;
    public final SendToTvActivity activity;

    public SearchDialogTask(SendToTvActivity sendToTvActivity, NsdOwner nsdOwner) {
        this.kind = 0;
        this.activity = sendToTvActivity;
        this.searcher = nsdOwner;
    }

    @Override
    public final Object invoke(Object transform) {
        switch (this.kind) {
            case 0:
                boolean booleanValue = (Boolean) transform;
                Unit unit = Unit.INSTANCE;
                SendToTvActivity sendToTvActivity = this.activity;
                NsdOwner discoverer = this.searcher;
                // Unless the activity is started and not destroyed, the result is ignored and Unit
                // is still returned.
                if (sendToTvActivity.started && !sendToTvActivity.isDestroyed()) {
                    // A false result shows a not-found message with the local-network permission
                    // hint.
                    if (!booleanValue) {
                        sendToTvActivity.showMessage(Localizer.format("找不到电视", new Object[0]), Localizer.translate("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"), null);
                    } else {
                        sendToTvActivity.showHint = false;
                        Handler handler = App.mainHandler;
                        TaskRunnable taskRunnable = sendToTvActivity.timeoutTask;
                        // Removing before posting keeps a single pending timeout, restarted at
                        // 3000 ms on each success.
                        handler.removeCallbacks(taskRunnable);
                        handler.postDelayed(taskRunnable, 3000L);
                        discoverer.discover();
                        sendToTvActivity.findDevices();
                    }
                }
                return unit;
            default:
                ViewHolder holder = (ViewHolder) transform;
                holder.getClass();
                NsdOwner discoverer2 = this.searcher;
                SendToTvActivity sendToTvActivity2 = this.activity;
                // While searching, the row is a plain status label. Otherwise it is a retry item
                // whose action is SendToTvTask kind 4.
                if (discoverer2.searching) {
                    ViewHolder.addItem$default(holder, Strings.format("正在搜索…", new Object[0]), null, UiUtils.getAppTheme(sendToTvActivity2).colorText, null, false, null, 0, null, null, 506);
                } else {
                    ViewHolder.addItem$default(holder, Strings.format("重新搜索", new Object[0]), null, UiUtils.getAppTheme(sendToTvActivity2).colorPrimaryLight, null, false, null, 0, null, new SendToTvTask(sendToTvActivity2, 4), 250);
                }
                return Unit.INSTANCE;
        }
    }

    public SearchDialogTask(NsdOwner discoverer, SendToTvActivity sendToTvActivity) {
        this.kind = 1;
        this.searcher = discoverer;
        this.activity = sendToTvActivity;
    }
}
