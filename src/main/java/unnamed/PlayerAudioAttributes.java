package unnamed;

/**
 * Audio attributes: the content type of what is played (3 is a movie).
 */
public final class PlayerAudioAttributes implements Defaults {
    public final int contentType;

    public PlayerAudioAttributes(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof PlayerAudioAttributes && ((PlayerAudioAttributes) other).contentType == contentType;
    }

    @Override
    public final int hashCode() {
        return contentType;
    }
}
