package unnamed;

import java.util.List;

/** The subtitles of the running player: the cues it delivered and the track chosen among them. */
public final class SubtitleController {
    public List cues;
    public int selectedTrack = -1;

    /** Forgets the cues and the chosen track, as a new player starts. */
    public final void reset() {
        cues = null;
        selectedTrack = -1;
    }
}
