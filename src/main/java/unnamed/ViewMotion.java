/*
 * Shows and hides views with fades and optional slides, keeping per-view state in WeakHashMaps
 * keyed by the view. transitioningViews marks views that are still VISIBLE but already hiding, so
 * isShowing reports them as hidden; translatedViews and startTranslations hold slide data used to
 * reset translation on an instant switch and to cut a sliding view's area out of a Region;
 * removalRecords holds restore tasks for views animating out on a parent overlay. fadeIn,
 * animateVisibility and hideAfterDelay switch straight to the end state when isReducedMotion is
 * true or the view isn't in a visible window, while fadeOutAndDetach then hides or removes the
 * view directly. Every started animation calls scheduleFrame to extend frame-rate monitoring.
 */
package unnamed;

import android.graphics.Region;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

/**
 * 视图的淡入淡出（可带位移）动画。设置要求减弱动画，或视图不在可见窗口中时，直接切换到终态。
 */
public final class ViewMotion {
    public static final ViewMotion INSTANCE = new ViewMotion();

    /** 正在隐藏中的视图：可见性仍为 VISIBLE，但已视为隐藏。 */
    public static final WeakHashMap<View, Boolean> transitioningViews = new WeakHashMap<>();
    /** 本次隐显用了位移的视图，直接切换到终态时据此归零平移量。 */
    public static final WeakHashMap<View, Boolean> translatedViews = new WeakHashMap<>();
    /** 位移动画的起始平移量。 */
    public static final WeakHashMap<View, float[]> startTranslations = new WeakHashMap<>();
    /** 计算窗口坐标时复用的缓冲区。 */
    public static final int[] locationBuffer = new int[2];
    /** 移到 overlay 上退场的视图及其恢复任务。 */
    public static final WeakHashMap<View, Task2> removalRecords = new WeakHashMap<>();

    /** 视图是否处于"显示中"状态（可见且不在隐藏动画的过程中）。 */
    public static boolean isShowing(View view) {
        // A VISIBLE view counts as hidden while transitioningViews maps it to TRUE, which every
        // hide path sets before its animation or delay starts.
        return view.getVisibility() == View.VISIBLE && !Comparisons.areEqual(transitioningViews.get(view), Boolean.TRUE);
    }

    /** 取消还未完成的 overlay 退场，并执行其恢复任务。 */
    public static void cancelAnimation(View view) {
        // The record is removed before cancelling; because a cancelled ViewPropertyAnimator skips
        // its withEndAction, the restore task is run here instead, and at most once.
        Task2 task = removalRecords.remove(view);
        if (task == null) return;
        view.animate().cancel();
        task.invoke();
    }

