/*
 * Callback that stores a Boolean into a ProfileDraft: it writes valid when which is 0 and editable
 * otherwise. It then calls saveFocusAndRefresh on the activity and returns Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class ToggleCallback implements Callback {
    public final int which;
    public final ProfileDraft settings;
    public final TvActivity activity;

    public ToggleCallback(int which, ProfileDraft settings, TvActivity activity) {


        this.which = which;
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int which = this.which;
        TvActivity mActivity = this.activity;
        ProfileDraft settings = this.settings;
        // A null argument throws NullPointerException on unboxing, and a non-Boolean one throws
        // ClassCastException on the cast.
        boolean value = (Boolean) obj;

        if (which != 0) {
            Object lock = TvActivity.lock;


            settings.editable = value;
            mActivity.saveFocusAndRefresh();
            return Unit.INSTANCE;
        } else {
            Object lock = TvActivity.lock;


            settings.valid = value;
            mActivity.saveFocusAndRefresh();
            return Unit.INSTANCE;
        }
    }
}
