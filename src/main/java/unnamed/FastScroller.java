/*
 * Draws vertical and horizontal scrollbars over a BaseView and turns a drag on a scrollbar into
 * scrollBy calls on that view. The constructor registers the scroller as the view's item
 * decoration, item touch listener and scroll listener. The touch callbacks move a state field
 * between 0, 1 and 2 through setState, where 2 is entered by pressing inside a thumb hit area.
 * setState also posts or cancels hideRunnable and starts the show animation through showAnimation.
 * onDrawOver paints the drawables from the cached thumb positions and lengths. When the view's
 * size no longer matches the cached size, it resets state to 0 instead of drawing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FastScroller extends BaseItemDecoration implements BaseViewTouchListener {
    /**
     * Applied to verticalTrackDrawable on entering state 2, then replaced by EMPTY_STATE_SET on
     * leaving it.
     */
    public static final int[] PRESSED_STATE_SET = new int[]{16842919};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Delay before hideRunnable runs after setState(1); HIDE_DELAY_MS is used instead when leaving
     * state 2, and SHOW_ANIMATION_MS is the animator's duration.
     */
    private static final long SHOW_DURATION_MS = 1500L;
    private static final long HIDE_DELAY_MS = 1200L;
    private static final long SHOW_ANIMATION_MS = 500L;
    public final ValueAnimator showHideAnimator;
    public final TaskDispatcher3 hideRunnable;
    /**
     * Read only by showAnimation and onDrawOver here. 0 starts a fresh show, 3 cancels the running
     * animation and restarts it, any other nonzero value leaves it running, and 0 also suppresses
     * drawing.
     */
    public int animationState;
    /**
     * Scratch bounds refilled on each move event: horizontalRange for vertical (y) drags,
     * verticalRange for horizontal (x) drags.
     */
    public final int[] horizontalRange;
    public final int[] verticalRange;
    public final StateListDrawable verticalTrackDrawable;
    public final Drawable verticalThumbDrawable;
    public final StateListDrawable horizontalTrackDrawable;
    public final Drawable horizontalThumbDrawable;
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    public final int marginStart;
    public final int marginEnd;
    public int state;
    public int dragState;
    /**
     * Last y used for a vertical drag step; reset to 0 when the drag ends.
     */
    public float touchDownY;
    public int thumbVerticalPosition;
    /**
     * Last x used for a horizontal drag step; reset to 0 when the drag ends.
     */
    public float touchDownX;
    public int thumbVerticalLength;
    public int thumbHorizontalPosition;
    /**
     * Cached view size; onDrawOver compares it with the live size to detect a resize.
     */
    public int viewWidth;
    public int viewHeight;
    public int thumbHorizontalLength;
    public BaseView recyclerView;
    public boolean verticalVisible;
    public boolean horizontalVisible;

    public FastScroller(
            BaseView baseView,
            StateListDrawable verticalTrack,
            Drawable verticalThumb,
            StateListDrawable horizontalTrack,
            Drawable horizontalThumb,
            int defaultWidth,
            int marginStart,
            int marginEnd) {
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.verticalVisible = false;
        this.horizontalVisible = false;
        this.state = 0;
        this.dragState = 0;
        this.horizontalRange = new int[2];
        this.verticalRange = new int[2];
        this.showHideAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.animationState = 0;
        this.hideRunnable = new TaskDispatcher3(1, this);
        // Kept only in this local, so after construction it is reachable only through the view's
        // scroll listener list.
        ScrollCallback scrollListener = new ScrollCallback(1, this);
        this.verticalTrackDrawable = verticalTrack;
        this.verticalThumbDrawable = verticalThumb;
        this.horizontalTrackDrawable = horizontalTrack;
        this.horizontalThumbDrawable = horizontalThumb;
        // Each size is at least defaultWidth: defaultWidth 8 with an intrinsic width of 4 gives 8,
        // and an intrinsic width of 12 gives 12.
        this.verticalThumbWidth = Math.max(defaultWidth, verticalTrack.getIntrinsicWidth());
        this.verticalTrackWidth = Math.max(defaultWidth, verticalThumb.getIntrinsicWidth());
        this.horizontalThumbHeight = Math.max(defaultWidth, horizontalTrack.getIntrinsicWidth());
        this.horizontalTrackHeight = Math.max(defaultWidth, horizontalThumb.getIntrinsicWidth());
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        verticalTrack.setAlpha(255);
        verticalThumb.setAlpha(255);
        this.showHideAnimator.addListener(new ToggleAnimatorListener(this));
        this.showHideAnimator.addUpdateListener(new AnimatorUpdateCallback(0, this));
        // recyclerView is still null here, so this returns early only for a null baseView, which
        // leaves the scroller unattached.
        BaseView current = this.recyclerView;
        if (current == baseView) {
            return;
        }

        if (current != null) {
            current.removeItemDecoration(this);
            BaseView previous = this.recyclerView;
            // Also clears the view's intercepting listener when it is this one.
            previous.removeOnItemTouchListener(this);
            this.recyclerView.removeOnScrollListener(scrollListener);

            this.recyclerView.removeCallbacks(this.hideRunnable);
        }

        // The view is stored before the listeners are added, because the later registrations go
        // through this.recyclerView.
        this.recyclerView = baseView;
        baseView.addItemDecoration(this);
        this.recyclerView.addOnItemTouchListener(this);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Scales a drag distance along range into a scroll distance over the scrollable extent
     * (scrollRange - viewLength). For example, range {10, 110}, scrollRange 1100 and viewLength
     * 100 give an extent of 1000, so a drag from 20 to 30 yields 10 / 100 * 1000 = 100. With
     * scrollOffset 500 the target 600 is in bounds and 100 is returned. With scrollOffset 950 the
     * target 1050 is out of bounds and 0 is returned.
     */
    public static int computeScrollDelta(
            float oldDragPosition,
            float newDragPosition,
            int[] range,
            int scrollRange,
            int scrollOffset,
            int viewLength) {
        int rangeSize = range[1] - range[0];
        // An empty range would divide by zero, so no scroll is produced.
        if (rangeSize == 0) {
            return 0;
        }
        int scrollableExtent = scrollRange - viewLength;
        // Float math truncated toward zero, so very small drags can yield 0.
        int delta = (int) ((newDragPosition - oldDragPosition) / rangeSize * scrollableExtent);
        int absoluteOffset = scrollOffset + delta;
        // A step that would land below 0 or at or past the extent is dropped whole rather than
        // clamped.
        return absoluteOffset < scrollableExtent && absoluteOffset >= 0 ? delta : 0;
    }

    /**
     * Decides whether to take the gesture. In state 1 only an ACTION_DOWN (action 0) inside a
     * thumb hit area claims it. State 2 claims every event, and state 0 never does. When both hit
     * tests pass, the isPointOnHorizontalThumb result wins and selects dragState 1.
     */
    @Override
    public final boolean onTouchDown(BaseView baseView, MotionEvent event) {
        int state = this.state;
        if (state == 1) {
            boolean onHorizontal = this.isPointOnHorizontalThumb(event.getX(), event.getY());
            boolean onVertical = this.isPointOnVerticalThumb(event.getX(), event.getY());
            if (event.getAction() == 0 && (onHorizontal || onVertical)) {
                if (onVertical) {
                    this.dragState = 1;
                    // dragState 1 tracks x and dragState 2 tracks y; the coordinate is truncated
                    // to a whole pixel.
                    this.touchDownX = (int) event.getX();
                } else if (onHorizontal) {
                    this.dragState = 2;
                    this.touchDownY = (int) event.getY();
                }

                this.setState(2);
                return true;
            }
        } else if (state == 2) {
            return true;
        }

        return false;
    }

    /**
     * Handles events after the gesture is taken. ACTION_DOWN on a hit area starts a drag, and
     * ACTION_UP (1) in state 2 ends it. ACTION_MOVE (2) in state 2 scrolls the view. In state 0
     * everything is ignored.
     */
    @Override
    public final void onTouchUp(BaseView baseView, MotionEvent event) {
        if (this.state != 0) {
            if (event.getAction() == 0) {
                boolean onHorizontal = this.isPointOnHorizontalThumb(event.getX(), event.getY());
                boolean onVertical = this.isPointOnVerticalThumb(event.getX(), event.getY());
                if (onHorizontal || onVertical) {
                    if (onVertical) {
                        this.dragState = 1;
                        this.touchDownX = (int) event.getX();
                    } else if (onHorizontal) {
                        this.dragState = 2;
                        this.touchDownY = (int) event.getY();
                    }

                    this.setState(2);
                    return;
                }
            } else if (event.getAction() == 1 && this.state == 2) {
                // Clearing the coordinates and moving to state 1 makes setState reschedule the
                // hide after HIDE_DELAY_MS, because the old state is still 2 at that point.
                this.touchDownY = 0.0F;
                this.touchDownX = 0.0F;
                this.setState(1);
                this.dragState = 0;
                return;
            }

            if (event.getAction() == 2 && this.state == 2) {
                // Each move restarts or keeps the show animation so the bars stay visible while
                // dragging.
                this.showAnimation();
                int dragState = this.dragState;
                BaseView view = this.recyclerView;
                // Both ends of the clamp use marginEnd, so the coordinate is kept in [marginEnd,
                // size - marginEnd].
                float margin = (float) this.marginEnd;
                if (dragState == 1) {
                    float x = event.getX();
                    int[] range = this.verticalRange;
                    range[0] = this.marginEnd;
                    range[1] = this.viewWidth - this.marginEnd;
                    x = Math.max(margin, Math.min((float) range[1], x));
                    // Moves within 2 px of thumbHorizontalPosition are ignored, so jitter at the
                    // thumb does not scroll.
                    if (!(Math.abs((float) this.thumbHorizontalPosition - x) < 2.0F)) {
                        int delta = computeScrollDelta(this.touchDownX, x, range,
                                view.computeHorizontalScrollRange(),
                                view.computeHorizontalScrollOffset(), this.viewWidth);
                        if (delta != 0) {
                            view.scrollBy(delta, 0);
                        }

                        // Stored even when delta is 0, so the next step measures from this point.
                        this.touchDownX = x;
                    }
                }

                if (this.dragState == 2) {
                    float y = event.getY();
                    int[] range = this.horizontalRange;
                    range[0] = this.marginEnd;
                    range[1] = this.viewHeight - this.marginEnd;
                    y = Math.max(margin, Math.min((float) range[1], y));
                    if (!(Math.abs((float) this.thumbVerticalPosition - y) < 2.0F)) {
                        int delta = computeScrollDelta(this.touchDownY, y, range,
                                view.computeVerticalScrollRange(),
                                view.computeVerticalScrollOffset(), this.viewHeight);
                        if (delta != 0) {
                            view.scrollBy(0, delta);
                        }

                        this.touchDownY = y;
                    }
                }
            }
        }

    }

    @Override
    public final void onDisallowInterceptRequested(boolean disallow) {
    }

    // Draws the visible scrollbars over the list
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent) {
        int width = this.viewWidth;
        View view = this.recyclerView;
        if (width == view.getWidth() && this.viewHeight == view.getHeight()) {
            if (this.animationState != 0) {
                if (this.verticalVisible) {
                    int left = this.viewWidth - this.verticalThumbWidth;
                    // The drawable is centred on thumbVerticalPosition: position 200 with length
                    // 60 starts at 170.
                    int top = this.thumbVerticalPosition - this.thumbVerticalLength / 2;
                    Drawable verticalTrack = this.verticalTrackDrawable;
                    verticalTrack.setBounds(0, 0, this.verticalThumbWidth, this.thumbVerticalLength);
                    Drawable verticalThumb = this.verticalThumbDrawable;
                    verticalThumb.setBounds(0, 0, this.verticalTrackWidth, this.viewHeight);
                    // Layout direction 1 is right-to-left. The bar is drawn at the left edge, with
                    // the centred drawable mirrored by scale(-1, 1) after shifting right by its
                    // width so it stays inside [0, width].
                    if (view.getLayoutDirection() == 1) {
                        verticalThumb.draw(canvas);
                        canvas.translate((float) this.verticalThumbWidth, (float) top);
                        canvas.scale(-1.0F, 1.0F);
                        verticalTrack.draw(canvas);
                        canvas.scale(-1.0F, 1.0F);
                        canvas.translate((float) (-this.verticalThumbWidth),
                                (float) (-top));
                    } else {
                        canvas.translate((float) left, 0.0F);
                        verticalThumb.draw(canvas);
                        canvas.translate(0.0F, (float) top);
                        verticalTrack.draw(canvas);
                        canvas.translate((float) (-left),
                                (float) (-top));
                    }
                }

                if (this.horizontalVisible) {
                    int top = this.viewHeight - this.horizontalThumbHeight;
                    int left = this.thumbHorizontalPosition - this.thumbHorizontalLength / 2;
                    Drawable horizontalTrack = this.horizontalTrackDrawable;
                    horizontalTrack.setBounds(0, 0, this.thumbHorizontalLength, this.horizontalThumbHeight);
                    Drawable horizontalThumb = this.horizontalThumbDrawable;
                    horizontalThumb.setBounds(0, 0, this.viewWidth, this.horizontalTrackHeight);
                    canvas.translate(0.0F, (float) top);
                    horizontalThumb.draw(canvas);
                    canvas.translate((float) left, 0.0F);
                    horizontalTrack.draw(canvas);
                    canvas.translate((float) (-left),
                            (float) (-top));
                }

            }
        } else {
            // Caches the new size and resets to state 0, which invalidates the view, so drawing
            // resumes on a later pass.
            this.viewWidth = view.getWidth();
            this.viewHeight = view.getHeight();
            this.setState(0);
        }
    }

    /**
     * True for points in the bottom strip of height horizontalThumbHeight whose x lies within half
     * of thumbHorizontalLength of thumbHorizontalPosition, bounds included. For example, position
     * 100 and length 40 accept x from 80 to 120. An odd length such as 41 halves to 20 by integer
     * division.
     */
    public final boolean isPointOnVerticalThumb(float x, float y) {
        if (y >= (float) (this.viewHeight - this.horizontalThumbHeight)) {
            int position = this.thumbHorizontalPosition;
            int length = this.thumbHorizontalLength;
            if (x >= (float) (position - length / 2) && x <= (float) (length / 2 + position)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for points in the side strip of width verticalThumbWidth (the left edge in
     * right-to-left layout, the right edge otherwise) whose y lies within half of
     * thumbVerticalLength of thumbVerticalPosition, bounds included.
     */
    public final boolean isPointOnHorizontalThumb(float x, float y) {
        int layoutDirection = this.recyclerView.getLayoutDirection();
        int thumbWidth = this.verticalThumbWidth;
        if (layoutDirection == 1 ? x <= (float) thumbWidth : x >= (float) (this.viewWidth - thumbWidth)) {
            if (y >= (float) (this.thumbVerticalPosition - this.thumbVerticalLength / 2) &&
                    y <= (float) (this.thumbVerticalLength / 2 + this.thumbVerticalPosition)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Every check below reads the old state, which is why the new state is stored only at the end.
     * Entering 2 marks the track as pressed and cancels any pending hide. Leaving 2 unpresses it
     * and schedules the hide after HIDE_DELAY_MS. Plain entry to 1 schedules the hide after
     * SHOW_DURATION_MS. The removeCallbacks before each postDelayed keeps at most one hide
     * pending.
     */
    public final void setState(int newState) {
        BaseView view = this.recyclerView;
        TaskDispatcher3 hide = this.hideRunnable;
        StateListDrawable track = this.verticalTrackDrawable;
        if (newState == 2) {
            int current = this.state;
            if (current != 2) {
                track.setState(PRESSED_STATE_SET);
                view.removeCallbacks(hide);
            }
        }

        if (newState == 0) {
            view.invalidate();
        } else {
            this.showAnimation();
        }

        if (this.state == 2 && newState != 2) {
            track.setState(EMPTY_STATE_SET);
            view.removeCallbacks(hide);
            view.postDelayed(hide, HIDE_DELAY_MS);
        } else if (newState == 1) {
            view.removeCallbacks(hide);
            view.postDelayed(hide, SHOW_DURATION_MS);
        }

        this.state = newState;
    }

    /**
     * Animates from the current animated value toward 1, so a partly faded bar resumes from its
     * current level instead of jumping.
     */
    public final void showAnimation() {
        int current = this.animationState;
        if (current != 0) {
            if (current != 3) {
                return;
            }
            this.showHideAnimator.cancel();
        }

        this.animationState = 1;
        ValueAnimator animator = this.showHideAnimator;
        animator.setFloatValues(
                new float[]{(Float) animator.getAnimatedValue(), 1.0F});
        animator.setDuration(SHOW_ANIMATION_MS);
        animator.setStartDelay(0L);
        animator.start();
    }
}
