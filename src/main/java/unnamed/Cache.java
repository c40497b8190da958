package unnamed;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel store of a loaded big playlist, opened in the native kernel: its handle, key, the
 * counts of its channels, groups and ungrouped channels, and the lists read from it. Lists are
 * native list tokens read a page at a time by PagedChannelList: -2 is every channel, -3 the channels
 * without a group, 0 and up a group's index.
 */
public class Cache {
    public final int type;
    public final String url;
    public final int start;
    public final int size;
    public final int limit;
    public final int mode;
    public final int[] indexes;
    public final ArrayList items;
    public final ChannelTransformer channelTransformer;
    public final List transformKey;

    /** The native store handle, under the names its readers use. */
    public final int handle;
    public final int slot;
    /** Channel count of each group, by group index. */
    public final int[] offsetTable;
    /** Count of all channels, and of the channels without a group. */
    public final int nullOffset;
    public final int emptyOffset;
    /** Every channel of the store. */
    public final PagedChannelList channels;
    public final PagedChannelList ids;
    public final PagedChannelList channelSource;
    /** Group name to group index. */
    public final Supplier indexSupplier;
    /** Unfiltered lists by group; also the lock for every list cache of this store. */
    public final HashMap cacheMap = new HashMap();
    public final HashMap lock = cacheMap;
    /** Lists with the hidden channels left out, by group; valid for filterKeys. */
    public final HashMap listCache = new HashMap();
    public Set filterKeys;
    public ObjectPair favoritesCache;

    public Cache(int type, String url, int start, int size, int limit, int mode, int[] indexes, ArrayList items,
            ChannelTransformer transform, List key) {
        this.type = type;
        this.url = url;
        this.start = start;
        this.size = size;
        this.limit = limit;
        this.mode = mode;
        this.indexes = indexes;
        this.items = items;
        this.channelTransformer = transform;
        this.transformKey = key;
        this.handle = type;
        this.slot = type;
        this.offsetTable = indexes;
        this.nullOffset = limit;
        this.emptyOffset = mode;
        this.channels = new PagedChannelList(this, -2, limit, null);
        this.ids = this.channels;
        this.channelSource = this.channels;
        HashMap groupIndex = new HashMap();
        for (int i = 0; i < items.size(); i++) {
            groupIndex.put(items.get(i), i);
        }
        this.indexSupplier = () -> groupIndex;
    }

    /** The unfiltered list of a group: null is every channel, "" the channels without a group. */
    public final List groupList(String group) {
        if (group == null) {
            return new PagedChannelList(this, -2, this.nullOffset, null);
        }
        if (group.equals("")) {
            return new PagedChannelList(this, -3, this.emptyOffset, null);
        }
        Integer index = (Integer) ((HashMap) this.indexSupplier.get()).get(group);
        return index == null ? EmptyList.INSTANCE : new PagedChannelList(this, index.intValue(), this.offsetTable[index.intValue()], null);
    }

    /** Sets the hidden channel keys the filtered lists leave out; a change drops those lists. */
    public final void applyFilter(Set hidden) {
        if (!StringUtils3.areEqual(this.filterKeys, hidden)) {
            this.listCache.clear();
            this.filterKeys = hidden;
        }
    }

    /** A group's list (-2 every channel, -1 those without a group) without the hidden channels. */
    public final List loadList(int group) {
        List all = group == -2 ? new PagedChannelList(this, -2, this.nullOffset, null)
                : group == -1 ? new PagedChannelList(this, -3, this.emptyOffset, null)
                : new PagedChannelList(this, group, this.offsetTable[group], null);
        Set hidden = this.filterKeys;
        ArrayList visible = new ArrayList(all.size());
        for (Object item : all) {
            Channel2 channel = (Channel2) item;
            if (hidden == null || !hidden.contains(channel.key())) {
                visible.add(channel);
            }
        }
        return visible;
    }

    /** Channels of a group that are not hidden. */
    public final int countInGroup(String group, Set hidden) {
        if (hidden.isEmpty()) {
            return groupList(group).size();
        }
        int count = 0;
        for (Object item : groupList(group)) {
            if (!hidden.contains(((Channel2) item).key())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs a query in the native store (kind 1 a search by name, 2 a search in a group, 3 the
     * channels with the given keys) and returns its result list, read a page at a time.
     */
    public final List queryChannels(int kind, int group, String query, long arg) {
        byte[] response = Native.buildPacket(this.handle, kind, group, query.getBytes(Charsets.UTF_8), arg);
        try {
            JSONObject object = new JSONObject(new String(response, Charsets.UTF_8));
            if (object.has("error")) {
                return EmptyList.INSTANCE;
            }
            return new PagedChannelList(this, object.getInt("list"), object.getInt("count"), null);
        } catch (Exception e) {
            return EmptyList.INSTANCE;
        }
    }

    public final List fetch(int kind, int group, String query, long arg) {
        return queryChannels(kind, group, query, arg);
    }

    public final List query(int kind, int group, String query, long arg) {
        return queryChannels(kind, group, query, arg);
    }

    /** The list of the groups that are shown, without the hidden channels. */
    public final PagedChannelList filter(Set groups, Set hidden) {
        JSONObject query = new JSONObject();
        try {
            query.put("groups", new JSONArray(groups));
            query.put("hidden", new JSONArray(hidden));
        } catch (Exception ignored) {
        }
        List list = queryChannels(0, -2, query.toString(), 0L);
        return list instanceof PagedChannelList ? (PagedChannelList) list : new PagedChannelList(this, -2, 0, null);
    }

    /** Indexes in the list of every channel of the channels with this key. */
    public final int[] lookupIndices(String key) {
        IntArrayListBuilder found = new IntArrayListBuilder();
        for (int i = 0; i < this.channels.size(); i++) {
            if (key.equals(this.channels.get(i).key())) {
                found.add(i);
            }
        }
        return found.toArray();
    }

    /** Indexes in the list of every channel of the lines of the channel with this id (same name). */
    public final int[] idsFor(int id) {
        String name = null;
        for (int i = 0; i < this.channels.size(); i++) {
            if (this.channels.get(i).id == id) {
                name = this.channels.get(i).name;
                break;
            }
        }
        IntArrayListBuilder found = new IntArrayListBuilder();
        for (int i = 0; name != null && i < this.channels.size(); i++) {
            if (name.equals(this.channels.get(i).name)) {
                found.add(i);
            }
        }
        return found.toArray();
    }

    /** Indexes in the list of every channel of the channels named name. */
    public final int[] find(String name) {
        IntArrayListBuilder found = new IntArrayListBuilder();
        for (int i = 0; i < this.channels.size(); i++) {
            if (name.equals(this.channels.get(i).name)) {
                found.add(i);
            }
        }
        return found.toArray();
    }

    /**
     * From position on (backwards when backward), the first channel whose key is not in hidden:
     * its index and the channel, or null when there is none.
     */
    public final ObjectPair lookup(Set hidden, int position, boolean backward) {
        int step = backward ? -1 : 1;
        for (int i = position; i >= 0 && i < this.channels.size(); i += step) {
            Channel2 channel = this.channels.get(i);
            if (!hidden.contains(channel.key())) {
                return new ObjectPair(i, channel);
            }
        }
        return null;
    }

    /** Collects ints into an int[]. */
    private static final class IntArrayListBuilder {
        private int[] values = new int[8];
        private int count;

        void add(int value) {
            if (count == values.length) {
                values = java.util.Arrays.copyOf(values, count * 2);
            }
            values[count++] = value;
        }

        int[] toArray() {
            return java.util.Arrays.copyOf(values, count);
        }
    }
}
