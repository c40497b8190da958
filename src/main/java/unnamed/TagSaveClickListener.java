/*
 * When the dialog is confirmed, builds an EpgMeta from store.count and the trimmed title and URL
 * fields, and splits the tags field through AppState.queryGroups. In add mode (existingTag null)
 * it first counts tags not already in getEpgUrls and flashes a message when the total would pass
 * 20. It then writes entries through AppState.updateEpg and repopulates the settings panel.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.List;

public final class TagSaveClickListener implements DialogInterface.OnClickListener {
    public final PlainPasteEditText titleField;
    public final PlainPasteEditText urlField;
    public final Counter store;
    public final PlainPasteEditText tagsField;
    /**
     * Null means a new entry is being added; otherwise it names the entry being edited.
     */
    public final String existingTag;
    public final SettingsView host;

    public TagSaveClickListener(PlainPasteEditText plainPasteEditText, PlainPasteEditText plainPasteEditText2, Counter favoriteCounter, PlainPasteEditText plainPasteEditText3, String str, SettingsView settingsView) {
        this.titleField = plainPasteEditText;
        this.urlField = plainPasteEditText2;
        this.store = favoriteCounter;
        this.tagsField = plainPasteEditText3;
        this.existingTag = str;
        this.host = settingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String kind = this.titleField.getText().toString();
        EpgMeta meta = new EpgMeta(this.store.count, StringUtils.trim(kind).toString(), StringUtils.trim(this.urlField.getText().toString()).toString());
        AppState appState = AppState.INSTANCE;
        List newTags = AppState.queryGroups(this.tagsField.getText().toString());
        List existing = AppState.getEpgUrls();
        String str = this.existingTag;
        SettingsView settingsView = this.host;
        if (str == null) {
            int size = existing.size();
            int num = 0;
            for (Object tag : newTags) {
                // num counts only tags not already present, so repeated tags don't count against
                // the limit. The < 0 test catches only int overflow.
                if (!existing.contains((String) tag) && ++num < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
            if (size + num > 20) {
                // The limit 20 is passed as the message argument.
                UiUtils.showShortFlashMessage(settingsView.activity, Localizer.format("\u6700\u591a {0} \u4e2a", new Object[]{20}));
            }
        }
        // When editing, only the first tag is used, and it replaces the existing entry; an empty
        // tag list saves nothing.
        if (str != null) {
            if (!newTags.isEmpty()) {
                AppState.updateEpg(str, (String) newTags.get(0), meta);
            }
        } else if (newTags.size() == 1) {
            // When adding, each tag gets its own entry, all sharing the same meta.
            AppState.updateEpg(null, (String) newTags.get(0), meta);
        } else if (newTags.size() > 1) {
            for (Object tag : newTags) {
                AppState.updateEpg(null, (String) tag, meta);
            }
        }
        // Rebuilds the panel so it shows the saved entries.
        settingsView.populatePanel(null);
    }
}
