/*
 * Schedules latency checks for channel stream URLs on a four-thread pool and keeps the results in
 * static maps shared by every method here. requestFetch filters a channel and queues it.
 * processQueue moves queued channels into activeTasks and submits an ArgTask for each.
 * updateStatus records the check time and notifies listeners when the latency changes.
 * finishRequest, clearAll and cancelTask drop queued or running work.
 */
package unnamed;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class StreamFetchManager {
    /**
     * Holds the latest Latency for each URL key; an entry is replaced only when the millisecond
     * value differs.
     */
    public static final HashMap statusMap = new HashMap();
    /** statusMap under the name some callers use. */
    public static final HashMap latencies = statusMap;
    /**
     * Holds the elapsedRealtime of each URL's last status update; requestFetch uses it to skip
     * URLs checked within the last ten minutes.
     */
    public static final HashMap lastCheckTimes = new HashMap();
    public static final ArrayList pendingQueue = new ArrayList();
    /**
     * Holds the RequestState of each running check, keyed by URL; its size is what caps
     * concurrency in processQueue.
     */
    public static final HashMap activeTasks = new HashMap();
    public static final ArrayList listeners = new ArrayList();
    public static final ThreadPoolExecutor executor;
    public static boolean singleMode;

    static {
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        // Four core and four maximum threads over an unbounded queue; core threads may time out
        // after 10 idle seconds, so an idle pool shrinks to zero threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(4, 4, 10, TimeUnit.SECONDS, linkedBlockingQueue);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    /**
     * Removes the channel from the pending queue through TargetCallback kind 2, cancels and
     * forgets any running task for its URL, then refills the freed slots.
     */
    public static void finishRequest(Channel2 channel2) {
        Channel2 parameter = channel2;
        parameter.getClass();
        TargetCallback targetCallback = new TargetCallback(parameter, 2);
        ArrayList target = pendingQueue;
        CollectionExtensions.removeAllMatching(target, targetCallback);

        RequestState remove = (RequestState) activeTasks.remove(channel2.url);
        if (remove != null) {
            StreamFetchManager.cancelTask(remove);
        }
        processQueue();
    }

    /**
     * Cancels each running task before emptying activeTasks; processQueue is not called here.
     */
    public static void clearAll() {
        ArrayList target = pendingQueue;
        target.clear();
        HashMap map = activeTasks;
        Iterable iterable = map.values();
        iterable.getClass();
        for (RequestState requestState : (Iterable<RequestState>) iterable) {
            requestState.getClass();
            StreamFetchManager.cancelTask(requestState);
        }
        map.clear();
    }

    /**
     * A channel is queued only when all of these hold: force or the showLatency preference is set;
     * the preview condition below passes; the URL was not checked in the last ten minutes; the URL
     * is neither running nor queued; it starts with "http"; and UrlRefTracker reports no cached
     * URL for it.
     */
    public static void requestFetch(Channel2 channel, boolean force) {
        Channel2 parameter = channel;
        parameter.getClass();
        String key = parameter.url;
        boolean flag = true;
        if (force || AppSettings.getPreferences().getBoolean("showLatency", false)) {
            // Without force, the check proceeds if the network flag is not FALSE, if previews are
            // off for the channel, or if its preview id is in failedIds.
            if (force || !StringUtils3.areEqual(PreviewManager.networkOn, Boolean.FALSE) || !PreviewManager.isEnabledFor(parameter) || PreviewManager.failedIds.contains(PreviewManager.idFor(parameter))) {
                Object tempObject = lastCheckTimes.get(key);
                if (tempObject != null) {
                    long l = ((Long) tempObject).longValue();
                    // Ten minutes is 600,000 ms. A URL checked 5 minutes ago returns early, and
                    // one checked 11 minutes ago goes on.
                    if (SystemClock.elapsedRealtime() - l < 10L *  60L *  1000L) {
                        flag = false;
                    }
                    if (!flag) {
                        return;
                    }
                }
                if (!activeTasks.containsKey(key)) {
                    ArrayList collection = pendingQueue;
                    if (collection != null) {
                        label_6:
                        {
                            // Skip channels that are already waiting in the queue
                            if (!collection.isEmpty()) {
                                int size = collection.size();
                                for (int i = 0; i < size; i++) {
                                    if (StringUtils3.areEqual(((Channel2) collection.get(i)).url, key)) {
                                        break label_6;
                                    }
                                }
                            }
                            if (StringUtils2.startsWith(key, "http", false)) {
                                HashMap m = UrlRefTracker.refCounts;
                                if (!UrlRefTracker.hasCachedUrl(key, false)) {
                                    collection.add(parameter);
                                    processQueue();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static void processQueue() {
        while (true) {
            HashMap map = activeTasks;
            int sz = map.size();
            int n = singleMode ? 1 : 4;
            if (sz >= n) {
                return;
            }
            ArrayList collection = pendingQueue;
            if (collection.isEmpty()) {
                return;
            }
            // The head is taken off the queue even when acquireOrDefer refuses it, so a deferred
            // channel leaves the queue and the loop moves to the next one.
            Object tempObject = collection.remove(0);
            tempObject.getClass();
            Channel2 channel2 = (Channel2) tempObject;
            HashMap m = UrlRefTracker.refCounts;
            boolean res = UrlRefTracker.acquireOrDefer(channel2.url, null);
            if (res) {
                RequestState requestState = new RequestState();
                requestState.task = null;
                requestState.connection = null;
                requestState.cancelled = false;

                // The state is put in activeTasks before submit, so the slot counts at once and
                // cancelTask can find it; the future is stored only after submit returns.
                map.put(channel2.url, requestState);
                ThreadPoolExecutor executor2 = executor;
                requestState.task = executor2.submit(new ArgTask(channel2, requestState, 17));
            }
        }
    }

    public static void updateStatus(String key, int latency) {
        String parameter = key;
        parameter.getClass();
        Long now = Long.valueOf(SystemClock.elapsedRealtime());
        lastCheckTimes.put(parameter, now);

        HashMap map2 = statusMap;
        Latency latencyData = (Latency) map2.get(parameter);
        // When the stored latency is the same, only the timestamp changes and no listener runs.
        if (!(latencyData != null && latencyData.millis == latency)) {
            map2.put(parameter, new Latency(latency));
            ArrayList target = listeners;
            Iterable iterable = ListUtils.toList(target);
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                ((Callback) iterator.next()).invoke(key);
            }
        }
    }

    public static void setSingleMode(boolean single) {
        boolean last = singleMode;
        singleMode = single;
        // Turning single mode on cancels all work first. processQueue runs in every case, and
        // PreviewManager is told only when the mode actually changed.
        if (single && !last) {
            clearAll();
        }
        processQueue();
        if (single != last) {
            PreviewManager.updateState();
        }
    }

    public static void cancelTask(RequestState reqState) {
        RequestState parameter = reqState;
        parameter.cancelled = true;
        Future future = parameter.task;
        if (future != null) {
            future.cancel(true);
        }

        // An open connection is closed by a ConnectionCloser on the pool rather than on the
        // calling thread.
        HttpURLConnection connection = parameter.connection;
        if (connection != null) {
            ThreadPoolExecutor executor2 = executor;
            executor2.execute(new ConnectionCloser(connection, 1));
        }
    }

}
