/*
 * Hides the soft keyboard when the user starts dragging the picker's list, using the list view's
 * own window token; settling and idle states are ignored.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling of the channel page's group picker: a drag closes the keyboard of its filter field.
 */
public final class PickerScrollListener extends RecyclerView.OnScrollListener {
    public final ChannelPageView page;
    public final ChannelGroupAdapter adapter;
    public final GridLayoutManager layout;
    public final int spans;

    public PickerScrollListener(ChannelPageView page, ChannelGroupAdapter adapter, GridLayoutManager layout, int spans) {
        this.page = page;
        this.adapter = adapter;
        this.layout = layout;
        this.spans = spans;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            InputMethodManager input = recyclerView.getContext().getSystemService(InputMethodManager.class);
            // getSystemService may return null when no input method service is available, so the
            // hide is skipped then.
            if (input != null) {
                // Flags 0 requests no extra hide behaviour.
                input.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
            }
        }
    }
}
