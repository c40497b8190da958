package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dalvitor.MainActivity;
import io.dalvitor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ChannelSidebar extends ScrollView {
    public final MainActivity activity;
    public final LinearLayout content;
    public final LinearLayout channelContainer;
    public final ThemeColors theme;
    public final HashMap rowsByKey;
    public final EventDispatcher2 listener;
    public String currentKey;
    public List sidebarKeys;

    public ChannelSidebar(MainActivity activity) {
        super(activity);
        this.activity = activity;
        theme = UiUtils.getAppTheme(getContext());
        LinearLayout l0 = new LinearLayout(getContext());
        l0.setOrientation(LinearLayout.VERTICAL);
        l0.setPadding(
                UiUtils.viewDpToPxInt(l0, 8),
                UiUtils.viewDpToPxInt(l0, 8),
                UiUtils.viewDpToPxInt(l0, 8),
                UiUtils.viewDpToPxInt(l0, 16));
        content = l0;
        LinearLayout l1 = new LinearLayout(getContext());
        l1.setOrientation(LinearLayout.VERTICAL);
        channelContainer = l1;
        rowsByKey = new HashMap();
        sidebarKeys = EmptyList.INSTANCE;
        listener = new EventDispatcher2(23, this);
        setBackgroundColor(theme.colorSurface);
        setVerticalScrollBarEnabled(false);
        content.addView(createHeader(Strings.format("频道", new Object[0])));
        content.addView(channelContainer);
        content.addView(createHeader(Strings.format("资料库", new Object[0])));
        Iterable items = ListUtils2.listOf(new Triple[]{
                new Triple("radar", Strings.format("看点", new Object[0]), R.drawable.ic_radar),
                new Triple("fav", Strings.format("收藏", new Object[0]), R.drawable.ic_fav),
                new Triple("history", Strings.format("历史", new Object[0]), R.drawable.ic_history),
                new Triple("profiles", Strings.format("配置", new Object[0]), R.drawable.ic_user),
                new Triple("settings", Strings.format("设置", new Object[0]), R.drawable.ic_settings),
        });
        for (Object obj : items) {
            Triple triple = (Triple) obj;
            String key = (String) triple.first;
            String name = (String) triple.second;
            int icon = ((Number) triple.third).intValue();
            content.addView(createRow(key, name, icon, new SidebarRowAction(this, key, 1)));
        }
        addView(content);
        AppState.addCallback(listener);
    }

    public final TextView createHeader(String text) {
        Context context = getContext();
        TextView header = UiUtils.createTextView(context, text, 13.0f, theme.colorDivider, 0, 48);
        header.setPadding(
                UiUtils.viewDpToPxInt(header, 12),
                UiUtils.viewDpToPxInt(header, 16),
                UiUtils.viewDpToPxInt(header, 12),
                UiUtils.viewDpToPxInt(header, 6));
        return header;
    }

    public final void setRowSelected(LinearLayout row, boolean selected) {
        ThemeColors t = theme;
        int tc = selected ? t.colorSecondary : t.colorText;
        View child0 = row.getChildAt(0);
        ImageView iv = (ImageView) child0;
        Context context = getContext();
        // the row's tag holds its icon resource id
        Object tag = row.getTag();
        iv.setImageDrawable(UiUtils.getTintedDrawable(context, (Integer) tag, selected ? t.colorSecondary : t.colorDivider));
        View child1 = row.getChildAt(1);
        ((TextView) child1).setTextColor(tc);
        row.setBackground(UiUtils.createRippleDrawable(getContext(), selected ? UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 12.0f), t.colorPrimaryDark) : null, UiUtils.viewDpToPx(this, 12.0f)));
        row.setSelected(selected);
    }

    public final void refreshChannels() {
        List keys = ((ChannelPageView) activity.getPageView("channels")).getSidebarKeys();
        boolean equal = StringUtils3.areEqual(keys, sidebarKeys);
        if (equal) {
            updateSelection();
            return;
        }
        sidebarKeys = keys;
        HashMap map = rowsByKey;
        Set keySet = map.keySet();
        ArrayList toRemove = new ArrayList();
        for (Object element : keySet) {
            String it = (String) element;
            // channel group rows are keyed with a "g:" prefix
            if (StringUtils2.startsWith(it, "g:", false)) {
                toRemove.add(element);
            }
        }
        Iterator iterator = toRemove.iterator();
        while (iterator.hasNext()) {
            String rm = (String) iterator.next();
            map.remove(rm);
        }
        channelContainer.removeAllViews();
        Iterator it_ = keys.iterator();
        while (it_.hasNext()) {
            String key = (String) it_.next();
            boolean z = AppState.hasMultipleProfiles() && (StringUtils3.areEqual(key, "*") || AppState.isSelectableGroup(key));
            if (z) {
                // section header above the group row, collapsible when it has a source
                String label = ChannelPageView.groupLabelOf(key);
                String sourceKey = AppState.getNameIfValid(!key.equals("*") ? key : null);
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(16);
                row.setMinimumHeight(UiUtils.viewDpToPxInt(row, 40));
                row.setPadding(
                        UiUtils.viewDpToPxInt(row, sourceKey == null ? 12 : 8),
                        UiUtils.viewDpToPxInt(row, 8),
                        UiUtils.viewDpToPxInt(row, 12),
                        0);
                ThemeColors t = theme;
                if (sourceKey != null) {
                    boolean expanded = AppState.isSourceEnabled(sourceKey);
                    ImageView chev = new ImageView(row.getContext());
                    Context ctx = chev.getContext();
                    chev.setImageDrawable(UiUtils.getTintedDrawable(ctx, expanded ? R.drawable.ic_chevron_down : R.drawable.ic_chevron_right, t.colorDivider));
                    LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                            UiUtils.viewDpToPxInt(row, 18),
                            UiUtils.viewDpToPxInt(row, 18));
                    cp.setMarginEnd(UiUtils.viewDpToPxInt(row, 6));
                    row.addView(chev, cp);
                    Context ctx2 = row.getContext();
                    row.setBackground(UiUtils.createRippleDrawable(ctx2, null, UiUtils.viewDpToPx(row, 12.0f)));
                    String desc = expanded ? Strings.format("收起分组", new Object[0]) : Strings.format("展开分组", new Object[0]);
                    row.setContentDescription(label + "，" + desc);
                    row.setOnClickListener(new GroupExpandClickListener(sourceKey, expanded, this));
                }
                Context ctx3 = row.getContext();
                TextView labelTv = UiUtils.createTextView(ctx3, label, 13.0f, t.colorDivider, 0, 48);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                row.addView(labelTv, lp);
                channelContainer.addView(row);
            }
            String displayName_ = ((StringUtils3.areEqual(key, "*") && !AppState.hasMultipleProfiles()) || z)
                    ? Strings.format("全部频道", new Object[0])
                    : ChannelPageView.groupLabelOf(key);
            int groupIcon = z ? R.drawable.ic_panes
                    : (StringUtils3.areEqual(key, "*") ? R.drawable.ic_panes
                    : ((key.length() == 0 || StringUtils.contains(key, "\u0001", false)) ?
                    R.drawable.ic_tv_alt : R.drawable.ic_cube));
            String rowKey = StringHelpers.concat("g:", key);
            channelContainer.addView(createRow(rowKey, displayName_, groupIcon, new SidebarRowAction(this, key, 0)));
        }
        updateSelection();
    }

    public final LinearLayout createRow(String key, String text, int iconRes, Task2 onClick) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(16);
        row.setMinimumHeight(UiUtils.viewDpToPxInt(row, 48));
        row.setPadding(UiUtils.viewDpToPxInt(row, 12), 0, UiUtils.viewDpToPxInt(row, 12), 0);
        row.setTag(iconRes);
        ImageView icon = new ImageView(row.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                UiUtils.viewDpToPxInt(row, 22),
                UiUtils.viewDpToPxInt(row, 22));
        row.addView(icon, lp);
        Context ctx = row.getContext();
        TextView label = UiUtils.createTextView(ctx, text, 16.0f, theme.colorText, 0, 48);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
        lp2.setMarginStart(UiUtils.viewDpToPxInt(row, 14));
        row.addView(label, lp2);
        row.setContentDescription(text);
        row.setOnClickListener(new TaskClickListener(6, onClick));
        rowsByKey.put(key, row);
        setRowSelected(row, false);
        return row;
    }

    public final void updateSelection() {
        String key = activity.currentPage;
        if (StringUtils3.areEqual(key, "channels")) {
            key = StringHelpers.concat("g:", ((ChannelPageView) activity.getPageView("channels")).getCurrentGroup());
        }
        if (StringUtils3.areEqual(key, currentKey)) {
            LinearLayout existing = (LinearLayout) rowsByKey.get(key);
            if (existing != null && existing.isSelected()) {
                return;
            }
        }
        String prev = currentKey;
        if (prev != null) {
            LinearLayout prevRow = (LinearLayout) rowsByKey.get(prev);
            if (prevRow != null) {
                setRowSelected(prevRow, false);
            }
        }
        currentKey = key;
        LinearLayout newRow = (LinearLayout) rowsByKey.get(key);
        if (newRow != null) {
            setRowSelected(newRow, true);
        }
    }
}
