/*
 * TextWatcher that starts a background search after each edit. It ignores the two in-progress
 * callbacks. On each change it trims the text, takes the next number from the shared Counter and
 * submits a ChapterListTask to App.executor with that number, the counter and the views, maps and
 * limit it was built with. Because each edit gets a higher number than the last, several tasks may
 * be in flight at once, each tagged with its own number.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.dalvitor.App;

import java.util.LinkedHashMap;

public final class SearchTextWatcher implements TextWatcher {
    public final Counter searchState;
    public final Channel2 request;
    public final ResultHolder source;
    public final ArrayAdapter adapter;
    public final EpgPin listener;
    public final ListView listView;
    /**
     * Both maps are passed by reference to every task, so tasks see and change the same instances.
     */
    public final LinkedHashMap pending;
    public final LinkedHashMap results;
    public final int limit;
    public final EpgMatch callback;

    public SearchTextWatcher(Counter searchState, Channel2 request, ResultHolder source, ArrayAdapter adapter,
                             EpgPin listener, ListView listView, LinkedHashMap pending, LinkedHashMap results,
                             int limit, EpgMatch callback) {
        this.searchState = searchState;
        this.request = request;
        this.source = source;
        this.adapter = adapter;
        this.listener = listener;
        this.listView = listView;
        this.pending = pending;
        this.results = results;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text;
        if (editable != null) {
            text = editable.toString();
        } else {
            text = null;
        }
        // A null Editable is treated as an empty string, so a search is still submitted.
        String string = StringUtils.trim(text == null ? "" : text).toString();
        Counter counter = this.searchState;
        // The pre-increment gives the new value. For example, a counter at 4 becomes 5 and this
        // task gets 5.
        int i = ++counter.count;
        // The task runs on the executor, not on the thread that delivered the text change.
        App.executor.execute(new ChapterListTask(this.request, string, i, counter, this.source, this.adapter, this.listener, this.listView, this.pending, this.results, this.limit, this.callback));
    }
}
