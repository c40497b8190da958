/*
 * Runs the screen for adding or editing one playlist profile. onCreate looks up the profile named
 * by the "id" extra, or, when there is none, reads the type flags and clip_* extras from the
 * intent. It copies the values into lazily created input views and plain fields, then builds a
 * header with an add/save action and a scrolling body. rebuildForm clears the body and builds it
 * again from the current state (profile, sourceUrl, the picked file, rulesText and the type
 * flags), and it is called again whenever one of these changes. At most one catch-up probe runs at
 * a time: it is held in probeTask, and the old one is released before a new one starts and again
 * in onDestroy.
 */
package io.dalvitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.ThemeColors;
import unnamed.DialogShowListener;
import unnamed.CommonUtils;
import unnamed.StringUtils;
import unnamed.AppSettings;
import unnamed.ChoiceClickListener;
import unnamed.Callback;
import unnamed.OptionSection;
import unnamed.MediaUtil;
import unnamed.ProgramGroup;
import unnamed.TaskDispatcher2;
import unnamed.StreamSession;
import unnamed.ThemeInfo;
import unnamed.LicenseManager;
import unnamed.PlainPasteEditText;
import unnamed.ThemeManager;
import unnamed.HeaderBar;
import unnamed.SwitchLambda;
import unnamed.UiUtils;
import unnamed.ItemSpec;
import unnamed.NetworkUtils;
import unnamed.Profile;
import unnamed.Failure;
import unnamed.ResultHolder;
import unnamed.Channel2;
import unnamed.ProfileFieldProvider;
import unnamed.CallbackTask2;
import unnamed.ProfileDialogClickListener;
import unnamed.ListUtils;
import unnamed.EventDispatcher2;
import unnamed.ListUtils2;
import unnamed.SynchronizedLazy;
import unnamed.DispatchRunnable;
import unnamed.Localizer;
import unnamed.ClickHandler2;
import unnamed.ChannelStore;
import unnamed.TextInputDialogListener;
import unnamed.Strings;
import unnamed.ProPrompt;
import unnamed.StreamCopier;
import unnamed.ProfileActionListener;
import unnamed.ProfileItemClickListener;

public final class ProfileFormActivity extends Activity {

