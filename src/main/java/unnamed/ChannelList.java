/*
 * Presents a read-only list that reads a PagedChannelList first and an ArrayList after it, mapping
 * each index into one of the two parts. Size is the sum of both parts. Lookups by object accept
 * only Channel2 values before delegating to the typed base searches. Equality and hashing go by
 * identity rather than contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.RandomAccess;

// 只读拼接视图：先是 headList 的元素，再接 tailItems。
public final class ChannelList extends AbstractChannelList implements RandomAccess {
    public final ArrayList tailItems;
    public final PagedChannelList headList;

    public ChannelList(PagedChannelList channelList2, ArrayList arrayList) {
        super();
        channelList2.getClass();
        this.headList = channelList2;
        this.tailItems = arrayList;
    }

    @Override
    public final int getSize() {
        return this.tailItems.size() + this.headList.getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Channel2)) {
            return false;
        }
        return super.contains((Channel2) obj);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj;
    }

    @Override
    public final Object get(int i9) {
        PagedChannelList channelList2 = this.headList;
        int i10 = channelList2.count;
        return i9 < i10 ? channelList2.get(i9) : this.tailItems.get(i9 - i10);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Channel2)) {
            return -1;
        }
        return super.indexOf((Channel2) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Channel2)) {
            return -1;
        }
        return super.lastIndexOf((Channel2) obj);
    }
}
