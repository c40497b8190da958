/*
 * Holds a start, a duration and a frozen copy of a list, and derives an end position from them.
 */
package unnamed;

import java.util.List;

// 起始时间、时长与条目列表；两者都已知时计算结束时间。
public final class PeriodInfo {
    public final long durationUs;
    public final long endPositionUs;
    public final FrozenList periods;
    public final long startPositionUs;

    public PeriodInfo(long j10, long j11, List list) {
        this.periods = FrozenList.copyOf(list);
        this.startPositionUs = j10;
        this.durationUs = j11;
        // If either input is the sentinel, the end is the sentinel too; otherwise the two are
        // added, e.g. 1000000 and 500000 give 1500000.
        this.endPositionUs = j10 != -9223372036854775807L && j11 != -9223372036854775807L ? j10 + j11 : -9223372036854775807L;
    }
}
