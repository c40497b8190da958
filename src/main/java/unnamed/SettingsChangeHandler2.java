/*
 * Routes a value to a ChannelPageView action chosen by mode: 0 applies a main section, 1 reacts to
 * a changed setting key, 2 refreshes items for a key, 3 updates channel badges, and any other mode
 * shows a short flash message. Every branch returns Unit.INSTANCE, and apply simply delegates to
 * invoke.
 */
package unnamed;

public final class SettingsChangeHandler2 implements Callback {

    public final int mode;

    public final ChannelPageView owner;

    public SettingsChangeHandler2(ChannelPageView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = null;
        switch (this.mode) {
            case 0:
                ChannelPageView.applyMainSection(this.owner, (MainSection) obj);
                return Unit.INSTANCE;
            case 1:
                String str2 = (String) obj;
                str2.getClass();
                // Each setting key triggers only the updates it affects; a key not listed here
                // does nothing.
                switch (str2) {
                    case "barTabs":
                        this.owner.updateHistoryButton();
                        this.owner.updateConfigLabel();
                        // For barTabs the history button and config label are updated before the
                        // full refresh so the refresh sees them.
                        this.owner.refresh(false);
                        break;
                    case "bigCards":
                        this.owner.applyColumns();
                        break;
                    case "groupButton":
                        this.owner.updateGroupButton(true);
                        break;
                    case "listLayout":
                        this.owner.applyColumns();
                        this.owner.refresh(false);
                        break;
                    case "logoLibrary":
                        this.owner.refresh(false);
                        break;
                    case "preview":
                        this.owner.refreshItemsFor(null);
                        // The full refresh runs only when whether the preview hint should show no
                        // longer matches the current previewHint.
                        if (this.owner.shouldShowPreviewHint() != this.owner.previewHint) {
                            this.owner.refresh(false);
                        }
                        break;
                    case "showLatency":
                        this.owner.refreshItemsFor(null);
                        break;
                    case "showLogos":
                        this.owner.applyColumns();
                        this.owner.refresh(false);
                        break;
                }
                return Unit.INSTANCE;
            case 2:
                String str3 = (String) obj;
                str3.getClass();
                ChannelPageView channelPageView = this.owner;
                // An empty string becomes null, so refreshItemsFor gets the same null that the
                // preview and showLatency branches pass.
                if (str3.length() != 0) {
                    str = str3;
                }
                channelPageView.refreshItemsFor(str);
                return Unit.INSTANCE;
            case 3:
                this.owner.updateChannelBadges((String) obj);
                return Unit.INSTANCE;
            default:
                UiUtils.showShortFlashMessage(this.owner.activity, (String) obj);
                return Unit.INSTANCE;
        }
    }

    public final Object apply(Object value) {
        return invoke(value);
    }
}
