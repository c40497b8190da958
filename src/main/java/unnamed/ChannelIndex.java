package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search index of a playlist's channel list: find gives the positions, in channels, of the
 * channels whose name holds the query, ignoring case.
 */
public final class ChannelIndex {
    public final ChannelList channels;

    public ChannelIndex(ChannelList channels) {
        this.channels = channels;
    }

    public final int[] find(String query) {
        String needle = query.trim().toLowerCase(Locale.ROOT);
        int size = channels.size();
        int[] found = new int[size];
        int count = 0;
        for (int position = 0; position < size; position++) {
            Channel2 channel = (Channel2) channels.get(position);
            if (channel != null && channel.name.toLowerCase(Locale.ROOT).contains(needle)) {
                found[count++] = position;
            }
        }
        int[] positions = new int[count];
        System.arraycopy(found, 0, positions, 0, count);
        return positions;
    }

    /**
     * The channels found for the query, in list order, for a load that the page asked for at
     * index version version and at nowSeconds.
     */
    public final List load(int mode, int version, String query, long nowSeconds) {
        ArrayList found = new ArrayList();
        for (int position : find(query)) {
            Object channel = ListUtils.getOrNull(position, channels);
            if (channel != null) {
                found.add(channel);
            }
        }
        return found;
    }
}
