/*
 * Concrete AbstractDecoderState that adds nothing to its parent.
 */
package unnamed;

public final class DefaultDecoderState extends AbstractDecoderState {
}
