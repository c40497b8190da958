/*
 * Drives the screen that sends the phone's playback sources, logo library and EPG addresses to a
 * TV on the local network. A TV is reached either from a scanned link carrying a host and key
 * (handleIntent) or through discovery and saved pairings (refresh, findDevices, connectTo), and
 * both paths end in checkConnection with baseUrl and accessKey set. Each screen state is an
 * OptionSection swapped into the scroll body by showBody. Once tvContents and rows are filled,
 * refreshUi checks the TV's remaining quotas, and sendNext drains a queue of selected rows one at
 * a time, handing each send to the background executor. request performs a blocking HTTP exchange
 * against baseUrl and parses the reply as JSON.
 */
package io.dalvitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.ChannelStore;
import unnamed.Charsets;
import unnamed.CallbackTask2;
import unnamed.EmptyList;
import unnamed.EpgMeta;
import unnamed.HeaderBar;
import unnamed.ImportStep;
import unnamed.LabeledTriple;
import unnamed.TvContents;
import unnamed.ListUtils2;
import unnamed.Localizer;
import unnamed.LocalNetworkPermission;
import unnamed.MediaUtil;
import unnamed.NsdOwner;
import unnamed.ObjectPair;
import unnamed.OptionItem;
import unnamed.OptionSection;
import unnamed.Profile;
import unnamed.SearchDialogTask;
import unnamed.SendToTvTask;
import unnamed.SettingItemView;
import unnamed.StringUtils;
import unnamed.StringUtils3;
import unnamed.StringUtils2;
import unnamed.TaskDispatcher2;
import unnamed.TaskRunnable;
import unnamed.ThemeColors;
import unnamed.ThemeInfo;
import unnamed.ThemeManager;
import unnamed.UiUtils;
import unnamed.ViewMotion;
import unnamed.Checks;
import unnamed.PairSaveRequest;
import unnamed.Channel2;
import unnamed.SendRequestTask;
import unnamed.StreamCopier;

public final class SendToTvActivity extends Activity {
    public HeaderBar top;
    public ScrollView body;
    public TextView statusText;
    /**
     * Stays null until assigned outside this class's shown methods; refreshUi does nothing while
     * it is null.
     */
    public SettingItemView sendBar;
    /**
     * Set only by sendNext when its queue runs out; checkConnection clears it again.
     */
    public boolean done;
    /**
     * While true, the send button is disabled and onNewIntent ignores incoming links, so baseUrl
     * cannot change in the middle of a send.
     */
    public boolean sending;

    public String baseUrl = "";
    public String accessKey = "";
    /**
     * Only rows with dirty set are counted and sent by refreshUi.
     */
    public List<OptionItem> rows = EmptyList.INSTANCE;
    /**
     * The phone-side values; rowLabel compares each row's key against them to tell whether the TV
     * already has the same address.
     */
    public String epgUrl = "";
    public String logoLibrary = "";
    /**
     * Holds the TV's remaining quotas in lists and manual; it is cleared on each checkConnection,
     * and refreshUi stays inert while it is null.
     */
    public TvContents tvContents;

    /**
     * Created once by refresh and reused; it is stopped, not discarded, when a target is chosen or
     * the screen stops.
     */
    public NsdOwner discovery;
    /**
     * Mirrors onStart and onStop so that connecting and the fade in showBody happen only while the
     * screen is visible.
     */
    public boolean started;
    /**
     * Set by refresh and cleared once a target is chosen; onStart calls connectLocal while it is
     * still true, including after a stop and restart.
     */
    public boolean pendingConnect;
    /**
     * Read by findDevices to decide whether to show the "can't find the TV" hint.
     */
    public boolean showHint;

    public boolean pairChecked;
    /**
     * The discovered device in use; it is null when the target came from a link rather than
     * discovery.
     */
    public LabeledTriple device;

    /**
     * Removed from the main handler whenever a target is chosen and when the screen is destroyed.
     */
    public final TaskRunnable timeoutTask = new TaskRunnable(26, this);

    /**
     * Tag of the content currently shown; showBody compares against it to decide whether to
     * animate.
     */
    public String lastMessageTag = "";


