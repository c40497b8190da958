/*
 * One step of a chain that builds files job by job. On success it keeps the produced file, if any,
 * and asks ChannelStore.collectNext to continue at index + 1 with the same list. On failure it
 * deletes every file collected so far and delivers a Failure to the final callback. The files list
 * is shared by every step of the chain, so it grows across the whole run.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileCollectingCallback implements Callback {
    public final int index;
    public final ArrayList files;
    public final List remaining;
    public final SourceOverride jobs;
    public final Callback callback;
    public final String path;
    public final Profile options;
    public final TimedEntry config;

    public FileCollectingCallback(int index, SourceOverride jobs, Callback callback, TimedEntry config, Profile options, String path, ArrayList files, List remaining) {
        this.index = index;
        this.files = files;
        this.remaining = remaining;
        this.jobs = jobs;
        this.callback = callback;
        this.path = path;
        this.options = options;
        this.config = config;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        Object outcome = ((Results) obj).value;
        // The Results value is either a BuildResult or a wrapped exception; exceptionOrNull tells
        // the two apart.
        Throwable error = Results.exceptionOrNull(outcome);
        ArrayList files = this.files;
        Callback callback = this.callback;
        if (error == null) {
            File built = ((BuildResult) outcome).file;
            // A successful step may produce no file; it is skipped, but the chain still advances.
            if (built != null) {
                files.add(built);
            }
            ChannelStore.collectNext(this.index + 1, this.jobs, callback, this.config, this.options, this.path, files, this.remaining);
        } else {
            // Only files already collected are deleted; delete results are not checked, and
            // nothing is added after a failure.
            int size = files.size();
            int i = 0;
            while (i < size) {
                Object file = files.get(i);
                i++;
                ((File) file).delete();
            }
            CommonUtils.deliverResult(new Failure(error), callback);
        }
        return Unit.INSTANCE;
    }
}
