/*
 * Handles a row checkbox: it adds or removes the key of the ProfileSourceEntry at the holder's
 * adapter position in a shared key set. It shows the row container at full alpha when checked and
 * half alpha when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final ArrayList options;
	public final RowViewHolder itemsProvider;
	public final HashSet<String> selectedKeys;
	public final LinearLayout container;

	public SelectionChangeListener(ArrayList list, RowViewHolder provider, HashSet<String> selectedKeys, LinearLayout container)
	{
		this.options = list;
		this.itemsProvider = provider;
		this.selectedKeys = selectedKeys;
		this.container = container;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked)
	{
		button.getClass();
		ProfileSourceEntry item = (ProfileSourceEntry)ListUtils.getOrNull(itemsProvider.getBindingAdapterPosition(), this.options);
		// When no entry is found for the position or its key is null, neither the key set nor the
		// alpha changes.
		if (item != null && item.key != null) {
			HashSet<String> keys = this.selectedKeys;
			if (checked) {
				keys.add(item.key);
			} else {
				keys.remove(item.key);
			}

			float alpha = checked ? 1.0F : 0.5F;
			container.setAlpha(alpha);
		}
	}
}
