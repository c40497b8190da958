/*
 * Draws a program guide with a date and time header, a ruler of half-hour ticks, up to seven
 * channel rows and, for each row, program blocks placed across a three-hour window that starts at
 * `win`. Program lists come from `programsOf`, which calls `Native.fetchProgrammes` and caches
 * each result by channel id, so drawing and focus moves share one cache. Focus is kept as a row
 * index plus the start time of the focused program (`focusStart`). `setData` and `setFocusLine`
 * update `row`, `win` and `focusStart`, then invalidate and call `onFocus`.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Program guide grid: one row per channel, a three-hour window of programs across.
 */
public final class ProgramGuideView extends View {
    public static final int DEFAULT_ROW = 0;
    public final TextPaint timePaint;
    public final TextPaint titlePaint;
    public final TextPaint channelNamePaint;
    public final TextPaint programPaint;
    public final TextPaint detailPaint;
    public final TextPaint nowPaint;
    public final TextPaint placeholderPaint;
    public final TextPaint numberPaint;
    public final Paint nowLinePaint;
    public final Paint shadePaint;
    public final Paint nowBubblePaint;
    public final Paint tickPaint;
    public final Paint playingFillPaint;
    public final Paint defaultFillPaint;
    public final Paint watchedFillPaint;
    public final Paint emptyRowPaint;
    public final Paint thumbBorderPaint;
    /**
     * Shared helper used for rounded fills, thumbnails, badges and focus frames in every row.
     */
    public final BlankRowView drawer;
    public List channels;
    /**
     * Keyed by the channel id turned into a String, as looked up in onDraw.
     */
    public Map channelNumbers;
    /**
     * Left edge of the visible window in epoch seconds; the window always spans 10800 seconds
     * (three hours).
     */
    public long win;
    public int row;
    /**
     * Start time of the focused program on `row`, or -1 for none; programs are matched only by
     * start time, so two entries with equal start on one row cannot be told apart.
     */
    public long focusStart;
    public Channel2 playingChannel;
    public Task2 onFocus;
    /**
     * Per channel id, the programs fetched together with the from/until range they were fetched
     * for; the range is what decides a cache hit.
     */
    public final HashMap<Integer, CachedPrograms> programCache;
    public boolean showThumbs;
    /**
     * The channel returned by this callback supplies the id passed to fetchProgrammes, while the
     * cache stays keyed by the displayed channel's id.
     */
    public Callback lineOf;

