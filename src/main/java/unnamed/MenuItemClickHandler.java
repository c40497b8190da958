/*
 * Handles popup-menu clicks for several screens, picking the behaviour by kind and reading data
 * and owner as that kind expects. Kind 0 filters a channel picker by profile and kind 1 picks a
 * group. Kind 2 dispatches the playback controller's menu ids and can open further popups wired to
 * kind 3 or to other listeners. Kind 4 edits, loads or deletes a profile, and any other kind sets
 * or deletes a translator profile. Every click is reported as consumed, except a click on an item
 * with a submenu in kind 1.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuItemClickHandler implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public MenuItemClickHandler(Object data, Object owner, int kind) {
        this.kind = kind;
        this.data = data;
        this.owner = owner;
    }

    /**
     * Shortcut constructor that always uses kind 1, the group picker.
     */
    public MenuItemClickHandler(GroupChannelPickerSheet owner, ArrayList data) {
        this.kind = 1;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0: {
                ArrayList profiles = (ArrayList) this.data;
                ChannelPickerDialog dialog = (ChannelPickerDialog) this.owner;
                String groupId = null;
                // Item ids are one more than the profile's position, so id 3 selects profiles
                // index 2. Id 0, or an id that finds no profile, leaves groupId null.
                if (menuItem.getItemId() != 0) {
                    Profile profile = (Profile) ListUtils.getOrNull(menuItem.getItemId() - 1, profiles);
                    if (profile != null) {
                        groupId = profile.id;
                    }
                }
                // The dialog refreshes only when the filter really changes, so choosing the
                // current entry again reloads nothing.
                if (!StringUtils3.areEqual(groupId, dialog.groupFilter)) {
                    dialog.groupFilter = groupId;
                    dialog.refresh();
                }
                return true;
            }
            case 1: {
                GroupChannelPickerSheet dialog2 = (GroupChannelPickerSheet) this.owner;
                ArrayList groups = (ArrayList) this.data;
                // Returning false for an item with a submenu leaves the click unconsumed, so the
                // menu can open the submenu.
                if (menuItem.hasSubMenu()) {
                    return false;
                }
                // Here item ids index groups directly, with no offset.
                dialog2.groupName = (String) ListUtils.getOrNull(menuItem.getItemId(), groups);
                dialog2.updateHeader();
                return true;
            }
            case 2: {
                PlaybackController controller = (PlaybackController) this.data;
                // This runnable is removed before each submenu is shown, and a
                // ControlsHideListener is set for when that submenu is dismissed.
                ViewUpdateTask hideSeekPreview = controller.hideControlsRunnable;
                View anchor = (View) this.owner;
                switch (menuItem.getItemId()) {
                    case 9998: {
                        controller.clearSearch();
                        List order = LicenseManager.licenseServers;
                        // The caption on/off notice is shown only when LicenseManager.isPro is
                        // true and a notice callback is set.
                        if (LicenseManager.isPro()) {
                            Callback captionHintListener = controller.onNotice;
                            if (captionHintListener != null) {
                                SynchronizedLazy prefs = AppSettings.preferencesHolder;
                                captionHintListener.invoke(AppSettings.isSubtitleOrSpeechActive()
                                        ? Localizer.format("字幕已开启：{0}", new Object[]{AppSettings.getTranslateLabel()})
                                        : Localizer.format("字幕已关闭", new Object[0]));
                            }
                        }
                        break;
                    }
                    case 9999: {
                        ComponentName componentName = ComponentResolver.componentName;
                        Context context = controller.getContext();
                        Iterable speechEngines = ComponentResolver.resolveAll(context);
                        List languages = SpeechSourceLang.SUPPORTED;
                        String currentTag = controller.currentSpeechLanguage();
                        SpeechSourceLang currentLang = NetworkUtils.findByTag(currentTag);
                        PopupMenu speechMenu = new PopupMenu(controller.getContext(), anchor);
                        // The disabled header goes in group 0 with id -1, so it never matches a
                        // list position in kind 3.
                        speechMenu.getMenu().add(0, -1, 0, Localizer.format("节目里说的是", new Object[0])).setEnabled(false);
                        int index = 0;
                        for (Object o : speechEngines) {
                            int next = index + 1;
                            if (index < 0) {
                                ListUtils2.throwIndexOverflow();
                                throw null;
                            }
                            SpeechSourceLang engine = (SpeechSourceLang) o;
                            // Each engine item gets its list position as its id. Kind 3 uses that
                            // id to look up the chosen SpeechSourceLang in the same list.
                            MenuItem mi = speechMenu.getMenu().add(1, index, next, Localizer.format(engine.labelKey, new Object[0]));
                            mi.setChecked(engine.code.equals(currentLang.code));
                            index = next;
                        }
                        // Exclusive checking makes group 1 behave as a single choice, so only one
                        // engine shows as checked.
                        speechMenu.getMenu().setGroupCheckable(1, true, true);
                        speechMenu.setOnMenuItemClickListener(new MenuItemClickHandler(speechEngines, controller, 3));
                        controller.removeCallbacks(hideSeekPreview);
                        speechMenu.setOnDismissListener(new ControlsHideListener(controller, 3));
                        speechMenu.show();
                        break;
                    }
                    case 10000:
                    case 10003: {
                        Task2 speedAction = controller.onOpenTranslationSettings;
                        if (speedAction != null) {
                            speedAction.invoke();
                        }
                        break;
                    }
                    case 10001: {
                        LyricLines subtitleTrackList = controller.subtitleTracks;
                        PopupMenu subtitleMenu = new PopupMenu(controller.getContext(), anchor);
                        // Choice -2 means auto and -1 means off. Track positions 0 and up share
                        // the same number space with them.
                        subtitleMenu.getMenu().add(1, 0, 0, Localizer.format("自动", new Object[0])).setChecked(controller.getSubtitleChoice() == -2);
                        subtitleMenu.getMenu().add(1, 1, 1, Localizer.format("关", new Object[0])).setChecked(controller.getSubtitleChoice() == -1);
                        int i = 0;
                        for (Object trackObj : subtitleTrackList.lines) {
                            int next = i + 1;
                            if (i < 0) {
                                ListUtils2.throwIndexOverflow();
                                throw null;
                            }
                            String trackLabel = (String) trackObj;
                            // The first two entries are "auto" and "off", so tracks start at id 2.
                            MenuItem mi = subtitleMenu.getMenu().add(1, next + 1, next + 1, trackLabel);
                            // The track at list position i is checked when the choice equals i.
                            // Its menu id is i+2, for example track 0 gets id 2.
                            mi.setChecked(i == controller.getSubtitleChoice());
                            i = next;
                        }
                        subtitleMenu.getMenu().setGroupCheckable(1, true, true);
                        subtitleMenu.setOnMenuItemClickListener(new MenuItemClickListener(controller, 2));
                        controller.removeCallbacks(hideSeekPreview);
                        subtitleMenu.setOnDismissListener(new ControlsHideListener(controller, 4));
                        subtitleMenu.show();
                        break;
                    }
                    case 10002: {
                        SubtitleMode mode = AppSettings.getSubtitleDisplayMode();
                        SubtitleMode bilingual = SubtitleMode.BILINGUAL;
                        // Bilingual switches to translated-only, and any other mode switches to
                        // bilingual.
                        AppSettings.setSubtitleDisplayMode(mode == bilingual
                                ? "translatedOnly"
                                : "bilingual");
                        Callback captionHintListener = controller.onNotice;
                        if (captionHintListener != null) {
                            SynchronizedLazy prefs = AppSettings.preferencesHolder;
                            // The mode is read back after it is saved, so the notice matches the
                            // stored value.
                            captionHintListener.invoke(AppSettings.getSubtitleDisplayMode() == bilingual
                                    ? Localizer.format("同时显示原文已开启", new Object[0])
                                    : Localizer.format("仅显示译文", new Object[0]));
                        }
                        break;
                    }
                    case 10004: {
                        // The notice is chosen from the state captured before toggleCaptions, not
                        // from the state after it.
                        boolean wasOn = controller.captionsOn;
                        controller.toggleCaptions();
                        Callback captionHintListener = controller.onNotice;
                        if (captionHintListener != null) {
                            captionHintListener.invoke(wasOn
                                    ? Localizer.format("本台已打开字幕", new Object[0])
                                    : Localizer.format("本台已关闭字幕", new Object[0]));
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            case 3: {
                List speechSources = (List) this.data;
                PlaybackController controller = (PlaybackController) this.owner;
                // The clicked id is the engine's position in the list that kind 2 built.
                SpeechSourceLang selectedSource = (SpeechSourceLang) ListUtils.getOrNull(menuItem.getItemId(), speechSources);
                if (selectedSource != null) {
                    controller.saveSpeechChannelLang(selectedSource.code);
                    Callback hintCb = controller.onNotice;
                    if (hintCb != null) {
                        hintCb.invoke(Strings.format("原声：{0}", new Object[]{Strings.format(selectedSource.labelKey, new Object[0])}));
                    }
                }
                return true;
            }
            case 4: {
                ProfilesView profilesView = (ProfilesView) this.data;
                Profile selectedProfile = (Profile) this.owner;
                String pid = selectedProfile.id;
                switch (menuItem.getItemId()) {
                    // Id 1 opens the profile form, id 2 loads the profile and id 3 asks to confirm
                    // deletion. Any other id does nothing but still consumes the click.
                    case 1:
                        ProfilesView.openProfileForm(profilesView, selectedProfile, 6);
                        break;
                    case 2:
                        ChannelStore.loadProfile(ChannelStore.INSTANCE, pid, null, 10);
                        break;
                    case 3:
                        // Pick the first other profile as the one to use after deletion.
                        Object fallbackProfile = null;
                        Iterator profileIt = ChannelStore.profiles.iterator();
                        while (profileIt.hasNext()) {
                            Object p = profileIt.next();
                            if (!StringUtils3.areEqual(((Profile) p).id, pid)) {
                                fallbackProfile = p;
                                break;
                            }
                        }
                        Profile fallback = (Profile) fallbackProfile;
                        // The follow-up profile is named in the message only when the deleted
                        // profile is the active one and another profile exists.
                        boolean wasActive = StringUtils3.areEqual(pid, ChannelStore.activeProfile);
                        String baseMsg = Localizer.format("本配置的收藏与浏览记录将一并删除", new Object[0]);
                        if (wasActive && fallback != null) {
                            String msg2 = Localizer.format("之后使用「{0}」", new Object[]{fallback.name});
                            baseMsg = CommonUtils.concat3(baseMsg, "\n", msg2);
                        }
                        // Deletion happens only through DialogClickListener4 on the positive
                        // button, which receives the profile, wasActive and the fallback.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(profilesView.activity)
                                .setTitle(Localizer.format("删除「{0}」？", new Object[]{selectedProfile.name}))
                                .setMessage(baseMsg)
                                .setPositiveButton(Localizer.format("删除配置", new Object[0]),
                                        new DialogClickListener4(selectedProfile, wasActive, fallback, profilesView));
                        CommonUtils.showWithNegative("取消", new Object[0], dialogBuilder, null);
                        break;
                }
                return true;
            }
            default: {
                TranslatorSettings settings = (TranslatorSettings) this.data;
                TranslateProfile selectedTrans = (TranslateProfile) this.owner;
                // Id 1 makes this profile the current one, and any other id asks to confirm its
                // deletion.
                if (menuItem.getItemId() == 1) {
                    settings.setProfile(selectedTrans);
                } else {
                    settings.confirmDelete(selectedTrans, false);
                }
                return true;
            }
        }
    }
}
