package unnamed;

/** A sequence whose items pass through a function: MappedSequence. */
public final class MappingSequence extends MappedSequence {
    public MappingSequence(IterableSource source, Callback transform) {
        super(source, transform);
    }
}
