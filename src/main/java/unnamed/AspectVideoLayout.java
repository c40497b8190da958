/*
 * Sizes and stacks video SurfaceViews inside a frame: the main video, an optional handoff view,
 * detached extra views and a black overlay. The mode string comes from app preferences on TV or
 * from MediaUtils when full. computeSize combines it with an aspect ratio into a packed width and
 * height, which onMeasure and onLayout apply to each video view, centered. While the aspect is
 * locked, new ratios are held in pendingAspect and only the handoff view is sized with them.
 * handoffGeneration lets a caller release only the handoff it was handed.
 */
package unnamed;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import io.dalvitor.TvActivity;

import java.util.ArrayList;

public final class AspectVideoLayout extends FrameLayout {
    /**
     * Source ratio (width/height) set through setAspect; zero or negative means unknown, and
     * computeSize then keeps the whole box.
     */
    public float aspect;
    public boolean aspectLocked;
    public final boolean tvMode;
    /**
     * Volatile, like the other volatile fields here, so a write made on one thread is seen by
     * reads on another without locking.
     */
    public volatile Surface votedSurface;
    public volatile float votedRate;
    /**
     * Ratio received while aspectLocked and not yet applied; 0 when nothing is pending.
     */
    public float pendingAspect;
    public String mode;
    public final View dimView;
    public boolean full;
    /**
     * Former handoff views detached by releaseHandoff. They stay in the layout, sized like the
     * main video, until removeExtraView or clearViews removes them.
     */
    public final ArrayList extraViews;
    public final EventDispatcher2 windowListener;
    public Task2 onAspect;
    public SurfaceView video;
    public SurfaceView handoffView;
    public HandoffCallback handoffCallback;
    public volatile boolean handoffBusy;
    public volatile boolean handoffReady;
    /**
     * Bumped by every release and every clear, so a generation value obtained earlier stops
     * matching once its handoff is gone.
     */
    public int handoffGeneration;
    public final VideoSurfaceCallback videoCallback;
    public final boolean surfaceCallbacks;
    public volatile boolean holdingFrame;

    public AspectVideoLayout(Context context, boolean surfaceCallbacks) {
        super(context);
        this.surfaceCallbacks = surfaceCallbacks;
        this.extraViews = new ArrayList(1);
        this.tvMode = context instanceof TvActivity;
        this.mode = getSetting();
        this.windowListener = new EventDispatcher2(27, this);
        // The video is added before the overlay, so the black dim view is drawn over it;
        // recreateVideo keeps this order by inserting at index 0.
        SurfaceView video = new SurfaceView(context);
        View dimView = new View(context);
        dimView.setBackgroundColor(-16777216);
        this.dimView = dimView;
        VideoSurfaceCallback videoCallback = new VideoSurfaceCallback();
        this.videoCallback = videoCallback;
        this.video = video;
        addView(video);
        addView(dimView);
        // Surface callbacks are attached only when requested; recreateVideo repeats this check for
        // the replacement view.
        if (surfaceCallbacks) video.getHolder().addCallback(videoCallback);
    }

    /**
     * Drops the current handoff view if it still belongs to the given generation.
     * With {@code detach} the view is kept as an extra view and returned.
     */
    public final SurfaceView releaseHandoff(int expectedGeneration, boolean detach) {
        // Returns null without changes when there is no handoff or the caller's generation is
        // stale, for example expecting 4 after clearViews moved it to 5.
        SurfaceView v = this.handoffView;
        if (v == null || expectedGeneration != this.handoffGeneration) return null;
        this.handoffGeneration++;
        HandoffCallback cb = this.handoffCallback;
        if (cb != null) {
            // The callback is unhooked before the view is detached or removed, so this holder no
            // longer reports to it.
            v.getHolder().removeCallback(cb);
        }
        this.handoffView = null;
        this.handoffCallback = null;
        if (detach) {
            this.extraViews.add(v);
        } else {
            removeView(v);
            v = null;
        }
        // When detaching, handoffBusy stays true, since the view now sits in extraViews.
        updateHandoffBusy();
        return v;
    }

