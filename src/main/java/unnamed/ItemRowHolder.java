package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of row views, one per item. Each item is an ObjectPair of the programme and its
 * description; a click on a row with a description hands both to the callback.
 */
public class ItemRowHolder extends LinearLayout {
    public final ArrayList views = new ArrayList();
    public List items = EmptyList.INSTANCE;
    public RequestTask callback;

    public ItemRowHolder(Context context) {
        super(context);
        setOrientation(1);
    }
}
