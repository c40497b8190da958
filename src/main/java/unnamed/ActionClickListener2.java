/*
 * Handles clicks for many kinds of views with one listener class: the int `kind`, fixed at
 * construction, selects a case, and each case casts `target` and `payload` to the types that case
 * expects, so a mismatched combination fails with a ClassCastException on the first click. Some
 * cases update the screen directly, such as filling a search field or showing a synopsis. Others
 * start playback, either by launching PlayerActivity with catch-up extras or by asking the current
 * player's PlaybackController to play an EPG entry. The rest open a dialog or PopupMenu whose item
 * clicks go to DialogClickListener3 or MenuItemClickHandler, each given its own kind number.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;
import io.dalvitor.ProfileFormActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

/**
 * Kind values 0 to 7 each have a case; any other value reaches the default branch, which treats
 * `target` as TranslatorSettings and `payload` as TranslateProfile.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ActionClickListener2(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object arg = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((Callback) target).invoke(((JSONObject) arg).optString("rule"));
                return;
            }
            case 1: {
                PlainPasteEditText field = ((ChannelPageView) target).searchField;
                String text = (String) arg;
                field.setText(text);
                // The cursor is placed after the last character so further typing appends; for the
                // text "abc" the selection becomes 3.
                field.setSelection(text.length());
                return;
            }
            case 2: {
                HistoryView historyView = (HistoryView) target;
                CatchupHistoryRecord source = (CatchupHistoryRecord) arg;
                int initialValue = HistoryView.INITIAL_VALUE;
                AppState appState = AppState.INSTANCE;
                String channelName = source.channelId;
                // The channel is looked up by id, source key and tag; a null result means the
                // current configuration lacks it, so only a flash message with the channel name is
                // shown and nothing is launched.
                Channel2 channel2 = AppState.findChannel(channelName, source.sourceKey, source.sourceTag);
                Activity context = historyView.activity;
                if (channel2 == null) {
                    UiUtils.showShortFlashMessage(context, Localizer.format("当前配置无「{0}」", new Object[]{channelName}));
                    return;
                }
                ArrayList arrayList = TraceHistory.history;
                // The intent carries the id and url of the channel returned by pickChannel, not of
                // the channel found by the lookup.
                Channel2 picked = AppState.pickChannel(channel2);
                SynchronizedLazy lazyVal = NativeInit.mainHandler;
                NativeInit.recordTick(picked.id);
                Intent intent = new Intent(context, PlayerActivity.class)
                        .putExtra("id", picked.id)
                        .putExtra("url", picked.url);
                long elapsedTime = source.start;
                Intent extra = intent.putExtra("cuStart", elapsedTime)
                        .putExtra("cuStop", source.end)
                        .putExtra("cuTitle", source.title);
                // Playback resumes from the saved position unless the record is finished or the
                // position is no more than 10 past the start; with start 1000, position 1005 gives
                // 0 and position 1011 gives 1011.
                long min = (source.isFinished() || source.position <= elapsedTime + 10) ? 0 : source.position;
                Intent it = extra.putExtra("from", min);
                context.startActivity(it);
                // The player fades in, and 0 means the outgoing screen gets no exit animation.
                context.overridePendingTransition(android.R.anim.fade_in, 0);
                return;
            }
            case 3: {
                PlayerActivity activity = (PlayerActivity) target;
                EpgEntry payload = (EpgEntry) arg;
                ArrayList arr = TraceHistory.history;
                Channel2 channel23 = activity.current;
                // `current` must be set before this click; otherwise throwUninitialized is called
                // and the branch ends in a throw, and the same holds for `playerHost` below.
                if (channel23 == null) { Comparisons.throwUninitialized("current"); throw null; }
                // Looks up a saved time for this channel and entry; null means nothing is saved,
                // and the value is passed to playCatchup as the resume point.
                Long elapsedTime1 = TraceHistory.findMatchingEntryTime(channel23, payload);
                long countDiff = payload.start;
                SynchronizedLazy countStrigifyDiff = NativeInit.mainHandler;
                Channel2 channel24 = activity.current;
                if (channel24 == null) { Comparisons.throwUninitialized("current"); throw null; }
                NativeInit.recordTick(channel24.id);
                PlaybackController playerHost = activity.playerHost;
                if (playerHost == null) { Comparisons.throwUninitialized("host"); throw null; }
                Channel2 channel25 = activity.current;
                if (channel25 == null) { Comparisons.throwUninitialized("current"); throw null; }
                Set set = PlaybackController.streamProtocols;
                playerHost.playCatchup(payload, channel25, elapsedTime1, false);
                playerHost.setControlsShown(false);
                // The resume notice appears only when a saved time exists and the replay timer's
                // source entry starts exactly where the clicked entry starts, meaning playback has
                // switched to this entry; e.g. a saved time of 5400 and a start of 3600 show
                // formatDuration(1800) for 1600.
                if (elapsedTime1 != null) {
                    PlaybackController activity1 = activity.playerHost;
                    if (activity1 == null) { Comparisons.throwUninitialized("host"); throw null; }
                    ElapsedTimer timer = activity1.getReplay();
                    if (timer != null) {
                        EpgEntry item = timer.source;
                        if (item == null) return;
                        long entryTime = item.start;
                        if (entryTime == countDiff) {
                            UiUtils.showFlashMessage(
                                    activity,
                                    Localizer.format("从 {0} 续播", new Object[]{MediaUtils.formatDuration(elapsedTime1 - countDiff)}),
                                    1600L,
                                    null,
                                    null
                            );
                            return;
                        }
                    }
                }
                return;
            }
            case 4: {
                ProgramPane panel = (ProgramPane) target;
                EpgEntry entry = (EpgEntry) arg;
                int initialValue = ProgramPane.INITIAL_VALUE;
                PlayerActivity player = panel.activity;
                String label = panel.describe(entry);
                WeakReference weakReference = PlayerActivity.activityRef;
                // The synopsis gets the entry together with the pane's description of it and its
                // time range label.
                player.showSynopsis(entry, label, PlayerActivity.rangeLabel(entry));
                return;
            }
            case 5: {
                ProfileFormActivity formActivity = (ProfileFormActivity) target;
                SearchField field2 = (SearchField) arg;
                int defaultIndex = ProfileFormActivity.DEFAULT_INDEX;
                // Each parsed template pair's first element becomes one dialog row; the same
                // iterable is passed to DialogClickListener3 so a clicked row can be matched to
                // its pair and applied to the field.
                Iterable it2 = Native.parseTemplates();
                AlertDialog.Builder builder = new AlertDialog.Builder(formActivity).setTitle(Localizer.format("常用写法", new Object[0]));
                final ArrayList arrayList2 = new ArrayList(ListUtils.sizeOrDefault(it2, 10));
                for (ObjectPair pair : (Iterable<ObjectPair>) it2) {
                    arrayList2.add((String) pair.first);
                }
                // The dialog gets a single negative "取消" button and no click handler for it.
                CommonUtils.showWithNegative("取消", new Object[0], builder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new DialogClickListener3(field2, it2, 5)), null);
                return;
            }
            case 6: {
                ProfilesView view = (ProfilesView) target;
                Profile item2 = (Profile) arg;
                PopupMenu popup = new PopupMenu(view.activity, v);
                popup.getMenu().add(0, 1, 0, Localizer.format("编辑", new Object[0]));
                // Menu ids are 1 edit, 2 update and 3 delete, and MenuItemClickHandler kind 4 acts
                // on them; the update row exists only for subscription profiles.
                if (item2.isSubscription()) {
                    // While the profile id is in blockedSet the update row reads as updating and
                    // is disabled, so a second update cannot be started from the menu.
                    boolean bl = AppState.blockedSet.contains(item2.id);
                    popup.getMenu().add(0, 2, 1, bl ? Localizer.format("正在更新…", new Object[0]) : Localizer.format("立即更新", new Object[0])).setEnabled(!bl);
                }
                popup.getMenu().add(0, 3, 2, Localizer.format("删除", new Object[0]));
                popup.setOnMenuItemClickListener(new MenuItemClickHandler(view, item2, 4));
                popup.show();
                return;
            }
            case 7: {
                SetupPhase phase = (SetupPhase) target;
                TodayRecommendView view2 = (TodayRecommendView) arg;
                // Both phases post the same kind of work to the main thread; only the Subscription
                // kind differs, 1 for SETUP and 2 for every other phase.
                if (phase == SetupPhase.SETUP) {
                    SynchronizedLazy init = TodayRecommendView.sharedConfig;
                    Subscription task = new Subscription(view2, 1);
                    NativeInit.postToMain(new ActivityHelper(view2, task));
                } else {
                    SynchronizedLazy init2 = TodayRecommendView.sharedConfig;
                    Subscription task2 = new Subscription(view2, 2);
                    NativeInit.postToMain(new ActivityHelper(view2, task2));
                }
                return;
            }
            default: {
                TranslatorSettings activity1 = (TranslatorSettings) target;
                TranslateProfile item3 = (TranslateProfile) arg;
                // Translate profiles get only edit (id 1) and delete (id 2), handled by
                // MenuItemClickHandler kind 5.
                PopupMenu popup1 = new PopupMenu(activity1.activity, v);
                popup1.getMenu().add(0, 1, 0, Localizer.format("编辑", new Object[0]));
                popup1.getMenu().add(0, 2, 1, Localizer.format("删除", new Object[0]));
                popup1.setOnMenuItemClickListener(new MenuItemClickHandler(activity1, item3, 5));
                popup1.show();
                return;
            }
        }
    }
}
