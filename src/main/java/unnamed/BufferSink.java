/*
 * Declares a sink that takes byte buffers per channel, handles track selection, sample reads and
 * timestamp queueing, and exposes configure, flush, reset and readiness calls.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferSink {

	void writeBuffer(int channel, ByteBuffer buffer);

	void onSkip(int bytes);

	int getTrackCount();

	void selectTrack(int index);

	int compare(int sampleIndex, int resolution);

	Object getOutput();

	int readSamples(int track, int sampleIndex, int timeUs);

	/**
	 * A second write path beside writeBuffer, taking the same channel and buffer arguments.
	 */
	void writeCodecBuffer(int channel, ByteBuffer buffer);

	void flush();

	void queueTimestamp(long timestampUs, int sampleIndex, long bytes);

	void reset();

	void onSeek(int bytes, int channel);

	void setPosition(int bytes, int channel);

	Object getState();

	boolean isReady();

	void releaseTrack(int track);

	Object getFormat();

	void configure(int channelCount, int encoding, int mode, int sampleRate, int flags);
}
