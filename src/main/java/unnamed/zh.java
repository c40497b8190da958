package unnamed;

/**
 * The media buffer allocator: memory is given out in blocks of individualAllocationSize bytes.
 */
public final class zh {
    public final int individualAllocationSize;
    public final boolean trimOnReset;

    public zh() {
        this.individualAllocationSize = 65536;
        this.trimOnReset = true;
    }
}
