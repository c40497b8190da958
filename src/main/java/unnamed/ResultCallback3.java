/*
 * Handles the result of a finished step for the TvActivity, with kind deciding how target,
 * argument and result are read. Kind 0 finishes adding a source, kind 1 finishes saving a channel,
 * kind 2 acts on a yes or no access answer, kind 3 puts received text into an input dialog, and
 * any other kind stores a translate URL. The panel branches work on the activity's history2 page
 * stack, popping or searching entries by key before refreshing or closing panels.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import io.dalvitor.TvActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class ResultCallback3 implements Callback {
    public final int kind;
    public final Object target;
    public final TvActivity activity;
    public final Object argument;

    public ResultCallback3(Object target, TvActivity activity, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0: {
                ProfileDraft modalBackendHolder = (ProfileDraft) this.target;
                Profile showImportDialog = (Profile) this.argument;
                Throwable it = (Throwable) result;
                Object lockRef = TvActivity.lock;
                Unit unit = Unit.INSTANCE;
                // The flag is cleared before the finishing check, so it resets even when the
                // activity is going away and nothing else happens.
                modalBackendHolder.subscribed = false;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return unit;
                }
                // A null Throwable means the source was added.
                if (it == null) {
                    this.activity.showToast(Strings.format("已添加「{0}」", new Object[]{showImportDialog.name}), 2200L);
                    // After trimming the stack back to the source page, the last entry keyed
                    // "source" gets focusIndex set to the new profile's index, and currentPanel is
                    // nulled before refreshPanel runs.
                    this.activity.trimPageStackTo("source");
                    ArrayList history = this.activity.history2;
                    // Find the last "source" panel in the stack
                    ListIterator iterator = history.listIterator(history.size());
                    Object entry;
                    do {
                        if (!iterator.hasPrevious()) {
                            entry = null;
                            break;
                        }
                        entry = iterator.previous();
                    } while (!StringUtils3.areEqual(((ChannelInfo) entry).key, "source"));
                    ChannelInfo channelInfo = (ChannelInfo) entry;
                    if (channelInfo != null) {
                        channelInfo.focusIndex = TvActivity.indexOfSource(showImportDialog.id);
                    }
                    this.activity.currentPanel = null;
                    this.activity.refreshPanel();
                    return unit;
                }
                TvActivity tvActivity = this.activity;
                String message = it.getMessage();
                // A failure shows the translated exception message, or a fixed fallback text when
                // the message is null.
                tvActivity.showToast(Strings.format("添加失败：{0}", new Object[]{message != null ? Strings.translate(message) : Strings.format("无法打开列表", new Object[0])}), 2200L);
                this.activity.saveFocusAndRefresh();
                return unit;
            }
            case 1: {
                RendererFactory remoteStateHolder = (RendererFactory) this.target;
                Channel2 channel = (Channel2) this.argument;
                Results results = (Results) result;
                Object lockRef = TvActivity.lock;
                // Reset before the finishing check, as in kind 0.
                remoteStateHolder.useSpecialPath = false;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return Unit.INSTANCE;
                }
                ArrayList arrayList = this.activity.history2;
                Object value = results.value;
                // value is either the saved Channel2 or a Failure. A null channel argument means a
                // new channel, so the toast comes from describeAddedChannel; otherwise the toast
                // names the saved channel.
                if (!(value instanceof Failure)) {
                    Channel2 saved = (Channel2) value;
                    String format;
                    if (channel == null) {
                        ChannelStore channelStore = ChannelStore.INSTANCE;
                        format = ChannelStore.describeAddedChannel(saved, null);
                    } else {
                        format = Localizer.format("已保存「{0}」", new Object[]{saved.name});
                    }
                    this.activity.showToast(format, 2200L);
                    ChannelInfo last = (ChannelInfo) ListUtils.lastOrNull(arrayList);
                    // The add page is popped; for an edit the channel page under it is popped too,
                    // e.g. [source, ch, chadd] becomes [source].
                    if (StringUtils3.areEqual(last != null ? last.key : null, "chadd")) {
                        arrayList.remove(arrayList.size() - 1);
                    }
                    if (channel != null) {
                        ChannelInfo previous = (ChannelInfo) ListUtils.lastOrNull(arrayList);
                        if (StringUtils3.areEqual(previous != null ? previous.key : null, "ch")) {
                            arrayList.remove(arrayList.size() - 1);
                        }
                    }
                }
                Throwable error = Results.exceptionOrNull(value);
                if (error != null) {
                    // FreeLimitException opens the dialog about the free version's 10-channel
                    // limit; any other error is shown as a toast.
                    if (error instanceof FreeLimitException) {
                        this.activity.showUrlDialog(Localizer.format("免费版空白配置最多 10 个频道，更多需 Pro", new Object[0]));
                    } else {
                        TvActivity tvActivity = this.activity;
                        String message = error.getMessage();
                        tvActivity.showToast(message != null ? Strings.translate(message) : Strings.format("未知错误", new Object[0]), 2200L);
                    }
                }
                // If popping left no pages (an edit from the channel's menu), the panel closes
                // instead of refreshing a missing one.
                if (arrayList.isEmpty()) {
                    this.activity.closePanels();
                    return Unit.INSTANCE;
                }
                this.activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 2: {
                // true runs the TvActionRunner; false caches a local network access message under
                // the path in argument, and the panel refreshes only if the top page is the "dir"
                // page for that same path.
                if ((Boolean) result) {
                    Object lockRef = TvActivity.lock;
                    ((TvActionRunner) this.target).perform();
                } else {
                    this.activity.channelCache.put((String) this.argument, new NamedValue("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"));
                    ChannelInfo channelInfo = (ChannelInfo) ListUtils.lastOrNull(this.activity.history2);
                    if (channelInfo != null && StringUtils3.areEqual(channelInfo.key, "dir") && StringUtils3.areEqual(channelInfo.value, (String) this.argument)) {
                        this.activity.saveFocusAndRefresh();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                PlainPasteEditText configInput = (PlainPasteEditText) this.target;
                ResultHolder dialogHolder = (ResultHolder) this.argument;
                String clip = (String) result;
                Object lockRef = TvActivity.lock;
                clip.getClass();
                configInput.setText(clip);
                // The cursor goes to the end, then the dialog's positive button takes focus; if
                // dialogHolder still holds null, focus is left alone.
                configInput.setSelection(configInput.getText().length());
                AlertDialog dialog = (AlertDialog) dialogHolder.value;
                if (dialog != null) {
                    View button = dialog.getButton(-1);
                    if (button != null) {
                        button.requestFocus();
                    }
                }
                TvActivity.showToast(this.activity, Localizer.format("已从手机填入，按确定保存", new Object[0]));
                return Unit.INSTANCE;
            }
            default: {
                TranslateProfile configValue = (TranslateProfile) this.target;
                String profileId = (String) this.argument;
                String url = (String) result;
                Object lockRef = TvActivity.lock;
                String trimmedOf = CommonUtils.trimSecond(url, url);
                // Prefer the stored profile with the same id over the captured one
                Iterator iterator = AppSettings.getTranslateProfiles().iterator();
                Object candidate;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                } while (!StringUtils3.areEqual(((TranslateProfile) candidate).id, profileId));
                TranslateProfile translateProfile = (TranslateProfile) candidate;
                // Falls back to the captured profile when no stored profile has profileId.
                AppSettings.saveTranslateUrl(translateProfile != null ? translateProfile : configValue, trimmedOf);
                // connectionStatus is cleared on every save; the test reruns only for a non-empty
                // URL when this profile is the current one.
                this.activity.connectionStatus = null;
                if (trimmedOf.length() > 0) {
                    TranslateProfile current = AppSettings.getTranslateProfile();
                    if (StringUtils3.areEqual(current != null ? current.id : null, profileId)) {
                        this.activity.runConnectivityTest();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets the same fields as the first constructor, taking them in a different order with the
     * argument typed as Serializable.
     */
    public ResultCallback3(Object target, Serializable serializable, TvActivity activity, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = serializable;
        this.activity = activity;
    }
}
