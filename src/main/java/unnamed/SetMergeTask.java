/*
 * Runs in two stages. Mode 0 builds a key set for each name from channel lists, then posts a mode
 * 1 task to ChannelRegistry.mainHandler. Mode 1 merges those sets into the target map and runs the
 * completion. The target map is written only in the mode 1 stage, on that handler's thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class SetMergeTask implements Runnable {
    public final int mode;
    public final ArrayList items;
    public final PendingAction completion;
    public final HashMap target;

    public SetMergeTask(ArrayList items, PendingAction completion, HashMap target, int mode) {
        this.mode = mode;
        this.items = items;
        this.completion = completion;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int index = 0;
        HashMap target = this.target;
        PendingAction completion = this.completion;
        ArrayList items = this.items;
        switch(mode) {
            case 0: {
                // Each item is a triple of channel list, excluded labels and name. A channel's key
                // is kept only when its label is not excluded and its id is zero or more.
                ArrayList results = new ArrayList(ListUtils.sizeOrDefault(items, 10));
                int size = items.size();
                int i = 0;
                while(i < size) {
                    Object item = items.get(i);
                    ++i;
                    Triple triple = (Triple) item;
                    PagedChannelList tracks = (PagedChannelList) triple.first;
                    HashSet excluded = (HashSet) triple.second;
                    String name = (String) triple.third;
                    HashSet keys = new HashSet();
                    int count = tracks.count;
                    for(int j = 0; j < count; ++j) {
                        Channel2 channel = tracks.get(j);
                        if(!excluded.contains(channel.getLabel()) && channel.id >= 0) {
                            keys.add(channel.getKey());
                        }
                    }

                    // A null name is still passed on here; the merge stage drops it.
                    results.add(new ObjectPair(name, keys));
                }

                ChannelRegistry.mainHandler.post(new SetMergeTask(results, completion, target, 1));
                return;
            }
            // Null keys are skipped. Each name gets a LinkedHashSet on first use, so keys keep
            // insertion order and repeated keys under one name merge.
            default: {
                int size = items.size();
                while(index < size) {
                    Object item = items.get(index);
                    ++index;
                    ObjectPair pair = (ObjectPair) item;
                    String key = (String) pair.first;
                    HashSet values = (HashSet) pair.second;
                    if(key != null) {
                        Object existing = target.get(key);
                        if(existing == null) {
                            existing = new LinkedHashSet();
                            target.put(key, existing);
                        }

                        CollectionExtensions.addAllTo(((Collection) existing), values);
                    }
                }

                // The completion runs once, after all pairs are merged.
                completion.execute();
                return;
            }
        }
    }
}
