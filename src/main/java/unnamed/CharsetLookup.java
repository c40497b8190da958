package unnamed;

/** EncodingUtils under the name some callers use. */
public final class CharsetLookup extends EncodingUtils {

    private CharsetLookup() {
    }
}
