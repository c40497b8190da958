/*
 * Keeps a set of selected strings in step with a ListView's checked items: each click looks up the
 * string at the clicked position in source.value, then adds or removes it by the item's checked
 * state.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashSet;
import java.util.List;

public final class SelectionListener implements AdapterView.OnItemClickListener {

    public final HashSet<String> selected;
    public final ResultHolder source;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String str = (String) ListUtils.getOrNull(position, (List) source.value);
        // A click whose position yields no string changes nothing, and re-adding a string already
        // in the HashSet has no effect.
        if (str != null) {
            // ListView updates the item's checked state before calling this listener, so this
            // reads the state after the click.
            boolean checked = listView.isItemChecked(position);
            HashSet<String> hashSet = this.selected;
            if (checked) {
                hashSet.add(str);
            } else {
                hashSet.remove(str);
            }
        }

    }

    public SelectionListener(ResultHolder source, ListView listView, HashSet<String> selected) {
        this.source = source;
        this.listView = listView;
        this.selected = selected;
    }

    public final ListView listView;
}
