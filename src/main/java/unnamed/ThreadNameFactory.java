package unnamed;

import java.util.concurrent.ThreadFactory;

/** Makes threads that all carry the given name. */
public final class ThreadNameFactory implements ThreadFactory {
    public final String name;

    public ThreadNameFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.name);
    }
}
