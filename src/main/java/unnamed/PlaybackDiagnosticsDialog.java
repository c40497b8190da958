/*
 * Handles two settings switches in one Callback, chosen by classId, which the constructor argument
 * order fixes. Switching on never changes a setting here; it shows an AlertDialog whose buttons
 * and cancel handler are listeners built on the SettingsView. Switching off acts at once: it
 * either disables Diagnostics and calls populatePanel(null), or clears the deinterlace preference
 * if it is set. Every path returns Unit.INSTANCE.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class PlaybackDiagnosticsDialog implements Callback {
    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The argument must be a Boolean; the cast throws otherwise.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                View holder = this.view;
                SettingsView listener = this.listener;
                Unit obj2 = Unit.INSTANCE;
                if (!booleanValue) {
                    Diagnostics diagnostics = Diagnostics.INSTANCE;
                    Diagnostics.setEnabled(false);
                    listener.populatePanel(null);
                }
                else {
                    // Confirmation dialog about recording playback diagnostics; the integers given
                    // to its listeners (11, 12, and 1 for cancel) differ from those in the
                    // deinterlace branch, which uses 8, 9 and 0.
                    new AlertDialog.Builder(holder.getContext())
                            .setTitle(Strings.format("问题反馈", new Object[0]))
                            .setMessage(Strings.format("记录播放诊断信息，关闭时上传给开发者排查。不含播放源地址和账号", new Object[0]))
                            .setPositiveButton(Strings.format("开启", new Object[0]), new ChoiceClickListener3(listener, 11))
                            .setNegativeButton(Strings.format("取消", new Object[0]), new ChoiceClickListener3(listener, 12))
                            .setOnCancelListener(new DialogCancelListener(listener, 1))
                            .show();
                }
                return obj2;
            default:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                View holder2 = this.view;
                SettingsView listener2 = this.listener;
                Unit obj3 = Unit.INSTANCE;
                if (!booleanValue2) {
                    SynchronizedLazy loader = AppSettings.preferencesHolder;
                    // Returns early when deinterlace is already off, so putBooleanAndNotify is
                    // skipped.
                    if (!AppSettings.getPreferences().getBoolean("deinterlace", false)) {
                        return obj3;
                    }
                    CommonUtils.putBooleanAndNotify("deinterlace", "deinterlace", false);
                }
                else {
                    new AlertDialog.Builder(holder2.getContext())
                            .setTitle(Strings.format("去隔行", new Object[0]))
                            .setMessage(Strings.format("隔行频道（多为 1080i）的台标、字幕边缘会更平滑。\n这类频道改由手机处理器解码，更耗电，手机可能发热；处理不过来时自动换回。", new Object[0]))
                            .setPositiveButton(Strings.format("开启", new Object[0]), new ChoiceClickListener3(listener2, 8))
                            .setNegativeButton(Strings.format("取消", new Object[0]), new ChoiceClickListener3(listener2, 9))
                            .setOnCancelListener(new DialogCancelListener(listener2, 0))
                            .show();
                }
                return obj3;
        }
    }

    // 0: feedback diagnostics toggle, 1: deinterlace toggle
    public final int classId;
    public final ViewHolder view;
    public final SettingsView listener;

    /**
     * Argument order picks the handler: ViewHolder first gives classId 1, and SettingsView first
     * gives classId 0.
     */
    public PlaybackDiagnosticsDialog(ViewHolder view, SettingsView listener) {
        this.classId = 1;
        this.view = view;
        this.listener = listener;
    }

    public PlaybackDiagnosticsDialog(SettingsView listener, ViewHolder view) {
        this.classId = 0;
        this.listener = listener;
        this.view = view;
    }
}
