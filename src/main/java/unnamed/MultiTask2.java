/*
 * Runs one of many small UI, playback and I/O callbacks, chosen by kind, and casts target and arg
 * to the types that branch expects. Several branches do file or socket work, or build a size
 * table. They hand their result, often wrapped in Failure on error, to a handler as another task:
 * kind 5 posts kind 6, kind 10 posts kind 9, and kind 14 posts kind 16. Kind 4 turns a TV's reply
 * to a send request into pairing updates and option rows on SendToTvActivity. Kind 21 continues an
 * app update after a download.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.SendToTvActivity;
import io.dalvitor.TvActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MultiTask2 implements Runnable {
	/**
	 * Selects the branch in run. Values 0 to 23 each have their own case, and any other value
	 * takes the default branch.
	 */
	public final int kind;
	/**
	 * target and arg have no fixed type. Each branch casts them, so a mismatched pair fails with
	 * ClassCastException when run.
	 */
	public final Object target;
	public final Object arg;

	/**
	 * The order is target, then arg, then kind, and the posted follow-ups rely on it. For example,
	 * kind 5 passes its result as target and the view as arg.
	 */
	public MultiTask2(Object obj, Object obj2, int i) {
		this.kind = i;
		this.target = obj;
		this.arg = obj2;
	}

	@Override
	public final void run() {
		boolean z = false;
		switch (this.kind) {
			case 0:
				((ConsumerTask) this.target).accept(((ResultHolder) this.arg).value);
				return;
			case 1:
				VideoDecoder videoDecoder = (VideoDecoder) this.target;
				ArrayList list = (ArrayList) this.arg;
				// The list is handed on only while the decoder is neither closing nor stopped and
				// has an audio source callback. Otherwise it is dropped.
				if (!videoDecoder.closing && !videoDecoder.stopped) {
					Callback audioSource = videoDecoder.audioSource;
					if (audioSource != null) {
						audioSource.invoke(list);
						return;
					}
					return;
				}
				return;
			case 2:
				((ConsumerTask) this.target).accept(((ResultHolder) this.arg).value);
				return;
			case 3:
				AudioRouter audioRouter = (AudioRouter) this.target;
				Duration duration = (Duration) this.arg;
				audioRouter.listener.invoke();
				return;
			case 4:
				SendToTvActivity sendToTvActivity = (SendToTvActivity) this.target;
				Object obj = this.arg;
				int count = SendToTvActivity.NONE;
				if (sendToTvActivity.isDestroyed()) {
					return;
				}
				// arg is either a failure result or the TV's JSONObject reply. A failure shows a
				// connection message, with a retry action only when a target device is already
				// known.
				if (Results.exceptionOrNull(obj) != null) {
					if (sendToTvActivity.device != null) {
						String title = Localizer.format("连不上电视", new Object[0]);
						String message = Localizer.format("在电视上打开 DalviTor 的频道列表或菜单，再试一次", new Object[0]);
						sendToTvActivity.showMessage(title, message, sendToTvActivity.retryAction());
						return;
					}
					String title = Localizer.format("连不上电视", new Object[0]);
					String message = Localizer.format("请确认手机和电视在同一网络，电视停在「用手机添加」", new Object[0]);
					sendToTvActivity.showMessage(title, message, null);
					return;
				}
				JSONObject response = (JSONObject) obj;
				LabeledTriple pairedTv = sendToTvActivity.device;
				// An error for a known device whose pairing has not been checked removes every
				// saved pairing with that device's id and starts pairing again, instead of showing
				// the error.
				if (response.has("error") && pairedTv != null && !sendToTvActivity.pairChecked) {
					String id = pairedTv.id;
					Iterable pairs = AppHelper.loadPairs();
					ArrayList remaining = new ArrayList();
					// Drop the stale pairing for this TV before trying again
					for (Object pair : pairs) {
						if (!StringUtils3.areEqual(((PairSaveRequest) pair).id, id)) {
							remaining.add(pair);
						}
					}
					AppHelper.savePairs(remaining);
					sendToTvActivity.requestPairing(pairedTv);
					return;
				} else if (response.has("error")) {
					String title = Localizer.format("无法发送", new Object[0]);
					String error = response.optString("error");
					String translated = Localizer.translate(error);
					sendToTvActivity.showMessage(title, translated, sendToTvActivity.retryAction());
					return;
				} else {
					// On success, a saved pairing reached at a new address gets that address and
					// the TV's label. Its saved id and key are kept.
					if (pairedTv != null) {
						String address = pairedTv.address;
						PairSaveRequest saved = AppHelper.findPairById(pairedTv.id);
						if (saved != null && !saved.address.equals(address)) {
							PairSaveRequest updated = new PairSaveRequest(saved.id, saved.key, address, pairedTv.label);
							AppHelper.upsertPair(updated);
						}
					}
					JSONArray have = response.optJSONArray("have");
					if (have == null) {
						have = new JSONArray();
					}
					// ids collects every item id the TV reports. subscriptions maps each
					// subscription item's non-empty address to its id, so a repeated address keeps
					// the last id.
					HashSet ids = new HashSet();
					HashMap subscriptions = new HashMap();
					int length = have.length();
					for (int index = 0; index < length; index++) {
						JSONObject item = have.optJSONObject(index);
						if (item != null) {
							ids.add(item.optString("id"));
							if (StringUtils3.areEqual(item.optString("kind"), "subscription")) {
								String address = item.optString("address");
								if (address.length() > 0) {
									subscriptions.put(item.optString("address"), item.optString("id"));
								}
							}
						}
					}
					// A missing count becomes -1, which tells it apart from a real zero.
					int lists = response.optInt("lists", -1);
					int manual = response.optInt("manual", -1);
					TvContents tvContents = new TvContents(0);
					tvContents.lists = lists;
					tvContents.manual = manual;
					tvContents.ids = ids;
					tvContents.subscriptions = subscriptions;
					sendToTvActivity.tvContents = tvContents;
					Iterable playlists = AppState.profiles;
					ArrayList options = new ArrayList(ListUtils.sizeOrDefault(playlists, 10));
					// existingId prefers an exact id match. For a subscription it then uses the
					// TV's id stored under the same address, and otherwise it is null. Example: a
					// subscription whose id the TV lacks, but whose address it lists, gets the
					// TV's id.
					for (Profile playlistEntry : (Iterable<Profile>) playlists) {
						String existingId = ((HashSet) tvContents.ids).contains(playlistEntry.id) ? playlistEntry.id
								: playlistEntry.isSubscription() ? (String) ((HashMap) tvContents.subscriptions).get(playlistEntry.address) : null;
						AppState app = AppState.INSTANCE;
						File cachedFile = AppState.localFileOf(playlistEntry);
						// Playlists cached larger than 20 MiB are flagged
						boolean large = cachedFile != null && cachedFile.length() > 20971520L;
						options.add(new OptionItem(playlistEntry, existingId, large, false));
					}
					sendToTvActivity.rows = options;
					AppState app2 = AppState.INSTANCE;
					List epgUrls = AppState.getEpgUrls();
					// Without epgMulti only the first EPG URL is sent, and the URLs are joined by
					// newlines.
					if (!response.optBoolean("epgMulti")) {
						epgUrls = ListUtils.take(epgUrls, 1);
					}
					sendToTvActivity.epgUrl = ListUtils.joinToString(epgUrls, "\n", null, null, null, 62);
					// An EPG row is added only when the reply has an epg key and the phone has a
					// URL. A blank value from the TV becomes null.
					if (response.has("epg") && sendToTvActivity.epgUrl.length() > 0) {
						List current = sendToTvActivity.rows;
						String epg = response.optString("epg");
						String trimmed = StringUtils.trim(epg).toString();
						if (trimmed.length() == 0) {
							trimmed = null;
						}
						sendToTvActivity.rows = ListUtils.plusElement(current, new OptionItem(null, trimmed, false, false));
					}
					SynchronizedLazy store = AppSettings.preferencesHolder;
					String logoUrl = StringUtils.trim(AppSettings.getLogoLibrary()).toString();
					sendToTvActivity.logoLibrary = logoUrl;
					// The logo row follows the same rule, but its last OptionItem flag is true
					// where the EPG row's is false.
					if (response.has("logo") && logoUrl.length() > 0) {
						List current = sendToTvActivity.rows;
						String logo = response.optString("logo");
						String trimmed = StringUtils.trim(logo).toString();
						if (trimmed.length() == 0) {
							trimmed = null;
						}
						sendToTvActivity.rows = ListUtils.plusElement(current, new OptionItem(null, trimmed, false, true));
					}
					OptionSection optionSection = new OptionSection(sendToTvActivity);
					OptionSection.addItem(optionSection, null, Localizer.format("电视上已有的默认不勾；勾上会用手机上的替换", new Object[0]), new TvListInitializer(sendToTvActivity, 0), 1);
					OptionSection.addItem(optionSection, null, null, new TvListInitializer(sendToTvActivity, 1), 3);
					// A small status text view with 16dp side padding and 6dp top padding is kept
					// in statusText and added below the items.
					TextView statusView = UiUtils.textView(sendToTvActivity, null, 13.0f, UiUtils.theme(sendToTvActivity).colorDivider, 0, 24);
					statusView.setPadding(UiUtils.dp(statusView, 16), UiUtils.dp(statusView, 6), UiUtils.dp(statusView, 16), 0);
					sendToTvActivity.statusText = statusView;
					optionSection.addView(statusView);
					sendToTvActivity.showBody(optionSection, "list");
					sendToTvActivity.refreshUi();
					return;
				}
			case 5:
				SettingsView settingsView = (SettingsView) this.target;
				Uri uri = (Uri) this.arg;
				Object result;
				// Any Throwable from copying the backup is wrapped in Failure, so the posted kind
				// 6 task gets either the copy result or a Failure.
				try {
					result = CharUtils.copyBackup(uri);
				} catch (Throwable th) {
					result = new Failure(th);
				}
				App.mainHandler.post(new MultiTask2(result, settingsView, 6));
				return;
			case 6:
				Serializable serializable = (Serializable) this.target;
				SettingsView restoreView = (SettingsView) this.arg;
				Throwable error = Results.exceptionOrNull(serializable);
				if (error == null) {
					BackupManager.restoreAsync((File) serializable, new SettingsPage(6, restoreView, false));
					return;
				}
				// animating (the busy state) is cleared here only on failure; on success the restore
				// callback receives the view.
				restoreView.animating = false;
				String errorMessage = error.getMessage();
				// A null exception message shows as an empty string.
				restoreView.showMessage(Localizer.format("恢复失败：{0}", new Object[]{errorMessage != null ? Localizer.translate(errorMessage) : ""}));
				return;
			case 7:
				SwitchLambda switchLambda = (SwitchLambda) this.target;
				Object value = this.arg;
				// The raw arg is wrapped in Results before the lambda sees it.
				switchLambda.invoke(new Results(value));
				return;
			case 8:
				AtomicBoolean found = (AtomicBoolean) this.target;
				Callback callback = (Callback) this.arg;
				// When the flag was never set, the callback gets a Failure holding an IOException.
				// When it was set, nothing happens here.
				if (!found.get()) {
					IOException exception = new IOException("找不到对应的 Stalker Portal 配置");
					Callbacks.deliver(new Failure(exception), callback);
					return;
				}
				return;
			case 9:
				TranslatorSettings appSettings = (TranslatorSettings) this.target;
				LinkedHashMap sizes = (LinkedHashMap) this.arg;
				// The loading flag and cache are updated even if the activity is gone. Only the
				// change notification is skipped then.
				appSettings.modelLoading = false;
				appSettings.modelCache = sizes;
				Activity activity = appSettings.activity;
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					appSettings.onSettingsChanged.invoke();
					return;
				}
				return;
			case 10:
				Context context = (Context) this.target;
				TranslatorSettings settings = (TranslatorSettings) this.arg;
				Iterable packs = DownloadResult.packs;
				// Capacity comes from the pack count but is never below 16. The map keeps the
				// order of DownloadResult.packs.
				int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(packs, 10));
				Map packSizes = new LinkedHashMap(capacity >= 16 ? capacity : 16);
				for (AsrPack asrPack : (Iterable<AsrPack>) packs) {
					String id = asrPack.id;
					// An installed pack reports the size of its directory, and any other pack
					// reports 0L.
					packSizes.put(id, CharUtils.isPackInstalled(context, asrPack) ? CharUtils.sizeOf(CharUtils.packDir(context, asrPack)) : 0L);
				}
				// Posted as kind 9, with settings as target and the sizes as arg.
				App.mainHandler.post(new MultiTask2(settings, packSizes, 9));
				return;
			case 11:
				final SystemVideoPlayer systemVideoPlayer = (SystemVideoPlayer) this.target;
				Exception exception = (Exception) this.arg;
				// pendingTask is cleared before the released check, so it is dropped in both
				// cases. Fallback receives the exception's simple class name.
				systemVideoPlayer.pendingTask = null;
				if (!systemVideoPlayer.released) {
					systemVideoPlayer.fallbackToDirect(exception.getClass().getSimpleName());
					return;
				}
				return;
			case 12:
				StreamProxyServer streamProxyServer = (StreamProxyServer) this.target;
				AtomicInteger activeConnections = streamProxyServer.clientCount;
				Socket socket = (Socket) this.arg;
				// The finally block lowers clientCount by one whether handleClient returns or
				// throws.
				try {
					streamProxyServer.handleClient(socket);
					return;
				} finally {
					activeConnections.decrementAndGet();
				}
			case 13:
				SleepTimerView sleepTimerView = (SleepTimerView) this.target;
				TvActivity tvActivity = (TvActivity) this.arg;
				// The timer view is removed only when the activity's sleepTimerView is now a
				// different one. An uninitialized overlay throws instead.
				if (sleepTimerView != tvActivity.sleepTimerView) {
					ViewGroup over = tvActivity.over;
					if (over == null) {
						StringUtils3.throwUninitialized("over");
						throw null;
					}
					over.removeView(sleepTimerView);
					return;
				}
				return;
			case 14:
				TvActivity packActivity = (TvActivity) this.target;
				Context packContext = (Context) this.arg;
				Object shared = TvActivity.lock;
				Iterable allPacks = DownloadResult.packs;
				int mapCapacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(allPacks, 10));
				// Builds the same size table as kind 10, but posts it to the activity's own
				// handler as kind 16.
				Map sizesByPack = new LinkedHashMap(mapCapacity < 16 ? 16 : mapCapacity);
				for (AsrPack asrPack : (Iterable<AsrPack>) allPacks) {
					String id = asrPack.id;
					sizesByPack.put(id, CharUtils.isPackInstalled(packContext, asrPack) ? CharUtils.sizeOf(CharUtils.packDir(packContext, asrPack)) : 0L);
				}
				packActivity.handler.post(new MultiTask2(packActivity, sizesByPack, 16));
				return;
			case 15:
				TvActivity backupActivity = (TvActivity) this.target;
				backupActivity.backupFiles = (List) this.arg;
				// The list is always stored. The page is redrawn only if the top entry of history2
				// is the backup page.
				ChannelInfo page = (ChannelInfo) ListUtils.lastOrNull(backupActivity.history2);
				if (StringUtils3.areEqual(page != null ? page.key : null, "backup")) {
					backupActivity.refreshPage();
					return;
				}
				return;
			case 16:
				final TvActivity subtitleActivity = (TvActivity) this.target;
				LinkedHashMap loadedSizes = (LinkedHashMap) this.arg;
				subtitleActivity.packSizesLoading = false;
				subtitleActivity.packSizes = loadedSizes;
				// As in kind 9, the state is stored before the lifecycle check. The page is
				// redrawn only when the top page is subtitleTranslate.
				if (subtitleActivity.isFinishing() || subtitleActivity.isDestroyed()) {
					return;
				}
				ChannelInfo currentPage = (ChannelInfo) ListUtils.lastOrNull(subtitleActivity.history2);
				if (StringUtils3.areEqual(currentPage != null ? currentPage.key : null, "subtitleTranslate")) {
					subtitleActivity.refreshPage();
					return;
				}
				return;
			case 17:
				final TvActivity browseActivity = (TvActivity) this.target;
				String path = (String) this.arg;
				IconKind iconKind = browseActivity.fileMode;
				// z is true in every mode except LIST and is passed to the SMB and directory
				// listings. LOGO mode lists media without it.
				if (iconKind != IconKind.LIST) {
					z = true;
				}
				Object listing;
				try {
					if (iconKind == IconKind.LOGO) {
						listing = FileListing.listMedia(path);
					} else if (StringUtils2.startsWith(StringUtils.trim(path).toString(), "smb://", true)) {
						listing = FileListing.forSmb(path, z);
					} else {
						listing = FileListing.listDirectory(path, z);
					}
				} catch (Throwable th) {
					listing = new Failure(th);
				}
				// The listing or Failure is posted back together with the original path.
				App.mainHandler.post(new ExportResult(browseActivity, path, listing, 7, false));
				return;
			case 18:
				AlertDialog alertDialog = (AlertDialog) this.target;
				TvActivity dialogActivity = (TvActivity) this.arg;
				Object sharedState = TvActivity.lock;
				// Dismisses the dialog only while it is showing and the activity is neither
				// finishing nor destroyed.
				if (alertDialog.isShowing() && !dialogActivity.isFinishing() && !dialogActivity.isDestroyed()) {
					alertDialog.dismiss();
					return;
				}
				return;
			case 19:
				TvActivity restoreActivity = (TvActivity) this.target;
				Task2 task = (Task2) this.arg;
				Object sharedInstance = TvActivity.lock;
				Serializable backup;
				// The task's result is cast to File inside the try, so any Throwable, including a
				// failed cast, becomes a Failure.
				try {
					backup = (File) task.invoke();
				} catch (Throwable th) {
					backup = new Failure(th);
				}
				App.mainHandler.post(new RestoreOrBackupTask(backup, restoreActivity));
				return;
			case 20:
				final MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) this.target;
				final AlertDialog dialog = (AlertDialog) this.arg;
				// Focus goes to the scroll view while more content lies below. Otherwise it goes
				// to the positive button (-1), if the dialog has one.
				if (maxHeightScrollView.canScrollVertically(1)) {
					maxHeightScrollView.requestFocus();
					return;
				}
				View button = dialog.getButton(-1);
				if (button != null) {
					button.requestFocus();
					return;
				}
				return;
			case 21:
				Throwable failure = (Throwable) this.target;
				DataSourceListener dataSourceListener = (DataSourceListener) this.arg;
				UpdateState updateConfig = AppUpdater.state;
				// A non-null failure ends here with a download-failed state. It uses the exception
				// message or, when there is none, the simple class name.
				if (failure != null) {
					String downloadMessage = failure.getMessage();
					if (downloadMessage == null) {
						downloadMessage = failure.getClass().getSimpleName();
					}
					AppUpdater.setState(new NamedConfig(Localizer.format("下载失败：{0}", new Object[]{downloadMessage}), dataSourceListener));
					return;
				}
				App app3 = App.instance;
				Context appContext = MediaUtil.appContext();
				// The same nanoTime stamp is stored as lastUpdateCheck and passed to the
				// background job.
				long startedAt = AppUpdater.lastUpdateCheck = System.nanoTime();
				try {
					// The status receiver is registered once, guarded by receiverRegistered. A
					// registration error fails the update with an install-failed message, and the
					// job is not started.
					if (!AppUpdater.receiverRegistered) {
						IntentFilter intentFilter = new IntentFilter("io.dalvitor.UPDATE_STATUS");
						contextRegister(appContext, intentFilter);
						AppUpdater.receiverRegistered = true;
					}
				} catch (Exception e) {
					String installMessage = e.getMessage();
					if (installMessage == null) {
						installMessage = e.getClass().getSimpleName();
					}
					AppUpdater.fail(new NamedConfig(Localizer.format("安装失败：{0}", new Object[]{installMessage}), dataSourceListener));
					return;
				}
				AppUpdater.setState(new ListenerWrapper(dataSourceListener));
				App.executor.execute(new BackgroundJob2(appContext, dataSourceListener, startedAt, 8));
				return;
			case 22:
				SessionHolder sessionHolder = (SessionHolder) this.target;
				String playerUpdate = (String) this.arg;
				ServiceRef serviceRef = sessionHolder.serviceRef;
				String tag = Bundles.TAG;
				// Sends event 1024 for the player's focused window through dispatch.
				serviceRef.config.player.dispatch(serviceRef.config.player.getFocusedWindow(), 1024, new NoOpConsumer(1024));
				return;
			case 23:
				SessionHolder eventHolder = (SessionHolder) this.target;
				VideoSize event = (VideoSize) this.arg;
				ServiceRef eventRef = eventHolder.serviceRef;
				String eventTag = Bundles.TAG;
				SourceConfig sourceConfig = eventRef.config;
				// The VideoSize is wrapped in an EventDispatcher and sent to the listeners as
				// event 25.
				sourceConfig.listeners.send(25, new EventDispatcher(event));
				return;
			default:
				SessionHolder metadataHolder = (SessionHolder) this.target;
				MetadataEntry metadata = (MetadataEntry) this.arg;
				// Entering the metadata's monitor waits for any thread holding it. Only then is
				// event 1020 dispatched and pendingMetadata cleared.
				synchronized (metadata) {
				}
				ServiceRef metadataRef = metadataHolder.serviceRef;
				String metadataTag = Bundles.TAG;
				SourceConfig config = metadataRef.config;
				PlayerEventCollector relay = config.player;
				EventTime stamp = relay.getCurrentWindow();
				relay.dispatch(stamp, 1020, new NoOpConsumer(1020));
				config.pendingMetadata = null;
				return;
		}
	}

	/**
	 * Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to this
	 * receiver.
	 */
	private static void contextRegister(Context context, IntentFilter intentFilter) {
		context.registerReceiver(AppUpdater.statusReceiver, intentFilter, 4);
	}
}
