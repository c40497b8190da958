package unnamed;

/**
 * An audio output's controller: the listeners told of what its position tracker sees.
 */
public final class AudioOutputController {
    public final ListenerSet listeners;

    public AudioOutputController(ListenerSet listeners) {
        this.listeners = listeners;
    }
}
