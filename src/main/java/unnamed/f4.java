package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import io.dalvitor.App;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activation code entry of the settings page. The code goes to the licence server
 * (/v1/activate, DispatchTask8 kinds 13 and 14); only the server's answer changes the licence.
 */
public final class f4 implements BinaryFunction {
    public final Activity activity;

    public f4(Activity activity) {
        this.activity = activity;
    }

    /** Asks for an activation code and sends it to the licence server. */
    public static void I(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setHint(Localizer.format("激活码", new Object[0]));
        new AlertDialog.Builder(activity)
                .setTitle(Localizer.format("输入激活码", new Object[0]))
                .setView(input)
                .setPositiveButton(Localizer.format("激活", new Object[0]), (dialog, which) -> {
                    String code = StringUtils.trim(input.getText().toString()).toString();
                    if (code.isEmpty()) {
                        return;
                    }
                    JSONObject body;
                    try {
                        body = LicenseManager.requestBody().put("code", code);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    App.executor.execute(new DispatchTask8(body, code, new f4(activity), 13));
                })
                .setNegativeButton(Localizer.format("取消", new Object[0]), null)
                .show();
    }

    /** The server's answer: a message to show (first) when there is one. */
    @Override
    public final Object apply(Object first, Object second) {
        String message = (String) first;
        if (message != null && !activity.isFinishing() && !activity.isDestroyed()) {
            UiUtils.showMessage(activity, message);
        }
        return Unit.INSTANCE;
    }
}
