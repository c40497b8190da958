/*
 * Makes a fixed list of views selectable. Each view gets a TouchListener and a
 * DragStartLongClickListener that are built with its index and with this shared object. This
 * object's fields hold the pressed and active indices, which are -1 when none is set, along with
 * the touch point and a highlight drawable. dimOthers sets the alpha of the parent's other
 * children and leaves the listed views as they are.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;

public final class SelectableViews {
    public final RequestTask callback;
    public final ArrayList views;
    public Drawable highlight;
    public int pressedIndex;
    public int activeIndex;
    public float touchX;
    public float touchY;

    public SelectableViews(ArrayList arrayList, RequestTask requestTask) {
        this.views = arrayList;
        this.callback = requestTask;
        this.activeIndex = -1;
        this.pressedIndex = -1;
        Iterator it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            int i2 = i + 1;
            // The counter turns negative only after Integer.MAX_VALUE items. At that point
            // ListUtils2.throwIndexOverflow raises an exception instead of handing out a negative
            // index.
            if (i < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            View view = (View) it.next();
            view.setOnTouchListener(new TouchListener(this, i, view));
            view.setOnLongClickListener(new DragStartLongClickListener(this, i, view));
            i = i2;
        }
    }

    public final void dimOthers(float f) {
        ArrayList arrayList = this.views;
        // Only the first view's parent is scanned. If that parent is not a ViewGroup, nothing
        // changes.
        ViewParent parent = ((View) ListUtils.first(arrayList)).getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (!arrayList.contains(childAt)) {
                    childAt.setAlpha(f);
                }
            }
        }
    }
}
