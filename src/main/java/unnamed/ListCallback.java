package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the text entered in a TV input dialog. Kind 4: a guide address added to the global guide
 * addresses (list, the ones set so far), which are then saved.
 */
public final class ListCallback implements Callback {
    public final int kind;
    public final List list;

    public ListCallback(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object value) {
        ArrayList urls = new ArrayList(this.list);
        urls.add((String) value);
        AppState.setEpgUrls(ListUtils.joinToString(urls, "\n", null, null, null, 62));
        return Unit.INSTANCE;
    }
}
