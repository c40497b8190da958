package unnamed;

/**
 * A value whose kind says what its fields hold. Kind 2 describes a motion photo: value is the
 * photo's presentation time in microseconds (Long.MIN_VALUE + 1 when unset) and target the list
 * of ContainerItems of the file, the image first.
 */
public final class Playback {
    public final int kind;
    public final long value;
    public final Object target;

    public Playback(int kind, long value, Object target) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }
}
