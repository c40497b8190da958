/*
 * Holds the stream properties of a probe result as an immutable value with field-wise equality.
 * equals and hashCode cover all eight fields and treat null boxed fields as values in their own
 * right. toString prints them under the label Probe.
 */
package unnamed;

public final class ProbeInfo {
    public final Boolean interlaced;
    public final String audioCodec;
    public final Double fps;
    public final int dolby;

    public final Integer sampleRate;
    public final String dynamicRange;
    public final Integer audioChannels;
    public final boolean plainTs;

    /**
     * The parameter order differs from the field order: fps comes second and audioCodec third.
     * Callers must pass arguments by this signature.
     */
    public ProbeInfo(
            Boolean interlaced,
            Double fps,
            String audioCodec,
            Integer sampleRate,
            Integer audioChannels,
            String dynamicRange,
            int dolby,
            boolean plainTs
    ) {
        this.interlaced = interlaced;
        this.fps = fps;
        this.audioCodec = audioCodec;
        this.sampleRate = sampleRate;
        this.audioChannels = audioChannels;
        this.dynamicRange = dynamicRange;
        this.dolby = dolby;
        this.plainTs = plainTs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProbeInfo)) {
            return false;
        }
        ProbeInfo m = (ProbeInfo) other;
        // Nullable fields are compared through StringUtils3.areEqual. dolby and plainTs are
        // compared directly, last.
        if (!StringUtils3.areEqual(this.interlaced, m.interlaced)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.fps, m.fps)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.audioCodec, m.audioCodec)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.sampleRate, m.sampleRate)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.audioChannels, m.audioChannels)) {
            return false;
        }
        return StringUtils3.areEqual(this.dynamicRange, m.dynamicRange) && this.dolby == m.dolby && this.plainTs == m.plainTs;
    }

    @Override
    public final int hashCode() {
        Boolean bool = this.interlaced;
        // Each nullable field adds its hash, or 0 when null, to a running value that is then
        // multiplied by 31. CommonUtils.hashInt folds in dolby, and the plainTs hash is added
        // last.
        int boolHash = (bool == null ? 0 : bool.hashCode()) * 31;
        Double d = this.fps;
        int fpsHash = (boolHash + (d == null ? 0 : d.hashCode())) * 31;
        String codec = this.audioCodec;
        int codecHash = (fpsHash + (codec == null ? 0 : codec.hashCode())) * 31;
        Integer num = this.sampleRate;
        int sampleRateHash = (codecHash + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.audioChannels;
        int tileHash = (sampleRateHash + (num2 == null ? 0 : num2.hashCode())) * 31;
        String range = this.dynamicRange;
        int rangeHash = (tileHash + (range != null ? range.hashCode() : 0)) * 31;
        int dolbyHash = CommonUtils.hashInt(this.dolby, rangeHash, 31);
        return Boolean.hashCode(this.plainTs) + dolbyHash;
    }

    @Override
    public final String toString() {
        return "Probe(interlaced=" + this.interlaced + ", fps=" + this.fps + ", audioCodec=" + this.audioCodec + ", sampleRate=" + this.sampleRate + ", audioChannels=" + this.audioChannels + ", dynamicRange=" + this.dynamicRange + ", dolby=" + this.dolby + ", plainTs=" + this.plainTs + ")";
    }
}
