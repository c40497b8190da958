package unnamed;

public abstract class BaseMediaChunk implements Chunk {

    public final long chunkId;

    public final CountingDataSource wrapper;
    public final DataSpec source;
    public final int trackType;
    public final Format trackFormat;
    public final int selectionReason;
    public final Object trackData;
    public final long startTimeUs;
    public final long endTimeUs;

    public BaseMediaChunk(
            DataSource dataSource,
            DataSpec dataSpec,
            int i,
            Format format,
            int i2,
            Object obj,
            long j,
            long j2) {
        this.wrapper = new CountingDataSource(dataSource);
        this.source = dataSpec;
        this.trackType = i;
        this.trackFormat = format;
        this.selectionReason = i2;
        this.trackData = obj;
        this.startTimeUs = j;
        this.endTimeUs = j2;
        // Each constructed chunk takes the next value from the shared LoadEventInfo.counter, so no two
        // chunks built in the process share an id.
        this.chunkId = LoadEventInfo.counter.getAndIncrement();
    }

}
