package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The filter field of the group picker: each change keeps only the groups whose names contain the
 * text and redraws the picker.
 */
public final class PickerFilterWatcher implements TextWatcher {
    public final ResultHolder filter;
    public final ResultHolder entries;
    public final ResultHolder rows;
    public final ChannelGroupAdapter adapter;
    public final ChannelPageView page;
    public final int kind;

    public PickerFilterWatcher(ResultHolder filter, ResultHolder entries, ResultHolder rows, ChannelGroupAdapter adapter, ChannelPageView page, int kind) {
        this.filter = filter;
        this.entries = entries;
        this.rows = rows;
        this.adapter = adapter;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        String query = text == null ? "" : text.toString().trim();
        this.filter.value = query;
        String lower = query.toLowerCase(Locale.ROOT);
        ArrayList matching = new ArrayList();
        for (Object entry : (List) this.entries.value) {
            // Entries are (key, name, count); the name is matched without regard to case.
            String name = (String) ((Triple) entry).second;
            if (lower.length() == 0 || (name != null && name.toLowerCase(Locale.ROOT).contains(lower))) {
                matching.add(entry);
            }
        }
        this.rows.value = ChannelPageView.pickerRows(this.filter, matching);
        this.adapter.refresh();
    }
}
