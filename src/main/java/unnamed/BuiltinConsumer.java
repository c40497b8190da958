package unnamed;

/** The debug log line of the subtitle translation (kind 15), written to DebugLog. */
public final class BuiltinConsumer implements Callback {
    public final int kind;

    public BuiltinConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        DebugLog.log((String) text);
        return Unit.INSTANCE;
    }
}
