package unnamed;

/**
 * The delay picker's timed steps. Kind 0 (resetTask) runs after 5 s without a touch and calls
 * onIdle. Kind 1 (alignTask) repeats the step of a held nudge button: busy holds its direction
 * while the button is down, and each repeat comes 100 ms after the last.
 */
public final class DelayPickerTask implements Runnable {
    public final DelayPicker picker;
    public final int kind;

    public DelayPickerTask(DelayPicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DelayPicker picker = this.picker;
        if (kind == 0) {
            Task2 onIdle = picker.onIdle;
            if (onIdle != null) {
                onIdle.invoke();
            }
            return;
        }
        int direction = picker.busy;
        if (direction == 0) {
            return;
        }
        picker.applyStep(direction, 1);
        Callback onChange = picker.onChange;
        if (onChange != null) {
            onChange.invoke(picker.delay);
        }
        picker.postDelayed(this, 100L);
    }
}
