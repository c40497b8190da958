package unnamed;

public interface ReadableSource {
	boolean isReady();

	void flush();

	int skip(long j);

	int read(PlaylistAdapter playlistAdapter, SampleBuffer sampleBuffer, int i);
}
