package unnamed;

/** CodecReleaseTask under the name the channel teardown uses: frees an audio codec and track. */
public final class AudioReleaseTask extends CodecReleaseTask implements Task2 {
    public AudioReleaseTask(android.media.MediaCodec codec, Object lock, android.media.AudioTrack track, VideoDecoder player, int kind) {
        super(codec, lock, track, player, kind);
    }

    @Override
    public final Object invoke() {
        run();
        return Unit.INSTANCE;
    }
}
