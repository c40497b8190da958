package unnamed;

/**
 * Callbacks for creating a track by id and type, stopping, and receiving a seekable timeline.
 */
public interface PlayerCallbacks
{
	Unit DEFAULT_UNIT = Unit.INSTANCE;

	ResultSink createTrack(int trackId, int trackType);
	void onStop();
	void onTimelineChanged(SeekableSource seekable);
}
