/*
 * Implements one Callback whose action is chosen by kind, using four untyped slots (payload,
 * extra, list, second) whose meaning depends on that kind. Kind 0 maps a channel by applying
 * fallbacks and any stored override. Kind 1 finishes an import by moving the built file, saving
 * settings and reloading, then reports to a callback. Kind 2 finishes a profile form save or shows
 * its error, and any other kind fills a list of TVs and saved devices for a send screen. The two
 * typed constructors fix kinds 1 and 3 and put each argument in the slot invoke reads for that
 * kind.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;
import io.dalvitor.SendToTvActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ImportStep implements Callback {
    public final int kind;
    /**
     * The slot meanings per kind are fixed by the casts in invoke, so an object of the wrong type
     * throws ClassCastException there.
     */
    public final Object payload;
    public final Object list;
    public final Object extra;
    public final Object second;
    public final boolean enabled;

    /**
     * Stores the login callback in list and the file in second, matching the reads in kind 1.
     */
    public ImportStep(String sourceId, BuildResult buildResult, boolean enabled, LoginCallback loginCallback, File file) {
        this.kind = 1;
        this.payload = sourceId;
        this.extra = buildResult;
        this.enabled = enabled;
        this.list = loginCallback;
        this.second = file;
    }

    /**
     * Stores the connected list in list and savedDevices in extra, matching the reads in the
     * default branch of invoke.
     */
    public ImportStep(NsdOwner nsd, List list, ArrayList savedDevices, boolean enabled, SendToTvActivity sendToTvActivity) {
        this.kind = 3;
        this.payload = nsd;
        this.list = list;
        this.extra = savedDevices;
        this.enabled = enabled;
        this.second = sendToTvActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        boolean z = false;
        String str = null;
        switch (this.kind) {
            case 0:
                String fallbackName = (String) this.payload;
                String fallbackGroup = (String) this.extra;
                List list = (List) this.list;
                Map map = (Map) this.second;
                Channel2 key = (Channel2) obj;
                // A null channel throws NullPointerException here, before any other work.
                key.getClass();
                Channel2 channel = key;
                if (this.enabled) {
                    channel = key.withFallbacks(fallbackName, fallbackGroup, list);
                }
                // The override is looked up by the incoming channel's key, not by the
                // fallback-applied copy, and is then applied on top of that copy. With no stored
                // override, the copy is returned as is.
                SourceOverride cachedCredentials = (SourceOverride) map.get(key.getKey());
                return cachedCredentials != null ? channel.withOverrides(cachedCredentials) : channel;
            case 1:
                String sourceId = (String) this.payload;
                BuildResult buildResult = (BuildResult) this.extra;
                LoginCallback loginCallback = (LoginCallback) this.list;
                File file = (File) this.second;
                Results newThen = (Results) obj;
                ChannelStore channelStore = ChannelStore.INSTANCE;
                Object value = newThen.value;
                // A null exception means the build succeeded and the value holds an ItemSpec.
                Throwable error = Results.exceptionOrNull(value);
                if (error == null) {
                    ItemSpec works = (ItemSpec) value;
                    Object moveResult;
                    // A throw from the move becomes an Failure, so it reaches the callback
                    // instead of escaping invoke.
                    try {
                        ChannelStore.moveFile(file, sourceId);
                        moveResult = unit;
                    } catch (Throwable th) {
                        moveResult = new Failure(th);
                    }
                    Throwable moveError = Results.exceptionOrNull(moveResult);
                    // A failed move reports its error and leaves the profile settings and profile
                    // untouched.
                    if (moveError != null) {
                        loginCallback.onComplete(moveError);
                    } else {
                        // Settings are stored under the flattened id, while the profile update and
                        // the active check use the raw source id.
                        ChannelStore.setProfileSettings(ChannelStore.flattenId(sourceId), buildResult.settings);
                        ChannelStore.updateProfile2(sourceId, new ValueMapper(0));
                        boolean isActive = StringUtils3.areEqual(sourceId, ChannelStore.activeSourceId);
                        boolean clearCache = this.enabled;
                        // If the imported source is active, its playlist is reloaded in the
                        // background with the current category map, group and playlist, passing
                        // the enabled flag along. Otherwise the current profile is reloaded, the
                        // items are handed off by source id, and the image key URIs are cleared
                        // when enabled is set.
                        if (isActive) {
                            String activeId = ChannelStore.activeSourceId;
                            Profile findPlaylist = ChannelStore.findPlaylist(activeId);
                            Map categories = ChannelStore.categoryMap;
                            ItemSpec currentPlaylist = ChannelStore.currentPlaylist;
                            String currentGroup = ChannelStore.currentGroup;
                            ChannelStore.executor.execute(new LoadTask(works, findPlaylist, categories, currentGroup, activeId, currentPlaylist, clearCache, true));
                        } else {
                            ChannelStore.reloadCurrentProfile();
                            ChannelStore.executor.execute(new ArgTask(works, sourceId, 18));
                            if (clearCache) {
                                BitmapLruCache bitmapLruCache = ImageCache.memoryCache;
                                ImageCache.clearKeyUris();
                            }
                        }
                        // Each path through kind 1 calls onComplete exactly once, and it passes
                        // null only after every step above has finished without a throw.
                        loginCallback.onComplete(null);
                    }
                } else {
                    loginCallback.onComplete(error);
                }
                return unit;
            case 2:
                ResultHolder resultHolder = (ResultHolder) this.payload;
                ResultHolder resultHolder2 = (ResultHolder) this.extra;
                ProfileFormActivity profileFormActivity = (ProfileFormActivity) this.list;
                Profile profile = (Profile) this.second;
                // The argument is the save error, or null on success.
                Throwable failure = (Throwable) obj;
                if (failure == null) {
                    int defaultIndex = ProfileFormActivity.DEFAULT_INDEX;
                    if (this.enabled) {
                        // The added-and-switched message is used when the counter is at most 1 or
                        // at most one profile exists. For example, with two profiles and a counter
                        // of 3, the plain added message is used.
                        if (Native.getCounter() <= 1 || ChannelStore.profiles.size() <= 1) {
                            UiUtils.tag = Localizer.format("已添加并切换到「{0}」", new Object[]{((Profile) resultHolder.value).name});
                        } else {
                            UiUtils.tag = Localizer.format("已添加「{0}」", new Object[]{((Profile) resultHolder.value).name});
                        }
                    }
                    // A null id skips activation, but the form still closes.
                    String profileId = (String) resultHolder2.value;
                    if (profileId != null) {
                        ChannelStore channelStore2 = ChannelStore.INSTANCE;
                        String previousId = profile != null ? profile.id : str;
                        // Switches when the edited profile was not the selected one, or when
                        // forceUpdate is set. A null profile gives a null previous id.
                        boolean switchTo = !StringUtils3.areEqual(previousId, ChannelStore.activeProfile) || ((Profile) resultHolder.value).forceUpdate;
                        // If activation returns false, the subscription label for that id is shown
                        // before the form closes.
                        if (!ChannelStore.setActiveProfile(profileId, switchTo ? true : z)) {
                            Unit.showMessage(profileFormActivity, ChannelStore.getSubscriptionLabel(profileId));
                        }
                    }
                    profileFormActivity.finish();
                } else {
                    // On failure the form stays open with loading cleared, so the save button is
                    // updated for another try.
                    profileFormActivity.loading = false;
                    profileFormActivity.updateSaveButton();
                    // Example with message m: if enabled is set, the text is 导入失败： plus translated
                    // m plus ，未保存. If not, it is 未保存： plus translated m plus 。. A null message
                    // uses the unknown-error text instead of m.
                    String prefix = this.enabled ? Localizer.format("导入失败：", new Object[0]) : Localizer.format("未保存：", new Object[0]);
                    String message = failure.getMessage();
                    if (message != null) {
                        str = Localizer.translate(message);
                    } else {
                        str = Localizer.format("未知错误", new Object[0]);
                    }
                    profileFormActivity.setSourceUrl(prefix + str + (this.enabled ? Localizer.format("，未保存", new Object[0]) : "。"));
                }
                return unit;
            default:
                NsdOwner nsdOwner = (NsdOwner) this.payload;
                List connected = (List) this.list;
                ArrayList savedDevices = (ArrayList) this.extra;
                SendToTvActivity sendToTvActivity = (SendToTvActivity) this.second;
                ViewHolder viewHolder = (ViewHolder) obj;
                int none = SendToTvActivity.NONE;
                viewHolder.getClass();
                // Discovered devices come first. Each is marked connected when any entry in the
                // connected list has the same id, and the scan stops at the first match.
                for (Object item : nsdOwner.devices.values()) {
                    item.getClass();
                    LabeledTriple device = (LabeledTriple) item;
                    String deviceName = device.label;
                    String status = null;
                    if (!connected.isEmpty()) {
                        Iterator it = connected.iterator();
                        while (it.hasNext()) {
                            PairSaveRequest saved = (PairSaveRequest) it.next();
                            if (StringUtils3.areEqual(saved.id, device.id)) {
                                status = Localizer.format("已连接", new Object[0]);
                                break;
                            }
                        }
                    }
                    // Each row's click task carries the device object itself.
                    ViewHolder.bind(viewHolder, deviceName, status, 0, null, true, null, 0, null, new MultiTask(sendToTvActivity, device, 21), 236);
                }
                // Saved devices follow as a second group in list order, labeled as previously
                // connected, and each click task carries the saved entry.
                Iterator savedIterator = savedDevices.iterator();
                while (savedIterator.hasNext()) {
                    PairSaveRequest savedTv = (PairSaveRequest) savedIterator.next();
                    ViewHolder.addItem$default(viewHolder, savedTv.name, Strings.format("上次连接过", new Object[0]), 0, null, true, null, 0, null, new MultiTask(sendToTvActivity, savedTv, 22), 236);
                }
                // When enabled is set, a closing status row says whether a search is still running
                // or nothing was found. It is added even when devices are listed.
                if (this.enabled) {
                    String emptyText;
                    if (nsdOwner.searching) {
                        emptyText = Localizer.format("正在搜索…", new Object[0]);
                    } else {
                        emptyText = Localizer.format("没有找到电视", new Object[0]);
                    }
                    ViewHolder.bind(viewHolder, emptyText, null, UiUtils.getAppTheme(sendToTvActivity).colorHighlight, null, false, null, 0, null, null, 506);
                }
                return unit;
        }
    }

    /**
     * This is the only constructor that can build kinds 0 and 2. The caller must pass, for the
     * chosen kind, objects of the types invoke casts each slot to.
     */
    public ImportStep(boolean enabled, Serializable payload, Serializable extra, Object list, Object second, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.payload = payload;
        this.extra = extra;
        this.list = list;
        this.second = second;
    }
}