    /** 取消动画，清理记录，并立即切换到给定的可见性与透明度。 */
    public static void setVisibilityImmediate(View view, boolean visible, float alpha) {
        cancelAnimation(view);
        // cancelAnimation cancels only views with an overlay record, so plain running animations
        // are cancelled here.
        view.animate().cancel();
        view.animate().setStartDelay(0);
        transitioningViews.remove(view);
        startTranslations.remove(view);
        view.setAlpha(alpha);
        // Translation is reset only for views that slid, leaving other views' translation as it
        // was.
        if (Comparisons.areEqual(translatedViews.remove(view), Boolean.TRUE)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 淡入显示视图；给出平移量时从该位置滑回原位。 */
    public static void fadeIn(View view, float translateX, float translateY, int flags) {
        // Bit 2 drops the X offset, bit 4 the Y offset and bit 16 skips the hardware layer; flags
        // 6 therefore give a plain fade.
        if ((flags & 2) != 0) translateX = 0.0f;
        if ((flags & 4) != 0) translateY = 0.0f;
        boolean isHardwareLayerEnabled = (flags & 16) == 0;
        if (isReducedMotion() || !isAttachedVisible(view)) {
            setVisibilityImmediate(view, true, 1);
            return;
        }
        cancelAnimation(view);
        // Clears any pending hide so isShowing turns true at once.
        transitioningViews.remove(view);
        boolean slide = translateX != 0 || translateY != 0;
        ViewPropertyAnimator animate = view.animate();
        animate.cancel();
        animate.setStartDelay(0);
        view.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 even when the view is already visible, so fadeIn always restarts the
        // fade from transparent.
        view.setAlpha(0);
        if (slide) {
            translatedViews.put(view, Boolean.TRUE);
            startTranslations.put(view, new float[]{translateX, translateY});
            view.setTranslationX(translateX);
            view.setTranslationY(translateY);
        }

        animate.alpha(1).setDuration(200).setInterpolator(DECELERATE);
        if (slide) {
            animate.translationX(0).translationY(0).withEndAction(new VisibilityEndAction(view, 0));
        }
        if (isHardwareLayerEnabled) {
            withLayerIfNeeded(animate, view);
        }
        animate.start();
        // The tail of 200 matches the fade duration.
        scheduleFrame(view, 200);
    }

    /**
     * 把视图所占矩形（按起始平移量和阴影高度扩大）从 [region] 中减去；
     * 只处理记录了位移的可见视图，[region] 为空时不做任何事。
     */
    public static void subtractFromRegion(View view, Region region) {
        if (region == null || view.getVisibility() != View.VISIBLE) return;
        float[] start = startTranslations.get(view);
        if (start == null) return;
        View parent = view.getParent() instanceof View p ? p : null;
        if (parent == null) return;
        int[] parentLocation = locationBuffer;
        parent.getLocationInWindow(parentLocation);
        // The parent's window position minus its scroll gives the origin of its content; a parent
        // at (100, 200) scrolled by 50 vertically with the view's top at 30 gives a top of 180.
        int parentLeft = parentLocation[0] - parent.getScrollX();
        int parentTop = parentLocation[1] - parent.getScrollY();
        int left = parentLeft + view.getLeft();
        int top = parentTop + view.getTop();
        // A negative Z is clamped to 0; the elevation pads every side to cover the shadow.
        int elev = Math.max(0, (int) view.getZ());
        int tX = (int) start[0];
        int tY = (int) start[1];
        // The rectangle grows only toward the starting offset, covering the whole slide path: tX
        // of -40 extends the left edge by 40, tX of +40 extends the right edge.
        region.op(left + Math.min(0, tX) - elev, top + Math.min(0, tY) - elev, left + view.getWidth() + Math.max(0, tX) + elev,
                top + view.getHeight() + Math.max(0, tY) + elev,
                Region.Op.DIFFERENCE);
    }

    /** [subtractFromRegion] 的批量形式，遍历容器的直接子视图；无记录时直接返回。 */
    public static void subtractChildrenFromRegion(ViewGroup group, Region region) {
        // Returns before walking the children when no view has slide data recorded.
        if (region == null || startTranslations.isEmpty()) return;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            subtractFromRegion(group.getChildAt(i), region);
        }
    }

    /** 动画设置为 2，或为 0 且偏好 motionSlow2 打开时，不播放动画。 */
    public static boolean isReducedMotion() {
        int state = AppSettings.getMotion();
        return state == 2 || (state == 0 && AppSettings.getPreferences().getBoolean("motionSlow2", false));
    }

    /** 在 [delay] 毫秒后隐藏视图，不做渐变。 */
    public static void hideAfterDelay(FrameLayout layout, long delay) {
        // A view that is already hidden or hiding is left alone.
        if (!isShowing(layout)) return;
        if (isReducedMotion() || !isAttachedVisible(layout)) {
            // The view keeps its current alpha and becomes GONE.
            setVisibilityImmediate(layout, false, layout.getAlpha());
            return;
        }
        // Marked as hiding right away, so isShowing is false during the delay.
        transitioningViews.put(layout, Boolean.TRUE);
        ViewPropertyAnimator animate = layout.animate();
        animate.cancel();
        // Animating alpha to its current value with duration 0 changes nothing visible; the start
        // delay only postpones the end action that does the hiding.
        animate.alpha(layout.getAlpha()).setStartDelay(delay).setDuration(0)
                .withEndAction(new VisibilityEndAction(layout, 2)).start();
    }

    /**
     * withLayer configures the same animator, so callers can ignore the returned value.
     */
    public static ViewPropertyAnimator withLayerIfNeeded(ViewPropertyAnimator animate, View view) {
        // The hardware layer is skipped while GlTraceLogger.enabled is set, or when the view is
        // not shown in a visible window.
        return !GlTraceLogger.enabled && view.isAttachedToWindow()
                && view.getWindowVisibility() == View.VISIBLE
                ? animate.withLayer()
                : animate;
    }

    /**
     * Views not attached, or in a window that isn't VISIBLE, are switched instantly instead of
     * animated.
     */
    public static boolean isAttachedVisible(View view) {
        return view.isAttachedToWindow() && view.getWindowVisibility() == View.VISIBLE;
    }

    /**
     * 按 [visible] 淡入或淡出视图，可带位移；可见性已是目标状态时返回 false。
     */
    public static boolean animateVisibility(
            ViewMotion motion,
            View view,
            boolean visible,
            float translateX,
            float translateY,
            int flags
    ) {
        // This method uses other bits than fadeIn: bit 4 drops X, bit 8 drops Y and bit 32 skips
        // the hardware layer.
        if ((flags & 4) != 0) translateX = 0.0f;
        if ((flags & 8) != 0) translateY = 0.0f;
        boolean isHardwareLayerEnabled = (flags & 32) == 0;
        // A hiding view counts as not showing, so a show request during a hide goes on and
        // reverses it.
        if (visible == isShowing(view)) return false;
        if (isReducedMotion() || !isAttachedVisible(view)) {
            setVisibilityImmediate(view, visible, 1);
            return true;
        }
        cancelAnimation(view);
        boolean slide = translateX != 0 || translateY != 0;
        ViewPropertyAnimator animate = view.animate();
        animate.cancel();
        animate.setStartDelay(0);
        if (slide) {
            translatedViews.put(view, Boolean.TRUE);
            startTranslations.put(view, new float[]{translateX, translateY});
        }

        if (visible) {
            transitioningViews.remove(view);
            // A view caught mid-hide is still VISIBLE, so it animates back from its current alpha
            // and position instead of restarting from transparent.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0);
                if (slide) {
                    view.setTranslationX(translateX);
                    view.setTranslationY(translateY);
                }
                view.setVisibility(View.VISIBLE);
            }

            animate.alpha(1).setDuration(200).setInterpolator(DECELERATE);
            if (slide) {
                animate.translationX(0).translationY(0).withEndAction(new VisibilityEndAction(view, 3));
            }

        } else {
            // Marked as hiding at once, so isShowing is false for the whole fade-out.
            transitioningViews.put(view, Boolean.TRUE);
            animate.alpha(0).setDuration(150).setInterpolator(ACCELERATE);
            if (slide) {
                // On hide the view moves toward the offset, the reverse of the show slide.
                animate.translationX(translateX).translationY(translateY);
                view.requestLayout();
            }

            animate.withEndAction(new DeferredTask(view, slide, 2));
        }

        if (isHardwareLayerEnabled) {
            withLayerIfNeeded(animate, view);
        }
        animate.start();
        // The tail matches the duration chosen above: 200 for a show, 150 for a hide.
        scheduleFrame(view, visible ? 200 : 150);
        return true;
    }

