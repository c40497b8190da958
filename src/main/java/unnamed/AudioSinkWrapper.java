package unnamed;

/**
 * An audio output that hands every call on to another one, a, except what a subclass overrides.
 */
public abstract class AudioSinkWrapper extends DelegatingAudioOutput {
    /** The output calls are handed on to (the same object as delegate). */
    public final Object a;

    public AudioSinkWrapper(Object a) {
        super(a);
        this.a = a;
    }
}
