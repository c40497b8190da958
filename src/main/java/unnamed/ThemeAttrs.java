/*
 * Exposes one shared static array of twelve integer attribute identifiers; the class is abstract
 * and is never instantiated.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] ATTRS = {16842948, 16842987, 16842993, 2130837505, 2130837506, 2130837507, 2130837508, 2130837509, 2130837522, 2130837526, 2130837528, 2130837529};
}
