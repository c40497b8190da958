/*
 * Defines a sample stream with end check, reset, skip and buffered reads.
 */
package unnamed;

public interface ReadableSource {
	boolean isEnded();

	void reset();

	int skipTo(long j);

	int readData(ActivityHost formatHolder, DecoderInputBuffer2 buffer, int flags);
}
