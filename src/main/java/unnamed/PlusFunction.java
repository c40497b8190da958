/*
 * Adds two integers as a BinaryFunction, with PLUS as a shared instance carrying arity 2 and the
 * "plus(I)I" signature.
 */
package unnamed;

public final class PlusFunction extends BaseCallback implements BinaryFunction {
    public static final PlusFunction PLUS;

    static {
        PlusFunction plusFunction = new PlusFunction(2, int.class, "plus", "plus(I)I");
        PLUS = plusFunction;
    }

    @Override
    public final Object apply(Object firstObject, Object secondObject) {
        int first = ((Number)firstObject).intValue();
        int second = ((Number)secondObject).intValue();
        return first + second;
    }

    public PlusFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }
}
