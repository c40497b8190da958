/*
 * Wraps a ChapterListTask, built from the constructor's arguments in the same order, so that one
 * guide search can be handed on as a Runnable; run only delegates to it.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.LinkedHashMap;

/**
 * One guide search of a channel's guide dialog: ChapterListTask.
 */
public final class EpgSearchTask implements Runnable {
    public final ChapterListTask task;

    public EpgSearchTask(Channel2 channel, String query, int requestId, Counter counter, ResultHolder results,
                         ArrayAdapter adapter, EpgPin pin, ListView listView, LinkedHashMap sourceNames,
                         LinkedHashMap groupByFile, int color, EpgMatch match) {
        this.task = new ChapterListTask(channel, query, requestId, counter, results, adapter, pin, listView, sourceNames, groupByFile, color, match);
    }

    @Override
    public final void run() {
        // Each call reruns the same task object; no new task is built for it.
        this.task.run();
    }
}
