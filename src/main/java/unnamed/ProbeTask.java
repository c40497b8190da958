/*
 * Does native work off the main thread for a device and a list of files, then posts the results
 * with all its other fields to a ChannelStateUpdater on the main handler. When useNative is set,
 * it first calls isChanged and ignores any error, then queries stats, turning a failed query into
 * null stats. It always computes one native hash per file. Stats stay null when useNative is false
 * or the query fails, so the receiver must handle null.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ProbeTask implements Runnable {

    public final boolean useNative;

    public final ArrayList files;

    public final int deviceId;

    public final List args;

    public final Task2 callback;

    public final Callback listener;

    public final List extras;

    public final Callback errorListener;

    public final BoolBox resultSink;

    public final ResultHolder stateSink;

    public final Set flags;

    public final boolean verbose;

    public final BoolBox valueSink;

    public final Set ids;

    public ProbeTask(boolean useNative, ArrayList files, int deviceId, List args, Task2 callback, Callback listener, List extras, Callback errorListener, BoolBox resultSink, ResultHolder stateSink, Set flags, boolean verbose, BoolBox valueSink, Set ids) {
        this.useNative = useNative;
        this.files = files;
        this.deviceId = deviceId;
        this.args = args;
        this.callback = callback;
        this.listener = listener;
        this.extras = extras;
        this.errorListener = errorListener;
        this.resultSink = resultSink;
        this.stateSink = stateSink;
        this.flags = flags;
        this.verbose = verbose;
        this.valueSink = valueSink;
        this.ids = ids;
    }

    @Override
    public final void run() {
        List args = this.args;
        boolean useNative = this.useNative;
        ArrayList files = this.files;
        int deviceId = this.deviceId;
        EpgStats stats = null;
        if (useNative) {
            try {
                SynchronizedLazy pool = Native.pool;
                // The return value is discarded; only the call itself is made before the stats
                // query.
                Native.isChanged(deviceId, args);
            } catch (Throwable e) {
                // a failure here does not stop the query below
            }
            Object result;
            try {
                SynchronizedLazy pool = Native.pool;
                result = Native.queryStats(deviceId, files);
            } catch (Throwable e) {
                result = new Failure(e);
            }
            // Any Throwable from U1 has become an Failure, so only a real result reaches the
            // cast.
            if (!(result instanceof Failure)) {
                stats = (EpgStats) result;
            }
        }
        int size = files.size();
        // Holds one code per file at the same index; an empty list gives an empty array.
        int[] fileCodes = new int[size];
        for (int index = 0; index < size; index++) {
            SynchronizedLazy pool = Native.pool;
            // Errors from hashPath are not caught, so a throw here ends the run before anything is
            // posted.
            fileCodes[index] = Native.hashPath((File) files.get(index));
        }
        // Both the raw file list and its hash codes are passed on, with deviceId last.
        App.mainHandler.post(new ChannelStateUpdater(stats, this.callback, this.listener, fileCodes, this.extras, this.errorListener, this.resultSink, this.stateSink, this.files, this.flags, this.verbose, this.valueSink, this.ids, deviceId));
    }
}
