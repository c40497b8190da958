package unnamed;

/**
 * How the track selection may hand sound to the device for offloaded playback: the mode (0 is
 * disabled), and whether the device must support gapless playback and speed changes for it.
 */
public final class AudioOffloadPreferences {
    public static final AudioOffloadPreferences DEFAULT = new AudioOffloadPreferences(0, false, false);

    public final int mode;
    public final boolean gaplessRequired;
    public final boolean speedChangeRequired;

    public AudioOffloadPreferences(int mode, boolean gaplessRequired, boolean speedChangeRequired) {
        this.mode = mode;
        this.gaplessRequired = gaplessRequired;
        this.speedChangeRequired = speedChangeRequired;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AudioOffloadPreferences other = (AudioOffloadPreferences) obj;
        return this.mode == other.mode && this.gaplessRequired == other.gaplessRequired && this.speedChangeRequired == other.speedChangeRequired;
    }

    @Override
    public final int hashCode() {
        return ((this.mode + 31) * 31 + (this.gaplessRequired ? 1 : 0)) * 31 + (this.speedChangeRequired ? 1 : 0);
    }
}