    // 按设置里的外观覆盖本页的深浅色模式。
    @Override
    public final void attachBaseContext(Context base) {
        base.getClass();
        super.attachBaseContext(base);
        // Any value other than light or dark leaves the system setting in effect.
        // applyOverrideConfiguration has to run here, before resources are first used.
        switch (AppSettings.getAppearance()) {
            case "light":
                Configuration lightOverrideConfiguration = new Configuration();
                // A fontScale of zero means undefined in an override, so only the night bits of
                // uiMode replace the base configuration.
                lightOverrideConfiguration.fontScale = 0.0f;
                lightOverrideConfiguration.uiMode = Configuration.UI_MODE_NIGHT_NO;
                applyOverrideConfiguration(lightOverrideConfiguration);
                break;
            case "dark":
                Configuration darkOverrideConfiguration = new Configuration();
                darkOverrideConfiguration.fontScale = 0.0f;
                darkOverrideConfiguration.uiMode = Configuration.UI_MODE_NIGHT_YES;
                applyOverrideConfiguration(darkOverrideConfiguration);
                break;
            default:
                break;
        }
    }

    public static final int NONE = 0;
    /** The same companion value as NONE. */
    public static final int requestCode = NONE;
    /** The same companion value as NONE. */
    public static final int DEFAULT_INDEX = NONE;
    /** The same companion value as NONE. */
    public static final int REQUEST_CODE = NONE;


   

    /**
     * The tag is derived from the title, so showing the same title again does not retrigger the
     * fade; a null action leaves out the button entry.
     */
    public final void showMessage(final String title, final String hint, final ObjectPair action) {
        OptionSection section = new OptionSection(this);
        OptionSection.addEntryDefault(section, null, hint, new CallbackTask2(title, 6), 1);
        if (action != null) {
            OptionSection.addEntryDefault(section, null, null, new TaskDispatcher2(action, this, 29), 3);
        }
        showBody(section, "msg:".concat(title));
    }

    /**
     * Returns null when discovery was never created, which makes showMessage omit the button.
     */
    public final ObjectPair retryAction() {
        if (discovery == null) {
            return null;
        }
        return new ObjectPair(Localizer.format("返回", new Object[0]), new SendToTvTask(this, 1));
    }

    public final void checkConnection(final boolean showHint) {
        // Clearing these first keeps refreshUi inert until fresh TV contents arrive for the new
        // connection.
        tvContents = null;
        done = false;
        // With no local profiles there is nothing to send, so no network request is made.
        if (ChannelStore.profiles.isEmpty()) {
            showMessage(Localizer.format("手机上还没有播放源", new Object[0]), Localizer.format("先在手机上添加，再发送到电视", new Object[0]), null);
            return;
        }
        showMessage(Localizer.format("正在连接电视…", new Object[0]), null, null);
        boolean enabled = LocalNetworkPermission.enabled;
        LocalNetworkPermission.requestLocalNetworkPermission(baseUrl, false, new ActivityCallback(this, showHint, 1));
    }

    /**
     * Does nothing before refresh has created discovery.
     */
    public final void connectLocal() {
        NsdOwner dev = discovery;
        if (dev == null) {
            return;
        }
        boolean enabled = LocalNetworkPermission.enabled;
        LocalNetworkPermission.requestLocalNetworkPermission("http://dalvitor.local/", false, new SearchDialogTask(this, dev));
    }

    public final void connectTo(final LabeledTriple d, boolean showHint) {
        pendingConnect = false;
        // Cancels the pending timeout and discovery so that neither acts after a target is picked.
        App.mainHandler.removeCallbacks(timeoutTask);
        if (discovery != null) {
            discovery.stop();
        }
        baseUrl = "http://".concat(d.extra);
        device = d;
        PairSaveRequest saved = AppHelper.findPairById(d.name);
        if (saved != null) {
            accessKey = saved.accessKey;
            // Resets the check so the reused saved key is verified again on this connection.
            pairChecked = false;
            checkConnection(showHint);
            return;
        }
        requestPairing(d);
    }

    /**
     * Shows the prompt naming d.value before the permission request, so the user sees what to
     * accept on the TV.
     */
    public final void requestPairing(final LabeledTriple d) {
        showMessage(Localizer.format("请在电视上点「允许」", new Object[0]), Localizer.format("「{0}」上会弹出连接请求", new Object[]{d.value}), null);
        boolean enabled = LocalNetworkPermission.enabled;
        LocalNetworkPermission.requestLocalNetworkPermission(baseUrl, false, new TaskDispatcher2(this, d, 28));
    }

