/*
 * Shows the device's download rate in a TextView, sampled from the TrafficStats total of received
 * bytes. setActive(true) resets the baseline, samples once and posts refreshTask after one second;
 * setActive(false) cancels the pending task and hides and clears the label. Each refresh compares
 * the byte count and elapsed time with the previous sample and hides the label when no rate can be
 * computed or the supplier returns false.
 */
package unnamed;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public final class NetSpeedMonitor {
    public final TextView view;

    public final Task2 source;
    public long lastBytes;
    public long lastTime;
    public boolean active;
    public final TaskDispatcher3 refreshTask;

    public NetSpeedMonitor(TextView textView, Task2 supplier) {
        textView.getClass();
        this.view = textView;
        this.source = supplier;
        this.lastBytes = -1L;
        this.refreshTask = new TaskDispatcher3(6, this);
    }

    public final void refresh() {

        // TrafficStats：设备总接收字节数。
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        long delta = this.lastBytes;
        long deltaTime = now - this.lastTime;
        this.lastBytes = bytes;
        this.lastTime = now;

        String speed = null;
        // No rate on the first sample, on a negative TrafficStats value, when the counter went
        // backwards or no time passed, or when source returns false. Units are decimal: 2,500,000
        // bytes over 1000 ms prints 2.50 MB/s, while 300,000 bytes prints 300 KB/s.
        if (bytes >= 0 && delta >= 0 && bytes >= delta && deltaTime > 0 && (Boolean) this.source.invoke()) {
            // 这里做差分计算：当前总接收字节 - 上次总接收字节，除以采样间隔得到每秒字节数（B/s）。
            double bytesPerSecond = (bytes - delta) * 1000.0 / deltaTime;

            // - >= 1MB/s 时用 MB/s
            // - < 1MB/s 时用 KB/s
            speed = bytesPerSecond >= 1000000.0
                    ? String.format(Locale.US, "%.2f MB/s", new Object[]{bytesPerSecond / 1000000.0})
                    : String.format(Locale.US, "%.0f KB/s", new Object[]{bytesPerSecond / 1000.0});
        }

        TextView label = this.view;

        if (speed == null) {
            // 只在尚未 GONE 时才修改 visibility。
            if (label.getVisibility() != View.GONE) {
                label.setVisibility(View.GONE);
            }
            return;
        }

        // 使用经典最坏情况“888.88 MB/s”预留宽度
        int width = label.getPaddingLeft() + label.getPaddingRight();
        // Reserving the widest expected text keeps the label from resizing as digits change; the
        // width is set only when it differs.
        int total = width + (int) (float) Math.ceil(label.getPaint().measureText("888.88 MB/s"));

        // 固定宽度
        if (label.getMinWidth() != total || label.getMaxWidth() != total) {
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            label.setWidth(total);
        }

        if (!StringUtils3.areEqual(label.getText().toString(), speed)) {
            label.setText(speed);
        }

        if (label.getVisibility() != View.VISIBLE) {
            label.setVisibility(View.VISIBLE);
        }
    }

    public final void setActive(boolean z) {
        if (z == this.active) return;
        this.active = z;

        TextView label = this.view;
        TaskDispatcher3 task = this.refreshTask;

        // Any pending refresh is removed before the state changes.
        label.removeCallbacks(task);

        if (!z) {
            label.setVisibility(View.GONE);
            label.setText("");
            return;
        }

        // 首次刷新立即展示，避免等待 1s 定时。
        lastBytes = -1;

        // lastBytes was just reset to -1, so this call only records a baseline and leaves the
        // label hidden; the first rate appears on a later refresh.
        refresh();

        label.postDelayed(task, 1000L);
    }
}
