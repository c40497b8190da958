/*
 * Adapts one SearchTextWatcher to the platform TextWatcher interface: the constructor builds it
 * from all ten arguments, and each of the three callbacks forwards its arguments to it unchanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.LinkedHashMap;

/**
 * Searches the guides as the name is typed in a channel's guide dialog: SearchTextWatcher.
 */
public final class EpgSearchWatcher implements TextWatcher {
    /**
     * Built once and final, so every keystroke's callbacks reach the same object and any search
     * state it holds carries over.
     */
    public final SearchTextWatcher watcher;

    public EpgSearchWatcher(Counter counter, Channel2 channel, ResultHolder results, ArrayAdapter adapter,
                            EpgPin pin, ListView listView, LinkedHashMap sourceNames, LinkedHashMap groupByFile,
                            int color, EpgMatch match) {
        // Arguments pass in the same order; none is checked here.
        this.watcher = new SearchTextWatcher(counter, channel, results, adapter, pin, listView, sourceNames, groupByFile, color, match);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.watcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.watcher.onTextChanged(s, start, before, count);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.watcher.afterTextChanged(editable);
    }
}