    /**
     * Set together with selectedFileUri, either from a document picked in onActivityResult or from
     * an existing clip_file path in onCreate; when the provider gives no display name, it falls
     * back to the Uri's last path segment.
     */
    public String selectedFileName;
    /**
     * Null means a new profile is being added, and non-null means one is being edited; header
     * titles, hints, defaults and the action label all branch on this.
     */
    public Profile profile;
    /**
     * Loaded from profile.epgShift; a new profile starts at 0.
     */
    public int offsetHours;
    public Uri selectedFileUri;
    public String remark;
    /**
     * The one running probe session; startProbe releases any previous one before replacing it, and
     * onDestroy releases it too.
     */
    public StreamSession probeTask;
    /**
     * When non-null, rebuildForm adds a preview row built from this string; setSourceUrl sets it,
     * and onActivityResult clears it once a file has been picked.
     */
    public String sourceUrl;
    public HeaderBar headerView;
    public ScrollView bodyView;
    /**
     * Holds profile.updateHours when the profile has autoUpdate on, and 0 otherwise or for a new
     * profile.
     */
    public int timeShiftMode;
    /**
     * Loaded from profile.catchupShift; a new profile starts at 0.
     */
    public int catchupWindow;
    /**
     * While true, updateSaveButton shows a progress spinner in place of the add/save text.
     */
    public boolean loading;
    /**
     * Each view is created on its first getValue through ProfileFieldProvider with its own index
     * and then reused, so the same instances survive every rebuildForm; that reuse is why
     * rebuildForm detaches them before building a new form.
     */
    public final SynchronizedLazy urlView = new SynchronizedLazy(new ProfileFieldProvider(this, 9));
    public final SynchronizedLazy serverView = new SynchronizedLazy(new ProfileFieldProvider(this, 13));
    public final SynchronizedLazy macView = new SynchronizedLazy(new ProfileFieldProvider(this, 14));
    public final SynchronizedLazy userView = new SynchronizedLazy(new ProfileFieldProvider(this, 15));
    public final SynchronizedLazy passView = new SynchronizedLazy(new ProfileFieldProvider(this, 16));
    public final SynchronizedLazy tvgIdView = new SynchronizedLazy(new ProfileFieldProvider(this, 11));
    public final SynchronizedLazy vodSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 4));
    public final SynchronizedLazy previewSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 5));
    public final SynchronizedLazy catchupSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 6));
    public final SynchronizedLazy enabledSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 7));
    public final SynchronizedLazy proSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 8));
    public final SynchronizedLazy snView = new SynchronizedLazy(new ProfileFieldProvider(this, 2));
    public final SynchronizedLazy epgView = new SynchronizedLazy(new ProfileFieldProvider(this, 10));
    public final SynchronizedLazy tvSwitch = new SynchronizedLazy(new ProfileFieldProvider(this, 3));

    public final SynchronizedLazy dev2View = new SynchronizedLazy(new ProfileFieldProvider(this, 1));
    public final SynchronizedLazy dev1View = new SynchronizedLazy(new ProfileFieldProvider(this, 17));
    public final SynchronizedLazy logoView = new SynchronizedLazy(new ProfileFieldProvider(this, 12));
    public final SynchronizedLazy nameView = new SynchronizedLazy(new ProfileFieldProvider(this, 0));
    /**
     * Catch-up rules, one per line; edited through showRulesDialog and extended by appendRules,
     * and kept non-null by the constructor and onCreate.
     */
    public String rulesText;
    /**
     * Taken from the profile's type when editing, and from the intent's boolean extras (default
     * false) when adding; isPlainM3u needs both this and isStalker to be false.
     */
    public boolean isXtream;
    public boolean isStalker;

    public static final int DEFAULT_INDEX = 0;
    /** The same companion value as DEFAULT_INDEX. */
    public static final int pendingAction = DEFAULT_INDEX;
    /** The same companion value as DEFAULT_INDEX. */
    public static final int FORM_FLAGS = DEFAULT_INDEX;
    /** The same companion value as DEFAULT_INDEX. */
    public static final int formMode = DEFAULT_INDEX;
    /** The same companion value as DEFAULT_INDEX. */
    public static final int requestCode = DEFAULT_INDEX;

    /**
     * remark and rulesText start as empty strings, so both are non-null before onCreate assigns
     * them from the profile.
     */
    public ProfileFormActivity() {
        super();
        remark = "";
        rulesText = "";
    }

    /**
     * Copies a string extra into the field only when it is present and non-empty; an extra of ""
     * leaves the field's current text unchanged.
     */
    public static final void fillFromIntent(ProfileFormActivity activity, String extra, PlainPasteEditText edit) {
        String value = activity.getIntent().getStringExtra(extra);
        if (value != null) {
            String nonEmpty = value.length() > 0 ? value : null;
            if (nonEmpty != null) {
                edit.setText(nonEmpty);
            }
        }
    }

    /**
     * Shows result.value, a list of strings, as multiple-choice rows and checks each row whose
     * string is in selected; for example, with ["A","B"] and {"B"}, only row 1 is checked.
     */
    public static final void bindChannelList(ListView listView, ProfileFormActivity activity, ResultHolder result, HashSet selected) {
        listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice, (List) result.value));
        int i2 = 0;
        for (Object idx : (Iterable) result.value) {
            int i3 = i2 + 1;
            // The position turns negative only if the count wraps past Integer.MAX_VALUE;
            // throwIndexOverflow is called then, and the throw that follows makes sure the loop
            // never goes on with a negative position.
            if (i2 < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            listView.setItemChecked(i2, selected.contains((String) idx));
            i2 = i3;
        }
    }

    /**
     * Keeps the field between 180 and 260 dp wide, converted to pixels for this view.
     */
    public static void limitWidth(PlainPasteEditText input) {
        input.setMinimumWidth(UiUtils.viewDpToPxInt(input, 180));
        input.setMaxWidth(UiUtils.viewDpToPxInt(input, 260));
    }

    /**
     * Opens a multi-line editor prefilled with rulesText; the hint shows the line syntax, which is
     * either a template alone or a host followed by a template. The positive button hands the
     * input to TextInputDialogListener. The neutral button is given a null listener here, and
     * DialogShowListener receives both the dialog and the input when the dialog is shown.
     */
    public final void showRulesDialog() {
        PlainPasteEditText input = new PlainPasteEditText(this, 0);
        input.setText(rulesText);
        input.setHint(Localizer.format("每行一条：模板，或 主机 模板\nplayseek=${(b)yyyyMMddHHmmss}-${(e)yyyyMMddHHmmss}\n*.example.com shift", new Object[0]));
        // 655361 is TYPE_CLASS_TEXT (1) | TYPE_TEXT_FLAG_MULTI_LINE (131072) |
        // TYPE_TEXT_FLAG_NO_SUGGESTIONS (524288).
        input.setInputType(655361);
        input.setMinLines(4);
        input.setMaxLines(10);
        input.setTextSize(14);
        // 8388659 is Gravity.START (8388611) | Gravity.TOP (48), so text starts at the top-left
        // corner in left-to-right layouts.
        input.setGravity(8388659);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(Localizer.format("回看规则", new Object[0])).setMessage(Localizer.format("模板拼在频道地址后面；写了主机的只对这个主机的频道生效", new Object[0]));
        FrameLayout frame = new FrameLayout(this);
        frame.setPadding(UiUtils.viewDpToPxInt(frame, 20), 0, UiUtils.viewDpToPxInt(frame, 20), 0);
        frame.addView(input);
        AlertDialog dialog = builder.setView(frame).setPositiveButton(Localizer.format("确定", new Object[0]), new TextInputDialogListener(this, input, 0)).setNeutralButton(Localizer.format("常用写法", new Object[0]), null).setNegativeButton(Localizer.format("取消", new Object[0]), null).create();
        dialog.setOnShowListener(new DialogShowListener(dialog, this, input));
        dialog.show();
    }

    /**
     * Applies the app's appearance setting before any resources load: "light" forces
     * UI_MODE_NIGHT_NO, "dark" forces UI_MODE_NIGHT_YES, and any other value returns without an
     * override, so the system night mode stays in effect.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String appearance = AppSettings.getAppearance();
        final int additionalUiMode;
        if (appearance.equals("light")) {
            additionalUiMode = Configuration.UI_MODE_NIGHT_NO;
        } else {
            if (!appearance.equals("dark")) {
                return;
            }
            additionalUiMode = Configuration.UI_MODE_NIGHT_YES;
        }
        Configuration overrideConfiguration = new Configuration();
        // A fontScale of 0 is Configuration's undefined value, so this override changes only
        // uiMode and keeps the base font scale.
        overrideConfiguration.fontScale = 0.0f;
        overrideConfiguration.uiMode = additionalUiMode;
        applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Rebuilds the form so the new preview row appears, then scrolls back to the top, where that
     * row is placed.
     */
    public final void setSourceUrl(String url) {
        sourceUrl = url;
        rebuildForm();
        ScrollView scrollView = bodyView;
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Builds a borderless, single-line field with its text aligned to the row's end; its colours
     * come from the app theme at the time of creation.
     */
    public final PlainPasteEditText createInputField(String hint, boolean url) {
        PlainPasteEditText input = new PlainPasteEditText(this, 0);
        input.setHint(hint);
        input.setSingleLine(true);
        // Input type 1 is TYPE_CLASS_TEXT, and OR-ing 16 (TYPE_TEXT_VARIATION_URI) gives 17
        // for address fields. The gravity value is END, so the text sits at the right of the row.
        input.setInputType((url ? 16 : 0) | 1);
        input.setBackground(null);
        input.setGravity(8388613);
        input.setTextSize(16);
        input.setTextColor(UiUtils.getAppTheme(this).colorText);
        input.setHintTextColor(UiUtils.getAppTheme(this).colorScrim);
        input.setPadding(0, 0, 0, 0);
        return input;
    }

    public final PlainPasteEditText getMacView() {
        return (PlainPasteEditText) macView.getValue();
    }

    public final PlainPasteEditText getPassView() {
        return (PlainPasteEditText) passView.getValue();
    }

    public final PlainPasteEditText getServerView() {
        return (PlainPasteEditText) serverView.getValue();
    }

    /**
     * True only when neither type flag is set and either no profile is being edited or the edited
     * profile reports isSubscription(); for example, a new profile with no flags gives true.
     */
    public final boolean isPlainM3u() {
        return !isXtream && !isStalker && (profile == null || profile.isSubscription());
    }

    /**
     * True only while editing and when more than one profile is stored; rebuildForm uses it to
     * choose the multi-enable hint.
     */
    public final boolean hasMultipleProfiles() {
        return profile != null && ChannelStore.profiles.size() > 1;
    }

    public final PlainPasteEditText getUserView() {
        return (PlainPasteEditText) userView.getValue();
    }

    /**
     * Offers the values of Profile.SHIFT_RANGE as single-choice items, labelled by
     * NetworkUtils.formatTimeShift. The chosen value is passed on through ChoiceClickListener.
     */
    public final void showChoiceDialog(int selected, Callback callback, String title) {
        // The preselected row is entries.indexOf(selected); a value outside SHIFT_RANGE gives -1,
        // and AlertDialog then leaves every item unchecked.
        final List entries = ListUtils.toList(Profile.SHIFT_RANGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title);

        ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(entries, 10));
        final Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            int item = ((Number) iterator.next()).intValue();
            arrayList.add(NetworkUtils.formatTimeShift(item));
        }
        AlertDialog.Builder choice = builder.setSingleChoiceItems((CharSequence[]) arrayList.toArray(new String[0]), entries.indexOf(selected), new ChoiceClickListener(entries, selected, callback, this, 0));
        CommonUtils.showWithNegative("取消", new Object[0], choice, null);
    }

    /**
     * Detaches all reused views, clears the body and adds a new OptionSection. Its rows come in
     * this order: the top hint, stalker optional parameters, the sourceUrl preview, the preview
     * toggle, the captions row, the source description, hidden items, and finally the advanced,
     * time-adjustment and catch-up sections.
     */
    public final void rebuildForm() {
        ThemeColors theme = UiUtils.getAppTheme(this);
        // All eighteen reused views are detached first: a View may have only one parent, and
        // adding one that still has a parent throws IllegalStateException.
        Iterable views = ListUtils2.listOf(new TextView[]{(PlainPasteEditText) nameView.getValue(), (PlainPasteEditText) urlView.getValue(), getServerView(), getMacView(), getUserView(), getPassView(), (PlainPasteEditText) dev1View.getValue(), (PlainPasteEditText) dev2View.getValue(), (PlainPasteEditText) snView.getValue(), (Switch) tvSwitch.getValue(), (Switch) vodSwitch.getValue(), (PlainPasteEditText) epgView.getValue(), (PlainPasteEditText) tvgIdView.getValue(), (PlainPasteEditText) logoView.getValue(), (Switch) previewSwitch.getValue(), (Switch) catchupSwitch.getValue(), (Switch) enabledSwitch.getValue(), (Switch) proSwitch.getValue()});
        for (Object skippedChild : views) {
            TextView skippedView = (TextView) skippedChild;
            final ViewParent parent = skippedView.getParent();
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) {
                parentGroup.removeView(skippedView);
            }
        }
        // Drops the previous OptionSection, so the rows are never duplicated across rebuilds.
        bodyView.removeAllViews();
        OptionSection form = new OptionSection(this);
        // For a new profile, the hint depends on the type: login, handshake, or subscription/file
        // import. An edited profile shows one of two multi-enable hints only when
        // hasMultipleProfiles() is true, picked by whether Native.getLimit() is at most 1;
        // otherwise no hint is shown.
        OptionSection.addRow(form, null, profile == null ? (isXtream ? Strings.format("登录并下载直播频道，成功才保存并切换", new Object[0]) : (isStalker ? Strings.format("握手并下载频道，成功才保存并切换", new Object[0]) : Strings.format("填写订阅地址或导入文件，导入成功才保存并切换", new Object[0]))) : (hasMultipleProfiles() ? (Native.getLimit() <= 1 ? Strings.format("同时启用多个需 Pro", new Object[0]) : Strings.format("可同时启用多个，不影响其他播放源", new Object[0])) : null), new TaskDispatcher2(this, theme, 20), 1);
        if (isStalker) {
            form.addSection(Localizer.format("可选参数", new Object[0]), Localizer.format("仅部分要求严格认证的服务器需要填写", new Object[0]), new ProfileActionListener(this, 2));
        }
        String preview = sourceUrl;
        if (preview != null) {
            OptionSection.addRow(form, null, null, new TaskDispatcher2(preview, theme, 21), 3);
        }
        // The preview row is always added; only its hint changes when the global preview setting
        // is "off".
        boolean previewDisabled = AppSettings.getPreview().equals("off");
        OptionSection.addRow(form, null, previewDisabled ? Localizer.format("设置里的预览图已关闭", new Object[0]) : Localizer.format("关闭后，这个配置的频道不截取预览图", new Object[0]), new ProfileActionListener(this, 5), 1);
        // The captions row is shown when subtitle translation or live speech is on and the license
        // is pro, or when this profile already has captions turned off, so a switch that is off
        // stays reachable.
        boolean translateOn = (AppSettings.isSubtitleTranslate() || AppSettings.getLiveSpeech()) && LicenseManager.isPro();
        if (translateOn || (profile != null && !profile.captions)) {
            OptionSection.addRow(form, null, Localizer.format("关闭后，这个配置的频道不翻译、不做语音转字幕", new Object[0]), new ProfileActionListener(this, 6), 1);
        }
        // For a saved isXtream or isStalker profile, a description row is added only when
        // ChannelStore returns a description for its id.
        if (isXtream && profile != null) {
            final String xtreamSource = ChannelStore.describeXtream(profile.id);
            if (xtreamSource != null) {
                OptionSection.addRow(form, null, null, new CallbackTask2(xtreamSource, 3), 3);
            }
        }
        if (isStalker && profile != null) {
            final String stalkerUrl = ChannelStore.describeStalker(profile.id);
            if (stalkerUrl != null) {
                OptionSection.addRow(form, null, null, new CallbackTask2(stalkerUrl, 4), 3);
            }
        }
        // Starts empty; a new profile leaves collection null, so hiddenGroups stays this empty
        // list.
        Collection hiddenGroups = Collections.emptyList();
        Collection collection;
        if (profile != null) {
            String id = profile.id;
            // Covers three cases. The active source uses the global hidden set plus "" when it has
            // channels. A groupless profile has no hidden groups. Any other profile uses its
            // stored hidden groups plus "" when its loaded data holds a channel with an empty
            // group.
            if (Objects.equals(id, ChannelStore.activeSourceId)) {
                collection = ListUtils.plus(ChannelStore.hiddenGroupSet, ChannelStore.hasChannels() ? Collections.singletonList("") : hiddenGroups);
            } else if (ChannelStore.isGroupless(id)) {
                collection = hiddenGroups;
            } else {
                ItemSpec data = ChannelStore.findPlaylistData(id);
                // "" stands for channels without a group
                boolean hasUngrouped = false;
                if (data != null) {
                    List channels = data.channels;
                    if (channels != null && !channels.isEmpty()) {
                        for (Object channel : channels) {
                            if (((Channel2) channel).group.length() == 0) {
                                hasUngrouped = true;
                                break;
                            }
                        }
                    }
                }
                // Adding "" makes the list non-empty; for example, no stored hidden groups and one
                // ungrouped channel give [""], which still brings up the hidden-items row.
                collection = ListUtils.plus(ChannelStore.getHiddenGroups(id), hasUngrouped ? Collections.singletonList("") : hiddenGroups);
            }
        } else {
            collection = null;
        }
        if (collection != null) {
            hiddenGroups = collection;
        }
        // A missing result becomes an empty set, so the emptiness check below treats "none stored"
        // and "nothing hidden" alike.
        Collection hiddenChannels = profile != null ? ChannelStore.getHiddenChannels(profile.id) : null;
        if (hiddenChannels == null) {
            hiddenChannels = Collections.emptySet();
        }
        // The hidden-items row appears only when at least one group (counting the "" entry) or
        // channel is hidden.
        if (!hiddenGroups.isEmpty() || !hiddenChannels.isEmpty()) {
            OptionSection.addRow(form, null, Localizer.format("隐藏的分组和频道不在频道列表、换台和搜索中出现", new Object[0]), new SwitchLambda(hiddenGroups, this, hiddenChannels, 14), 1);
        }
        // These three sections are always added, and always last.
        form.addSection(Localizer.format("高级", new Object[0]), Localizer.format("留空用默认；列表中频道自带的优先", new Object[0]), new ProfileActionListener(this, 7));
        form.addSection(Localizer.format("时间调整", new Object[0]), Localizer.format("节目单或回看差几个小时时调整", new Object[0]), new ProfileActionListener(this, 0));
        form.addSection(Localizer.format("回看", new Object[0]), Localizer.format("列表里的频道不能回看或回看不对时填写", new Object[0]), new ProfileActionListener(this, 1));
        bodyView.addView(form);
    }

    /**
     * Releases any earlier session and then shows a progress dialog that can only be closed with
     * its cancel button. A new StreamSession is built around the candidate and bound to that
     * dialog. It connects only when its buffer is non-empty; otherwise the dialog is dismissed and
     * a flash message explains that nothing could be checked.
     */
    public final void startProbe(ProgramGroup candidate) {
        StreamSession exists = probeTask;
        if (exists != null) {
            exists.release();
        }
        // setCancelable(false) keeps back presses and outside taps from closing the dialog while
        // the probe is running.
        Dialog dialog = new AlertDialog.Builder(this).setTitle(Localizer.format("正在测试回看写法", new Object[0])).setMessage(Localizer.format("正在准备…", new Object[0])).setNegativeButton(Localizer.format("取消", new Object[0]), new ProfileDialogClickListener(this, 0)).setCancelable(false).show();
        final StreamSession task = new StreamSession(candidate, new EventDispatcher2(20, dialog), new TaskDispatcher2(this, dialog, 22));
        probeTask = task;
        if (!task.buffer.isEmpty()) {
            task.connect(false);
        } else {
            // probeTask is cleared again so that onDestroy and the next startProbe never release a
            // session that never connected.
            probeTask = null;
            dialog.dismiss();
            UiUtils.showFlashMessage(this, Localizer.format("没有可检测的频道（组播、DASH 不需要检测）", new Object[0]), 1600L, null, null);
        }
    }

    /**
     * Needs an edited profile and a pro license. A null result from groupsFor means the profile's
     * channels are not loaded yet. An empty result shows one message when a single channel was
     * asked for (channelIndex >= 0) and another for the whole profile. One candidate is probed at
     * once; several open a picker.
     */
    public final void startProbe(int channelIndex) {
        final Profile profile2 = profile;
        if (profile2 == null) {
            return;
        } else if (!LicenseManager.isPro()) {
            ProPrompt.showNotAvailable(this, Localizer.format("回看", new Object[0]));
            return;
        } else {
            final List candidates = StreamCopier.groupsFor(profile2.id, channelIndex);
            if (candidates == null) {
                UiUtils.showFlashMessage(this, Localizer.format("这份配置还没载入，先打开它的频道再测", new Object[0]), 1600L, null, null);
            } else if (candidates.isEmpty()) {
                UiUtils.showFlashMessage(this, channelIndex >= 0 ? Localizer.format("当前频道协议不支持回看检测", new Object[0]) : Localizer.format("没有可检测的频道（组播、DASH 不需要检测）", new Object[0]), 1600L, null, null);
            } else if (candidates.size() == 1) {
                startProbe((ProgramGroup) candidates.get(0));
            } else {

                ArrayList arrayList = new ArrayList(ListUtils.sizeOrDefault(candidates, 10));
                for (Object candidate : candidates) {
                    ProgramGroup item = (ProgramGroup) candidate;
                    // Each picker label is the group name followed by its channel count in
                    // full-width parentheses, so a group "A" with 12 channels shows the name A,
                    // then 12 in brackets.
                    String count = Localizer.format("{0} 个台", new Object[]{item.channelCount});
                    arrayList.add(new StringBuilder(item.name).append("（").append(count).append("）").toString());
                }
                String[] list = (String[]) arrayList.toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(Localizer.format("选择要测的服务器", new Object[0])).setItems((CharSequence[]) list, new ProfileItemClickListener(this, candidates));
                CommonUtils.showWithNegative("取消", new Object[0], builder, null);
            }
        }
    }

    /**
     * Reacts only to request code 1 with RESULT_OK (-1) and a non-null data Uri; any other result
     * leaves the form unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data != null ? data.getData() : null;
        if (requestCode != 1 || resultCode != -1 || uri == null) {
            return;
        }
        // The Uri is stored before the name lookup, so the picked file is kept even when the query
        // fails.
        selectedFileUri = uri;

        // Ends up holding the display-name String, null when there is no cursor or no row, or a
        // Failure when anything threw; a Failure is then treated like null.
        Object firstValue;
        try {
            // Any failure in querying the display name is caught as an Failure, and the name
            // falls back to the Uri's last path segment. The cursor is closed on both the normal
            // path and the throwing path.
            Cursor managedCursor = getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (managedCursor == null) {
                firstValue = null;
            } else {
                try {
                    if (!managedCursor.moveToFirst()) {
                        firstValue = null;
                    } else {
                        firstValue = managedCursor.getString(0);
                    }
                } catch (Throwable throwable) {
                    MediaUtil.closeSuppressed(managedCursor, throwable);
                    throw throwable;
                }
                managedCursor.close();
            }
        } catch (Throwable throwable) {
            firstValue = new Failure(throwable);
        }

        String displayName = (String) (firstValue instanceof Failure ? null : firstValue);
        selectedFileName = displayName != null ? displayName : uri.getLastPathSegment();
        // Clearing sourceUrl removes the preview row, so the picked file takes the place of a
        // previewed address.
        sourceUrl = null;
        rebuildForm();
    }

    /**
     * The order matters here. The theme is applied before any view is created, stored state is
     * restored before the profile lookup, and all fields are filled before updateSaveButton and
     * rebuildForm read them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeInfo currentTheme = ThemeManager.current();
        // Theme index 0 is used as is; any other theme's style is applied over it with force set
        // to true.
        if (currentTheme != ThemeManager.themes.get(0)) {
            getTheme().applyStyle(currentTheme.styleRes, true);
        }
        boolean isDarkMode = UiUtils.isDarkMode(this);
        UiUtils.setSystemBarsAppearance(this, isDarkMode, UiUtils.getAppTheme(this).colorShadow);
        // Restoring the stored state first lets findPlaylist see the saved profiles.
        ChannelStore.INSTANCE.restoreState();
        String id = getIntent().getStringExtra("id");
        profile = id != null ? ChannelStore.findPlaylist(id) : null;
        isXtream = profile != null ? profile.isXtreamApi() : getIntent().getBooleanExtra("xtream", false);
        isStalker = profile != null ? profile.isSubscriptionWithMac() : getIntent().getBooleanExtra("stalker", false);
        headerView = new HeaderBar(this, profile == null ? (isXtream ? Localizer.format("添加 Xtream Codes", new Object[0]) : (isStalker ? Localizer.format("添加 Stalker Portal", new Object[0]) : Localizer.format("添加配置", new Object[0]))) : Localizer.format("编辑配置", new Object[0]), new ProfileFieldProvider(this, 18));
        if (profile != null && profile.isXtreamApi()) {
            // For these profile types, address holds a JSON object; org.json's optString returns
            // "" for a missing key, so a missing key clears the field.
            JSONObject xtreamConfig = Native.parseOptionalJson(profile.address);
            if (xtreamConfig != null) {
                getServerView().setText(xtreamConfig.optString("server"));
                getUserView().setText(xtreamConfig.optString("user"));
                getPassView().setText(xtreamConfig.optString("pass"));
            }
        }
        if (profile != null && profile.isSubscriptionWithMac()) {
            JSONObject stalkerConfig = Native.parseJsonBytes(profile.address);
            if (stalkerConfig != null) {
                getServerView().setText(stalkerConfig.optString("server"));
                getMacView().setText(stalkerConfig.optString("mac"));
                getUserView().setText(stalkerConfig.optString("user"));
                getPassView().setText(stalkerConfig.optString("pass"));
                ((PlainPasteEditText) dev1View.getValue()).setText(stalkerConfig.optString("dev1"));
                ((PlainPasteEditText) dev2View.getValue()).setText(stalkerConfig.optString("dev2"));
                ((PlainPasteEditText) snView.getValue()).setText(stalkerConfig.optString("sn"));
                ((Switch) tvSwitch.getValue()).setChecked(stalkerConfig.optBoolean("tv", true));
                ((Switch) vodSwitch.getValue()).setChecked(stalkerConfig.optBoolean("vod", true));
            }
        } else if (isStalker) {
            // A new profile with isStalker set gets a MAC from optString's fallback when "mac" is
            // absent, and both the tv and vod switches start checked.
            getMacView().setText(Native.parseJson("").optString("mac", "00:1A:79:00:00:01"));
            ((Switch) tvSwitch.getValue()).setChecked(true);
            ((Switch) vodSwitch.getValue()).setChecked(true);
        }
        ((PlainPasteEditText) nameView.getValue()).setText(profile != null ? profile.name : null);
        ((PlainPasteEditText) urlView.getValue()).setText(profile != null && profile.isSubscription() && !isXtream && !isStalker ? profile.address : null);
        ((PlainPasteEditText) epgView.getValue()).setText(profile != null ? profile.epgUrl : null);
        ((PlainPasteEditText) tvgIdView.getValue()).setText(profile != null ? profile.userAgent : null);
        ((PlainPasteEditText) logoView.getValue()).setText(profile != null ? profile.referer : null);
        // The four switches below load forceUpdate, preview, captions and the highlighted state;
        // for a new profile they start off, on, on and off.
        timeShiftMode = profile == null || !profile.autoUpdate ? 0 : profile.updateHours;
        ((Switch) previewSwitch.getValue()).setChecked(profile != null ? profile.forceUpdate : false);
        ((Switch) catchupSwitch.getValue()).setChecked(profile != null ? profile.preview : true);
        ((Switch) enabledSwitch.getValue()).setChecked(profile != null ? profile.captions : true);
        ((Switch) proSwitch.getValue()).setChecked(profile != null && ChannelStore.isHighlighted(profile));
        String remark = profile != null ? profile.headers : null;

        // remark comes from profile.headers and is never left null.
        this.remark = remark != null ? remark : "";

        this.offsetHours = profile != null ? profile.epgShift : 0;

        this.catchupWindow = profile != null ? profile.catchupShift : 0;

        String rulesText5 = profile != null ? profile.catchupRules : null;
        // Falls back to "", keeping rulesText non-null for appendRules and showRulesDialog.
        this.rulesText = rulesText5 != null ? rulesText5 : "";

        // clip_* extras are read only when adding. fillFromIntent skips empty values, and
        // clip_file is used only if that path exists on disk.
        if (profile == null) {
            fillFromIntent(this, "clip_name", (PlainPasteEditText) nameView.getValue());
            fillFromIntent(this, "clip_url", (PlainPasteEditText) urlView.getValue());
            fillFromIntent(this, "clip_epg", (PlainPasteEditText) epgView.getValue());
            fillFromIntent(this, "clip_server", getServerView());
            fillFromIntent(this, "clip_mac", getMacView());
            fillFromIntent(this, "clip_user", getUserView());
            fillFromIntent(this, "clip_pass", getPassView());
            fillFromIntent(this, "clip_dev1", (PlainPasteEditText) dev1View.getValue());
            fillFromIntent(this, "clip_dev2", (PlainPasteEditText) dev2View.getValue());
            fillFromIntent(this, "clip_sn", (PlainPasteEditText) snView.getValue());
            String obj = getIntent().getStringExtra("clip_file");
            if (obj != null) {
                File exists = new File(obj);
                File scannedItem = exists.exists() ? exists : null;
                if (scannedItem != null) {
                    selectedFileUri = Uri.fromFile(scannedItem);
                    selectedFileName = scannedItem.getName();
                }
            }
        }
        bodyView = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setBackgroundColor(UiUtils.getAppTheme(this).colorShadow);
        form.addView(headerView);
        // The body has height 0 and weight 1, so it fills whatever vertical space the header does
        // not use.
        form.addView(bodyView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        UiUtils.applyGroupInsetsPadding(form, false, false, true, 3);
        setContentView(form);
        // headerView must already exist here, and the first form build follows it.
        updateSaveButton();
        rebuildForm();
        // Runs only on a fresh creation, so recreating the activity does not start the probe
        // again; posting to bodyView defers it until after onCreate, and the posted task gets
        // probeChannel, which is -1 when the extra is absent.
        if (savedInstanceState == null && profile != null && getIntent().getBooleanExtra("probe", false)) {
            final int probeChannel = getIntent().getIntExtra("probe_channel", -1);
            bodyView.post(new DispatchRunnable(this, probeChannel, 6));
        }
    }

    @Override
    public final void onDestroy() {
        // Releases any running probe before the activity goes away, then drops the reference.
        StreamSession streamSession = probeTask;
        if (streamSession != null) {
            streamSession.release();
        }
        probeTask = null;
        super.onDestroy();
    }

    /**
     * Clears headerView.actions, then adds either a spinner or the action text to the header's
     * last child, which must be a LinearLayout for the cast to succeed.
     */
    public final void updateSaveButton() {
        headerView.actions.removeAllViews();
        if (loading) {
            ViewGroup viewGroup = headerView;
            View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
            LinearLayout linearLayout = (LinearLayout) lastChild;
            ProgressBar progressBar = new ProgressBar(this);
            // The spinner is 40 dp square with an 8 dp end margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(this, 40.0f), UiUtils.dpToPx(this, 40.0f));
            params.setMarginEnd(UiUtils.dpToPx(this, 8.0f));
            linearLayout.addView(progressBar, params);
        } else {
            // The label reads "添加" for a new profile and "保存" when editing; taps go to
            // ClickHandler2.
            TextView textView = UiUtils.createTextView(this, profile == null ? Strings.format("添加", new Object[0]) : Strings.format("保存", new Object[0]), 16.0f, UiUtils.getAppTheme(this).colorPrimaryLight, 0, 48);
            int left = UiUtils.viewDpToPxInt(textView, 14);
            int top = UiUtils.viewDpToPxInt(textView, 12);
            int right = UiUtils.viewDpToPxInt(textView, 14);
            int bottom = UiUtils.viewDpToPxInt(textView, 12);
            textView.setPadding(left, top, right, bottom);
            textView.setBackground(UiUtils.createRippleDrawable(this, null, UiUtils.viewDpToPx(textView, 8.0f)));
            textView.setOnClickListener(new ClickHandler2(8, this));
            ((LinearLayout) headerView.getChildAt(headerView.getChildCount() - 1)).addView(textView);
        }
    }

    /**
     * Merges new rule lines into rulesText. Empty new lines are dropped, but whitespace-only ones
     * are kept. The existing text is trimmed and its blank lines removed, then the new lines are
     * appended after the old ones, with no de-duplication. For example, "a\n\n b" plus ["c", ""]
     * becomes "a\n b\nc".
     */
    public final void appendRules(List lines) {
        String list = rulesText;

        ArrayList arrayList = new ArrayList();
        Iterator iterator = lines.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (((String) element).length() > 0) {
                arrayList.add(element);
            }
        }
        Iterable existingLines = StringUtils.lines(StringUtils.trim(list).toString());
        ArrayList collection = new ArrayList();
        for (Object obj : existingLines) {
            if (!StringUtils.isBlank((String) obj)) {
                collection.add(obj);
            }
        }
        rulesText = ListUtils.joinToString(ListUtils.plus(collection, arrayList), "\n", null, null, null, 62);
        // The form is rebuilt and a flash message is shown; the rules take effect only once the
        // profile is saved.
        rebuildForm();
        UiUtils.showFlashMessage(this, Localizer.format("已加入回看规则，保存后生效", new Object[0]), 1600L, null, null);
    }
}
