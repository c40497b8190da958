/*
 * Base for animators that move and remove list rows. Its static helpers lift a row above its
 * siblings and later restore it, convert direction bit flags both ways, and compute an eased
 * scroll step from a distance and an elapsed time. The flags field serves two uses. Kinds other
 * than 1 and 2 start at -1, and computeSwipeDelta later caches a pixel size there; kind 2 stores a
 * packed value that toString prints as four characters.
 */
package unnamed;

import android.view.View;

public abstract class SwipeItemAnimator {
    public static final SwipeInterpolator durationInterpolator = new SwipeInterpolator(0);
    public static final SwipeInterpolator distanceInterpolator = new SwipeInterpolator(1);
    public final int kind;
    public int flags;

    /**
     * Kind 1 leaves flags at 0. Every other kind marks it -1, so computeSwipeDelta loads the size
     * on first use.
     */
    public SwipeItemAnimator(int i, byte b) {
        this.kind = i;
        switch (i) {
            case 1:
                return;
            default:
                this.flags = -1;
                return;
        }
    }

    public SwipeItemAnimator(int i) {
        this.kind = 2;
        this.flags = i;
    }

    /**
     * Undoes setItemTranslation: restores the elevation saved in the tag if it is a Float, then
     * clears the tag and both translations.
     */
    public static void resetView(RowViewHolder viewHolder2) {
        View view = viewHolder2.itemView;
        Object tag = view.getTag(R.id.swipe_animation_original_elevation);
        if (tag instanceof Float) {
            float floatValue = ((Number) tag).floatValue();
            int i = ViewAccessibilityHelper.autoImportance;
            ElevationHelper.setElevation(view, floatValue);
        }
        view.setTag(R.id.swipe_animation_original_elevation, null);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    /**
     * Moves bits under mask 0xC0C0C up two places. With i2 == 0 the pair keeps its order (4
     * becomes 16, 8 becomes 32); otherwise it is swapped (4 becomes 32, 8 becomes 16). Bits
     * outside the mask pass through, and a value with none of the masked bits is returned as is.
     */
    public static int toAbsoluteFlags(int i, int i2) {
        int i3 = 789516 & i;
        if (i3 == 0) {
            return i;
        }
        int i4 = i & (-789517);
        if (i2 == 0) {
            return (i3 << 2) | i4;
        }
        int i5 = i3 << 1;
        int i6 = 789516 & i5;
        return (i6 << 2) | i4 | ((-789517) & i5);
    }

    /**
     * Inverse of the above over mask 0x303030: with i2 == 0, 16 becomes 4 and 32 becomes 8;
     * otherwise 16 becomes 8 and 32 becomes 4.
     */
    public static int toRelativeFlags(int i, int i2) {
        int i3 = 3158064 & i;
        if (i3 == 0) {
            return i;
        }
        int i4 = i & (-3158065);
        if (i2 == 0) {
            return (i3 >> 2) | i4;
        }
        int i5 = i3 >> 1;
        int i6 = 3158064 & i5;
        return (i6 >> 2) | i4 | ((-3158065) & i5);
    }

    /**
     * Reads the four bytes from high to low as characters, so 0x41424344 prints as "ABCD".
     */
    public static String intToString(int i) {
        return String.valueOf((char) ((i >> 24) & 255)) + ((char) ((i >> 16) & 255)) + ((char) ((i >> 8) & 255)) + ((char) (i & 255));
    }

    public static void setItemTranslation(BaseView baseView, RowViewHolder viewHolder2, float f, float f2, boolean z) {
        View view = viewHolder2.itemView;
        // Only the first lifting call saves the original elevation; the tag check keeps later
        // calls from overwriting it with the raised value. The row is set 1 above the highest
        // elevation among the other children.
        if (z && view.getTag(R.id.swipe_animation_original_elevation) == null) {
            int i = ViewAccessibilityHelper.autoImportance;
            Float elevation = ElevationHelper.getElevation(view);
            float f3 = 0.0f;
            int childCount = baseView.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = baseView.getChildAt(i2);
                if (childAt != view) {
                    int i3 = ViewAccessibilityHelper.autoImportance;
                    float elevation2 = ElevationHelper.getElevation(childAt);
                    if (elevation2 > f3) {
                        f3 = elevation2;
                    }
                }
            }
            ElevationHelper.setElevation(view, 1.0f + f3);
            view.setTag(R.id.swipe_animation_original_elevation, elevation);
        }
        view.setTranslationX(f);
        view.setTranslationY(f2);
    }

    public void addFlags(int i) {
        this.flags = i | this.flags;
    }

    public abstract boolean animateMove(BaseView baseView, RowViewHolder viewHolder2, RowViewHolder viewHolder22);

    public abstract void animateRemoval(RowViewHolder viewHolder2);

    public boolean hasFlags(int i) {
        return (i & this.flags) == i;
    }

    /**
     * Scales the cached size by the eased fraction of i2 over i, capped at 1. It also scales by
     * the eased share of j out of 2000, reaching full weight once j exceeds 2000. A result that
     * truncates to 0 becomes 1 or -1, and i2 == 0 gives -1.
     */
    public int computeSwipeDelta(BaseView baseView, int i, int i2, long j) {
        int viewAxis = this.flags;
        if (viewAxis == -1) {
            viewAxis = baseView.getResources().getDimensionPixelSize(R.dimen.swipe_ease_in);
            this.flags = viewAxis;
        }
        int abs = Math.abs(i2);
        int signum = (int) Math.signum(i2);
        float f = i;
        float min = Math.min(1.0f, (abs * 1.0f) / f);
        int viewAxis2 = (int) (distanceInterpolator.getInterpolation(min) * (signum * viewAxis));
        float f2 = 1.0f;
        if (j <= 2000L) {
            f2 = j / 2000.0f;
        }
        int interpolation = (int) (durationInterpolator.getInterpolation(f2) * viewAxis2);
        if (interpolation == 0) {
            return i2 > 0 ? 1 : -1;
        }
        return interpolation;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return intToString(this.flags);
            default:
                return super.toString();
        }
    }
}
