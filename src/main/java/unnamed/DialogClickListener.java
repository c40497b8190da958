/*
 * One dialog click listener whose mode picks the action, with three untyped slots cast to the
 * types that mode expects. Depending on mode it saves a channel option, stores hidden channels,
 * asks to confirm a delete, claims a device license, picks an hour value, or clears speech models.
 * A wrong object in a slot for its mode fails with ClassCastException when clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.ProfileFormActivity;

import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    public DialogClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The header field goes into second and the key field into first, so in mode 3 the header text
     * becomes order and the key text becomes email.
     */
    public DialogClickListener(PlainPasteEditText header, PlainPasteEditText key, SettingsView view) {
        this.mode = 3;
        this.second = header;
        this.first = key;
        this.third = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object secondv = second;
        Object firstv = first;
        Object thirdv = third;
        switch (mode) {
            // Saves the input text as the channel's option. The outcome's own message is shown if
            // it has one; otherwise a blank value shows a note that the channel request headers
            // were cleared, and any other value a note that it takes effect on the next playback.
            case 0: {
                Channel2 channel = (Channel2) firstv;
                PlainPasteEditText input = (PlainPasteEditText) secondv;
                ChannelPageView view = (ChannelPageView) thirdv;
                SourceOverride outcome = AppState.INSTANCE.setOption(channel, input.getText().toString());
                MainActivity activity = view.activity;
                String message = outcome.getMessage();
                if (message == null) {
                    message = outcome.isBlank() ? Strings.format("已清除频道请求头", new Object[0]) : Strings.format("已保存，下次播放生效", new Object[0]);
                }
                UiUtils.showShortFlashMessage(activity, message);
                break;
            }
            // Stores the hidden channel set under the name, then rebuilds the form so it shows the
            // change; which is ignored.
            case 1:
                String name = (String) firstv;
                HashSet hiddenChannels = (HashSet) secondv;
                ProfileFormActivity activity = (ProfileFormActivity) thirdv;
                AppState.setHiddenChannels(name, hiddenChannels);
                activity.rebuildForm();
                break;
            case 2:
                SettingsView settingsView = (SettingsView) firstv;
                String str = (String) secondv;
                // The confirmation names secondv, or thirdv when secondv is null; the delete
                // button always acts on thirdv.
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsView.getContext()).setMessage(Localizer.format("删除「{0}」？", new Object[]{str == null ? (String) thirdv : str})).setPositiveButton(Localizer.format("删除", new Object[0]), new DialogClickListener3((String) thirdv, settingsView, 8));
                DialogUtils.showNegativeDialog("取消", new Object[0], builder, null);
                break;
            case 3:
                EditText num = (PlainPasteEditText) secondv;
                EditText mail = (PlainPasteEditText) firstv;
                SettingsView settingsView2 = (SettingsView) thirdv;
                // If either field is blank nothing is sent, and the dialog just closes.
                if (!StringUtils.isBlank(num.getText()) && !StringUtils.isBlank(mail.getText())) {
                    List list = LicenseManager.licenseServers;
                    String order = num.getText().toString();
                    String email = mail.getText().toString();
                    SettingsPage callback = new SettingsPage(8, settingsView2, false);
                    order.getClass();
                    email.getClass();
                    JSONObject put;
                    try {
                        put = new JSONObject().put("order", order).put("email", email);
                    } catch (JSONException e) {
                        // put fails only on a null key or an invalid value; any JSONException is
                        // rethrown unchanged.
                        throw sneakyThrow(e);
                    }
                    put.getClass();
                    LicenseManager.sendAuthed("/v1/devices/claim", put, callback);
                    break;
                }
                break;
            case 4:
                Counter favoriteCounter = (Counter) firstv;
                List list2 = (List) secondv;
                TextView textView = (TextView) thirdv;
                // which is the picked row index, used to read a Number from the list. Example:
                // which 2 on a list of 1, 3 and 6 sets the count to 6.
                favoriteCounter.count = ((Number) list2.get(which)).intValue();
                textView.setText(SettingsView.formatHours(favoriteCounter.count));
                dialog.dismiss();
                break;
            default:
                Context context = (Context) firstv;
                AsrPack asrPack = (AsrPack) secondv;
                TranslatorSettings translatorSettings = (TranslatorSettings) thirdv;
                SynchronizedLazy synchronizedLazy = AppSettings.preferencesHolder;
                // Listeners are told before ClearSpeechModelsTask runs, since the task is only
                // queued on App.executor.
                AppSettings.notifyListeners("speechModelsCleared");
                App.executor.execute(new ClearSpeechModelsTask(context, asrPack, translatorSettings, 3));
                break;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
