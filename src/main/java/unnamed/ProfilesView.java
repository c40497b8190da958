/*
 * Builds the profile list screen: a header bar with actions above a scrolling list, all read from
 * ChannelStore's static profiles, active profile, highlighted set and blocked set. The constructor
 * registers a change listener and calls refresh. refresh rebuilds the header actions on every call
 * but rebuilds the list only when a per-profile summary changes. buildItems creates one row per
 * profile into a ViewHolder, and describeSource and describeStatus supply each row's text lines.
 * getMulti picks the mode: with it, rows get an enable switch; without it, the active profile gets
 * a highlighted background and check icon.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ProfilesView extends LinearLayout {
    public final Activity activity;
    public final HeaderBar header;
    public final LinearLayout listContainer;
    /**
     * Ids and summaries from the last list rebuild. They are null until the first refresh, and
     * equals against null is false, so the first call always rebuilds.
     */
    public List lastIds = null;
    public List lastSummaries = null;
    /**
     * Kept as a field so the instance added to ChannelStore.listeners is held by this view.
     */
    public final ChangeListener2 changeListener;

    /**
     * True only when Native.getLimit() allows more than one profile and more than one profile exists.
     * With a single profile the screen stays in switch-to-current mode.
     */
    private final boolean getMulti() {
        ChannelStore appState = ChannelStore.INSTANCE;
        return Native.getLimit() > 1 && ChannelStore.profiles.size() > 1;
    }

    public ProfilesView(Activity activity, ActivityHelper helper) {
        super(activity);
        this.activity = activity;
        this.header = new HeaderBar(activity, Localizer.format("配置", new Object[0]), helper);
        this.listContainer = new LinearLayout(activity);
        this.changeListener = new ChangeListener2(this, 0);
        setOrientation(1);
        setBackgroundColor(UiUtils.getAppTheme(activity).colorShadow);
        addView(this.header);
        ScrollView scrollView = new ScrollView(activity);
        this.listContainer.setOrientation(1);
        scrollView.addView(this.listContainer);
        // The layout is vertical: header first, then the scroll view with height 0 and weight 1,
        // so the scroll view takes all the remaining height.
        addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        ChannelStore appState = ChannelStore.INSTANCE;
        // The listener is registered before the first refresh, so the initial contents are drawn
        // here and later store changes can go through changeListener.
        ChannelStore.listeners.add(this.changeListener);
        refresh();
    }

    /**
     * Recomputes everything from ChannelStore. Header actions are cleared and re-added
     * unconditionally so their enabled state is always current. The list is rebuilt only when ids
     * or summaries differ from the previous call.
     */
    public final void refresh() {
        ChannelStore appState = ChannelStore.INSTANCE;
        HeaderBar header = this.header;
        header.container.removeAllViews();
        List profiles = ChannelStore.profiles;
        boolean hasSub = false;
        // The scan stops at the first subscription profile; for an empty list hasSub stays false
        // and no refresh-all action is added.
        if (profiles == null || !profiles.isEmpty()) {
            Iterator it = profiles.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((Profile) it.next()).isSubscription()) {
                        hasSub = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (hasSub) {
            String stringZh = Localizer.format("更新全部订阅", new Object[0]);
            final View refreshAll = header.addAction(2131034170, new LazyProvider(15), stringZh);
            // Refresh-all is disabled while any profile id is in blockedSet, and drawn at 0.4
            // alpha when disabled.
            refreshAll.setEnabled(ChannelStore.blockedSet.isEmpty());
            refreshAll.setAlpha(refreshAll.isEnabled() ? 1.0f : 0.4f);
        }
        String stringZh2 = Localizer.format("添加配置", new Object[0]);
        // The add-profile action is present on every refresh, whatever the store holds.
        header.addAction(2131034112, new ActionRunnable(this, 1), stringZh2);
        Iterable<Profile> profiles2 = ChannelStore.profiles;
        // Builds one pipe-joined string per profile holding every value its row shows, including
        // the global multi flag and whether more than one profile exists. A change to any of these
        // therefore changes summaries and forces a rebuild; for example, renaming one profile
        // alters only its name field but still makes the lists unequal.
        ArrayList summaries = new ArrayList(CollectionSizeUtils.F0(profiles2, 10));
        for (Profile profile : profiles2) {
            String name = profile.name;
            String id = profile.id;
            String describeSource = describeSource(profile);
            String describeStatus = describeStatus(profile);
            boolean hasError = profile.error != null;
            ChannelStore appState2 = ChannelStore.INSTANCE;
            String idStr = id;
            summaries.add(name + "|" + describeSource + "|" + describeStatus + "|" + hasError + "|" + StringUtils3.areEqual(idStr, ChannelStore.activeProfile) + "|" + ChannelStore.isHighlighted(profile) + "|" + getMulti() + "|" + ChannelStore.blockedSet.contains(idStr) + "|" + (ChannelStore.profiles.size() > 1));
        }
        Iterable<Profile> profiles3 = ChannelStore.profiles;
        // Ids in store order. Comparing them catches additions, removals and reordering.
        ArrayList ids = new ArrayList(CollectionSizeUtils.F0(profiles3, 10));
        for (Profile profile2 : profiles3) {
            ids.add(profile2.id);
        }
        // Rebuild the list only when the profiles or their displayed state changed
        if (!ids.equals(this.lastIds) || !summaries.equals(this.lastSummaries)) {
            // Stored before rebuilding so the next refresh compares against this state.
            this.lastIds = ids;
            this.lastSummaries = summaries;
            LinearLayout linearLayout = this.listContainer;
            linearLayout.removeAllViews();
            // The whole list sits in one OptionSection. Its note text and callback depend on
            // state: an empty store gets the import hint with a ChangeListener2, otherwise a
            // mode-specific hint with a LineCallback over the current ids.
            OptionSection optionSection = new OptionSection(this.activity);
            if (ChannelStore.profiles.isEmpty()) {
                OptionSection.addNote(optionSection, null, Localizer.format("填写 m3u / txt 订阅地址或导入文件", new Object[0]), new ChangeListener2(this, 1), 1);
            } else {
                // Multi mode gets the hint with tap-to-view and the switch. Single mode with two
                // or more ids mentions tap-to-switch and long-press drag. A lone profile gets only
                // tap-to-switch.
                OptionSection.addNote(optionSection, null, getMulti() ? Localizer.format("点按查看，开关启用；长按拖动排序；「…」中编辑、更新、删除", new Object[0]) : ids.size() > 1 ? Localizer.format("点按切换，长按拖动排序；「…」中编辑、更新、删除", new Object[0]) : Localizer.format("点按切换；「…」中编辑、更新、删除", new Object[0]), new LineCallback(this, ids), 1);
            }
            linearLayout.addView(optionSection);
        }
    }

    /**
     * Adds one row per profile, in store order, to holder and collects the rows in views. In multi
     * mode isCurrent is always false, so no row gets the current background or check icon, and
     * enabled follows isHighlighted. In single mode enabled equals isCurrent: the active id gives
     * both true, and every other profile gets both false.
     */
    public static final void buildItems(final ProfilesView profilesView, ArrayList arrayList, ViewHolder holder) {
        ChannelStore appState = ChannelStore.INSTANCE;
        Iterable profiles = ChannelStore.profiles;
        ArrayList views = new ArrayList(CollectionSizeUtils.F0(profiles, 10));
        Iterator it = profiles.iterator();
        while (it.hasNext()) {
            final Profile profile = (Profile) it.next();
            final Activity activity = profilesView.activity;
            ThemeColors appTheme = UiUtils.getAppTheme(activity);
            int accentColor = appTheme.colorPrimaryLight;
            int mutedColor = appTheme.colorDivider;
            boolean multi = profilesView.getMulti();
            String id = profile.id;
            boolean isCurrent = !multi && StringUtils3.areEqual(id, ChannelStore.activeProfile);
            final boolean enabled = multi ? ChannelStore.isHighlighted(profile) : isCurrent;
            String describeStatus = profilesView.describeStatus(profile);
            String name = profile.name;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(1);
            linearLayout.addView(UiUtils.createTextView(profilesView.activity, profile.name, 16.0f, appTheme.colorText, 2, 24));
            // The second line is the source description alone when the status is empty, else
            // source, newline and status. It uses the error color whenever profile.error is set,
            // even when the status text is another message such as updating, because
            // describeStatus checks blockedSet before the error.
            TextView createTextView = UiUtils.createTextView(profilesView.activity, describeStatus.length() == 0 ? describeSource(profile) : CommonUtils.concat3(describeSource(profile), "\n", describeStatus), 13.0f, profile.error != null ? appTheme.colorError : mutedColor, 0, 24);
            createTextView.setPadding(0, UiUtils.viewDpToPxInt(createTextView, 3), 0, 0);
            linearLayout.addView(createTextView);
            View createIconButton = UiUtils.createIconButton(activity, 2131034160, mutedColor, Localizer.format("{0}：编辑、更新、删除", new Object[]{name}), new LazyProvider(14));
            // The trailing button, whose content description names edit, update and delete, is
            // handled by ActionClickListener2 with code 6.
            createIconButton.setOnClickListener(new ActionClickListener2(profilesView, profile, 6));
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(0);
            linearLayout2.setGravity(16);
            // The row is horizontal and vertically centered (gravity 16), with 16 dp start
            // padding, 10 dp top and bottom, and 4 dp end.
            linearLayout2.setPadding(UiUtils.viewDpToPxInt(linearLayout2, 16), UiUtils.viewDpToPxInt(linearLayout2, 10), UiUtils.viewDpToPxInt(linearLayout2, 4), UiUtils.viewDpToPxInt(linearLayout2, 10));
            // Only the single-mode active profile gets a filled background under the ripple.
            linearLayout2.setBackground(UiUtils.createRippleDrawable(activity, isCurrent ? UiUtils.createRoundedBackground(0.0f, appTheme.colorPrimaryDark) : null, 0.0f));
            ImageView imageView = new ImageView(linearLayout2.getContext());
            // The icon is chosen by type, testing subscription first, then manual, else a third
            // icon. It is tinted with the accent color when enabled and muted otherwise.
            imageView.setImageDrawable(UiUtils.getTintedDrawable(activity, profile.isSubscription() ? 2131034154 : profile.isManual() ? 2131034137 : 2131034135, enabled ? accentColor : mutedColor));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(linearLayout2, 24), UiUtils.viewDpToPxInt(linearLayout2, 24));
            layoutParams.setMarginEnd(UiUtils.viewDpToPxInt(linearLayout2, 14));
            linearLayout2.addView(imageView, layoutParams);
            linearLayout2.addView(linearLayout, new LinearLayout.LayoutParams(0, -2, 1.0f));
            // The switch shows isHighlighted at build time; toggles go to SwitchListener.
            if (multi) {
                Switch toggle = new Switch(linearLayout2.getContext());
                ChannelStore appState2 = ChannelStore.INSTANCE;
                toggle.setChecked(ChannelStore.isHighlighted(profile));
                toggle.setContentDescription(Localizer.format("启用「{0}」", new Object[]{name}));
                toggle.setOnCheckedChangeListener(new SwitchListener(profile, profilesView, 0));
                linearLayout2.addView(toggle);
            }
            if (isCurrent) {
                ImageView imageView2 = new ImageView(linearLayout2.getContext());
                imageView2.setImageDrawable(UiUtils.getTintedDrawable(activity, 2131034129, accentColor));
                linearLayout2.addView(imageView2, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(linearLayout2, 24), UiUtils.viewDpToPxInt(linearLayout2, 24)));
            }
            linearLayout2.addView(createIconButton, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(linearLayout2, 44), UiUtils.viewDpToPxInt(linearLayout2, 44)));
            StringBuilder append = new StringBuilder().append(name);
            // The accessibility text is the name plus a suffix: tap to view in multi mode, current
            // profile for the active one, or tap to switch.
            String stringZh = multi ? Localizer.format("，点按查看", new Object[0]) : isCurrent ? Localizer.format("，当前配置", new Object[0]) : Localizer.format("，点按切换", new Object[0]);
            linearLayout2.setContentDescription(append.append(stringZh).toString());
            // Click handling uses the mode and isCurrent captured now, which is why refresh's
            // summaries include both and rebuild the rows when either changes.
            linearLayout2.setOnClickListener(new ActionClickListener4(multi, profile, profilesView, isCurrent));
            holder.addItem(linearLayout2, 16);
            views.add(linearLayout2);
        }
        // SelectableViews is created only with at least two rows, over the rows and a RequestTask
        // for arrayList. The instance is not kept here.
        if (views.size() > 1) {
            new SelectableViews(views, new RequestTask(1, arrayList));
        }
    }

    /**
     * Returns the first matching message in this order: trial ended when checkSelection is false,
     * not enabled, updating while blocked, the translated last error, then a time line. An empty
     * string means no status line. Example: a subscription with no error updated earlier today
     * yields today plus the time, followed by the update text.
     */
    public final String describeStatus(Profile profile) {
        boolean isEntitled = profile.checkSelection();
        String subtitle = profile.address;
        long expiresAt = profile.updatedAt;
        if (!isEntitled) {
            return Localizer.format("试用已结束 · 解锁 Pro 后恢复", new Object[0]);
        }
        // Unlike getMulti, this ignores the profile count. When Native.getLimit() > 1, a single profile
        // that is not highlighted still reads as not enabled.
        boolean multiProfile = Native.getLimit() > 1;
        ChannelStore appState = ChannelStore.INSTANCE;
        if (multiProfile && !ChannelStore.isHighlighted(profile)) {
            return Localizer.format("未启用", new Object[0]);
        }
        if (ChannelStore.blockedSet.contains(profile.id)) {
            return Localizer.format("正在更新…", new Object[0]);
        }
        String lastError = profile.error;
        if (lastError != null) {
            return Localizer.format("更新失败：{0} · 沿用旧列表", new Object[]{Localizer.translate(lastError)});
        }
        if (!profile.isManual()) {
            // A timestamp is shown only when positive. Subscriptions read as updated at that time;
            // other non-manual profiles show their address plus the import time.
            if (expiresAt > 0) {
                boolean isToday = DateUtils.isToday(expiresAt);
                // Time only for today, otherwise also the date with abbreviated month
                int flags = 1 | (isToday ? 0 : 65552);
                String formatDateTime = DateUtils.formatDateTime(this.activity, expiresAt, flags);
                String strConcatTwo = CommonUtils.concat(isToday ? Strings.format("今天 ", new Object[0]) : "", formatDateTime);
                return profile.isSubscription() ? Localizer.format("{0} 更新", new Object[]{strConcatTwo}) : Localizer.format("{0} · {1} 导入", new Object[]{subtitle, strConcatTwo});
            }
            // With no timestamp, a non-subscription, non-manual profile falls back to its address,
            // while a subscription gets an empty status.
            if (!profile.isSubscription()) {
                return subtitle;
            }
        }
        // Manual profiles that pass every earlier check always end here with an empty status.
        return "";
    }

    /**
     * Opens ProfileFormActivity, passing the profile id for editing or no id for adding. A clear
     * bit 2 in flags requests the xtream extra and a clear bit 4 requests the stalker extra. So
     * flags 6 adds neither, 0 adds both, and 2 adds only stalker.
     */
    public static final void openProfileForm(final ProfilesView profilesView, Profile profile, int flags) {
        boolean xtream = (flags & 2) == 0;
        boolean stalker = (flags & 4) == 0;
        Activity activity = profilesView.activity;
        // Adding needs the subscription or file source type to be allowed; otherwise the
        // restriction message is shown and no form opens.
        if (profile == null) {
            ChannelStore appState = ChannelStore.INSTANCE;
            if (!ChannelStore.hasSourceOfType("subscription") && !ChannelStore.hasSourceOfType("file")) {
                MessageHelper.showMessage(activity, ChannelStore.restrictionLabel("subscription"));
                return;
            }
        }
        // Either special form needs the subscription source type, and this is checked for edits as
        // well as additions.
        if (xtream || stalker) {
            ChannelStore appState2 = ChannelStore.INSTANCE;
            if (!ChannelStore.hasSourceOfType("subscription")) {
                MessageHelper.showMessage(activity, ChannelStore.restrictionLabel("subscription"));
                return;
            }
        }
        Intent intent = new Intent(activity, (Class<?>) ProfileFormActivity.class);
        if (profile != null) {
            intent.putExtra("id", profile.id);
        }
        if (xtream) {
            intent.putExtra("xtream", true);
        }
        if (stalker) {
            intent.putExtra("stalker", true);
        }
        activity.startActivity(intent);
    }

    /**
     * The label checks run Xtream, then Stalker, then subscription, then manual, else local file,
     * so a profile matching several gets the first. Counts are appended only when positive: 120
     * channels and 0 groups gives the subscription label plus 120 channels, with no group part.
     */
    public static String describeSource(Profile profile) {
        String stringZh;
        if (profile.isXtreamApi()) {
            stringZh = "Xtream Codes";
        } else if (profile.isSubscriptionWithMac()) {
            stringZh = "Stalker Portal";
        } else {boolean isEmptyConfig;
            if (profile.isSubscription()) {
                stringZh = Localizer.format("订阅", new Object[0]);
            } else {
                isEmptyConfig = profile.isManual();
                stringZh = isEmptyConfig ? Localizer.format("空白配置", new Object[0]) : Localizer.format("本地文件", new Object[0]);
            }
        }
        int channels = profile.channels;
        if (channels > 0) {
            stringZh = stringZh.concat(Localizer.format(" · {0} 个频道", new Object[]{Integer.valueOf(channels)}));
        }
        int groups = profile.groups;
        return groups > 0 ? stringZh.concat(Localizer.format(" · {0} 个分组", new Object[]{Integer.valueOf(groups)})) : stringZh;
    }
}
