package unnamed;

/**
 * Logs how long a channel took to show after the switch (and after the last input), and whether
 * the switch was still pending.
 */
public final class TimingReport implements Runnable {
    public final long sinceSwitch;
    public final long sinceInput;
    public final String name;
    public final boolean pending;

    public TimingReport(long sinceSwitch, long sinceInput, String name, boolean pending) {
        this.sinceSwitch = sinceSwitch;
        this.sinceInput = sinceInput;
        this.name = name;
        this.pending = pending;
    }

    @Override
    public final void run() {
        if (DebugLog.verboseEnabled) {
            DebugLog.log("切台 " + this.name + "：" + this.sinceSwitch + " ms（输入后 " + this.sinceInput + " ms）"
                    + (this.pending ? "" : "，已切完"));
        }
    }
}
