/*
 * A shared callback that returns the iterator of the IterableSource it is given; SequenceIterator
 * uses it to turn each mapped value into an iterator.
 */
package unnamed;

public final class IteratorFunction extends BaseCallback implements Callback {
	public static final IteratorFunction ITERATOR_FUNCTION = new IteratorFunction(1, IterableSource.class, "iterator", "iterator()Ljava/util/Iterator;");

	@Override
	public final Object invoke(Object obj) {
		IterableSource iterableSource = (IterableSource) obj;
		return iterableSource.iterator();
	}

	public IteratorFunction(int i, Class cls, String str, String str2) {
		super(i, cls, str, str2);
	}
}
