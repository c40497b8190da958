package unnamed;

/**
 * A subtitle output buffer that hands itself back through dispatch when released.
 */
public abstract class DispatchBase extends OffsetWrapperBuffer {
    public DispatchBase(int kind, byte unused) {
        super(kind, unused);
    }

    /** Hands the buffer back to its decoder. */
    public abstract void dispatch();

    @Override
    public final void release() {
        dispatch();
    }
}
