package unnamed;

import java.util.Locale;

/** A keyword in the form it is compared in: lower case. */
public final class TokenMapper implements Callback {
    public final int kind;

    public TokenMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        return ((String) o).toLowerCase(Locale.ROOT);
    }
}
