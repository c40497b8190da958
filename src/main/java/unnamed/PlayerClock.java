package unnamed;

/**
 * The audio formats an output can play, each with its channel limit. DEFAULT is 16-bit PCM in
 * stereo.
 */
public class PlayerClock {
    public static final PlayerClock DEFAULT = new PlayerClock(new AudioProfile[]{new AudioProfile(2, 2)});
    public final AudioProfile[] profiles;

    public PlayerClock(AudioProfile[] profiles) {
        this.profiles = profiles;
    }
}
