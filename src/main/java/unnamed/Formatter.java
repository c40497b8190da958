package unnamed;

/** Texts the player shows about its picture. */
public final class Formatter extends MediaUtils {

    /** The aspect mode in effect for a view of the given size ("auto", "16:9", "zoom", "fill"). */
    public static String aspectMode(int width, int height) {
        return getVideoScalingMode(width, height);
    }

    /** What the title adds for an audio-video mix: the channel whose sound plays. */
    public static String describeMix(AvMix mix) {
        return mix.audioName;
    }
}
