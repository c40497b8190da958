package unnamed;

import java.util.concurrent.ThreadFactory;

/** NamedThreadFactory under the name some callers use: the kind picks the thread's name and settings. */
public final class ThreadFactories implements ThreadFactory {
    public final NamedThreadFactory factory;

    public ThreadFactories(int kind) {
        this.factory = new NamedThreadFactory(kind);
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable task) {
        return this.factory.newThread(task);
    }
}
