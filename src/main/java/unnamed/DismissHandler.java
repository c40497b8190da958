package unnamed;

import android.content.DialogInterface;

import io.dalvitor.PlayerActivity;

import java.util.ArrayList;

/**
 * Runs when a dialog closes. Kind 0 saves favourites, kind 3 refuses an unanswered question;
 * any other kind clears the activity's open-dialog reference.
 */
public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DismissHandler(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0: {
                BoolBox changed = (BoolBox) target;
                ArrayList channels = (ArrayList) extra;
                // Nothing is saved unless the flag was set during the dialog.
                if (changed.enabled) {
                    AppState appState = AppState.INSTANCE;
                    ArrayList<String> keys = new ArrayList<>();
                    // Keys are saved in list order and replace the stored list; channels with no
                    // key are left out.
                    for (Object item : channels) {
                        Channel2 channel = (Channel2) item;
                        AppState appState2 = AppState.INSTANCE;
                        String favoriteKey = AppState.favoriteKey(channel);
                        if (favoriteKey != null) {
                            keys.add(favoriteKey);
                        }
                    }
                    AppState.saveFavoriteKeys(keys);
                    return;
                }
                return;
            }
            case 3: {
                // A question dialog closed without an answer counts as a refusal; an answer given
                // before wins, since the choice only takes its first call.
                ((DispatchAction) target).invoke(Boolean.FALSE);
                return;
            }
            default: {
                PlayerActivity playerActivity = (PlayerActivity) target;
                ConfigDialog dialog = (ConfigDialog) extra;
                // The reference is cleared only if it still points at this dialog, so a dialog
                // opened since then is kept.
                if (playerActivity.openDialog == dialog) {
                    playerActivity.openDialog = null;
                    return;
                }
                return;
            }
        }
    }
}
