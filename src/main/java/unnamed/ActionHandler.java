/*
 * Turns one menu or panel action, chosen by the integer given at construction, into a UI step on
 * the owning TvActivity when invoke() runs, and every branch returns Unit.INSTANCE. Most branches
 * push a named panel entry, open a confirm or input dialog that hands its outcome to a callback
 * object carrying its own code, or reset panel state. The custom rewrite and custom header entries
 * are gated on LicenseManager.isPro(). The subscription dialogs prefill from the activity's
 * cacheState fields, and the add action builds a Profile from those same fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import io.dalvitor.TvActivity;

import java.net.URI;
import java.util.List;

public final class ActionHandler implements Task2 {
    /**
     * Selects the branch in invoke(); any value outside 0 to 28 falls through to the default
     * branch, which opens the file browser.
     */
    public final int action;
    public final TvActivity activity;

    public ActionHandler(TvActivity tvActivity, int i) {
        this.action = i;
        this.activity = tvActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("avmix", null);
                return Unit.INSTANCE;
            }
            case 1: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Nothing is cleared here; the clearing step is left to the ActivityAction5 with
                // code 11 that is handed to the confirm dialog.
                tvActivity.showConfirmDialog(Localizer.format("清除全部记住的声音源？", new Object[0]), new ActivityAction5(tvActivity, 11));
                return Unit.INSTANCE;
            }
            case 2: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                Unit unit = Unit.INSTANCE;
                List licenseServers = LicenseManager.licenseServers;
                // Non-Pro users only get the URL dialog titled for custom playback; Pro users have
                // lastSource cleared before the rewrite panel is pushed.
                if (!LicenseManager.isPro()) {
                    tvActivity.showUrlDialog(Localizer.format("自定义播放", new Object[0]));
                } else {
                    tvActivity.lastSource = null;
                    tvActivity.pushPanelEntry("rewrite", null);
                }
                return unit;
            }
            case 3: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Shows a fixed explanation of rewrite rules (one "host target-host[:port]" per
                // line, # starts a comment) with a single dismiss button; nothing is stored by
                // this branch.
                Window targetPlatform = new AlertDialog.Builder(tvActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(Localizer.format("自定义跳转", new Object[0])).setMessage(Localizer.format("播放时把某个服务器换成你指定的那一台，不用改列表，也不用动路由器。\n\n能解决：\n· 节点慢、连不上：运营商 IPTV 先连调度服务器、再跳到各地节点，跳到的节点在你这里可能慢或不通，换成当地好用的节点\n· 域名解析不了、被拦：直接指向能用的 IP（同 hosts，仍按原域名访问）\n· 走家里的转发：把外网地址换成家里的 udpxy 或代理\n\n好在：\n· 每一跳都换：列表里的地址、302 跳转后的地址、HLS 每个分片，预览图、列表和节目单下载也换（系统播放器只换第一跳）\n· 一条管一片：支持 *.域名、IP 段（39.134.115.*）和网段\n· 几千条规则也不影响起播\n· 配错绕成循环时直接提示是哪条，不会一直重连\n\n写法：每行「主机 目标主机[:端口]」，# 开头为注释\n例：gslbserv.itv.cmvideo.cn 10.1.2.3", new Object[0])).setPositiveButton(Localizer.format("知道了", new Object[0]), null).show().getWindow();
                // show().getWindow() may return null, so the width from UiStyle.dp(960) is only
                // applied when a window exists.
                if (targetPlatform != null) {
                    float density = UiStyle.density;
                    targetPlatform.setLayout(UiStyle.dp(960), -2);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                Unit unit = Unit.INSTANCE;
                List licenseServers = LicenseManager.licenseServers;
                // Same Pro gate as action 2, but a Pro user reaches the headers panel instead of
                // the rewrite panel.
                if (!LicenseManager.isPro()) {
                    tvActivity.showUrlDialog(Localizer.format("自定义播放", new Object[0]));
                } else {
                    tvActivity.lastSource = null;
                    tvActivity.pushPanelEntry("headers", null);
                }
                return unit;
            }
            case 5: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("general", null);
                return Unit.INSTANCE;
            }
            case 6: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // The input starts empty with a wildcard host example as its hint; the entered
                // text goes to SettingsCallback code 26.
                TvActivity.showInputDialog(tvActivity, Localizer.format("添加跳转规则", new Object[0]), "", Localizer.format("例：*.example.com 10.1.2.3:8080", new Object[0]), new SettingsCallback(tvActivity, 26), 20);
                return Unit.INSTANCE;
            }
            case 7: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // RewriteRules.rewriteCount is read when the dialog opens and fills {0}, so with
                // 12 stored rules the prompt says 12; clearing is left to ActivityAction5 code 19.
                tvActivity.showConfirmDialog(Localizer.format("清空全部 {0} 条自定义跳转？", new Object[]{RewriteRules.rewriteCount}), new ActivityAction5(tvActivity, 19));
                return Unit.INSTANCE;
            }
            case 8: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Same pattern for header rules: the hint shows a host with a ua= value, and the
                // text goes to ActivityCallback2 code 7.
                TvActivity.showInputDialog(tvActivity, Localizer.format("添加请求头", new Object[0]), "", Localizer.format("例：*.example.com ua=okhttp/3.12.0", new Object[0]), new ActivityCallback2(tvActivity, 7), 20);
                return Unit.INSTANCE;
            }
            case 9: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // The prompt embeds HeaderRules.ruleCount; clearing is left to ActivityAction5
                // code 18.
                tvActivity.showConfirmDialog(Localizer.format("清空全部 {0} 条自定义请求头？", new Object[]{HeaderRules.ruleCount}), new ActivityAction5(tvActivity, 18));
                return Unit.INSTANCE;
            }
            case 10: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("remoteKeys", null);
                return Unit.INSTANCE;
            }
            case 11: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("remoteMenuKeys", null);
                return Unit.INSTANCE;
            }
            case 12: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("help", null);
                return Unit.INSTANCE;
            }
            case 13: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                MediaUtils.showLicenses(tvActivity);
                return Unit.INSTANCE;
            }
            case 14: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Installing the downloaded APK is delegated to UiUtils, with ActivityCallback2
                // code 5 as its callback.
                UiUtils.installDownloadedApk(tvActivity, new ActivityCallback2(tvActivity, 5));
                return Unit.INSTANCE;
            }
            case 15: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Order here is reset panel state, let focusHelper resolve groups through a
                // NamedValueHolder bound to the activity, then clear the channel selection.
                tvActivity.resetPanelState();
                tvActivity.focusHelper.resolveGroups(new NamedValueHolder(tvActivity, 0));
                tvActivity.clearChannelSelection();
                return Unit.INSTANCE;
            }
            case 16: {
                TvActivity tvActivity = this.activity;
                // Hands the channels currently in chRows to focusHelper, redraws the grid, then
                // resets panel state and updates hints. chRows is checked before each use; if
                // unset, StringUtils3.throwUninitialized gets the field name and the branch throws
                // instead of returning.
                ChannelRegistry activityCallbackGetter = tvActivity.focusHelper;
                ChannelGrid gridView = tvActivity.chRows;
                if (gridView == null) {
                    StringUtils3.throwUninitialized("chRows");
                    throw null;
                }
                activityCallbackGetter.addChannels(gridView.getChannels());
                View v = tvActivity.chRows;
                if (v == null) {
                    StringUtils3.throwUninitialized("chRows");
                    throw null;
                }
                v.invalidate();
                tvActivity.resetPanelState();
                tvActivity.updateHints();
                return Unit.INSTANCE;
            }
            case 17: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.resetPanelState();
                // Same as action 15 without the group resolution step.
                tvActivity.clearChannelSelection();
                return Unit.INSTANCE;
            }
            case 18: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("favOrder", null);
                return Unit.INSTANCE;
            }
            case 19: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("source", null);
                return Unit.INSTANCE;
            }
            case 20: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("epg", null);
                return Unit.INSTANCE;
            }
            case 21: {
                // Only redraws the channel grid, with the same unset check as action 16.
                View v = this.activity.chRows;
                if (v == null) {
                    StringUtils3.throwUninitialized("chRows");
                    throw null;
                }
                v.invalidate();
                return Unit.INSTANCE;
            }
            case 22: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("look", null);
                return Unit.INSTANCE;
            }
            case 23: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                String format = Localizer.format("订阅地址", new Object[0]);
                String current = (String) tvActivity.cacheState.source;
                TvActivity.showInputDialog(tvActivity, format, current.length() == 0 ? "http://" : current, null, new SettingsCallback(tvActivity, 29), 28);
                return Unit.INSTANCE;
            }
            case 24: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // The name (24), guide address (25) and User-Agent (27) dialogs prefill from
                // cacheState.target, owner and extra, each sending its text to its own
                // ActivityCallback2 code.
                TvActivity.showInputDialog(tvActivity, Localizer.format("名称", new Object[0]), (String) tvActivity.cacheState.target, null, new ActivityCallback2(tvActivity, 9), 28);
                return Unit.INSTANCE;
            }
            case 25: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                TvActivity.showInputDialog(tvActivity, Localizer.format("节目单地址", new Object[0]), (String) tvActivity.cacheState.owner, null, new ActivityCallback2(tvActivity, 0), 28);
                return Unit.INSTANCE;
            }
            case 26: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                tvActivity.pushPanelEntry("play", null);
                return Unit.INSTANCE;
            }
            case 27: {
                TvActivity tvActivity = this.activity;
                TvActivity.showInputDialog(tvActivity, "User-Agent", (String) tvActivity.cacheState.extra, null, new ActivityCallback2(tvActivity, 8), 28);
                return Unit.INSTANCE;
            }
            case 28: {
                TvActivity tvActivity = this.activity;
                ItemState cacheState = tvActivity.cacheState;
                // The draft is marked enabled and the panel refreshed before the source is built
                // and added.
                cacheState.enabled = true;
                tvActivity.saveFocusAndRefresh();
                Object source = cacheState.source;
                Object uri = null;
                // A malformed address yields an Failure instead of an exception; it is then
                // treated the same as having no host.
                try {
                    uri = new URI((String) source).getHost();
                } catch (Throwable t) {
                    uri = new Failure(t);
                }
                if (uri instanceof Failure) {
                    uri = null;
                }
                String host = (String) uri;
                String name = (String) cacheState.target;
                // An empty name falls back to the host, or to a localized default label when no
                // host was found, so the source always gets a non-empty name.
                if (name.length() == 0) {
                    name = host == null ? Localizer.format("播放源", new Object[0]) : host;
                }
                String typeName = name;
                String url = (String) cacheState.source;
                String epgUrl = (String) cacheState.owner;
                String userAgent = (String) cacheState.extra;
                // Type is fixed to "subscription" and the first two arguments are fixed constants;
                // address, guide URL and User-Agent are copied unchanged from cacheState.
                Profile profile = new Profile(33554321, 0L, typeName, "subscription", url, epgUrl, userAgent);
                ChannelStore appState = ChannelStore.INSTANCE;
                // The outcome of adding goes to a SwitchLambda (code 27) built with cacheState,
                // the activity and this profile.
                ChannelStore.addSource(profile, null, new SwitchLambda(cacheState, tvActivity, profile, 27));
                return Unit.INSTANCE;
            }
            default: {
                TvActivity tvActivity = this.activity;
                Object lockRef = TvActivity.lock;
                // Prepares the file browser: fileMode becomes LOGO, channelCache is emptied and
                // the storage roots from FileListing are stored in pendingItems2, all before the
                // files panel is pushed.
                tvActivity.fileMode = IconKind.LOGO;
                tvActivity.channelCache.clear();
                tvActivity.pendingItems2 = FileListing.listStorageRoots(tvActivity);
                tvActivity.pushPanelEntry("files", null);
                return Unit.INSTANCE;
            }
        }
    }
}
