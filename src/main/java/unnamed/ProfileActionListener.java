/*
 * Builds the rows of one card of the profile form. invoke gets the SettingsCard to fill and adds
 * labelled rows by kind. Each row either shows a value with a ProfileFieldProvider attached, or
 * embeds a switch or text field the activity holds. Text fields go through addField, so their
 * width is limited before they are placed in a row.
 */
package unnamed;

import android.widget.Switch;

import io.dalvitor.ProfileFormActivity;

/**
 * Fills one section of the profile form, chosen by kind: 0 the time offsets of the guide and of
 * catch-up, 1 catch-up (its rules and the test of them), 2 the optional Stalker parameters, 5 the
 * preview switch, 6 the captions switch, 7 the advanced request settings.
 */
public final class ProfileActionListener implements Callback {
    public final ProfileFormActivity activity;
    public final int kind;

    public ProfileActionListener(ProfileFormActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        ProfileFormActivity form = this.activity;
        SettingsCard card = (SettingsCard) obj;
        // A null card fails here with a NullPointerException before any row is added.
        card.getClass();
        switch (this.kind) {
            case 0:
                // Each offset row shows the current value as formatted by
                // NetworkUtils.formatTimeShift. The ProfileFieldProvider attached (kind 25 here,
                // 26 for catch-up below) is what handles the row.
                SettingsCard.addRow(card, Localizer.format("\u8282\u76ee\u5355\u65f6\u95f4\u504f\u79fb", new Object[0]), NetworkUtils.formatTimeShift(form.offsetHours), 0, null, false, null, 0, null, new ProfileFieldProvider(form, 25), 252);
                SettingsCard.addRow(card, Localizer.format("\u56de\u770b\u65f6\u95f4\u504f\u79fb", new Object[0]), NetworkUtils.formatTimeShift(form.catchupWindow), 0, null, false, null, 0, null, new ProfileFieldProvider(form, 26), 252);
                break;
            case 1: {
                SettingsCard.addRow(card, Localizer.format("\u56de\u770b\u89c4\u5219", new Object[0]), null, 0, null, true, null, 0, null, new ProfileFieldProvider(form, 22), 254);
                // The test row is added only when the form has a profile; with a null profile the
                // card gets the rules row alone.
                if (form.profile != null) {
                    // Unlike the other rows, this one passes a colour, taken from the app theme's
                    // colorPrimaryLight.
                    SettingsCard.addRow(card, Localizer.format("\u6d4b\u8bd5\u56de\u770b\u5199\u6cd5", new Object[0]), null, UiUtils.getAppTheme(form).colorPrimaryLight, null, false, null, 0, null, new ProfileFieldProvider(form, 23), 250);
                }
                break;
            }
            case 2:
                // Username and password views come from the form's getters; the device ids and
                // serial number are read from holders through getValue.
                addField(card, Localizer.format("\u7528\u6237\u540d", new Object[0]), form.getUserView());
                addField(card, Localizer.format("\u5bc6\u7801", new Object[0]), form.getPassView());
                addField(card, "Device ID 1", (PlainPasteEditText) form.dev1View.getValue());
                addField(card, "Device ID 2", (PlainPasteEditText) form.dev2View.getValue());
                addField(card, Localizer.format("\u5e8f\u5217\u53f7", new Object[0]), (PlainPasteEditText) form.snView.getValue());
                break;
            case 5: {
                SettingsCard.addRow(card, Localizer.format("\u9884\u89c8\u56fe", new Object[0]), null, 0, (Switch) form.catchupSwitch.getValue(), false, null, 0, null, null, 502);
                break;
            }
            case 6:
                SettingsCard.addRow(card, Localizer.format("\u7ffb\u8bd1\u548c\u8bed\u97f3\u5b57\u5e55", new Object[0]), null, 0, (Switch) form.enabledSwitch.getValue(), false, null, 0, null, null, 502);
                break;
            // Kind 7 and every kind not matched above, such as 3 or 4, land here and get the
            // request-settings rows.
            default: {
                addField(card, Localizer.format("\u8282\u76ee\u5355\u5730\u5740", new Object[0]), (PlainPasteEditText) form.epgView.getValue());
                addField(card, "User-Agent", (PlainPasteEditText) form.tvgIdView.getValue());
                addField(card, "Referer", (PlainPasteEditText) form.logoView.getValue());
                SettingsCard.addRow(card, Localizer.format("\u5176\u4ed6\u8bf7\u6c42\u5934", new Object[0]), null, 0, null, true, null, 0, null, new ProfileFieldProvider(form, 24), 254);
                break;
            }
        }
        // Always returns Unit.INSTANCE; the callback matters only for the rows it adds to the
        // card.
        return Unit.INSTANCE;
    }

    /**
     * Limits the field's width through ProfileFormActivity.limitWidth, then adds a row with the
     * label and the field as its embedded view. Kind 2 and the default branch share it, so every
     * text field is sized the same way.
     */
    public static void addField(SettingsCard card, String label, PlainPasteEditText field) {
        ProfileFormActivity.limitWidth(field);
        SettingsCard.addRow(card, label, null, 0, field, false, null, 0, null, null, 502);
    }
}
