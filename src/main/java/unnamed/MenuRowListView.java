/*
 * Shows a scrolling vertical list of MenuRow values and keeps one row highlighted as the focus,
 * tracked by index rather than by Android view focus. setItems builds one row view per item
 * through createItemView, in list order, so that child i of the container is the view of
 * items.get(i). setFocus, setItemSelected and moveFocus all rely on that match. A focus change
 * repaints the old and new rows through setItemSelected, then scrolls the new row into view,
 * waiting for layout when the row has not been measured yet. Header rows are passed over when
 * moveFocus steps and when setItems places the first focus.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dalvitor.TvActivity;

import java.util.List;
import java.util.Objects;

public final class MenuRowListView extends ScrollView {
    public final LinearLayout container;
    public final float cornerRadiusScale;
    /**
     * Index into items of the highlighted row. It is -1 right after setItems until setFocus runs,
     * and it can point at a header when no selectable row exists.
     */
    public int focusIndex;
    public final int itemHeight;
    public static final int INITIAL_FOCUS = 0;
    /**
     * Starts empty, so setFocus and moveFocus do nothing before the first setItems.
     */
    public List<MenuRow> items = EmptyList.INSTANCE;

    public MenuRowListView(TvActivity activity, int itemHeight, float cornerRadiusScale) {
        super(activity);
        this.itemHeight = itemHeight;
        this.cornerRadiusScale = cornerRadiusScale;
        LinearLayout linearLayout = new LinearLayout(activity);
        // The ScrollView itself takes no focus and shows no scrollbar or overscroll effect (mode 2
        // is OVER_SCROLL_NEVER). The vertical container is its single child, as a ScrollView
        // allows only one.
        linearLayout.setOrientation(1);
        this.container = linearLayout;
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(2);
        setFocusable(false);
        addView(linearLayout);
    }

    /**
     * Builds one row, left to right: the optional badge, the title column, then the optional
     * value, check, toggle and arrow. Each optional part is added only when its field is non-null,
     * or when hasArrow is set for the arrow. The row is returned unattached; setItems adds it.
     */
    public final LinearLayout createItemView(final MenuRow row) {
        int width;
        TextView subtitleView;
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setMinimumHeight(this.itemHeight);
        linearLayout.setPadding(UiStyle.dp(22), UiStyle.dp(12), UiStyle.dp(22), UiStyle.dp(12));
        final boolean disabled = row.disabled;
        final boolean header = row.header;
        final Boolean badge = row.badge;
        // Disabled rows are only dimmed; nothing here or in the focus methods keeps them from
        // taking focus.
        if (disabled) {
            linearLayout.setAlpha(0.45f);
        }
        if (badge != null) {
            CircleIndicatorView circleIndicatorView = new CircleIndicatorView(Objects.requireNonNull(linearLayout.getContext()), badge);
            width = UiStyle.dp(30);
            linearLayout.addView(circleIndicatorView, new LinearLayout.LayoutParams(width, UiStyle.dp(30)));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) circleIndicatorView.getLayoutParams();
            layoutParams.rightMargin = UiStyle.dp(20);
            circleIndicatorView.setLayoutParams(layoutParams);
        }
        LinearLayout linearLayout2 = new LinearLayout(linearLayout.getContext());
        linearLayout2.setOrientation(1);
        Context context = linearLayout.getContext();
        context.getClass();
        // Header titles get size 24 and colorOnline, other rows 28 and colorSelected.
        // setItemSelected restores these same colors when a row loses focus, so both places must
        // change together.
        TextView createTextViewWithDefaults = NetworkUtils.createTextViewWithDefaults(context, row.title, header ? 24.0f : 28.0f, header ? UiStyle.colorOnline : UiStyle.colorSelected, UiStyle.mediumTypeface, 0, 16);
        linearLayout2.addView(createTextViewWithDefaults);
        String subtitle = row.subtitle;
        if (subtitle != null) {
            // An expanded subtitle gets size 24, colorOnline and Integer.MAX_VALUE where a
            // collapsed one gets 21, colorWarning and 3, or 6 for a header.
            if (row.expanded) {
                Context context2 = linearLayout.getContext();
                context2.getClass();
                subtitleView = NetworkUtils.createTextViewWithDefaults(context2, subtitle, 24.0f, UiStyle.colorOnline, null, Integer.MAX_VALUE, 8);
            } else {
                Context context3 = linearLayout.getContext();
                context3.getClass();
                subtitleView = NetworkUtils.createTextViewWithDefaults(context3, subtitle, 21.0f, UiStyle.colorWarning, null, header ? 6 : 3, 8);
            }
            linearLayout2.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParams2.topMargin = UiStyle.dp(10);
            subtitleView.setLayoutParams(layoutParams2);
        }
        // The title view is kept as a tag so its color can follow the selection state
        linearLayout.setTag(2131099725, createTextViewWithDefaults);
        // Width 0 with weight 1 gives the text column all the width the other views leave, which
        // pushes the value, check, toggle and arrow to the right edge.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2));
        ((LinearLayout.LayoutParams) linearLayout2.getLayoutParams()).weight = 1.0f;
        String value2 = row.value;
        if (value2 != null) {
            Context context4 = linearLayout.getContext();
            context4.getClass();
            TextView createTextViewWithDefaults2 = NetworkUtils.createTextViewWithDefaults(context4, value2, 23.0f, UiStyle.colorChipBackground, null, 0, 24);
            linearLayout.addView(createTextViewWithDefaults2, new LinearLayout.LayoutParams(-2, -2));
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) createTextViewWithDefaults2.getLayoutParams();
            layoutParams3.leftMargin = UiStyle.dp(20);
            createTextViewWithDefaults2.setLayoutParams(layoutParams3);
        }
        final Boolean checked = row.checked;
        if (checked != null) {
            boolean booleanValue = checked.booleanValue();
            CheckView checkView = new CheckView(Objects.requireNonNull(linearLayout.getContext()), booleanValue);
            width = UiStyle.dp(66);
            linearLayout.addView(checkView, new LinearLayout.LayoutParams(width, UiStyle.dp(38)));
            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) checkView.getLayoutParams();
            layoutParams4.leftMargin = UiStyle.dp(16);
            checkView.setLayoutParams(layoutParams4);
        }
        final ToggleTheme toggleTheme = row.toggle;
        if (toggleTheme != null) {
            ToggleView toggleView = new ToggleView(Objects.requireNonNull(linearLayout.getContext()), toggleTheme);
            width = UiStyle.dp(112);
            linearLayout.addView(toggleView, new LinearLayout.LayoutParams(width, UiStyle.dp(56)));
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) toggleView.getLayoutParams();
            layoutParams5.leftMargin = UiStyle.dp(20);
            toggleView.setLayoutParams(layoutParams5);
        }
        if (row.hasArrow) {
            ImageView imageView = new ImageView(linearLayout.getContext());
            Drawable drawable = imageView.getContext().getDrawable(2131034129);
            drawable.getClass();
            // mutate gives this image its own drawable state, so the tint does not carry over to
            // other users of the same drawable.
            Drawable mutate = drawable.mutate();
            mutate.setTint(UiStyle.colorProgress);
            imageView.setImageDrawable(mutate);
            linearLayout.addView(imageView, new LinearLayout.LayoutParams(UiStyle.dp(28), UiStyle.dp(28)));
            LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams6.leftMargin = UiStyle.dp(16);
            imageView.setLayoutParams(layoutParams6);
        }
        return linearLayout;
    }

    /**
     * Clamps instead of rejecting: with 4 items, setFocus(9) focuses row 3 and setFocus(-2) row 0.
     * It does not skip headers; moveFocus and setItems choose the index.
     */
    public final void setFocus(int index) {
        if (this.items.isEmpty()) {
            return;
        }
        final int clampInt = MediaStreamUtils.clampInt(index, 0, this.items.size() - 1);
        int size = this.items.size();
        int previous = this.focusIndex;
        // The range check skips the -1 that setItems leaves, and any stale index past the end of a
        // shorter list.
        if (previous >= 0 && previous < size) {
            setItemSelected(previous, false);
        }
        this.focusIndex = clampInt;
        setItemSelected(clampInt, true);
        final View childAt = this.container.getChildAt(clampInt);
        // A measured row is scrolled on a later pass of the message loop through post; an
        // unmeasured row has no valid top and bottom yet.
        if (childAt.isLaidOut() && !childAt.isLayoutRequested()) {
            post(() -> scrollIntoView(childAt));
        } else {
            // Not measured yet: scroll once the row has been laid out
            childAt.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so the listener runs only once, even when it returns early
                    // below.
                    v.removeOnLayoutChangeListener(this);
                    // A layout with no width or height leaves nothing to scroll to, so the row is
                    // not scrolled for this focus change.
                    if (right - left <= 0) {
                        return;
                    }
                    if (v.getHeight() <= 0) {
                        return;
                    }
                    scrollIntoView(v);
                }
            });
        }
    }

    public final LinearLayout getBox() {
        return this.container;
    }

    public final int getFocus() {
        return this.focusIndex;
    }

    public final List<MenuRow> getItems() {
        return this.items;
    }

    /**
     * Steps direction rows at a time from the focus, passing over header rows. Example: rows [A,
     * header, B], focus 0, direction 1: i goes to 1, a header, then 2, so B is focused.
     */
    public final void moveFocus(int direction, boolean loop) {
        int indexOfNextOrProbe;
        int size = this.items.size();
        if (size == 0) {
            return;
        }
        int i = this.focusIndex;
        // Skip header rows, which cannot take focus
        do {
            i += direction;
            if (i < 0 || i >= size) {
                break;
            }
        } while (this.items.get(i).header);
        if (i >= 0 && i < size) {
            setFocus(i);
            return;
        }
        // Reached when the step ran past the end. Moving forward while not on the last row, focus
        // goes to focusIndex + 1, even when that row is a header.
        if (direction > 0 && this.focusIndex < size - 1) {
            setFocus(this.focusIndex + 1);
            return;
        }
        // Without loop, a move past either end leaves the focus where it was.
        if (!loop) {
            return;
        }
        // Wrapping starts at the far end for the direction and walks inward over headers. Example:
        // 5 rows, row 0 a header, focus 4, direction 1: the probe goes to 0, then 1, and row 1 is
        // focused.
        if (direction > 0) {
            indexOfNextOrProbe = 0;
        } else {
            indexOfNextOrProbe = size - 1;
        }
        while (indexOfNextOrProbe >= 0 && indexOfNextOrProbe < size && this.items.get(indexOfNextOrProbe).header) {
            indexOfNextOrProbe += direction;
        }
        // The probe leaves the list only when every row is a header; NetworkUtils.wrapIndex then
        // picks the index from the current focus.
        if (indexOfNextOrProbe < 0 || indexOfNextOrProbe >= size) {
            indexOfNextOrProbe = NetworkUtils.wrapIndex(this.focusIndex, direction, size, loop);
        }
        setFocus(indexOfNextOrProbe);
    }

    /**
     * Scrolls just far enough to show the row, aligning the row's top or bottom with the viewport.
     * Example: viewport height 600, scrollY 0, row from 550 to 700: scrolls smoothly to 100. A
     * fully visible row causes no scroll, and views that are not direct children of the container
     * are ignored.
     */
    public final void scrollIntoView(View selected) {
        if (selected.getParent() == this.container) {
            int scrollY = getScrollY();
            if (selected.getTop() < getScrollY()) {
                scrollY = selected.getTop();
            } else if (selected.getBottom() > getScrollY() + getHeight()) {
                scrollY = selected.getBottom() - getHeight();
            } else {
                return;
            }
            smoothScrollTo(0, scrollY);
        }
    }

    /**
     * Selected rows get a new rounded background with a 2 dp colorScrim outline and a corner
     * radius of cornerRadiusScale times the display density; unselected rows lose their
     * background. An index with no child view is ignored.
     */
    public final void setItemSelected(int index, boolean selected) {
        float density;
        View childAt = this.container.getChildAt(index);
        if (childAt != null) {
            GradientDrawable gradientDrawable = null;
            if (selected) {
                density = UiStyle.density;
                GradientDrawable selectedBackground = new GradientDrawable();
                selectedBackground.setColor(352321535);
                density = UiStyle.density;
                selectedBackground.setCornerRadius(this.cornerRadiusScale * density);
                selectedBackground.setStroke(UiStyle.dp(2), UiStyle.colorScrim);
                gradientDrawable = selectedBackground;
            }
            childAt.setBackground(gradientDrawable);
            // The title is read back from the tag set in createItemView; the instanceof check
            // leaves a row without that tag uncolored instead of failing the cast.
            Object tag = childAt.getTag(2131099725);
            if (!(tag instanceof TextView)) {
                tag = null;
            }
            TextView textView = (TextView) tag;
            if (textView != null) {
                textView.setTextColor(selected ? -1 : this.items.get(index).header ? UiStyle.colorOnline : UiStyle.colorSelected);
            }
        }
    }

    /**
     * Replaces the list and rebuilds every row view, so no view or selection state carries over;
     * each row fills the width with an 8 dp gap below it. When keepScroll is false, the scroll
     * first returns to the top.
     */
    public final void setItems(List<MenuRow> items, int preferredFocus, boolean keepScroll) {
        // items must not be null; getClass throws NullPointerException on null.
        items.getClass();
        this.items = items;
        if (!keepScroll) {
            scrollTo(0, 0);
        }
        LinearLayout linearLayout = this.container;
        linearLayout.removeAllViews();
        int i = 0;
        for (Object obj : items) {
            // The counter only guards against int overflow and is otherwise unused.
            if (i < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            i++;
            LinearLayout createItemView = createItemView((MenuRow) obj);
            linearLayout.addView(createItemView, new LinearLayout.LayoutParams(-1, -2));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) createItemView.getLayoutParams();
            float density = UiStyle.density;
            layoutParams.bottomMargin = UiStyle.dp(8);
            createItemView.setLayoutParams(layoutParams);
        }
        // Reset so that setFocus below does not try to unselect an index of the old list, whose
        // views are already gone.
        this.focusIndex = -1;
        // Clamped into the new list: preferredFocus 7 on 3 rows gives 2. An empty list gives 0,
        // and setFocus then returns at once.
        int focus = MediaStreamUtils.clampInt(preferredFocus, 0, Math.max(0, items.size() - 1));
        MenuRow focusedRow = (MenuRow) ListUtils.getOrNull(focus, this.items);
        // A header row cannot hold focus: take the next selectable row, else the nearest one above
        if (focusedRow != null && focusedRow.header) {
            int next = -1;
            for (int index = focus + 1; index < this.items.size(); index++) {
                if (!this.items.get(index).header) {
                    next = index;
                    break;
                }
            }
            // Example: rows [header, A, header] with preferredFocus 2: no selectable row follows,
            // so the backward search picks row 1. If every row is a header, the header stays
            // focused.
            if (next >= 0) {
                focus = next;
            } else {
                int previous = -1;
                for (int index = focus - 1; index >= 0; index--) {
                    if (!this.items.get(index).header) {
                        previous = index;
                        break;
                    }
                }
                if (previous >= 0) {
                    focus = previous;
                }
            }
        }
        setFocus(focus);
    }
}
