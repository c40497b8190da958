/*
 * Feeds a list of channel groups for ChannelPageView, built from three row kinds: an optional top
 * row of group chips, source header rows with a checkbox, and group rows with a name and a channel
 * count. Rows below the chip row come from listData.value, a List of ObjectPair whose Boolean
 * first picks header or group row and whose second is a Triple. getRecentSectionCount shifts every
 * list index, so getItemCount, getItemViewType and onBindViewHolder all account for it.
 * onCreateViewHolder fixes each row's child order, which onBindViewHolder reads back by index.
 * Clicks go to listeners that share selection, extraState, favorites and listData with this
 * adapter.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.R;

import java.util.List;

public final class ChannelGroupAdapter extends RecyclerAdapter {
    /**
     * Group keys shown as chips in the top row; an empty list hides that row.
     */
    public final List<String> groups;
    /**
     * Its value must be a CharSequence; non-empty text hides the chip row, and the holder is also
     * passed to showsSourceHeader and to the row listeners.
     */
    public final ResultHolder favorites;
    /**
     * Its value is a List of ObjectPair(Boolean, Triple) holding every row below the chip row; the
     * listeners receive it as well.
     */
    public final ResultHolder listData;
    /**
     * Supplies the context, the theme colours and the current group used while binding.
     */
    public final ChannelPageView presenter;
    /**
     * Given straight to the header and group row backgrounds, with no dp conversion here.
     */
    public final float cornerRadius;
    /**
     * Only passed on to the click listeners.
     */
    public final ResultHolder selection;
    /**
     * Passed only to the long-click and toggle listeners.
     */
    public final ResultHolder extraState;

    public ChannelGroupAdapter(final List<String> groups, final ResultHolder favorites,
                        final ResultHolder listData,
                        final ChannelPageView presenter, final float cornerRadius,
                        final ResultHolder selection, final ResultHolder extraState
    ){
        this.groups       = groups;
        this.favorites    = favorites;
        this.listData     = listData;
        this.presenter    = presenter;
        this.cornerRadius = cornerRadius;
        this.selection    = selection;
        this.extraState   = extraState;
    }

    @Override
    public final int getItemCount() {
        // Example: a chip row plus five list entries gives 6; without the chip row, 5.
        return getRecentSectionCount() + ((List) listData.value).size();
    }
    
    @Override
    public final int getItemViewType(final int position) {
        // Type 0 is the chip row, 1 a source header (pair.first true), 2 a group row, which
        // onCreateViewHolder builds in its default branch.
        if (position < getRecentSectionCount()) return 0;
        // Subtracting the chip row count maps adapter positions to list indices: with the chip row
        // shown, position 3 reads list entry 2.
        return (Boolean) ((ObjectPair) ((List) listData.value).get(position - getRecentSectionCount())).first ? 1 : 2;
    }
    
    @Override
    public final void onBindViewHolder(final RowViewHolder holder, final int position) {
        final LinearLayout root = (LinearLayout) holder.itemView;

        if (position < getRecentSectionCount()) {
            // Child 1 is the scroll view and its child 0 the chip row, as onCreateViewHolder built
            // them.
            final var sv = (HorizontalScrollView) root.getChildAt(1);
            final var chipRow = (LinearLayout) sv.getChildAt(0);
            // Recycled holders still carry their old chips, so the row is cleared before each
            // rebuild.
            chipRow.removeAllViews();
            for (final String g : groups) {
                // The "*" key gets the 全部频道 label only when AppState has no multiple profiles;
                // otherwise groupLabelOf names it.
                final TextView chip = UiUtils.createTextView(presenter.getContext(),
                        "*".equals(g) && !AppState.hasMultipleProfiles()
                                ? Localizer.format("全部频道", new Object[0])
                                : ChannelPageView.groupLabelOf(g),
                        15, presenter.theme.colorText, 0, 48);
                chip.setGravity(Gravity.CENTER);
                chip.setPadding(UiUtils.viewDpToPxInt(chip, 14), 0, UiUtils.viewDpToPxInt(chip, 14), 0);
                chip.setBackground(UiUtils.createRippleDrawable(chip.getContext(),
                        UiUtils.createRoundedBackground(UiUtils.viewDpToPx(chip, 17), presenter.theme.colorBackground),
                        UiUtils.viewDpToPx(chip, 17)));
                // Mode 2 marks a chip click for the shared listener; group rows below use mode 3.
                chip.setOnClickListener(new SelectionClickListener(g, selection, presenter, 2));
                final ViewGroup.MarginLayoutParams chipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.viewDpToPxInt(presenter, 34));
                chipParams.setMarginEnd(UiUtils.viewDpToPxInt(presenter, 8));
                chipRow.addView(chip, chipParams);
            }
            return;
        }

        final ObjectPair pair = (ObjectPair) ((List) listData.value).get(position - getRecentSectionCount());
        final boolean isGroup = (Boolean) pair.first;

        if (!isGroup) {
            // Group rows hold a Triple of id, name and channel count.
            final Triple item = (Triple) pair.second;
            final String id = (String) item.first;
            final Object countObj = item.third;
            final String selectedGroup = ChannelPageView.access$getGroup(presenter);
            final var theme = presenter.theme;
            // A row is highlighted when its id equals the group the presenter currently shows.
            final boolean selected = StringUtils3.areEqual(id, selectedGroup);
            // When showsSourceHeader holds for this id, the 全部频道 label replaces the stored name.
            final String displayText = ChannelPageView.showsSourceHeader(favorites, id)
                    ? Localizer.format("全部频道", new Object[0])
                    : (String) item.second;

            final float radius = cornerRadius;
            root.setBackground(UiUtils.createRippleDrawable(presenter.getContext(),
                    UiUtils.createRoundedBackground(radius, selected ? theme.colorPrimaryLight : theme.colorBackground), radius));
            root.setOnClickListener(new SelectionClickListener(item, selection, presenter, 3));
            final ObjectPair channelInfo = ChannelPageView.groupHideTarget(id);
            // Long-press is offered only for ids with a groupHideTarget; passing null clears a
            // listener left by a recycled row.
            root.setOnLongClickListener(channelInfo == null ? null : new GroupMenuLongClickListener(presenter, item, channelInfo, selected, selection, extraState, favorites, listData, this));

            final TextView nameText = (TextView) root.getChildAt(0);
            nameText.setText(displayText);
            nameText.setTextColor(selected ? theme.colorAccent : theme.colorText);

            final var countText = (TextView) root.getChildAt(1);
            // A negative count shows no count; the line then gets a single space instead.
            countText.setText(((Number) countObj).intValue() >= 0
                    ? Localizer.format("{0} 个频道", new Object[]{ countObj })
                    : " ");
            // The mask keeps the accent's RGB and caps alpha at 0xCC: an opaque 0xFF accent
            // becomes 0xCC, about 80 percent.
            countText.setTextColor(selected ? theme.colorAccent & 0xCCFFFFFF : theme.colorDivider);

            // Spoken text adds the count only when it is non-negative, joined to the name with a
            // full-width comma.
            root.setContentDescription(((Number) countObj).intValue() >= 0
                    ? displayText + "，" + Localizer.format("{0} 个频道", new Object[]{ countObj })
                    : displayText);
            root.setSelected(selected);
            return;
        }

        final Triple item = (Triple) pair.second;
        final String sid;
        // The "*" key maps to a null id, so getNameIfValid receives null for it.
        if (!StringUtils3.areEqual(item.first, "*")) {
            sid = (String) item.first;
        } else {
            sid = null;
        }
        // A null name leaves enabled null, which hides the checkbox and, further down, makes the
        // row a plain non-clickable label.
        final String name = AppState.getNameIfValid(sid);
        // `enabled` is `Boolean`, not `boolean`!
        final Boolean enabled = (name != null ? AppState.isSourceEnabled(name) : null);
        ((ImageView) root.getChildAt(0)).setVisibility(enabled == null ? View.GONE : View.VISIBLE);
        if (enabled != null) {
            ((ImageView) root.getChildAt(0)).setImageDrawable(
                UiUtils.getTintedDrawable(((ImageView) root.getChildAt(0)).getContext(),
                enabled ? R.drawable.selector_checkbox_checked : R.drawable.selector_checkbox_unchecked,
                presenter.theme.colorDivider));
        }

        ((TextView) root.getChildAt(1)).setText((CharSequence) item.second);
        ((TextView) root.getChildAt(1)).setTextColor(presenter.theme.colorText);

        // Group counts appear only on collapsed (enabled false), named rows of profiles with
        // groups. The active source counts its shown groups.
        final boolean canExpand = StringUtils3.areEqual(enabled, false) && name != null && !AppState.hasNoGroups(name);
        int streamCount = 0;
        if (canExpand) {
            // Example: a collapsed row for the active source with three shown group entries gets 3
            // and shows the 个分组 text; an empty or null list keeps 0 and hides that text.
            final List list = name.equals(AppState.activeSourceId) ? AppState.activeGroupEntries() : AppState.groupNames(name);
            if (!AppState.isNullOrEmpty(list)) {
                streamCount = list.size();
            }
        }
        final int finalStreamCount = streamCount;
        ((TextView) root.getChildAt(2)).setText(finalStreamCount > 0 ? Localizer.format("{0} 个分组", new Object[]{finalStreamCount}) : "");
        ((TextView) root.getChildAt(2)).setVisibility(finalStreamCount > 0 ? View.VISIBLE : View.GONE);
        // Rows without a checkbox get 6dp start padding instead of 4dp.
        root.setPadding(
            enabled == null 
                ? UiUtils.viewDpToPxInt(presenter, 6) 
                : UiUtils.viewDpToPxInt(presenter, 4), 
            UiUtils.viewDpToPxInt(presenter, 4),
            UiUtils.viewDpToPxInt(presenter, 14), 
            UiUtils.viewDpToPxInt(presenter, 4)
        );
        // Only rows with a checkbox get a ripple background.
        root.setBackground(enabled == null ? null : UiUtils.createRippleDrawable(presenter.getContext(), null, cornerRadius));
        // Header rows never offer a long-press, so any listener is cleared.
        root.setOnLongClickListener(null);
        // Without a name or a state there is nothing to toggle, so the row loses its click and
        // announces only its title.
        if (name == null || enabled == null) {
            root.setOnClickListener(null);
            root.setClickable(false);
            root.setContentDescription((CharSequence) item.second);
            return;
        }
        // enabled true gets the 收起分组 action text, false gets 展开分组.
        final String toggleAction = enabled ? Localizer.format("收起分组", new Object[0]) : Localizer.format("展开分组", new Object[0]);
        root.setContentDescription(item.second + "，" + toggleAction);
        // The listener captures the current state, so each bind creates a new one.
        root.setOnClickListener(new ToggleClickListener(name, enabled, extraState, listData, this, presenter, favorites));
    }
    
    @Override
    public final RowViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LinearLayout root;
        final var presenter = this.presenter;
        switch (viewType) {
            // Type 2 group row: child 0 is the weighted name text and child 1 the count text, the
            // order onBindViewHolder reads.
            default: {
                root = new LinearLayout(presenter.getContext());
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(UiUtils.viewDpToPxInt(root, 12), UiUtils.viewDpToPxInt(root, 10), UiUtils.viewDpToPxInt(root, 12), UiUtils.viewDpToPxInt(root, 10));
                root.addView(UiUtils.createTextView(root.getContext(),
                        null, 16, 0, 2, 28),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                root.addView(UiUtils.createTextView(root.getContext(),
                        null, 12, presenter.theme.colorDivider, 0, 56));
                break;
            }
            // Type 1 header row: child 0 checkbox, child 1 title taking the spare width, child 2
            // group count.
            case 1: {
                root = new LinearLayout(presenter.getContext());
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.setGravity(Gravity.CENTER_VERTICAL);
                root.setMinimumHeight(UiUtils.viewDpToPxInt(root, 48));
                root.setPadding(UiUtils.viewDpToPxInt(root, 4), UiUtils.viewDpToPxInt(root, 4), UiUtils.viewDpToPxInt(root, 14), UiUtils.viewDpToPxInt(root, 4));
                final var checkbox = new ImageView(root.getContext());
                final ViewGroup.MarginLayoutParams checkboxParams = new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(root, 18), UiUtils.viewDpToPxInt(root, 18));
                checkboxParams.setMarginEnd(UiUtils.viewDpToPxInt(root, 6));
                root.addView(checkbox, checkboxParams);
                root.addView(UiUtils.createTextView(root.getContext(),
                        null, 16, 0, 0, 44),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                root.addView(UiUtils.createTextView(root.getContext(),
                        null, 14, presenter.theme.colorDivider, 0, 56));
                break;
            }
            // Type 0 chip row: child 0 title, child 1 a scroll view whose single LinearLayout
            // receives the chips at bind time.
            case 0: {
                root = new LinearLayout(presenter.getContext());
                root.setOrientation(LinearLayout.VERTICAL);
                root.setPadding(0, 0, 0, UiUtils.viewDpToPxInt(root, 10));
                final TextView sectionTitle = UiUtils.createTextView(root.getContext(),
                        Localizer.format("最近看过", new Object[0]), 13, presenter.theme.colorDivider, 0, 56);
                sectionTitle.setPadding(UiUtils.viewDpToPxInt(sectionTitle, 4), 0, 0, UiUtils.viewDpToPxInt(sectionTitle, 6));
                root.addView(sectionTitle);
                final var sv = new HorizontalScrollView(root.getContext());
                sv.setHorizontalScrollBarEnabled(false);
                sv.addView(new LinearLayout(sv.getContext()));
                root.addView(sv);
                break;
            }
        }

        // Every root fills the width and wraps its height.
        root.setLayoutParams(new ChildLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder3(root);
    }

    // 1 when the row of recent groups is shown above the list, else 0.
    public final int getRecentSectionCount() {
        // favorites.value must be a non-null CharSequence here, since it is cast and measured.
        if (groups.isEmpty() || ((CharSequence) favorites.value).length() > 0) {
            return 0;
        }
        return 1;
    }

}
