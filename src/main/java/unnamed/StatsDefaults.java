package unnamed;

import java.util.Set;

/** What full-screen playback shows at the top right before any choice is saved. */
public final class StatsDefaults {
    /** Keys of ReportFieldUtil.buildFieldDescriptors: the video, the audio and the bit rate. */
    public static final Set DEFAULT = UiUtils.setOf(new Object[]{"video", "audio", "rate"});

    private StatsDefaults() {
    }
}
