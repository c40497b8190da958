package unnamed;

import org.json.JSONObject;

/**
 * Tells what saving the custom rewrite rules did, from the result of the save: the text shown
 * on the rules page.
 */
public class RuleFormatter implements Callback {
    public final int kind;

    public RuleFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        return RewriteRules.describeCustomSaveResult((JSONObject) result);
    }
}
