/*
 * Builds rows for a list of ProfileSourceEntry items and binds each row to its entry. A row shows
 * a name, a switch whose state mirrors whether the entry's key is in the shared enabled set, and a
 * drag handle wired to dragHelper. Non-config entries get their names from a map built once in the
 * constructor, while config entries take a profile name. In both cases the row falls back to the
 * raw key.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The rows of the guide sources dialog: each source's name, a switch that turns it on or off
 * (kept in enabled) and a handle to drag it to another place (with the drag helper in dragHelper).
 */
public final class SourceListAdapter extends RecyclerAdapter {
    public final ArrayList entries;
    public final Context context;
    public final ThemeColors theme;
    public final ResultHolder dragHelper;
    public final HashSet enabled;
    public final LinkedHashMap names;

    public SourceListAdapter(ArrayList entries, Context context, ThemeColors theme, ResultHolder dragHelper, HashSet enabled) {
        this.entries = entries;
        this.context = context;
        this.theme = theme;
        this.dragHelper = dragHelper;
        this.enabled = enabled;
        // Only non-config keys are looked up here; entries added to the list later have no name in
        // this map and show their key.
        ArrayList urls = new ArrayList();
        for (Object entry : entries) {
            if (!((ProfileSourceEntry) entry).type.equals("config")) {
                urls.add(((ProfileSourceEntry) entry).key);
            }
        }
        this.names = MediaUtil.buildSourceNameMap(urls);
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(0);
        row.setGravity(16);
        row.setPadding(UiUtils.viewDpToPxInt(row, 20), 0, UiUtils.viewDpToPxInt(row, 8), 0);
        row.setMinimumHeight(UiUtils.viewDpToPxInt(row, 48));
        // Zero width with weight 1 lets the name take whatever space the switch and handle leave.
        row.addView(UiUtils.createTextView(row.getContext(), null, 16.0f, this.theme.colorText, 1, 56), new LinearLayout.LayoutParams(0, -2, 1.0f));
        row.addView(new Switch(row.getContext()));
        ImageView handle = new ImageView(row.getContext());
        handle.setImageDrawable(UiUtils.getTintedDrawable(row.getContext(), 2131034177, this.theme.colorDivider));
        handle.setScaleType(ImageView.ScaleType.CENTER);
        row.addView(handle, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(row, 48), UiUtils.viewDpToPxInt(row, 48)));
        row.setLayoutParams(new ChildLayoutParams(-1, -2));
        ViewHolder3 holder = new ViewHolder3(row);
        // A finger down on the handle starts the drag at once.
        handle.setOnTouchListener(new TouchDispatcher(this.dragHelper, holder, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        ProfileSourceEntry entry = (ProfileSourceEntry) this.entries.get(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Example: a config entry shows the profile name ChannelStore gives for its key, and a
        // non-config entry whose key the map lacks shows the key itself.
        String name = entry.type.equals("config") ? ChannelStore.profileName(entry.key) : (String) this.names.get(entry.key);
        ((TextView) row.getChildAt(0)).setText(name != null ? name : entry.key);
        Switch toggle = (Switch) row.getChildAt(1);
        // Recycled rows keep the previous entry's listener; clearing it first stops setChecked
        // from adding or removing that earlier entry's key.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(this.enabled.contains(entry.key));
        // The lambda captures this entry, so toggling edits enabled in place for its key only.
        toggle.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                this.enabled.add(entry.key);
            } else {
                this.enabled.remove(entry.key);
            }
        });
    }
}
