package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.json.JSONObject;

/**
 * Kind 22: while a session is active, the wrapped action opens the session's target address;
 * where nothing can open it, the action runs as it is. Kind 5: a list pasted from the clipboard
 * and saved to a file opens in the subscription or file form.
 */
public final class ContextAction implements Task2 {
    public final int kind;
    public final Context context;
    public final Object info;
    public final Object extra;

    public ContextAction(Context context, SessionInfo info, Task2 action, int kind) {
        this.kind = kind;
        this.context = context;
        this.info = info;
        this.extra = action;
    }

    public ContextAction(Activity activity, JSONObject info, File file, int kind) {
        this.kind = kind;
        this.context = activity;
        this.info = info;
        this.extra = file;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 5) {
            AppHelper.openProfileForm((Activity) this.context, false, (JSONObject) this.info, (File) this.extra, 8);
            return Unit.INSTANCE;
        }
        SessionInfo session = (SessionInfo) this.info;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(session.target));
        if (!(this.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ((Task2) this.extra).invoke();
        }
        return Unit.INSTANCE;
    }
}
