package unnamed;

/** A pointer handed out by the native library; 0 once released. */
public final class NativeHandle {
    public long pointer;
}
