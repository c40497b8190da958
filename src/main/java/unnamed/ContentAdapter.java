/*
 * Feeds three scrolling screens from one adapter, choosing the screen by viewType and reading all
 * row data from the host view's fields rather than keeping its own copy. For each position,
 * getItemViewType picks a numeric row kind, onCreateViewHolder builds the matching empty view for
 * that kind, and onBindViewHolder fills it, so the kind numbers in these three methods must stay
 * in step. On the channel page the rows run in three parts: one to three fixed header rows, then
 * channel rows with group header rows mixed in, then search results starting at getListOffset.
 * getHeaderCount, getGroupIndex and getSectionIndex turn a position into one of these parts. The
 * attach, detach and recycle hooks start thumbnail fetches, finish them, and reset or release
 * per-row image state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ContentAdapter extends RecyclerAdapter {
    // 0 = channel page, 1 = history, other = today's recommendations
    public final int viewType;
    /**
     * Every method casts host by viewType, so host must be a ChannelPageView for 0, a HistoryView
     * for 1 and a TodayRecommendView otherwise, or the first call throws ClassCastException.
     */
    public final ViewGroup host;

    public ContentAdapter(ViewGroup host, int viewType) {
        this.viewType = viewType;
        this.host = host;
    }

    /**
     * The channel page counts nothing until AppState.activeLoaded is set and there is at least one
     * channel, a search header or a progRows entry; otherwise every row, headers included, is
     * hidden by a count of zero. The other two screens count one row per entry of their host's
     * list.
     */
    @Override
    public final int getItemCount() {
        ViewGroup viewGroup = this.host;
        switch (this.viewType) {
            case 0: {
                ChannelPageView page = (ChannelPageView) viewGroup;
                int count;
                if (AppState.activeLoaded && (!page.channels.isEmpty() || ChannelPageView.hasHeader(page)
                        || !page.progRows.isEmpty())) {
                    // The count is the list offset (fixed headers, shown channels and group
                    // headers) plus every search result. Example: an offset of 15 and 4 results
                    // give 19 rows, and with no results the count is just 15.
                    int offset = getListOffset();
                    count = ChannelPageView.getSearchResults(page).size() + offset;
                } else {
                    count = 0;
                }
                return count;
            }
            case 1:
                return ((HistoryView) viewGroup).items.size();
            default:
                return ((TodayRecommendView) viewGroup).lastTags.size();
        }
    }

    /**
     * Row kinds per screen. Channel page: 1 mode/tab row, 2 cover card, 3 list row, 4 preview
     * banner, 5 search box, 6 text label (group header or search section), 7 programme result.
     * History: 1 day header, 0 record. Today: 1 tag, 2 setup card, 3 schedule strip, 0 anything
     * else. onCreateViewHolder and onBindViewHolder switch on these same numbers.
     */
    @Override
    public final int getItemViewType(int position) {
        ViewGroup viewGroup = this.host;
        switch (this.viewType) {
            case 0: {
                ChannelPageView page = (ChannelPageView) viewGroup;
                // The search-result branch runs only when results exist and the position is at or
                // past getListOffset. Earlier positions still follow the header and channel rules
                // below, even while results are shown.
                if (!ChannelPageView.getSearchResults(page).isEmpty() && position >= getListOffset()) {
                    List results = ChannelPageView.getSearchResults(page);
                    // Strings in the result list are section labels and drop through to kind 6.
                    // Anything else, including a null from getOrNull, becomes a programme row of
                    // kind 7.
                    if (!(ListUtils.getOrNull(position - getListOffset(), results) instanceof String)) {
                        return 7;
                    }
                } else {
                    if (ChannelPageView.hasHeader(page) && position == 0) {
                        return 5;
                    }
                    // The banner sits directly under the search box when that box exists, and at
                    // position 0 otherwise. Example: with hasHeader and previewHint both on, the
                    // box is at 0, the banner at 1 and the mode row at 2, since getHeaderCount is
                    // then 3.
                    if (page.previewHint && position == (ChannelPageView.hasHeader(page) ? 1 : 0)) {
                        return 4;
                    }
                    if (position == getHeaderCount() - 1) {
                        return 1;
                    }
                    // With no groups, every remaining position is a channel row. Otherwise only
                    // positions that getGroupIndex reports as group headers become kind 6.
                    // listLayout picks between the list row (3) and the cover card (2).
                    if (page.groupOffsets.length == 0 || getGroupIndex(position) < 0) {
                        return page.listLayout ? 3 : 2;
                    }
                }
                return 6;
            }
            case 1:
                // History mixes Long entries, which become day header rows, with record entries.
                // onBindViewHolder and onCreateViewHolder both depend on this split.
                return ((HistoryView) viewGroup).items.get(position) instanceof Long ? 1 : 0;
            default: {
                Object obj = ((TodayRecommendView) viewGroup).lastTags.get(position);
                // TagEntry maps to 1, SetupPhase to 2 and ItemList to 3. Every other object,
                // ExportTask included, falls to 0, which onCreateViewHolder builds as a programme
                // row.
                int type = 3;
                if (obj instanceof TagEntry) {
                    type = 1;
                } else if (obj instanceof SetupPhase) {
                    type = 2;
                } else if (!(obj instanceof ItemList)) {
                    type = 0;
                }
                return type;
            }
        }
    }

    /**
     * For channel-page rows the kind is derived again from the position, and the view built for
     * that kind is filled. Kind 1 fills the mode/tab row, kind 6 a text label, kind 7 a programme
     * result, and any other kind is treated as a channel row. History and today rows pick their
     * branch by the class of the list entry instead.
     */
    @Override
    public final void onBindViewHolder(RowViewHolder viewHolder2, int position) {
        // Only the TagEntry branch assigns icon. It stays null for tag kind 6, which then draws a
        // dot.
        ObjectPair icon = null;
        switch (this.viewType) {
            case 0: {
                ChannelPageView page = (ChannelPageView) this.host;
                int itemViewType = getItemViewType(position);
                if (itemViewType != 1) {
                    if (itemViewType != 6) {
                        if (itemViewType != 7) {
                            // Kinds 2 to 5 all land here. Nothing is bound unless channelAt
                            // returns a channel and the view is a cover card or a list row, so the
                            // banner and the search box keep what onCreateViewHolder gave them.
                            Channel2 channel = page.channelAt(position);
                            if (channel != null) {
                                ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder2;
                                View view = channelViewHolder.itemView;
                                if (view instanceof ChannelCoverCardView) {
                                    ChannelCoverCardView channelCardView2 = (ChannelCoverCardView) view;
                                    channelCardView2.setSubLine(channelViewHolder.page.showSubtitles);
                                    NowNextInfo nowNextInfo = (NowNextInfo) channelViewHolder.page.channelSections.get(channel.id);
                                    // A card is marked last watched when the channel label equals
                                    // the page's lastSourceKey. This flag, select mode and the
                                    // now/next info are all stored on the card before
                                    // updateContent runs.
                                    boolean lastWatched = channel.getLabel().equals(channelViewHolder.page.lastSourceKey);
                                    boolean selectMode = ChannelPageView.isInSelectMode(channelViewHolder.page);
                                    channelCardView2.channel = channel;
                                    channelCardView2.progressInfo = nowNextInfo;
                                    channelCardView2.useAltFormat = selectMode;
                                    channelCardView2.showLastWatched = lastWatched;
                                    HostCache hostCache = HostCache.INSTANCE;
                                    // showIpv6 comes from the host of the stream URL. A host that
                                    // starts with '[' is a bracketed IPv6 literal and counts at
                                    // once. Any other host counts only when its lowercased form is
                                    // in HostCache's host set, read while holding the HostCache
                                    // instance lock. A null host or an empty set gives false.
                                    String extractHost = HostCache.extractHost(channel.url);
                                    boolean showIpv6;
                                    if (extractHost == null) {
                                        showIpv6 = false;
                                    } else if (StringUtils2.startsWith(extractHost, "[", false)) {
                                        showIpv6 = true;
                                    } else {
                                        synchronized (hostCache) {
                                            if (!HostCache.getHostSet().isEmpty()) {
                                                HashSet hostSet = HostCache.getHostSet();
                                                showIpv6 = hostSet.contains(extractHost.toLowerCase(Locale.ROOT));
                                            } else {
                                                showIpv6 = false;
                                            }
                                        }
                                    }
                                    channelCardView2.showIpv6 = showIpv6;
                                    // One URL built from the channel feeds both the cover image
                                    // and the badge image.
                                    String build = ImageUrlBuilder.build(channel);
                                    channelCardView2.coverImage.setUrl(build);
                                    channelCardView2.badgeImage.setUrl(build);
                                    channelCardView2.updateContent();
                                    // A relayout is requested only when the card already has a
                                    // width and the title, measured at that width, disagrees with
                                    // wrapTitle. Otherwise invalidate alone redraws the new
                                    // content without a layout pass.
                                    if (channelCardView2.getWidth() > 0
                                            && channelCardView2.measureTitle(channelCardView2.getWidth()) != channelCardView2.wrapTitle) {
                                        channelCardView2.requestLayout();
                                    }
                                    channelCardView2.invalidate();
                                    channelCardView2.setSelectState(channelViewHolder.page.selectStateOf(channel));
                                } else if (view instanceof ChannelItemView) {
                                    ChannelItemView channelItemView = (ChannelItemView) view;
                                    // The list row receives the same data through one bind call:
                                    // the now/next info from channelSections, a fixed false, the
                                    // last-watched match and select mode.
                                    channelItemView.bind(channel, (NowNextInfo) channelViewHolder.page.channelSections.get(channel.id), false,
                                            channel.getLabel().equals(channelViewHolder.page.lastSourceKey),
                                            ChannelPageView.isInSelectMode(channelViewHolder.page));
                                    channelItemView.setSelectState(channelViewHolder.page.selectStateOf(channel));
                                }
                            }
                        } else {
                            List results = ChannelPageView.getSearchResults(page);
                            Object orNull = ListUtils.getOrNull(position - getListOffset(), results);
                            // getOrNull keeps an out-of-range index from throwing. An entry that
                            // is not a ProgramItem leaves the row as it was.
                            ProgramItem programItem = orNull instanceof ProgramItem ? (ProgramItem) orNull : null;
                            if (programItem != null) {
                                ProgramItemView programItemView = (ProgramItemView) viewHolder2.itemView;
                                Channel2 channel = programItem.channel;
                                EpgHit epgHit = programItem.hit;
                                TextView textView = programItemView.timeView;
                                String title = epgHit.title;
                                // EPG times are in seconds and are multiplied by 1000 for the
                                // millisecond formatter, which gives a 24-hour clock such as
                                // 20:30.
                                textView.setText(DateFormat.format("HH:mm", epgHit.start * 1000L).toString());
                                TextView stopView = programItemView.statusView;
                                String when;
                                // Kind 0 shows the end time after a dash. Any other kind shows the
                                // day the programme starts on.
                                if (programItem.kind == 0) {
                                    when = CommonUtils.concat("– ", DateFormat.format("HH:mm", epgHit.stop * 1000L).toString());
                                } else {
                                    long start = epgHit.start;
                                    Calendar then = Calendar.getInstance();
                                    then.setTimeInMillis(start * 1000L);
                                    Calendar now = Calendar.getInstance();
                                    // The day difference comes from calendar fields, with 400
                                    // added per year apart. Same year: a start on day 120 with
                                    // today on day 118 gives 2, which shows a weekday name. Day of
                                    // year never exceeds 366, so any year gap gives a difference
                                    // of at least 35 in size, outside -6..6, and such programmes
                                    // always get a full date.
                                    int yearOffset = (then.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 400;
                                    int dayDiff = then.get(Calendar.DAY_OF_YEAR) + yearOffset - now.get(Calendar.DAY_OF_YEAR);
                                    // A difference of 0, 1 or -1 gets the fixed today, tomorrow or
                                    // yesterday label. Otherwise -6 to 6 gets a weekday name, and
                                    // anything further a date.
                                    when = dayDiff == 0 ? Localizer.format("今天", new Object[0])
                                            : dayDiff == 1 ? Localizer.format("明天", new Object[0])
                                            : dayDiff == -1 ? Localizer.format("昨天", new Object[0])
                                            : -6 <= dayDiff && dayDiff < 7 ? Localizer.formatWeekday(start) : Localizer.formatDate(start);
                                }
                                stopView.setText(when);
                                programItemView.titleView.setText(title);
                                programItemView.descriptionView.setText(channel.name);
                                String channelTitle = channel.name;
                                CharSequence text = textView.getText();
                                CharSequence text2 = stopView.getText();
                                // The spoken description joins the title, the channel name and the
                                // two time texts just set on the views, so it matches what is
                                // displayed.
                                programItemView.setContentDescription(new StringBuilder(title).append("，").append(channelTitle)
                                        .append("，").append((Object) text).append(" ").append((Object) text2).toString());
                            }
                        }
                    } else if (position >= getListOffset()) {
                        // Kind 6 at or past the list offset is a search section label, shown as
                        // the String stored in the results. Before the offset the same kind is a
                        // group header.
                        TextView textView2 = (TextView) viewHolder2.itemView;
                        List results = ChannelPageView.getSearchResults(page);
                        Object orNull2 = ListUtils.getOrNull(position - getListOffset(), results);
                        textView2.setText(orNull2 instanceof String ? (String) orNull2 : null);
                    } else {
                        List groups = page.displayedGroups;
                        // getGroupIndex gives -1 for positions that are not group headers,
                        // getOrNull then yields null, and the row is left unchanged.
                        NamedEntries namedEntries = (NamedEntries) ListUtils.getOrNull(getGroupIndex(position), groups);
                        if (namedEntries != null) {
                            TextView textView3 = (TextView) viewHolder2.itemView;
                            String groupId = namedEntries.id;
                            String title = namedEntries.title;
                            List items = namedEntries.items;
                            int total;
                            Integer knownTotal;
                            // groupCounts may know a larger total than the items loaded, and the
                            // larger of the two is used. A group with no id, or no known count,
                            // uses its item count.
                            if (groupId != null && (knownTotal = (Integer) page.groupCounts.get(groupId)) != null) {
                                total = Math.max(knownTotal.intValue(), items.size());
                            } else {
                                total = items.size();
                            }
                            // Example: a group titled News with 12 items loaded and a groupCounts
                            // entry of 20 gives the title, two spaces and 20, then a middle dot
                            // and a note carrying the 8 hidden items. With no shortfall only the
                            // title and the total appear.
                            String label = title + "  " + total + (total > items.size()
                                    ? " · ".concat(Localizer.format("还有 {0} 项未显示",
                                    new Object[]{Integer.valueOf(total - items.size())})) : "");
                            SpannableString spannableString = new SpannableString(label);
                            // The three spans cover only the title, so the count and the note keep
                            // the hint styling the TextView got in onCreateViewHolder.
                            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, title.length(), 0);
                            spannableString.setSpan(new ForegroundColorSpan(page.theme.colorText), 0, title.length(), 0);
                            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, title.length(), 0);
                            textView3.setText(spannableString);
                        }
                    }
                } else {
                    // This relies on the child order built for kind 1: child 0 is the title, child
                    // 1 the three tabs and child 2 the two layout toggles.
                    LinearLayout linearLayout = (LinearLayout) viewHolder2.itemView;
                    View childAt = linearLayout.getChildAt(0);
                    ((TextView) childAt).setText(ChannelPageView.getHeaderTitle(page));
                    boolean isGroupVisible = ChannelPageView.isGroupVisible(page);
                    // 8 and 0 are View.GONE and View.VISIBLE. When isGroupVisible is true the tabs
                    // replace the title; otherwise the title shows and the tabs are gone.
                    linearLayout.getChildAt(0).setVisibility(isGroupVisible ? 8 : 0);
                    LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(1);
                    linearLayout2.setVisibility(isGroupVisible ? 0 : 8);
                    if (isGroupVisible) {
                        Cache cache = AppState.currentPlaylist.sink;
                        int size;
                        // With a playlist sink only the loaded channels are counted. Without one,
                        // searchTotal may exceed them, and the larger value wins.
                        if (cache != null) {
                            size = page.channels.size();
                        } else {
                            size = Math.max(page.searchTotal, page.channels.size());
                        }
                        // Example: 20 channels loaded out of a total of 35 shows 20/35. When the
                        // total equals the loaded count, only the number is shown.
                        String countText = size > page.channels.size() ? page.channels.size() + "/" + size
                                : String.valueOf(size);
                        // Tab i maps to searchFilter i: 0 is all, 1 is channels with the count, 2 is
                        // programmes with programCount.
                        for (int i4 = 0; i4 < 3; i4++) {
                            TextView textView4 = (TextView) linearLayout2.getChildAt(i4);
                            String label;
                            if (i4 != 0) {
                                if (i4 != 1) {
                                    label = new StringBuilder(Localizer.format("节目", new Object[0])).append(" ")
                                            .append(page.programCount).toString();
                                } else {
                                    label = CommonUtils.concat3(Strings.format("频道", new Object[0]), " ", countText);
                                }
                            } else {
                                label = Localizer.format("全部", new Object[0]);
                            }
                            textView4.setText(label);
                            // The tab whose index equals searchFilter gets white text (-1 is
                            // opaque white), the light primary fill and the selected state. The
                            // other tabs use theme text on the background colour.
                            boolean z = i4 == page.searchFilter;
                            textView4.setTextColor(z ? -1 : page.theme.colorText);
                            Context context3 = textView4.getContext();
                            ThemeColors themeColors2 = page.theme;
                            int color = z ? themeColors2.colorPrimaryLight : themeColors2.colorBackground;
                            // The fill is a 16dp rounded rectangle inside a ripple with the same
                            // radius. It is rebuilt on every bind, so a change of selection or
                            // theme colour shows on the next bind.
                            textView4.setBackground(UiUtils.createRippleDrawable(context3,
                                    UiUtils.roundedRect(UiUtils.viewDpToPx(textView4, 16.0F), color),
                                    UiUtils.viewDpToPx(textView4, 16.0F)));
                            textView4.setSelected(z);
                        }
                    }
                    LinearLayout linearLayout3 = (LinearLayout) linearLayout.getChildAt(2);
                    // The toggles are hidden only while the tabs are shown and filter 2 is chosen.
                    // In every other state they stay visible.
                    linearLayout3.setVisibility(isGroupVisible && page.searchFilter == 2 ? 8 : 0);
                    for (int i7 = 0; i7 < 2; i7++) {
                        ImageView imageView = (ImageView) linearLayout3.getChildAt(i7);
                        // Toggle 0 is the grid and toggle 1 is the list. One is selected when it
                        // matches listLayout, which relies on the FALSE-then-TRUE creation
                        // order.
                        boolean selected = (i7 == 1) == page.listLayout;
                        imageView.setSelected(selected);
                        Context context4 = imageView.getContext();
                        int iconRes = i7 == 1 ? R.drawable.view_list_24 : R.drawable.grid_view_24;
                        ThemeColors themeColors = page.theme;
                        Drawable tintedDrawable = UiUtils.getTintedDrawable(context4, iconRes,
                                selected ? themeColors.colorPrimaryLight : themeColors.colorHint);
                        tintedDrawable.setBounds(0, 0, UiUtils.viewDpToPxInt(imageView, 18), UiUtils.viewDpToPxInt(imageView, 18));
                        imageView.setImageDrawable(tintedDrawable);
                        InsetDrawable background;
                        // The selected toggle gets a 14dp rounded background, inset 8dp top and
                        // bottom so it is shorter than the 44dp button. It uses the outline colour
                        // in dark mode and the primary colour otherwise. The unselected toggle has
                        // its background cleared.
                        if (selected) {
                            Context context5 = imageView.getContext();
                            boolean dark = UiUtils.isDarkMode(context5);
                            ThemeColors themeColors3 = page.theme;
                            int color = dark ? themeColors3.colorOutline : themeColors3.colorPrimary;
                            GradientDrawable gradientDrawable2 = UiUtils.roundedRect(UiUtils.viewDpToPx(imageView, 14.0F), color);
                            int viewDpToPxInt = UiUtils.viewDpToPxInt(imageView, 8);
                            int viewDpToPxInt2 = UiUtils.viewDpToPxInt(imageView, 8);
                            background = new InsetDrawable(gradientDrawable2, 0, viewDpToPxInt, 0, viewDpToPxInt2);
                        } else {
                            background = null;
                        }
                        imageView.setBackground(background);
                    }
                }
                return;
            }
            case 1: {
                // A Long entry becomes a day label. A catch-up record fills the title, subtitle,
                // progress bar, progress text and logo. Any other entry type is left unbound.
                View view9 = viewHolder2.itemView;
                HistoryView historyView = (HistoryView) this.host;
                Object obj2 = historyView.items.get(position);
                if (obj2 instanceof Long) {
                    TextView textView5 = (TextView) view9;
                    textView5.setText(MediaUtil.formatDayLabel(((Number) obj2).longValue()));
                } else if (obj2 instanceof CatchupHistoryRecord) {
                    ListItemView listItemView = (ListItemView) view9;
                    int logoSize = listItemView.minHeight;
                    CatchupHistoryRecord channelSource2 = (CatchupHistoryRecord) obj2;
                    TextView progressText = listItemView.badgeView;
                    View progressBar = listItemView.progressView;
                    // The record's position is treated as a time on the same scale as start and
                    // end, so watched minus start is the time watched.
                    long watched = channelSource2.position;
                    String title = channelSource2.title;
                    listItemView.titleView.setText(title);
                    TextView subtitleView = listItemView.subtitleView;
                    String channelName = channelSource2.channelId;
                    long start = channelSource2.start;
                    long end = channelSource2.end;
                    subtitleView.setText(channelName + " · " + MediaUtil.formatTimeRange(start, end));
                    long duration = end - start;
                    // A zero or negative span is raised to 1, so the fraction below never divides
                    // by zero.
                    if (duration < 1L) {
                        duration = 1L;
                    }
                    float fraction;
                    if (channelSource2.isFinished()) {
                        fraction = 1.0F;
                    } else {
                        // Example: start 1000, end 4600 and position 2800 give 1800 / 3600 = 0.5.
                        // A finished record always shows 1.0, and clamping keeps positions before
                        // the start or after the end within 0..1.
                        fraction = MathUtils.clamp((float) (watched - start) / duration, 0.0F, 1.0F);
                    }
                    // The bar fills up to 64dp converted to pixels, so a fraction of 0.5 gives a
                    // bar 32dp wide.
                    int barWidth = (int) (UiUtils.viewDpToPxInt(listItemView, 64) * fraction);
                    // Layout params are reassigned only when the width differs, which avoids a
                    // layout request on every rebind.
                    if (progressBar.getLayoutParams().width != barWidth) {
                        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                        layoutParams.width = barWidth;
                        progressBar.setLayoutParams(layoutParams);
                    }
                    // A finished record shows a done label. Any other record shows the time
                    // watched over the total span, both formatted by MediaUtils.formatDuration.
                    progressText.setText(channelSource2.isFinished() ? Localizer.format("已看完", new Object[0])
                            : Localizer.format("看到 {0} / {1}", new Object[]{MediaUtils.formatDuration(watched - start),
                            MediaUtils.formatDuration(duration)}));
                    CharSequence text3 = subtitleView.getText();
                    CharSequence text4 = progressText.getText();
                    listItemView.setContentDescription(title + "，" + text3 + "，" + text4);
                    // The record's channel is looked up by name, source key and tag. A missing
                    // channel, or logos turned off, leaves the URL empty.
                    Channel2 findChannel = AppState.findChannel(channelName, channelSource2.sourceKey, channelSource2.sourceTag);
                    String logoUrl;
                    if (AppSettings.getShowLogos() && findChannel != null) {
                        logoUrl = ImageUrlBuilder.build(findChannel);
                    } else {
                        logoUrl = "";
                    }
                    int cacheEpoch = ImageCache.cacheEpoch;
                    // listItemView keeps its last request in three fields: label holds the URL,
                    // position the cache epoch and tag the pending request. A new request starts
                    // when the URL changes, when the epoch has moved on, or when nothing is shown
                    // and nothing is pending. Rebinding the same row with its image already
                    // present does no work.
                    if (!logoUrl.equals(listItemView.label) || listItemView.position != cacheEpoch
                            || listItemView.iconView.getDrawable() == null && listItemView.tag == null) {
                        // Release the pending request before listItemView.label is overwritten,
                        // because the release is keyed by the old URL.
                        Object pending = listItemView.tag;
                        if (pending != null) {
                            ImageCache.release(logoSize, pending, listItemView.label);
                        }
                        listItemView.tag = null;
                        listItemView.label = logoUrl;
                        listItemView.position = cacheEpoch;
                        // An empty URL clears the icon without asking the cache.
                        if (logoUrl.length() == 0) {
                            listItemView.bindImage(null);
                        } else {
                            // A cached bitmap is shown at once, and a background request starts
                            // only if the cache reports that it needs revalidation. The trailing 0
                            // passed to both callbacks here differs from the 1 used for a fresh
                            // load below.
                            ThemedBitmap cached = ImageCache.getCached(logoUrl, logoSize);
                            if (cached != null) {
                                listItemView.bindImage(cached);
                                if (ImageCache.needsRevalidate(logoUrl, logoSize)) {
                                    listItemView.tag = ImageCache.requestImage(logoUrl, logoSize,
                                            new ImageRequestDropCallback(listItemView, logoUrl, 0), new StateUpdater(listItemView, logoUrl, 0));
                                }
                            } else {
                                listItemView.bindImage(null);
                                // On a miss the icon is cleared first, so a reused row does not
                                // show the previous row's logo while the new one loads.
                                listItemView.tag = ImageCache.load(logoUrl, logoSize,
                                        new ImageRequestDropCallback(listItemView, logoUrl, 1), new StateUpdater(listItemView, logoUrl, 1));
                            }
                        }
                    }
                    // Listeners are recreated on every bind because they capture this record,
                    // while the row view is reused for other records.
                    listItemView.setOnClickListener(new ActionClickListener2(historyView, channelSource2, 2));
                    listItemView.setOnLongClickListener(new HistoryLongClickListener(historyView, channelSource2, 0));
                }
                return;
            }
            default: {
                View itemView = viewHolder2.itemView;
                TodayRecommendView recommendView = (TodayRecommendView) this.host;
                // Today rows branch on the class of the entry, matching the kinds from
                // getItemViewType: TagEntry, ItemList, SetupPhase and ExportTask.
                Object obj = recommendView.lastTags.get(position);
                if (obj instanceof TagEntry) {
                    TodayTagRowView channelRowView3 = (TodayTagRowView) itemView;
                    TagEntry tagEntry = (TagEntry) obj;
                    String label = tagEntry.label;
                    int kind = tagEntry.kind;
                    Integer bellIcon = R.drawable.bell_24;
                    ThemeColors theme = recommendView.theme;
                    // The icon follows the tag kind: 0 folder_24, 1 auto_awesome_24, 2 bell_24, 3
                    // notifications_24, 4 bell_24 in a fixed colour, and 7 icon_subscribe in the
                    // same fixed colour. Kind 6 sets no icon, and every other value gets
                    // icon_refresh.
                    if (kind != 0) {
                        if (kind != 1) {
                            if (kind != 2) {
                                if (kind != 3) {
                                    // Kinds 4 and 7 use this fixed colour in light mode and a
                                    // second fixed colour in dark mode. All other icons follow the
                                    // theme's light primary.
                                    int warmColor = -3591168;
                                    if (kind != 4) {
                                        if (kind != 6) {
                                            if (kind != 7) {
                                                Integer iconRes = R.drawable.icon_refresh;
                                                Integer color = theme.colorPrimaryLight;
                                                icon = new ObjectPair(iconRes, color);
                                            } else {
                                                Integer iconRes = R.drawable.icon_subscribe;
                                                Context context = recommendView.getContext();
                                                Integer color = UiUtils.isDarkMode(context) ? -19648 : warmColor;
                                                icon = new ObjectPair(iconRes, color);
                                            }
                                        }
                                    } else {
                                        Context context = recommendView.getContext();
                                        Integer color = UiUtils.isDarkMode(context) ? -19648 : warmColor;
                                        icon = new ObjectPair(bellIcon, color);
                                    }
                                } else {
                                    Integer iconRes = R.drawable.notifications_24;
                                    Integer color = theme.colorPrimaryLight;
                                    icon = new ObjectPair(iconRes, color);
                                }
                            } else {
                                Integer color = theme.colorPrimaryLight;
                                icon = new ObjectPair(bellIcon, color);
                            }
                        } else {
                            Integer iconRes = R.drawable.auto_awesome_24;
                            Integer color = theme.colorPrimaryLight;
                            icon = new ObjectPair(iconRes, color);
                        }
                    } else {
                        Integer iconRes = R.drawable.folder_24;
                        Integer color = theme.colorPrimaryLight;
                        icon = new ObjectPair(iconRes, color);
                    }
                    int count = tagEntry.count;
                    channelRowView3.titleView.setText(label);
                    channelRowView3.subtitleView.setText(String.valueOf(count));
                    ImageView iconView = channelRowView3.icon;
                    if (icon != null) {
                        Context context = channelRowView3.getContext();
                        iconView.setImageDrawable(UiUtils.getTintedDrawable(context, ((Number) icon.first).intValue(),
                                ((Number) icon.second).intValue()));
                        iconView.setPadding(0, 0, 0, 0);
                    } else {
                        // With no icon (kind 6), a 9dp oval dot is drawn in a fixed colour chosen
                        // by dark mode.
                        GradientDrawable dot = new GradientDrawable();
                        dot.setShape(GradientDrawable.OVAL);
                        Context context = channelRowView3.getContext();
                        dot.setColor(UiUtils.isDarkMode(context) ? -38559 : -2686955);
                        dot.setSize(UiUtils.viewDpToPxInt(channelRowView3, 9), UiUtils.viewDpToPxInt(channelRowView3, 9));
                        iconView.setImageDrawable(dot);
                    }
                    channelRowView3.setContentDescription(new StringBuilder(label).append("，").append(count).toString());
                } else if (obj instanceof ItemList) {
                    ScheduleView scheduleView = (ScheduleView) itemView;
                    // The schedule strip reads its programmes from this field, so the field is
                    // replaced and the inner adapter is told that everything changed. The posted
                    // refresher then runs after this bind returns.
                    scheduleView.programs = ((ItemList) obj).items;
                    RecyclerAdapter adapter = scheduleView.getAdapter();
                    adapter.notifyDataSetChanged();
                    scheduleView.post(new ScheduleRefresher(scheduleView, 1));
                } else if (obj instanceof SetupPhase) {
                    RecommendCardView recommendCardView = (RecommendCardView) itemView;
                    // The SETUP phase shows an invitation with no action line. Any other phase
                    // lists up to six displayed tags joined by a middle dot, followed by an action
                    // line.
                    if (obj == SetupPhase.SETUP) {
                        recommendCardView.bind(Localizer.format("你爱看什么？", new Object[0]),
                                Localizer.format("选几个兴趣、关键词，或者给节目点「追」，这里会越来越懂你", new Object[0]), null);
                    } else {
                        recommendCardView.bind(Localizer.format("推荐关键词", new Object[0]),
                                ListUtils.joinToString(ListUtils.take(recommendView.displayedTags, 6), " · ", null, null, null, 62),
                                Localizer.format("点一下订阅", new Object[0]));
                    }
                    SetupPhase setupPhase = (SetupPhase) obj;
                    // The click handler gets the phase and the host view, and any long-press
                    // handler on the card is cleared.
                    recommendCardView.setOnClickListener(new ActionClickListener2(setupPhase, recommendView, 7));
                    recommendCardView.setOnLongClickListener(null);
                } else if (obj instanceof ExportTask) {
                    TodayProgramRowView channelRowView2 = (TodayProgramRowView) itemView;
                    ThemeColors themeColors = channelRowView2.theme;
                    // Times here are in epoch seconds, so the wall clock is divided by 1000 before
                    // it is compared with startTime and endTime.
                    long currentTime = System.currentTimeMillis() / 1000L;
                    ExportTask exportTask = (ExportTask) obj;
                    Channel2 channel = AppState.findChannelByPackedId(exportTask.channelId);
                    Iterable related = exportTask.relatedChannels;
                    ArrayList<String> alsoOn = new ArrayList<>();
                    // Related channels are packed ids. Each id that resolves to a channel adds its
                    // name, and ids with no channel are skipped.
                    for (Number number : (Iterable<Number>) related) {
                        int packedId = number.intValue();
                        Channel2 relatedChannel = AppState.findChannelByPackedId(packedId);
                        String relatedTitle;
                        if (relatedChannel != null) {
                            relatedTitle = relatedChannel.name;
                        } else {
                            relatedTitle = null;
                        }
                        if (relatedTitle != null) {
                            alsoOn.add(relatedTitle);
                        }
                    }
                    String title = exportTask.title;
                    // When other channels carry the programme, the title gets a suffix listing
                    // their names, joined by an ideographic comma.
                    if (!alsoOn.isEmpty()) {
                        title = CommonUtils.concat3(title, " · ",
                                Localizer.format("也在 {0}", new Object[]{ListUtils.joinToString(alsoOn, "、", null, null, null, 62)}));
                    }
                    // buildStatus returns the status text and a status kind. Kind 0 also drives
                    // the progress bar; other kinds hide the bar through a negative progress
                    // value.
                    ObjectPair status = recommendView.buildStatus(exportTask, currentTime);
                    String statusText = (String) status.first;
                    int statusKind = ((Number) status.second).intValue();
                    float progress;
                    // Example: start 1000, end 4600 and now 1900 give 900 / 3600 = 0.25. A slot of
                    // zero or negative length divides by 1 instead.
                    if (statusKind == 0) {
                        long start = exportTask.startTime;
                        long length = exportTask.endTime - start;
                        progress = (float) (currentTime - start) / (length < 1L ? 1L : length);
                    } else {
                        progress = -1.0F;
                    }
                    String subtitle = exportTask.subtitle;
                    String category = TodayRecommendView.describeCategory(exportTask);
                    String logoUrl = channel != null ? ImageUrlBuilder.build(channel) : "";
                    ColorBar progressView = channelRowView2.progressBar;
                    TextView categoryView = channelRowView2.timeView;
                    channelRowView2.descView.setText(subtitle);
                    TextView statusView = channelRowView2.subtitleView;
                    statusView.setText(statusText);
                    // Status styling: kind 0 uses accent text on normalBg, kind 1 dim text on
                    // liveBg, and any other kind the light primary colour on pastBg.
                    if (statusKind != 0) {
                        if (statusKind != 1) {
                            statusView.setTextColor(themeColors.colorPrimaryLight);
                            statusView.setBackground(channelRowView2.pastBg);
                        } else {
                            statusView.setTextColor(channelRowView2.dimColor);
                            statusView.setBackground(channelRowView2.liveBg);
                        }
                    } else {
                        statusView.setTextColor(channelRowView2.accentColor);
                        statusView.setBackground(channelRowView2.normalBg);
                    }
                    categoryView.setText(category);
                    categoryView.setBackground(channelRowView2.futureBg);
                    // An empty category hides its chip entirely, since 8 is GONE.
                    categoryView.setVisibility(category.length() == 0 ? 8 : 0);
                    channelRowView2.titleView.setText(title);
                    // The bar is hidden for negative progress. Otherwise the value is clamped to
                    // 0..1 and the bar redraws only when its fraction changed. Example: 1.3, after
                    // the slot has ended, draws as 1.0.
                    progressView.setVisibility(progress < 0.0F ? 8 : 0);
                    if (progress >= 0.0F) {
                        float clamped = MathUtils.clamp(progress, 0.0F, 1.0F);
                        if (clamped != progressView.fraction) {
                            progressView.fraction = clamped;
                            progressView.invalidate();
                        }
                    }
                    ImageThumbnailView badge = channelRowView2.badge;
                    badge.placeholderDrawer.setUrl(logoUrl);
                    // The description joins only the non-empty texts among subtitle, status,
                    // category and title, so blank parts leave no stray separators.
                    Iterable parts = ListUtils2.listOf(new String[]{subtitle, statusText, category, title});
                    ArrayList<Object> nonEmptyParts = new ArrayList<>();
                    for (Object part : parts) {
                        if (((String) part).length() > 0) {
                            nonEmptyParts.add(part);
                        }
                    }
                    channelRowView2.setContentDescription(ListUtils.joinToString(nonEmptyParts, "，", null, null, null, 62));
                    // Adjacent ExportTask entries render as one card: a row rounds its top only
                    // when the previous entry is not a task, and its bottom only when the next one
                    // is not. getOrNull returns null past either end of the list, so the first and
                    // last rows round that side.
                    boolean previousIsTask = ListUtils.getOrNull(position - 1, recommendView.lastTags) instanceof ExportTask;
                    boolean roundTop = !previousIsTask;
                    boolean nextIsTask = ListUtils.getOrNull(position + 1, recommendView.lastTags) instanceof ExportTask;
                    boolean roundBottom = !nextIsTask;
                    // Only rebuild the background when the corner shape changes
                    if (channelRowView2.isFirst != roundTop || !StringUtils3.areEqual(channelRowView2.getTag(), roundBottom)) {
                        channelRowView2.isFirst = roundTop;
                        // The bottom-rounding state is kept in the view tag, and the top state in
                        // isFirst (a row that starts a card draws no divider). Both are compared
                        // above to decide whether to rebuild.
                        channelRowView2.setTag(Boolean.valueOf(roundBottom));
                        float radius = UiUtils.viewDpToPx(channelRowView2, 14.0F);
                        // GradientDrawable takes the four corners as x/y pairs, starting top-left
                        // and going clockwise. The first four values are therefore the top corners
                        // and the last four the bottom ones.
                        float[] radii = {roundTop ? radius : 0.0F, roundTop ? radius : 0.0F, roundTop ? radius : 0.0F,
                                roundTop ? radius : 0.0F, roundBottom ? radius : 0.0F, roundBottom ? radius : 0.0F,
                                roundBottom ? radius : 0.0F, roundBottom ? radius : 0.0F};
                        ColorStateList rippleColor = ColorStateList.valueOf(themeColors.colorRipple);
                        int surface = themeColors.colorPrimary;
                        GradientDrawable content = new GradientDrawable();
                        content.setColor(surface);
                        content.setCornerRadii(radii);
                        GradientDrawable mask = new GradientDrawable();
                        // The mask limits the ripple to the rounded shape, and its opaque colour
                        // makes the ripple cover the whole shape.
                        mask.setColor(-1);
                        mask.setCornerRadii(radii);
                        channelRowView2.setBackground(new RippleDrawable(rippleColor, content, mask));
                        ViewGroup.LayoutParams layoutParams = channelRowView2.getLayoutParams();
                        ViewGroup.MarginLayoutParams params;
                        if (layoutParams instanceof ChildLayoutParams) {
                            params = (ChildLayoutParams) layoutParams;
                        } else {
                            params = null;
                        }
                        if (params != null) {
                            int bottomMargin;
                            // A 4dp gap follows only the last row of a card. The margin is set
                            // inside this block, so it changes only together with the corner
                            // shape, which depends on the same neighbour.
                            if (!nextIsTask) {
                                bottomMargin = UiUtils.viewDpToPxInt(channelRowView2, 4);
                            } else {
                                bottomMargin = 0;
                            }
                            if (params.bottomMargin != bottomMargin) {
                                params.bottomMargin = bottomMargin;
                                channelRowView2.setLayoutParams(params);
                            }
                        }
                        channelRowView2.invalidate();
                    }
                    // Click and long-press handlers are replaced on every bind because they
                    // capture this task.
                    channelRowView2.setOnClickListener(new ClickAction(recommendView, exportTask, 1));
                    channelRowView2.setOnLongClickListener(new RecommendLongClickListener(recommendView, exportTask, 1));
                }
                return;
            }
        }
    }

    /**
     * Builds a fresh view for a row kind, with no data in it; onBindViewHolder fills it later.
     * Channel-page card views get their click, long-press and touch listeners here, once per
     * holder.
     */
    @Override
    public final RowViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ViewGroup viewGroup2 = this.host;
        switch (this.viewType) {
            case 0: {
                ChannelPageView channelPageView = (ChannelPageView) viewGroup2;
                ThemeColors themeColors = channelPageView.theme;
                RowViewHolder holder;
                if (type != 1) {
                    if (type != 4) {
                        if (type != 5) {
                            if (type != 6) {
                                if (type != 7) {
                                    View view;
                                    // Kind 3 is the list row, and any other kind that reaches this
                                    // point is built as the cover card.
                                    if (type == 3) {
                                        Context context = channelPageView.getContext();
                                        view = new ChannelItemView(Objects.requireNonNull(context), false);
                                    } else {
                                        Context context = channelPageView.getContext();
                                        view = new ChannelCoverCardView(Objects.requireNonNull(context));
                                    }
                                    view.setLayoutParams(new ChildLayoutParams(-1, -2));
                                    ChannelViewHolder channelViewHolder = new ChannelViewHolder(channelPageView, view);
                                    holder = channelViewHolder;
                                    // These listeners are made once per holder and receive the
                                    // holder, not a channel. Bind never replaces them.
                                    view.setOnClickListener(new CardClickListener(channelViewHolder, channelPageView, view));
                                    view.setOnLongClickListener(new CardLongClickListener(channelViewHolder, channelPageView, view));
                                    view.setOnTouchListener(new CardTouchListener(channelPageView, holder, 0));
                                } else {
                                    Context context = channelPageView.getContext();
                                    View programItemView = new ProgramItemView(Objects.requireNonNull(context));
                                    ViewHolder3 viewHolder3 = new ViewHolder3(programItemView);
                                    programItemView.setOnClickListener(new CardClickListener(channelPageView, viewHolder3, this, 0));
                                    holder = viewHolder3;
                                }
                            } else {
                                Context context11 = channelPageView.getContext();
                                // Kind 6 is a plain 44dp text row with a 12dp top gap. It serves
                                // both as a group header and as a search section label.
                                TextView createTextView4 = UiUtils.createTextView(context11, null, 14.0F, themeColors.colorHint, 0, 56);
                                createTextView4.setGravity(16);
                                ViewGroup.MarginLayoutParams params = new ChildLayoutParams(-1, UiUtils.viewDpToPxInt(createTextView4, 44));
                                params.topMargin = UiUtils.viewDpToPxInt(createTextView4, 12);
                                createTextView4.setLayoutParams(params);
                                createTextView4.setPadding(UiUtils.viewDpToPxInt(createTextView4, 16), 0,
                                        UiUtils.viewDpToPxInt(createTextView4, 16), 0);
                                holder = new ViewHolder3(createTextView4);
                            }
                        } else {
                            // Kind 5 is a static search box: hint text with a search icon inside a
                            // rounded ripple, and a click calls back into the page. Bind never
                            // changes it.
                            FrameLayout frameLayout = new FrameLayout(channelPageView.getContext());
                            frameLayout.setLayoutParams(new ChildLayoutParams(-1, -2));
                            frameLayout.setPadding(UiUtils.viewDpToPxInt(frameLayout, 16), UiUtils.viewDpToPxInt(frameLayout, 4),
                                    UiUtils.viewDpToPxInt(frameLayout, 16), UiUtils.viewDpToPxInt(frameLayout, 8));
                            Context context8 = frameLayout.getContext();
                            TextView createTextView3 = UiUtils.createTextView(context8, Localizer.format("频道或节目", new Object[0]),
                                    15.0F, themeColors.colorHint, 0, 56);
                            createTextView3.setGravity(16);
                            createTextView3.setMinHeight(UiUtils.viewDpToPxInt(createTextView3, 40));
                            createTextView3.setPadding(UiUtils.viewDpToPxInt(createTextView3, 12), 0,
                                    UiUtils.viewDpToPxInt(createTextView3, 12), 0);
                            createTextView3.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(createTextView3, 8));
                            Context context9 = createTextView3.getContext();
                            Drawable tintedDrawable2 = UiUtils.getTintedDrawable(context9, R.drawable.search_24, themeColors.colorHint);
                            tintedDrawable2.setBounds(0, 0, UiUtils.viewDpToPxInt(createTextView3, 18), UiUtils.viewDpToPxInt(createTextView3, 18));
                            createTextView3.setCompoundDrawablesRelative(tintedDrawable2, null, null, null);
                            Context context10 = createTextView3.getContext();
                            int searchBackground = themeColors.colorBackground;
                            createTextView3.setBackground(UiUtils.createRippleDrawable(context10,
                                    UiUtils.roundedRect(UiUtils.viewDpToPx(createTextView3, 10.0F), searchBackground),
                                    UiUtils.viewDpToPx(createTextView3, 10.0F)));
                            createTextView3.setContentDescription(Localizer.format("搜索", new Object[0]));
                            createTextView3.setOnClickListener(new ActionClickListener(channelPageView, 9));
                            frameLayout.addView(createTextView3, new FrameLayout.LayoutParams(-1, -2));
                            holder = new ViewHolder3(frameLayout);
                        }
                    } else {
                        // Kind 4 is the preview banner: a message that takes the spare width, an
                        // enable button and a 40dp close button, on a rounded background in the
                        // secondary colour. Like the search box, it is fully set up here.
                        LinearLayout linearLayout4 = new LinearLayout(channelPageView.getContext());
                        linearLayout4.setOrientation(0);
                        linearLayout4.setGravity(16);
                        ViewGroup.MarginLayoutParams params = new ChildLayoutParams(-1, -2);
                        params.setMargins(UiUtils.viewDpToPxInt(linearLayout4, 16), UiUtils.viewDpToPxInt(linearLayout4, 2),
                                UiUtils.viewDpToPxInt(linearLayout4, 16), UiUtils.viewDpToPxInt(linearLayout4, 4));
                        linearLayout4.setLayoutParams(params);
                        linearLayout4.setPadding(UiUtils.viewDpToPxInt(linearLayout4, 14), 0, UiUtils.viewDpToPxInt(linearLayout4, 2), 0);
                        int bannerBackground = themeColors.colorSecondary;
                        linearLayout4.setBackground(UiUtils.roundedRect(UiUtils.viewDpToPx(linearLayout4, 10.0F), bannerBackground));
                        Context context3 = linearLayout4.getContext();
                        linearLayout4.addView(UiUtils.createTextView(context3,
                                Strings.format("开启预览图，卡片显示实时画面", new Object[0]), 14.0F, themeColors.colorText, 0, 56),
                                new LinearLayout.LayoutParams(0, -2, 1.0F));
                        Context context4 = linearLayout4.getContext();
                        TextView createTextView2 = UiUtils.createTextView(context4, Localizer.format("开启", new Object[0]), 14.0F,
                                themeColors.colorPrimaryLight, 0, 48);
                        createTextView2.setPadding(UiUtils.viewDpToPxInt(createTextView2, 10), UiUtils.viewDpToPxInt(createTextView2, 10),
                                UiUtils.viewDpToPxInt(createTextView2, 10), UiUtils.viewDpToPxInt(createTextView2, 10));
                        Context context5 = createTextView2.getContext();
                        createTextView2.setBackground(UiUtils.createRippleDrawable(context5, null, UiUtils.viewDpToPx(createTextView2, 8.0F)));
                        createTextView2.setOnClickListener(new EnableClickListener());
                        linearLayout4.addView(createTextView2);
                        ImageView imageView2 = new ImageView(linearLayout4.getContext());
                        Context context6 = imageView2.getContext();
                        imageView2.setImageDrawable(UiUtils.getTintedDrawable(context6, R.drawable.close_24, themeColors.colorHint));
                        imageView2.setPadding(UiUtils.viewDpToPxInt(imageView2, 11), UiUtils.viewDpToPxInt(imageView2, 11),
                                UiUtils.viewDpToPxInt(imageView2, 11), UiUtils.viewDpToPxInt(imageView2, 11));
                        Context context7 = imageView2.getContext();
                        imageView2.setBackground(UiUtils.createRippleDrawable(context7, null, UiUtils.viewDpToPx(imageView2, 8.0F)));
                        imageView2.setContentDescription(Localizer.format("关闭", new Object[0]));
                        imageView2.setOnClickListener(new ActionClickListener(channelPageView, 7));
                        int closeWidth = UiUtils.viewDpToPxInt(linearLayout4, 40);
                        int closeHeight = UiUtils.viewDpToPxInt(linearLayout4, 40);
                        linearLayout4.addView(imageView2, new LinearLayout.LayoutParams(closeWidth, closeHeight));
                        holder = new ViewHolder3(linearLayout4);
                    }
                } else {
                    // Kind 1 is the mode/tab row. Its children are created in the order bind
                    // indexes them: the title text, the tab strip (hidden until bind shows it) and
                    // the pair of layout toggles.
                    LinearLayout linearLayout = new LinearLayout(channelPageView.getContext());
                    linearLayout.setOrientation(0);
                    linearLayout.setGravity(16);
                    int rowHeight = UiUtils.viewDpToPxInt(linearLayout, 44);
                    linearLayout.setLayoutParams(new ChildLayoutParams(-1, rowHeight));
                    linearLayout.setPadding(UiUtils.viewDpToPxInt(linearLayout, 16), 0, UiUtils.viewDpToPxInt(linearLayout, 16), 0);
                    Context context = linearLayout.getContext();
                    linearLayout.addView(UiUtils.createTextView(context, null, 14.0F, themeColors.colorHint, 0, 56),
                            new LinearLayout.LayoutParams(0, -2, 1.0F));
                    LinearLayout linearLayout2 = new LinearLayout(linearLayout.getContext());
                    linearLayout2.setOrientation(0);
                    linearLayout2.setGravity(16);
                    linearLayout2.setVisibility(8);
                    // Exactly three tabs are created, matching the bind loop, which indexes
                    // children 0 to 2 of this strip.
                    for (int i3 = 0; i3 < 3; i3++) {
                        Context context2 = linearLayout2.getContext();
                        TextView createTextView = UiUtils.createTextView(context2, null, 14.0F, themeColors.colorText, 0, 56);
                        createTextView.setGravity(17);
                        createTextView.setMinHeight(UiUtils.viewDpToPxInt(createTextView, 32));
                        createTextView.setPadding(UiUtils.viewDpToPxInt(createTextView, 12), 0, UiUtils.viewDpToPxInt(createTextView, 12), 0);
                        // Each tab's click handler carries its index, which is the same value bind
                        // compares with searchFilter.
                        createTextView.setOnClickListener(new ClickHandler(channelPageView, i3, 1));
                        int tabHeight = UiUtils.viewDpToPxInt(linearLayout2, 32);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, tabHeight);
                        layoutParams.setMarginEnd(UiUtils.viewDpToPxInt(linearLayout2, 8));
                        linearLayout2.addView(createTextView, layoutParams);
                    }
                    linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, -2, 1.0F));
                    LinearLayout linearLayout3 = new LinearLayout(linearLayout.getContext());
                    linearLayout3.setOrientation(0);
                    int chipBackground = themeColors.colorBackground;
                    GradientDrawable gradientDrawable = UiUtils.roundedRect(UiUtils.viewDpToPx(linearLayout3, 16.0F), chipBackground);
                    int viewDpToPxInt = UiUtils.viewDpToPxInt(linearLayout3, 6);
                    int viewDpToPxInt2 = UiUtils.viewDpToPxInt(linearLayout3, 6);
                    // The toggle group's background is a 16dp rounded rectangle inset 6dp top and
                    // bottom, so it looks shorter than the 44dp buttons it holds.
                    linearLayout3.setBackground(new InsetDrawable(gradientDrawable, 0, viewDpToPxInt, 0, viewDpToPxInt2));
                    linearLayout3.setPadding(UiUtils.viewDpToPxInt(linearLayout3, 2), 0, UiUtils.viewDpToPxInt(linearLayout3, 2), 0);
                    for (Boolean mode : (List<Boolean>) ListUtils2.listOf(new Boolean[]{Boolean.FALSE, Boolean.TRUE})) {
                        boolean booleanValue = mode;
                        ImageView imageView = new ImageView(linearLayout3.getContext());
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setContentDescription(booleanValue ? Localizer.format("列表", new Object[0])
                                : Localizer.format("网格", new Object[0]));
                        // Each toggle's listener keeps the mode that toggle stands for: false for
                        // the grid and true for the list.
                        imageView.setOnClickListener(new ModeClickListener(booleanValue));
                        int buttonWidth = UiUtils.viewDpToPxInt(linearLayout3, 44);
                        int buttonHeight = UiUtils.viewDpToPxInt(linearLayout3, 44);
                        linearLayout3.addView(imageView, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
                    }
                    int modesHeight = UiUtils.viewDpToPxInt(linearLayout, 44);
                    linearLayout.addView(linearLayout3, new LinearLayout.LayoutParams(-2, modesHeight));
                    holder = new ViewHolder3(linearLayout);
                }
                return holder;
            }
            case 1: {
                HistoryView historyView = (HistoryView) viewGroup2;
                View view;
                // History kind 0 is the record row. Any other kind, which the history screen only
                // produces for day headers, is a hint-coloured text with 20dp top and 6dp bottom
                // padding.
                if (type == 0) {
                    Context context = historyView.getContext();
                    view = new ListItemView(Objects.requireNonNull(context));
                } else {
                    Context context15 = historyView.getContext();
                    TextView createTextView5 = UiUtils.createTextView(context15, null, 14.0F, historyView.palette.colorHint, 0, 48);
                    view = createTextView5;
                    createTextView5.setPadding(UiUtils.viewDpToPxInt(view, 16), UiUtils.viewDpToPxInt(view, 20),
                            UiUtils.viewDpToPxInt(view, 16), UiUtils.viewDpToPxInt(view, 6));
                }
                view.setLayoutParams(new ChildLayoutParams(-1, -2));
                return new ViewHolder3(view);
            }
            default: {
                TodayRecommendView todayRecommendView = (TodayRecommendView) viewGroup2;
                View view;
                // Kind 0 is the programme row, 1 the tag row, 3 the schedule strip, and any other
                // kind the recommendation card.
                if (type != 0) {
                    if (type != 1) {
                        if (type != 3) {
                            Context context12 = todayRecommendView.getContext();
                            view = new RecommendCardView(Objects.requireNonNull(context12));
                        } else {
                            view = new ScheduleView(todayRecommendView);
                        }
                    } else {
                        Context context13 = todayRecommendView.getContext();
                        view = new TodayTagRowView(Objects.requireNonNull(context13));
                    }
                } else {
                    Context context14 = todayRecommendView.getContext();
                    view = new TodayProgramRowView(Objects.requireNonNull(context14));
                }
                ViewGroup.MarginLayoutParams params = new ChildLayoutParams(-1, -2);
                // Only programme rows get 16dp side margins; the other kinds have no side margin.
                if (type == 0) {
                    params.leftMargin = UiUtils.viewDpToPxInt(todayRecommendView, 16);
                    params.rightMargin = UiUtils.viewDpToPxInt(todayRecommendView, 16);
                }
                view.setLayoutParams(params);
                return new ViewHolder3(view);
            }
        }
    }

    /**
     * Only the channel page reacts. Both view classes are checked in turn, and
     * scheduleVisibleUpdate runs after every detach, including detaches of header rows.
     */
    @Override
    public void onViewDetachedFromWindow(RowViewHolder holder) {
        if (this.viewType == 0) {
            ChannelPageView channelPageView = (ChannelPageView) this.host;
            View view = holder.itemView;
            ChannelCoverCardView channelCardView2 = view instanceof ChannelCoverCardView ? (ChannelCoverCardView) view : null;
            if (channelCardView2 != null) {
                Channel2 channel = channelCardView2.getChannel();
                if (channel != null) {
                    // On detach, the fetch started on attach is finished, and the selection state
                    // is reapplied so that the view is current if it is reattached.
                    ThumbnailFetchManager.finishRequest(channel);
                    channelCardView2.setSelectState(channelPageView.selectStateOf(channel));
                }
            }
            ChannelItemView channelItemView = view instanceof ChannelItemView ? (ChannelItemView) view : null;
            if (channelItemView != null) {
                Channel2 channel = channelItemView.getChannel();
                if (channel != null) {
                    ThumbnailFetchManager.finishRequest(channel);
                    channelItemView.setSelectState(channelPageView.selectStateOf(channel));
                }
            }
            channelPageView.scheduleVisibleUpdate();
        }
    }

    /**
     * The counterpart of detach: each cover card or list row with a channel starts a thumbnail
     * fetch when it comes on screen, and scheduleVisibleUpdate runs for every attached row. The
     * other screens do nothing here.
     */
    @Override
    public void onViewAttachedToWindow(RowViewHolder holder) {
        if (this.viewType == 0) {
            View view = holder.itemView;
            ChannelCoverCardView channelCardView2 = view instanceof ChannelCoverCardView ? (ChannelCoverCardView) view : null;
            if (channelCardView2 != null) {
                Channel2 channel = channelCardView2.getChannel();
                if (channel != null) {
                    ThumbnailFetchManager.fetch(channel);
                }
            }
            ChannelItemView channelItemView = view instanceof ChannelItemView ? (ChannelItemView) view : null;
            if (channelItemView != null) {
                Channel2 channel = channelItemView.getChannel();
                if (channel != null) {
                    ThumbnailFetchManager.fetch(channel);
                }
            }
            ((ChannelPageView) this.host).scheduleVisibleUpdate();
        }
    }

    /**
     * Recycling clears per-row image state, so a reused view starts without the previous row's
     * image. Image drawers are reset for channel rows and today programme rows, and history rows
     * hand back their pending logo request.
     */
    @Override
    public final void onViewRecycled(RowViewHolder holder) {
        switch (this.viewType) {
            case 0: {
                View view3 = holder.itemView;
                ChannelCoverCardView channelCardView2 = view3 instanceof ChannelCoverCardView ? (ChannelCoverCardView) view3 : null;
                if (channelCardView2 != null) {
                    channelCardView2.coverImage.reset();
                    channelCardView2.badgeImage.reset();
                }
                ChannelItemView channelItemView = view3 instanceof ChannelItemView ? (ChannelItemView) view3 : null;
                if (channelItemView != null) {
                    channelItemView.logoDrawer.reset();
                }
                return;
            }
            case 1: {
                View view2 = holder.itemView;
                ListItemView listItemView = view2 instanceof ListItemView ? (ListItemView) view2 : null;
                if (listItemView != null) {
                    // The release passes minHeight, the pending request and the stored URL. These
                    // are the same values bind uses, since bind takes minHeight as the logo size.
                    Object pending = listItemView.tag;
                    if (pending != null) {
                        ImageCache.release(listItemView.minHeight, pending, listItemView.label);
                    }
                    listItemView.tag = null;
                }
                return;
            }
            default: {
                View view = holder.itemView;
                TodayProgramRowView channelRowView2 = view instanceof TodayProgramRowView ? (TodayProgramRowView) view : null;
                if (channelRowView2 != null) {
                    channelRowView2.badge.placeholderDrawer.reset();
                }
                return;
            }
        }
    }

    /**
     * Maps an adapter position to a channel index by removing the fixed headers and any group
     * headers before it. Returns null for header rows, group header rows and rows past the pinned
     * channels. Example: groupOffsets {0, 5} and relative position 3 lies before the second header,
     * so it maps to 3 - 1 = 2.
     */
    public Integer getSectionIndex(int i) {
        ChannelPageView channelPageView = (ChannelPageView) this.host;
        // The position is counted from the end of the fixed header rows, and a negative value
        // means a fixed header row.
        int headerCount = i - getHeaderCount();
        if (headerCount >= 0) {
            int i2 = 0;
            for (int i3 : channelPageView.groupOffsets) {
                int i4 = i2 + i3;
                if (headerCount == i4) {
                    return null;
                }
                if (headerCount <= i4) {
                    return Integer.valueOf(headerCount - i2);
                }
                i2++;
            }
            // Past every group header, rows map to channels only while the index stays below the
            // number of shown channels. Later rows, such as search results, give null.
            if (headerCount - channelPageView.groupOffsets.length < ChannelPageView.access$getShownChannels(channelPageView)) {
                return Integer.valueOf(headerCount - channelPageView.groupOffsets.length);
            }
            return null;
        }
        return null;
    }

    /**
     * Returns one to three: the search box when hasHeader is true, the banner when previewHint is
     * true, and the mode/tab row, which is always present.
     */
    public int getHeaderCount() {
        ChannelPageView channelPageView = (ChannelPageView) this.host;
        return (ChannelPageView.hasHeader(channelPageView) ? 1 : 0) + (channelPageView.previewHint ? 1 : 0) + 1;
    }

    /**
     * Returns the first search-result position: fixed headers, then shown channels, then one row
     * per group header. Example: 3 headers, 10 shown channels and 2 groups put the first result at
     * position 15.
     */
    public int getListOffset() {
        int headerCount = getHeaderCount();
        ChannelPageView channelPageView = (ChannelPageView) this.host;
        return ChannelPageView.access$getShownChannels(channelPageView) + headerCount + channelPageView.groupOffsets.length;
    }

    /**
     * Returns the index of the group whose header row sits at this position, or -1 for any other
     * row. Each groupOffsets entry plus its own index is that header's position counted from the end
     * of the fixed header rows, because the k group headers before it shift it by k. The entries
     * must not decrease, since the scan stops at the first entry past the position. Example:
     * header count 1 and groupOffsets {0, 5} put headers at adapter positions 1 and 7.
     */
    public int getGroupIndex(int i) {
        ChannelPageView channelPageView = (ChannelPageView) this.host;
        // With non-negative offsets, a position inside the fixed header rows gives a negative
        // value here, which is below the first entry and returns -1 at once.
        int headerCount = i - getHeaderCount();
        int i2 = 0;
        for (int i3 : channelPageView.groupOffsets) {
            int i4 = i2 + i3;
            if (headerCount == i4) {
                return i2;
            }
            if (headerCount < i4) {
                return -1;
            }
            i2++;
        }
        return -1;
    }
}
