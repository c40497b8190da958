/*
 * Applies one edited option of a stream entry through TvActivity.applyOption and keeps every other
 * captured field. kind picks which optional argument gets the new value. Kinds 0 and 1 pass a
 * Boolean into one of the two flag slots. Kinds 3 and 6 pass trimmed text only when it is not
 * blank. The other kinds pass the text through StringExt.resolve. Each branch pairs its slot with
 * its own mask constant and returns Unit.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class StringOptionCallback implements Callback {
    public final int kind;
    public final String name;
    public final String url;
    public final String userAgent;
    public final String referer;
    public final String origin;
    public final String cookie;
    public final String token;
    public final boolean flagA;
    public final boolean flagB;
    public final Profile provider;
    public final TvActivity activity;

    public StringOptionCallback(int kind, Profile provider, TvActivity activity, String name, String url,
            String userAgent, String referer, String origin, String cookie, String token, boolean flagA,
            boolean flagB) {
        this.kind = kind;
        this.name = name;
        this.url = url;
        this.userAgent = userAgent;
        this.referer = referer;
        this.origin = origin;
        this.cookie = cookie;
        this.token = token;
        this.flagA = flagA;
        this.flagB = flagB;
        this.provider = provider;
        this.activity = activity;
    }

    // The last argument of applyOption is the default-argument mask.
    @Override
    public final Object invoke(Object value) {
        // After activity come seven object slots and then two booleans. Kind 3 fills slot 1, kind
        // 6 slot 2, the default branch slot 3, kind 4 slot 4, kind 7 slot 5, kind 2 slot 6 and
        // kind 5 slot 7. Kind 0 sets the first boolean and kind 1 the second.
        switch (kind) {
            case 0: {
                // value must be a Boolean; null or any other type fails the cast or the unboxing.
                boolean bl2 = (Boolean) value;
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, null, null, null, null, bl2, false, 784384);
                return Unit.INSTANCE;
            }
            case 1: {
                boolean bl5 = (Boolean) value;
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, null, null, null, null, false, bl5, 522240);
                return Unit.INSTANCE;
            }
            case 2: {
                String text = (String) value;
                // resolve receives the text as both arguments, and only its result reaches
                // applyOption.
                String resolved = StringExt.resolve(text, text);
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, null, null, resolved, null, false, false, 980992);
                return Unit.INSTANCE;
            }
            case 3: {
                String text = (String) value;
                // Blank input is ignored, so this kind can never clear the field. Other text is
                // trimmed first, so "  abc " becomes "abc".
                if (!StringUtils.isBlank(text)) {
                    String trimmed = StringUtils.trim(text).toString();
                    TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB,
                            provider, activity, trimmed, null, null, null, null, null, null, false, false, 1044480);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                String text = (String) value;
                String resolved = StringExt.resolve(text, text);
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, resolved, null, null, null, false, false, 1030144);
                return Unit.INSTANCE;
            }
            case 5: {
                String text = (String) value;
                String resolved = StringExt.resolve(text, text);
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, null, null, null, resolved, false, false, 915456);
                return Unit.INSTANCE;
            }
            case 6: {
                String text = (String) value;
                // Uses the same blank check and trimming as kind 3, but fills the second slot.
                if (!StringUtils.isBlank(text)) {
                    String trimmed = StringUtils.trim(text).toString();
                    TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB,
                            provider, activity, null, trimmed, null, null, null, null, null, false, false, 1042432);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                String text = (String) value;
                String resolved = StringExt.resolve(text, text);
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, null, null, resolved, null, null, false, false, 1013760);
                return Unit.INSTANCE;
            }
            // Any kind above 7, and any negative kind, ends up here.
            default: {
                String text = (String) value;
                String resolved = StringExt.resolve(text, text);
                TvActivity.applyOption(name, url, userAgent, referer, origin, cookie, token, flagA, flagB, provider,
                        activity, null, null, resolved, null, null, null, null, false, false, 1038336);
                return Unit.INSTANCE;
            }
        }
    }
}
