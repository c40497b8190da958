package unnamed;

import android.media.AudioTrack;
import android.media.MediaCodec;

/**
 * Frees a player's audio codec and audio track off the player thread. Kind 0 holds the codec's
 * lock (when there is one) while releasing, so no other thread feeds the codec meanwhile.
 */
public class CodecReleaseTask implements Runnable {
    public final MediaCodec codec;
    public final Object lock;
    public final AudioTrack track;
    public final VideoDecoder player;
    public final int kind;

    public CodecReleaseTask(MediaCodec codec, Object lock, AudioTrack track, VideoDecoder player, int kind) {
        this.codec = codec;
        this.lock = lock;
        this.track = track;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (lock != null) {
            synchronized (lock) {
                releaseAll();
            }
        } else {
            releaseAll();
        }
    }

    private void releaseAll() {
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                DebugLog.log("音频解码器停止出错：" + e);
            }
            mediaCodec.release();
        }
        AudioTrack audioTrack = this.track;
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                DebugLog.log("AudioTrack 停止出错：" + e);
            }
            audioTrack.release();
        }
    }
}
