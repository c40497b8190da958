package unnamed;

/**
 * The state a decoder reports when the hardware decoder gives no picture: the decoder's name.
 */
public final class DecoderNoPictureState extends BaseKey {
    public final String name;
    /** name under the name some callers use. */
    public final String text;

    public DecoderNoPictureState(String name) {
        this.name = name;
        this.text = name;
    }
}
