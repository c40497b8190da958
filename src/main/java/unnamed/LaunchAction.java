/*
 * When invoked, wraps the listener, callback, activity and tag in a kind-8 DispatchAction. It
 * hands that action, with the label, message and source, to TvActivity.showToast and returns
 * Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class LaunchAction implements Task2 {
    public final TranslateProfile callback;
    public final TvActivity activity;
    public final String label;
    public final String message;
    public final String source;
    public final Converter listener;
    public final String tag;

    public LaunchAction(TvActivity activity, String label, String message, String source, Converter listener, TranslateProfile callback, String tag) {


        this.activity = activity;
        this.label = label;
        this.message = message;
        this.source = source;
        this.listener = listener;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final Object invoke() {

        TvActivity activity = this.activity;
        String message1 = this.label;
        String message = this.message;
        String source = this.source;
        Converter listener = this.listener;
        TranslateProfile callback = this.callback;
        String tag = this.tag;

        DispatchAction action = new DispatchAction(8, listener, callback, activity, tag);

        // label fills the first text argument of showToast and message the second, followed by
        // source and the action.
        TvActivity.showToast(activity, message1, message, source, action, 20);


        Unit unit = Unit.INSTANCE;

        return unit;
    }
}