    /**
     * Saved pairings already present in the scan are left out of other, so each device appears
     * once. Example: scanned {A}, pairs [A, B] gives other [B] and scanning false; scanning is
     * true only when both are empty.
     */
    public final void findDevices() {
        NsdOwner dev = discovery;
        if (dev == null) {
            return;
        }
        LinkedHashMap<String, LabeledTriple> scanned = dev.devices;
        List<PairSaveRequest> pairs = AppHelper.loadPairs();
        ArrayList<PairSaveRequest> other = new ArrayList<>();
        for (Object o : pairs) {
            PairSaveRequest pr = (PairSaveRequest) o;
            if (!scanned.containsKey(pr.id)) {
                other.add(pr);
            }
        }
        boolean scanning = scanned.isEmpty() && other.isEmpty();
        OptionSection section = new OptionSection(this);
        String scanHint;
        // The hint appears only when showHint is set and the scan has found nothing yet.
        if (showHint && scanned.isEmpty()) {
            scanHint = Localizer.format("没找到？在电视上打开 DalviTor 的频道列表或菜单（全屏播放时找不到），或在电视「用手机添加」页扫码", new Object[0]);
        } else {
            scanHint = null;
        }
        section.addEntry(Localizer.format("同一网络里的电视", new Object[0]), scanHint, new ImportStep(dev, pairs, other, scanning, this));
        OptionSection.addEntryDefault(section, null, null, new SearchDialogTask(dev, this), 3);
        showBody(section, "find");
    }

    /**
     * Priority: an explicit value such as the "sending" text set by sendNext wins, then the logo
     * or EPG row text, then the profile kind with its status.
     */
    public final String rowLabel(OptionItem s) {
        String override = s.value;
        String value = s.key;
        if (override != null) {
            return override;
        }
        Profile p = s.owner;
        if (p == null) {
            // Rows without an owner are the logo library row when visible, otherwise the EPG row.
            // A null key means the TV has nothing yet, so the phone's own value is shown.
            if (s.visible) {
                String logoLibrary = this.logoLibrary;
                if (value == null) {
                    return logoLibrary;
                }
                return value.equals(logoLibrary) ? Localizer.format("电视上已有", new Object[0]) : Localizer.format("电视上已填其他地址", new Object[0]);
            }
            String epgUrl = this.epgUrl;
            if (value == null) {
                List<String> lines = StringUtils.lines(epgUrl);
                // Several EPG addresses, one per line, are summarised as the first plus a count;
                // for example three lines show the first line followed by "等 3 个".
                return lines.size() > 1 ? Localizer.format("{0} 等 {1} 个", new Object[]{lines.get(0), lines.size()}) : lines.get(0);
            }
            return value.equals(epgUrl) ? Localizer.format("电视上已有", new Object[0]) : Localizer.format("电视上已填其他地址", new Object[0]);
        }
        String kind = p.kind;
        String kindLabel;
        if (StringUtils3.areEqual(kind, "subscription")) {
            kindLabel = Localizer.format("订阅", new Object[0]);
        } else if (StringUtils3.areEqual(kind, "file")) {
            kindLabel = Localizer.format("本地文件", new Object[0]);
        } else {
            kindLabel = Localizer.format("空白配置", new Object[0]);
        }
        // A row with enabled set is labeled as too large before the already-on-TV check is made,
        // so that label takes precedence.
        if (s.enabled) {
            return Localizer.format("{0} · 文件过大", new Object[]{kindLabel});
        }
        if (value != null) {
            return Localizer.format("{0} · 电视上已有", new Object[]{kindLabel});
        }
        return kindLabel;
    }

