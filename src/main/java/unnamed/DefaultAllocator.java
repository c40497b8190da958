package unnamed;

/**
 * The media buffer allocator: memory is given out in blocks of individualAllocationSize bytes.
 */
public final class DefaultAllocator {
    public final int individualAllocationSize;
    public final boolean trimOnReset;

    public DefaultAllocator() {
        this.individualAllocationSize = 65536;
        this.trimOnReset = true;
    }
}
