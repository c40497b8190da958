/*
 * Holds everything one search box needs to refilter a channel list. afterTextChanged builds the
 * shown list from channels and a normalized query, stores it in holder, then hands listView,
 * activity, holder and selected to ProfileFormActivity.bindChannelList to redraw.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import io.dalvitor.ProfileFormActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Filters the hidden-channel list of a profile form as the search text changes: holder gets the
 * channels whose name contains the text (in any case) and the list is bound again, keeping the
 * checked channels checked.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final ResultHolder holder;
    public final List channels;
    public final ListView listView;
    public final ProfileFormActivity activity;
    public final HashSet selected;
    public final int kind;

    public FilterTextWatcher(ResultHolder holder, List channels, ListView listView, ProfileFormActivity activity, HashSet selected, int kind) {
        this.holder = holder;
        this.channels = channels;
        this.listView = listView;
        this.activity = activity;
        this.selected = selected;
        this.kind = kind;
    }

    /**
     * Only the finished text matters, so the two earlier callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // A null Editable counts as an empty query. Trimming and lowercasing with Locale.ROOT make
        // matching independent of the device locale, so " NEWS " becomes "news".
        String query = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
        List shown;
        // An empty query shows the channels list itself, not a copy.
        if (query.length() == 0) {
            shown = this.channels;
        } else {
            ArrayList matching = new ArrayList();
            for (Object channel : this.channels) {
                // Every channel must be a String, or the cast throws. Example: query "news"
                // matches "BBC News" and "news24".
                if (((String) channel).toLowerCase(Locale.ROOT).contains(query)) {
                    matching.add(channel);
                }
            }
            shown = matching;
        }
        // The list is stored in holder before the rebind because holder is what bindChannelList
        // receives.
        this.holder.value = shown;
        ProfileFormActivity.bindChannelList(this.listView, this.activity, this.holder, this.selected);
    }
}
