/*
 * Profile menu action on a TvActivity. Kind 0 switches to the profile with the given key, shows a
 * toast with its resolved name and reloads the config. Kind 1 shows a message dialog about the
 * profile and passes an ActivityKeyTask of kind 15 for the same key as its action.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ProfileAction implements Task2 {
    public final int kind;
    public final TvActivity activity;
    public final TranslateProfile profile;
    public final String key;

    /**
     * Activity first selects kind 1; the constructor taking the id first selects kind 0.
     */
    public ProfileAction(TvActivity activity, TranslateProfile entry, String id) {
        this.kind = 1;
        this.activity = activity;
        this.profile = entry;
        this.key = id;
    }

    @Override // unnamed.Task2
    public final Object invoke() {
        int kind = this.kind;
        String key = this.key;
        TranslateProfile profile = this.profile;
        TvActivity activity = this.activity;
        switch (kind) {
            case 0:
                // switchTo runs before the toast and reloadConfig, so the reload follows the
                // switch.
                ConfigStore.switchTo(key);
                activity.showToast(Strings.format("\u5df2\u5207\u6362\u5230\u300c{0}\u300d", new Object[]{profile.resolveName()}), 2200L);
                activity.reloadConfig();
                return Unit.INSTANCE;
            default:
                activity.showMessageDialog(Localizer.format("\u5220\u9664\u300c{0}\u300d\uff1f", new Object[]{profile.resolveName()}),
                        Localizer.format("\u8fd9\u4efd\u914d\u7f6e\u7684\u5bc6\u94a5\u4e00\u8d77\u5220\u9664", new Object[0]),
                        new ActivityKeyTask(key, activity, 15));
                return Unit.INSTANCE;
        }
    }

    public ProfileAction(String id, TvActivity activity, TranslateProfile entry) {
        this.kind = 0;
        this.key = id;
        this.activity = activity;
        this.profile = entry;
    }
}
