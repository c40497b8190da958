/*
 * Manages picture-in-picture playback windows laid out around a main player. Slot 0 is the main
 * player (`player`), and slot N is `windowList` entry N-1. `getBounds` gives every slot its
 * rectangle, and `moveFocus` and `updateOverlays` use those rectangles to move and draw a focus
 * border. Windows start one at a time: `loadNextWindow` picks the first idle window and either
 * resolves its URL asynchronously or calls `startPlayback`, which sets `pendingWindow`.
 * `failWindow`, `retryOrFail` and `clearPending` clear that gate and advance the queue.
 * `setEnabled` and `releaseAll` attach or tear down the views, the handler tasks and the shared
 * URL references.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public final class MultiViewManager {
    public ArrayList pendingChannels;
    public int scrollOffset;
    public final TextView hintView;
    public final LinearLayout menuView;
    public List channels;
    public final Handler handler;
    public final SyncRunnable waitMainTask;
    public final SyncRunnable startTimeoutTask;
    public final SyncRunnable deferredTask;
    public final SyncRunnable focusSettleTask;
    public final SyncRunnable refreshTask;
    /**
     * Focused slot: 0 is the main player, and 1 or more selects `windowList` entry focusIndex-1.
     */
    public int focusIndex;
    public int holdCount;
    public int enlargedIndex;
    public boolean interactive;
    public boolean enabled;
    public boolean offscreen;
    public int savedSlot;
    public int holdIndex;
    /**
     * Window currently starting; while non-null, `loadNextWindow` starts nothing else, so at most
     * one window connects at a time.
     */
    public PlaybackOverlay pendingWindow;
    public long holdUntil;
    public long restartDelay;
    public int menuIndex;
    /**
     * Set while enabled without main playback; it blocks `loadNextWindow` until something clears
     * it, at the latest when `waitMainTask` runs after 5 s.
     */
    public boolean waitingForMain;
    public boolean passiveUnfocused;
    public Object audioTarget;
    public List windows;
    public int lastIndex;
    public long lastEventTime;
    public final View anchorView;
    public final FrameLayout container;
    public final ChannelSort listener;
    public final PlaybackController player;
    /**
     * Secondary windows in slot order; the main player is not stored here, so `getSlotCount` adds
     * one.
     */
    public final ArrayList windowList;
    public final View focusBorder;

    /**
     * All four arguments are required, and the getClass calls throw on null before any field is
     * set.
     */
    public MultiViewManager(TransparentRegionFrameLayout frameLayout, TransparentRegionFrameLayout frameLayout2, PlaybackController playbackController, ChannelSort channelSort) {
        frameLayout.getClass();
        frameLayout2.getClass();
        playbackController.getClass();
        channelSort.getClass();
        this.container = frameLayout;
        this.anchorView = frameLayout2;
        this.player = playbackController;
        this.listener = channelSort;
        this.windowList = new ArrayList(3);
        View border = new View(frameLayout.getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(UiStyle.dp(4), UiStyle.colorProgress);
        drawable.setColor(0);
        border.setBackground(drawable);
        // 8 is View.GONE; the border, hint and menu stay hidden until `updateOverlays` or the menu
        // code shows them.
        border.setVisibility(8);
        this.focusBorder = border;
        TextView textView = new TextView(frameLayout.getContext());
        textView.setText(Localizer.format("按确认键打开菜单\n您的提供商可能限制同时连接数", new Object[0]));
        textView.setTextColor(UiStyle.colorOnline);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 24 scaled by density by hand;
        // gravity 17 centres the text.
        textView.setTextSize(0, UiStyle.density * ((float) 24));
        textView.setGravity(17);
        textView.setVisibility(8);
        this.hintView = textView;
        LinearLayout view = new LinearLayout(frameLayout.getContext());
        view.setOrientation(1);
        float f = UiStyle.density;
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(((float) 16) * f);
        drawable2.setColor(UiStyle.colorProgress);
        view.setBackground(drawable2);
        view.setPadding(UiStyle.dp(8), UiStyle.dp(8), UiStyle.dp(8), UiStyle.dp(8));
        view.setVisibility(8);
        this.menuView = view;
        this.channels = EmptyList.INSTANCE;
        this.handler = App.mainHandler;
        // -1 means no slot is enlarged, and `getBounds` then uses the regular grid.
        this.enlargedIndex = -1;
        this.savedSlot = -1;
        // Each SyncRunnable is told apart by its integer kind (2, 3, 4, 0, 1); the fields keep one
        // instance per kind so `removeCallbacks` can cancel exactly that task.
        this.waitMainTask = new SyncRunnable(this, 2);
        this.startTimeoutTask = new SyncRunnable(this, 3);
        this.deferredTask = new SyncRunnable(this, 4);
        this.focusSettleTask = new SyncRunnable(this, 0);
        this.refreshTask = new SyncRunnable(this, 1);
        this.holdIndex = -1;
        this.restartDelay = 15000;
    }

    /**
     * Bounds are {left, top, width, height} in units that UiStyle.dp converts. Layout
     * params are written only when a value differs, so repeated calls with the same bounds cause
     * no layout pass. A view whose params are not FrameLayout params is left untouched.
     */
    public static void applyBounds(View view, int[] iArr) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = null;
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        }
        if (layoutParams2 != null) {
            int dp = UiStyle.dp(iArr[2]);
            int dp2 = UiStyle.dp(iArr[3]);
            int dp3 = UiStyle.dp(iArr[0]);
            int dp4 = UiStyle.dp(iArr[1]);
            if (layoutParams2.width != dp || layoutParams2.height != dp2 || layoutParams2.leftMargin != dp3 || layoutParams2.topMargin != dp4) {
                layoutParams2.width = dp;
                layoutParams2.height = dp2;
                layoutParams2.leftMargin = dp3;
                layoutParams2.topMargin = dp4;
                view.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Does nothing if the window view already has a parent, so repeated calls are harmless.
     */
    public final void attachWindow(PlaybackOverlay gLPropertySet) {
        View view = gLPropertySet.container;
        if (view.getParent() == null) {
            View view2 = this.focusBorder;
            // Inserting below the focus border, or below the anchor view when the border is
            // detached, keeps new windows drawn underneath those overlays.
            View view3 = view2.getParent() == null ? this.anchorView : view2;
            FrameLayout frameLayout = this.container;
            frameLayout.addView(view, frameLayout.indexOfChild(view3), new FrameLayout.LayoutParams(0, 0));
            float f = 0.0f;
            // When offscreen, windows are shifted 4000 dp to the right rather than removed, so
            // playback keeps its surfaces.
            if (this.offscreen) {
                f = 4000.0f * UiStyle.density;
            }
            view.setTranslationX(f);
            if (gLPropertySet.state != VideoCellState.PAUSED) {
                gLPropertySet.bufferIndicator.setDimmed(false);
            }
            // `indexOf` + 1 turns the list position into a slot number; a window missing from the
            // list gets slot 0, the main player's rectangle.
            applyBounds(view, getBounds(this.windowList.indexOf(gLPropertySet) + 1));
        }
    }

    /**
     * Returns true only for servers that `SingleConnectionRegistry` restricts. If force is false
     * and the main player is already on this server, the answer is true at once. Otherwise the
     * server is busy only if another window that is neither FAILED nor PAUSED plays a channel with
     * the same normalized key; the window passed in is skipped so it does not block itself.
     */
    public final boolean isServerBusy(String str, boolean force, PlaybackOverlay gLPropertySet) {
        HashMap hashMap = UrlRefTracker.refCounts;
        String normalizeUrlKey = UrlRefTracker.normalizeUrlKey(str);
        if (normalizeUrlKey != null && SingleConnectionRegistry.isRestricted(normalizeUrlKey)) {
            if (force || !StringUtils3.areEqual(this.player.getServer(), normalizeUrlKey)) {
                ArrayList arrayList = this.windowList;
                if (arrayList.isEmpty()) {
                    return false;
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    PlaybackOverlay gLPropertySet2 = (PlaybackOverlay) it.next();
                    if (gLPropertySet2 != gLPropertySet) {
                        VideoCellState state = gLPropertySet2.state;
                        if (state != VideoCellState.FAILED && state != VideoCellState.PAUSED) {
                            HashMap hashMap2 = UrlRefTracker.refCounts;
                            ChannelStore store = ChannelStore.INSTANCE;
                            if (StringUtils3.areEqual(UrlRefTracker.normalizeUrlKey(ChannelStore.pickChannel(gLPropertySet2.channel).url), normalizeUrlKey)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            // Reached when force is false and the main player's server equals the key, so the one
            // allowed connection is already taken.
            return true;
        }
        return false;
    }

    /**
     * Full shutdown. Unlike `setEnabled(false)`, this empties `windowList`, cancels
     * `focusSettleTask` too, restores the main player's flags and notifies the listener.
     */
    public final void releaseAll() {
        ViewMotion motion = ViewMotion.INSTANCE;
        LinearLayout linearLayout = this.menuView;
        ViewMotion.setVisibilityImmediate(linearLayout, false, 1.0f);
        Iterator it = this.windowList.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            FrameLayout frameLayout = this.container;
            if (hasNext) {
                PlaybackOverlay gLPropertySet = (PlaybackOverlay) it.next();
                // Passing false keeps each window's state, since the windows are discarded anyway;
                // `releaseWindow` still gives back each URL reference.
                releaseWindow(gLPropertySet, false, false);
                frameLayout.removeView(gLPropertySet.container);
            } else {
                this.windowList.clear();
                for (View view : (List<View>) ListUtils2.listOf(new View[]{this.focusBorder, this.hintView, linearLayout})) {
                    frameLayout.removeView(view);
                }
                this.pendingWindow = null;
                // Every pending handler task is cancelled so none runs against the emptied window
                // list.
                for (Runnable runnable : (List<Runnable>) ListUtils2.listOf(new Runnable[]{this.startTimeoutTask, this.waitMainTask, this.deferredTask, this.focusSettleTask, this.refreshTask})) {
                    this.handler.removeCallbacks(runnable);
                }
                EngineWatchdog.releaseThread();
                PreviewManager.setBackground(false);
                StreamCopier.focusListener = null;
                PlaybackController playbackController = this.player;
                playbackController.setOnDisconnect(null);
                playbackController.setAudible(true);
                playbackController.setThin(false);
                playbackController.setResync(false);
                playbackController.setMultiviewActive(false);
                this.interactive = false;
                this.enabled = false;
                this.listener.onMultiviewClosed();
                return;
            }
        }
    }

    /**
     * Releases the window first so its URL reference and pending status are dropped, then marks it
     * FAILED so `loadNextWindow` no longer picks it.
     */
    public final void failWindow(PlaybackOverlay gLPropertySet, String str) {
        releaseWindow(gLPropertySet, false, false);
        gLPropertySet.state = VideoCellState.FAILED;
        gLPropertySet.bufferIndicator.setDimmed(false);
        TextView messageView = gLPropertySet.messageView;
        LineIterator lines = new LineIterator(str);
        // Only the first line of the message is shown; a message that yields no line at all throws
        // NoSuchElementException.
        if (!lines.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        messageView.setText(Localizer.format("无法播放：{0}", new Object[]{lines.next()}));
        messageView.setVisibility(0);
        if (DebugLog.verboseEnabled) {
            DebugLog.log("窗口 " + gLPropertySet.channel.name + " 停了：" + str);
        }
        // Clears the start gate if this window held it, then tries the next idle window.
        clearPending(gLPropertySet);
    }

    /**
     * Always at least 1, because the main player occupies slot 0.
     */
    public final int getSlotCount() {
        return this.windowList.size() + 1;
    }

    /**
     * Does nothing while disabled; otherwise it reapplies every window's rectangle and offscreen
     * shift, for example after the slot count or enlarged slot changes.
     */
    public final void repositionAll() {
        if (this.enabled) {
            float f = 0.0f;
            if (this.offscreen) {
                f = 4000.0f * UiStyle.density;
            }
            int index = 0;
            for (Object obj : this.windowList) {
                int slot = index + 1;
                // The index check only guards against int overflow in the running counter.
                if (index >= 0) {
                    PlaybackOverlay gLPropertySet = (PlaybackOverlay) obj;
                    applyBounds(gLPropertySet.container, getBounds(slot));
                    gLPropertySet.container.setTranslationX(f);
                    index = slot;
                } else {
                    ListUtils2.throwIndexOverflow();
                    throw null;
                }
            }
            updateOverlays();
        }
    }

    /**
     * While the menu is shown, only vertical input matters and it moves the menu selection.
     * Otherwise the method picks the slot whose centre lies ahead in the pressed direction with
     * the lowest score. Example with two slots and focus 0: the centres are (480,540) and
     * (1440,540); dirX=1 gives forward 960 and side 0, so the score is 960 and slot 1 wins.
     * Because the comparison is strict, ties keep the lower slot number.
     */
    public final void moveFocus(int dirX, int dirY) {
        if (ViewMotion.isShowing(this.menuView)) {
            if (dirY != 0) {
                // The menu index is clamped to 0..channels.size()-1; with an empty channel list
                // the range is inverted, and the result depends on `clampInt`.
                this.menuIndex = MediaStreamUtils.clampInt(this.menuIndex + dirY, 0, this.channels.size() - 1);
                updateIndexButtons();
                return;
            }
            return;
        }
        int slotCount = getSlotCount();
        // With only the main slot there is nowhere to move, so the input is ignored.
        if (slotCount >= 2) {
            int[] bounds = getBounds(this.focusIndex);
            int centerX = bounds[0] + (bounds[2] / 2);
            int centerY = bounds[1] + (bounds[3] / 2);
            int candidate = 0;
            int bestScore = Integer.MAX_VALUE;
            int best = -1;
            while (candidate < slotCount) {
                int next = candidate + 1;
                if (candidate != this.focusIndex) {
                    int[] bounds2 = getBounds(candidate);
                    int offsetX = bounds2[0] + (bounds2[2] / 2) - centerX;
                    int offsetY = bounds2[1] + (bounds2[3] / 2) - centerY;
                    // The projection onto the pressed axis must be positive, so slots behind or
                    // level with the focus are never chosen.
                    int forward = dirX != 0 ? offsetX * dirX : offsetY * dirY;
                    if (forward > 0) {
                        // Distance across the move direction counts double
                        int side = dirX != 0 ? offsetY : offsetX;
                        int score = Math.abs(side) * 2 + forward;
                        if (score < bestScore) {
                            best = candidate;
                            bestScore = score;
                        }
                    }
                }
                candidate = next;
            }
            if (best >= 0) {
                this.focusIndex = best;
                updateOverlays();
                Handler handler = this.handler;
                SyncRunnable cancelable = this.focusSettleTask;
                handler.removeCallbacks(cancelable);
                // Each focus move pushes the settle task back 300 ms, so it runs once after moves
                // stop.
                handler.postDelayed(cancelable, 300);
                applyFocus();
            }
        }
    }

    /**
     * The border follows the focused slot only while interactive, enabled and on screen. The hint
     * appears only when there are no windows and the menu is hidden.
     */
    public final void updateOverlays() {
        boolean showFocus = this.interactive && this.enabled && !this.offscreen;
        this.focusBorder.setVisibility(showFocus ? 0 : 8);
        if (showFocus) {
            applyBounds(this.focusBorder, getBounds(this.focusIndex));
        }
        boolean showHint = false;
        if (showFocus && getSlotCount() == 1) {
            ViewMotion motion = ViewMotion.INSTANCE;
            if (!ViewMotion.isShowing(this.menuView)) {
                showHint = true;
            }
        }
        TextView textView = this.hintView;
        textView.setVisibility(showHint ? 0 : 8);
        if (showFocus && getSlotCount() == 1) {
            applyBounds(textView, new int[]{360, 820, 1200, 120});
        }
    }

    /**
     * Starts at most one window per call, and only when enabled, not waiting for the main player,
     * and no other window is starting. The candidate is the first IDLE window in slot order whose
     * `delayUntil` has passed.
     */
    public final void loadNextWindow() {
        if (this.enabled && !this.waitingForMain && this.pendingWindow == null) {
            long uptimeMillis = SystemClock.uptimeMillis();
            Object obj = null;
            Iterator it = this.windowList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                PlaybackOverlay gLPropertySet = (PlaybackOverlay) next;
                // `delayUntil` is an uptimeMillis deadline; 0 (set by `resetWindow`) means the
                // window can start immediately.
                if (gLPropertySet.state == VideoCellState.IDLE && gLPropertySet.delayUntil <= uptimeMillis) {
                    obj = next;
                    break;
                }
            }
            PlaybackOverlay gLPropertySet2 = (PlaybackOverlay) obj;
            if (gLPropertySet2 != null) {
                ChannelStore store = ChannelStore.INSTANCE;
                Channel2 pickChannel = ChannelStore.pickChannel(gLPropertySet2.channel);
                // For Stalker channels the busy check uses the playlist's server address rather
                // than the channel URL, and the address is unknown if there is no source id or
                // playlist.
                if (StalkerRequests.isStalkerUrl(pickChannel.url)) {
                    String sourceId = ChannelStore.getSourceId(pickChannel);
                    Profile findPlaylist = sourceId == null ? null : ChannelStore.findPlaylist(sourceId);
                    String url = findPlaylist == null ? null : findPlaylist.address;
                    if (url != null && isServerBusy(url, false, gLPropertySet2)) {
                        failWindow(gLPropertySet2, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
                        return;
                    }
                    gLPropertySet2.state = VideoCellState.STARTING;
                    gLPropertySet2.messageView.setVisibility(8);
                    this.pendingWindow = gLPropertySet2;
                    // Any earlier async resolve is cancelled before a new one starts, so a stale
                    // callback cannot start the window twice.
                    Task2 task2 = gLPropertySet2.cancelTask;
                    if (task2 != null) {
                        task2.invoke();
                    }
                    // The window is already STARTING and pending, so the gate stays closed until
                    // the callback starts or fails it.
                    gLPropertySet2.cancelTask = StalkerRequests.resolvePlaybackUrlAsync(sourceId, pickChannel.url, new SwitchLambda(gLPropertySet2, this, pickChannel, 6));
                    return;
                }
                startPlayback(gLPropertySet2, pickChannel);
            }
        }
    }

    /**
     * Opens a 3000 ms hold window from now and clears the held index and count.
     */
    public final void resetHoldTimer() {
        this.holdUntil = SystemClock.uptimeMillis() + 3000;
        this.holdIndex = -1;
        this.holdCount = 0;
    }

    /**
     * Returns {left, top, width, height} for a slot. An enlarged slot counts only when it is in
     * range and there are at least two slots. Without one: a single slot is centred, two slots sit
     * side by side, and three put two on top with the third centred below.
     */
    public final int[] getBounds(int slot) {
        int slotCount = getSlotCount();
        int enlarged = this.enlargedIndex;
        if (enlarged < 0 || enlarged >= slotCount || slotCount <= 1) {
            if (slotCount == 1) {
                return new int[]{360, 120, 1200, 675};
            }
            if (slotCount == 2) {
                return new int[]{slot * 960, 270, 960, 540};
            }
            if (slotCount != 3) {
                // Four or more slots use a two-column grid: slot 3 gives {960, 540, 960, 540}, and
                // slot 4 starts a third row at top 1080.
                return new int[]{(slot % 2) * 960, (slot / 2) * 540, 960, 540};
            }
            // With three slots, slot 2 is centred under the top pair at left 480.
            return slot < 2 ? new int[]{slot * 960, 0, 960, 540} : new int[]{480, 540, 960, 540};
        } else if (slot == enlarged) {
            return new int[]{0, 135, 1440, 810};
        } else {
            // The remaining slots stack in a column to the right of the enlarged one, ordered by
            // slot number with the enlarged slot left out. Example: 4 slots with slot 1 enlarged
            // gives [0, 2, 3], so slot 3 is at list index 2 and its top is 2*270+135 = 675.
            ArrayList arrayList = new ArrayList();
            for (Object obj : MediaStreamUtils.createRangeUntil(0, slotCount)) {
                if (((Number) obj).intValue() != this.enlargedIndex) {
                    arrayList.add((Integer) obj);
                }
            }
            return new int[]{1440, arrayList.indexOf(slot) * 270 + 135, 480, 270};
        }
    }

    /**
     * Every menu child is cast to TextView. The selected one gets a rounded white background with
     * black text (-16777216), and all others get no background with white text (-1).
     */
    public final void updateIndexButtons() {
        LinearLayout linearLayout = this.menuView;
        int childCount = linearLayout.getChildCount();
        int i = 0;
        while (i < childCount) {
            int next = i + 1;
            View childAt = linearLayout.getChildAt(i);
            TextView textView = (TextView) childAt;
            boolean selected = i == this.menuIndex;
            GradientDrawable gradientDrawable = null;
            if (selected) {
                float f = UiStyle.density;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(((float) 10) * f);
                drawable.setColor(-1);
                gradientDrawable = drawable;
            }
            textView.setBackground(gradientDrawable);
            textView.setTextColor(selected ? -16777216 : -1);
            i = next;
        }
    }

    /**
     * Puts a window back to a fresh IDLE state so `loadNextWindow` can start it again straight
     * away, with retries and the fallback flag cleared.
     */
    public final void resetWindow(PlaybackOverlay gLPropertySet) {
        ImageView imageView = gLPropertySet.imageView;
        imageView.setImageDrawable(null);
        imageView.setVisibility(8);
        // A window is passive only when passive mode is on and it is not the focused slot, the
        // same rule `applyFocus` applies.
        gLPropertySet.passive = this.passiveUnfocused && this.windowList.indexOf(gLPropertySet) + 1 != this.focusIndex;
        gLPropertySet.retryCount = 0;
        gLPropertySet.delayUntil = 0;
        gLPropertySet.removed = false;
        gLPropertySet.state = VideoCellState.IDLE;
        gLPropertySet.messageView.setVisibility(8);
    }

    /**
     * Always cancels the pending refresh first, so at most one is queued; a new one is posted 1 s
     * out only when interactive, enabled and at least one window exists.
     */
    public final void scheduleRefresh() {
        Handler handler = this.handler;
        SyncRunnable cancelable = this.refreshTask;
        handler.removeCallbacks(cancelable);
        if (this.interactive && this.enabled && !this.windowList.isEmpty()) {
            handler.postDelayed(cancelable, 1000);
        }
    }

    /**
     * A call with the current value does nothing.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            View view = this.focusBorder;
            TextView textView = this.hintView;
            LinearLayout linearLayout = this.menuView;
            SyncRunnable runnable = this.waitMainTask;
            Handler handler = this.handler;
            FrameLayout frameLayout = this.container;
            // Disabling releases the windows with state reset, so ones that were playing return to
            // IDLE and restart when enabled again; FAILED and PAUSED windows keep their state.
            // `windowList` is kept, and `focusSettleTask` is left queued.
            if (!enabled) {
                ViewMotion motion = ViewMotion.INSTANCE;
                ViewMotion.setVisibilityImmediate(linearLayout, false, 1.0f);
                Iterator it = this.windowList.iterator();
                while (it.hasNext()) {
                    PlaybackOverlay gLPropertySet = (PlaybackOverlay) it.next();
                    releaseWindow(gLPropertySet, true, false);
                    frameLayout.removeView(gLPropertySet.container);
                }
                for (View view2 : (List<View>) ListUtils2.listOf(new View[]{view, textView, linearLayout})) {
                    frameLayout.removeView(view2);
                }
                this.pendingWindow = null;
                for (Runnable runnable2 : (List<Runnable>) ListUtils2.listOf(new Runnable[]{this.startTimeoutTask, this.waitMainTask, this.deferredTask, this.refreshTask})) {
                    this.handler.removeCallbacks(runnable2);
                }
                EngineWatchdog.releaseThread();
                PreviewManager.setBackground(false);
                return;
            }
            for (Object obj : this.windowList) {
                attachWindow((PlaybackOverlay) obj);
            }
            for (View view3 : (List<View>) ListUtils2.listOf(new View[]{view, textView, linearLayout})) {
                // Overlays are inserted below the anchor view only when they are detached, so
                // enabling twice in a row cannot add them twice.
                if (view3.getParent() == null) {
                    frameLayout.addView(view3, frameLayout.indexOfChild(this.anchorView), new FrameLayout.LayoutParams(0, 0));
                }
            }
            PreviewManager.setBackground(!this.windowList.isEmpty());
            boolean hasPlayback = this.player.hasPlayback();
            // Without main playback, window loading waits; the 5 s `waitMainTask` is re-posted so
            // only one timeout is pending.
            this.waitingForMain = !hasPlayback;
            if (!hasPlayback) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 5000);
            }
            loadNextWindow();
            scheduleRefresh();
        }
    }

    /**
     * Validates the URL and connection limits, creates a player, and makes this window the single
     * pending start guarded by a 3 s timeout. Any check that fails ends in `failWindow`, which
     * also advances the queue.
     */
    public final void startPlayback(PlaybackOverlay gLPropertySet, Channel2 channel2) {
        PlaybackCallback playback;
        SyncRunnable cancelable = this.startTimeoutTask;
        Handler handler = this.handler;
        View view = this.container;
        String url = channel2.url;
        String scheme = StringUtils.substringBefore(url, ':', "").toLowerCase(Locale.ROOT);
        Set set = PlaybackController.streamProtocols;
        if (PlaybackController.streamProtocols.contains(scheme) && StringUtils.contains(url, "://", false)) {
            if (LocalNetworkPermission.needsLocalNetworkPermission(url)) {
                failWindow(gLPropertySet, Localizer.format("需要局域网权限，请先在主画面播放一次局域网频道", new Object[0]));
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // A restricted server already in use, or a reference that `UrlRefTracker` refuses to
            // grant now (the PlaybackGuard is handed over for the deferred case), both fail the
            // window with the single-connection message.
            if (isServerBusy(url, false, gLPropertySet) || !UrlRefTracker.acquireOrDefer(url, new PlaybackGuard(this, gLPropertySet, elapsedRealtime, 1))) {
                failWindow(gLPropertySet, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
                return;
            }
            // The acquired key is stored so `releaseWindow` can give back exactly this reference
            // once.
            gLPropertySet.urlKey = UrlRefTracker.acquire(url);
            gLPropertySet.startedAt = elapsedRealtime;
            boolean useExo = true;
            // ExoMediaPlayer is used when the window is flagged `removed` after a fallback in
            // `retryOrFail`, or for an http(s) plain-HTTP channel whose channel name is "exo";
            // everything else uses VideoDecoder.
            if (!(gLPropertySet.removed || (StringUtils2.startsWith(scheme, "http", false) && ChannelStore.getChannelName(gLPropertySet.channel).equals("exo") && CodecFactory.isPlainHttpUrl(channel2)))) {
                useExo = false;
            }
            if (useExo) {
                playback = new ExoMediaPlayer(channel2, Objects.requireNonNull(view.getContext()), false, 0L, 12);
            } else {
                playback = new VideoDecoder(channel2, Objects.requireNonNull(view.getContext()), false, 0L, 12);
            }
            gLPropertySet.playback = playback;
            gLPropertySet.state = VideoCellState.STARTING;
            gLPropertySet.messageView.setVisibility(8);
            this.pendingWindow = gLPropertySet;
            handler.removeCallbacks(cancelable);
            // If the player does not report within 3000 ms, `startTimeoutTask` handles the stalled
            // start.
            handler.postDelayed(cancelable, 3000);
            // The listener is set before `start`, so no early player event is lost.
            playback.setListener(new SwitchLambda(playback, gLPropertySet, this, 7));
            // The audio target window stays muted while sound is off.
            if (gLPropertySet == this.audioTarget && !StreamCopier.soundOn) {
                playback.setMuted(true);
            }
            resetHoldTimer();
            playback.onVisibilityChanged(true);
            // A window started while passive is told so immediately, because `applyFocus` only
            // notifies players on a change.
            if (gLPropertySet.passive) {
                playback.onEnabledChanged(true);
            }
            playback.release();
            playback.attachTo(gLPropertySet.bufferIndicator);
            playback.start();
            if (DebugLog.verboseEnabled) {
                DebugLog.log("窗口起播 " + gLPropertySet.channel.name + "（" + (useExo ? "ExoPlayer" : "RustMedia") + "）");
                return;
            }
            return;
        }
        failWindow(gLPropertySet, Localizer.format("地址无效", new Object[0]));
    }

    /**
     * Only the window holding the gate clears it and its timeout, but the next window is tried in
     * every case.
     */
    public final void clearPending(PlaybackOverlay gLPropertySet) {
        if (this.pendingWindow == gLPropertySet) {
            this.pendingWindow = null;
            this.handler.removeCallbacks(this.startTimeoutTask);
        }
        loadNextWindow();
    }

    /**
     * The listener is detached before `reload`, so the old player cannot report into this window
     * after release. `urlKey` is nulled after release, so a second call does not release the
     * reference again. Windows that ended FAILED or PAUSED keep that state even when resetState is
     * true.
     */
    public final void releaseWindow(PlaybackOverlay gLPropertySet, boolean resetState, boolean resetIndicator) {
        Task2 task2 = gLPropertySet.cancelTask;
        if (task2 != null) {
            task2.invoke();
        }
        gLPropertySet.cancelTask = null;
        PlaybackCallback playback = gLPropertySet.playback;
        gLPropertySet.playback = null;
        if (playback != null) {
            playback.setListener(null);
            playback.reload();
            if (resetIndicator && gLPropertySet.container.getParent() != null) {
                gLPropertySet.bufferIndicator.clearViews();
            }
        }
        HashMap hashMap = UrlRefTracker.refCounts;
        String urlKey = gLPropertySet.urlKey;
        if (urlKey != null) {
            UrlRefTracker.release(urlKey);
            gLPropertySet.urlKey = null;
        }
        if (this.pendingWindow == gLPropertySet) {
            this.pendingWindow = null;
            this.handler.removeCallbacks(this.startTimeoutTask);
        }
        if (resetState) {
            VideoCellState state = gLPropertySet.state;
            if (!(state == VideoCellState.FAILED || state == VideoCellState.PAUSED)) {
                gLPropertySet.state = VideoCellState.IDLE;
            }
        }
    }

    /**
     * The first failure of a plain-HTTP channel is retried once: the window returns to IDLE with
     * `removed` set, so `startPlayback` picks ExoMediaPlayer next time. A second failure, or any
     * failure of another kind, is final.
     */
    public final void retryOrFail(PlaybackOverlay gLPropertySet, String str) {
        if (!gLPropertySet.removed) {
            Set set = PlaybackController.streamProtocols;
            ChannelStore store = ChannelStore.INSTANCE;
            if (CodecFactory.isPlainHttpUrl(ChannelStore.pickChannel(gLPropertySet.channel))) {
                releaseWindow(gLPropertySet, true, true);
                gLPropertySet.removed = true;
                clearPending(gLPropertySet);
                loadNextWindow();
                return;
            }
        }
        failWindow(gLPropertySet, str);
    }

    /**
     * The main player is thinned when passive mode is on and focus is off slot 0. Each window is
     * passive unless it is the focused slot, and its player is notified only when that flag
     * changes; the hold timer then restarts.
     */
    public final void applyFocus() {
        boolean thin = this.passiveUnfocused && this.focusIndex != 0;
        this.player.setThin(thin);
        int index = 0;
        for (Object obj : this.windowList) {
            int slot = index + 1;
            if (index >= 0) {
                PlaybackOverlay gLPropertySet = (PlaybackOverlay) obj;
                boolean passive = this.passiveUnfocused && slot != this.focusIndex;
                if (gLPropertySet.passive != passive) {
                    gLPropertySet.passive = passive;
                    PlaybackCallback playback = gLPropertySet.playback;
                    if (playback != null) {
                        playback.onEnabledChanged(passive);
                    }
                }
                index = slot;
            } else {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
        }
        resetHoldTimer();
    }
}
