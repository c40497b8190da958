/*
 * Wires a set of helpers around one SourceConfig: a handler made by the factory on the config's
 * looper, three LifecycleHelper instances (two with fixed arguments, one with the caller's int), a
 * RetryTimer and a MediaCleanupListener. The listener is registered with the config's listeners
 * only after every field is set.
 */
package unnamed;

public final class ComponentHub {
    public final SourceConfig host;
    public final AudioSource config;
    public final HandlerFactory repository;
    public final Period cache;
    public final HandlerMessenger flow;
    public final LifecycleHelper keyHolder;
    public final LifecycleHelper lifecycle;
    public final LifecycleHelper captionReader;
    public final RetryTimer jobs;
    public final MediaCleanupListener dispatcher;

    public ComponentHub(SourceConfig slimeService, AudioSource handler, HandlerFactory requestDispatcher, int i) {
        this.host = slimeService;
        this.config = handler;
        this.repository = requestDispatcher;
        this.cache = new Period();
        HandlerMessenger flow = requestDispatcher.createHandler(slimeService.looper, new MessageDispatcher(1, this));
        this.flow = flow;
        this.keyHolder = new LifecycleHelper(this, 1, 600000);
        this.lifecycle = new LifecycleHelper(this, i);
        this.captionReader = new LifecycleHelper(this, 3, 600000);
        this.jobs = new RetryTimer(this);
        this.dispatcher = new MediaCleanupListener(this);
        slimeService.listeners.a(this.dispatcher);
    }
}
