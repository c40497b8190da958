/*
 * Runs one of two actions on a HistoryView, chosen by mode at the time invoke is called, and
 * always returns Unit.
 */
package unnamed;

import android.app.AlertDialog;

public final class ClickListener2 implements Task2 {
    /**
     * 操作模式: 0 = 清空历史对话框, 其他 = 标记UI需要重建.
     */
    public final int mode;
    public final HistoryView view;

    public ClickListener2(HistoryView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Builds a confirmation dialog whose message and positive button text pass through
        // Strings.format, then passes it to CommonUtils.showWithNegative with the cancel label.
        if (this.mode == 0) {
            HistoryView historyView = this.view;
            AlertDialog.Builder dialog = new AlertDialog.Builder(historyView.getContext())
                    .setMessage(Strings.format("清空回看历史和续播位置？", new Object[0]))
                    .setPositiveButton(Strings.format("清空", new Object[0]), new ChoiceClickListener5(0));
            CommonUtils.showWithNegative("取消", new Object[0], dialog, null);
        } else {
            // 标记UI需要重建
            HistoryView historyView = this.view;
            historyView.needsReload = true;
            // The view reloads at once only when a refresh is pending; otherwise only the
            // needsReload flag is left set.
            if (historyView.pendingRefresh) {
                historyView.reload();
            }
        }

        return Unit.INSTANCE;
    }
}
