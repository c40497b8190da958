/*
 * Delivers a ResultHolder's current value to a callback, wrapped in a new Results, and returns
 * Unit.INSTANCE. The value is read when invoke runs, not when the dispatcher is built.
 */
package unnamed;

/**
 * 把 ResultHolder 中的值包装成 {@link Results} 交给回调。
 */
public final class ResultDispatcher implements Task2 {
    public final int kind;

    public final Callback callback;

    public final ResultHolder result;

    public ResultDispatcher(Callback cb, ResultHolder result, int kind) {
        this.kind = kind;
        this.callback = cb;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        Callback callback = this.callback;
        ResultHolder resultHolder = this.result;

        if (this.kind != 0) {
            Object value = resultHolder.value;
            callback.invoke(new Results(value));
        } else {
            Object value = resultHolder.value;
            callback.invoke(new Results(value));
        }
        return Unit.INSTANCE;
    }
}
