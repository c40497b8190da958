/*
 * Applies one of five edits to a stored string, chosen by an int code. Code 0 adds the string to
 * the hidden ids. Codes 1 and 2 append it as a trimmed line to the header rules or rewrite rules
 * text and save the result. Code 3 and every other code remove it from one of two BadgeProvider id
 * sets.
 */
package unnamed;

public final class ActionTask2 implements Task2 {
    public final int action;
    public final String value;

    public ActionTask2(String value, int action) {
        this.action = action;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        String prefix = "";
        String value = this.value;
        switch (this.action) {
            case 0:
                AppState.INSTANCE.addHiddenId(value);
                return Unit.INSTANCE;
            case 1: {
                HeaderRules headerRules = HeaderRules.instance;
                StringBuilder stringBuilder = new StringBuilder();
                // Trailing whitespace is stripped so that each append adds exactly one newline
                // between lines, and empty existing text gets no leading blank line; for example
                // "a\n\n" plus " b " becomes "a\nb\n".
                String existing = StringUtils.trimEnd(headerRules.readRulesText()).toString();
                if (existing.length() != 0) {
                    prefix = existing.concat("\n");
                }
                stringBuilder.append(prefix);
                stringBuilder.append(StringUtils.trim(value).toString());
                stringBuilder.append("\n");
                // The saved rule text is returned as the task result, unlike the other branches,
                // which return Unit.
                return headerRules.installRules(stringBuilder.toString());
            }
            case 2: {
                RewriteRules rewriteRules = RewriteRules.INSTANCE;
                StringBuilder stringBuilder2 = new StringBuilder();
                String existing = StringUtils.trimEnd(rewriteRules.readRewriteText()).toString();
                if (existing.length() != 0) {
                    prefix = existing.concat("\n");
                }
                stringBuilder2.append(prefix);
                stringBuilder2.append(StringUtils.trim(value).toString());
                stringBuilder2.append("\n");
                return rewriteRules.saveTempRewrite(stringBuilder2.toString());
            }
            case 3:
                BadgeProvider.secondaryIds.remove(value);
                return Unit.INSTANCE;
            // Any code other than 0 to 3, negative ones included, lands here.
            default:
                BadgeProvider.primaryIds.remove(value);
                return Unit.INSTANCE;
        }
    }
}