    /** The same as animateVisibility. */
    public static boolean animateVisibility$default(ViewMotion motion, View view, boolean visible, float translateX, float translateY, int flags) {
        // The motion argument is unused, and flags are passed on unchanged.
        return animateVisibility(motion, view, visible, translateX, translateY, flags);
    }

    /** The same as fadeOutAndDetach. */
    public static void hideWithSlide(View view, float translateY, int flags) {
        fadeOutAndDetach(view, translateY, flags);
    }

    /**
     * 把视图移到父容器的 overlay 上淡出；结束后按 keepInParent 设为 GONE 或从父容器移除。
     * 无法播放动画时直接设为 GONE 或移除。
     */
    public static void fadeOutAndDetach(View view, float translateY, int flags) {
        // Bit 4 drops the Y offset, bit 8 keeps the view in its parent as GONE instead of removing
        // it, and bit 16 skips the hardware layer.
        if ((flags & 4) != 0) translateY = 0.0f;
        boolean keepInParent = (flags & 8) != 0;
        boolean isHardwareLayerEnabled = (flags & 16) == 0;
        cancelAnimation(view);
        ViewGroup group = view.getParent() instanceof ViewGroup p ? p : null;
        // Without a parent, window visibility, a layout or a non-zero size, nothing is animated;
        // the view becomes GONE when kept, or is removed from its parent, and when there is no
        // parent and it isn't kept, nothing happens.
        if (isReducedMotion() || !isAttachedVisible(view) || group == null || view.getVisibility() != View.VISIBLE
                || !view.isLaidOut() || view.getWidth() == 0 || view.getHeight() == 0) {
            if (keepInParent) {
                view.setVisibility(View.GONE);
                return;
            }
            if (group != null) {
                group.removeView(view);
            }
            return;
        }
        view.animate().cancel();
        // Index, layout params and bounds are read before the move, because adding a view to a
        // ViewGroupOverlay removes it from its current parent.
        int index = group.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int left = view.getLeft();
        int top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
        transitioningViews.put(view, Boolean.TRUE);
        group.getOverlay().add(view);
        // 移入 overlay 后按原坐标重新摆放
        view.layout(left, top, right, bottom);
        OverlayRestoreTask restore = new OverlayRestoreTask(group, view, keepInParent, index, params);
        // The record lets a later cancelAnimation run the restore task if the exit is interrupted.
        removalRecords.put(view, restore);
        // X translation is reset to 0 while the view slides to translateY.
        ViewPropertyAnimator animate = view.animate().alpha(0).translationX(0).translationY(translateY)
                .setDuration(150).setInterpolator(ACCELERATE).withEndAction(new VisibilityEndAction(view, 1));
        if (isHardwareLayerEnabled) {
            withLayerIfNeeded(animate, view);
        }
        animate.start();
        scheduleFrame(view, 150);
    }

