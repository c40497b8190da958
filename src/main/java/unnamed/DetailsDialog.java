package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Shows a text with its details, one "name: value" line per key of the details object.
 * loading is set while the text is being fetched, so a second request is not started meanwhile.
 */
public final class DetailsDialog extends InfoDialog {
    public static boolean loading;

    public DetailsDialog(Context context, String text, JSONObject details) {
        super(context, Localizer.format("详情", new Object[0]), text);
        ThemeColors theme = UiUtils.getAppTheme(context);
        if (details != null) {
            Iterator<String> keys = details.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                TextView line = UiUtils.createTextView(context, key + "：" + details.opt(key), 13.0F, theme.colorDivider, 0, 56);
                line.setPadding(UiUtils.viewDpToPxInt(line, 16), UiUtils.viewDpToPxInt(line, 4), UiUtils.viewDpToPxInt(line, 16), UiUtils.viewDpToPxInt(line, 4));
                this.contentLayout.addView(line);
            }
        }
    }

    public static DetailsDialog create(Activity activity, String text, JSONObject details) {
        return new DetailsDialog(activity, text, details);
    }
}
