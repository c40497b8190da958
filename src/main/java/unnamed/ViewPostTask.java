/*
 * When run, calls scrollIntoView on the list for the stored view. Mode 0 and every other mode do
 * the same, so the mode value does not change the behavior.
 */
package unnamed;

import android.view.View;

public final class ViewPostTask implements Runnable {

    public final int mode;

    public final MenuRowListView poster;
    public final View view;

    public ViewPostTask(MenuRowListView poster, View view, int mode) {
        this.mode = mode;
        this.poster = poster;
        this.view = view;
    }

    @Override
    public final void run() {
        MenuRowListView poster = this.poster;
        View view = this.view;
        switch (this.mode) {
            case 0:
                poster.scrollIntoView(view);
                return;
            default:
                poster.scrollIntoView(view);
                return;
        }
    }
}