    /**
     * 动画期间驱动帧率监测：延长监测截止时间；尚未监测时按屏幕刷新率（上限 60Hz）开始监测。
     */
    public static void scheduleFrame(View source, long tail) {
        // Monitoring stops for good once FrameRateMonitor has reported.
        if (FrameRateMonitor.reported) return;
        // Only motion setting 0 with motionSlow2 off is monitored; setting 1 still animates but is
        // not measured.
        if (AppSettings.getMotion() != 0 || AppSettings.getPreferences().getBoolean("motionSlow2", false)) return;
        // The tail is in milliseconds; 200 extends the deadline by 200000000 ns.
        long end = System.nanoTime() + tail * 1_000_000;
        // Taking the max keeps a shorter later animation from cutting an earlier deadline.
        FrameRateMonitor.warmupEndNs = Math.max(FrameRateMonitor.warmupEndNs, end);
        // While scanning, only the deadline is extended and no second callback is posted.
        if (FrameRateMonitor.scanning) return;
        float hw = source.getDisplay() != null ? source.getDisplay().getRefreshRate() : 60f;
        // Refresh rates from 20 to 250 Hz are capped at 60 and anything outside that range uses
        // 60; 120 gives 60, 50 gives 50 and 300 gives 60.
        float hz = 20f <= hw && hw <= 250f ? Math.min(hw, 60f) : 60f;
        // At 60 Hz the expected frame interval is 16666666 ns.
        FrameRateMonitor.frameIntervalNs = (long) (1_000_000_000.0 / hz);
        FrameRateMonitor.scanning = true;
        FrameRateMonitor.frameCount = 0;
        FrameRateMonitor.lastFrameNs = 0;
        Choreographer.getInstance().postFrameCallback(FrameRateMonitor.INSTANCE);
    }

    /** 进场用 [DECELERATE]，退场用 [ACCELERATE]。 */
    public static final PathInterpolator DECELERATE = new PathInterpolator(0.2f, 0.75f, 0.2f, 1);
    public static final PathInterpolator ACCELERATE = new PathInterpolator(0.4f, 0f, 1, 1);

}
