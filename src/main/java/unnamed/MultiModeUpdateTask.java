/*
 * Runs one step of a channel search for either of two pickers, chosen by mode. Query modes 1 and 4
 * fetch matches from a Cache, cap them and post a result task (mode 0 or 3) back through a view.
 * Those result modes write the list into the picker only if the request is still current. Mode 2
 * instead resolves a prepared array of channel ids, retrying later while the channel store is not
 * up to date. Each mode compares requestId with the picker's latest id, so an outdated task does
 * nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 mode 执行频道列表的查询与结果回填：
 * 0/3 回填结果，1/4 查询后投递回填，2 按 id 组装列表（未就绪时延迟重试）。
 */
public final class MultiModeUpdateTask implements Runnable {

    public final int mode;
    public final long requestId;
    public final ListOwner target;
    public final Object data;
    public final int offset;
    public final Object payload;

    /**
     * Used for the result modes 0 and 3, with the capped list as payload and offset as the count
     * of matches left out.
     */
    public MultiModeUpdateTask(long requestId, ListOwner target, Cache data, List items, int offset, int mode) {
        this.mode = mode;
        this.requestId = requestId;
        this.target = target;
        this.data = data;
        this.payload = items;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Every cast below depends on mode: modes 0 and 1 need a ChannelPickerDialog, the others a
        // GroupChannelPickerSheet.
        switch (mode) {
            case 0: {
                ChannelPickerDialog dialog = (ChannelPickerDialog) this.target;
                Cache cache = (Cache) this.data;
                List items = (List) this.payload;
                // Besides the request id, the dialog must still be searching and not released, and
                // the current playlist's sink must still be the cache that produced the items;
                // otherwise the results are stale and dropped.
                if (requestId == dialog.requestId && dialog.searching && !dialog.released && ChannelStore.currentPlaylist.sink == cache) {
                    dialog.displayItems = items;
                    dialog.remainingCount = offset;
                    dialog.cachedItems = null;
                    dialog.adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                ChannelPickerDialog dialog = (ChannelPickerDialog) this.target;
                Cache cache = (Cache) this.data;
                String query = (String) this.payload;
                if (requestId == dialog.requestId) {
                    // offset here is the value given to the query constructor and goes to fetch
                    // unchanged.
                    Iterable results = cache.fetch(1, offset, query, 0L);
                    ArrayList list = new ArrayList<>();
                    for (Object item : results) {
                        Channel2 channel = (Channel2) item;
                        // Drops the channel the dialog was opened for (same key), and any other
                        // entry with the same source id and the same name.
                        if (!StringUtils3.areEqual(channel.getKey(), dialog.channels.getKey())) {
                            // 跳过与当前频道同组同名的条目
                            if (StringUtils3.areEqual(ChannelStore.getSourceId(channel), dialog.sourceKey) && channel.name.equals(dialog.channels.name)) {
                                continue;
                            }
                            list.add(item);
                        }
                    }
                    int maxItems = dialog.pageSize;
                    List limited;
                    if (list.size() > maxItems) {
                        // Copies the first pageSize entries so the posted list is not a view into
                        // the full result; e.g. 75 matches with pageSize 50 post 50 items with
                        // more = 25.
                        limited = ListUtils.toList(list.subList(0, maxItems));
                    } else {
                        limited = list;
                    }
                    int more = Math.max(0, list.size() - limited.size());
                    // View.post runs the mode 0 task on the UI thread.
                    dialog.groupLabel.post(new MultiModeUpdateTask(requestId, dialog, cache, limited, more, 0));
                }
                break;
            }
            case 2: {
                GroupChannelPickerSheet dialog = (GroupChannelPickerSheet) this.target;
                SharedResource resource = (SharedResource) this.data;
                String query = (String) this.payload;
                if (requestId == dialog.searchSeq && dialog.filtering && !dialog.dismissed) {
                    // resource.thread is the list checked for being up to date and resource.lock
                    // holds the channel ids, as the casts here require.
                    if (!ChannelStore.isUpToDate((List) resource.thread)) {
                        dialog.loadPending = false;
                        // Retries after 120 ms only while offset is below 5, passing offset on
                        // unchanged; the pending flag is cleared either way.
                        if (offset < 5) {
                            ActionRunnable2 retry = new ActionRunnable2(requestId, dialog, query, offset, 3);
                            dialog.pendingSearch = retry;
                            dialog.groupButton.postDelayed(retry, 120L);
                        }
                    } else {
                        ArrayList list = new ArrayList<>(((int[]) resource.lock).length);
                        // Ids the store no longer knows are skipped, so the list can be shorter
                        // than the id array.
                        for (int id : (int[]) resource.lock) {
                            Channel2 channel = ChannelStore.findById(id);
                            if (channel != null) {
                                list.add(channel);
                            }
                        }
                        int maxItems = dialog.debounceMs;
                        List limited;
                        if (list.size() > maxItems) {
                            limited = list.subList(0, maxItems);
                        } else {
                            limited = list;
                        }
                        dialog.visibleChannels = limited;
                        int more = Math.max(0, list.size() - dialog.visibleChannels.size());
                        // refCount minus the id count gives matches outside the array, plus those
                        // cut by the cap; e.g. refCount 50, 30 ids all found and a cap of 20 give
                        // 20 + 10 = 30.
                        dialog.selectedIndex = Math.max(0, resource.refCount - ((int[]) resource.lock).length) + more;
                        dialog.channelMap = dialog.indexer.buildMap(ChannelStore.lastIndex, dialog.visibleChannels);
                        dialog.channelAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 3: {
                GroupChannelPickerSheet dialog = (GroupChannelPickerSheet) this.target;
                Cache cache = (Cache) this.data;
                List items = (List) this.payload;
                if (requestId == dialog.searchSeq && dialog.filtering && !dialog.dismissed && ChannelStore.currentPlaylist.sink == cache) {
                    dialog.visibleChannels = items;
                    dialog.selectedIndex = offset;
                    dialog.channelMap = dialog.indexer.buildMap(ChannelStore.lastIndex, items);
                    dialog.channelAdapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                GroupChannelPickerSheet dialog = (GroupChannelPickerSheet) this.target;
                Cache cache = (Cache) this.data;
                String query = (String) this.payload;
                if (requestId == dialog.searchSeq) {
                    List results = cache.fetch(1, offset, query, 0L);
                    // Caps at debounceMs entries, used here as a count, and copies the slice
                    // before posting mode 3.
                    List limited = ListUtils.toList(results.subList(0, Math.min(dialog.debounceMs, results.size())));
                    int more = Math.max(0, results.size() - limited.size());
                    dialog.groupButton.post(new MultiModeUpdateTask(requestId, dialog, cache, limited, more, 3));
                }
                break;
            }
        }

    }

    /**
     * Used for the query modes 1, 2 and 4: payload is the query text, and data is the Cache or the
     * shared resource.
     */
    public MultiModeUpdateTask(long requestId, ListOwner target, Object data, int offset, String payload, int mode) {
        this.mode = mode;
        this.requestId = requestId;
        this.target = target;
        this.data = data;
        this.offset = offset;
        this.payload = payload;
    }
}
