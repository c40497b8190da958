/*
 * Holds a set of metadata entries stamped with one presentation time. Combining never changes an
 * instance: append2 and concat build a new one with the joined array and the same time. Equality
 * and hashing cover both the entries and the time.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class MetadataEntries implements Metadata, MetadataInfo, DecodedMetadata {
    public final long presentationTimeUs;
    public final MetadataEntry[] entries;

    public MetadataEntries(List list) {
        this((MetadataEntry[]) list.toArray(new MetadataEntry[0]));
    }

    /**
     * No new entries returns this unchanged. Otherwise the arrays are joined in order and this
     * time is kept: 2 current entries and 1 new one give a 3-slot array with the new entry at
     * index 2.
     */
    public final MetadataEntries append2(MetadataEntry... newEntries) {
        if (newEntries.length == 0) {
            return this;
        }
        String deviceTag = LogTags.deviceTag;
        MetadataEntry[] current = this.entries;
        Object[] merged = Arrays.copyOf(current, current.length + newEntries.length);
        System.arraycopy(newEntries, 0, merged, current.length, newEntries.length);
        return new MetadataEntries(presentationTimeUs, (MetadataEntry[]) merged);
    }

    public final MetadataEntries concat(MetadataEntries metadata) {
        // A null argument adds nothing, so this comes back as it is. The other instance's time is
        // dropped and only its entries are appended.
        return metadata == null ? this : append2(metadata.entries);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || MetadataEntries.class != object.getClass()) {
            return false;
        }
        MetadataEntries metadata = (MetadataEntries) object;
        return Arrays.equals(this.entries, metadata.entries) && this.presentationTimeUs == metadata.presentationTimeUs;
    }

    @Override
    public final int hashCode() {
        return MediaUtil.hashLong(this.presentationTimeUs) + Arrays.hashCode(this.entries) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("entries=");
        sb.append(Arrays.toString(this.entries));
        long timeUs = this.presentationTimeUs;
        // This value marks that no time was given, as the entries-only constructor sets it, so no
        // time is printed.
        sb.append(timeUs == -9223372036854775807L ? "" : ", presentationTimeUs=".concat(String.valueOf(timeUs)));
        return sb.toString();
    }

    /**
     * The given array is kept itself, not copied.
     */
    public MetadataEntries(long presentationTimeUs, MetadataEntry... entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = entries;
    }

    public MetadataEntries(MetadataEntry... entries) {
        this(-9223372036854775807L, entries);
    }
}
