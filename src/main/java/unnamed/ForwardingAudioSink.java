package unnamed;

/**
 * Base of the readers of a tag payload: holds the output the payload goes to.
 */
public abstract class ForwardingAudioSink {
    public final Object output;

    public ForwardingAudioSink(Object output) {
        this.output = output;
    }
}
