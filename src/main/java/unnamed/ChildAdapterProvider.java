/*
 * An IterableSource that can also return a child IterableSource by integer index.
 */
package unnamed;

public interface ChildAdapterProvider extends IterableSource
{
	IterableSource getChildAdapter(int i);
}
