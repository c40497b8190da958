/*
 * Shows each scheduled program as a fixed-width card in a RecyclerView. The list is read from
 * ScheduleView.programs, and the card is built on the ScheduleView's context. onBindViewHolder
 * works out every string for one program from the current epoch-second clock: category, a "home vs
 * away" title split from the raw title, a live status or countdown, the subtitle, a "+N channels"
 * badge and a progress fraction. It then pushes them into the InfoCard's views. TodayRecommendView
 * supplies the status and air-time text and receives clicks and long presses. onViewRecycled
 * releases the cover bitmap and the logo load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛卡片列表：每场比赛一张卡片，
 * 分类 / 主–客队名 / 比赛进行状态（或相对时间）/ 频道 logo 全部平铺展示。
 * 数据来自 {@link ScheduleView} 的 {@code programs}，
 * 点击 / 长按交给 {@link TodayRecommendView} 处理。
 */
public final class MatchListAdapter extends RecyclerAdapter {

    /**
     * Source of the program list and of the context and dp conversion used for card sizing.
     */
    public final ScheduleView listView;
    /**
     * Builds the live-status and air-time text and owns the click and long-press handlers bound to
     * each card.
     */
    public final TodayRecommendView fragment;

    public MatchListAdapter(ScheduleView listView, TodayRecommendView fragment) {
        this.listView = listView;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return listView.programs.size();
    }

    @Override
    public final RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoCard card = new InfoCard(listView.getContext());
        // Every card is 280dp wide with a 12dp right margin; its height follows content.
        ChildLayoutParams params = new ChildLayoutParams(
                UiUtils.viewDpToPx(listView, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = UiUtils.viewDpToPxInt(listView, 12);
        card.setLayoutParams(params);
        return new ViewHolder3(card);
    }

    @Override
    public final void onBindViewHolder(RowViewHolder holder, int position) {
        ExportTask program = (ExportTask) listView.programs.get(position);
        InfoCard card = (InfoCard) holder.itemView;
        ImageThumbnailView ring = card.ring;

        Channel2 channel = ChannelStore.INSTANCE.findChannelByPackedId(program.channelId);
        // Program start and end times are compared in epoch seconds, so milliseconds are dropped
        // here.
        long now = System.currentTimeMillis() / 1000L;
        long startTime = program.startTime;
        long endTime = program.endTime;
        String title = program.title;
        List<String> tags = program.relatedChannels;
        String baseSubtitle = program.subtitle;
        boolean inProgress = startTime <= now && now < endTime;

        // 从标题拆出分类、主队与客队名
        ValueTriple match = null;
        // Only flagged programs are split into teams. A title without a separator, or without a
        // space or colon before the home team, keeps match null.
        if ((program.flags & 0x100000L) != 0L) {
            ValuePair split = null;
            // Spaced forms are tried before the bare "vs"/"VS"/"Vs" so the cut removes the
            // surrounding spaces and dot too. The first separator found past index 0 wins.
            for (String separator2 : (List<String>) ListUtils2.listOf(new String[]{" vs. ", " VS. ", " vs ", " VS ", " Vs ", "vs", "VS", "Vs", "对阵", "對陣", " @ "})) {
                int x = StringUtils.indexOf(title, separator2, 0, false, 6);
                if (x > 0) {
                    split = new ValuePair(x, separator2.length());
                    break;
                }
            }
            if (split != null) {
                String content = StringUtils.trim(title.substring(0, ((Number) split.g).intValue())).toString();
                int firstIndex = ((Number) split.g).intValue();
                String substring = title.substring(firstIndex + ((Number) split.h).intValue());
                String rightPart = StringUtils.trim(substring).toString();
                int index = content.length() - 1;
                int status = -1;
                // Scans back from the end of the left part for the last space or colon. For
                // "Premier League: Arsenal" this finds the space before "Arsenal", giving category
                // "Premier League" and home "Arsenal".
                while (index >= 0) {
                    char status2 = content.charAt(index);
                    if (status2 == ' ' || status2 == ':' || status2 == '：') {
                        status = index;
                        break;
                    }
                    index--;
                }
                // A boundary at index 0 or none at all means there is no category prefix, so no
                // split is made.
                Integer bound = status <= 0 ? null : status;
                if (bound != null) {
                    int i = bound;
                    String string = content.substring(0, i);
                    String category = StringUtils.trimEnd(string, ' ', ':', '：');
                    String home = StringUtils.trim(content.substring(i + 1)).toString();
                    String away = rightPart;
                    int index2 = away.length();
                    int i2 = 0;
                    // Cuts the away name at the first space or opening bracket, so "Chelsea
                    // (Live)" becomes "Chelsea"; with none found, i2 becomes -1 and the whole part
                    // is kept.
                    while (true) {
                        if (i2 >= index2) {
                            i2 = -1;
                            break;

                        }
                        char invoke = away.charAt(i2);
                        String str = " (（[【";
                        if (StringUtils.contains(str, invoke)) {
                            break;
                        }
                        i2++;
                    }
                    String away2 = i2 == -1 ? away : away.substring(0, i2);
                    String string2 = category;
                    // The split is rejected unless category, home and away are all non-empty and
                    // each team name is at most 16 characters.
                    ValueTriple triple = string2.length() != 0 && home.length() != 0 && away2.length() != 0 && home.length() <= 16 && away2.length() <= 16
                            ? new ValueTriple(category, home, away2)
                            : null;
                    match = triple;
                } else {
                    match = null;
                }
            }
        }

        String category;
        if (match != null) {
            String invoke2 = (String) match.g;
            if (invoke2 != null) {
                category = invoke2;
            } else {
                category = TodayRecommendView.describeCategory(program);
            }
        } else {
            category = TodayRecommendView.describeCategory(program);
        }

        String titleText = match != null ? ((String) match.h) + " vs " + match.i : title;

        String timeText;
        if (inProgress) {
            timeText = (String) fragment.buildStatus(program, now).first;
        } else if (now >= endTime) {
            timeText = Localizer.format("已结束", new Object[0]);
        } else {
            // 向上取整到分钟
            int td = (int) ((59 + (startTime - now)) / 60);
            if (td < 0) {
                td = 0;
            }
            if (td >= 60) {
                timeText = Localizer.format("还有 {0} 小时 {1} 分钟", new Object[]{td / 60, td % 60});
            } else {
                timeText = Localizer.format("还有 {0} 分钟", new Object[]{td});
            }
        }

        String subtitleText = baseSubtitle;
        // Programs not currently live get their air time prefixed to the subtitle, joined by " ·
        // ".
        if (!inProgress) {
            subtitleText = CommonUtils.concat(fragment.formatAirTime(program), " · ", subtitleText);
        }

        String badgeText;
        if (tags.isEmpty()) {
            badgeText = "";
        } else {
            badgeText = Localizer.format("+{0} 个台", new Object[]{tags.size()});
        }

        // Elapsed share of the airing, with the duration floored at 1 to avoid dividing by zero.
        // Start 1000, end 4600 and now 1900 give 0.25; -1 marks "not live" and hides the bar
        // below.
        float progress = inProgress ? (float) (now - startTime) / ((endTime - startTime) < 1 ? 1 : endTime - startTime) : -1.0f;
        String iconUrl = channel != null ? ImageUrlBuilder.forChannel(channel) : "";

        // 绑定 UI
        ImageThumbnailView thumbnail = ring;
        TextView categoryView = card.categoryView;
        TextView titleView = card.titleView;
        TextView timeView = card.timeLabel;
        timeView.setText(timeText);
        timeView.setBackground(inProgress ? card.normalBackground : card.focusBackground);
        TextView infoView = card.infoView;
        TextView badgeView = card.badgeView;
        categoryView.setText(category);
        titleView.setText(titleText);
        infoView.setText(subtitleText);
        badgeView.setText(badgeText);
        int badgeColor = card.theme.colorPrimaryLight;
        badgeView.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(card, 10f), badgeColor));
        // 8 and 0 are View.GONE and View.VISIBLE: the badge is hidden when there are no related
        // channels.
        badgeView.setVisibility(badgeText.length() == 0 ? 8 : 0);
        card.progressBar.setVisibility(progress < 0.0f ? 8 : 0);
        if (progress >= 0.0f) {
            float fraction = MathUtil.clamp(progress, 0.0f, 1.0f);
            // The bar is only redrawn when the clamped fraction actually changes.
            if (fraction != card.progressBar.fraction) {
                card.progressBar.fraction = fraction;
                card.progressBar.invalidate();
            }
        }
        thumbnail.placeholderDrawer.load(iconUrl);

