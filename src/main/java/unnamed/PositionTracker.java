/*
 * Holds two ints, left and top, that readFrom fills from a row's item view. typeMask reuses top as
 * its switch key. classifyChar is a static helper that does not touch the fields.
 */
package unnamed;

import android.view.View;

public final class PositionTracker {
    public int left;
    public int top;

    public PositionTracker() {
        this(0, 0);
    }

    /**
     * Returns 4 for codes 32, 9, 10 and 13, 5 for 60, and 6 for anything else; for example,
     * classifyChar(60) gives 5.
     */
    public static int classifyChar(int ch) {
        return (ch == 32 || ch == 9 || ch == 10 || ch == 13) ? 4 : (ch == 60 ? 5 : 6);
    }

    /**
     * Only the top values 2, 5, 22, 23, 29 and 42 give a nonzero result, and every other value,
     * negatives included, gives 0.
     */
    public final int typeMask() {
        switch (top) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 10;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            default:
                return 0;
            case 5:
                return 11;
            case 22:
                return 1073741824;
            case 23:
                return 15;
            case 29:
                return 12;
            case 42:
                return 16;
        }
    }

    /**
     * Copies the item view's current left and top edges, which reflect the view's last layout
     * pass.
     */
    public final void readFrom(RowViewHolder vh) {
        View view = vh.itemView;
        left = view.getLeft();
        top = view.getTop();
        int right = view.getRight();
        int bottom = view.getBottom();
    }

    public PositionTracker(int left, int top) {
        this.left = left;
        this.top = top;
    }
}
