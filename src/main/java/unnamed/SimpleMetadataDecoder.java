package unnamed;

/**
 * A metadata decoder that decodes one whole sample at a time; see AppHelper.decodeFrame.
 */
public abstract class SimpleMetadataDecoder extends AppHelper {
}
