package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/**
 * The long click on the address row of the playback info dialog: copies the full address of the
 * stream the dialog shows, and confirms it for 1.6 s when the card sits in an Activity.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final ViewHolder card;
    public final PlaybackInfoDialog dialog;

    public LongClickListener(ViewHolder card, PlaybackInfoDialog dialog, int kind) {
        this.kind = kind;
        this.card = card;
        this.dialog = dialog;
    }

    @Override
    public final boolean onLongClick(View view) {
        Context context = this.card.getContext();
        ClipboardManager cm = context.getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText(Localizer.format("播放链接", new Object[0]), this.dialog.streamInfo.url));
        if (context instanceof Activity) {
            UiUtils.showFlashMessage((Activity) context, Localizer.format("已拷贝完整地址", new Object[0]), 1600L, null, null);
        }
        return true;
    }
}
