package unnamed;

import android.media.AudioDeviceInfo;

import java.nio.ByteBuffer;

/**
 * Base for wrappers that override some f7 methods; every other call goes straight to the delegate,
 * and its return values and exceptions pass back unchanged.
 */
public abstract class DelegatingAudioOutput implements f7 {

    /**
     * Held as Object and cast to f7 on every call, so a delegate of another type fails with
     * ClassCastException at its first call, not at construction.
     */
    public final Object delegate;


    public DelegatingAudioOutput(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void A(boolean flag) {
        ((f7)this.delegate).A(flag);
    }

    @Override
    public void B(HandlerFactory factory) {
        ((f7)this.delegate).B(factory);
    }

    @Override
    public void C() {
        ((f7)this.delegate).C();
    }

    @Override
    public void D(float value) {
        ((f7)this.delegate).D(value);
    }

    @Override
    public void E(PlaybackSessionId sessionId) {
        ((f7)this.delegate).E(sessionId);
    }

    @Override
    public void a() {
        ((f7)this.delegate).a();
    }

    @Override
    public boolean b() {
        return ((f7)this.delegate).b();
    }

    @Override
    public boolean c(Format format) {
        return ((f7)this.delegate).c(format);
    }

    @Override
    public PlaybackParameters d() {
        return ((f7)this.delegate).d();
    }

    @Override
    public void e(PlaybackParameters parameters) {
        ((f7)this.delegate).e(parameters);
    }

    @Override
    public void f(AudioSinkListener listener) {
        ((f7)this.delegate).f(listener);
    }

    @Override
    public void flush() {
        ((f7)this.delegate).flush();
    }

    @Override
    public void g() {
        ((f7)this.delegate).g();
    }

    @Override
    public void h() {
        ((f7)this.delegate).h();
    }

    @Override
    public boolean i() {
        return ((f7)this.delegate).i();
    }

    @Override
    public void j(AuxEffect effect) {
        ((f7)this.delegate).j(effect);
    }

    @Override
    public boolean k(long timeUs, int count, ByteBuffer buffer) throws AudioTrackInitException, AudioWriteException {
        return ((f7)this.delegate).k(timeUs, count, buffer);
    }

    @Override
    public void l(int value) {
        ((f7)this.delegate).l(value);
    }

    @Override
    public void m(int value) {
        ((f7)this.delegate).m(value);
    }

    @Override
    public long n() {
        return ((f7)this.delegate).n();
    }

    @Override
    public void o() {
        ((f7)this.delegate).o();
    }

    @Override
    public void p(int first, int second) {
        ((f7)this.delegate).p(first, second);
    }

    @Override
    public int q(Format format) {
        return ((f7)this.delegate).q(format);
    }

    @Override
    public OffloadInfo r(Format format) {
        return ((f7)this.delegate).r(format);
    }

    @Override
    public void reset() {
        ((f7)this.delegate).reset();
    }

    @Override
    public void s(int value) {
        ((f7)this.delegate).s(value);
    }

    @Override
    public void setPreferredDevice(AudioDeviceInfo info) {
        ((f7)this.delegate).setPreferredDevice(info);
    }

    @Override
    public void t() {
        ((f7)this.delegate).t();
    }

    @Override
    public long u(boolean flag) {
        return ((f7)this.delegate).u(flag);
    }

    @Override
    public void v() {
        ((f7)this.delegate).v();
    }

    @Override
    public void w(Format format, int[] channels) throws SinkSetupException {
        ((f7)this.delegate).w(format, channels);
    }

    @Override
    public void x(Defaults defaults) {
        ((f7)this.delegate).x(defaults);
    }

    @Override
    public void y(PlayerListener listener) {
        ((f7)this.delegate).y(listener);
    }

    @Override
    public void z(long timeUs) {
        ((f7)this.delegate).z(timeUs);
    }
}