    /**
     * Returns early until both the TV contents and the send bar exist. After completion the bar
     * becomes an always-enabled "done" button and the warning text is cleared.
     */
    public final void refreshUi() {
        TvContents lim = tvContents;
        if (lim == null) {
            return;
        }
        SettingItemView bar = sendBar;
        if (bar == null) {
            return;
        }
        if (done) {
            bar.getTitle().setText(Localizer.format("完成", new Object[0]));
            bar.getTitle().setTextColor(UiUtils.getAppTheme(this).colorPrimaryLight);
            bar.setEnabled(true);
            TextView textView = statusText;
            if (textView != null) {
                textView.setText(null);
                return;
            }
            return;
        }
        ArrayList<OptionItem> selected = new ArrayList<>();
        for (OptionItem row : rows) {
            if (row.dirty) {
                selected.add(row);
            }
        }
        // 电视上还没有的项：按需新增的订阅/本地文件与空白配置分别计数
        int newSubs = 0;
        for (OptionItem s : selected) {
            if (s.key == null) {
                Profile pp = s.owner;
                if (pp != null && !pp.isManual()) {
                    newSubs++;
                }
            }
        }
        // Manual profiles count against the blank quota; all others count
        // against the subscription quota. Rows with a key already exist on the TV and use no
        // quota.
        int newBlank = 0;
        for (OptionItem s : selected) {
            if (s.key == null) {
                Profile pb = s.owner;
                if (pb != null && pb.isManual()) {
                    newBlank++;
                }
            }
        }
        int subs = lim.lists;
        int blank = lim.manual;
        // Only the first matching warning is shown: exhausted quotas are checked before exceeded
        // ones, and subscriptions before blank configs. Example: lists 2 with 3 new subscriptions
        // warns "can add 2 more".
        String warn = null;
        if (subs == 0 && newSubs > 0) {
            warn = Localizer.format("电视上不能再加订阅或本地文件，请只勾电视上已有的", new Object[0]);
        } else if (blank == 0 && newBlank > 0) {
            warn = Localizer.format("电视上不能再加空白配置，请只勾电视上已有的", new Object[0]);
        } else if (subs > 0 && newSubs > subs) {
            warn = Localizer.format("电视还能加 {0} 个订阅或本地文件，请少选几个", new Object[]{subs});
        } else if (blank > 0 && newBlank > blank) {
            warn = Localizer.format("电视还能加 {0} 个空白配置，请少选几个", new Object[]{blank});
        }
        // Sending needs at least one selected row, no quota warning and no send in progress.
        boolean enabled = !selected.isEmpty() && warn == null && !sending;
        bar.getTitle().setText(sending ? Localizer.format("正在发送…", new Object[0]) : Localizer.format("发送 {0} 个到电视", new Object[]{selected.size()}));
        TextView title = bar.getTitle();
        ThemeColors theme = UiUtils.getAppTheme(this);
        title.setTextColor(enabled ? theme.colorPrimaryLight : theme.colorDivider);
        bar.setEnabled(enabled || done);
        TextView textView2 = statusText;
        if (textView2 != null) {
            textView2.setText(warn);
        }
    }

