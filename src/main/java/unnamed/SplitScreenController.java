/*
 * Runs a second video pane beside the main player and owns the overlay views, timers and audio
 * routing that this needs. The constructor only builds views; attachPane adds the pane and its
 * overlays to the container, setDualActive starts or stops the pane's playback, and stopSecondary
 * tears everything down. A start goes from tryStartSecondary, which may resolve a Stalker URL
 * asynchronously, to startSecondaryStream, which picks a playback engine; failures end in
 * showPaneError, or in one engine retry through retryOrFail. The methods share pane, mode,
 * enabled, dualActive, fullscreen and audibleOwner. All delayed work is posted on one main-thread
 * handler through six runnables, which cancelDelayedActions removes together.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.PlayerActivity;

import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Every method reads or writes the shared fields below without locking, and delayed work is posted
 * to the main handler, so callers are expected to stay on the main thread.
 */
public final class SplitScreenController {
    public final Activity activity;
    public final ActivityHost viewContext;
    public final ViewGroup container;
    public final PlaybackController mainPlayer;

    /**
     * Null whenever no second pane exists; hasSecondaryPane and the early returns in most methods
     * depend on this.
     */
    public PlayerOverlay pane;
    public boolean attached;

    public boolean enabled;
    public boolean dualActive;
    public boolean controlsShown;
    public boolean fullscreen;
    public boolean muted;
    public boolean resyncNeeded;

    /**
     * Compared against 0 and 1 to decide which pane's title is shown, whether the main player is
     * thin, and whether the side pane is prepared and audible.
     */
    public int mode;

    /**
     * Holds mainPlayer or the pane, as set in setDualActive, and is cleared to null in
     * stopSecondary; startSecondaryStream compares it with the pane to decide whether the new
     * player starts muted.
     */
    public Object audibleOwner;

    /**
     * Read by hitTestPane to map a touch point to pane 0 (main) or pane 1 (secondary).
     */
    public final Rect mainBounds = new Rect();
    public final Rect secondaryBounds = new Rect();

    public final View focusBorder;
    public final GestureDetector gestureDetector;
    public final TouchOverlayView controlsView;
    public final LinearLayout channelNameBar;
    public final TextView titleText;
    public final LinearLayout switchButton;
    public final LinearLayout pauseButton;
    public final LinearLayout singleViewButton;
    public final LinearLayout closeButton;
    public final TextView channelTitle;
    public final ImageButton fullscreenButton;
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;
    public final FrameLayout unlockOverlay;

    public final Rect swapBounds = new Rect();
    public final Rect closeBounds = new Rect();
    public final Rect lockBounds = new Rect();
    public final Rect exitBounds = new Rect();

    /**
     * -1 means no pane is selected; togglePane switches between -1 and a pane index.
     */
    public int selectedPane = -1;
    /**
     * Absolute uptimeMillis deadline, set to 3000 ms ahead by resetControlsTimer.
     */
    public long controlsHideTime;

    /**
     * Reset to -1 together with hideCounter in resetControlsTimer.
     */
    public int tapPaneIndex = -1;
    public int hideCounter;

    public long idleTimeout = 15_000L;
    /**
     * uptimeMillis of the last back press that showed the exit hint; onBackPressed compares it
     * against a 2000 ms window.
     */
    public long lastBackPressTime;

    /**
     * The shared main-thread handler; every postDelayed and removeCallbacks in this class goes
     * through it.
     */
    public final Handler handler;
    public final PlayerTask5 idleRunnable;
    public final PlayerTask5 startRunnable;
    public final PlayerTask5 stateRefreshRunnable;
    public final PlayerTask5 syncRunnable;
    public final PlayerTask5 hideControlsRunnable;
    public final PlayerTask5 hideNameRunnable;

    public int touchDownX;
    public int touchDownY;
    public Boolean pendingResult;
    public int touchDownPane;
    public ObjectPair surfaceState;
    public int zOrder;
    public int yOffset;
    public int focusIndex;
    public int pendingRequest;

