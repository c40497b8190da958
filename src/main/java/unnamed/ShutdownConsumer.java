package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * What a loader does with its executor when it is released; kind 22 shuts the executor down,
 * letting a queued last task still run.
 */
public final class ShutdownConsumer {
    public final int kind;

    public ShutdownConsumer(int kind) {
        this.kind = kind;
    }

    public void accept(Object executor) {
        ((ExecutorService) executor).shutdown();
    }
}
