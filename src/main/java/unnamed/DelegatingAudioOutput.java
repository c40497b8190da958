/*
 * Abstract AudioSink that forwards each interface call, with the same arguments, to a wrapped
 * delegate and returns the delegate's result. Subclasses override only the calls they want to
 * change and inherit forwarding for the rest. No state is kept besides the delegate, so ordering
 * and threading rules are those of the delegate itself.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import java.nio.ByteBuffer;

public abstract class DelegatingAudioOutput implements AudioSink {

    /**
     * Stored as Object and cast to AudioSink on every call, so the constructor accepts a delegate
     * of any type. A delegate of another type fails with ClassCastException on the first forwarded
     * call, and a null one fails with NullPointerException at that point.
     */
    public final Object delegate;


    public DelegatingAudioOutput(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void A(boolean flag) {
        ((AudioSink)this.delegate).A(flag);
    }

    @Override
    public void B(HandlerFactory factory) {
        ((AudioSink)this.delegate).B(factory);
    }

    @Override
    public void C() {
        ((AudioSink)this.delegate).C();
    }

    @Override
    public void D(float value) {
        ((AudioSink)this.delegate).D(value);
    }

    @Override
    public void E(PlaybackSessionId sessionId) {
        ((AudioSink)this.delegate).E(sessionId);
    }

    @Override
    public void a() {
        ((AudioSink)this.delegate).a();
    }

    @Override
    public boolean b() {
        return ((AudioSink)this.delegate).b();
    }

    @Override
    public boolean c(Format format) {
        return ((AudioSink)this.delegate).c(format);
    }

    @Override
    public PlaybackParameters d() {
        return ((AudioSink)this.delegate).d();
    }

    @Override
    public void e(PlaybackParameters parameters) {
        ((AudioSink)this.delegate).e(parameters);
    }

    @Override
    public void f(AudioSinkListener listener) {
        ((AudioSink)this.delegate).f(listener);
    }

    @Override
    public void flush() {
        ((AudioSink)this.delegate).flush();
    }

    @Override
    public void g() {
        ((AudioSink)this.delegate).g();
    }

    @Override
    public void h() {
        ((AudioSink)this.delegate).h();
    }

    @Override
    public boolean i() {
        return ((AudioSink)this.delegate).i();
    }

    @Override
    public void j(AuxEffect effect) {
        ((AudioSink)this.delegate).j(effect);
    }

    @Override
    public boolean k(long timeUs, int count, ByteBuffer buffer) throws AudioTrackInitException, AudioWriteException {
        // Checked exceptions thrown by the delegate propagate unchanged, and its boolean result is
        // returned as is.
        return ((AudioSink)this.delegate).k(timeUs, count, buffer);
    }

    @Override
    public void l(int value) {
        ((AudioSink)this.delegate).l(value);
    }

    @Override
    public void m(int value) {
        ((AudioSink)this.delegate).m(value);
    }

    @Override
    public long n() {
        return ((AudioSink)this.delegate).n();
    }

    @Override
    public void o() {
        ((AudioSink)this.delegate).o();
    }

    @Override
    public void p(int first, int second) {
        ((AudioSink)this.delegate).p(first, second);
    }

    @Override
    public int q(Format format) {
        return ((AudioSink)this.delegate).q(format);
    }

    @Override
    public OffloadInfo r(Format format) {
        return ((AudioSink)this.delegate).r(format);
    }

    /**
     * Reset and flush only reach the delegate, so a subclass that keeps its own state has to
     * override them to clear that state too.
     */
    @Override
    public void reset() {
        ((AudioSink)this.delegate).reset();
    }

    @Override
    public void s(int value) {
        ((AudioSink)this.delegate).s(value);
    }

    @Override
    public void setPreferredDevice(AudioDeviceInfo info) {
        ((AudioSink)this.delegate).setPreferredDevice(info);
    }

    @Override
    public void t() {
        ((AudioSink)this.delegate).t();
    }

    @Override
    public long u(boolean flag) {
        return ((AudioSink)this.delegate).u(flag);
    }

    @Override
    public void v() {
        ((AudioSink)this.delegate).v();
    }

    /**
     * SinkSetupException from the delegate reaches the caller unwrapped.
     */
    @Override
    public void w(Format format, int[] channels) throws SinkSetupException {
        ((AudioSink)this.delegate).w(format, channels);
    }

    @Override
    public void x(Defaults defaults) {
        ((AudioSink)this.delegate).x(defaults);
    }

    @Override
    public void y(AudioOutputListener listener) {
        ((AudioSink)this.delegate).y(listener);
    }

    @Override
    public void z(long timeUs) {
        ((AudioSink)this.delegate).z(timeUs);
    }
}
