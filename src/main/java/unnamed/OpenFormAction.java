package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Opens the form for a link taken from the clipboard, as ClipboardLinkFormAction does: kind 0 an Xtream
 * Codes profile, 1 a portal profile, 2 a subscription, 3 a single stream as a manual channel.
 */
public final class OpenFormAction implements Task2 {
    public final ClipboardLinkFormAction action;

    public OpenFormAction(Activity activity, JSONObject info, int kind) {
        this.action = new ClipboardLinkFormAction(activity, info, kind);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke();
    }
}
