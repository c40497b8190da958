package unnamed;

import io.dalvitor.Native;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up what is on now and next for a list of channels, as a map from channel id to
 * NowNextInfo (channels without guide data are left out). The last answer is kept and given again
 * while the guide version, the channel list and the wall-clock minute stay the same.
 */
public final class NowNextCalculator {
    public int version = -1;
    public long minute = -1L;
    public List channels;
    public Map result = EmptyMaps.INSTANCE;

    public final Map compute(int version, List channels) {
        long now = System.currentTimeMillis() / 1000L;
        long minute = now / 60L;
        if (version == this.version && minute == this.minute && StringUtils3.areEqual(channels, this.channels)) {
            return this.result;
        }
        int size = channels.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = ((Channel2) channels.get(i)).id;
        }
        NowNextInfo[] infos = size == 0 ? new NowNextInfo[0] : Native.parseNextItems(now, ids);
        HashMap map = new HashMap(size * 2);
        for (int i = 0; i < size; i++) {
            NowNextInfo info = i < infos.length ? infos[i] : null;
            if (info != null) {
                map.put(ids[i], info);
            }
        }
        this.version = version;
        this.minute = minute;
        this.channels = channels;
        this.result = map;
        return map;
    }
}
