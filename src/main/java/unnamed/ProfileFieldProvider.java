/*
 * Supplies the controls and actions of the profile editing screen, one per integer kind fixed at
 * construction. invoke switches on kind. Kinds 0 to 17 return a newly built text field or Switch
 * for the caller to place. The other kinds open a dialog, launch the document picker, start a
 * probe, show the rules or close the activity, and return Unit.INSTANCE. Dialog choices flow back
 * to the activity through listener objects built with it, such as FormCallback,
 * IntervalChoiceListener and DialogClickListener, and any kind without its own case, including
 * values below 0 or above 25, reaches the default branch.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ProfileFieldProvider implements Task2 {
    public final int kind;
    public final ProfileFormActivity activity;

    public ProfileFieldProvider(ProfileFormActivity profileFormActivity, int kind) {
        this.kind = kind;
        this.activity = profileFormActivity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ProfileFormActivity profileFormActivity = this.activity;
        switch (kind) {
            // The default branch and kind 25 both open a choice dialog: default on catchupWindow
            // with FormCallback mode 4, kind 25 on offsetHours with mode 3, and the chosen value
            // returns through that callback.
            default: {
                String title = Localizer.format("\u56de\u770b\u65f6\u95f4\u504f\u79fb", new Object[0]);
                profileFormActivity.showChoiceDialog(profileFormActivity.catchupWindow, new FormCallback(profileFormActivity, 4), title);
                return Unit.INSTANCE;
            }
            case 25: {
                String title = Localizer.format("\u8282\u76ee\u5355\u65f6\u95f4\u504f\u79fb", new Object[0]);
                profileFormActivity.showChoiceDialog(profileFormActivity.offsetHours, new FormCallback(profileFormActivity, 3), title);
                return Unit.INSTANCE;
            }
            case 24: {
                // Kind 24 edits the remark as multi-line text, whose hint shows entries such as
                // Origin= and Cookie:; the OK button passes the editor to TextInputDialogListener
                // in mode 1.
                PlainPasteEditText editText = new PlainPasteEditText(profileFormActivity, 0);
                editText.setText(profileFormActivity.remark);
                editText.setHint(Localizer.format("\u6bcf\u884c \u952e=\u503c \u6216 \u952e: \u503c\nOrigin=https://example.com\nCookie: a=1", new Object[0]));
                // 655361 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_FLAG_MULTI_LINE (0x20000) plus
                // TYPE_TEXT_FLAG_NO_SUGGESTIONS (0x80000).
                editText.setInputType(655361);
                editText.setMinLines(4);
                editText.setMaxLines(10);
                editText.setTextSize(14.0f);
                // 8388659 is 0x800033, Gravity.TOP | Gravity.START, so text starts at the
                // top-start corner instead of the centre.
                editText.setGravity(8388659);
                AlertDialog.Builder builder = new AlertDialog.Builder(profileFormActivity)
                        .setTitle(Localizer.format("\u5176\u4ed6\u8bf7\u6c42\u5934", new Object[0]))
                        .setMessage(Localizer.format("\u672c\u914d\u7f6e\u6240\u6709\u9891\u9053\u90fd\u5e26\u4e0a\uff1b\u9891\u9053\u81ea\u5e26\u7684\u540c\u540d\u9879\u4f18\u5148", new Object[0]));
                FrameLayout frameLayout = new FrameLayout(profileFormActivity);
                // The 20 dp side padding keeps the editor off the dialog edges.
                frameLayout.setPadding(UiUtils.dpToPixels(frameLayout, 20), 0, UiUtils.dpToPixels(frameLayout, 20), 0);
                frameLayout.addView(editText);
                AlertDialog.Builder builder1 = builder.setView(frameLayout)
                        .setPositiveButton(Localizer.format("\u786e\u5b9a", new Object[0]), new TextInputDialogListener(profileFormActivity, editText, 1));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder1, null);
                return Unit.INSTANCE;
            }
            case 23: {
                profileFormActivity.startProbe(-1);
                return Unit.INSTANCE;
            }
            case 22: {
                profileFormActivity.showRulesDialog();
                return Unit.INSTANCE;
            }
            case 21: {
                // Kind 21 shows Profile.UPDATE_HOURS as labels from formatUpdateInterval; the
                // checked row is the index of timeShiftMode in that list, or -1 (no row checked)
                // when absent, and the pick goes to IntervalChoiceListener.
                List intervals = Profile.UPDATE_HOURS;
                AlertDialog.Builder builder = new AlertDialog.Builder(profileFormActivity)
                        .setTitle(Localizer.format("\u66f4\u65b0\u9891\u7387", new Object[0]));
                ArrayList labels = new ArrayList<>(ListUtils.sizeOrDefault(intervals, 10));
                Iterator iterator = intervals.iterator();
                while (iterator.hasNext()) {
                    // Every entry must be a Number, or the cast throws ClassCastException.
                    int interval = ((Number) iterator.next()).intValue();
                    labels.add(NetworkUtils.formatUpdateInterval(interval));
                }
                AlertDialog.Builder builder1 = builder.setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]),
                        intervals.indexOf(Integer.valueOf(profileFormActivity.timeShiftMode)),
                        new IntervalChoiceListener(intervals, profileFormActivity));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder1, null);
                return Unit.INSTANCE;
            }
            case 20: {
                Unit done = Unit.INSTANCE;
                Object result;
                try {
                    // Kind 20 opens the system document picker for any MIME type with request code
                    // 1, and the chosen document arrives in onActivityResult.
                    profileFormActivity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT")
                            .addCategory("android.intent.category.OPENABLE").setType("*/*"), 1);
                    result = done;
                } catch (Throwable throwable) {
                    result = new Failure(throwable);
                }
                // Any throwable from the launch, such as ActivityNotFoundException when no picker
                // is installed, becomes a message written through setSourceUrl instead of a crash;
                // done is returned either way.
                if (Results.exceptionOrNull(result) != null) {
                    profileFormActivity.setSourceUrl(Localizer.format("\u8fd9\u53f0\u8bbe\u5907\u6ca1\u6709\u6587\u4ef6\u9009\u62e9\u5668", new Object[0]));
                }
                return done;
            }
            case 19: {
                // Kind 19 lists the current profile's hidden channels, and selected starts as a
                // set of all of them. OK passes what remains selected to DialogClickListener, and
                // the neutral button goes to DialogClickListener3 with just the profile id.
                Profile profile = profileFormActivity.profile;
                String id = profile.id;
                List channels = ListUtils.toList(ChannelStore.getHiddenChannels(id));
                HashSet selected = new HashSet<>(channels);
                // holder keeps the list currently shown, starting as the full list, and the search
                // watcher, click listener and bindChannelList share it.
                ResultHolder holder = new ResultHolder();
                holder.value = channels;
                ListView listView = new ListView(profileFormActivity);
                // 2 is CHOICE_MODE_MULTIPLE, so several rows can be checked.
                listView.setChoiceMode(2);
                listView.setOnItemClickListener(new SelectionListener(holder, listView, selected));
                LinearLayout layout = new LinearLayout(profileFormActivity);
                layout.setOrientation(1);
                // Long lists get a search box above them
                if (channels.size() > 12) {
                    TextView searchView = new PlainPasteEditText(profileFormActivity, 0);
                    searchView.setHint(Localizer.format("\u641c\u7d22", new Object[0]));
                    searchView.setSingleLine(true);
                    searchView.addTextChangedListener(new FilterTextWatcher(holder, channels, listView, profileFormActivity, selected, 1));
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                    params.leftMargin = UiUtils.dpToPx(profileFormActivity, 20.0f);
                    params.rightMargin = UiUtils.dpToPx(profileFormActivity, 20.0f);
                    layout.addView(searchView, params);
                }
                layout.addView(listView, new LinearLayout.LayoutParams(-1, -2));
                ProfileFormActivity.bindChannelList(listView, profileFormActivity, holder, selected);
                AlertDialog.Builder builder = new AlertDialog.Builder(profileFormActivity)
                        .setTitle(Localizer.format("\u9690\u85cf\u7684\u9891\u9053", new Object[0]))
                        .setMessage(Localizer.format("\u53bb\u6389\u52fe\u5373\u6062\u590d\u663e\u793a", new Object[0]))
                        .setView(layout)
                        .setPositiveButton(Localizer.format("\u786e\u5b9a", new Object[0]), new DialogClickListener(id, selected, profileFormActivity, 1))
                        .setNeutralButton(Localizer.format("\u5168\u90e8\u663e\u793a", new Object[0]), new DialogClickListener3(id, profileFormActivity, 3));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder, null);
                return Unit.INSTANCE;
            }
            case 18: {
                profileFormActivity.finish();
                return Unit.INSTANCE;
            }
            case 17: {
                // Kinds 17 to 9 and 2 to 0 build text fields through createInputField, each with a
                // hint and a boolean flag; kinds 15 and 16 show a different hint when isStalker is
                // set.
                return profileFormActivity.createInputField(Localizer.format("\u53ef\u9009", new Object[0]), false);
            }
            case 16: {
                String hint = profileFormActivity.isStalker ? Localizer.format("\u53ef\u9009", new Object[0]) : Localizer.format("\u5fc5\u586b", new Object[0]);
                PlainPasteEditText password = profileFormActivity.createInputField(hint, false);
                // 129 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD, so the password is masked.
                password.setInputType(129);
                return password;
            }
            case 15: {
                String hint = profileFormActivity.isStalker ? Localizer.format("\u53ef\u9009", new Object[0]) : Localizer.format("\u5fc5\u586b", new Object[0]);
                return profileFormActivity.createInputField(hint, false);
            }
            case 14: {
                // The hint shows a MAC address pattern.
                return profileFormActivity.createInputField("00:1A:79:XX:XX:XX", false);
            }
            case 13: {
                // isStalker profiles get a URL hint with a path ending in /c/.
                String hint = profileFormActivity.isStalker ? "http://example.com:8080/c/" : "http://example.com:8080";
                return profileFormActivity.createInputField(hint, true);
            }
            case 12: {
                return profileFormActivity.createInputField(Localizer.format("\u7559\u7a7a\u4e0d\u53d1\u9001", new Object[0]), true);
            }
            case 11: {
                return profileFormActivity.createInputField(Localizer.format("\u7559\u7a7a\u7528\u9ed8\u8ba4", new Object[0]), false);
            }
            case 10: {
                return profileFormActivity.createInputField(Localizer.format("\u7559\u7a7a\u7528\u5168\u5c40\u6216\u5217\u8868\u81ea\u5e26", new Object[0]), true);
            }
            case 9: {
                return profileFormActivity.createInputField("https://\u2026/list.m3u", true);
            }
            case 8: {
                // Kinds 3 to 8 each return a new Switch with default state, left for the caller to
                // set.
                return new Switch(profileFormActivity);
            }
            case 7: {
                return new Switch(profileFormActivity);
            }
            case 6: {
                return new Switch(profileFormActivity);
            }
            case 5: {
                return new Switch(profileFormActivity);
            }
            case 4: {
                return new Switch(profileFormActivity);
            }
            case 3: {
                return new Switch(profileFormActivity);
            }
            case 2: {
                return profileFormActivity.createInputField(Localizer.format("\u53ef\u9009", new Object[0]), false);
            }
            case 1: {
                return profileFormActivity.createInputField(Localizer.format("\u53ef\u9009", new Object[0]), false);
            }
            case 0: {
                return profileFormActivity.createInputField(Localizer.format("\u7559\u7a7a\u5219\u7528\u5730\u5740\u4e2d\u7684\u540d\u79f0", new Object[0]), false);
            }
        }
    }
}
