/*
 * Runs one of several panel actions, chosen by `type`. Types 0 to 3 create an `ActivityAction3`
 * with the same index and pass it to `AppHelper.removeOverlayLayer`, along with the config,
 * container and both result holders. Any other type asks `createSourceFromClipboard` for an
 * action, using a `FlashMessageCallback`, and calls `removeOverlayLayer` the same way only if an
 * action comes back. The task returns `EmptyResult` when an action was handed over and null
 * otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public final class ShowPanelTask implements Task2 {
    /**
     * 0 to 3 choose an `ActivityAction3` index; any other value takes the clipboard path.
     */
    public final int type;
    public final Activity activity;
    public final BoolBox config;
    public final ViewGroup container;
    public final ResultHolder left;
    public final ResultHolder right;

    public ShowPanelTask(int type, BoolBox config, ResultHolder left, ResultHolder right, Activity activity, ViewGroup container) {
        this.type = type;
        this.activity = activity;
        this.config = config;
        this.container = container;
        this.left = left;
        this.right = right;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                Activity activity = this.activity;
                ActivityAction3 action = new ActivityAction3(activity, 0);
                AppHelper.removeOverlayLayer(this.config, this.container, this.left, this.right, activity, action);
                return EmptyResult.INSTANCE;
            }
            case 1: {
                Activity activity = this.activity;
                ActivityAction3 action = new ActivityAction3(activity, 1);
                AppHelper.removeOverlayLayer(this.config, this.container, this.left, this.right, activity, action);
                return EmptyResult.INSTANCE;
            }
            case 2: {
                Activity activity = this.activity;
                ActivityAction3 action = new ActivityAction3(activity, 2);
                AppHelper.removeOverlayLayer(this.config, this.container, this.left, this.right, activity, action);
                return EmptyResult.INSTANCE;
            }
            case 3: {
                Activity activity = this.activity;
                ActivityAction3 action = new ActivityAction3(activity, 3);
                AppHelper.removeOverlayLayer(this.config, this.container, this.left, this.right, activity, action);
                return EmptyResult.INSTANCE;
            }
            default:
                Activity activity = this.activity;
                FlashMessageCallback action = new FlashMessageCallback(activity, 0);
                // This returns null when it produces no action, and then nothing is passed to
                // `removeOverlayLayer`.
                Task2 panelAction = AppHelper.createSourceFromClipboard(activity, action);
                // Null stays the result when the clipboard produced no action, letting the caller
                // tell that case apart from success.
                EmptyResult result = null;
                if (panelAction != null) {
                    AppHelper.removeOverlayLayer(this.config, this.container, this.left, this.right, activity, panelAction);
                    result = EmptyResult.INSTANCE;
                }
                return result;

        }
    }
}
