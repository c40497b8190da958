package unnamed;

/**
 * The text of a rewrite rules save under the name some callers use: RuleFormatter.
 */
public final class ModeCallback extends RuleFormatter {
    public ModeCallback(int kind) {
        super(kind);
    }
}