        // 无障碍描述只拼接非空文本
        ArrayList<String> parts = new ArrayList<>();
        // Empty strings such as a missing badge are skipped, so the spoken description has no
        // blank segments between the Chinese commas.
        for (String part : (List<String>) ListUtils2.listOf(new String[]{titleText, timeText, subtitleText, badgeText})) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        card.setContentDescription(ListUtils.joinToString(parts, "，", null, null, null, 62));

        Bitmap bitmap = TodayRecommendView.loadCoverBitmap(program);
        // The cover is swapped and redrawn only when a different bitmap is returned.
        if (bitmap != thumbnail.bitmap) {
            thumbnail.bitmap = bitmap;
            thumbnail.invalidate();
        }

        // Listeners are rebound on every bind so a recycled card reports its current program, not
        // the one it showed before.
        card.setOnClickListener(new ClickAction(fragment, program, 0));
        card.setOnLongClickListener(new RecommendLongClickListener(fragment, program, 0));
    }

    @Override
    public final void onViewRecycled(RowViewHolder holder) {
        // Drops the cover and clears the pending logo load, so a reused card does not briefly show
        // the previous program's images.
        ImageThumbnailView thumbnail = ((InfoCard) holder.itemView).ring;
        if (thumbnail.bitmap != null) {
            thumbnail.bitmap = null;
            thumbnail.invalidate();
        }
        thumbnail.placeholderDrawer.clear();
    }
}
