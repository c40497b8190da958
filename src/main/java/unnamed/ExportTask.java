package unnamed;

import java.util.List;

/**
 * One programme recommended on the today page, as the recommender lists it: the packed id of its
 * channel, the channel's name, its airtime in epoch seconds, its title, why it is recommended
 * (category, with the keyword or tag as label), the packed ids of other channels airing it, its
 * language bits and its flags.
 */
public final class ExportTask {
    public final int channelId;
    public final String subtitle;
    public final long startTime;
    public final long endTime;
    public final String title;
    public final int category;
    public final String label;
    public final List relatedChannels;
    public final int languageMask;
    public final long flags;

    public ExportTask(int channelId, String subtitle, long startTime, long endTime, String title, int category, String label, List relatedChannels, int languageMask, long flags) {
        this.channelId = channelId;
        this.subtitle = subtitle;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.category = category;
        this.label = label;
        this.relatedChannels = relatedChannels;
        this.languageMask = languageMask;
        this.flags = flags;
    }
}
