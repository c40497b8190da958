/*
 * A callback whose behaviour is fixed by kind, working on a list supplied at construction, so the
 * argument's type depends on kind: EpgStats, String, Profile, Profile, or String for any kind
 * above 3. Kinds 0, 1 and the default branch update ChannelStore statics (parsed guide results,
 * guide address, guide address list) and return Unit. Kinds 2 and 3 return a Profile.copy of the
 * argument, either with fresh channel and group counts or with its catch-up rules filtered against
 * the list.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EpgTaskDispatcher implements Callback {
    public final int kind;
    public final List items;

    public EpgTaskDispatcher(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object argument) {

        switch (kind) {
            case 0: {
                EpgStats stats = (EpgStats) argument;
                stats.getClass();
                // The log line is built only when verbose logging is on, and reports parse time,
                // channel and programme counts, matches, and parts against the size of items.
                if (DebugLog.verboseEnabled) {
                    int ms = stats.ms;
                    int channels = stats.channels;
                    int programmes = stats.programmes;
                    int matched = stats.matched;
                    int parts = stats.parts;
                    int channelsCount = items.size();
                    StringBuilder sb = CommonUtils.builderWithInts("节目单 下载后解析 ", ms, " ms：", channels, " 频道 ");
                    CommonUtils.appendInts(sb, programmes, " 节目，匹配 ", matched, "（");
                    sb.append(parts);
                    sb.append(" / ");
                    sb.append(channelsCount);
                    sb.append(" 份）");
                    DebugLog.log(sb.toString());
                }
                // The stats and list are stored and lastIndex is bumped by one before EPG
                // listeners are notified, so a listener reading ChannelStore during the
                // notification gets the new values.
                ChannelStore.listener = stats;
                ChannelStore.sourceList = items;
                ChannelStore.lastIndex = ChannelStore.lastIndex + 1;
                ChannelStore store = ChannelStore.INSTANCE;
                ChannelStore.notifyListeners(MainSection.EPG);
                return Unit.INSTANCE;
            }
            case 1: {
                String url = (String) argument;
                ChannelStore.dirty = false;
                ChannelStore.epgUrl = url;
                ChannelStore store2 = ChannelStore.INSTANCE;
                ChannelStore.notifyListeners(MainSection.EPG_STATUS);
                // A set snapshot of orderedKeys is taken before the collection is cleared. If the
                // active channels equal items, applyEpgChangeKeep runs only when that snapshot is
                // non-empty; otherwise applyEpgChange(4, keys) always runs.
                AbstractCollection collect = ChannelStore.orderedKeys;
                Set keySet = ListUtils.toSet(collect);
                collect.clear();
                List activeChannels = ChannelStore.getActiveChannels();
                List activeChannels2 = (List) items;
                boolean res = activeChannels.equals(activeChannels2);
                if (res) {
                    if (!keySet.isEmpty()) {
                        ChannelStore.applyEpgChangeKeep(false, keySet, true);
                    }
                } else
                    ChannelStore.applyEpgChange(4, keySet);
                return Unit.INSTANCE;
            }
            case 2: {
                // Recount distinct channels and non-empty groups
                Profile profile = (Profile) argument;
                profile.getClass();
                // A channel's identity is MediaUrlUtils.lengthPrefixed of its group and name, so
                // the same name in two groups counts twice.
                HashSet channelId = new HashSet();
                List iterator = (List) items;
                for (Channel2 c : (List<Channel2>) iterator) {
                    channelId.add(MediaUrlUtils.lengthPrefixed(c.group, c.name));
                }
                int channelIdCount = channelId.size();
                HashSet channelGroups = new HashSet();
                for (Channel2 c : (List<Channel2>) iterator) {
                    String group = c.group;
                    // An empty group string becomes null and is skipped, so channels without a
                    // group add nothing to groupCount.
                    if(group.length() == 0)
                        group = null;
                    if(group == null)
                        continue;
                    channelGroups.add(group);
                }
                int groupCount = channelGroups.size();
                Profile res = Profile.copy(
                        profile, null, null, false, null,
                        null, null, null, 0L,null, channelIdCount,
                        groupCount, 0, false, false, 0,
                        0, null, false, null, null, null,
                        false, false, 33547263);
                return res;
            }
            case 3: {
                Profile parameter = (Profile) argument;
                parameter.getClass();
                // Catch-up rules are trimmed, split into lines and stripped of blank lines. The
                // kept lines go through ListUtils.intersect with items and are rejoined one per
                // line into the copy.
                Iterable mediaUrls = StringUtils.lines(StringUtils.trim(parameter.catchupRules).toString());
                List mediaUrls2 = (List) items;
                ArrayList destination = new ArrayList();
                for (Object line : mediaUrls) {
                    if (!StringUtils.isBlank((String) line)) {
                        destination.add(line);
                    }
                }
                Profile res4 = Profile.copy(
                        parameter, null, null, false, null,
                        null, null, null,
                        0L, null, 0, 0, 0, false, false, 0, 0,
                        ListUtils.joinToString(ListUtils.intersect(destination, mediaUrls2), "\n", null, null, null, 62),
                        false, null, null, null, false, false, 33292287);
                return res4;
            }
            default: {
                String s = (String) argument;
                s.getClass();
                ChannelStore store4 = ChannelStore.INSTANCE;
                // The guide address s is added to the ones set so far (items), and the list is
                // saved one address a line.
                List mapWith = ListUtils.plus(items, s);
                ChannelStore.setEpgUrls(ListUtils.joinToString(mapWith, "\n", null, null, null, 62));
                return Unit.INSTANCE;
            }
        }
    }

}
