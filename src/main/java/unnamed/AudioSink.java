package unnamed;

import android.media.AudioDeviceInfo;

import java.nio.ByteBuffer;

/**
 * An audio output: takes PCM or encoded audio buffers for a format and plays them. The short
 * names are its own: w configures it for a format, k hands it a buffer, q and c tell whether it
 * supports a format, u gives its position.
 */
public interface AudioSink {
    void A(boolean flag);

    void B(HandlerFactory factory);

    void C();

    void D(float value);

    void E(PlaybackSessionId sessionId);

    void a();

    boolean b();

    boolean c(Format format);

    PlaybackParameters d();

    void e(PlaybackParameters parameters);

    void f(AudioSinkListener listener);

    void flush();

    void g();

    void h();

    boolean i();

    void j(AuxEffect effect);

    boolean k(long timeUs, int count, ByteBuffer buffer) throws AudioTrackInitException, AudioWriteException;

    void l(int value);

    void m(int value);

    long n();

    void o();

    void p(int first, int second);

    int q(Format format);

    OffloadInfo r(Format format);

    void reset();

    void s(int value);

    void setPreferredDevice(AudioDeviceInfo info);

    void t();

    long u(boolean flag);

    void v();

    void w(Format format, int[] channels) throws SinkSetupException;

    void x(Defaults defaults);

    void y(AudioOutputListener listener);

    void z(long timeUs);
}
