package unnamed;

/**
 * A settings switch whose turning on needs Pro: SettingsPage with the same page, view and flag.
 */
public final class LicenseCallback implements Callback {
    public final SettingsPage page;

    public LicenseCallback(int pageId, SettingsView view, boolean direct) {
        this.page = new SettingsPage(pageId, view, direct);
    }

    @Override
    public final Object invoke(Object value) {
        return this.page.invoke(value);
    }
}
