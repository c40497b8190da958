/*
 * Runs one of several UI jobs as a Runnable, picked by the kind given at construction and applied
 * to a target that each branch casts to the type it expects. Most branches post this same instance
 * again after their work: every second, half a second past the next minute, or on the next
 * animation frame. One instance therefore keeps a loop going until its condition fails or its
 * callback is removed. Kind 3 rebuilds or patches a playback info dialog, and kind 4 auto-scrolls
 * a RecyclerView while an item is dragged. The two public scheduling methods cast the target to
 * PlayerActivity, so they fit only an instance built with that target, as kind 7 uses.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Carries no state beyond kind and target, so each reposting of the same instance repeats the same
 * branch on the same object.
 */
public final class TaskDispatcher3 implements Runnable {
    /**
     * Selects the branch of run; values outside 0 to 8 fall to the default branch.
     */
    public final int kind;
    /**
     * Cast without a check in each branch, so a target that does not match its kind fails with
     * ClassCastException when run executes.
     */
    public final Object target;

    public TaskDispatcher3(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        // Each kind is a separate periodic task bound to its target.
        switch (i) {
            case 0: {
                ChannelPageView channelPageView = (ChannelPageView) obj;
                // Refreshes first, then reposts; at 12,300 ms past a minute boundary the delay is
                // 60500 - 12300 = 48200 ms.
                channelPageView.refreshNowNext();
                // Run again half a second after the next full minute.
                channelPageView.postDelayed(this, 60500L - System.currentTimeMillis() % 60000);
                return;
            }
            case 1: {
                FastScroller fastScroller = (FastScroller) obj;
                ValueAnimator valueAnimator = fastScroller.showHideAnimator;
                int i2 = fastScroller.animationState;
                // Only states 1 and 2 go on: in state 1 the running animation is cancelled first,
                // state 2 starts at once, and any other state leaves the animator alone.
                if (i2 != 1) {
                    if (i2 != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                fastScroller.animationState = 3;
                // The fade starts from the current animated value rather than a fixed start, so an
                // interrupted animation does not jump; it then runs to 0 over 500 ms with state 3
                // recorded.
                float f = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                Float f2 = 0.0f;
                valueAnimator.setFloatValues(f, f2.floatValue());
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 2: {
                InfoPanelView infoPanelView = (InfoPanelView) obj;
                infoPanelView.refresh();
                // No condition in this branch stops the loop, so it repeats each second until the
                // callback is removed from the view.
                infoPanelView.postDelayed(this, 1000L);
                return;
            }
            case 3: {
                PlaybackInfoDialog playbackInfoDialog = (PlaybackInfoDialog) obj;
                HashMap hashMap = playbackInfoDialog.cellCache;
                LinearLayout linearLayout = playbackInfoDialog.contentLayout;
                ArrayList arrayList = playbackInfoDialog.rowViews;
                StreamInfo streamInfo = playbackInfoDialog.clickHandler.getPlayerInfo();
                // A null result is replaced with a StreamInfo built from zero and null arguments,
                // so the code below always has an instance to read.
                if (streamInfo == null) {
                    streamInfo = new StreamInfo(0, 0, null, null, null, null, null, null, null, null, null, null, null, null, 32767);
                }
                String str = streamInfo.videoDecoder;
                // When the info equals the last one shown, kept in dialogOwner, all the rebuilding
                // is skipped and only the reposting at the end runs.
                if (!streamInfo.equals(playbackInfoDialog.dialogOwner)) {
                    playbackInfoDialog.dialogOwner = streamInfo;
                    int i3 = UiUtils.getAppTheme(playbackInfoDialog.getContext()).accentColor;
                    // Decode mode is '—' when no video decoder is known; otherwise the
                    // software-decoding flag picks one of the two localized labels.
                    String decodeMode = str != null ? streamInfo.softwareDecoding ? Localizer.format("软解", new Object[0]) : Localizer.format("硬解", new Object[0]) : "—";
                    Number number = streamInfo.bitrate;
                    String bitrateText = number != null ? Unit.formatBitrate(number.doubleValue()) : "—";
                    ((TextView) ((ObjectPair) arrayList.get(0)).first).setText(StreamCopier.summarizeVideo(streamInfo));
                    ((TextView) ((ObjectPair) arrayList.get(0)).second).setText(Localizer.format("画面", new Object[0]));
                    ((TextView) ((ObjectPair) arrayList.get(1)).first).setText(decodeMode);
                    ((TextView) ((ObjectPair) arrayList.get(1)).first).setTextColor(i3);
                    ((TextView) ((ObjectPair) arrayList.get(1)).second).setText(Localizer.format("解码", new Object[0]));
                    ((TextView) ((ObjectPair) arrayList.get(2)).first).setText(bitrateText);
                    ((TextView) ((ObjectPair) arrayList.get(2)).first).setTextColor(i3);
                    ((TextView) ((ObjectPair) arrayList.get(2)).second).setText(Localizer.format("码率", new Object[0]));
                    // The three summary rows above read rowViews as pairs of a value TextView then
                    // a caption TextView and expect at least three of them; the loop then styles
                    // every value view, including any past the third.
                    for (ObjectPair objectPair : (Iterable<ObjectPair>) arrayList) {
                        StreamCopier.styleValue((TextView) objectPair.first);
                    }
                    String format = Localizer.format("分辨率", new Object[0]);
                    int height = streamInfo.height;
                    // The resolution is shown only when height is positive: 1920 and 1080 give
                    // '1920 × 1080', while a height of 0 gives '—'.
                    ObjectPair resolution = new ObjectPair(format, height > 0 ? streamInfo.width + " × " + height : "—");
                    String format2 = Localizer.format("编码", new Object[0]);
                    String str3 = streamInfo.videoCodec;
                    if (str3 == null) {
                        str3 = "—";
                    }
                    ObjectPair videoEncodning = new ObjectPair(format2, str3);
                    String format3 = Localizer.format("扫描", new Object[0]);
                    Boolean bool = streamInfo.interlaced;
                    // A null interlaced flag gives '—'; otherwise true and false pick the two
                    // localized scan labels.
                    ObjectPair scanModel = new ObjectPair(format3, bool != null ? bool.booleanValue() ? Localizer.format("隔行", new Object[0]) : Localizer.format("逐行", new Object[0]) : "—");
                    String format4 = Localizer.format("帧率", new Object[0]);
                    Number number2 = streamInfo.frameRate;
                    ObjectPair frameRate = new ObjectPair(format4, number2 != null ? StreamCopier.formatFrameRate(number2.doubleValue()) : "—");
                    List videoRows = ListUtils2.listOf(new ObjectPair[]{resolution, videoEncodning, scanModel, frameRate});
                    String str4 = streamInfo.dynamicRange;
                    // The dynamic range row is added only when a value is present; otherwise the
                    // list is joined with an empty list and stays the same.
                    ArrayList videoWithRange = ListUtils.plus(videoRows, str4 == null ? EmptyList.INSTANCE : ListUtils2.listOf(new ObjectPair(Strings.format("动态范围", new Object[0]), str4)));
                    ObjectPair bitRate = new ObjectPair(Localizer.format("码率", new Object[0]), bitrateText);
                    String format5 = Localizer.format("解码", new Object[0]);
                    String str5 = decodeMode;
                    ObjectPair decoding = new ObjectPair(format5, str5);
                    String format6 = Localizer.format("解码器", new Object[0]);
                    // The decoder name itself goes through Localizer.format before display, and a
                    // null name becomes '—' in the row below.
                    if (str != null) {
                        str = Localizer.format(str, new Object[0]);
                    }
                    ArrayList videoSection = ListUtils.plus(videoWithRange, ListUtils2.listOf(new ObjectPair[]{bitRate, decoding, new ObjectPair(format6, str == null ? "—" : str)}));
                    ObjectPair audioEncoding2 = new ObjectPair(Localizer.format("编码", new Object[0]), streamInfo.audioCodec != null ? Localizer.translate(streamInfo.audioCodec) : "—");
                    String format7 = Localizer.format("声道", new Object[0]);
                    Number number3 = streamInfo.channelCount;
                    ObjectPair audio = new ObjectPair(format7, number3 != null ? StreamCopier.formatChannels(number3.intValue()) : "—");
                    String format8 = Localizer.format("采样率", new Object[0]);
                    Number number4 = streamInfo.sampleRate;
                    ObjectPair audioSampling = new ObjectPair(format8, number4 != null ? StreamCopier.formatSampleRate(number4.intValue()) : "—");
                    String format9 = Localizer.format("解码器", new Object[0]);
                    String str6 = streamInfo.audioDecoder;
                    List audioSection = ListUtils2.listOf(new ObjectPair[]{audioEncoding2, audio, audioSampling, new ObjectPair(format9, str6 == null ? "—" : str6)});
                    String format10 = Localizer.format("播放方式", new Object[0]);
                    // The mode is normalized before the emptiness check, so a value that
                    // normalizes to an empty string also shows '—'.
                    String playbackMode = StreamCopier.normalize(streamInfo.playbackMode);
                    if (playbackMode.length() == 0) {
                        playbackMode = "—";
                    }
                    List modeRows = ListUtils2.listOf(new ObjectPair(format10, playbackMode));
                    Iterable list = streamInfo.extras;
                    // Each extra pair has both sides normalized and is added to a new list whose
                    // capacity comes from the extras, with 10 passed as the default.
                    ArrayList arrayList2 = new ArrayList(ListUtils.sizeOrDefault(list, 10));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ObjectPair objectPair2 = (ObjectPair) it.next();
                        PairLists.addPair(StreamCopier.normalize((String) objectPair2.first), StreamCopier.normalize((String) objectPair2.second), arrayList2);
                    }
                    ArrayList connectionRows = ListUtils.plus(modeRows, arrayList2);
                    String format11 = Localizer.format("地址", new Object[0]);
                    // The address row reads the url of the dialog's own streamInfo field, not the
                    // StreamInfo fetched above.
                    String describeHost = MediaUrlUtils.describeHost(playbackInfoDialog.streamInfo.url);
                    ArrayList connectionSection = ListUtils.plus(connectionRows, ListUtils2.listOf(new ObjectPair(format11, describeHost == null ? "—" : describeHost)));
                    // Sections are ordered video, audio, connection, and each pairs a localized
                    // title with its list of label and value pairs.
                    List sections = ListUtils2.listOf(new ObjectPair[]{new ObjectPair(Localizer.format("视频", new Object[0]), videoSection), new ObjectPair(Localizer.format("音频", new Object[0]), audioSection), new ObjectPair(Localizer.format("连接", new Object[0]), connectionSection)});
                    // Same layout as before: only update the changed cells instead of rebuilding.
                    String signature = ListUtils.joinToString(sections, "|", null, null, new ValueMapper2(23), 30);
                    // The signature joins the sections with '|', each mapped by ValueMapper2(23);
                    // comparing it with selectedText decides between patching cells and
                    // rebuilding.
                    if (signature.equals(playbackInfoDialog.selectedText)) {
                        Iterator it2 = sections.iterator();
                        while (it2.hasNext()) {
                            ObjectPair objectPair3 = (ObjectPair) it2.next();
                            String str7 = (String) objectPair3.first;
                            for (ObjectPair objectPair4 : (List<ObjectPair>) objectPair3.second) {
                                String str8 = (String) objectPair4.first;
                                String str9 = (String) objectPair4.second;
                                // Cells are looked up in cellCache by the key 'section title/row
                                // label'. A missing cell is skipped, and text that is already
                                // equal is not set again.
                                TextView textView = (TextView) hashMap.get(str7 + "/" + str8);
                                if (textView != null && !StringUtils3.areEqual(textView.getText(), str9)) {
                                    textView.setText(str9);
                                }
                            }
                        }
                    } else {
                        // On a change of structure the signature is stored first; then every child
                        // after the first is removed and the cache cleared, so later patching
                        // passes cannot reach views that are gone.
                        playbackInfoDialog.selectedText = signature;
                        while (linearLayout.getChildCount() > 1) {
                            linearLayout.removeViewAt(1);
                        }
                        hashMap.clear();
                        OptionSection optionSection = new OptionSection(Objects.requireNonNull(playbackInfoDialog.getContext()));
                        Iterator it3 = sections.iterator();
                        while (it3.hasNext()) {
                            ObjectPair objectPair5 = (ObjectPair) it3.next();
                            String str10 = (String) objectPair5.first;
                            List<ObjectPair> list2 = (List) objectPair5.second;
                            // Each section becomes one entry of a new OptionSection, and only the
                            // connection section gets a hint text; SwitchLambda kind 2 receives
                            // the rows, the title and the dialog.
                            optionSection.addEntry(str10, StringUtils3.areEqual(str10, Localizer.format("连接", new Object[0])) ? Localizer.format("长按地址可拷贝完整地址", new Object[0]) : null, new SwitchLambda(list2, str10, playbackInfoDialog, 2));
                        }
                        linearLayout.addView(optionSection);
                    }
                }
                // Reposting happens whether or not anything changed, so the dialog reads its
                // stream info once a second for as long as this loop runs.
                linearLayout.postDelayed(this, 1000L);
                return;
            }
            case 4: {
                DragHelper dragHelper = (DragHelper) obj;
                SwipeItemAnimator swipeItemAnimator = dragHelper.callback;
                // Auto-scroll runs only while an item is selected. A dragScrollStartTime of
                // Long.MIN_VALUE means no scroll is under way and gives an elapsed time of 0.
                if (dragHelper.selected != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long j = dragHelper.dragScrollStartTime;
                    long j2 = j == Long.MIN_VALUE ? 0L : currentTimeMillis - j;
                    RecyclerView.LayoutManager layoutManager = dragHelper.recyclerView.getLayoutManager();
                    Rect rect = dragHelper.tmpRect;
                    // The decoration rect is allocated once and reused on later frames.
                    if (rect == null) {
                        rect = new Rect();
                        dragHelper.tmpRect = rect;
                    }
                    View view = dragHelper.selected.itemView;
                    layoutManager.calculateItemDecorationsForChild(view, rect);
                    int i4 = 0;
                    if (layoutManager.canScrollHorizontally()) {
                        int width = (int) (dragHelper.selectedStartX + dragHelper.dx);
                        // The overshoot is the item's left edge, found from its start plus the
                        // drag offset, minus its left decoration and the left padding. For
                        // example, start 10, dx -30 and padding 8 give -28, which is kept while
                        // dragging left. When dragging right, the right edge is used instead:
                        // start 100, dx 50, width 200 and a view 320 wide with padding 10 give 350
                        // - 310 = 40. Any other case gives 0.
                        i4 = (width - dragHelper.tmpRect.left) - dragHelper.recyclerView.getPaddingLeft();
                        float f3 = dragHelper.dx;
                        if (!(f3 < 0.0f) || i4 >= 0) {
                            if (!(f3 > 0.0f)) {
                                i4 = 0;
                            } else {
                                i4 = ((width + dragHelper.selected.itemView.getWidth()) + dragHelper.tmpRect.right) - (dragHelper.recyclerView.getWidth() - dragHelper.recyclerView.getPaddingRight());
                                if (i4 <= 0) {
                                    i4 = 0;
                                }
                            }
                        }
                    }
                    int i5 = 0;
                    if (layoutManager.canScrollVertically()) {
                        int height = (int) (dragHelper.selectedStartY + dragHelper.dy);
                        // The vertical overshoot follows the same rule, using top and bottom with
                        // the item's height and the view's height.
                        i5 = (height - dragHelper.tmpRect.top) - dragHelper.recyclerView.getPaddingTop();
                        float f4 = dragHelper.dy;
                        if (!(f4 < 0.0f) || i5 >= 0) {
                            if (!(f4 > 0.0f)) {
                                i5 = 0;
                            } else {
                                i5 = ((height + dragHelper.selected.itemView.getHeight()) + dragHelper.tmpRect.bottom) - (dragHelper.recyclerView.getHeight() - dragHelper.recyclerView.getPaddingBottom());
                                if (i5 <= 0) {
                                    i5 = 0;
                                }
                            }
                        }
                    }
                    // Raw overshoots are turned into scroll steps by computeSwipeDelta, from the
                    // item size, the overshoot and how long scrolling has run.
                    if (i4 != 0) {
                        i4 = swipeItemAnimator.computeSwipeDelta(dragHelper.recyclerView, dragHelper.selected.itemView.getWidth(), i4, j2);
                    }
                    int computeSwipeDelta = i5 != 0 ? swipeItemAnimator.computeSwipeDelta(dragHelper.recyclerView, dragHelper.selected.itemView.getHeight(), i5, j2) : i5;
                    // When both axes give zero, the start time is reset so the next scroll
                    // measures time afresh; otherwise it is set only on the first scrolling frame.
                    if (i4 == 0 && computeSwipeDelta == 0) {
                        dragHelper.dragScrollStartTime = Long.MIN_VALUE;
                    } else {
                        if (dragHelper.dragScrollStartTime == Long.MIN_VALUE) {
                            dragHelper.dragScrollStartTime = currentTimeMillis;
                        }
                        dragHelper.recyclerView.scrollBy(i4, computeSwipeDelta);
                        RowViewHolder holder = dragHelper.selected;
                        if (holder != null) {
                            // checkMove is called after scrollBy, so it sees the layout after the
                            // scroll.
                            dragHelper.checkMove(holder);
                        }
                        // Any pending scrollRunnable is removed before this instance is posted for
                        // the next animation frame, so the loop continues only while an overshoot
                        // remains.
                        dragHelper.recyclerView.removeCallbacks(dragHelper.scrollRunnable);
                        BaseView baseView2 = dragHelper.recyclerView;
                        int i6 = ViewAccessibilityHelper.autoImportance;
                        baseView2.postOnAnimation(this);
                    }
                }
                return;
            }
            case 5: {
                ((Refreshable) obj).update();
                return;
            }
            case 6: {
                NetSpeedMonitor netSpeedMonitor = (NetSpeedMonitor) obj;
                // Once active is false the branch returns without posting, so clearing that flag
                // is enough to end the one-second polling.
                if (netSpeedMonitor.active) {
                    netSpeedMonitor.refresh();
                    netSpeedMonitor.view.postDelayed(this, 1000L);
                    return;
                }
                return;
            }
            case 7: {
                PlayerActivity playerActivity = (PlayerActivity) obj;
                WeakReference weakReference = PlayerActivity.activityRef;
                playerActivity.refreshNowPlaying();
                playerActivity.refreshUpNext(false);
                // Only the pane of the current tab is reloaded, and a tab with no pane is skipped.
                ListPane listPane = playerActivity.tabPanels[playerActivity.tabIndex];
                if (listPane != null) {
                    listPane.reloadOnChange();
                }
                PlaybackController playbackController = playerActivity.playerHost;
                if (playbackController == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                playbackController.onClockTick();
                // scheduleNextMinute removes any pending post of this task before posting again,
                // so ticks do not pile up.
                scheduleNextMinute();
                return;
            }
            case 8: {
                PlaybackController playbackController2 = (PlaybackController) obj;
                playbackController2.refreshProgress();
                // Progress repeats every second only while controlsRow is VISIBLE (0) and replay
                // is not paused; otherwise the loop stops until something posts it again.
                if (playbackController2.controlsRow.getVisibility() == 0 && !playbackController2.getReplayPaused()) {
                    playbackController2.postDelayed(this, 1000L);
                    return;
                }
                return;
            }
            default: {
                ((StaggeredGridLayoutManager) obj).onScrollStateChanged(0);
                return;
            }
        }
    }

    /** The same as scheduleNextMinute. */
    public final void schedule() {
        scheduleNextMinute();
    }

    // Reposts this task on the player's content view for just after the next full minute.
    public final void scheduleNextMinute() {
        // The target must be a PlayerActivity for this cast to succeed, which ties scheduling to
        // kind 7 instances.
        PlayerActivity playerActivity = (PlayerActivity) this.target;
        View view = playerActivity.content;
        if (view == null) {
            StringUtils3.throwUninitialized("content");
            throw null;
        }
        // Removing first keeps at most one pending post of this instance on the view; at 59,900 ms
        // into a minute the delay is 60500 - 59900 = 600 ms.
        view.removeCallbacks(this);
        View view2 = playerActivity.content;
        if (view2 != null) {
            view2.postDelayed(this, 60500 - (System.currentTimeMillis() % 60000));
        } else {
            StringUtils3.throwUninitialized("content");
            throw null;
        }
    }
}
