/*
 * Defines how a player controls the tracks of one group: their formats, types and readiness, plus
 * updates, flush, speed and pause state. shouldCancel defaults to false and onPause and onResume
 * do nothing, so implementers may omit them.
 */
package unnamed;

import java.util.List;

public interface PlaybackControl {
	default boolean shouldCancel(long j, LoadUnit loadUnit, List list) {
		return false;
	}

	default void onPause() {
	}

	default void onResume() {
	}

	void setPaused(boolean z);

	boolean hasTrackAt(int i, long j);

	TrackFormat getTrack(int i);

	void release();

	int getTrackType(int i);

	void update(long j, long j2, long j3, List list, SegmentCursor[] segmentCursors);

	int readSamples(long j, List list);

	void flush();

	int getCount();

	TrackGroup getGroup();

	TrackFormat getCurrentTrack();

	int length();

	int getPosition();

	int getState();

	boolean isTrackReady(int i, long j);

	void setSpeed(float f);

	Object getMetadata();

	int getBufferedCount(int i);
}
