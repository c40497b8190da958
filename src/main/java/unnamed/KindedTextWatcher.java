/*
 * A TextWatcher that acts only after a text change. Its kind decides which search UI the target is
 * cast to and how the new text reaches it. Kinds 0 and 2 trim the text and pass it to a dialog's
 * or sheet's search. Kind 1 updates the search state of a ChannelPageView. Every other kind passes
 * the untrimmed text to TvActivity.search. The before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

public final class KindedTextWatcher implements TextWatcher
	{

	/**
	 * Stored as KeyEvent.Callback, which all these UI targets implement. It is cast to its
	 * concrete type on each change.
	 */
	public final KeyEvent.Callback target;
	public final int kind;

	public KindedTextWatcher(KeyEvent.Callback target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		final int kind = this.kind;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		final int kind = this.kind;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		final int kind = this.kind;
		String query;

		switch (kind) {
			case 0:
				ChannelPickerDialog dialog = (ChannelPickerDialog) target;

				// A null Editable becomes an empty query.
				if (editable == null || (query = editable.toString()) == null) {
					query = "";
				}

				query = StringUtils.trim(query).toString();

				dialog.search(query, 0);
				return;
			case 1:


				ChannelPageView tv2 = (ChannelPageView) target;
				query = StringUtils.trim(String.valueOf(editable)).toString();
				final String old = tv2.searchText;
				// Does nothing when the trimmed text is unchanged, for example when only spaces
				// were added.
				if (!StringUtils3.areEqual(query, old)) {
					// Example: "" to "ab" gives true, and "a" to "ab" gives false.
					boolean flag = (query.length() == 0) != (old.length() == 0);
					tv2.searchText = query;

					/* 输入清空时重置搜索状态 */
					if (query.length() == 0) {
						// The generation counter is bumped before its new value is passed to
						// Native.disposeHandle. Then the remaining search fields are cleared.
						++tv2.searchGen;
						Native.disposeHandle(tv2.searchGen);
						tv2.lastSearchKey = "";
						tv2.searchGroups = EmptyList.INSTANCE;
						tv2.searchPending = false;
					}

					// These run on every change of the trimmed text, whether or not it switched
					// between empty and non-empty.
					tv2.refresh(false);
					tv2.scheduleProgRows();

					/* 只有在空与非空之间切换时才重新整理结果 */
					if (!flag) return;
					tv2.showRecentSearches();
				}
				return;
			case 2:
				GroupChannelPickerSheet panel = (GroupChannelPickerSheet) target;

				if (editable == null || (query = editable.toString()) == null) {
					query = "";
				}

				query = StringUtils.trim(query).toString();

				panel.search(query, 0);
				return;
			default:
				TvActivity tv = (TvActivity) target;
				if (editable == null || (query = editable.toString()) == null) {
					query = "";
				}

				// Unlike kinds 0 and 2, the text is passed untrimmed.
				tv.search(query, 0);
				return;
		}
	}


	private final void beforeTextChangedKind0(CharSequence sequence, int start, int count, int after) {
		return;
	}

	private final void beforeTextChangedKind1(CharSequence sequence, int start, int count, int after) {
		return;
	}

	private final void beforeTextChangedKind2(CharSequence sequence, int start, int count, int after) {
		return;
	}

	private final void beforeTextChangedDefault(CharSequence sequence, int start, int count, int after) {
		return;
	}

	private final void onTextChangedKind0(CharSequence sequence, int start, int before, int count) {
		return;
	}

	private final void onTextChangedKind1(CharSequence sequence, int start, int before, int count) {
		return;
	}

	private final void onTextChangedKind2(CharSequence sequence, int start, int before, int count) {
		return;
	}

	private final void onTextChangedDefault(CharSequence sequence, int start, int before, int count) {
		return;
	}
}
