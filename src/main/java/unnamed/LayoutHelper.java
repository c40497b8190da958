package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's layout manager: androidx's RecyclerView.LayoutManager under the name the scrollbar
 * maths uses.
 */
public abstract class LayoutHelper extends RecyclerView.LayoutManager {
}
