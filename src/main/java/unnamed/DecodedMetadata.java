package unnamed;

/**
 * What a metadata decoder gives for one sample (see AppHelper.decodeFrame): MetadataEntries.
 */
public interface DecodedMetadata extends Metadata {
}