    // 依次发送队列里的项，队列空了就标记完成。
    public static final void sendNext(final ArrayList<OptionItem> queue, final SendToTvActivity host) {
        try {
            // Takes the head of the queue, so rows go out in the order they were queued, and the
            // shared list shrinks on each call. The queue advances only when sendNext is called
            // again with the same list.
            OptionItem row = queue.isEmpty() ? null : queue.remove(0);
            if (row == null) {
                host.sending = false;
                host.done = true;
                host.refreshUi();
                return;
            }
            // This text overrides every other label in rowLabel for this row until value is
            // changed again.
            row.value = Localizer.format("正在发送…", new Object[0]);
            row.action.getValue().setText(host.rowLabel(row));
            Profile p = row.owner;
            JSONObject body;
            if (p != null) {
                body = p.toJson();
                // These profile fields are stripped before sending; a non-null key is passed as
                // target so the TV can match the entry it already has.
                for (String key : (List<String>) ListUtils2.listOf(new String[]{"updatedAt", "error", "channels", "groups", "trial",
                        "inAll"})) {
                    body.remove(key);
                }
                String target = row.key;
                if (target != null) {
                    body.put("target", target);
                }
            } else if (row.visible) {
                body = new JSONObject().put("kind", "logo").put("logoLibrary", host.logoLibrary);
            } else {
                JSONObject epgBody = new JSONObject().put("kind", "epg").put("epgURL", host.epgUrl);
                JSONObject epgMeta = new JSONObject();
                for (String url : (List<String>) ChannelStore.getEpgUrls()) {
                    EpgMeta meta = (EpgMeta) ChannelStore.epgMetaByUrl().get(url);
                    // Only EPG addresses with non-empty metadata are included, keyed by URL.
                    if (meta != null && !meta.isEmpty()) {
                        epgMeta.put(url, meta.toJson());
                    }
                }
                body = epgBody.put("epgMeta", epgMeta);
            }
            String bodyText = body.toString();
            String channelsJson;
            // Channel lists are sent only for manual profiles.
            if (p != null && p.isManual()) {
                JSONArray arr = new JSONArray();
                Iterator<Channel2> it = ChannelStore.channelsForSource(p.id).iterator();
                while (it.hasNext()) {
                    arr.put(it.next().toJsonValue());
                }
                channelsJson = arr.toString();
            } else {
                channelsJson = null;
            }
            // fromFile is true only for profiles of kind file, but the local file is looked up for
            // every profile.
            boolean fromFile = StringUtils3.areEqual(p != null ? p.kind : null, "file");
            File file = null;
            if (p != null) {
                file = ChannelStore.localFileOf(p);
            }
            // The network work runs off the calling thread; the task receives the remaining queue.
            App.executor.execute(new SendRequestTask(host, fromFile, file, bodyText, channelsJson, row, p, queue));
        } catch (Throwable t) {
            // Any failure, including JSON errors, is rethrown unchanged without being declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * A launch without data starts discovery instead. With data, discovery and the timeout are
     * stopped first so they cannot override the link's target.
     */
    public final void handleIntent(Intent i) {
        Uri data = i.getData();
        if (data == null) {
            refresh();
            return;
        }
        pendingConnect = false;
        App.mainHandler.removeCallbacks(timeoutTask);
        if (discovery != null) {
            discovery.stop();
        }
        String h = data.getQueryParameter("h");
        if (h == null) {
            h = "";
        }
        String k = data.getQueryParameter("k");
        if (k == null) {
            k = "";
        }
        // Accepts only a private IP host and a key of 4 to 32 lowercase letters or digits; for
        // example "ab12" passes, while "AB12" or "ab1" fails and shows the invalid-code message.
        if (AppHelper.isPrivateIpAddress(h) && Pattern.compile("[a-z0-9]{4,32}").matcher(k).matches()) {
            baseUrl = "http://".concat(h);
            accessKey = k;
            // No device is recorded, because the link itself carries the key and no saved pairing
            // is involved.
            device = null;
            checkConnection(false);
            return;
        }
        showMessage(Localizer.format("二维码无效", new Object[0]), Localizer.format("请在电视上重新打开「用手机添加」", new Object[0]), null);
    }

    public final void refresh() {
        if (discovery == null) {
            discovery = new NsdOwner(new SendToTvTask(this, 3));
        }
        // Marks a connect as wanted so onStart can perform it if the screen is not visible yet.
        pendingConnect = true;
        device = null;
        if (ChannelStore.profiles.isEmpty()) {
            pendingConnect = false;
            showMessage(Localizer.format("手机上还没有播放源", new Object[0]), Localizer.format("先在手机上添加，再发送到电视", new Object[0]), null);
            return;
        }
        // When visible, the permission and search flow runs right away; otherwise the device list
        // is drawn now, and onStart runs connectLocal later.
        if (started) {
            connectLocal();
        } else {
            findDevices();
        }
    }

    public final void showBody(OptionSection content, String tag) {
        body.removeAllViews();
        body.addView(content);
        // The fade runs only when replacing earlier content with a differently tagged one while
        // visible, so the first screen and repeated messages appear without animation.
        if (lastMessageTag.length() > 0 && !tag.equals(lastMessageTag) && started) {
            ViewMotion.fadeIn(body, 0.0f, 0.0f, 14);
        }
        lastMessageTag = tag;
    }

    /**
     * Redirects are not followed and reads wait up to 130 seconds. On POST a file takes precedence
     * over body, and a GET sends neither. Any failure is rethrown unchecked.
     */
    public final JSONObject request(String method, String path, byte[] body, File fileBody, int connectMs) {
        try {
            JSONObject objectOf;
            String text;
            String s = baseUrl + path;
            URLConnection urlConnectionOpenConnection = new URL(s).openConnection();
            urlConnectionOpenConnection.getClass();
            HttpURLConnection conn = (HttpURLConnection) urlConnectionOpenConnection;
            try {
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(connectMs);
                conn.setReadTimeout(130000);
                conn.setRequestMethod(method);
                conn.setUseCaches(false);
                if (method.equals("POST")) {
                    conn.setDoOutput(true);
                    // With fixed-length streaming, exactly this many bytes must be written, which
                    // is why the length comes from the same source that is written; with no
                    // payload it is zero.
                    long contentLength = fileBody != null ? fileBody.length() : body != null ? body.length : 0L;
                    conn.setFixedLengthStreamingMode(contentLength);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream stream = conn.getOutputStream();
                    try {
                        if (fileBody != null) {
                            FileInputStream fileInputStream = new FileInputStream(fileBody);
                            try {
                                stream.getClass();
                                // The file is streamed in 64 KiB chunks rather than being loaded
                                // into memory.
                                StreamCopier.copy(fileInputStream, stream, 65536);
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    // On a copy failure the file stream is closed with the error
                                    // passed along, and the error is rethrown.
                                    MediaUtil.closeSuppressed(fileInputStream, th);
                                    throw th2;
                                }
                            }
                            fileInputStream.close();
                        } else if (body != null) {
                            stream.write(body);
                        }
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            MediaUtil.closeSuppressed(stream, th3);
                            throw th4;
                        }
                    }
                    MediaUtil.closeSuppressed(stream, null);
                }
                int status = conn.getResponseCode();
                // Status codes of 400 and above read the error stream, so error replies are parsed
                // as JSON too; a missing stream becomes an IOException.
                InputStream stream2 = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (stream2 == null) {
                    throw new IOException();
                }
                InputStream inputStream = stream2;
                try {
                    inputStream.getClass();
                    byte[] bytes = StreamCopier.readAllBytes(inputStream);
                    Charset charsetUTF_8 = Charsets.UTF_8;
                    text = new String(bytes, charsetUTF_8);
                } catch (Throwable th5) {
                    try {
                        throw th5;
                    } catch (Throwable th6) {
                        MediaUtil.closeSuppressed(inputStream, th5);
                        throw th6;
                    }
                }
                inputStream.close();
                // A reply that is not a JSON object throws here.
                objectOf = new JSONObject(text);
                return objectOf;
            } finally {
                // Runs on both success and failure, so the connection is released either way.
                conn.disconnect();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeInfo theme = ThemeManager.current();
        // The first registered theme is the default, compared by identity; any other theme is
        // layered onto the activity theme.
        if (theme != ThemeManager.themes.get(0)) {
            getTheme().applyStyle(theme.styleRes, true);
        }
        // When the native kernel failed to load, this screen hands off to UnsupportedActivity and ends
        // without building its views.
        if (StringUtils2.kernelError != null) {
            startActivity(new Intent(this, UnsupportedActivity.class));
            finish();
            return;
        }
        UiUtils.setSystemBarsAppearance(this, UiUtils.isDarkMode(this), UiUtils.getAppTheme(this).colorShadow);
        // State is restored before any view or intent handling reads the profiles.
        ChannelStore.INSTANCE.restoreState();
        top = new HeaderBar(this, Localizer.format("发送到电视", new Object[0]), new SendToTvTask(this, 0));
        body = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);
        root.setBackgroundColor(UiUtils.getAppTheme(this).colorShadow);
        root.addView(top);
        // Height 0 with weight 1 lets the scroll body take all vertical space below the header.
        root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        UiUtils.applyGroupInsetsPadding(root, false, false, false, 7);
        setContentView(root);
        Intent intent = getIntent();
        intent.getClass();
        // The launch intent decides the start: a link connects directly, otherwise discovery
        // begins.
        handleIntent(intent);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Prevents the timeout from running after the activity is gone.
        App.mainHandler.removeCallbacks(timeoutTask);
        if (discovery != null) {
            discovery.stop();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        // Ignored mid-send, and links without data are dropped instead of restarting discovery as
        // handleIntent would.
        if (sending) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            handleIntent(intent);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        started = true;
        if (pendingConnect) {
            connectLocal();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Discovery is stopped while hidden, but pendingConnect is kept so onStart can resume.
        started = false;
        if (discovery != null) {
            discovery.stop();
        }
    }

    // 抛出受检异常而不在方法签名里声明。
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged; the return
        // type exists only so callers can write throw sneakyThrow(t).
        throw (T) thrown;
    }

}
