/*
 * One final class covers several iterable forms: each constructor stores a source and an option
 * and sets kind. iterator() picks the iterator class from kind and passes this, so that iterator
 * reads source and option itself. Constructing it only stores references, and each iterator() call
 * creates a new iterator.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;
import java.util.Objects;

public final class LazyIterable implements IterableSource {
    public final int kind;
    public final Object option;
    public final Object source;

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new MatchIterator(this);
            case 1:
                return new CountableIterator(this);
            case 2:
                return new FileIterator(this);
            case 3:
                return new SequenceIterator(this);
            // Kind 4, set by the Callback constructor, has no case of its own and reaches this
            // default, sharing CountableIterator with kind 1.
            default:
                return new CountableIterator(this);
        }
    }

    public LazyIterable(CharSequence charSequence, BinaryFunction binaryFunction) {
        this.kind = 0;
        // A null source throws here, at construction, not later during iteration.
        Objects.requireNonNull(charSequence);
        this.source = charSequence;
        this.option = binaryFunction;
    }

    public LazyIterable(FilteredIterable filteredIterable, ValueMapper valueMapper) {
        this.kind = 1;
        this.source = filteredIterable;
        this.option = valueMapper;
    }

    public LazyIterable(File file) {
        this.kind = 2;
        this.source = file;
        // The option is fixed to BOTTOM_UP for file sources.
        this.option = ListOrder.BOTTOM_UP;
    }

    public LazyIterable(IterableSource iterableSource, Callback elementFunction) {
        this.kind = 4;
        Objects.requireNonNull(iterableSource);
        this.source = iterableSource;
        this.option = elementFunction;
    }

    public LazyIterable(ObjectIterable objectIterable, ValueMapper2 valueMapper2) {
        this.kind = 3;
        // reads the shared mapper so its class is initialized
        DefaultMapper mapper = DefaultMapper.INSTANCE;
        this.source = objectIterable;
        this.option = valueMapper2;
    }
}
