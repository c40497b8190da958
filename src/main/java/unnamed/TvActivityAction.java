/*
 * Maps an action code to one TvActivity settings command, which runs when invoke is called. Many
 * codes just push a named panel through pushPanelEntry. Others first reset activity fields that
 * the panel reads, start work through ChannelStore, ImageCache, LicenseManager or App.executor, or
 * open a dialog or toast.
 */
package unnamed;

import android.app.AlertDialog;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.List;

/**
 * Each action value selects one settings command. Values above 28 open the "custom" panel, and
 * execute always returns Unit.INSTANCE.
 */
public final class TvActivityAction implements Task2 {
    /**
     * Fixed at construction; codes 0 to 28 pick a case below, and every other value, negatives
     * included, falls to the default branch.
     */
    public final int action;
    public final TvActivity activity;

    public TvActivityAction(TvActivity tvActivity, int i) {
        this.action = i;
        this.activity = tvActivity;
    }

    @Override
    public final Object invoke() {
        Object obj = TvActivity.lock;
        switch (this.action) {
            case 0:
                this.activity.onProClick();
                break;
            case 1:
                this.activity.pushPanelEntry("epgUrls", null);
                break;
            case 2:
                this.activity.pushPanelEntry("epgSources", null);
                break;
            case 3:
                this.activity.showUrlDialog(Localizer.format("节目单", new Object[0]));
                break;
            case 4:
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // The load state is changed to 7 before the 2200 ms toast is shown.
                ChannelStore.setLoadState(7, null);
                this.activity.showToast(Localizer.format("节目单更新中…", new Object[0]), 2200);
                break;
            case 5:
                this.activity.pushPanelEntry("phone", null);
                break;
            case 6:
                this.activity.pushPanelEntry("theme", null);
                break;
            case 7:
                TvActivity tvActivity = this.activity;
                // Auto-align is cleared only while the activity is animating; the progress update
                // is scheduled either way.
                if (tvActivity.animating) {
                    tvActivity.setAutoAlign(null);
                }
                this.activity.scheduleProgressUpdate();
                break;
            case 8:
                this.activity.pushPanelEntry("logolib", null);
                break;
            case 9:
                BitmapLruCache bitmapLruCache = ImageCache.memoryCache;
                // clearAll is handed an ActivityAction5 bound to this activity with code 17.
                ImageCache.clearAll(new ActivityAction5(this.activity, 17));
                break;
            case 10:
                this.activity.pushPanelEntry("statsItems", null);
                break;
            case 11:
                this.activity.pushPanelEntry("barItems", null);
                break;
            case 12:
                this.activity.pushPanelEntry("clock", null);
                break;
            case 13:
                this.activity.showToast(Localizer.format("正在验证…", new Object[0]), 2200);
                List list = LicenseManager.items;
                // The 2200 ms toast appears before renew(true, ...) starts, and renew gets
                // SettingsCallback code 27 on this activity.
                LicenseManager.renew(true, new SettingsCallback(this.activity, 27));
                break;
            case 14:
                this.activity.startReplayProbe();
                this.activity.saveFocusAndRefresh();
                break;
            case 15:
                ChannelStore channelStore2 = ChannelStore.INSTANCE;
                // Without any "manual" source the URL dialog opens; otherwise a manual source is
                // added under the localized label, and the same label is bound into
                // TvActivityCallback code 4.
                if (!ChannelStore.hasSourceOfType("manual")) {
                    this.activity.showUrlDialog(Localizer.format("多个播放源", new Object[0]));
                    break;
                }
                String format = Localizer.format("我的频道", new Object[0]);
                channelStore2.addManualSource(format, new TvActivityCallback(this.activity, format, 4));
                break;
            case 16:
                // The input dialog starts with empty text, and its result goes to SettingsCallback
                // code 28.
                TvActivity.showInputDialog(this.activity, Strings.format("激活码", new Object[0]), "", null, new SettingsCallback(this.activity, 28), 28);
                break;
            case 17:
                // The dialog is built only while the activity is neither finishing nor destroyed,
                // since AlertDialog.show needs a live window; the two buttons use
                // DialogClickHandler codes 2 and 3, and cancelling uses DialogCancelListener code
                // 1.
                if (!(this.activity.isFinishing() || this.activity.isDestroyed())) {
                    new AlertDialog.Builder(this.activity).setTitle(Localizer.format("语音转字幕", new Object[0])).setMessage(Localizer.format("声音只在本机识别，不录音、不上传。", new Object[0])).setPositiveButton(Localizer.format("允许", new Object[0]), new DialogClickHandler(this.activity, 2)).setNegativeButton(Localizer.format("取消", new Object[0]), new DialogClickHandler(this.activity, 3)).setOnCancelListener(new DialogCancelListener(this.activity, 1)).show();
                }
                break;
            case 18:
                // cookie is cleared again after the seats panel is pushed, so saveFocusAndRefresh
                // and startPurchase see it null even if pushPanelEntry set it; case 19 does the
                // same refresh and purchase without the seats panel.
                this.activity.lastChannelName = null;
                this.activity.cookie = null;
                this.activity.pushPanelEntry("seats", null);
                this.activity.cookie = null;
                this.activity.saveFocusAndRefresh();
                LicenseManager.startPurchase(new ServerDialogAction(this.activity, 2));
                break;
            case 19:
                this.activity.cookie = null;
                this.activity.saveFocusAndRefresh();
                LicenseManager.startPurchase(new ServerDialogAction(this.activity, 2));
                break;
            case 20:
                this.activity.requestOverlayPermission();
                break;
            case 21:
                TvActivity tvActivity2 = this.activity;
                // The three backup fields are emptied before ChannelActionTask2 code 13 is queued
                // on App.executor and the backup panel is pushed, so the panel opens from empty
                // state while the task runs.
                tvActivity2.lastSource = null;
                tvActivity2.lastBackupInfo = null;
                tvActivity2.backupFiles = null;
                App.executor.execute(new ChannelActionTask2(this.activity, 13));
                this.activity.pushPanelEntry("backup", null);
                break;
            case 22:
                // A fresh ItemState replaces cacheState before the add panel opens.
                this.activity.cacheState = new ItemState();
                this.activity.pushPanelEntry("add", null);
                break;
            case 23:
                this.activity.showConfirmDialog(Localizer.format("重置后，已允许的手机需在电视上重新允许", new Object[0]), new ActivityAction5(this.activity, 13));
                break;
            case 24:
                // One generated name is bound into CallbackTask2 code 17 and passed to
                // exportBackup.
                String name = StreamCopier.generateName();
                this.activity.exportBackup(new CallbackTask2(name, 17));
                break;
            case 25:
                // Cases 25 to 27 differ only in fileMode (SAVE, OPEN, LIST); each clears
                // channelCache and relists the storage roots before pushing the files panel.
                this.activity.fileMode = IconKind.SAVE;
                this.activity.channelCache.clear();
                this.activity.pendingItems2 = FileListing.listStorageRoots(this.activity);
                this.activity.pushPanelEntry("files", null);
                break;
            case 26:
                this.activity.fileMode = IconKind.OPEN;
                this.activity.channelCache.clear();
                this.activity.pendingItems2 = FileListing.listStorageRoots(this.activity);
                this.activity.pushPanelEntry("files", null);
                break;
            case 27:
                this.activity.fileMode = IconKind.LIST;
                this.activity.channelCache.clear();
                this.activity.pendingItems2 = FileListing.listStorageRoots(this.activity);
                this.activity.pushPanelEntry("files", null);
                break;
            case 28:
                // Both fields are cleared before the subtitleTranslate panel opens.
                this.activity.connectionStatus = null;
                this.activity.channelGroups = null;
                this.activity.pushPanelEntry("subtitleTranslate", null);
                break;
            default:
                this.activity.pushPanelEntry("custom", null);
                break;
        }
        return Unit.INSTANCE;
    }
}
