/*
 * Draws a schedule list with two kinds of rows: TaggedValue headers that show a key and a value,
 * and ProgramRow entries that show the start time, an optional badge and an ellipsized title. Only
 * program rows can be selected. The badge and the colors depend on the current time compared with
 * the program's start and stop, the replayStart value, catch-up support and the reminder callback.
 * Ellipsized titles are cached by index, and the cache is rebuilt whenever drawItem sees a new
 * width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import io.dalvitor.TvActivity;

import java.util.List;

public final class ScheduleRowView extends CanvasListView {

    /**
     * Each element must be a TaggedValue or a ProgramRow; any other type makes drawItem call
     * BundleConverter.throwUnsupported.
     */
    public List items;

    /**
     * Called with an EpgEntry for upcoming programs only. A true result shows the reminder badge.
     */
    public Callback reminder;

    public final TextPaint timePaint;

    public final TextPaint descPaint;

    public final TextPaint titlePaint;

    public final TextPaint subtitlePaint;

    public final TextPaint tagPaint;

    public final Paint tagBgPaint;

    public final Paint liveBgPaint;

    /**
     * The start time of the program being replayed, or -1 for none. A row with this exact start
     * time gets the replay badge whatever the current time.
     */
    public long replayStart;

    /**
     * The width the title cache was built for. A different width throws away every cached title.
     */
    public float lastRight;

    /**
     * Ellipsized program titles indexed like items, filled in as drawItem needs them.
     */
    public CharSequence[] descCache;


    @Override
    public final boolean isSelectable(int itemIndex) {
        return this.items.get(itemIndex) instanceof ProgramRow;
    }


    public final List<ScheduleRow> getItems() {
        return this.items;
    }

    public final Callback getReminded() {
        return this.reminder;
    }

    public final void setReminded(Callback reminder) {
        this.reminder = reminder;
    }

    public final long getReplayStart() {
        return this.replayStart;
    }

    public final void setReplayStart(long replayStart) {
        this.replayStart = replayStart;
    }

    @Override
    public final float getItemHeight(int position) {
        float density = UiStyle.density;
        // Header rows are 60 units tall and program rows 80, scaled by density. For example, at
        // density 2 a program row takes 160 px, while drawItem paints its background 156 px tall
        // (78 units).
        float rowUnits = this.items.get(position) instanceof TaggedValue ? 60.0f : 80.0f;
        return rowUnits * UiStyle.density;
    }


    public final EpgEntry getProgramAt(int position) {
        // Positions out of range and header rows both give null.
        Object found = ListUtils.getOrNull(position, this.items);
        ProgramRow row = found instanceof ProgramRow ? (ProgramRow) found : null;
        if (row != null) {
            return row.program;
        }
        return null;
    }

    @Override
    public final void drawItem(Canvas canvas, int index, float top, float width, boolean isSelected) {
        if (width != this.lastRight) {
            this.lastRight = width;
            this.descCache = new CharSequence[this.items.size()];
        }
        float centerY;
        ScheduleRow item = (ScheduleRow) this.items.get(index);
        if (item instanceof TaggedValue) {
            float density = UiStyle.density;
            // Header text sits on a baseline 44 density units below the row top (58 − 14).
            centerY = top + density * 58.0f - 14.0f * density;
            TaggedValue t = (TaggedValue) item;
            String key = t.key;
            Paint titlePaint = this.titlePaint;
            canvas.drawText(key, density * 18.0f, centerY, titlePaint);
            String value = t.value;
            float rightmostX = 18.0f * UiStyle.density + titlePaint.measureText(key);
            canvas.drawText(value, UiStyle.density * 12.0f + rightmostX, centerY, this.subtitlePaint);
        } else if (item instanceof ProgramRow) {
            EpgEntry entry = ((ProgramRow) item).program;
            float density = UiStyle.density;
            float rowHeight = UiStyle.density * 78.0f;
            // Current time in whole seconds, compared directly with entry.start and entry.stop.
            long currentTime = System.currentTimeMillis() / 1000L;
            long startTime = entry.start;
            long endTime = entry.stop;


            // Live means start <= now < stop, and past means stop <= now, so a program is never
            // both.
            boolean isCurrentlyLive = startTime <= currentTime && endTime > currentTime;
            boolean isPastProgram = endTime <= currentTime;
            if (isCurrentlyLive && !isSelected) {
                drawRoundRectFill(canvas, 0.0f, top, width, top + rowHeight, 12.0f, this.liveBgPaint);
            }

            if (isSelected) {
                drawItemBar(canvas, 0.0f, top, width, top + rowHeight, 12.0f, false);
            }

            // The baseline is 48 density units below the top: half of 78 plus 9.
            centerY = top + rowHeight / 2.0f + 9.0f * density;
            int timeColorFocused = isSelected ? UiStyle.colorProgressTrack : UiStyle.colorSwitchOn;
            Paint timePaint = this.timePaint;
            timePaint.setColor(isCurrentlyLive ? timeColorFocused : UiStyle.colorError);
            canvas.drawText(UiStyle.formatTime(startTime), 18.0f * UiStyle.density, centerY, timePaint);
            float rightX = width - 18.0f * UiStyle.density;
            // Badge priority: replay first, then live, then past with catchup 1, then upcoming
            // with the reminder returning true. A past program without catch-up gets no badge.
            String badgeText = startTime == this.replayStart ? Strings.format("\u56de\u770b\u4e2d", new Object[0]) : (isCurrentlyLive ? Strings.format("\u76f4\u64ad", new Object[0]) : ((isPastProgram && entry.catchup == 1 ? Strings.format("\u56de\u770b", new Object[0]) : (isPastProgram ? null : (this.reminder != null && (((Boolean) this.reminder.invoke(entry)).booleanValue()) ? Strings.format("\u63d0\u9192", new Object[0]) : null)))));

            if (badgeText != null) {
                boolean isReplay = startTime == this.replayStart;
                boolean isNormal = !isCurrentlyLive && !isPastProgram && !isReplay;
                boolean showBg = isReplay || (isSelected && !isCurrentlyLive);
                int badgeColor = -15253;
                // A replay badge keeps the preset color. Otherwise live uses the time color,
                // upcoming uses colorSwitchOn, past unselected uses colorError, and past selected
                // keeps the preset.
                if (!isReplay) {
                    if (isCurrentlyLive) {
                        badgeColor = timeColorFocused;
                    } else if (isNormal) {
                        badgeColor = UiStyle.colorSwitchOn;
                    } else if (!isSelected) {
                        badgeColor = UiStyle.colorError;
                    }
                }

                Paint tagPaint = this.tagPaint;
                tagPaint.setColor(badgeColor);
                // The background and padding appear only for replay badges or for selected badges
                // that are not live. In every other case the text sits flush at the right edge.
                float paddingH = showBg ? 10.0f * UiStyle.density : 0.0f;
                float badgeWidth = 2.0f * paddingH + tagPaint.measureText(badgeText);
                // The badge box is 30 units tall, centered vertically in the 78-unit row and
                // right-aligned at rightX.
                this.getTmp().set(rightX - badgeWidth, top + (rowHeight - 30.0f * density) / 2.0f, rightX, top + (rowHeight + 30.0f * density) / 2.0f);
                if (showBg) {
                    canvas.drawRoundRect(this.getTmp(), 7.0f * UiStyle.density, 7.0f * UiStyle.density, this.tagBgPaint);
                }

                canvas.drawText(badgeText, this.getTmp().left + paddingH, this.getTmp().bottom - 8.0f * UiStyle.density, tagPaint);
                // The title must then end 14 units to the left of the badge.
                rightX = this.getTmp().left - 14.0f * UiStyle.density;
            }

            float titleStart = 112.0f * UiStyle.density;
            CharSequence cachedText = this.descCache[index];
            // The title is ellipsized to the space between 112 units and rightX, and kept until
            // the width changes.
            if (cachedText == null) {
                cachedText = CanvasListView.ellipsize(entry.title, this.descPaint, rightX - titleStart);
                this.descCache[index] = cachedText;
            }

            Paint descPaint = this.descPaint;
            // Title color: live uses the time color, selected is white (-1), past uses colorError,
            // and everything else uses colorSelected.
            int textColor = isCurrentlyLive ? timeColorFocused : (isSelected ? -1 : (isPastProgram ? UiStyle.colorError : UiStyle.colorSelected));
            descPaint.setColor(textColor);
            canvas.drawText(cachedText, 0, cachedText.length(), titleStart, centerY, descPaint);
        } else {
            BundleConverter.throwUnsupported();
        }
    }

    public ScheduleRowView(TvActivity activity) {
        super(activity);
        // Starts with an empty list and no program being replayed.
        this.items = EmptyList.INSTANCE;
        this.replayStart = -1L;
        this.timePaint = UiStyle.createTextPaint(23.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.descPaint = UiStyle.createTextPaint(28.0f, UiStyle.colorSelected, UiStyle.regularTypeface);
        this.titlePaint = UiStyle.createTextPaint(21.0f, UiStyle.colorOnline, UiStyle.semiboldTypeface);
        this.subtitlePaint = UiStyle.createTextPaint(21.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.tagPaint = UiStyle.createTextPaint(19.0f, UiStyle.colorSwitchOn, UiStyle.regularTypeface);
        this.tagBgPaint = UiStyle.createPaint(620741739);
        this.liveBgPaint = UiStyle.createPaint(150994943);
        this.descCache = new CharSequence[0];
        this.setAnchor(0.42f);
        this.setColors(UiStyle.colorPrimary, UiStyle.dp(60));
    }
}
