package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * An entry of the add-source menus. Kinds 0 to 3 open the form for a subscription or file, an
 * Xtream Codes server, a Stalker portal, or a blank configuration with a hand-entered channel
 * (first, second and third: the menu's panel and its two slots). Kind 4 pastes: the clipboard's
 * link picks the form, and the overlay (first: its open flag, second and third: its layer and
 * back-callback holders) is closed before that form opens.
 */
public final class AddSourceAction implements Task2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Activity activity;
    public final ViewGroup root;

    public AddSourceAction(int kind, Object first, Object second, Object third, Activity activity, ViewGroup root) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.activity = activity;
        this.root = root;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                AppHelper.openProfileForm(activity, false, null, null, 14);
                break;
            case 1:
                AppHelper.openProfileForm(activity, true, null, null, 14);
                break;
            case 2:
                AppHelper.openProfileForm(activity, false, null, null, 6);
                break;
            case 3:
                new ClipboardLinkFormAction(activity, new JSONObject(), 3).invoke();
                break;
            default: {
                Task2 action = AppHelper.actionFromClipboard(activity, message -> UiKit.showToast(activity, message));
                if (action != null) {
                    AppHelper.dismissLayer((BoolBox) this.first, (ResultHolder) this.second, (ResultHolder) this.third, activity, this.root);
                    action.invoke();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