    public ProgramGuideView(TvActivity activity) {
        super(activity);
        this.channels = EmptyList.INSTANCE;
        this.channelNumbers = EmptyMaps.INSTANCE;
        this.focusStart = -1L;
        this.programCache = new HashMap<Integer, CachedPrograms>();
        this.showThumbs = true;
        this.lineOf = new SettingsChangeHandler(8);
        this.timePaint = UiStyle.textPaint(21.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.titlePaint = UiStyle.textPaint(22.0f, UiStyle.colorOnline, UiStyle.semiboldTypeface);
        this.channelNamePaint = UiStyle.textPaint(25.0f, UiStyle.colorSelected, UiStyle.semiboldTypeface);
        this.programPaint = UiStyle.textPaint(24.0f, UiStyle.colorSelected, UiStyle.regularTypeface);
        this.detailPaint = UiStyle.textPaint(18.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.nowPaint = UiStyle.textPaint(19.0f, UiStyle.colorOnAccent, UiStyle.boldTypeface);
        this.placeholderPaint = UiStyle.textPaint(17.0f, UiStyle.colorError, UiStyle.boldTypeface);
        this.numberPaint = UiStyle.textPaint(21.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.playingFillPaint = UiStyle.fillPaint(UiStyle.colorBackground);
        this.defaultFillPaint = UiStyle.fillPaint(UiStyle.colorAccent);
        this.watchedFillPaint = UiStyle.fillPaint(UiStyle.colorDivider);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this stroke paint outlines rows that have no programs.
        Paint emptyRowPaint = new Paint(1);
        emptyRowPaint.setStyle(Paint.Style.STROKE);
        emptyRowPaint.setColor(318767103);
        this.emptyRowPaint = emptyRowPaint;
        this.thumbBorderPaint = UiStyle.fillPaint(UiStyle.colorSurface);
        this.nowLinePaint = UiStyle.fillPaint(UiStyle.colorProgress);
        this.shadePaint = UiStyle.fillPaint(UiStyle.withAlpha(102, UiStyle.colorProgress));
        this.tickPaint = UiStyle.fillPaint(788529151);
        this.nowBubblePaint = UiStyle.fillPaint(UiStyle.colorProgress);
        this.drawer = new BlankRowView(activity);
    }

    /**
     * Range of guide data that may be loaded: from midnight minus the configured past days
     * up to midnight two days ahead, in epoch seconds.
     */
    public static ObjectPair todayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long midnight = calendar.getTimeInMillis() / 1000L;
        // Goes back getEpgDays days from local midnight; Calendar.add handles month and year
        // boundaries, so with 3 days the range spans five calendar days in total.
        calendar.add(Calendar.DATE, -AppState.getEpgDays());
        long rangeStart = calendar.getTimeInMillis() / 1000L;
        // The calendar was moved into the past, so it is reset to midnight before the two days
        // ahead are added.
        calendar.setTimeInMillis(midnight * 1000L);
        calendar.add(Calendar.DATE, 2);
        Long first = rangeStart;
        Long second = calendar.getTimeInMillis() / 1000L;
        return new ObjectPair(first, second);
    }

    public final List<Channel2> getChannels() {
        return this.channels;
    }

    public final long getWin() {
        return this.win;
    }

    public final int getRow() {
        return this.row;
    }

    public final boolean getShowThumbs() {
        return this.showThumbs;
    }

    public final void setShowThumbs(boolean showThumbs) {
        this.showThumbs = showThumbs;
    }

    public final Channel2 getPlayingChannel() {
        return this.playingChannel;
    }

    public final void setPlayingChannel(Channel2 channel) {
        // Redraws only when the playing channel actually changes.
        if (!StringUtils3.areEqual(this.playingChannel, channel)) {
            this.playingChannel = channel;
            invalidate();
        }
    }

    public final Task2 getOnFocus() {
        return this.onFocus;
    }

    public final void setOnFocus(Task2 onFocus) {
        this.onFocus = onFocus;
    }

    public final Callback getLineOf() {
        return this.lineOf;
    }

    public final void setLineOf(Callback lineOf) {
        this.lineOf = lineOf;
    }

    public final void setData(List<Channel2> channels, Map<String, Integer> numbers, int row) {
        this.channels = channels;
        this.channelNumbers = numbers;
        // With an empty list the upper bound is max(0, -1) = 0, so row becomes 0.
        this.row = MediaStreamUtils.clampInt(row, 0, Math.max(0, channels.size() - 1));
        long now = System.currentTimeMillis() / 1000L;
        // Rounds now down to a half hour and steps back one more half hour, so the current time
        // sits 30–60 minutes from the left edge; for example now = 3700 gives 3600 − 1800 = 1800.
        this.win = now / 1800L * 1800L - 1800L;
        // win must already be set here, because programsOf picks its fetch range around win.
        EpgEntry current = this.findProgramAt(this.row, now);
        this.focusStart = current != null ? current.start : -1L;
        this.invalidate();
        Task2 onFocus = this.onFocus;
        if (onFocus != null) {
            onFocus.invoke();
        }
    }

    public final long getFocusStart() {
        return this.focusStart;
    }

    private final float getRowH() {
        return 70.0f * UiStyle.density;
    }

    /**
     * Row pitch: a 70dp row plus a 6dp gap.
     */
    private final float getRowStep() {
        return 76.0f * UiStyle.density;
    }

    /**
     * x where the time grid starts; channel thumbnails, numbers and names fill the area to its
     * left.
     */
    private final float getGx() {
        return 400.0f * UiStyle.density;
    }

    private final float getRulerH() {
        return 52.0f * UiStyle.density;
    }

    /**
     * Maps seconds to pixels across the grid; at width 1920 and density 1 this gives 1520 / 10800
     * ≈ 0.141 px/s, so half an hour is about 253 px.
     */
    private final float getPxPerSec() {
        return (this.getWidth() - this.getGx()) / 10800.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Before layout the width is 0 and pxPerSec would be negative, so nothing is drawn.
        if (this.getWidth() == 0) {
            return;
        }
        long now = System.currentTimeMillis() / 1000L;
        float width = this.getWidth();
        float pxPerSec = this.getPxPerSec();
        Calendar windowDay = Calendar.getInstance();
        windowDay.setTimeInMillis(this.win * 1000L);
        Calendar today = Calendar.getInstance();
        String windowTime = Localizer.timeText(this.win);
        // The header shows the localized "today" form when the window's day of year matches the
        // current one, otherwise the time followed by the formatted date.
        canvas.drawText(windowDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                        ? Localizer.format("\u4eca\u5929 {0}", new Object[]{windowTime})
                        : Texts.concat(windowTime, " ", Strings.formatDate(this.win)),
                0.0f, UiStyle.density * 28.0f, this.titlePaint);
        long windowStart = this.win;
        // The now marker and the tick skipping below apply only when now lies in [win, win +
        // 10800).
        boolean nowVisible = now < windowStart + 10800L && windowStart <= now;
        // Half-hour ticks along the ruler, skipping those that would overlap the "now" bubble
        for (long tick = (windowStart + 1799L) / 1800L * 1800L; tick < this.win + 10800L; tick += 1800L) {
            float tickX = (tick - this.win) * pxPerSec + this.getGx();
            // Ticks within 80dp of the grid's left edge get no label or tick mark.
            if (tickX > UiStyle.density * 80.0f + this.getGx()) {
                // A tick whose distance to now is under 84dp on screen is left out.
                if (nowVisible && Math.abs(tick - now) * pxPerSec < UiStyle.density * 84.0f) {
                    continue;
                }
                String timeLabel = UiStyle.timeLabel(tick);
                canvas.drawText(timeLabel, tickX - this.timePaint.measureText(timeLabel) / 2.0f, UiStyle.density * 28.0f, this.timePaint);
                float density = UiStyle.density;
                canvas.drawRect(tickX - 0.5f, 40.0f * density, tickX + 0.5f, 48.0f * density, this.tickPaint);
            }
        }
        int size = this.channels.size();
        // Shows seven rows with the focused row fourth where possible; for size 10 and row 8,
        // min(5, 3) = 3, so rows 3–9 are drawn, and for row 1 the result is clamped to 0.
        int firstRow = Math.max(0, Math.min(this.row - 3, size - 7));
        int lastRow = Math.min(size, firstRow + 7);
        for (int i = firstRow; i < lastRow; i++) {
            Channel2 channel = (Channel2) this.channels.get(i);
            float top = this.getRulerH() + (i - firstRow) * this.getRowStep();
            float textLeft = UiStyle.density * 12.0f;
            if (this.showThumbs) {
                float thumbWidth = UiStyle.density * 96.0f;
                float thumbHeight = UiStyle.density * 54.0f;
                // Centers the 54dp thumbnail vertically in the 70dp row.
                float thumbTop = (this.getRowH() - thumbHeight) / 2.0f + top;
                Bitmap thumbnail = PreviewManager.getBitmap(channel);
                if (thumbnail != null) {
                    this.drawer.drawBitmap(canvas, thumbnail, textLeft, thumbTop, thumbWidth, thumbHeight, 8.0f);
                } else {
                    this.drawer.fillRoundRect(canvas, textLeft, thumbTop, textLeft + thumbWidth, thumbTop + thumbHeight, 8.0f, this.thumbBorderPaint);
                    ThemedBitmap badge = BadgeProvider.badgeFor(channel, this, thumbWidth, 0.72f);
                    if (badge != null) {
                        this.drawer.drawBadge(canvas, badge, textLeft, thumbTop, thumbWidth, thumbHeight);
                    } else {
                        String abbreviation = UiStyle.abbreviate(channel.name);
                        canvas.drawText(abbreviation, (thumbWidth - this.placeholderPaint.measureText(abbreviation)) / 2.0f + textLeft,
                                UiStyle.density * 6.0f + (thumbHeight / 2.0f + thumbTop), this.placeholderPaint);
                    }
                }
                // Moves the text start past the thumbnail plus a 14dp gap; without thumbnails it
                // stays at 12dp.
                textLeft = UiStyle.density * 14.0f + thumbWidth + textLeft;
            }
            Integer number = (Integer) this.channelNumbers.get(String.valueOf(channel.id));
            String numberText;
            // A channel missing from channelNumbers gets an empty number.
            if (number == null || (numberText = String.valueOf(number.intValue())) == null) {
                numberText = "";
            }
            // Right-aligns the number so that it ends 34dp after textLeft.
            float numberX = UiStyle.density * 34.0f + textLeft - this.numberPaint.measureText(numberText);
            canvas.drawText(numberText, numberX, UiStyle.density * 8.0f + (this.getRowH() / 2.0f + top), this.numberPaint);
            float nameX = UiStyle.density * 48.0f + textLeft;
            // The paint is shared by all rows, so its color is set again for each row: the playing
            // channel takes the progress color.
            this.channelNamePaint.setColor(MediaUrlUtils.isSameColor(channel, this.playingChannel) ? UiStyle.colorProgress : UiStyle.colorSelected);
            String name = channel.name;
            // The name may use the space up to 16dp before the grid starts and is ellipsized to
            // fit.
            float nameWidth = this.getGx() - UiStyle.density * 16.0f - nameX;
            CharSequence ellipsizedName = ScrollBarView.ellipsize(name, this.channelNamePaint, nameWidth);
            canvas.drawText(ellipsizedName, 0, ellipsizedName.length(), nameX, UiStyle.density * 9.0f + (this.getRowH() / 2.0f + top), this.channelNamePaint);
            List<EpgEntry> programs = this.programsOf(i);
            // An empty list gets an outlined placeholder row, the focus frame if this is the
            // focused row, and a localized message.
            if (programs.isEmpty()) {
                float gx = this.getGx();
                this.drawer.fillRoundRect(canvas, gx, top, width - UiStyle.density * 6.0f, top + this.getRowH(), 14.0f, this.emptyRowPaint);
                if (i == this.row) {
                    this.drawer.drawFocus(canvas, gx, top, width - 6.0f * UiStyle.density, top + this.getRowH(), 14.0f, false);
                }
                this.programPaint.setColor(UiStyle.colorError);
                String noPrograms = Localizer.format("\u6682\u65e0\u8282\u76ee\u5355", new Object[0]);
                canvas.drawText(noPrograms, 16.0f * UiStyle.density + gx, 8.0f * UiStyle.density + (this.getRowH() / 2.0f + top), this.programPaint);
            } else {
                for (EpgEntry epgEntry : programs) {
                    long stop = epgEntry.stop;
                    long start = epgEntry.start;
                    long viewStart = this.win;
                    // Skips programs that lie entirely outside the window.
                    if (stop <= viewStart || start >= viewStart + 10800L) {
                        continue;
                    }
                    // Clips the program to the window; the right edge is also inset 6dp to leave a
                    // gap between blocks.
                    long visibleStart = Math.max(start, viewStart);
                    long visibleEnd = Math.min(stop, this.win + 10800L);
                    float left = (visibleStart - this.win) * pxPerSec + this.getGx();
                    float density = UiStyle.density;
                    float right = (visibleEnd - this.win) * pxPerSec + this.getGx() - 6.0f * density;
                    float blockWidth = right - left;
                    // Blocks narrower than 4dp are not drawn at all.
                    if (blockWidth < density * 4.0f) {
                        continue;
                    }
                    boolean ended = stop <= now;
                    // Ended and airing are exclusive: airing needs start ≤ now < stop, ended needs
                    // stop ≤ now.
                    boolean airing = start <= now && stop > now;
                    boolean focused = i == this.row && start == this.focusStart;
                    // The fill shows the state: airing first, then ended, otherwise future.
                    this.drawer.fillRoundRect(canvas, left, top, right, this.getRowH() + top, 14.0f,
                            airing ? this.playingFillPaint : (ended ? this.watchedFillPaint : this.defaultFillPaint));
                    if (focused) {
                        this.drawer.drawFocus(canvas, left, top, right, top + this.getRowH(), 14.0f, false);
                    }
                    float textWidth = blockWidth - 32.0f * UiStyle.density;
                    // Leaves 16dp padding on each side; blocks with 40dp or less of text space
                    // show only the fill.
                    if (!(textWidth > UiStyle.density * 40.0f)) {
                        continue;
                    }
                    this.programPaint.setColor(focused ? -1 : (ended ? UiStyle.colorError : UiStyle.colorSelected));
                    // Wide blocks get a second line with the time range
                    boolean twoLines = textWidth > 118.0f * UiStyle.density;
                    // Two-line blocks place the title at 32dp; one-line blocks center it
                    // vertically.
                    CharSequence ellipsizedTitle = ScrollBarView.ellipsize(epgEntry.title, this.programPaint, textWidth);
                    float textDensity = UiStyle.density;
                    canvas.drawText(ellipsizedTitle, 0, ellipsizedTitle.length(), 16.0f * textDensity + left,
                            top + (twoLines ? 32.0f * textDensity : this.getRowH() / 2.0f + UiStyle.density * 9.0f), this.programPaint);
                    if (!twoLines) {
                        continue;
                    }
                    // Catch-up applies only to ended programs with catchup == 1, and a reminder
                    // only to programs that have not started yet; each picks its own prefix and
                    // color.
                    boolean catchup = ended && epgEntry.catchup == 1;
                    boolean reminder = !ended && !airing && ReminderStore.hasReminder(channel, epgEntry);
                    this.detailPaint.setColor(catchup ? -15253 : (reminder ? UiStyle.colorSwitchOn : UiStyle.colorError));
                    String prefix = catchup ? Localizer.format("\u56de\u770b \u00b7 ", new Object[0])
                            : reminder ? Localizer.format("\u63d0\u9192 \u00b7 ", new Object[0]) : "";
                    String startLabel = UiStyle.timeLabel(start);
                    String stopLabel = UiStyle.timeLabel(stop);
                    // The detail line is the prefix followed by "start – stop", ellipsized to the
                    // same width as the title.
                    CharSequence ellipsizedDetail = ScrollBarView.ellipsize(new StringBuilder(prefix).append(startLabel)
                            .append(" \u2013 ").append(stopLabel).toString(), this.detailPaint, textWidth);
                    float detailDensity = UiStyle.density;
                    canvas.drawText(ellipsizedDetail, 0, ellipsizedDetail.length(), 16.0f * detailDensity + left, 57.0f * detailDensity + top, this.detailPaint);
                }
            }
        }
        // Drawn after the rows so that the shade, line and bubble sit on top of the program
        // blocks.
        if (nowVisible) {
            float nowX = (now - this.win) * pxPerSec + this.getGx();
            float shadeLeft = nowX - UiStyle.density * 3.0f;
            float rulerH = this.getRulerH();
            float density = UiStyle.density;
            float height = this.getHeight();
            Paint shadePaint = this.shadePaint;
            // The alpha is set on every draw, overriding the alpha the paint was created with.
            shadePaint.setAlpha(60);
            canvas.drawRect(shadeLeft, rulerH - 4.0f * density, 3.0f * density + nowX, height, shadePaint);
            float lineLeft = nowX - UiStyle.density * 1.0f;
            float rulerH2 = this.getRulerH();
            float density2 = UiStyle.density;
            canvas.drawRect(lineLeft, rulerH2 - 4.0f * density2, 1.0f * density2 + nowX, this.getHeight(), this.nowLinePaint);
            String nowLabel = UiStyle.timeLabel(now);
            float labelWidth = this.nowPaint.measureText(nowLabel);
            float bubbleDensity = UiStyle.density;
            // The bubble is the label width plus 10dp of padding on each side, centered on nowX.
            float halfBubble = (20.0f * bubbleDensity + labelWidth) / 2.0f;
            float bubbleLeft = nowX - halfBubble;
            this.drawer.fillRoundRect(canvas, bubbleLeft, 4.0f * bubbleDensity, nowX + halfBubble, 38.0f * bubbleDensity, 8.0f, this.nowBubblePaint);
            float labelDensity = UiStyle.density;
            canvas.drawText(nowLabel, 10.0f * labelDensity + bubbleLeft, labelDensity * 28.0f, this.nowPaint);
        }
    }

    /**
     * Moves the focus: {@code rowDelta} of 0 moves along the current channel's programs by
     * {@code programDelta}, otherwise the focus moves to another channel row.
     */
    public final boolean setFocusLine(int rowDelta, boolean wrap, int programDelta) {
        // Without channels no focus move is possible.
        if (this.channels.isEmpty()) {
            return false;
        }
        // Horizontal move within the current row.
        if (rowDelta == 0) {
            List<EpgEntry> programs = this.programsOf(this.row);
            Iterator<EpgEntry> iterator = programs.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                // Finds the index of the focused program by its start time; if it is not found,
                // the move fails.
                if (iterator.next().start == this.focusStart) {
                    break;
                }
                index++;
            }
            if (index < 0) {
                return false;
            }
            // When the target leaves the loaded list, the cache is widened toward the edge and the
            // search is repeated.
            int target = index + programDelta;
            if (target < 0 || target >= programs.size()) {
                // Past the loaded programs: widen the cached range and look again
                int row = this.row;
                long edge;
                if (programDelta > 0) {
                    // edge is one hour past the last stop (or before the first start); for a last
                    // stop of 72000, edge = 75600 and the cache is widened to reach 86400, limited
                    // by todayRange.
                    edge = ((EpgEntry) ListUtils.last(programs)).stop + 3600L;
                } else {
                    edge = ((EpgEntry) ListUtils.first(programs)).start - 3600L;
                }
                Channel2 channel = (Channel2) ListUtils.getOrNull(row, this.channels);
                if (channel != null) {
                    Integer key = channel.id;
                    CachedPrograms cachedPrograms = this.programCache.get(key);
                    // Only an existing entry is widened; the programsOf call above normally
                    // created one.
                    if (cachedPrograms != null) {
                        long until = cachedPrograms.until;
                        long from = cachedPrograms.from;
                        ObjectPair range = todayRange();
                        long rangeStart = ((Number) range.first).longValue();
                        long rangeEnd = ((Number) range.second).longValue();
                        long newFrom = Math.max(Math.min(from, edge - 10800L), rangeStart);
                        long newUntil = Math.min(Math.max(until, edge + 10800L), rangeEnd);
                        // Refetches only if the range grew; at the todayRange limits nothing
                        // changes and the second search below fails, so the move returns false.
                        if (newFrom != from || newUntil != until) {
                            List loaded = Native.fetchProgrammes(newFrom, ((Channel2) this.lineOf.invoke(channel)).id, newUntil);
                            this.programCache.put(key, new CachedPrograms(newFrom, newUntil, loaded));
                        }
                    }
                }
                // The list was replaced, so the focused index is computed again before the delta
                // is applied.
                List<EpgEntry> reloaded = this.programsOf(this.row);
                Iterator<EpgEntry> iterator2 = reloaded.iterator();
                int reloadedIndex = 0;
                while (true) {
                    if (!iterator2.hasNext()) {
                        reloadedIndex = -1;
                        break;
                    }
                    if (iterator2.next().start == this.focusStart) {
                        break;
                    }
                    reloadedIndex++;
                }
                int reloadedTarget = reloadedIndex + programDelta;
                if (reloadedTarget < 0 || reloadedTarget >= reloaded.size()) {
                    return false;
                }
                this.focusStart = reloaded.get(reloadedTarget).start;
            } else {
                this.focusStart = programs.get(target).start;
            }
            EpgEntry focusedProgram = this.focusedProgram();
            if (focusedProgram == null) {
                return true;
            }
            // Scroll the time window so the focused program stays visible
            long start = focusedProgram.start;
            long win = this.win;
            // If the focus is left of the window, the window starts at the program's half hour,
            // but not before the range start.
            if (start < win) {
                this.win = Math.max(start / 1800L * 1800L, ((Number) todayRange().first).longValue());
            } else if (start >= win + 8400L) {
                this.win = start / 1800L * 1800L - 1800L;
            }
        } else {
            int row;
            // A step of ±1 goes through wrapIndex with the wrap flag; larger jumps are clamped to
            // the first and last row.
            if (rowDelta != -1 && rowDelta != 1) {
                row = MediaStreamUtils.clampInt(this.row + rowDelta, 0, this.channels.size() - 1);
            } else {
                row = NetworkUtils.wrapIndex(this.row, rowDelta, this.channels.size(), wrap);
            }
            // Returns false when the row does not change, for example at an end without wrapping.
            if (row == this.row) {
                return false;
            }
            EpgEntry focusedProgram = this.focusedProgram();
            // Keeps the time position: one second past the focused start (or win), or else now,
            // but never earlier than win.
            long time = focusedProgram != null
                    ? Math.max(focusedProgram.start, this.win) + 1L
                    : Math.max(System.currentTimeMillis() / 1000L, this.win);
            // row is set before the lookup so that the eviction in programsOf keeps channels near
            // the new row.
            this.row = row;
            EpgEntry epgEntry = this.findProgramAt(row, time);
            if (epgEntry == null) {
                List<EpgEntry> programs = this.programsOf(this.row);
                // If nothing airs at that time, it takes the first program in list order that ends
                // after win starts.
                for (EpgEntry candidate : programs) {
                    if (candidate.stop > this.win) {
                        epgEntry = candidate;
                        break;
                    }
                }
            }
            this.focusStart = epgEntry != null ? epgEntry.start : -1L;
        }
        // Every successful move redraws and notifies onFocus, except a horizontal move that finds
        // no focused program afterwards.
        this.invalidate();
        Task2 onFocus = this.onFocus;
        if (onFocus != null) {
            onFocus.invoke();
        }
        return true;
    }

    public final EpgEntry focusedProgram() {
        List<EpgEntry> programs = this.programsOf(this.row);
        for (EpgEntry epgEntry : programs) {
            if (epgEntry.start == this.focusStart) {
                return epgEntry;
            }
        }
        return null;
    }

    /**
     * Uses the half-open interval [start, stop), so a program ending exactly at time is not
     * returned.
     */
    public final EpgEntry findProgramAt(int row, long time) {
        List<EpgEntry> programs = this.programsOf(row);
        for (EpgEntry epgEntry : programs) {
            if (epgEntry.start <= time && epgEntry.stop > time) {
                return epgEntry;
            }
        }
        return null;
    }

    /**
     * Rows outside the list give the empty list; otherwise the call may fetch and may evict cache
     * entries.
     */
    public final List programsOf(int row) {
        Channel2 channel = (Channel2) ListUtils.getOrNull(row, this.channels);
        if (channel == null) {
            return EmptyList.INSTANCE;
        }
        int id = channel.id;
        Integer key = id;
        CachedPrograms cachedPrograms = this.programCache.get(key);
        ObjectPair range = todayRange();
        long rangeStart = ((Number) range.first).longValue();
        long rangeEnd = ((Number) range.second).longValue();
        // A hit needs the cached range to cover one hour before win through one hour after the
        // window end, limited by todayRange; with win = 36000 that is 32400 to 50400.
        if (cachedPrograms != null && cachedPrograms.from <= Math.max(this.win - 3600L, rangeStart)
                && cachedPrograms.until >= Math.min(this.win + 14400L, rangeEnd)) {
            return cachedPrograms.programs;
        }
        // A miss fetches more than a hit needs, six hours on each side of the window, so that
        // small scrolls stay cache hits.
        long from = Math.max(this.win - 21600L, rangeStart);
        long until = Math.min(this.win + 32400L, rangeEnd);
        List programs = Native.fetchProgrammes(from, ((Channel2) this.lineOf.invoke(channel)).id, until);
        this.programCache.put(id, new CachedPrograms(from, until, programs));
        // Eviction runs only when more than 80 channels are cached.
        if (this.programCache.size() > 80) {
            // Evict cached channels that are more than 20 rows away from the current one
            ArrayList<Integer> stale = new ArrayList<Integer>();
            for (Integer cachedId : this.programCache.keySet()) {
                // Keeps rows row−20 through row+20.
                List nearby = this.channels.subList(Math.max(0, this.row - 20), Math.min(this.channels.size(), this.row + 21));
                boolean isNearby = false;
                for (Object item : nearby) {
                    if (cachedId != null && ((Channel2) item).id == cachedId.intValue()) {
                        isNearby = true;
                        break;
                    }
                }
                if (!isNearby) {
                    stale.add(cachedId);
                }
            }
            // Keys are removed after the keySet loop, since removing inside it would throw
            // ConcurrentModificationException.
            int staleCount = stale.size();
            for (int i = 0; i < staleCount; i++) {
                this.programCache.remove(stale.get(i));
            }
        }
        return programs;
    }
}
