/*
 * Adds two boxed numbers as ints. PLUS is the shared instance, registered with BaseCallback as a
 * two-argument plus with signature plus(I)I.
 */
package unnamed;

/** Function reference that adds two {@code int} values. */
public final class IntPlusFunction extends BaseCallback implements BinaryFunction {

    public static final IntPlusFunction PLUS =
            new IntPlusFunction(
                    2, int.class, "plus", "plus(I)I");

    @Override
    public final Object apply(Object fst, Object snd) {
        int first = ((Number) fst).intValue();
        // Both arguments are narrowed with intValue, so a Long or Double is truncated and the sum
        // wraps on overflow.
        return ((Number) snd).intValue() + first;
    }

    public IntPlusFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }
}
