/*
 * Feeds list rows to one of two channel pickers, reading its data from the source on every call
 * instead of holding a list. In mode 0, rows come from ChannelPickerDialog.buildItems(): String
 * items become section headers, and Channel2 items become two-line rows with an optional source
 * and audio-delay subtitle. In the other mode, rows come from the sheet's filtered or full channel
 * list. An extra summary header sits at position 0 when hasHiddenItems() holds, so getCount,
 * getItem, getItemViewType, getView and isEnabled all apply the same one-row shift.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for two pickers, chosen by size. 0 serves ChannelPickerDialog, and any other value
 * serves GroupChannelPickerSheet.
 */
public final class TrackListAdapter extends BaseAdapter {

    /**
     * Despite its name, this selects the mode; it is not a count. The source is cast to
     * ChannelPickerDialog when it is 0 and to GroupChannelPickerSheet otherwise, so the wrong
     * owner kind fails with ClassCastException on the first call.
     */
    public final int size;

    public final ListOwner source;
    public final Context context;

    public TrackListAdapter(ListOwner source, Context context, int size) {
        this.size = size;
        this.source = source;
        this.context = context;
    }

    /**
     * True only while filtering with selectedIndex above 0. In that case selectedIndex is shown as
     * the number of results left out, and one header row is inserted at position 0. Calling this
     * in mode 0 would throw, because it casts the source.
     */
    public boolean hasHiddenItems() {
        GroupChannelPickerSheet picker = (GroupChannelPickerSheet) this.source;
        return picker.filtering && picker.selectedIndex > 0;
    }