    /**
     * Resolves the mode. On TV it is the "aspect" preference (default "auto"). Otherwise it is
     * MediaUtils' choice for the current size when full, else "auto". onMeasure repeats this logic
     * with the measured size.
     */
    private final String getSetting() {
        int containerWidth = getWidth();
        int containerHeight = getHeight();
        if (this.tvMode) {
            String aspect = AppSettings.getPreferences().getString("aspect", "auto");
            if (aspect != null) {
                return aspect;
            }
            return "auto";
        }
        if (this.full) {
            return MediaUtils.getVideoScalingMode(containerWidth, containerHeight);
        }
        return "auto";
    }

    public final void clearViews() {
        // Incremented even when no handoff exists, so any generation handed out earlier becomes
        // stale.
        this.handoffGeneration++;
        SurfaceView v = this.handoffView;
        if (v != null) {
            HandoffCallback cb = this.handoffCallback;
            if (cb != null) {
                v.getHolder().removeCallback(cb);
            }
            removeView(v);
        }
        this.handoffView = null;
        this.handoffCallback = null;
        ArrayList extraViews = this.extraViews;
        if (!extraViews.isEmpty()) {
            int size = extraViews.size();
            for (int start = 0; start < size; start++) {
                removeView((View) extraViews.get(start));
            }
            extraViews.clear();
        }
        updateHandoffBusy();
    }

    /** Returns the fitted size packed as width in the high and height in the low 32 bits. */
    public final long computeSize(float aspect, int maxWidth, int maxHeight) {
        boolean fill = StringUtils3.areEqual(this.mode, "fill");
        int width = maxWidth;
        int height = maxHeight;
        // Fill mode, an unknown aspect or an empty box keeps the full box.
        if (!fill && aspect > 0.0f && maxWidth > 0 && maxHeight > 0) {
            // Zoom applies only when the box is at least as large as the root view; otherwise the
            // ratio is fitted inside the box.
            int zoom = StringUtils3.areEqual(this.mode, "zoom") && maxWidth >= getRootView().getWidth() && maxHeight >= getRootView().getHeight() ? 1 : 0;
            // Example, aspect 16/9 in 1000x1000: height2 is 562, which fits, so fitting gives
            // 1000x562. Zoom instead sees 562 < 1000 and widens to 1777x1000, overflowing
            // sideways.
            int height2 = (int) (maxWidth / aspect);
            if (zoom == 0) {
                if (height2 > maxHeight) {
                    width = (int) (maxHeight * aspect);
                } else {
                    height = height2;
                }
            } else if (height2 < maxHeight) {
                width = (int) (maxHeight * aspect);
            } else {
                height = height2;
            }
        }
        // Width goes in the upper 32 bits and height in the lower; layoutCentered and measureExact
        // unpack it the same way.
        return ((long) height) | ((long) width << 32);
    }

    public static void layoutCentered(SurfaceView view, int containerWidth, int containerHeight, long size) {
        int w = (int) (size >>> 32);
        int h = (int) size;
        // When the size exceeds the container, as with zoom, l or t goes negative and the overflow
        // is split evenly. Example: 1000x562 in 1000x1000 gives bounds 0, 219, 1000, 781.
        int l = (containerWidth - w) / 2;
        int t = (containerHeight - h) / 2;
        view.layout(l, t, w + l, h + t);
    }

    public static void measureExact(SurfaceView view, long size) {
        // 1073741824 is MeasureSpec.EXACTLY, which forces the view to the fitted size whatever it
        // would prefer.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (size >>> 32), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) size, 1073741824);
        view.measure(widthSpec, heightSpec);
    }

    public final long computeHandoffSize(int maxWidth, int maxHeight) {
        float aspect;
        float shown;
        // Without a lock or a pending ratio, the handoff matches the main video. Otherwise a
        // forced 16:9 or 4:3 mode still wins, and only then is the pending ratio used, so the
        // handoff can take the new shape before the ratio is applied.
        if (!this.aspectLocked || this.pendingAspect <= 0.0f) {
            shown = getShownAspect();
        } else if (StringUtils3.areEqual(this.mode, "16:9")) {
            shown = 16.0f / 9.0f;
        } else if (StringUtils3.areEqual(this.mode, "4:3")) {
            shown = 4.0f / 3.0f;
        } else {
            shown = this.pendingAspect;
        }
        aspect = shown;
        return computeSize(aspect, maxWidth, maxHeight);
    }

