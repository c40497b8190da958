/*
 * A long-click listener with three actions chosen by actionId. 0 and 1 open a channel page's group
 * menu from its label or its title. Any other id copies the info panel's address to the clipboard
 * as plain text labelled "playback link". Every branch returns true, so the long click is always
 * consumed.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class LongClickAction implements View.OnLongClickListener {
    public final int actionId;
    public final ViewGroup group;

    public LongClickAction(ViewGroup group, int actionId) {
        this.actionId = actionId;
        this.group = group;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (actionId) {
            case 0: {
                ChannelPageView page = (ChannelPageView) group;
                ChannelPageView.showGroupMenuFromLabel(page, view);
                return true;
            }
            case 1: {
                ChannelPageView page = (ChannelPageView) group;
                ChannelPageView.showGroupMenuFromTitle(page, view);
                return true;
            }
            default: {
                InfoPanelView panel = (InfoPanelView) group;
                ClipboardManager cm = panel.getContext().getSystemService(ClipboardManager.class);
                String cannaPlayString = Localizer.format("播放链接", new Object[0]);
                cm.setPrimaryClip(ClipData.newPlainText(cannaPlayString, panel.address));
                Context context = panel.getContext();
                Activity activity;
                // The "full address copied" flash, with duration value 1600, needs an Activity;
                // under any other context the copy still happens but nothing is shown.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    String presentMinimalUrlString = Localizer.format("已拷贝完整地址", new Object[0]);
                    UiUtils.showFlashMessage(activity, presentMinimalUrlString, 1600L, null, null);
                }
                return true;
            }
        }
    }
}
