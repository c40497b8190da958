/*
 * Builds a panel for tuning an audio delay: nudge buttons on either side of the delay readout, a
 * status line, a row of four step options and two action buttons. A step packs the current delay,
 * step index, direction and repeat count into commandBuffer and lets Native.maxValue compute the
 * new delay. It then redraws and restarts a 5-second idle timer that posts resetTask. Outside
 * state arrives through update, which skips delay changes while busy is nonzero; detaching cancels
 * both posted tasks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.List;

public final class DelayPicker extends LinearLayout {
    public final TextView delayText;
    public final TextView statusText;
    /**
     * Step option views in display order; a view's position in this list is the value compared
     * with selected.
     */
    public final ArrayList optionViews;
    /**
     * Posted by restartIdleTimer 5000 ms after the latest step or touch-down. Within this class,
     * alignTask is only cancelled, on detach.
     */
    public final DelayPickerTask resetTask;
    public final DelayPickerTask alignTask;
    /**
     * Reused for every applyStep call. Its slots hold delay, selected, direction and repeat, and
     * slot 0 receives the native result.
     */
    public final int[] commandBuffer;
    public final int[] resultBuffer;

    /**
     * Index into optionViews; it starts at 1, the second option.
     */
    public int selected;
    /**
     * When non-null, this text overrides the sync and alignment descriptions in refresh; applyStep
     * sets or clears it.
     */
    public String status;
    public Duration source;
    public AlignState alignState;
    public Callback onChange;
    public Task2 onIdle;
    public Task2 onRestore;
    public Task2 onSource;
    /**
     * While nonzero, update leaves delay and selected untouched; detaching resets it to 0.
     */
    public int busy;
    public int timeout;
    public int delay;

    public DelayPicker(Context context) {
        super(context);
        source = SyncStates.INITIAL;
        alignState = AlignState.NONE;
        selected = 1;
        TextView textView = UiUtils.textView(
                context,
                null,
                17.0F,
                Color.WHITE,
                0,
                40
        );
        textView.setGravity(Gravity.CENTER);
        textView.setFontFeatureSettings("tnum");
        delayText = textView;
        TextView statusView = UiUtils.textView(
                context,
                null,
                12.0F,
                -1073741825,
                2,
                24
        );
        statusView.setGravity(Gravity.CENTER);
        statusText = statusView;
        optionViews = new ArrayList<>();
        resetTask = new DelayPickerTask(this, 0);
        alignTask = new DelayPickerTask(this, 1);

        this.setOrientation(VERTICAL);
        this.setBackground(UiUtils.roundedBackground(UiUtils.dpToPxF(this, 16.0F), -434101208));
        this.setPadding(UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 12), UiUtils.dpToPx(this, 10));
        this.setClickable(true);

        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL.
        topRow.setGravity(16);

        // The left button passes direction -1 to NudgeTouchListener and the right one passes 1.
        topRow.addView(createNudgeButton(Strings.format("声音晚了", new Object[0]), -1), new LayoutParams(0, UiUtils.dpToPx(this, 44), 1.0F));

        LinearLayout centerCol = new LinearLayout(context);
        centerCol.setOrientation(VERTICAL);
        centerCol.setGravity(Gravity.CENTER);
        centerCol.addView(delayText);
        // Width 0 with weights 1.0, 1.2 and 1.0 splits the row and gives the readout column
        // slightly more room; -2 is WRAP_CONTENT.
        topRow.addView(centerCol, new LayoutParams(0, -2, 1.2F));

        topRow.addView(createNudgeButton(Strings.format("声音早了", new Object[0]), 1), new LayoutParams(0, UiUtils.dpToPx(this, 44), 1.0F));
        this.addView(topRow);

        LayoutParams statusLp = new LayoutParams(-1, -2);
        statusLp.topMargin = UiUtils.dpToPx(this, 4);
        this.addView(statusText, statusLp);

        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout optionRow = new LinearLayout(context);
        optionRow.setOrientation(HORIZONTAL);
        optionRow.setBackground(UiUtils.roundedBackground(UiUtils.dpToPxF(optionRow, 9.0F), 704643071));
        optionRow.setPadding(UiUtils.dpToPx(optionRow, 2), UiUtils.dpToPx(optionRow, 2), UiUtils.dpToPx(optionRow, 2), UiUtils.dpToPx(optionRow, 2));

        List options = ListUtils2.listOf(new String[]{
                Strings.format("30 秒", new Object[0]),
                Strings.format("5 秒", new Object[0]),
                Strings.format("0.5 秒", new Object[0]),
                Strings.format("0.1 秒", new Object[0])
        });
        int idx = 0;
        for (Object option : options) {
            int pos = idx++;
            // Throws if the index wraps to a negative value after Integer.MAX_VALUE items.
            if (pos < 0) ListUtils2.throwIndexOverflow();

            TextView opt = UiUtils.textView(context,
                    (String) option,
                    13.0F,
                    Color.WHITE,
                    0,
                    48
            );
            opt.setGravity(Gravity.CENTER);
            // Each option's listener receives its position, the same index that refresh compares
            // with selected.
            opt.setOnClickListener(new OptionClickListener(this, pos, 0));
            this.optionViews.add(opt);
            optionRow.addView(opt, new LayoutParams(0, UiUtils.dpToPx(this, 30), 1.0F));
        }
        bottomRow.addView(optionRow, new LayoutParams(0, -2, 1.0F));

        // Each label is paired with a DelayPickerAction (mode 0 or 1), which ActionClickListener
        // runs on click.
        List actions = ListUtils2.listOf(new ObjectPair[]{
                new ObjectPair(
                        Strings.format("换声音源", new Object[0]),
                        new DelayPickerAction(this, 0)
                ),
                new ObjectPair(
                        Strings.format("恢复原声", new Object[0]),
                        new DelayPickerAction(this, 1)
                )
        });

        for (Object a : actions) {
            ObjectPair pair = (ObjectPair) a;
            String label = (String) pair.first;
            Task2 handler = (Task2) pair.second;

            TextView actionBtn = UiUtils.textView(context,
                    label,
                    14.0F,
                    Color.WHITE,
                    0,
                    48
            );
            actionBtn.setGravity(Gravity.CENTER);
            actionBtn.setPadding(UiUtils.dpToPx(actionBtn, 10), 0, UiUtils.dpToPx(actionBtn, 4), 0);
            actionBtn.setBackground(UiUtils.selectableBackground(context, null, UiUtils.dpToPxF(actionBtn, 8.0F)));
            actionBtn.setOnClickListener(new ActionClickListener(0, handler));
            bottomRow.addView(actionBtn, new LayoutParams(-2, UiUtils.dpToPx(this, 34)));
        }

        LayoutParams bottomLp = new LayoutParams(-1, -2);
        bottomLp.topMargin = UiUtils.dpToPx(this, 8);
        this.addView(bottomRow, bottomLp);

        commandBuffer = new int[4];
        resultBuffer = new int[2];
    }

    public final TextView createNudgeButton(String label, int id) {
        Context ctx = this.getContext();
        ctx.getClass();

        TextView btn = UiUtils.textView(ctx,
                label,
                15.0F,
                Color.WHITE,
                0,
                48
        );
        btn.setGravity(Gravity.CENTER);
        btn.setBackground(UiUtils.roundedBackground(UiUtils.dpToPxF(btn, 22.0F), 788529151));
        btn.setOnTouchListener(new NudgeTouchListener(this, id));
        return btn;
    }

    /**
     * If the native call writes -300 into slot 0, delay becomes 0 and the unsupported message
     * shows. If it returns flag 1, the capped message shows. Otherwise status is cleared, so
     * refresh falls back to the derived text.
     */
    public final void applyStep(int direction, int repeat) {
        int max = delay;

        int[] commands = commandBuffer;
        commands[0] = max;
        commands[1] = selected;
        commands[2] = direction;
        commands[3] = repeat;

        // Native code writes the new delay back into the buffer; a result of 1 means it was capped.
        int flag = Native.maxValue(commands);
        int res = commands[0];

        if (res < 0) {
            status = Strings.format("声音源比画面晚的情况还不支持");
            res = 0;
        } else {
            status = flag == 1 ? Strings.format("声音最多延后 5 分钟") : null;
        }

        // Every step is followed by a refresh and a timer restart, so both the readout and the
        // reset deadline move.
        delay = res;
        refresh();
        restartIdleTimer();
    }

    /**
     * Status text is chosen in this order: explicit status, then Task.describeSyncState(source),
     * then Task.describeAlignment(alignState). A null result hides the line.
     */
    public final void refresh() {
        String formatted = Task.formatAudioDelay(delay);
        delayText.setText(formatted);

        String status = this.status;
        if (status == null) {
            status = Task.describeSyncState(source);
            if (status == null) {
                status = Task.describeAlignment(alignState);
            }
        }

        statusText.setText(status);
        statusText.setVisibility(status == null ? GONE : VISIBLE);

        int idx = 0;
        for (Object o : optionViews) {
            View option = (TextView) o;
            int pos = idx++;
            if (pos < 0) ListUtils2.throwIndexOverflow();

            // The selected option gets a rounded background and full opacity; the others get no
            // background and 0.75 alpha.
            boolean sel = pos == selected;
            option.setBackground(sel ? UiUtils.roundedBackground(UiUtils.dpToPxF(this, 7.0F), 1308622847) : null);
            option.setAlpha(sel ? 1.0F : 0.75F);
        }
    }

    public final void restartIdleTimer() {
        // Removing the task first keeps at most one resetTask pending, so it runs 5000 ms after
        // the latest call.
        removeCallbacks(resetTask);
        postDelayed(resetTask, 5000L);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getClass();
        // Only the start of a gesture restarts the timer, and the event is always passed on to
        // super.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            restartIdleTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void update(int newDelay, Duration newSource, AlignState newAlign) {
        // Example: with busy at 1, a new delay is ignored, yet source and alignState still change
        // and the view refreshes.
        if (busy == 0 && newDelay != delay) {
            delay = newDelay;
            // selected changes only when the delay actually changed and the state is ALIGNED or
            // REALIGNED.
            if (newAlign == AlignState.ALIGNED || newAlign == AlignState.REALIGNED) {
                selected = Native.toIntFlag(true);
            }
        }
        source = newSource;
        alignState = newAlign;
        refresh();
    }

    public final int getDelay() {
        return delay;
    }

    public final Callback getOnChange() {
        return onChange;
    }

    public final Task2 getOnIdle() {
        return onIdle;
    }

    public final Task2 getOnRestore() {
        return onRestore;
    }

    public final Task2 getOnSource() {
        return onSource;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both tasks are cancelled so neither runs against a detached view, and busy is cleared
        // for a later attach.
        removeCallbacks(resetTask);
        removeCallbacks(alignTask);
        busy = 0;
    }

    public final void setOnChange(Callback listener) {
        onChange = listener;
    }

    public final void setOnIdle(Task2 listener) {
        onIdle = listener;
    }

    public final void setOnRestore(Task2 listener) {
        onRestore = listener;
    }

    public final void setOnSource(Task2 listener) {
        onSource = listener;
    }
}
