package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * One click listener for several confirm dialogs, chosen by kind: 1 unlocks Pro from an activity,
 * 4 stops a voice model download, 5 runs the channel switch of a programme reminder.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                f4.I((Activity) this.target);
                return;
            case 4:
                ModelDownloadManager.INSTANCE.cancel((AsrPack) this.target);
                return;
            case 5:
                ((ChannelAction) this.target).invoke();
                return;
        }
    }
}
