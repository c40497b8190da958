package unnamed;

/** What a swapped-in surface renders for, handed on with DispatchTask6's surface swap. */
public interface RenderTarget {
}
