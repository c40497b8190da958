package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

/**
 * The "use" button of the dialog that shows a catch-up rule the probe found: the rule is added
 * to the form's rules.
 */
public final class DialogActions implements DialogInterface.OnClickListener {
    public final int kind;
    public final ProfileFormActivity activity;
    public final StreamEvent probe;

    public DialogActions(ProfileFormActivity activity, StreamEvent probe, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.probe = probe;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String rule = this.probe.result.optString("rule");
        this.activity.appendRules(ListUtils2.listOf(rule));
    }
}
