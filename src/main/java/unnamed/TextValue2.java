package unnamed;

/**
 * The state a decoder reports when the hardware decoder gives no picture: the decoder's name.
 */
public final class TextValue2 extends BaseKey {
    public final String name;
    /** name under the name some callers use. */
    public final String text;

    public TextValue2(String name) {
        this.name = name;
        this.text = name;
    }
}
