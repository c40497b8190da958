/*
 * Click listener that hands its captured box, two result holders, activity and root view to
 * AppHelper.dismissLayer; both variants make the identical call.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DialogButtonListener implements View.OnClickListener {
    public final int variant;
    public final ResultHolder first;
    public final ViewGroup root;
    public final Activity owner;
    public final ResultHolder second;
    public final BoolBox host;

    /**
     * Arguments arrive as box, first holder, second holder, activity, root, and onClick passes
     * them to dismissLayer in the same order. Swapping the two holders here swaps them in that
     * call.
     */
    public DialogButtonListener(int i, BoolBox boolBox, ResultHolder resultHolder, ResultHolder resultHolder2, Activity activity, ViewGroup viewGroup) {
        this.variant = i;
        this.host = boolBox;
        this.root = viewGroup;
        this.first = resultHolder;
        this.second = resultHolder2;
        this.owner = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = this.variant;
        Activity activity = this.owner;
        ResultHolder resultHolder = this.second;
        ResultHolder resultHolder2 = this.first;
        ViewGroup viewGroup = this.root;
        BoolBox boolBox = this.host;
        switch (i) {
            case 0:
                AppHelper.dismissLayer(boolBox, resultHolder2, resultHolder, activity, viewGroup);
                break;
            default:
                AppHelper.dismissLayer(boolBox, resultHolder2, resultHolder, activity, viewGroup);
                break;
        }
    }
}
