/*
 * Value type for one event message: equals and hashCode cover all five fields, with the data
 * compared by content, while toString leaves the data out.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * An event message of a stream: its scheme and value, its duration and id, and its data.
 */
public final class EventRecord implements MetadataEntry {
    public final String schemeIdUri;
    public final String value;
    public final long durationMs;
    public final long id;
    public final byte[] messageData;

    public EventRecord(String schemeIdUri, String value, long durationMs, long id, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.durationMs = durationMs;
        this.id = id;
        this.messageData = messageData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another EventRecord can be equal; any other MetadataEntry returns false.
        if (other == null || EventRecord.class != other.getClass()) {
            return false;
        }
        EventRecord that = (EventRecord) other;
        // The strings may be null, and a null matches only null; the bytes compare element by
        // element.
        return durationMs == that.durationMs && id == that.id && Objects.equals(schemeIdUri, that.schemeIdUri)
                && Objects.equals(value, that.value) && Arrays.equals(messageData, that.messageData);
    }

    @Override
    public final int hashCode() {
        // Hashes the array's content, so two equal records with separate arrays still hash alike.
        return Objects.hash(schemeIdUri, value, durationMs, id, Arrays.hashCode(messageData));
    }

    @Override
    public final String toString() {
        return "EMSG: scheme=" + schemeIdUri + ", id=" + id + ", durationMs=" + durationMs + ", value=" + value;
    }
}
