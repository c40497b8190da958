package unnamed;

/**
 * A remote stream loader's staging of the bytes it reads: a FrameQueue.
 */
public final class BufferController extends FrameQueue {
    public BufferController(Task2 enabledGate, Task2 bufferedCheck, Task2 pauseGate, Callback releaser, Task2 keepGate, ValueProvider timeSource, ValueProvider clock, Function2 sink, Task2 endCallback, DurationCallback flushCallback) {
        super(enabledGate, bufferedCheck, pauseGate, releaser, keepGate, timeSource, clock, sink, endCallback, flushCallback);
    }
}
