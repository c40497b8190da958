/*
 * Lazily iterates in one of two modes fixed by the constructor. Mode 0 walks a FilteredIterable
 * and yields only elements whose filter result equals its reverse flag, keeping one look-ahead
 * element in buffered. Mode 1 walks a LazyIterable: it maps each element through option, turns the
 * result into an iterator with ITERATOR_FUNCTION, and yields from those iterators in turn,
 * skipping empty ones. state tracks the look-ahead. In mode 0, -1 means not yet checked, 1 means
 * an element is buffered and 0 means exhausted. In mode 1, 0 means not yet checked, 1 means ready
 * and 2 means exhausted.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class SequenceIterator implements Iterator, ReadOnlyType {
	public Object buffered;
	public final int mode;
	public final IterableSource source;
	public final Iterator inner;
	public int state;

	public SequenceIterator(LazyIterable lazyIterable) {
		this.mode = 1;
		this.source = lazyIterable;
		// state keeps its default of 0, so the first hasNext or next searches for a non-empty
		// inner iterator.
		this.inner = ((IterableSource) lazyIterable.source).iterator();
	}

	public final void advance() {
		FilteredIterable filteredIterable = (FilteredIterable) this.source;
		while (true) {
			Iterator it = this.inner;
			if (!it.hasNext()) {
				break;
			}
			Object next = it.next();
			// Example: with reverse false, an element is kept when the filter returns false.
			if (((Boolean) filteredIterable.filter.invoke(next)).booleanValue() == filteredIterable.reverse) {
				this.buffered = next;
				this.state = 1;
				return;
			}
		}
		this.state = 0;
	}

	public final boolean advanceInner() {
		LazyIterable lazyIterable = (LazyIterable) this.source;
		Iterator current = (Iterator) this.buffered;
		// The current inner iterator is reused while it still has elements. Only after that does
		// the outer iterator advance.
		if (current != null && current.hasNext()) {
			this.state = 1;
			return true;
		}
		while (true) {
			Iterator it = this.inner;
			if (!it.hasNext()) {
				this.state = 2;
				this.buffered = null;
				return false;
			}
			Iterator mapped = (Iterator) IteratorFunction.ITERATOR_FUNCTION.invoke(((ValueMapper2) lazyIterable.option).invoke(it.next()));
			if (mapped.hasNext()) {
				this.buffered = mapped;
				this.state = 1;
				return true;
			}
		}
	}

	@Override
	public final boolean hasNext() {
		switch (this.mode) {
			case 0:
				if (this.state == -1) {
					advance();
				}
				if (this.state == 1) {
					return true;
				}
				return false;
			default:
				int current = this.state;
				// In mode 1, state 2 is final and state 0 triggers advanceInner.
				return current != 1 ? current != 2 && advanceInner() : true;
		}
	}

	@Override
	public final Object next() {
		int kind = this.mode;
		switch (kind) {
			case 0:
				if (this.state == -1) {
					advance();
				}
				if (this.state != 0) {
					Object value = this.buffered;
					this.buffered = null;
					// Handing out the element resets state to -1, so the next call looks ahead
					// again.
					this.state = -1;
					return value;
				}
				IterationErrors.noSuchElement();
				return null;
			default:
				int current = this.state;
				if (current != 2) {
					if (current == 0 && !advanceInner()) {
						IterationErrors.noSuchElement();
					} else {
						// Dropping back to 0 makes the next call check the current inner iterator
						// again before taking from it.
						this.state = 0;
						Iterator it = (Iterator) this.buffered;
						return it.next();
					}
				} else {
					IterationErrors.noSuchElement();
				}
				return null;
		}
	}

	@Override
	public final void remove() {
		switch (this.mode) {
			case 0:
				// Both modes reject removal.
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			default:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
		}
	}

	public SequenceIterator(FilteredIterable filteredIterable) {
		this.mode = 0;
		this.source = filteredIterable;
		this.inner = filteredIterable.source.iterator();
		this.state = -1;
	}
}
