package unnamed;

import android.view.animation.Interpolator;

/**
 * The curves of the scroll that a dragged row makes past the list's edge. Kind 0 (time) starts
 * slowly, t⁵; kind 1 (distance) rises fast and flattens, (t − 1)⁵ + 1.
 */
public final class SwipeInterpolator implements Interpolator {
    public final int kind;

    public SwipeInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        if (this.kind == 0) {
            return t * t * t * t * t;
        }
        float s = t - 1.0f;
        return s * s * s * s * s + 1.0f;
    }
}
