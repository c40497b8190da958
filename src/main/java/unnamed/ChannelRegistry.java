/*
 * Tracks a channel selection in two forms: single channels keyed by label in channelsById, and
 * large paged lists kept whole in pendingGroups, each paired with a set of labels toggled out of
 * it. addChannels and toggleChannel change these maps. containsChannel, countChannels and isEmpty
 * answer by combining both maps, treating a group's members minus its exclusions as selected.
 * resolveGroups gathers channel names per source name and sends the large groups to a background
 * lookup before the callback runs. currentList remembers the last list added and is reset by clear
 * and toggleChannel.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelRegistry {

    /**
     * Bound to the main thread's Looper, so anything posted through it runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Label (getLabel()) to Channel2 for channels selected one by one; LinkedHashMap keeps
     * insertion order when iterating.
     */
    public final LinkedHashMap channelsById = new LinkedHashMap();
    /**
     * PagedChannelList to a HashSet of labels excluded from that list; a channel of the list
     * counts as selected unless its label is in the set.
     */
    public final LinkedHashMap pendingGroups = new LinkedHashMap();
    /**
     * Last list passed to addChannels; null after clear() or any toggle.
     */
    public List currentList = null;

    public final void clear() {
        channelsById.clear();
        pendingGroups.clear();
        currentList = null;
    }

    /**
     * Builds counts as source name to ordered set of channel names from the single channels,
     * skipping channels with a null source name. Each group that still has unexcluded members
     * becomes a Triple of list, exclusion copy and source name. With no such group the
     * PendingAction runs at once on the calling thread; otherwise GroupLookupTask runs on
     * ChannelListCache.executor with the same counts map.
     */
    public final void resolveGroups(CountsCallback callback) {
        HashMap counts = new HashMap();
        Iterable values = channelsById.values();
        values.getClass();
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            Channel2 channel = (Channel2) iterator.next();
            channel.getClass();
            AppState appState = AppState.INSTANCE;
            String sourceName = AppState.getSourceName(channel);
            if (sourceName != null) {
                Set counted = (Set) counts.get(sourceName);
                if (counted == null) {
                    counted = new LinkedHashSet();
                    counts.put(sourceName, counted);
                }
                // The set removes repeated names within one source, so two channels with different
                // labels but the same name are listed once.
                counted.add(channel.name);
            }
        }
        Set entries = pendingGroups.entrySet();
        entries.getClass();
        ArrayList largeGroups = new ArrayList();
        Iterator iter2 = entries.iterator();
        while (true) {
            if (!iter2.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iter2.next();
            entry.getClass();
            Object key = entry.getKey();
            key.getClass();
            PagedChannelList list = (PagedChannelList) key;
            Object value = entry.getValue();
            value.getClass();
            // A group whose exclusions cover its whole count adds nothing (for example count 3
            // with 3 labels excluded) and is skipped.
            if (list.count > ((HashSet) value).size()) {
                largeGroups.add(entry);
            }
        }
        ArrayList queries = new ArrayList(CollectionsKt.capacity(largeGroups, 10));
        Iterator iter3 = largeGroups.iterator();
        while (iter3.hasNext()) {
            Map.Entry entry = (Map.Entry) iter3.next();
            entry.getClass();
            Object key = entry.getKey();
            key.getClass();
            PagedChannelList list = (PagedChannelList) key;
            Object value = entry.getValue();
            value.getClass();
            HashSet hashSet = (HashSet) value;
            // The exclusion set is copied, so later toggles on this thread do not change what the
            // background task sees.
            HashSet known = new HashSet(hashSet);
            AppState.INSTANCE.getClass();
            // The group's source is taken from its first channel; only groups with count above the
            // exclusion size get here, so count is at least 1.
            String sourceName = AppState.getSourceName(list.get(0));
            queries.add(new Triple(list, known, sourceName));
        }
        PendingAction taskWrapper = new PendingAction(counts, callback, 7);
        if (queries.isEmpty()) {
            taskWrapper.execute();
        } else {
            ChannelListCache.executor.execute(new GroupLookupTask(queries, taskWrapper, counts, 0));
        }
    }

    /** The same as resolveGroups. */
    public final void runBatch(CountsCallback callback) {
        resolveGroups(callback);
    }

    /** The same as containsChannel. */
    public final boolean contains(Channel2 channel) {
        return containsChannel(channel);
    }

    /** The same as containsChannel. */
    public final boolean matches(Channel2 channel) {
        return containsChannel(channel);
    }

    /** The same as toggleChannel. */
    public final void toggle(Channel2 channel) {
        toggleChannel(channel);
    }

    /** The same as countChannels. */
    public final int count() {
        return countChannels();
    }

    /**
     * True when the label is held singly, or when some group finds the channel (findChannelIndex
     * >= 0) and has not excluded its label.
     */
    public final boolean containsChannel(Channel2 channel2) {
        if (channelsById.containsKey(channel2.getLabel())) {
            return true;
        }
        if (pendingGroups.isEmpty()) {
            return false;
        }
        Iterator iterator = pendingGroups.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            PagedChannelList key = (PagedChannelList) entry.getKey();
            Set checked = (Set) entry.getValue();
            // An exclusion in one group does not end the search; a later group that holds the same
            // channel without excluding it still makes the result true.
            if (!checked.contains(channel2.getLabel())) {
                if (key.findChannelIndex(channel2) >= 0) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Counts distinct names among single channels plus, for each group, count minus exclusions.
     * Example: singles A, B and a second A under another label give 2; a group of 1500 with 3
     * exclusions gives 1497; the result is 1499.
     */
    public final int countChannels() {
        Iterable values = channelsById.values();
        values.getClass();
        HashSet hashSet = new HashSet();
        ArrayList answer = new ArrayList();
        Iterator iterator = values.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                int size = answer.size();
                Set entries = pendingGroups.entrySet();
                entries.getClass();
                Iterator iterator2 = entries.iterator();
                int total = 0;
                while (iterator2.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator2.next();
                    entry.getClass();
                    Object key = entry.getKey();
                    key.getClass();
                    PagedChannelList list = (PagedChannelList) key;
                    Object value = entry.getValue();
                    value.getClass();
                    HashSet hashSet2 = (HashSet) value;
                    int diff = list.count - hashSet2.size();
                    // The clamp keeps one group from lowering the total of the others.
                    if (diff < 0) {
                        diff = 0;
                    }
                    total += diff;
                }
                return size + total;
            }
            Channel2 channel = (Channel2) iterator.next();
            if (hashSet.add(channel.name)) {
                answer.add(channel);
            }
        }
    }

    /**
     * False if any single channel exists; otherwise true unless some group has more members than
     * exclusions.
     */
    public final boolean isEmpty() {
        boolean z = channelsById.isEmpty();
        if (!z) {
            return false;
        }
        if (pendingGroups.isEmpty()) {
            return true;
        }
        Iterator iterator = pendingGroups.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return true;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            PagedChannelList key = (PagedChannelList) entry.getKey();
            Set checked = (Set) entry.getValue();
            if (key.count > checked.size()) {
                break;
            }
        }
        return false;
    }

    /**
     * A PagedChannelList of more than 1000 entries is stored by reference with an empty exclusion set.
     * Single channels it contains are dropped so they are not counted twice. Any other list adds
     * each channel by label, and a repeated label replaces the earlier entry.
     */
    public final void addChannels(List list) {
        list.getClass();
        if (list instanceof PagedChannelList) {
            PagedChannelList channelList = (PagedChannelList) list;
            if (channelList.count > 1000) {
                HashSet exclusions = new HashSet();
                // put replaces any earlier entry for an equal list, so adding the same group again
                // clears its exclusions.
                pendingGroups.put(list, exclusions);
                Iterable values = channelsById.values();
                values.getClass();
                Iterator iterator = values.iterator();
                while (iterator.hasNext()) {
                    Channel2 channel = (Channel2) iterator.next();
                    channel.getClass();
                    // Singles already covered by the new group are removed through the iterator,
                    // which keeps the iteration over the map valid.
                    boolean inList = channelList.findChannelIndex(channel) >= 0;
                    if (inList) {
                        iterator.remove();
                    }
                }
                currentList = list;
                return;
            }
        }
        for (Channel2 channel2 : (List<Channel2>) list) {
            channelsById.put(channel2.getLabel(), channel2);
        }
        currentList = list;
    }

    /**
     * Checks in a fixed order: a single entry is removed first. Next, the first group that
     * contains the channel has the label flipped in its exclusions. If neither applies, the
     * channel is added singly. Example: a channel in a group and not excluded gets its label
     * excluded; toggling it again removes the exclusion.
     */
    public final void toggleChannel(Channel2 channel2) {
        // After any toggle the selection no longer matches the last list added.
        currentList = null;
        if (channelsById.remove(channel2.getLabel()) != null) {
            return;
        }
        Iterator iterator = pendingGroups.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            PagedChannelList key = (PagedChannelList) entry.getKey();
            Set hiddenSet = (Set) entry.getValue();
            int index = key.findChannelIndex(channel2);
            if (index >= 0) {
                if (!hiddenSet.remove(channel2.getLabel())) {
                    hiddenSet.add(channel2.getLabel());
                }
                // Only the first matching group is changed, even if the channel is in several
                // groups.
                return;
            }
        }
        channelsById.put(channel2.getLabel(), channel2);
    }
}
