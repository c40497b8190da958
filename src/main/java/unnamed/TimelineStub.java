package unnamed;

/**
 * How an item is clipped: from startPositionUs to endPositionUs, where Long.MIN_VALUE as the end
 * means the end of the source.
 */
public final class TimelineStub {
    public final long startPositionUs;
    public final long endPositionUs;

    public TimelineStub(TimestampHolder builder) {
        this.startPositionUs = 0L;
        this.endPositionUs = builder.timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimelineStub)) {
            return false;
        }
        TimelineStub other = (TimelineStub) o;
        return startPositionUs == other.startPositionUs && endPositionUs == other.endPositionUs;
    }

    @Override
    public final int hashCode() {
        return (int) (startPositionUs ^ (startPositionUs >>> 32)) * 31 + (int) (endPositionUs ^ (endPositionUs >>> 32));
    }
}
