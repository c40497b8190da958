package unnamed;

import java.util.List;
import java.util.Map;

/** What is on now and next for a channel picker's list: NowNextCalculator under the name the picker uses. */
public final class ChannelIndexer {
    public final NowNextCalculator calculator = new NowNextCalculator();

    /** Channel id to NowNextInfo, kept while the guide version, the list and the minute stay the same. */
    public final Map buildMap(int version, List channels) {
        return this.calculator.compute(version, channels);
    }
}
