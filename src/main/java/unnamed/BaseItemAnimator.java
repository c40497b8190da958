package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * An animator of a list's rows: the holders whose add (o) and remove (q) animations are running.
 * A holder is reported finished when its animation ends (c), and the list is told all animations
 * are done once none is running (i).
 */
public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {
    public final ArrayList o = new ArrayList();
    public final ArrayList q = new ArrayList();

    public final void c(RowViewHolder holder) {
        dispatchAnimationFinished(holder);
    }

    public final void i() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
