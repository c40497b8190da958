package unnamed;

import java.util.List;

/**
 * What is loaded of a profile that is not the current one: its channels.
 */
public final class ProfileData {
    public final List channels;

    public ProfileData(ItemSpec playlist) {
        this.channels = playlist.ids;
    }
}
