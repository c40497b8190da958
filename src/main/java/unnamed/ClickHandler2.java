package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import io.dalvitor.ManualChannelActivity;
import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;
import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ClickHandler2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    private final void showCustomJumpHelp(View view) {
        ImageView imageView = (ImageView) target;
        new AlertDialog.Builder(imageView.getContext())
                .setTitle(Strings.format("\u81ea\u5b9a\u4e49\u8df3\u8f6c", new Object[0]))
                .setMessage(Strings.format("\u64ad\u653e\u65f6\u628a\u67d0\u4e2a\u670d\u52a1\u5668\u6362\u6210\u4f60\u6307\u5b9a\u7684\u90a3\u4e00\u53f0\uff0c\u4e0d\u7528\u6539\u5217\u8868\uff0c\u4e5f\u4e0d\u7528\u52a8\u8def\u7531\u5668\u3002\n\n\u80fd\u89e3\u51b3\uff1a\n\u00b7 \u8282\u70b9\u6162\u3001\u8fde\u4e0d\u4e0a\uff1a\u8fd0\u8425\u5546 IPTV \u5148\u8fde\u8c03\u5ea6\u670d\u52a1\u5668\u3001\u518d\u8df3\u5230\u5404\u5730\u8282\u70b9\uff0c\u8df3\u5230\u7684\u8282\u70b9\u5728\u4f60\u8fd9\u91cc\u53ef\u80fd\u6162\u6216\u4e0d\u901a\uff0c\u6362\u6210\u5f53\u5730\u597d\u7528\u7684\u8282\u70b9\n\u00b7 \u57df\u540d\u89e3\u6790\u4e0d\u4e86\u3001\u88ab\u62e6\uff1a\u76f4\u63a5\u6307\u5411\u80fd\u7528\u7684 IP\uff08\u540c hosts\uff0c\u4ecd\u6309\u539f\u57df\u540d\u8bbf\u95ee\uff09\n\u00b7 \u8d70\u5bb6\u91cc\u7684\u8f6c\u53d1\uff1a\u628a\u5916\u7f51\u5730\u5740\u6362\u6210\u5bb6\u91cc\u7684 udpxy \u6216\u4ee3\u7406\n\n\u597d\u5728\uff1a\n\u00b7 \u6bcf\u4e00\u8df3\u90fd\u6362\uff1a\u5217\u8868\u91cc\u7684\u5730\u5740\u3001302 \u8df3\u8f6c\u540e\u7684\u5730\u5740\u3001HLS \u6bcf\u4e2a\u5206\u7247\uff0c\u9884\u89c8\u56fe\u3001\u5217\u8868\u548c\u8282\u76ee\u5355\u4e0b\u8f7d\u4e5f\u6362\uff08\u7cfb\u7edf\u64ad\u653e\u5668\u53ea\u6362\u7b2c\u4e00\u8df3\uff09\n\u00b7 \u4e00\u6761\u7ba1\u4e00\u7247\uff1a\u652f\u6301 *.\u57df\u540d\u3001IP \u6bb5\uff0839.134.115.*\uff09\u548c\u7f51\u6bb5\n\u00b7 \u51e0\u5343\u6761\u89c4\u5219\u4e5f\u4e0d\u5f71\u54cd\u8d77\u64ad\n\u00b7 \u914d\u9519\u7ed5\u6210\u5faa\u73af\u65f6\u76f4\u63a5\u63d0\u793a\u662f\u54ea\u6761\uff0c\u4e0d\u4f1a\u4e00\u76f4\u91cd\u8fde\n\n\u5199\u6cd5\uff1a\u6bcf\u884c\u300c\u4e3b\u673a \u76ee\u6807\u4e3b\u673a[:\u7aef\u53e3]\u300d\uff0c# \u5f00\u5934\u4e3a\u6ce8\u91ca\n\u4f8b\uff1agslbserv.itv.cmvideo.cn 10.1.2.3",
                        new Object[0]))
                .setPositiveButton(Strings.format("\u77e5\u9053\u4e86", new Object[0]), null)
                .show();
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ChannelPickerDialog d = (ChannelPickerDialog) this.target;
                if (!AppState.hasMultipleProfiles()) {
                    return;
                }
                PopupMenu popupMenu = new PopupMenu(d.getContext(), d.groupLabel);
                Iterable visibleProfiles = AppState.getVisibleProfiles();
                ArrayList filtered = new ArrayList();
                Iterator it = visibleProfiles.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (!AppState.isHiddenSource(((Profile) next).id)) {
                        filtered.add(next);
                    }
                }
                popupMenu.getMenu().add(0, 0, 0, Strings.format("\u5168\u90e8\u64ad\u653e\u6e90", new Object[0]))
                        .setChecked(d.groupFilter == null);
                int idx = 0;
                Iterator it2 = filtered.iterator();
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    idx++;
                    if (idx < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    Profile p = (Profile) next2;
                    String title = p.name + (StringUtils3.areEqual(p.id, d.sourceKey) ? " · " + Strings.format("\u6b63\u5728\u770b", new Object[0]) : "");
                    popupMenu.getMenu().add(0, idx, idx, title)
                            .setChecked(StringUtils3.areEqual(d.groupFilter, p.id));
                }
                popupMenu.getMenu().setGroupCheckable(0, true, true);
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(filtered, d, 0));
                popupMenu.show();
                return;
            }
            case 1: {
                ManualChannelActivity activity = (ManualChannelActivity) this.target;
                if (activity.loading) {
                    return;
                }
                activity.loading = true;
                activity.url = null;
                activity.updateActionButton();
                activity.rebuildBody();
                String url = ((PlainPasteEditText) activity.urlInput.getValue()).getText().toString();
                String name = ((PlainPasteEditText) activity.nameInput.getValue()).getText().toString();
                String group = ((PlainPasteEditText) activity.groupInput.getValue()).getText().toString();
                Channel2 currentChannel = activity.channel;
                TaskDispatcher2 callback = new TaskDispatcher2(currentChannel, activity, 11);
                if (currentChannel != null) {
                    AppState.addChannelFromPlaylist(currentChannel, name, group, url, activity.getIntent().getStringExtra("to"), callback);
                    return;
                }
                if (activity.getIntent().hasExtra("clip_url")) {
                    Object inner;
                    try {
                        inner = Native.parseChannelList(url);
                        if (inner == null) {
                            inner = Native.fetchChannel(name, group, url);
                        }
                    } catch (Throwable t) {
                        inner = new Failure(t);
                    }
                    Throwable error = Results.exceptionOrNull(inner);
                    if (error != null) {
                        Failure result2 = new Failure(error);
                        callback.invoke(new Results(result2));
                        return;
                    }
                    DispatchAction dispatch = new DispatchAction(name, group, url, callback);
                    Profile target = ManualChannelActivity.findTargetProfile();
                    if (target != null) {
                        dispatch.invoke(target.id);
                        return;
                    }
                    AppState.INSTANCE.addManualSource(Strings.format("\u6211\u7684\u9891\u9053", new Object[0]), new TaskDispatcher2(callback, dispatch, 12));
                    return;
                }
                AppState.addManualChannel(name, group, url, activity.getIntent().getStringExtra("to"), callback);
                return;
            }
            case 2: {
                GroupChannelPickerSheet picker = (GroupChannelPickerSheet) this.target;
                PopupMenu popupMenu = new PopupMenu(picker.getContext(), picker.groupButton);
                ArrayList groups;
                if (!AppState.hasMultipleProfiles()) {
                    groups = ListUtils.plus(Preconditions.emptyList(null), AppState.getVisiblePlaylist());
                } else {
                    ArrayList all = AppState.buildDefaultMenuEntries(7);
                    groups = new ArrayList();
                    for (Object obj : all) {
                        String key = (String) obj;
                        ObjectPair parsed = AppState.parseKey(key);
                        boolean skip = false;
                        if (parsed != null) {
                            String source = (String) parsed.first;
                            String item = (String) parsed.second;
                            if (item == null && AppState.isHiddenSource(source)) {
                                skip = true;
                            }
                        }
                        if (!skip) {
                            groups.add(obj);
                        }
                    }
                }
                Integer countFav = AppState.countItems("\u0000fav");
                int favCount = countFav != null ? countFav.intValue() : 0;
                if (favCount > 0 || StringUtils3.areEqual(picker.groupKey, "\u0000fav") || AppState.hasAvailableSource(favCount)) {
                    groups = ListUtils.plus(ListUtils.plusElement(ListUtils.drop(1, groups), "\u0000fav"), ListUtils.take(groups, 1));
                }
                String currentSourceName = AppState.hasMultipleProfiles() ? AppState.getSourceName(picker.group) : null;
                int idx = 0;
                Iterator it = groups.iterator();
                Menu sourceMenu = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (idx < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    String key = (String) next;
                    Number itemCount = key == null && !AppState.hasMultipleProfiles() ? null : AppState.countItems(key);
                    boolean isSourceHeader = AppState.hasMultipleProfiles() && !StringUtils3.areEqual(key, "\u0000sources") && AppState.isSelectableGroup(key);
                    if (isSourceHeader) {
                        String header = AppState.getGroupTitle(key)
                                + (StringUtils3.areEqual(AppState.getNameIfValid(key), currentSourceName) ? " · " + Strings.format("\u6b63\u5728\u770b", new Object[0]) : "");
                        sourceMenu = popupMenu.getMenu().addSubMenu(2, 0, idx, header);
                        sourceMenu.setGroupCheckable(1, true, true);
                    }
                    String label = (isSourceHeader ? Strings.format("\u5168\u90e8\u9891\u9053", new Object[0]) : AppState.getGroupTitle(key))
                            + (itemCount != null ? CommonUtils.joinInt(itemCount.intValue(), "（", "）") : "");
                    Menu targetMenu = sourceMenu != null && AppState.hasMultipleProfiles() && !StringUtils3.areEqual(key, "\u0000sources")
                            ? sourceMenu
                            : popupMenu.getMenu();
                    int groupId = (targetMenu == popupMenu.getMenu()) ? 0 : 1;
                    targetMenu.add(groupId, idx, idx, label)
                            .setChecked(StringUtils3.areEqual(picker.groupKey, key));
                    idx++;
                }
                popupMenu.getMenu().setGroupCheckable(0, true, true);
                popupMenu.setOnMenuItemClickListener(new MenuItemClickHandler(picker, groups));
                popupMenu.show();
                return;
            }
            case 3: {
                GroupedChannelPresenter g = (GroupedChannelPresenter) this.target;
                PlayerActivity act = g.activity;
                PopupMenu popupMenu = new PopupMenu(g.getContext(), g.headerView.titleView);
                ArrayList groups;
                if (!AppState.hasMultipleProfiles()) {
                    groups = ListUtils.plus(Preconditions.emptyList(null), AppState.getVisiblePlaylist());
                } else {
                    ArrayList all = AppState.buildDefaultMenuEntries(7);
                    groups = new ArrayList();
                    for (Object obj : all) {
                        String key = (String) obj;
                        ObjectPair parsed = AppState.parseKey(key);
                        boolean skip = false;
                        if (parsed != null) {
                            String source = (String) parsed.first;
                            String item = (String) parsed.second;
                            if (item == null && AppState.isHiddenSource(source)) {
                                skip = true;
                            }
                        }
                        if (!skip) {
                            groups.add(obj);
                        }
                    }
                }
                Integer countFav = AppState.countItems("\u0000fav");
                int favCount = countFav != null ? countFav.intValue() : 0;
                if (favCount > 0 || StringUtils3.areEqual(act.groupKey, "\u0000fav") || AppState.hasAvailableSource(favCount)) {
                    groups = ListUtils.plus(ListUtils.plusElement(ListUtils.drop(1, groups), "\u0000fav"), ListUtils.take(groups, 1));
                }
                String currentSourceName;
                if (AppState.hasMultipleProfiles()) {
                    Channel2 current = act.current;
                    if (current == null) {
                        StringUtils3.throwUninitialized("current");
                        throw null;
                    }
                    currentSourceName = AppState.getSourceName(current);
                } else {
                    currentSourceName = null;
                }
                int idx = 0;
                Iterator it = groups.iterator();
                boolean foundMatch = false;
                Menu sourceMenu = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (idx < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    String key = (String) next;
                    Number itemCount = key == null && !AppState.hasMultipleProfiles() ? null : AppState.countItems(key);
                    boolean isSourceHeader = AppState.hasMultipleProfiles() && !StringUtils3.areEqual(key, "\u0000sources") && AppState.isSelectableGroup(key);
                    if (isSourceHeader) {
                        String srcName = AppState.getNameIfValid(key);
                        foundMatch = StringUtils3.areEqual(srcName, currentSourceName);
                        String header = AppState.getGroupTitle(key)
                                + (foundMatch ? " · " + Strings.format("\u6b63\u5728\u770b", new Object[0]) : "");
                        if (foundMatch) {
                            // The source being watched is shown as a disabled entry after the others
                            sourceMenu = null;
                            popupMenu.getMenu().add(2, 0, 20000 + idx, header).setEnabled(false);
                        } else {
                            sourceMenu = popupMenu.getMenu().addSubMenu(2, 0, 40000 + idx, header);
                            sourceMenu.setGroupCheckable(1, true, true);
                        }
                    }
                    String label = (isSourceHeader ? Strings.format("\u5168\u90e8\u9891\u9053", new Object[0]) : AppState.getGroupTitle(key))
                            + (itemCount != null ? CommonUtils.joinInt(itemCount.intValue(), "（", "）") : "");
                    Menu targetMenu2 = sourceMenu != null && AppState.hasMultipleProfiles() && !StringUtils3.areEqual(key, "\u0000sources")
                            ? sourceMenu
                            : popupMenu.getMenu();
                    int groupId = (targetMenu2 == popupMenu.getMenu()) ? 0 : 1;
                    int itemId = foundMatch && targetMenu2 == popupMenu.getMenu() ? 20000 + idx : idx;
                    targetMenu2.add(groupId, idx, itemId, label)
                            .setChecked(StringUtils3.areEqual(act.groupKey, key));
                    idx++;
                }
                popupMenu.getMenu().setGroupCheckable(0, true, true);
                popupMenu.setOnMenuItemClickListener(new PopupMenuHandler(act, groups, g, 1));
                popupMenu.show();
                return;
            }
            case 4: {
                TextView textView = (TextView) this.target;
                Context ctx = textView.getContext();
                DialogHelper.finishActivity((Activity) ctx);
                return;
            }
            case 5: {
                DayPickerView dp = (DayPickerView) this.target;
                PopupMenu menu = new PopupMenu(dp.getContext(), dp.anchorHolder.anchor);
                if (!LicenseManager.isPro()) {
                    Context ctx = dp.getContext();
                    DialogHelper.showMessage((Activity) ctx, Strings.format("\u8282\u76ee\u5355", new Object[0]));
                    return;
                }
                int idx = 0;
                Iterator it = dp.entries.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (idx < 0) {
                        ListUtils2.throwIndexOverflow();
                        throw null;
                    }
                    TimedValue entry = (TimedValue) next;
                    Menu menu2 = menu.getMenu();
                    long timeMillis = entry.timeUs;
                    String dayLabel = PlayerActivity.dayLabel(timeMillis);
                    String displayText = dayLabel != null ? dayLabel : Strings.formatDateTime(timeMillis);
                    menu2.add(0, idx, idx, displayText)
                            .setChecked(entry.timeUs == dp.selectedTime);
                    idx++;
                }
                menu.getMenu().setGroupCheckable(0, true, true);
                menu.setOnMenuItemClickListener(new MenuItemHandler(1, dp));
                menu.show();
                return;
            }
            case 6: {
                PlayerActivity activity = (PlayerActivity) this.target;
                Channel2 current = activity.current;
                if (current == null) {
                    StringUtils3.throwUninitialized("current");
                    throw null;
                }
                String catchupSource = AppState.getCatchupSource(current.id);
                if (catchupSource == null) {
                    Toasts.show(activity, Strings.format("\u672c\u8282\u76ee\u4e0d\u652f\u6301\u56de\u770b", new Object[0]), 1600L,
                            null, null);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(Strings.format("\u672c\u8282\u76ee\u4e0d\u652f\u6301\u56de\u770b", new Object[0]))
                        .setMessage(Strings.format("\u53ef\u4ee5\u81ea\u52a8\u6d4b\u4e00\u4e0b\u8fd9\u4e2a\u6e90\u7684\u56de\u770b\u5199\u6cd5",
                                new Object[0]))
                        .setPositiveButton(Strings.format("\u68c0\u6d4b\u56de\u770b", new Object[0]),
                                new CatchupCheckListener(activity, catchupSource, 1));
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder, null);
                return;
            }
            case 7: {
                PlaybackController controller = (PlaybackController) this.target;
                Channel2 ch = controller.currentChannel;
                if (ch == null) {
                    return;
                }
                controller.openChannel(ch, false, null);
                return;
            }
            case 8: {
                ProfileFormActivity form = (ProfileFormActivity) this.target;
                String sourceUrl2 = "";
                if (form.isXtream) {
                    Object xtreamResult;
                    try {
                        String url = form.getServerView().getText().toString();
                        String user = form.getUserView().getText().toString();
                        String pass = form.getPassView().getText().toString();
                        JSONObject result = Native.fetchTripleSigned(url, user, pass);
                        xtreamResult = result.getString("address");
                    } catch (Throwable t) {
                        xtreamResult = new Failure(t);
                    }
                    Throwable error = Results.exceptionOrNull(xtreamResult);
                    if (error != null) {
                        String msg = error.getMessage();
                        msg = Strings.translate(msg != null ? msg : Strings.format("\u672a\u77e5\u9519\u8bef", new Object[0]));
                        form.setSourceUrl(msg);
                        return;
                    }
                    sourceUrl2 = (String) xtreamResult;
                } else if (form.isStalker) {
                    Object stalkerResult;
                    try {
                        String url = form.getServerView().getText().toString();
                        String mac = form.getMacView().getText().toString();
                        String sn = form.getUserView().getText().toString();
                        String device = form.getPassView().getText().toString();
                        String key = ((PlainPasteEditText) form.dev1View.getValue()).getText().toString();
                        String data = ((PlainPasteEditText) form.dev2View.getValue()).getText().toString();
                        String code = ((PlainPasteEditText) form.snView.getValue()).getText().toString();
                        boolean flag1 = ((Switch) form.tvSwitch.getValue()).isChecked();
                        boolean flag2 = ((Switch) form.vodSwitch.getValue()).isChecked();
                        JSONObject result = StalkerRequests.buildSessionConfig(url, mac, sn, device, key, data, code, flag1, flag2);
                        stalkerResult = result.getString("address");
                    } catch (Throwable t) {
                        stalkerResult = new Failure(t);
                    }
                    Throwable error = Results.exceptionOrNull(stalkerResult);
                    if (error != null) {
                        String msg = error.getMessage();
                        msg = Strings.translate(msg != null ? msg : Strings.format("\u672a\u77e5\u9519\u8bef", new Object[0]));
                        form.setSourceUrl(msg);
                        return;
                    }
                    sourceUrl2 = (String) stalkerResult;
                } else {
                    sourceUrl2 = StringUtils.trim(((PlainPasteEditText) form.urlView.getValue()).getText().toString()).toString();
                }
                String epgUrl = StringUtils.trim(((PlainPasteEditText) form.epgView.getValue()).getText().toString()).toString();
                String tvgId = StringUtils.trim(((PlainPasteEditText) form.tvgIdView.getValue()).getText().toString()).toString();
                String referer = StringUtils.trim(((PlainPasteEditText) form.logoView.getValue()).getText().toString()).toString();
                ValueMapper isValidHttp = new ValueMapper(20);
                Profile profile = form.profile;
                if (profile == null) {
                    if (sourceUrl2.length() == 0 && form.selectedFileUri == null) {
                        form.setSourceUrl(Strings.format("\u8bf7\u586b\u5199\u8ba2\u9605\u5730\u5740\u6216\u9009\u62e9\u6587\u4ef6", new Object[0]));
                        return;
                    }
                }
                if (profile != null && profile.isSubscription()) {
                    if (sourceUrl2.length() == 0) {
                        form.setSourceUrl(Strings.format("\u8ba2\u9605\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a", new Object[0]));
                        return;
                    }
                }
                if (sourceUrl2.length() > 0 && !((Boolean) isValidHttp.transform(sourceUrl2)).booleanValue()
                        && !StringUtils2.startsWith(StringUtils.trim(sourceUrl2).toString(), "smb://", true)) {
                    form.setSourceUrl(Strings.format("\u8ba2\u9605\u5730\u5740\u987b\u4ee5 http(s):// \u5f00\u5934", new Object[0]));
                    return;
                }
                if (epgUrl.length() > 0 && !((Boolean) isValidHttp.transform(epgUrl)).booleanValue()) {
                    form.setSourceUrl(Strings.format("\u8282\u76ee\u5355\u5730\u5740\u987b\u4ee5 http(s):// \u5f00\u5934", new Object[0]));
                    return;
                }
                if (referer.length() > 0 && !((Boolean) isValidHttp.transform(referer)).booleanValue()) {
                    form.setSourceUrl(Strings.format("Referer \u987b\u4e3a\u5b8c\u6574\u7684 http(s):// \u5730\u5740", new Object[0]));
                    return;
                }
                ResultHolder paramsHolder = new ResultHolder();
                Profile finalProfile;
                if (profile == null) {
                    String typeVal = sourceUrl2.length() == 0 ? "file" : "subscription";
                    finalProfile = new Profile(33554417, 0L, "", typeVal, "", null, null);
                } else {
                    finalProfile = profile;
                }
                paramsHolder.value = finalProfile;
                if (profile == null) {
                    String urlVal = sourceUrl2;
                    if (urlVal.length() == 0) {
                        urlVal = form.selectedFileName;
                        if (urlVal == null) {
                            urlVal = "";
                        }
                    }
                    finalProfile = Profile.copy(
                            (Profile) paramsHolder.value, null, urlVal, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554423);
                    paramsHolder.value = finalProfile;
                } else if (profile.isSubscription()) {
                    finalProfile = Profile.copy(
                            (Profile) paramsHolder.value, null, sourceUrl2, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554423);
                    paramsHolder.value = finalProfile;
                } else {
                    Uri fileUri = form.selectedFileUri;
                    if (fileUri != null) {
                        Profile curVal = (Profile) paramsHolder.value;
                        String newName = form.selectedFileName;
                        String fileUrl = newName == null ? curVal.address : newName;
                        finalProfile = Profile.copy(
                                curVal, null, fileUrl, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554423);
                        paramsHolder.value = finalProfile;
                    }
                }
                String nameVal = StringUtils.trim(((PlainPasteEditText) form.nameView.getValue()).getText().toString()).toString();
                Profile baseProfile = (Profile) paramsHolder.value;
                if (nameVal.length() == 0 && (profile == null || (nameVal = profile.name) == null)) {
                    String urlVal = baseProfile.address;
                    if (!baseProfile.isSubscription()) {
                        Pattern extPattern = Pattern.compile("\\.(m3u8?|txt)$", 66);
                        nameVal = extPattern.matcher(urlVal).replaceAll("");
                        if (nameVal.length() == 0) {
                            nameVal = Strings.format("\u672c\u5730\u5217\u8868", new Object[0]);
                        }
                    } else if (form.isXtream) {
                        JSONObject parentObj = Native.parseOptionalJson(urlVal);
                        String serverHost = (parentObj != null) ? parentObj.optString("server") : null;
                        nameVal = serverHost != null ? Uri.parse(serverHost).getHost() : null;
                        if (nameVal == null) {
                            nameVal = "Xtream Codes";
                        }
                    } else if (form.isStalker) {
                        JSONObject parsedObj = Native.parseJsonBytes(urlVal);
                        String serverHost = (parsedObj != null) ? parsedObj.optString("server") : null;
                        nameVal = serverHost != null ? Uri.parse(serverHost).getHost() : null;
                        if (nameVal == null) {
                            nameVal = "Stalker Portal";
                        }
                    } else {
                        Object parsedUri;
                        try {
                            parsedUri = Uri.parse(urlVal);
                        } catch (Throwable t) {
                            parsedUri = new Failure(t);
                        }
                        Uri uriVal = (Uri) (parsedUri instanceof Failure ? null : parsedUri);
                        if (uriVal == null) {
                            nameVal = Strings.format("\u65b0\u914d\u7f6e", new Object[0]);
                        } else {
                            String lastSeg = uriVal.getLastPathSegment();
                            lastSeg = lastSeg != null ? lastSeg : "";
                            Pattern fallbackPattern = Pattern.compile("\\.(m3u8?|txt)$", 66);
                            nameVal = fallbackPattern.matcher(lastSeg).replaceAll("");
                            if (nameVal.length() == 0 || nameVal.equals("/")) {
                                nameVal = uriVal.getHost();
                                if (nameVal == null) {
                                    nameVal = Strings.format("\u65b0\u914d\u7f6e", new Object[0]);
                                }
                            }
                        }
                    }
                }
                int timeShiftMode = form.timeShiftMode;
                boolean shouldRestart = timeShiftMode > 0;
                int wallClockInterval = timeShiftMode <= 0 ? baseProfile.updateHours : timeShiftMode;
                boolean proxyUdp = ((Switch) form.previewSwitch.getValue()).isChecked();
                boolean proxyCatchup = ((Switch) form.catchupSwitch.getValue()).isChecked();
                boolean enabled = ((Switch) form.enabledSwitch.getValue()).isChecked();
                Profile updatedVal = Profile.copy(
                        baseProfile, nameVal, null, shouldRestart, epgUrl, tvgId, referer,
                        form.remark, 0L, null, 0, 0, wallClockInterval, false,
                        proxyUdp, form.offsetHours, form.catchupWindow, form.rulesText,
                        false, null, null, null, proxyCatchup, enabled, 7888397);
                paramsHolder.value = updatedVal;
                if (profile != null) {
                    Uri selectedUri = form.selectedFileUri;
                    Profile currentProfile = AppState.findPlaylist(updatedVal.id);
                    if (currentProfile != null && !updatedVal.checkSelection()
                            && (selectedUri != null || updatedVal.isSubscription() && !StringUtils3.areEqual(updatedVal.address, currentProfile.address))) {
                        DialogHelper.showMessage(form, Strings.format("\u8ba2\u9605\u4e0e\u672c\u5730\u6587\u4ef6", new Object[0]));
                        return;
                    }
                }
                if (profile == null) {
                    if (!((Profile) paramsHolder.value).checkSelection()) {
                        DialogHelper.showMessage(form, AppState.restrictionLabel(((Profile) paramsHolder.value).kind));
                        return;
                    }
                    if (!AppState.hasSourceOfType(((Profile) paramsHolder.value).kind)) {
                        DialogHelper.showMessage(form, AppState.restrictionLabel(((Profile) paramsHolder.value).kind));
                        return;
                    }
                }
                ResultHolder switchResult = new ResultHolder();
                if (profile != null) {
                    String profileId = profile.id;
                    boolean multipleProfiles = form.hasMultipleProfiles();
                    if (multipleProfiles) {
                        boolean switchChecked = ((Switch) form.proSwitch.getValue()).isChecked();
                        boolean currentlyActive = AppState.isHighlighted(profile);
                        boolean differentState = switchChecked != currentlyActive;
                        if (differentState) {
                            boolean otherEnabled = Native.getCounter() > 1;
                            boolean proChecked = ((Switch) form.proSwitch.getValue()).isChecked();
                            if (proChecked) {
                                if (!otherEnabled) {
                                    switchResult.value = profileId;
                                } else {
                                    boolean canSwitchValid = profile.checkSelection() && profile.isReady();
                                    if (!canSwitchValid) {
                                        String msg = AppState.restrictionMessage(profile);
                                        DialogHelper.showMessage(form, msg);
                                        return;
                                    }
                                    finalProfile = Profile.copy(
                                            (Profile) paramsHolder.value, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false,
                                            false, 0, 0, null, true, null, null, null, false, false, 33030143);
                                    paramsHolder.value = finalProfile;
                                }
                            } else {
                                if (StringUtils3.areEqual(profileId, AppState.activeProfile)) {
                                    // Scan for fallback profile
                                    Profile fallback = null;
                                    Iterator it = AppState.profiles.iterator();
                                    while (it.hasNext()) {
                                        Profile profCandidate = (Profile) it.next();
                                        if (StringUtils3.areEqual(profCandidate.id, profileId)) continue;
                                        if (!profCandidate.checkSelection()) continue;
                                        if (!profCandidate.isReady()) continue;
                                        if (otherEnabled && !profCandidate.inAll) continue;
                                        fallback = profCandidate;
                                        break;
                                    }
                                    if (fallback == null || fallback.id == null) {
                                        form.setSourceUrl(Strings.format("\u81f3\u5c11\u542f\u7528\u4e00\u4e2a\u64ad\u653e\u6e90", new Object[0]));
                                        return;
                                    } else {
                                        switchResult.value = fallback.id;
                                    }
                                }
                                if (otherEnabled) {
                                    finalProfile = Profile.copy(
                                            (Profile) paramsHolder.value, null, null, false, null, null, null, null, 0L, null, 0, 0, 0, false,
                                            false, 0, 0, null, false, null, null, null, false, false, 33030143);
                                    paramsHolder.value = finalProfile;
                                }
                            }
                        }
                    }
                }
                form.loading = true;
                form.sourceUrl = null;
                form.updateSaveButton();
                form.rebuildForm();
                boolean hasNoProfile = profile == null;
                ImportStep step = new ImportStep(hasNoProfile, paramsHolder, switchResult, form, profile, 2);
                Profile targetProfile = (Profile) paramsHolder.value;
                Uri activeFileUri = form.selectedFileUri;
                if (hasNoProfile) {
                    AppState.addSubscription(targetProfile, activeFileUri, step);
                } else {
                    AppState.importExistingProfile(targetProfile, activeFileUri, step);
                }
                return;
            }
            case 9:
                ((ShowPanelTask) this.target).invoke();
                return;
            case 10:
                showCustomJumpHelp(view);
                return;
            default: {
                ItemRowHolder item = (ItemRowHolder) this.target;
                ArrayList viewList = item.views;
                int index = viewList.indexOf(view);
                ItemRowHolder holderObj = item;
                if (index < 0 || index >= holderObj.items.size()) {
                    return;
                }
                if (((CharSequence) ((ObjectPair) holderObj.items.get(index)).second).length() <= 0) {
                    return;
                }
                RequestTask callback = holderObj.callback;
                if (callback == null) {
                    return;
                }
                callback.invoke(((ObjectPair) holderObj.items.get(index)).first, ((ObjectPair) holderObj.items.get(index)).second);
                return;
            }
        }
    }
}
