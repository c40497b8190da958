/*
 * Sends an editor action from a text field to one of two targets chosen by actionType: 0 submits
 * the channel page search, and any other value hides the TV activity's search. Both branches
 * consume the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import io.dalvitor.TvActivity;

public final class EditorActionHandler
implements TextView.OnEditorActionListener {
    public final int actionType;
    public final KeyEvent.Callback target;

    public EditorActionHandler(KeyEvent.Callback onEditorAction, int n) {
        this.actionType = n;
        this.target = onEditorAction;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int n = this.actionType;
        KeyEvent.Callback keyEvent2 = this.target;
        // actionId and the key event are ignored, and target must match the branch's cast type or
        // the cast throws.
        switch (n) {
            case 0: {
                ChannelPageView.searchSubmitted((ChannelPageView)keyEvent2);
                return true;
            }
            default: {
                TvActivity activity = (TvActivity)keyEvent2;
                activity.hideSearch(false);
                return true;
            }
        }
    }
}
