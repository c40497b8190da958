/*
 * Keeps a loaded value in step with a requested version. Callers raise targetVersion, and drain
 * loops until doneVersion catches up, loading through loader with the current epoch and holding
 * the newest result in pending. Shared fields are read and written only under lock, while loading
 * and the sink run outside it. Values that are replaced or that no longer match the request are
 * passed to sink.
 */
package unnamed;

public class LatestValueDrainer {
    public int epoch;
    public long targetVersion;
    public long doneVersion;
    public Object pending;
    public int pendingEpoch;
    public boolean running;
    public final StartupTask source;
    public final ValueLoader loader;
    public final ValueMapper2 sink;
    public final Object lock = new Object();

    public LatestValueDrainer(StartupTask startupTask, ValueLoader profileStore, ValueMapper2 valueMapper2) {
        this.source = startupTask;
        this.loader = profileStore;
        this.sink = valueMapper2;
    }

    // Loads values until the requested version is reached and releases values that went stale.
    public final void drain() {
        while (true) {
            long target;
            int discard;
            int n;
            Object stale;
            Object result;
            synchronized (this.lock) {
                long done = this.doneVersion;
                target = this.targetVersion;
                discard = 0;
                // running is cleared under the lock in the same step that finds nothing left to
                // do.
                if (done == target) {
                    this.running = false;
                    return;
                }
                n = this.epoch;
                // A positive epoch whose value is already pending needs no reload, so the version
                // is marked done and the loop checks again.
                if (n > 0 && this.pending != null && this.pendingEpoch == n) {
                    this.doneVersion = target;
                    continue;
                }
                // Any other pending value is taken out under the lock and handed to the sink
                // outside it.
                stale = this.pending;
                result = null;
                this.pending = null;
                this.pendingEpoch = 0;
            }
            if (stale != null) {
                try {
                    this.sink.apply(stale);
                }
                catch (Throwable throwable) {}
            }
            Object lock = this.lock;
            // An epoch of zero or below loads nothing: the version is just marked done and pending
            // stays empty.
            if (n <= 0) {
                synchronized (lock) {
                    if (this.doneVersion < target) {
                        this.doneVersion = target;
                    }
                    continue;
                }
            }
            int changed;
            synchronized (lock) {
                // If the target moved while the stale value was being released, this round skips
                // loading and the loop starts over with the newer target.
                changed = this.targetVersion != target ? 1 : 0;
            }
            if (changed == 0) {
                BoolBox boolBox = new BoolBox();
                ResultHolder resultHolder = new ResultHolder();
                SwitchLambda switchLambda = new SwitchLambda(this, resultHolder, boolBox);
                Object loaded;
                try {
                    loaded = this.loader.load(n, switchLambda);
                }
                catch (Throwable throwable) {
                    // A thrown error becomes a Failure, which is then treated the same as no
                    // result.
                    loaded = new Failure(throwable);
                }
                if (!(loaded instanceof Failure)) {
                    result = loaded;
                }
                synchronized (this.lock) {
                    resultHolder.value = result;
                    if (result != null) {
                        // The result is kept only if the target, the epoch and the flag are all
                        // unchanged. When the flag is set, the result is neither kept nor passed
                        // to the sink here.
                        if (this.targetVersion == target && this.epoch == n && !boolBox.enabled) {
                            this.pending = result;
                            this.pendingEpoch = n;
                        } else if (!boolBox.enabled) {
                            discard = 1;
                        }
                    }
                    // doneVersion only moves forward; for example, a round for target 5 never
                    // lowers a done value of 7 that was set meanwhile.
                    if (this.doneVersion < target) {
                        this.doneVersion = target;
                    }
                }
                if (discard != 0 && result != null) {
                    try {
                        this.sink.apply(result);
                    }
                    catch (Throwable throwable) {}
                }
            }
        }
    }
}
