package unnamed;

/**
 * A lazy value's initializer chosen by kind: the same startup values as StartupTask of that kind.
 */
public final class ThreadFactory2 implements Task2 {
    public final int kind;

    public ThreadFactory2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new StartupTask(this.kind).invoke();
    }
}
