package unnamed;

/**
 * Hands out track ids to the readers of one stream: trackNumber is the number given to
 * createTrack, trackId its string form for the format. Both are valid only after generateNewId.
 */
public final class TrackIdGenerator {
    public final int firstTrackNumber;
    public final int increment;
    public int trackNumber;
    public String trackId;

    public TrackIdGenerator(int firstTrackNumber, int increment) {
        this.firstTrackNumber = firstTrackNumber;
        this.increment = increment;
        this.trackNumber = Integer.MIN_VALUE;
        this.trackId = "";
    }

    /** Moves to the next id: the first number on the first call, then one increment further each time. */
    public void generateNewId() {
        int number = this.trackNumber;
        this.trackNumber = number == Integer.MIN_VALUE ? this.firstTrackNumber : number + this.increment;
        this.trackId = String.valueOf(this.trackNumber);
    }

    /** Throws while generateNewId has not been called yet. */
    public void checkReady() {
        if (this.trackNumber == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
