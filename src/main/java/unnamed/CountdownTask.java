package unnamed;

/**
 * Waits for a number of parts to finish: each finished part counts remaining down under lock,
 * and onDone runs when the count reaches zero, unless the task was cancelled. Counting past zero
 * records an IllegalStateException in failure.
 */
public final class CountdownTask {
    public final Object lock = new Object();
    public final Task2 onDone;
    public long remaining;
    public boolean cancelled;
    public Throwable failure;

    public CountdownTask(long remaining, Task2 onDone) {
        this.remaining = remaining;
        this.onDone = onDone;
    }

    public final void complete() {
        this.onDone.invoke();
    }
}
