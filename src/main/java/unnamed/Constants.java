package unnamed;

/** Constant values shared by the media engine. */
public final class Constants {
    /** An index that is not set. */
    public static final int NONE = -1;
    /** Default frame rate strategy of the video output: change it only when that is seamless. */
    public static final int DEFAULT_VALUE = 0;
}
