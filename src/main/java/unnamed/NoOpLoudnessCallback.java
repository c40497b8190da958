package unnamed;

import java.util.concurrent.Executor;

/**
 * An executor that runs each task at once, on the thread that hands it over, adding no thread or
 * queue of its own.
 */
public final class NoOpLoudnessCallback implements Executor {
    public static final NoOpLoudnessCallback INSTANCE = new NoOpLoudnessCallback();

    private NoOpLoudnessCallback() {
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
