package unnamed;

/**
 * The constructor decides the role. output is a DataWriter for accept and a EventTime for invoke,
 * and calling the other method fails on the cast.
 */
public final class CueWriteConsumer implements Consumer, ObjectConsumer {
    public final Object output;
    public final int flags;
    public final long offsetUs;

    public CueWriteConsumer(DataWriter dataWriter, long j, int i) {
        this.output = dataWriter;
        this.offsetUs = j;
        this.flags = i;
    }

    /**
     * The second long is not stored.
     */
    public CueWriteConsumer(EventTime looper2, int i, long j, long j2) {
        this.output = looper2;
        this.flags = i;
        this.offsetUs = j;
    }

    @Override // unnamed.Consumer
    public void invoke(Object obj) {
        ((StreamListener) obj).onProgress((EventTime) this.output, this.flags, this.offsetUs);
    }

    @Override // unnamed.ObjectConsumer
    public void accept(Object obj) {
        DataWriter dataWriter = (DataWriter) this.output;
        PeriodInfo periodInfo = (PeriodInfo) obj;
        dataWriter.format.getClass();
        byte[] cueGroupBytes = CueEncoder.buildBytes(periodInfo.periods, periodInfo.durationUs);
        // The bytes go through scratch and are written to the sink with the same length.
        dataWriter.scratch.appendBytes(cueGroupBytes.length, cueGroupBytes);
        dataWriter.sink.writeFrom(cueGroupBytes.length, dataWriter.scratch);
        long j = periodInfo.startPositionUs;
        Format format = dataWriter.format;
        long j2 = this.offsetUs;
        // A start of -9223372036854775807 means unset. It is allowed only when format.subsampleOffsetUs is
        // Long.MAX_VALUE, and then offsetUs alone is the sample time.
        if (j == -9223372036854775807L) {
            AppHelper.checkState(format.subsampleOffsetUs == Long.MAX_VALUE);
        } else {
            long j3 = format.subsampleOffsetUs;
            // With s unset, the time is offset plus start, e.g. 1000 + 500 = 1500. Otherwise it is
            // start plus s and offsetUs is ignored.
            if (j3 == Long.MAX_VALUE) {
                j2 += j;
            } else {
                j2 = j + j3;
            }
        }
        // Bit 1 is always added to the caller's flags.
        dataWriter.sink.commit(j2, this.flags | 1, cueGroupBytes.length, 0, null);
    }
}
