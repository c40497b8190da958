package unnamed;

import android.content.Context;

/**
 * The search box of the channel pickers: an edit field that takes plain text only.
 */
public final class SearchField extends PlainPasteEditText {
    public SearchField(Context context, int i) {
        super(context, i);
    }
}
