/*
 * Three TvActivity callbacks, chosen by action. Case 0 records a source name and then refreshes or
 * toasts. Case 1 asks the user to confirm in a dialog before answering the callback. The default
 * case stores a name or message when the first history entry is keyed "seats". In case 1, the
 * button and dismiss listeners share one DispatchAction, which holds a BoolBox and a holder later
 * filled with the timeout runnable.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import io.dalvitor.TvActivity;

public final class ServerDialogAction implements BinaryFunction {
   public final int action;
   public final TvActivity activity;

   public ServerDialogAction(TvActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final Object apply(Object first, Object second) {
      TvActivity activity = this.activity;
      String name = (String) first;
      switch (this.action) {
         case 0: {
            boolean quiet = (Boolean) second;
            activity.lastSource = name;
            // A restricted kind forces a refresh. Otherwise a 3 s toast appears only when not
            // quiet and fullscreenPending is set.
            if (activity.hasRestrictedKind()) {
               activity.saveFocusAndRefresh();
            } else if (!quiet && activity.fullscreenPending) {
               activity.showToast(name, 3000L);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Callback cb = (Callback) second;
            // Without fullscreenPending no dialog is shown and the callback gets null at once.
            if (activity.fullscreenPending) {
               Dialog previous = activity.confirmDialog;
               // Only one confirm dialog is kept; an existing one is dismissed first.
               if (previous != null) {
                  previous.dismiss();
               }

               BoolBox decided = new BoolBox();
               ResultHolder timeoutHolder = new ResultHolder();
               DispatchAction choice = new DispatchAction(decided, activity, timeoutHolder, cb, 9);
               AlertDialog dialog = new AlertDialog.Builder(activity,
                     android.R.style.Theme_DeviceDefault_Dialog_Alert)
                     .setTitle(Localizer.format("「{0}」想发送播放源到这台电视", new Object[]{name}))
                     .setMessage(Localizer.format("允许后这台手机可直接发送，可在设置的「通用」里重置", new Object[0]))
                     .setPositiveButton(Localizer.format("允许", new Object[0]), new BooleanChoiceListener(choice, 0))
                     .setNegativeButton(Localizer.format("拒绝", new Object[0]), new BooleanChoiceListener(choice, 1))
                     .setOnDismissListener(new DismissHandler(choice, null, 3)).show();
               Window window = dialog.getWindow();
               if (window != null) {
                  // 860 dp wide; height -2 is wrap content.
                  window.setLayout(UiStyle.dp(860), -2);
               }

               // Default focus on the negative button so a stray press does not allow the sender
               View button = dialog.getButton(-2);
               if (button != null) {
                  button.requestFocus();
               }

               activity.confirmDialog = dialog;
               TaskRunnable timeout = new TaskRunnable(29, dialog);
               // The timeout runs 55,000 ms later with the dialog. It is stored in the holder
               // after posting, so the choice can reach it once a button or dismissal fires.
               activity.handler.postDelayed(timeout, 55000L);
               timeoutHolder.value = timeout;
            } else {
               cb.invoke(null);
            }
            return Unit.INSTANCE;
         }
         default: {
            String msg = (String) second;
            ChannelInfo info = (ChannelInfo) ListUtils.first(activity.history2);
            // Applies only when the first history entry's key is "seats"; an empty history
            // compares as null and does nothing.
            if (StringUtils3.areEqual(info != null ? info.key : null, "seats")) {
               activity.lastChannelName = name;
               // A null name sets cookie to msg, or to a localized default when msg is null too. A
               // non-null name clears it.
               activity.cookie = name == null
                     ? (msg == null ? Localizer.format("激活服务器响应异常", new Object[0]) : msg)
                     : null;
               activity.saveFocusAndRefresh();
            }
            return Unit.INSTANCE;
         }
      }
   }
}