    @Override
    public final int getCount() {
        // Mode 0 calls buildItems() on every call, so counts, items and views agree only if it
        // returns the same sequence between calls.
        switch (this.size) {
            case 0:
                ChannelPickerDialog channelPickerDialog2 = (ChannelPickerDialog) this.source;
                return ((ArrayList) channelPickerDialog2.buildItems()).size();
            default:
                GroupChannelPickerSheet picker = (GroupChannelPickerSheet) this.source;
                // For example, filtering with 10 visible channels and selectedIndex 3 gives 10 + 1
                // = 11 rows. With filtering off, the full channel list is counted and no header is
                // added.
                return (picker.filtering ? picker.visibleChannels : picker.channels).size() + (hasHiddenItems() ? 1 : 0);
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.size) {
            case 0:
                ChannelPickerDialog channelPickerDialog2 = (ChannelPickerDialog) this.source;
                return ((ArrayList) channelPickerDialog2.buildItems()).get(position);
            default:
                GroupChannelPickerSheet picker = (GroupChannelPickerSheet) this.source;
                if (hasHiddenItems() && position == 0) {
                    // The header combines the total (visible plus hidden) with the hidden count;
                    // 10 visible and selectedIndex 3 give "13 个结果 · 还有 3 项未显示".
                    return CommonUtils.concat3(Strings.format("{0} 个结果", new Object[]{Integer.valueOf(picker.visibleChannels.size() + picker.selectedIndex)}), " · ", Strings.format("还有 {0} 项未显示", new Object[]{Integer.valueOf(picker.selectedIndex)}));
                }
                List list = picker.filtering ? picker.visibleChannels : picker.channels;
                // Channel rows move down by one when the header holds position 0, so position 1
                // maps to list index 0.
                int i = hasHiddenItems() ? 1 : 0;
                return list.get(position - i);
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.size) {
            case 0:
                // Both modes use the row position as its id.
                return i;
            default:
        }
        return i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 is a header row: a String in mode 0, or the summary row in the other mode. Type 1
        // is a channel row. getView relies on this split to receive a recycled view of the right
        // class.
        boolean z = true;
        switch (this.size) {
            case 0:
                return !(((ArrayList) ((ChannelPickerDialog) this.source).buildItems()).get(i) instanceof String) ? 1 : 0;
            default:
                if (!(hasHiddenItems() && i == 0)) {
                    z = false;
                }
                return !z ? 1 : 0;
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        Channel2 channel2 = null;
        switch (this.size) {
            case 0:
                ChannelPickerDialog picker = (ChannelPickerDialog) this.source;
                Context context = this.context;
                ThemeColors appTheme = UiUtils.getAppTheme(context);
                HashMap map = picker.channelOrder;
                Object obj = ((ArrayList) picker.buildItems()).get(position);
                // A section header reuses the recycled view only if it is already a TextView.
                // Otherwise it builds a 14sp text view with 16dp side and top padding and 6dp
                // bottom padding.
                if (obj instanceof String) {
                    TextView textView = view instanceof TextView ? (TextView) view : null;
                    if (textView == null) {
                        textView = UiUtils.createTextView(context, null, 14.0f, appTheme.colorDivider, 0, 48);
                        textView.setPadding(UiUtils.viewDpToPxInt(textView, 16), UiUtils.viewDpToPxInt(textView, 16), UiUtils.viewDpToPxInt(textView, 16), UiUtils.viewDpToPxInt(textView, 6));
                    }
                    textView.setText((String) obj);
                    return textView;
                }
                Channel2 channel = (Channel2) obj;
                String rawSourceId = channel.getKey();
                // When picker.isValidIndex(position) is false, the row shows the channel chosen by
                // ChannelStore.pickChannel; when it is true, the row keeps its own channel.
                boolean isValidIndex = picker.isValidIndex(position);
                int i = 8;
                if (!isValidIndex) {
                    channel2 = ChannelStore.pickChannel(channel);
                    // The substitute is dropped in favour of the row's channel when its key equals
                    // picker.channels' key while the row's own key does not, so a different row is
                    // not shown under that key.
                    if (StringUtils3.areEqual(channel2.getKey(), picker.channels.getKey()) && !StringUtils3.areEqual(rawSourceId, picker.channels.getKey())) {
                        channel2 = channel;
                    }
                } else {
                    channel2 = channel;
                }
                String chosenSourceId = channel2.getKey();
                // A recycled view is reused only when it is a LinearLayout. A new one gets a 16sp
                // title at child 0 and a 13sp subtitle at child 1, and the lines below read the
                // children by those indexes.
                LinearLayout linearLayout = view instanceof LinearLayout ? (LinearLayout) view : null;
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(1);
                    linearLayout.setMinimumHeight(UiUtils.viewDpToPxInt(linearLayout, 52));
                    linearLayout.setGravity(16);
                    linearLayout.setPadding(UiUtils.viewDpToPxInt(linearLayout, 16), UiUtils.viewDpToPxInt(linearLayout, 8), UiUtils.viewDpToPxInt(linearLayout, 16), UiUtils.viewDpToPxInt(linearLayout, 8));
                    linearLayout.addView(UiUtils.createTextView(context, null, 16.0f, appTheme.colorText, 0, 56));
                    linearLayout.addView(UiUtils.createTextView(context, null, 13.0f, appTheme.colorDivider, 0, 56));
                }
                View childAt = linearLayout.getChildAt(0);
                TextView textView2 = (TextView) childAt;
                textView2.setText(channel.label);
                View childAt2 = linearLayout.getChildAt(1);
                TextView textView3 = (TextView) childAt2;
                String sourceLabel = null;
                Integer bgColor;
                // The delay is in tenths of a second, despite the variable name. For a valid index
                // it comes from the filtered entry at position - 1, falling back to channelOrder
                // under the displayed key. Otherwise channelOrder is tried with the displayed key
                // and then with the raw key.
                if (isValidIndex) {
                    bgColor = ((ChannelEntry) ((ObjectPair) picker.filteredChannels.get(position - 1)).second).delay;
                    if (bgColor == null) {
                        Object numParam = map.get(chosenSourceId);
                        bgColor = (Integer) numParam;
                    }
                } else {
                    Integer num2 = (Integer) map.get(chosenSourceId);
                    if (num2 == null) {
                        Object numParam = map.get(rawSourceId);
                        bgColor = (Integer) numParam;
                    } else {
                        bgColor = num2;
                    }
                }
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // A source name is added only when ChannelStore reports several profiles and
                // either no group filter is set or the index is valid. The name is that of the
                // Profile found for the channel's source id, if one exists.
                if (ChannelStore.hasMultipleProfiles() && (picker.groupFilter == null || isValidIndex)) {
                    String sourceId = ChannelStore.getSourceId(channel);
                    if (sourceId != null) {
                        Profile resolved = ChannelStore.findPlaylist(sourceId);
                        if (resolved != null) {
                            sourceLabel = resolved.name;
                        }
                    }
                }
                // Subtitle rules: a name plus a delay gives "name · delay text"; a delay alone
                // gives the delay text; a name alone stays as it is; an empty name with no delay
                // becomes null.
                if (sourceLabel == null || sourceLabel.length() == 0 || bgColor == null) {
                    if (bgColor != null) {
                        int delay = bgColor;
                        // The delay is shown as its absolute value in seconds with one decimal.
                        // For example, 25 gives "2.5" with the sound-delayed text, -25 gives "2.5"
                        // with the picture-delayed text, and 0 gives the no-delay text.
                        if (delay == 0) {
                            sourceLabel = Localizer.format("声音没有延后", new Object[0]);
                        } else {
                            String seconds = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(delay) / 10.0d)}, 1));
                            int i2 = delay;
                            if (i2 > 0) {
                                sourceLabel = Localizer.format("声音延后 {0} 秒", new Object[]{seconds});
                            } else {
                                sourceLabel = Localizer.format("画面延后 {0} 秒", new Object[]{seconds});
                            }
                        }
                    } else {
                        if (sourceLabel == null || sourceLabel.length() == 0) {
                            sourceLabel = null;
                        }
                    }
                } else {
                    int i3 = bgColor;
                    int delay2 = bgColor;
                    if (i3 == 0) {
                        sourceLabel = CommonUtils.concat3(sourceLabel, " · ", Strings.format("声音没有延后", new Object[0]));
                    } else {
                        String sourceName = String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(Math.abs(i3) / 10.0d)}, 1));
                        if (delay2 > 0) {
                            sourceLabel = CommonUtils.concat3(sourceLabel, " · ", Strings.format("声音延后 {0} 秒", new Object[]{sourceName}));
                        } else {
                            sourceLabel = CommonUtils.concat3(sourceLabel, " · ", Strings.format("画面延后 {0} 秒", new Object[]{sourceName}));
                        }
                    }
                }
                // A null subtitle hides the second line with GONE (8); otherwise it is set VISIBLE
                // (0).
                if (sourceLabel != null) {
                    i = 0;
                }
                textView3.setVisibility(i);
                textView3.setText(sourceLabel);
                return linearLayout;
            default:
                GroupChannelPickerSheet picker2 = (GroupChannelPickerSheet) this.source;
                Context context2 = this.context;
                ThemeColors appTheme2 = UiUtils.getAppTheme(context2);
                // For the summary header, getItem(0) returns its String, which is shown in a 13sp
                // text view with 10dp top padding.
                if (hasHiddenItems() && position == 0) {
                    TextView textView4 = view instanceof TextView ? (TextView) view : null;
                    if (textView4 == null) {
                        int themeDividerColor = appTheme2.colorDivider;
                        textView4 = UiUtils.createTextView(this.context, null, 13.0f, themeDividerColor, 0, 48);
                        textView4.setPadding(UiUtils.viewDpToPxInt(textView4, 16), UiUtils.viewDpToPxInt(textView4, 10), UiUtils.viewDpToPxInt(textView4, 16), UiUtils.viewDpToPxInt(textView4, 6));
                    }
                    Object item = getItem(position);
                    textView4.setText((String) item);
                    return textView4;
                }
                Object obj2 = getItem(position);
                Channel2 channel3 = (Channel2) obj2;
                LinearLayout linearLayout2 = view instanceof LinearLayout ? (LinearLayout) view : null;
                // A new channel row is horizontal. Child 0 is a weighted column holding the title
                // and the description, and child 1 is a "正在看" badge hidden until needed; the
                // lookups below depend on this order.
                if (linearLayout2 == null) {
                    linearLayout2 = new LinearLayout(context2);
                    linearLayout2.setOrientation(0);
                    linearLayout2.setGravity(16);
                    linearLayout2.setMinimumHeight(UiUtils.viewDpToPxInt(linearLayout2, 56));
                    linearLayout2.setPadding(UiUtils.viewDpToPxInt(linearLayout2, 16), UiUtils.viewDpToPxInt(linearLayout2, 8), UiUtils.viewDpToPxInt(linearLayout2, 16), UiUtils.viewDpToPxInt(linearLayout2, 8));
                    LinearLayout linearLayout3 = new LinearLayout(this.context);
                    linearLayout3.setOrientation(1);
                    linearLayout3.addView(UiUtils.createTextView(this.context, null, 16.0f, appTheme2.colorText, 0, 56));
                    linearLayout3.addView(UiUtils.createTextView(this.context, null, 13.0f, appTheme2.colorDivider, 0, 56));
                    linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    TextView badge = UiUtils.createTextView(this.context, Localizer.format("正在看", new Object[0]), 12.0f, appTheme2.colorPrimaryLight, 0, 48);
                    badge.setPadding(UiUtils.viewDpToPxInt(badge, 8), 0, 0, 0);
                    badge.setVisibility(8);
                    linearLayout2.addView(badge, new LinearLayout.LayoutParams(-2, -2));
                }
                ChannelStore channelStore2 = ChannelStore.INSTANCE;
                Channel2 displayChannel = ChannelStore.pickChannel(channel3);
                // A row counts as selected when its pickChannel substitute's key is in
                // selectedIds. Selected rows get the divider colour for the title and a visible
                // badge.
                boolean contains = picker2.selectedIds.contains(displayChannel.getKey());
                View childAt3 = linearLayout2.getChildAt(0);
                LinearLayout linearLayout4 = (LinearLayout) childAt3;
                View childAt4 = linearLayout4.getChildAt(0);
                TextView textView5 = (TextView) childAt4;
                View childAt5 = linearLayout4.getChildAt(1);
                TextView textView6 = (TextView) childAt5;
                View childAt6 = linearLayout2.getChildAt(1);
                TextView textView7 = (TextView) childAt6;
                textView5.setText(channel3.label);
                textView5.setTextColor(contains ? appTheme2.colorDivider : appTheme2.colorText);
                // The description prefers the now/next title stored under the substitute's id,
                // then the one under the row channel's id, then the channel's extra text if it is
                // non-empty. If none of these applies, the line is hidden.
                NowNextInfo detail = (NowNextInfo) picker2.channelMap.get(displayChannel.id);
                String descriptionContent;
                if (detail == null || (descriptionContent = detail.title) == null) {
                    NowNextInfo fallbackDetail = (NowNextInfo) picker2.channelMap.get(channel3.id);
                    if (fallbackDetail != null) {
                        descriptionContent = fallbackDetail.title;
                    } else {
                        descriptionContent = null;
                    }
                }
                if (descriptionContent == null) {
                    descriptionContent = channel3.extra;
                    if (descriptionContent.length() <= 0) {
                        descriptionContent = null;
                    }
                }
                if (descriptionContent != null) {
                    textView6.setText(descriptionContent);
                    textView6.setVisibility(0);
                } else {
                    textView6.setVisibility(8);
                }
                textView7.setVisibility(!contains ? 8 : 0);
                return linearLayout2;
        }
    }

    @Override
    public final int getViewTypeCount() {
        // Both modes use two view types, matching the 0 and 1 values from getItemViewType.
        switch (this.size) {
            case 0:
                return 2;
            default:
        }
        return 2;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Mode 0 enables only Channel2 rows, so String headers can't be clicked. The other mode
        // disables just the summary header at position 0.
        boolean z = true;
        switch (this.size) {
            case 0:
                return ((ArrayList) ((ChannelPickerDialog) this.source).buildItems()).get(i) instanceof Channel2;
        }
        if (hasHiddenItems() && i == 0) {
            z = false;
        }
        return z;
    }
}