    public final void recreateVideo() {
        // Handoff and extra views are discarded first; the replacement goes to index 0 so it stays
        // beneath the dim overlay.
        clearViews();
        SurfaceView old = this.video;
        removeView(old);
        old.getHolder().removeCallback(this.videoCallback);
        SurfaceView video = new SurfaceView(getContext());
        if (this.surfaceCallbacks) video.getHolder().addCallback(this.videoCallback);
        this.video = video;
        addView(video, 0);
    }

    public final float getAspect() {
        return this.aspect;
    }

    public final boolean getFull() {
        return this.full;
    }

    public final SurfaceView getVideo() {
        return this.video;
    }

    public final void hideDim() {
        View dim = this.dimView;
        // The running fade is cancelled so it cannot change alpha after hiding; 8 is View.GONE.
        dim.animate().cancel();
        dim.setVisibility(8);
    }

    public final float getShownAspect() {
        // A forced 16:9 or 4:3 mode overrides the reported aspect; any other mode uses it.
        return StringUtils3.areEqual(this.mode, "16:9") ? 16.0f / 9.0f : StringUtils3.areEqual(this.mode, "4:3") ? 4.0f / 3.0f : this.aspect;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-reads the mode on each attach and registers for settings changes until
        // onDetachedFromWindow removes the listener.
        this.mode = getSetting();
        AppSettings.addListener(this.windowListener);
        // Readiness needs a visible window (0 is View.VISIBLE) and a non-empty size; onLayout and
        // onWindowVisibilityChanged recompute it and also check attachment.
        this.handoffReady = getWindowVisibility() == 0 && getWidth() > 0 && getHeight() > 0;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Readiness is cleared before the views are removed, and the listener added in
        // onAttachedToWindow is dropped.
        this.handoffReady = false;
        clearViews();
        AppSettings.removeListener(this.windowListener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        this.handoffReady = isAttachedToWindow() && getWindowVisibility() == 0 && width > 0 && height > 0;
        this.dimView.layout(0, 0, width, height);
        // Uses the same sizes as onMeasure: the main video and every extra view share the fitted
        // size, while the handoff may follow a pending aspect.
        long size = computeSize(getShownAspect(), width, height);
        layoutCentered(this.video, width, height, size);
        SurfaceView handoff = this.handoffView;
        if (handoff != null) {
            layoutCentered(handoff, width, height, computeHandoffSize(width, height));
        }
        int extraSize = this.extraViews.size();
        for (int start = 0; start < extraSize; start++) {
            layoutCentered((SurfaceView) this.extraViews.get(start), width, height, size);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String setting;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Same resolution as getSetting but with the measured size, so a size change can switch
        // the MediaUtils mode here.
        if (this.tvMode) {
            String aspectSetting = AppSettings.getPreferences().getString("aspect", "auto");
            setting = aspectSetting != null ? aspectSetting : "auto";
        } else {
            setting = this.full ? MediaUtils.getVideoScalingMode(width, height) : "auto";
        }
        // When the mode changes, onAspect is posted rather than called, so it runs after this
        // measure pass; setAspect and updateMode call it directly.
        if (!setting.equals(this.mode)) {
            this.mode = setting;
            Task2 callback = this.onAspect;
            if (callback != null) {
                post(new CallbackRunner(10, callback));
            }
        }
        // The overlay always covers the full measured area.
        this.dimView.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
        long size = computeSize(getShownAspect(), width, height);
        measureExact(this.video, size);
        SurfaceView handoff = this.handoffView;
        if (handoff != null) {
            measureExact(handoff, computeHandoffSize(width, height));
        }
        int extraSize = this.extraViews.size();
        for (int index = 0; index < extraSize; index++) {
            measureExact((SurfaceView) this.extraViews.get(index), size);
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.handoffReady = isAttachedToWindow() && visibility == 0 && getWidth() > 0 && getHeight() > 0;
    }

    public final void setAspect(float newAspect) {
        // While locked, a positive ratio is only stored, and relayout is needed only when a
        // handoff view exists, since only the handoff reads pendingAspect. A zero or negative
        // ratio falls through and is applied even when locked.
        if (this.aspectLocked && newAspect > 0.0f) {
            if (this.pendingAspect != newAspect) {
                this.pendingAspect = newAspect;
                if (this.handoffView != null) {
                    requestLayout();
                }
            }
            return;
        }
        // Applying a ratio drops any pending one; relayout and onAspect run only when the value
        // actually changes.
        this.pendingAspect = 0.0f;
        if (this.aspect != newAspect) {
            this.aspect = newAspect;
            requestLayout();
            Task2 onAspect = this.onAspect;
            if (onAspect != null) {
                onAspect.invoke();
            }
        }
    }

    public final void setDimmed(boolean faded) {
        if (!faded) {
            this.holdingFrame = false;
        }
        // True when a fade is already part-way (alpha above 0 and at most 0.5); the new animation
        // then continues from the current alpha instead of restarting from 0.
        boolean wasFaded = faded && this.dimView.getVisibility() == 0 && this.dimView.getAlpha() > 0.0f && this.dimView.getAlpha() <= 0.5f;
        this.dimView.animate().cancel();
        this.dimView.setVisibility(0);
        // A fade goes to half opacity over 150 ms; otherwise the overlay becomes fully opaque at
        // once and holdingFrame has already been cleared.
        if (faded) {
            if (!wasFaded) this.dimView.setAlpha(0.0f);
            this.dimView.animate().alpha(0.5f).setDuration(150L).start();
            return;
        }
        this.dimView.setAlpha(1.0f);
    }

    public final void setFull(boolean full) {
        // Only a real change re-resolves the mode, which outside TV mode depends on full.
        if (this.full == full) return;
        this.full = full;
        updateMode();
    }

    public final void setHoldingFrame(boolean holding) {
        this.holdingFrame = holding;
    }

    public final void setOnAspect(Task2 onAspect) {
        this.onAspect = onAspect;
    }

    public final void setVotedRate(float rate) {
        this.votedRate = rate;
    }

    public final void setVotedSurface(Surface surface) {
        this.votedSurface = surface;
    }

    public final void updateHandoffBusy() {
        // Must be recomputed after each change to handoffView or extraViews; releaseHandoff,
        // clearViews and removeExtraView do so.
        this.handoffBusy = this.handoffView != null || !this.extraViews.isEmpty();
    }

    public final boolean getHandoffBusy() {
        return this.handoffBusy;
    }

    public final boolean getHandoffReady() {
        return this.handoffReady;
    }

    public final boolean getHoldingFrame() {
        return this.holdingFrame;
    }

    public final String getMode() {
        return this.mode;
    }

    public final Task2 getOnAspect() {
        return this.onAspect;
    }

    public final float getVotedRate() {
        return this.votedRate;
    }

    public final Surface getVotedSurface() {
        return this.votedSurface;
    }

    public final void setAspectLocked(boolean locked, boolean reapply) {
        this.aspectLocked = locked;
        // The pending ratio is always dropped. It is applied through setAspect only when unlocking
        // with reapply and a positive value waiting; for example, locked with 1.5 pending,
        // setAspectLocked(false, true) calls setAspect(1.5).
        float pending = this.pendingAspect;
        this.pendingAspect = 0.0f;
        if (!locked && reapply && pending > 0.0f) {
            setAspect(pending);
        }
    }

    public final void updateMode() {
        String setting = getSetting();
        // Relayout and onAspect run only when the resolved mode differs from the current one.
        if (!StringUtils3.areEqual(this.mode, setting)) {
            this.mode = setting;
            requestLayout();
            Task2 callback = this.onAspect;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    public final void removeExtraView(SurfaceView view) {
        // A view not in extraViews is ignored, so a repeated call or a view already cleared has no
        // effect.
        if (this.extraViews.remove(view)) {
            removeView(view);
            updateHandoffBusy();
        }
    }
}
