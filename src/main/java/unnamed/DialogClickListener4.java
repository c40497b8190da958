/*
 * Handles a dialog button click in one of two ways, chosen by which constructor built the listener
 * and recorded in mode. In mode 0 it removes a profile from ChannelStore and, when the flag is set
 * and a fallback profile was given, flashes a short message naming that fallback. In mode 1 it
 * reads an editor's text, hands it to a callback, and then has the activity save focus and
 * refresh. The three Object fields hold different types in each mode and are cast back in onClick.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import io.dalvitor.TvActivity;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
    /**
     * Mode 0 is set by the profile constructor and mode 1 by the editor constructor, and onClick's
     * casts rely on this pairing.
     */
    public final int mode;
    /**
     * In mode 0 these are the removed profile, the fallback profile and the view. In mode 1 they
     * are the editor, the activity and the text callback.
     */
    public final Object first, second, third;
    public final boolean flag;

    public DialogClickListener4(Profile first, boolean flag2, Profile second, ProfilesView third2) {
        this.mode = 0;
        this.first = first;
        this.flag = flag2;
        this.second = second;
        this.third = third2;
    }

    public DialogClickListener4(PlainPasteEditText editor, TvActivity act, Callback onText, boolean raw) {
        this.mode = 1;
        this.first = editor;
        this.second = act;
        this.third = onText;
        this.flag = raw;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                Profile profile = (Profile) this.first;
                boolean z = this.flag;
                Profile fallback = (Profile) this.second;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                ChannelStore.removeProfile(profile.id);
                // With no fallback profile, or with the flag off, the profile is removed silently.
                if (z && fallback != null) {
                    UiUtils.showShortFlashMessage(((ProfilesView) this.third).activity, Strings.format("已删除，改用「{0}」", fallback.name));
                    return;
                }
                return;
            default:
                EditText editor = (PlainPasteEditText) this.first;
                TvActivity act = (TvActivity) this.second;
                Callback onText = (Callback) this.third;
                boolean raw = this.flag;
                String text = editor.getText().toString();
                // Trim the entered text unless raw input was requested
                onText.invoke(raw ? text : StringUtils.trim(text).toString());
                // The refresh runs after the callback, so it sees whatever state the callback
                // changed.
                act.saveFocusAndRefresh();
                return;
        }
    }
}
