package unnamed;

import java.util.List;

public final class VodDefaults {
    /** No categories until the portal lists some. */
    public static final List categoryIds = EmptyList.INSTANCE;
}
