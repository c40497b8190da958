/*
 * Handles a click in one of several dialogs, chosen by action: the constructor stores an untyped
 * target and payload, and onClick casts both to the types that action expects before acting on
 * them. Actions 0 to 11 each have their own case, and any other value falls to the default, which
 * updates translator settings. A target or payload of the wrong type for the action throws
 * ClassCastException at the cast. Only action 0 dismisses the dialog itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import io.dalvitor.App;
import io.dalvitor.PlayerActivity;
import io.dalvitor.ProfileFormActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public DialogClickListener3(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        String value = "";
        int slot = 0;
        Object payload = this.payload;
        Object target = this.target;
        switch (action) {
            case 0:
                Callback callback = (Callback) target;
                List list = (List) payload;
                // Item 0 is an extra entry ahead of the list, so it yields the empty string, and
                // later items are offset by one: which 2 reads list.get(1).
                if (which != 0) {
                    value = ((ColorOption) list.get(which - 1)).key;
                }
                callback.invoke(value);
                dialog.dismiss();
                return;
            case 1:
                PlayerActivity activity = (PlayerActivity) target;
                String value1 = (String) payload;
                WeakReference weakReference = PlayerActivity.activityRef;
                Intent intent = new Intent(activity, ProfileFormActivity.class).putExtra("id", value1).putExtra("probe", true);
                Channel2 channel = activity.current;
                // The profile form is opened with the current channel's id as probe_channel. When
                // current is null, the call goes to StringUtils3.throwUninitialized and no
                // activity is started.
                if (channel != null) {
                    activity.startActivity(intent.putExtra("probe_channel", channel.id));
                    return;
                } else {
                    StringUtils3.throwUninitialized("current");
                    throw null;
                }
            case 2:
                Activity activity2 = (Activity) target;
                String oId = (String) payload;

                // A null or empty id does nothing. Otherwise a flash message is shown and
                // LicenseManager.requestPro runs, with a DispatchTask4 in mode 3 as its
                // completion.
                if (!StringUtils.isNullOrEmpty(oId)) {
                    UiUtils.showShortFlashMessage(activity2, Strings.format("正在激活…", new Object[0]));
                    List list2 = LicenseManager.licenseServers;
                    LicenseManager.requestPro(oId, true, new DispatchTask4(activity2, oId, 3));
                    return;
                }
                return;
            case 3:
                String input = (String) target;
                ProfileFormActivity form = (ProfileFormActivity) payload;
                int fragment = ProfileFormActivity.DEFAULT_INDEX;

                ChannelStore channelStore = ChannelStore.INSTANCE;
                // Replacing the hidden set for this input with an empty set un-hides all of its
                // channels, and rebuildForm then redraws the form from the store.
                ChannelStore.setHiddenChannels(input, EmptySets.INSTANCE);
                form.rebuildForm();
                return;
            case 4:
                ProfileFormActivity form2 = (ProfileFormActivity) target;
                RuleEntry entry = (RuleEntry) payload;
                int fragment2 = ProfileFormActivity.DEFAULT_INDEX;
                // optString gives an empty string when the entry's JSON has no "rule" key, so
                // parseRules receives "" rather than null.
                form2.appendRules(Preconditions.parseRules(entry.json.optString("rule")));
                return;
            case 5:
                PlainPasteEditText editText = (PlainPasteEditText) target;
                List pairs = (List) payload;
                int fragment3 = ProfileFormActivity.DEFAULT_INDEX;
                // Trailing whitespace is trimmed first, so the choice lands on its own line. For
                // example, "a \n" plus a chosen "b" becomes "a\nb", while an empty field takes "b"
                // alone. The caret then moves to the end.
                String currentText = StringUtils.trimEnd(editText.getText().toString()).toString();
                String selectedText;
                if (currentText.length() == 0) {
                    selectedText = (String) ((ObjectPair) pairs.get(which)).second;
                } else {
                    Object pair = ((ObjectPair) pairs.get(which)).second;
                    selectedText = new StringBuilder(currentText).append("\n").append(pair).toString();
                }
                editText.setText(selectedText);
                editText.setSelection(editText.getText().length());
                return;
            case 6:
                boolean[] checked = (boolean[]) target;
                TodayRecommendView recommendView = (TodayRecommendView) payload;
                MutableLong selected = new MutableLong();
                SynchronizedLazy appSettings = TodayRecommendView.sharedConfig;
                // checked is indexed in the same order as UiUtils.getDefaultList(), and each
                // checked entry ORs its numeric first value into selected.
                for (Object modifier : UiUtils.getDefaultList()) {
                    int index = slot + 1;
                    // slot turns negative only if the counter has overflowed int, and that case is
                    // passed to ListUtils2.throwIndexOverflow.
                    if (slot < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    long value2 = ((Number) ((ObjectPair) modifier).first).longValue();
                    if (checked[slot]) {
                        selected.value |= value2;
                    }
                    slot = index;
                }
                long value3 = selected.value;
                // Any bit inside 0xFF00 also sets bit 2. For example, checked values 0x100 and 0x1
                // give 0x101, which becomes 0x103.
                if ((value3 & 0xFF00) != 0) {
                    selected.value = value3 | 2L;
                }
                // Completion in mode 14 is posted to the main thread together with the combined
                // flags and the view.
                NativeInit.postToMain(new Completion(selected, recommendView, 14));
                return;
            case 7:
                PlainPasteEditText editText2 = (PlainPasteEditText) target;
                SettingsView settings = (SettingsView) payload;
                SynchronizedLazy preferences = AppSettings.preferencesHolder;
                // The text is stored untrimmed, and the panel is repopulated so that it shows the
                // new value.
                AppSettings.setLogoLibrary(editText2.getText().toString());
                settings.populatePanel(null);
                return;
            case 8:
                String input2 = (String) target;
                SettingsView settings2 = (SettingsView) payload;
                ChannelStore channelStore2 = ChannelStore.INSTANCE;
                EpgMeta epgMeta = new EpgMeta();
                // A fresh EpgMeta is stored under this input, with an empty string as the second
                // argument, before the panel refreshes.
                ChannelStore.putEpgMeta(input2, "", epgMeta);
                settings2.populatePanel(null);
                return;
            case 9:
                SettingsView settings3 = (SettingsView) target;
                Uri uri = (Uri) payload;
                settings3.animating = true;
                settings3.showMessage(Strings.format("正在恢复…", new Object[0]));
                // animating is set and the message is shown before the restore is handed to
                // App.executor as MultiTask2 mode 5, so the restore runs off the UI thread.
                App.executor.execute(new MultiTask2(settings3, uri, 5));
                return;
            case 10:
                Context context = (Context) target;
                AsrPack asrPack = (AsrPack) payload;
                // The download for the chosen pack starts with a null third argument and true as
                // the fourth.
                ModelDownloadManager.INSTANCE.start(context, asrPack, null, true);
                return;
            case 11:
                Callback callback2 = (Callback) target;
                PlainPasteEditText editText3 = (PlainPasteEditText) payload;
                // Unlike action 0, this action does not dismiss the dialog; the callback receives
                // only the trimmed text.
                callback2.invoke(StringUtils.trim(editText3.getText().toString()).toString());
                return;
            default:
                TranslatorSettings settings4 = (TranslatorSettings) target;
                PlainPasteEditText editText4 = (PlainPasteEditText) payload;
                // Both fields are set before onSettingsChanged runs, so listeners see the new key
                // with its status message already cleared.
                settings4.apiKey = StringUtils.trim(editText4.getText().toString()).toString();
                settings4.statusMessage = null;
                settings4.onSettingsChanged.invoke();
                return;
        }
    }
}
