package unnamed;

/**
 * Audio attributes: the content type of what is played (3 is a movie).
 */
public final class r5 implements Defaults {
    public final int contentType;

    public r5(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof r5 && ((r5) other).contentType == contentType;
    }

    @Override
    public final int hashCode() {
        return contentType;
    }
}
