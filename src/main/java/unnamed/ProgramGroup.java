package unnamed;

import java.util.ArrayList;

/**
 * A named group at position index, holding its channel list.
 */
public final class ProgramGroup {
    public final String name;
    public final int index;
    public final ArrayList channels;
    /** How many channels the group had when it was made. */
    public final int channelCount;

    public ProgramGroup(String name, int index, ArrayList channels) {
        this.name = name;
        this.index = index;
        this.channels = channels;
        this.channelCount = channels.size();
    }
}