    /**
     * Builds every overlay view but attaches none of them; attachPane adds them to the container
     * later. Each overlay starts GONE with alpha 0, so the show methods fade it in from fully
     * transparent.
     */
    public SplitScreenController(Activity activity, ViewGroup container, PlaybackController mainPlayer, ActivityHost host) {
        this.activity = activity;
        this.container = container;
        this.mainPlayer = mainPlayer;
        this.viewContext = host;

        handler = App.mainHandler;

        // Transparent fill with only a stroke, so the border view can be laid over a pane without
        // hiding its video.
        GradientDrawable focusBorderDrawable = new GradientDrawable();
        focusBorderDrawable.setStroke(UiUtils.dpToPx(activity, 2.5f), UiUtils.getAppTheme(activity).colorPrimaryLight);
        focusBorderDrawable.setCornerRadius(UiUtils.dpToPx(activity, 4f));
        focusBorderDrawable.setColor(0);
        View focusBorder = new View(activity);
        focusBorder.setBackground(focusBorderDrawable);
        this.focusBorder = focusBorder;

        // Detector and controls view get this controller, so touch handling can reach its fields
        // and methods.
        gestureDetector = new GestureDetector(activity, new PlayerGestureListener(2, this));
        controlsView = new TouchOverlayView(this, activity);
        titleText = UiUtils.createTextView(activity, null, 13f, -1, 0, 48);

        // Name bar: an icon and titleText inside a rounded pill; showChannelName fills titleText
        // and hideNameBar fades the bar out.
        LinearLayout channelBar = new LinearLayout(activity);
        channelBar.setOrientation(LinearLayout.HORIZONTAL);
        channelBar.setGravity(16);
        channelBar.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(activity, 14f), -1392508928));
        channelBar.setPadding(UiUtils.dpToPx(activity, 10f), UiUtils.dpToPx(activity, 5f), UiUtils.dpToPx(activity, 10f), UiUtils.dpToPx(activity, 5f));
        ImageView barIcon = new ImageView(activity);
        barIcon.setImageDrawable(UiUtils.getTintedDrawable(activity, 2131034189, -1));
        LinearLayout.LayoutParams barIconParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 14f), UiUtils.dpToPx(activity, 14f));
        barIconParams.setMarginEnd(UiUtils.dpToPx(activity, 5f));
        channelBar.addView(barIcon, barIconParams);
        channelBar.addView(titleText, new LinearLayout.LayoutParams(-2, -2));
        // 8 is View.GONE and 0 is View.VISIBLE, the values the visibility checks in this class
        // compare against.
        channelBar.setVisibility(8);
        channelBar.setAlpha(0f);
        channelNameBar = channelBar;

        channelTitle = UiUtils.createTextView(activity, null, 17f, -1, 0, 48);

        // Each button gets a ControlClickListener with its own integer code (6, 8, 9 here, 10 for
        // back, 0 to 3 for the bottom bar, 4 for unlock); the listener uses the code to choose the
        // action.
        ImageButton swapBtn = UiUtils.createIconButton(activity, 2131034182, -1, Localizer.format("互换位置", new Object[0]), new ControlClickListener(this, 6));
        fullscreenButton = UiUtils.createIconButton(activity, 2131034161, -1, Localizer.format("放大屏幕", new Object[0]), new ControlClickListener(this, 8));
        ImageButton lockBtn = UiUtils.createIconButton(activity, 2131034158, -1, Localizer.format("锁定屏幕", new Object[0]), new ControlClickListener(this, 9));

        LinearLayout topBarLayout = new LinearLayout(activity);
        topBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        topBarLayout.setGravity(16);
        // Vertical gradient from a dark tint at the top to fully transparent at the bottom, so the
        // bar fades into the video.
        topBarLayout.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-1644167168, 0}));

        ImageButton backBtn = UiUtils.createIconButton(activity, 2131034143, -1, Localizer.format("退出双屏", new Object[0]), new ControlClickListener(this, 10));
        topBarLayout.addView(backBtn, new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 44f), UiUtils.dpToPx(activity, 44f)));

        ImageView titleIcon = new ImageView(activity);
        titleIcon.setImageDrawable(UiUtils.getTintedDrawable(activity, 2131034189, -1));
        LinearLayout.LayoutParams titleIconParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 16f), UiUtils.dpToPx(activity, 16f));
        titleIconParams.setMarginStart(UiUtils.dpToPx(activity, 8f));
        titleIconParams.setMarginEnd(UiUtils.dpToPx(activity, 6f));
        topBarLayout.addView(titleIcon, titleIconParams);
        // Width 0 with weight 1 lets the title take all space left after the fixed 44 dp icon
        // buttons.
        topBarLayout.addView(channelTitle, new LinearLayout.LayoutParams(0, -2, 1.0f));

        LinearLayout.LayoutParams swapBtnParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 44f), UiUtils.dpToPx(activity, 44f));
        swapBtnParams.setMarginEnd(UiUtils.dpToPx(activity, 6f));
        topBarLayout.addView(swapBtn, swapBtnParams);

        LinearLayout.LayoutParams fsBtnParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 44f), UiUtils.dpToPx(activity, 44f));
        fsBtnParams.setMarginEnd(UiUtils.dpToPx(activity, 6f));
        topBarLayout.addView(fullscreenButton, fsBtnParams);

        topBarLayout.addView(lockBtn, new LinearLayout.LayoutParams(UiUtils.dpToPx(activity, 44f), UiUtils.dpToPx(activity, 44f)));
        topBarLayout.setVisibility(8);
        topBarLayout.setAlpha(0f);
        topBar = topBarLayout;

        // Bottom bar buttons are built by createControlButton as icon plus label;
        // bindControlButton later relies on that child order.
        switchButton = createControlButton(2131034170, new ControlClickListener(this, 0), Localizer.format("换台", new Object[0]));
        pauseButton = createControlButton(2131034165, new ControlClickListener(this, 1), Localizer.format("暂停", new Object[0]));
        singleViewButton = createControlButton(2131034142, new ControlClickListener(this, 2), Localizer.format("全屏单看", new Object[0]));
        closeButton = createControlButton(2131034133, new ControlClickListener(this, 3), Localizer.format("关闭此屏", new Object[0]));

        LinearLayout bottomBarLayout = new LinearLayout(activity);
        bottomBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBarLayout.setGravity(16);
        bottomBarLayout.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(activity, 20f), -1207959552));
        bottomBarLayout.setPadding(UiUtils.dpToPx(activity, 6f), UiUtils.dpToPx(activity, 2f), UiUtils.dpToPx(activity, 6f), UiUtils.dpToPx(activity, 2f));
        bottomBarLayout.addView(switchButton);
        bottomBarLayout.addView(pauseButton);
        bottomBarLayout.addView(singleViewButton);
        bottomBarLayout.addView(closeButton);
        bottomBarLayout.setVisibility(8);
        bottomBarLayout.setAlpha(0f);
        bottomBar = bottomBarLayout;

        // Unlock overlay holds a single round button; it is the only control shown while
        // fullscreen is on.
        FrameLayout unlockOverlayFrame = new FrameLayout(activity);
        ImageButton unlockBtn = UiUtils.createIconButton(activity, 2131034157, -1, Localizer.format("解锁屏幕", new Object[0]), new ControlClickListener(this, 4));
        GradientDrawable unlockBg = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, giving a circular background under the ripple.
        unlockBg.setShape(1);
        unlockBg.setColor(-2013265920);
        unlockBtn.setBackground(UiUtils.createRippleDrawable(activity, unlockBg, UiUtils.dpToPx(activity, 22f)));
        unlockOverlayFrame.addView(unlockBtn, new FrameLayout.LayoutParams(UiUtils.dpToPx(activity, 44f), UiUtils.dpToPx(activity, 44f)));
        unlockOverlayFrame.setVisibility(8);
        unlockOverlayFrame.setAlpha(0f);
        unlockOverlay = unlockOverlayFrame;

        // Six delayed tasks, each with its own integer code; cancelDelayedActions removes exactly
        // these six, so any new delayed task must be added there too.
        idleRunnable = new PlayerTask5(this, 0);
        startRunnable = new PlayerTask5(this, 2);
        stateRefreshRunnable = new PlayerTask5(this, 3);
        syncRunnable = new PlayerTask5(this, 4);
        hideControlsRunnable = new PlayerTask5(this, 5);
        hideNameRunnable = new PlayerTask5(this, 6);
    }

    // Flag 2 leaves pendingResult unset; flag 4 also restores the main player's screen state.
    public static void stopSecondary(SplitScreenController controller, int newMode, int flags) {
        // With flags 6 (from onBackPressed), bit 2 sets result to null and bit 4 sets restoreMain
        // to true.
        Boolean result = Boolean.TRUE;
        if ((flags & 2) != 0) {
            result = null;
        }
        boolean restoreMain;
        if ((flags & 4) != 0) {
            restoreMain = true;
        } else {
            restoreMain = false;
        }

        ViewGroup container = controller.container;
        ActivityHost host = controller.viewContext;
        PlayerActivity activity = (PlayerActivity) host.activity;
        PlaybackController mainPlayer = controller.mainPlayer;

        // A second call after teardown finds pane null and returns, so stopping twice is harmless.
        PlayerOverlay oldPane = controller.pane;
        if (oldPane == null) {
            return;
        }
        // Read before pane is cleared, because only oldPane still holds the source to switch the
        // main player to when newMode is 1.
        Channel2 channelToSwitch = null;
        if (restoreMain && newMode == 1) {
            channelToSwitch = oldPane.source;
        }
        controller.pendingResult = result;
        // Clearing pane first makes tryStartSecondary, setMode and other guarded methods return
        // early while teardown runs.
        controller.pane = null;

        // Leaving fullscreen here restores the activity panel only when restoreMain is set;
        // otherwise just the flag is cleared.
        if (controller.fullscreen) {
            controller.fullscreen = false;
            if (restoreMain) {
                activity.togglePanel(false);
            }
        }
        // Pending tasks are removed before the views go, so none of them runs against a detached
        // pane.
        controller.cancelDelayedActions();
        controller.hideNameBar(false);
        releasePaneResources(oldPane, false, false);
        // Removes the pane and then each overlay; attachPane adds the same six overlays, so both
        // lists must stay in step.
        container.removeView(oldPane.layout);

        for (View view : (List<View>) ListUtils2.listOf(new View[]{controller.focusBorder, controller.controlsView, controller.channelNameBar, controller.topBar, controller.bottomBar, controller.unlockOverlay})) {
            container.removeView(view);
        }

        // Puts the main player back to solo playback: audible, not thin, no resync, multiview off,
        // and no disconnect callback.
        EngineWatchdog.releaseThread();
        PreviewManager.setBackground(false);
        StreamCopier.focusListener = null;
        mainPlayer.setOnDisconnect(null);
        mainPlayer.setAudible(true);
        mainPlayer.setThin(false);
        mainPlayer.setResync(false);
        mainPlayer.setMultiviewActive(false);
        controller.dualActive = false;
        controller.controlsShown = false;
        controller.audibleOwner = null;

        // Only with restoreMain is the host relaid out and, in mode 1, the main player switched to
        // the secondary channel.
        if (restoreMain) {
            host.updateLayout();
            if (channelToSwitch != null) {
                activity.switchChannel(channelToSwitch, false);
            }
        }
    }

    /**
     * Releases media without keeping state, then marks the pane FAILED and shows only the first
     * line of the message. If the LineIterator yields no line, NoSuchElementException is thrown.
     */
    public static void showPaneError(PlayerOverlay pane, String message) {
        releasePaneResources(pane, false, false);
        pane.state = SplitPaneState.FAILED;
        pane.thumbnail.setVisibility(8);
        pane.loadingIndicator.setDimmed(false);
        TextView messageView = pane.messageView;
        LineIterator it = new LineIterator(message);
        if (!it.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        Object firstLine = it.next();
        messageView.setText(Localizer.format("无法播放：{0}", new Object[]{firstLine}));
        messageView.setVisibility(0);
        if (DebugLog.verboseEnabled) {
            DebugLog.log("双屏同播：副屏 " + pane.source.name + " 停了：" + message);
        }
    }

    // Fits a centred 16:9 box into the given area.
    public static void letterboxRect(Rect rect, int x, int width, int height) {
        // A non-positive width or height gives an empty rect instead of dividing by zero.
        if (width <= 0 || height <= 0) {
            rect.setEmpty();
            return;
        }
        float targetAspect = 1.7777778F;
        int drawWidth = width;
        int drawHeight = height;
        // Example: width 1000, height 400 has aspect 2.5, wider than 16:9, so drawWidth =
        // round(400 × 1.7777778) = 711 and height stays 400. For 400 by 400, drawHeight =
        // round(400 / 1.7777778) = 225.
        if ((float) drawWidth / drawHeight > targetAspect) {
            drawWidth = Math.min(width, StreamCopier.roundToInt(drawHeight * targetAspect));
        } else {
            drawHeight = Math.min(height, StreamCopier.roundToInt(drawWidth / targetAspect));
        }
        // The box is centred horizontally from x and vertically from 0. For the 1000 by 400 case:
        // x + 144, 0, x + 855, 400. For 400 by 400: finalY = (400 − 225) / 2 = 87.
        int finalX = x + (width - drawWidth) / 2;
        int finalY = (height - drawHeight) / 2;
        rect.set(finalX, finalY, finalX + drawWidth, finalY + drawHeight);
    }

    /**
     * Forces the view to exactly the rect's size; a negative width or height is clamped to 0.
     */
    public static void measureExactly(View view, Rect rect) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, rect.width()), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, rect.height()), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Cancels any pending controller task, detaches and reloads the media, releases the URL
     * reference held in title, and, when keepState is set, resets state to IDLE unless it is
     * FAILED or PAUSED.
     */
    public static void releasePaneResources(PlayerOverlay pane, boolean keepState, boolean releaseLoading) {
        Task2 oldController = pane.playerController;
        if (oldController != null) {
            oldController.invoke();
        }
        pane.playerController = null;
        // pane.media is cleared before the media is touched, and the listener is set to null
        // before reload, so this listener gets no call from the reload.
        PlaybackCallback media = pane.media;
        pane.media = null;
        if (media != null) {
            media.setListener(null);
            media.reload();
            // Loading views are cleared only when asked, when there was media, and while the pane
            // layout still has a parent.
            if (releaseLoading && pane.layout.getParent() != null) {
                pane.loadingIndicator.clearViews();
            }
        }
        String title = pane.title;
        if (title != null) {
            UrlRefTracker.release(title);
            pane.title = null;
        }
        // keepState false leaves state as it was, which lets callers such as showPaneError and
        // togglePausePane set their own state afterwards.
        if (keepState) {
            SplitPaneState state = pane.state;
            if (state != SplitPaneState.FAILED && state != SplitPaneState.PAUSED) {
                pane.state = SplitPaneState.IDLE;
            }
        }
    }

    /**
     * Back press priority: in fullscreen, show the unlock button; otherwise hide visible controls;
     * otherwise require a second press within 2000 ms to exit.
     */
    public final void onBackPressed() {
        if (fullscreen) {
            showUnlockButton();
        } else if (controlsShown) {
            hideControls(true);
        } else {
            // Example: a press at 10000 ms stores the time and shows the hint; a press at 11500 ms
            // is within 2000 ms and calls stopSecondary with flags 6, restoring the main player.
            long now = SystemClock.uptimeMillis();
            if (now - lastBackPressTime > 2000L) {
                lastBackPressTime = now;
                UiUtils.showFlash((PlayerActivity) viewContext.activity, Localizer.format("再按一次返回退出多屏同播", new Object[0]));
            } else {
                stopSecondary(this, 0, 6);
            }
        }
    }

    /**
     * Removes all six controller runnables; the animator end actions started in hideNameBar and
     * hideControls are not handler callbacks and are not affected.
     */
    public final void cancelDelayedActions() {
        for (Runnable runnable : (List<Runnable>) ListUtils2.listOf(new Runnable[]{idleRunnable, startRunnable, stateRefreshRunnable, syncRunnable, hideControlsRunnable, hideNameRunnable})) {
            handler.removeCallbacks(runnable);
        }
    }

    public final boolean hasSecondaryPane() {
        return pane != null;
    }

    /**
     * The pending auto-hide is removed first, so it cannot fire after the bar has been hidden
     * directly.
     */
    public final void hideNameBar(boolean animated) {
        handler.removeCallbacks(hideNameRunnable);
        View nameBar = channelNameBar;
        // Only a VISIBLE bar is handled, so repeated calls do nothing.
        if (nameBar.getVisibility() != 0) {
            return;
        }
        ViewPropertyAnimator animate = nameBar.animate();
        animate.cancel();
        if (!animated) {
            nameBar.setAlpha(0f);
            nameBar.setVisibility(8);
            return;
        }
        // Animated path fades alpha to 0 over 200 ms, and a PlayerTask5 with code 1 runs at the
        // end.
        nameBar.animate().alpha(0f).setDuration(200L).withEndAction(new PlayerTask5(this, 1)).start();
    }

    /**
     * controlsShown is cleared at once, even while the fade-out is still running.
     */
    public final void hideControls(boolean animated) {
        handler.removeCallbacks(hideControlsRunnable);
        controlsShown = false;
        // Only bars that are currently VISIBLE are faded over 220 ms or hidden at once; the end
        // action is a TaskRunnable holding the view.
        for (ViewGroup view : (List<ViewGroup>) ListUtils2.listOf(new ViewGroup[]{topBar, bottomBar, unlockOverlay})) {
            if (view.getVisibility() == 0) {
                ViewPropertyAnimator animate = view.animate();
                animate.cancel();
                if (animated) {
                    animate.alpha(0f).setDuration(220L).withEndAction(new TaskRunnable(23, view)).start();
                } else {
                    view.setAlpha(0f);
                    view.setVisibility(8);
                }
            }
        }
    }

    /**
     * Produces a horizontal row with a 16 dp icon at child 0 and a label at child 1;
     * bindControlButton casts by those positions.
     */
    public final LinearLayout createControlButton(int iconRes, Task2 clickAction, String description) {
        Activity ctx = this.activity;
        ImageView icon = new ImageView(ctx);
        icon.setImageDrawable(UiUtils.getTintedDrawable(ctx, iconRes, -1));

        TextView text = UiUtils.createTextView(ctx, description, 12f, -1, 0, 48);
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(16);
        layout.setPadding(UiUtils.dpToPx(ctx, 10f), UiUtils.dpToPx(ctx, 8f), UiUtils.dpToPx(ctx, 10f), UiUtils.dpToPx(ctx, 8f));
        layout.setBackground(UiUtils.createRippleDrawable(ctx, null, UiUtils.dpToPx(ctx, 16f)));
        layout.setContentDescription(description);

        layout.addView(icon, new LinearLayout.LayoutParams(UiUtils.dpToPx(ctx, 16f), UiUtils.dpToPx(ctx, 16f)));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        textLayoutParams.setMarginStart(UiUtils.dpToPx(ctx, 4f));
        layout.addView(text, textLayoutParams);

        // The click goes to clickAction through a TaskClickListener with code 4.
        layout.setOnClickListener(new TaskClickListener(4, clickAction));
        return layout;
    }

    /**
     * Starts the side pane only when it exists, dual mode is on, no resync is pending, and its
     * state is IDLE; any other case returns without posting anything.
     */
    public final void tryStartSecondary() {
        PlayerOverlay pane = this.pane;
        if (pane == null || !dualActive || resyncNeeded || pane.state != SplitPaneState.IDLE) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A start time in the future is waited for rather than skipped. Example: startTime 500 ms
        // ahead posts startRunnable after 520 ms, which re-enters this method.
        if (pane.startTime > now) {
            handler.removeCallbacks(startRunnable);
            handler.postDelayed(startRunnable, (pane.startTime - now) + 20L);
            return;
        }
        // pickChannel selects the concrete channel for the pane's source; only Stalker URLs need
        // the async resolve below.
        Channel2 channel = ChannelStore.pickChannel(pane.source);
        String channelUrl = channel.url;
        if (StalkerRequests.isStalkerUrl(channelUrl)) {
            String sourceId = ChannelStore.getSourceId(channel);
            String baseUrl = null;
            if (sourceId != null) {
                Profile playlistInfo = ChannelStore.findPlaylist(sourceId);
                String rawUrl = playlistInfo != null ? playlistInfo.address : null;
                if (rawUrl != null) {
                    baseUrl = UrlRefTracker.normalizeUrlKey(rawUrl);
                }
            }
            // A single-connection server cannot feed both panes at once.
            if (baseUrl != null && SingleConnectionRegistry.isRestricted(baseUrl) && StringUtils3.areEqual(mainPlayer.getServer(), baseUrl)) {
                // Checked before any request, so a restricted server already used by the main
                // player fails the pane at once.
                showPaneError(pane, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
            } else {
                // STARTING is set before the async call, so a second tryStartSecondary sees a
                // non-IDLE state and returns.
                pane.state = SplitPaneState.STARTING;
                pane.messageView.setVisibility(8);
                pane.thumbnail.setVisibility(8);
                // Any earlier resolve task is invoked first, then replaced by the new one;
                // releasePaneResources invokes the same field.
                Task2 oldController = pane.playerController;
                if (oldController != null) {
                    oldController.invoke();
                }
                // The SwitchLambda with code 9 receives the resolved result together with the
                // pane, this controller and the channel.
                pane.playerController = StalkerRequests.resolvePlaybackUrlAsync(sourceId, channelUrl, new SwitchLambda(pane, this, channel, 9));
            }
        } else {
            // Non-Stalker URLs start directly without a resolve step.
            startSecondaryStream(pane, channel);
        }
    }

    /**
     * Moves the controls deadline to 3000 ms from now and clears the tap tracking.
     */
    public final void resetControlsTimer() {
        controlsHideTime = SystemClock.uptimeMillis() + 3000L;
        tapPaneIndex = -1;
        hideCounter = 0;
    }

    /**
     * Returns the pane to a fresh IDLE state; prepared follows the same rule as refreshAudioState:
     * enabled and mode not 1.
     */
    public final void resetPane(PlayerOverlay pane) {
        pane.thumbnail.setImageDrawable(null);
        pane.thumbnail.setVisibility(8);
        pane.prepared = enabled && mode != 1;
        pane.lastPosition = 0;
        pane.startTime = 0L;
        pane.autoPlay = false;
        pane.state = SplitPaneState.IDLE;
        pane.messageView.setVisibility(8);
    }

    /**
     * Removing before posting keeps one pending hide at most, so the 3000 ms timer restarts on
     * each call.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, 3000L);
    }

    /**
     * No change and no pane are both ignored; otherwise the title, button and layout follow the
     * new mode.
     */
    public final void setMode(int newMode) {
        if (newMode == mode || pane == null) {
            return;
        }
        mode = newMode;
        updateTitle();
        updateFullscreenButton();
        container.requestLayout();
        // stateRefreshRunnable is coalesced: repeated mode changes within 60 ms leave one pending
        // refresh.
        handler.removeCallbacks(stateRefreshRunnable);
        handler.postDelayed(stateRefreshRunnable, 60L);
        refreshAudioState();
    }

    /**
     * Toggles the activity panel and swaps the visible controls: fullscreen shows only the unlock
     * button, leaving it shows the bars.
     */
    public final void setFullscreen(boolean newState) {
        if (newState == fullscreen) {
            return;
        }
        fullscreen = newState;
        ((PlayerActivity) viewContext.activity).togglePanel(newState);
        if (newState) {
            hideControls(false);
            showUnlockButton();
        } else {
            hideControls(false);
            showControls();
        }
    }

    /**
     * Inactive keeps the pane object but detaches its layout and releases its media with keepState
     * true, so a later true call reattaches it and tryStartSecondary can start it again from IDLE.
     */
    public final void setDualActive(boolean active) {
        PlayerOverlay pane = this.pane;
        if (pane == null) {
            return;
        }
        View layout = pane.layout;
        // The layout is read before this check, but an unchanged flag returns before anything is
        // done with it.
        if (dualActive == active) {
            return;
        }
        this.dualActive = active;
        ViewGroup container = this.container;
        PlaybackController mainPlayer = this.mainPlayer;
        // Turning off in mode 1 hands audio back to the main player before background work ends.
        if (!active) {
            hideControls(false);
            hideNameBar(false);
            releasePaneResources(pane, true, false);
            container.removeView(layout);
            cancelDelayedActions();
            if (mode == 1) {
                this.audibleOwner = mainPlayer;
                mainPlayer.setAudible(true);
            }
            EngineWatchdog.releaseThread();
            PreviewManager.setBackground(false);
            return;
        }

        // The pane is attached only if it was removed, for example by an earlier deactivation.
        if (layout.getParent() == null) {
            attachPane(pane);
        }

        // In mode 1 the side pane takes audio ownership and the main player is muted.
        if (mode == 1) {
            mainPlayer.setAudible(false);
            this.audibleOwner = pane;
        }
        PreviewManager.setBackground(true);
        // Without main playback, resyncNeeded blocks tryStartSecondary, and idleRunnable is posted
        // after 5000 ms.
        boolean hasPlayback = mainPlayer.hasPlayback();
        resyncNeeded = !hasPlayback;
        if (!hasPlayback) {
            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 5000L);
        }
        container.requestLayout();
        tryStartSecondary();
        // syncRunnable is reposted after 1000 ms only while a pane exists and dual mode is still
        // on.
        handler.removeCallbacks(syncRunnable);
        if (hasSecondaryPane() && dualActive) {
            handler.postDelayed(syncRunnable, 1000L);
        }
    }

    /**
     * paneCode 0 shows the main channel's name, and any other value shows the side pane's; a
     * missing name becomes empty and nothing is shown.
     */
    public final void showChannelName(int paneCode) {
        String name;
        if (paneCode == 0) {
            Channel2 mainChannel = this.mainPlayer.getChannel();
            name = mainChannel != null ? mainChannel.name : null;
            if (name == null) {
                name = "";
            }
        } else {
            PlayerOverlay sidePane = this.pane;
            name = sidePane != null ? sidePane.source.name : null;
            if (name == null) {
                name = "";
            }
        }
        if (name.length() == 0) {
            return;
        }
        handler.removeCallbacks(hideNameRunnable);
        titleText.setText(name);
        View nameBar = channelNameBar;
        nameBar.animate().cancel();
        nameBar.setVisibility(0);
        nameBar.bringToFront();
        container.requestLayout();
        nameBar.animate().alpha(1f).setDuration(160L).start();
        // The bar stays for 1500 ms unless another call removes and reposts hideNameRunnable
        // first.
        handler.postDelayed(hideNameRunnable, 1500L);
    }

    /**
     * Fades out the name bar, refreshes the title and fullscreen icon, and then fades in both bars
     * over 180 ms.
     */
    public final void showControls() {
        hideNameBar(true);
        updateTitle();
        updateFullscreenButton();
        controlsShown = true;
        container.requestLayout();
        // bringToFront puts each bar above the pane views added later by attachPane.
        for (LinearLayout bar : (List<LinearLayout>) ListUtils2.listOf(new LinearLayout[]{topBar, bottomBar})) {
            ViewPropertyAnimator animate = bar.animate();
            animate.cancel();
            bar.setVisibility(0);
            bar.bringToFront();
            animate = bar.animate();
            animate.alpha(1f).setDuration(180L).start();
        }
        scheduleHideControls();
    }

    /**
     * controlsShown is set here too, so a following back press while not fullscreen takes the hide
     * path; the same 3000 ms timer hides the button.
     */
    public final void showUnlockButton() {
        controlsShown = true;
        View unlock = unlockOverlay;
        unlock.animate().cancel();
        unlock.setVisibility(0);
        unlock.bringToFront();
        ViewPropertyAnimator animate = unlock.animate();
        animate.alpha(1f).setDuration(180L).start();
        scheduleHideControls();
    }

    /**
     * A point inside either rect picks that pane; a point outside both goes to the nearer centre,
     * and a tie goes to the main pane (0).
     */
    public final int hitTestPane(float x, float y) {
        int xi = (int) x;
        int yi = (int) y;
        if (mainBounds.contains(xi, yi)) {
            return 0;
        }
        if (secondaryBounds.contains(xi, yi)) {
            return 1;
        }
        // Example: main centre (200,200), secondary centre (600,200), touch at (390,200):
        // distances 190 and 210, so 0 is returned.
        double distMain = Math.hypot(xi - mainBounds.centerX(), yi - mainBounds.centerY());
        double distSecondary = Math.hypot(xi - secondaryBounds.centerX(), yi - secondaryBounds.centerY());
        return distMain <= distSecondary ? 0 : 1;
    }

    /**
     * Validates the URL, checks local-network and single-connection rules, takes a URL reference,
     * picks ExoMediaPlayer or VideoDecoder, and starts it with the pane as listener target.
     */
    public final void startSecondaryStream(PlayerOverlay pane, Channel2 channel) {
        String url = channel.url;
        String scheme = StringUtils.substringBefore(url, ':', "").toLowerCase(Locale.ROOT);
        if (!PlaybackController.streamProtocols.contains(scheme) || !StringUtils.contains(url, "://", false)) {
            showPaneError(pane, Localizer.format("地址无效", new Object[0]));
            return;
        }

        // Fails early when the URL needs local-network permission.
        if (LocalNetworkPermission.needsLocalNetworkPermission(url)) {
            showPaneError(pane, Localizer.format("需要局域网权限，请先在主画面播放一次局域网频道", new Object[0]));
            return;
        }

        long now = SystemClock.elapsedRealtime();
        Channel2 mainChannel = mainPlayer.getChannel();
        String mainUrl = mainChannel != null ? mainChannel.url : null;

        // Both URLs are normalised to keys; the pane fails only when the side key is restricted
        // and equals the main player's key.
        boolean bothSameRestrictedServer = false;
        String secondaryKey = UrlRefTracker.normalizeUrlKey(url);
        if (secondaryKey != null && SingleConnectionRegistry.isRestricted(secondaryKey) && mainUrl != null) {
            String mainKey = UrlRefTracker.normalizeUrlKey(mainUrl);
            if (mainKey != null) {
                bothSameRestrictedServer = secondaryKey.equals(mainKey);
            }
        }

        if (bothSameRestrictedServer) {
            showPaneError(pane, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
            return;
        }

        // A false result from acquireOrDefer also fails the pane; the guard carries this
        // controller, the pane and the start time.
        if (!UrlRefTracker.acquireOrDefer(url, new PlaybackGuard(this, pane, now, 2))) {
            showPaneError(pane, Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]));
            return;
        }
        // The acquired reference is stored in title, which releasePaneResources and
        // togglePausePane release later.
        pane.title = UrlRefTracker.acquire(url);
        pane.seekPosition = now;

        // autoPlay set by retryOrFail forces ExoMediaPlayer; otherwise it is used only for an http
        // or https scheme whose source name is "exo" and whose channel passes isPlainHttpUrl.
        boolean useExoPlayer = pane.autoPlay;
        if (!useExoPlayer) {
            if (StringUtils2.startsWith(scheme, "http", false)) {
                if (ChannelStore.getChannelName(pane.source).equals("exo") && CodecFactory.isPlainHttpUrl(channel)) {
                    useExoPlayer = true;
                }
            }
        }

        PlaybackCallback player;
        if (useExoPlayer) {
            player = new ExoMediaPlayer(channel, activity, false, 0L, 12);
        } else {
            player = new VideoDecoder(channel, activity, false, 0L, 12);
        }

        pane.media = player;
        pane.state = SplitPaneState.STARTING;
        pane.messageView.setVisibility(8);
        pane.thumbnail.setVisibility(8);

        // The SwitchLambda with code 11 links player events to the pane and this controller.
        player.setListener(new SwitchLambda(player, pane, this, 11));
        // A new player starts muted only when the pane owns audio and global sound is off.
        if (audibleOwner == pane && !StreamCopier.soundOn) {
            player.setMuted(true);
        }

        // The player is then set visible, enabled only if the pane is prepared, and the release,
        // attachTo and start calls run in that order.
        resetControlsTimer();
        player.onVisibilityChanged(true);
        if (pane.prepared) {
            player.onEnabledChanged(true);
        }
        player.release();
        player.attachTo(pane.loadingIndicator);
        player.start();
        if (DebugLog.verboseEnabled) {
            String engineName = useExoPlayer ? "ExoPlayer" : "RustMedia";
            DebugLog.log("双屏同播：副屏起播 " + pane.source.name + "（" + engineName + "）");
        }
    }

    /**
     * The icon and description depend on whether selectedPane equals the current mode.
     */
    public final void updateFullscreenButton() {
        boolean isSelected = selectedPane == mode;
        int iconRes = isSelected ? 2131034161 : 2131034142;
        Activity ctx = this.activity;
        fullscreenButton.setImageDrawable(UiUtils.getTintedDrawable(ctx, iconRes, -1));
        fullscreenButton.setContentDescription(Strings.format(isSelected ? "还原屏幕" : "放大屏幕"));
    }

    /**
     * Gives one retry: if the pane has not used autoPlay yet and the channel passes
     * isPlainHttpUrl, it releases media, keeps state, sets autoPlay and restarts with
     * ExoMediaPlayer; a second failure reaches showPaneError.
     */
    public final void retryOrFail(PlayerOverlay pane, String errorMessage) {
        if (pane.autoPlay || !CodecFactory.isPlainHttpUrl(ChannelStore.pickChannel(pane.source))) {
            showPaneError(pane, errorMessage);
        } else {
            releasePaneResources(pane, true, true);
            pane.autoPlay = true;
            tryStartSecondary();
        }
    }

    /**
     * Example: selectedPane 1 and paneIndex 1 gives -1 (none); selectedPane -1 and paneIndex 0
     * gives 0.
     */
    public final void togglePane(int paneIndex) {
        selectedPane = selectedPane == paneIndex ? -1 : paneIndex;
        updateFullscreenButton();
        viewContext.updateLayout();
        if (controlsShown) {
            scheduleHideControls();
        }
    }

    /**
     * A PAUSED pane is reset to IDLE and restarted; any other state is paused, either keeping the
     * last frame as a still or releasing everything if no frame can be read.
     */
    public final void togglePausePane() {
        PlayerOverlay pane = this.pane;
        if (pane == null) {
            return;
        }

        if (pane.state == SplitPaneState.PAUSED) {
            resetPane(pane);
            tryStartSecondary();
        } else {
            PlaybackCallback oldMedia = pane.media;
            SurfaceView videoView = pane.loadingIndicator.getVideo();
            pane.state = SplitPaneState.PAUSED;
            // A frame is copied only with live media and a valid surface that has a non-zero size.
            boolean canCaptureFrame = (oldMedia != null && videoView.getWidth() > 0 && videoView.getHeight() > 0 && videoView.getHolder().getSurface().isValid());
            Object result;
            if (!canCaptureFrame) {
                releasePaneResources(pane, false, false);
            } else {
                // Media is detached and its URL reference released, but not reloaded here; the
                // capture callback receives oldMedia to finish with it.
                pane.media = null;
                oldMedia.setListener(null);
                String refKey = pane.title;
                if (refKey != null) {
                    UrlRefTracker.release(refKey);
                    pane.title = null;
                }

                // Keep the last frame as a still image, scaled down to at most 960 px wide.
                float scale = Math.min(1.0f, 960.0f / videoView.getWidth());
                // Example: a 1920 by 1080 surface gives scale 0.5 and a 960 by 540 bitmap; a 600
                // px wide surface keeps scale 1.
                int captureWidth = Math.max(1, (int) (videoView.getWidth() * scale));
                int captureHeight = Math.max(1, (int) (videoView.getHeight() * scale));
                Bitmap frameBitmap = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);

                SwitchLambda onCapture = new SwitchLambda(oldMedia, pane, frameBitmap, 10);
                try {
                    // If PixelCopy.request throws, the Failure is caught and the callback runs
                    // with false, so oldMedia still reaches it.
                    PixelCopy.request(videoView, frameBitmap, new PixelCopyCallback(1, onCapture), new Handler(Looper.getMainLooper()));
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = new Failure(t);
                }
                Throwable thrown = Results.exceptionOrNull(result);
                if (thrown != null) {
                    onCapture.invoke(Boolean.FALSE);
                }
            }
        }
        container.requestLayout();
        scheduleHideControls();
    }

    /**
     * Sets the main player thin in any mode but 0, and the side pane prepared in any mode but 1;
     * both need enabled.
     */
    public final void refreshAudioState() {
        boolean isThin = enabled && mode != 0;
        mainPlayer.setThin(isThin);
        PlayerOverlay pane = this.pane;
        if (pane != null) {
            // The media is told only when prepared actually changes. Example: enabled in mode 1
            // makes the main player thin and unprepares the pane.
            boolean shouldPrepare = enabled && mode != 1;
            if (pane.prepared != shouldPrepare) {
                pane.prepared = shouldPrepare;
                PlaybackCallback media = pane.media;
                if (media != null) {
                    media.onEnabledChanged(shouldPrepare);
                }
            }
        }
        resetControlsTimer();
    }

    /**
     * Expects the layout from createControlButton. compact hides the label (GONE) and uses 10 dp
     * horizontal padding instead of 9.
     */
    public final void bindControlButton(LinearLayout button, int iconRes, String text, boolean compact) {
        View iconView = button.getChildAt(0);
        ImageView icon = (ImageView) iconView;

        Activity ctx = this.activity;
        icon.setImageDrawable(UiUtils.getTintedDrawable(ctx, iconRes, -1));

        View textView = button.getChildAt(1);
        TextView label = (TextView) textView;

        label.setText(text);
        label.setVisibility(compact ? 8 : 0);

        button.setContentDescription(text);
        int padding = UiUtils.dpToPx(ctx, compact ? 10f : 9f);
        int vPadding = UiUtils.dpToPx(ctx, 8f);
        button.setPadding(padding, vPadding, padding, vPadding);
    }

    /**
     * Mode 0 shows the main channel's name and other modes show the side pane's; a missing name or
     * pane leaves the title empty.
     */
    public final void updateTitle() {
        String name = "";
        if (mode == 0) {
            Channel2 ch = mainPlayer.getChannel();
            String nameStr = ch != null ? ch.name : null;
            if (nameStr != null) {
                name = nameStr;
            }
        } else {
            PlayerOverlay pane = this.pane;
            String nameStr = pane != null ? pane.source.name : null;
            if (nameStr != null) {
                name = nameStr;
            }
        }
        channelTitle.setText(name);
    }

    /**
     * Adds the pane layout if it has no parent, then adds each overlay that has none, so repeated
     * calls add nothing twice.
     */
    public final void attachPane(PlayerOverlay playerOverlay) {
        View layout = playerOverlay.layout;
        if (layout.getParent() == null) {
            View focusBorder = this.focusBorder;
            ViewGroup container = this.container;
            // Insert the pane below the focus border and overlays when they are already attached.
            int focusIndex = focusBorder.getParent() == container ? container.indexOfChild(focusBorder) : -1;
            // Without an attached focus border, the pane is appended at the end, above existing
            // children.
            if (focusIndex >= 0) {
                container.addView(layout, focusIndex);
            } else {
                container.addView(layout);
            }
        }
        // Overlays are appended in this order, so later ones draw above earlier ones and all sit
        // above the pane.
        for (View child : (List<View>) ListUtils2.listOf(new View[]{focusBorder, controlsView, channelNameBar, topBar, bottomBar, unlockOverlay})) {
            if (child.getParent() == null) {
                container.addView(child);
            }
        }
        updateTitle();
        updateFullscreenButton();
    }
}
