/*
 * One Runnable class that carries four kinds of search-result step, fixed by the constructor used:
 * channel picker results (0), a native slot search for a channel page (1), applying that page's
 * result (2) and a cached catalog query for the activity (3). Each kind first compares sequence
 * with the host's current request counter and does nothing on a mismatch, so a result from an
 * older request never overwrites a newer one. The generic fields hold a different type for each
 * kind and are cast back in run.
 */
package unnamed;

import android.view.KeyEvent;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DispatchTask3 implements Runnable {

    public final int kind;
    public final long sequence;
    public final KeyEvent.Callback host;
    public final Object data;
    public final int attempt;
    public final String key;
    public final Object extra;

    public DispatchTask3(long sequence, ChannelPickerDialog host, SharedResource result, int attempt, String key, HashMap channels) {
        this.kind = 0;
        this.sequence = sequence;
        this.host = host;
        this.data = result;
        this.attempt = attempt;
        this.key = key;
        this.extra = channels;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                long sequence = this.sequence;
                ChannelPickerDialog picker = (ChannelPickerDialog) this.host;
                SharedResource result = (SharedResource) this.data;
                int attempt = this.attempt;
                String key = this.key;
                HashMap channels = (HashMap) this.extra;
                // The picker must still be searching, not released and on the same request.
                // Otherwise the result is dropped without a retry.
                if (sequence == picker.requestId && picker.searching && !picker.released) {
                    AppState app = AppState.INSTANCE;
                    // While AppState reports result.thread as not up to date, nothing is shown. A
                    // retry is posted 120 ms later through groupLabel, but only while attempt is
                    // below 5. After that the request ends with no list update.
                    if (!AppState.isUpToDate((List) result.thread)) {
                        // Retry shortly, up to 5 attempts
                        if (attempt < 5) {
                            ActionRunnable2 delay = new ActionRunnable2(picker, sequence, key, attempt, 0);
                            picker.pendingTask = delay;
                            picker.groupLabel.postDelayed(delay, 120);
                        }
                    } else {
                        ArrayList resultList = new ArrayList(((int[]) result.lock).length);
                        // Each packed id in result.lock is looked up first in the channels map,
                        // which is keyed by boxed Integer, and then through AppState. Ids found in
                        // neither place are skipped.
                        for (int i : (int[]) result.lock) {
                            Channel2 ch = (Channel2) channels.get(i);
                            if (ch == null) {
                                AppState app1 = AppState.INSTANCE;
                                ch = AppState.findChannelByPackedId(i);
                                if (ch == null) {
                                    continue;
                                }
                            }
                            // The picker's own channel is left out, and so is any channel from the
                            // same source that has an equal key.
                            if (StringUtils3.areEqual(ch.id, picker.channels.id)) {
                                continue;
                            } else {
                                AppState app2 = AppState.INSTANCE;
                                if (StringUtils3.areEqual(AppState.getSourceId(ch), picker.sourceKey) && ch.getKey().equals(picker.channels.getKey())) {
                                    continue;
                                } else {
                                    resultList.add(ch);
                                }
                            }
                        }
                        picker.displayItems = resultList.size() > picker.pageSize ? resultList.subList(0, picker.pageSize) : resultList;
                        // Example: pageSize 20, 25 channels kept, refCount 40 and 30 ids in
                        // result.lock give 20 shown and 5 cut by paging. remainingCount is then 10
                        // + 5 = 15.
                        int flooredRemain = Math.max(0, resultList.size() - picker.displayItems.size());
                        picker.remainingCount = Math.max(0, result.refCount - ((int[]) result.lock).length) + flooredRemain;
                        picker.cachedItems = null;
                        picker.adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 1: {
                long sequence = this.sequence;
                ChannelPageView page = (ChannelPageView) this.host;
                String key = this.key;
                String query = (String) this.data;
                int attempt = this.attempt;
                Map extra = (Map) this.extra;
                if (sequence == page.searchGen) {
                    // The native search gets the current time in whole seconds. A null result
                    // posts nothing. A non-null result goes back to the page as a kind 2 task with
                    // the same sequence and attempt, and with the query as its key.
                    SharedResource result = Native.parseSlotInfo(key, query, 3, System.currentTimeMillis() / 1000, -1, 500, sequence);
                    if (result != null) {
                        page.post(new DispatchTask3(sequence, page, query, result, attempt, extra, 2));
                    }
                }
                return;
            }
            case 2:
                ChannelPageView.applySearchResult(this.sequence, (ChannelPageView) this.host, this.key, (SharedResource) this.data, this.attempt, (Map) this.extra);
                return;
            default: {
                long sequence = this.sequence;
                TvActivity activity = (TvActivity) this.host;
                Cache cache = (Cache) this.data;
                PortalCatalogGroup group = (PortalCatalogGroup) this.extra;
                String key = this.key;
                int page = this.attempt;
                // Only the activity's current request, tracked in lastTickMillis2, goes on to
                // query the cache.
                if (sequence == activity.lastTickMillis2) {
                    List all = cache.query(2, group.groupId, key, page);
                    // At most the first 200 matches are copied into the display list. Both that
                    // list and the full list go to SearchResultTask on the activity's handler.
                    List display = ListUtils.toList(all.subList(0, Math.min(200, all.size())));
                    activity.handler.post(new SearchResultTask(sequence, activity, cache, key, display, all));
                }
                return;
            }
        }
    }

    /**
     * Takes kind from the caller. run treats 1 and 2 as page kinds, and any value other than 0, 1
     * or 2 falls to the activity branch, which casts host to TvActivity.
     */
    public DispatchTask3(long sequence, ChannelPageView page, String key, Object data, int attempt, Map extra, int kind) {
        this.kind = kind;
        this.sequence = sequence;
        this.host = page;
        this.key = key;
        this.data = data;
        this.attempt = attempt;
        this.extra = extra;
    }

    public DispatchTask3(long sequence, TvActivity tvActivity, Cache cache, PortalCatalogGroup channelGroup2, String key, int attempt) {
        this.kind = 3;
        this.sequence = sequence;
        this.host = tvActivity;
        this.data = cache;
        this.extra = channelGroup2;
        this.key = key;
        this.attempt = attempt;
    }
}
