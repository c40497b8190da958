/*
 * Shows a panel, hidden at start, for shifting audio delay earlier or later against the picture: a
 * large delay value, a status line and four step-size options, with currentIndex marking the
 * highlighted one. setDelayIndex applies a user change through Native.maxValue, reports the
 * resulting delay to onApply and restarts a 5 second timeout. update pushes outside state in but
 * leaves the delay alone while a change is pending. Every method that changes the displayed fields
 * ends by calling updateViews, and cancelTimer removes both posted tasks and reports any pending
 * delay.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;

public final class SleepTimerView extends LinearLayout {
    public Callback onApply;
    public Task2 onIdle;
    public int delay;
    public String statusText;
    /**
     * Index into optionViews of the highlighted step. The starting value 1 selects the second of
     * the four options.
     */
    public int currentIndex = 1;
    public Duration mode = DurationValues.ZERO;
    public AlignState alignState = AlignState.NONE;
    public final TextView valueView;
    public final TextView statusView;
    public final ArrayList optionViews;
    /**
     * Filled by Native.writeIds, and only slot 0 is read back, into startCounter.
     */
    public final int[] counterBuf;
    /**
     * Scratch buffer reused on each applyState call, holding delay, currentIndex, the requested
     * value and the availability argument in that order.
     */
    public final int[] paramBuf;
    public final IndexedTask startTask;
    /**
     * Posted by scheduleTimeout and removed by cancelTimer.
     */
    public final IndexedTask timeoutTask;
    /**
     * Uptime of the last user change, and cancelTimer resets it to 0.
     */
    public long lastTouchMillis;
    public long startCounter;
    /**
     * While true, update ignores incoming delays and cancelTimer reports delay to onApply.
     */
    public boolean pending;
    public int idleTicks;

    public SleepTimerView(TvActivity activity) {
        super(activity);

        float density = UiStyle.density;
        TextView valueText = NetworkUtils.createTextViewWithDefaults(activity, null, 40.0f, UiStyle.colorSelected, UiStyle.semiboldTypeface, 0, 16);
        valueText.setGravity(17);
        valueText.setFontFeatureSettings("tnum");
        this.valueView = valueText;
        TextView statusLabel = NetworkUtils.createTextViewWithDefaults(activity, null, 24.0f, UiStyle.colorOnline, null, 0, 24);
        statusLabel.setGravity(17);
        this.statusView = statusLabel;
        this.optionViews = new ArrayList();
        this.counterBuf = new int[2];
        this.paramBuf = new int[4];
        this.startTask = new IndexedTask(this, 0);
        this.timeoutTask = new IndexedTask(this, 1);

        setOrientation(1);
        setBackground(UiUtils.createGradientBackground(28.0f));
        setVisibility(8);
        setPadding(UiStyle.dp(40), UiStyle.dp(26), UiStyle.dp(40), UiStyle.dp(22));

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        // Both side labels get the same fixed width, so the weighted value view between them stays
        // centered in the row.
        TextView lateLabel = NetworkUtils.createTextViewWithDefaults(getContext(), "◀  ".concat(Localizer.format("声音晚了", new Object[0])), 28.0f, UiStyle.colorHighlight, UiStyle.mediumTypeface, 0, 16);
        int dp = UiStyle.dp(260);
        linearLayout.addView(lateLabel, new LinearLayout.LayoutParams(dp, -2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 1.0f;
        linearLayout.addView(this.valueView, layoutParams);
        TextView earlyLabel = NetworkUtils.createTextViewWithDefaults(getContext(), Localizer.format("声音早了", new Object[0]).concat("  ▶"), 28.0f, UiStyle.colorHighlight, UiStyle.mediumTypeface, 0, 16);
        int endGravity = 8388613;
        earlyLabel.setGravity(endGravity);
        int dp2 = UiStyle.dp(260);
        linearLayout.addView(earlyLabel, new LinearLayout.LayoutParams(dp2, -2));
        addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, UiStyle.dp(34));
        layoutParams2.topMargin = UiStyle.dp(6);
        addView(this.statusView, layoutParams2);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(16);
        int index = 0;
        // Builds the four step options in order, and their positions in optionViews are what
        // currentIndex counts.
        for (Object item : ListUtils2.listOf(new String[]{Localizer.format("30 秒", new Object[0]), Localizer.format("5 秒", new Object[0]), Localizer.format("0.5 秒", new Object[0]), Localizer.format("0.1 秒", new Object[0])})) {
            int nextIndex = index + 1;
            if (index < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            String label = (String) item;
            TextView optionView = NetworkUtils.createTextViewWithDefaults(getContext(), label, 22.0f, UiStyle.colorHighlight, UiStyle.mediumTypeface, 0, 16);
            optionView.setGravity(17);
            optionView.setPadding(UiStyle.dp(18), 0, UiStyle.dp(18), 0);
            this.optionViews.add(optionView);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, UiStyle.dp(40));
            if (index > 0) {
                layoutParams3.leftMargin = UiStyle.dp(12);
            }
            linearLayout2.addView(optionView, layoutParams3);
            index = nextIndex;
        }

        // The hint takes the remaining width with end gravity, so it sits at the far end of the
        // options row.
        TextView hintView = NetworkUtils.createTextViewWithDefaults(getContext(), Localizer.format("↑↓ 步长 · 确认 换声音源 / 恢复原声 · 返回 收起", new Object[0]), 22.0f, UiStyle.colorError, null, 0, 24);
        hintView.setGravity(endGravity);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2);
        layoutParams4.weight = 1.0f;
        layoutParams4.leftMargin = UiStyle.dp(24);
        linearLayout2.addView(hintView, layoutParams4);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.topMargin = UiStyle.dp(14);
        addView(linearLayout2, layoutParams5);
    }

    public final void applyState(int availableDelay, int availability) {
        this.paramBuf[0] = this.delay;
        this.paramBuf[1] = this.currentIndex;
        this.paramBuf[2] = availableDelay;
        this.paramBuf[3] = availability;
        // The delay is read from slot 0 after the call, and a return value of 1 selects the
        // five-minute limit message.
        int maxValue = Native.maxValue(this.paramBuf);
        int newDelay = this.paramBuf[0];
        // Example: if slot 0 comes back as -200, the delay is stored as 0 with the not-supported
        // message. If it comes back as 1500 with a return of 1, the delay is 1500 with the limit
        // message. Any other return clears statusText so updateViews falls back to the mode and
        // alignment text.
        if (newDelay < 0) {
            this.statusText = Strings.format("声音源比画面晚的情况还不支持");
            newDelay = 0;
        } else {
            this.statusText = (maxValue == 1) ? Strings.format("声音最多延后 5 分钟") : null;
        }
        this.delay = newDelay;
        updateViews();
    }

    /**
     * newIndex goes into slot 2 as the requested value with availability 1, and it is not stored
     * in currentIndex.
     */
    public final void setDelayIndex(int newIndex) {
        removeCallbacks(this.startTask);
        this.pending = false;

        applyState(newIndex, 1);
        Callback callback = this.onApply;
        if (callback != null) {
            // onApply receives the delay after applyState, so a negative result arrives as 0.
            callback.invoke(this.delay);
        }

        this.lastTouchMillis = SystemClock.uptimeMillis();
        this.idleTicks = 0;

        Native.writeIds(0, this.counterBuf);
        this.startCounter = this.counterBuf[0];
        // Each call restarts the 5 second timeout, so it is measured from the latest change.
        scheduleTimeout();
    }

    public final void updateViews() {
        this.valueView.setText(MediaUtils.formatAudioDelay(this.delay));

        // Status text falls back in order: statusText, the sync description of mode, the alignment
        // description, then an empty string. For example, with statusText null and a mode that
        // describes to null, the alignment text is shown.
        String text = this.statusText;
        if (text == null) {
            text = MediaUtils.describeSyncState(this.mode);
            if (text == null) {
                text = MediaUtils.describeAlignment(this.alignState);
                if (text == null) {
                    text = "";
                }
            }
        }

        this.statusView.setText(text);

        int index = 0;
        for (Object item : this.optionViews) {
            int nextIndex = index + 1;
            if (index < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }

            TextView textView = (TextView) item;
            // Exactly one option is highlighted when currentIndex is between 0 and 3, and any
            // other value leaves all four unselected.
            boolean selected = (index == this.currentIndex);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(20.0f * UiStyle.density);
            gradientDrawable.setColor(selected ? -722693 : 352321535);
            textView.setBackground(gradientDrawable);
            textView.setTextColor(selected ? UiStyle.colorOnAccent : UiStyle.colorHighlight);

            index = nextIndex;
        }
    }

    public final void cancelTimer() {
        removeCallbacks(this.timeoutTask);
        removeCallbacks(this.startTask);

        // pending is cleared before the call, so a second cancelTimer does not report the same
        // delay again.
        if (this.pending) {
            this.pending = false;
            Callback callback = this.onApply;
            if (callback != null) {
                callback.invoke(this.delay);
            }
        }

        this.lastTouchMillis = 0L;
    }

    public final void scheduleTimeout() {
        IndexedTask indexedTask = this.timeoutTask;
        // Removing first keeps at most one timeout posted. For example, calls at 0 ms and 3000 ms
        // leave a single run due at 8000 ms.
        removeCallbacks(indexedTask);
        postDelayed(indexedTask, 5000L);
    }

    public final void update(int newDelay, Duration newMode, AlignState newState) {
        // A pending user change blocks incoming delays, and an equal delay counts as no change.
        // For example, with pending false, delay 100 and newDelay 250, delay becomes 250.
        boolean changed = !this.pending && newDelay != this.delay;
        if (changed) {
            this.delay = newDelay;
            // currentIndex is reset, to Native.toIntFlag(true), only when the delay changed and
            // the state is aligned or realigned.
            if (newState == AlignState.ALIGNED || newState == AlignState.REALIGNED) {
                this.currentIndex = Native.toIntFlag(true);
            }
        }

        // Views are redrawn only when delay, mode or alignment changed, with mode compared by
        // equals and alignment by identity.
        if (changed || !newMode.equals(this.mode) || newState != this.alignState) {
            this.mode = newMode;
            this.alignState = newState;
            updateViews();
        }
    }

    public final int getDelay() {
        return this.delay;
    }

    public final Callback getOnApply() {
        return this.onApply;
    }

    public final Task2 getOnIdle() {
        return this.onIdle;
    }

    public final void setOnApply(Callback callback) {
        this.onApply = callback;
    }

    public final void setOnIdle(Task2 task2) {
        this.onIdle = task2;
    }
}
