package unnamed;

import java.util.List;

/**
 * The empty list, under the short name some of the compiled code uses.
 */
public final class EmptyListConstant {
    public static final List g = EmptyList.INSTANCE;

    private EmptyListConstant() {
    }
}
