/*
 * Draws a channel list that is either single-column rows or a grid of cards, with AnchoredListView
 * calling drawItem for each visible item. In grid mode each base item is a row of `columns`
 * channels: the base focus tracks the selected row and `cursor` tracks the selected channel inside
 * it. Before the base draw, onDraw fills epgCache with now/next data for the visible channels in
 * one native batch call. The drawing methods then read per-position caches (number, abbreviation,
 * ellipsized title and subtitle) that are filled lazily, and setters that change width-affecting
 * settings drop those caches. The focused title scrolls as a ticker driven by invalidateTask and
 * animation frames, and onDraw stops the ticker once no item asks for it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.View;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-position arrays titleCache, subtitleCache, numberTexts and nameTexts are indexed by
 * channel position and must be as long as channels; setData reallocates all four together.
 */
public final class ChannelGrid extends AnchoredListView {

    // ---- data ----
    public List<Channel2> channels = EmptyList.INSTANCE;
    /**
     * Every value above 1 switches to grid mode. getItemHeight, drawItem, moveSelection,
     * findNextIndex, setData and onDraw all branch on this value.
     */
    public int columns = 1; // 1 = list mode
    /**
     * Keys are channel ids as decimal strings (String.valueOf(ch.id)) and values are display
     * numbers; a channel with no key gets an empty number text.
     */
    public Map<String, Integer> channelNumbers = EmptyMaps.INSTANCE;
    /**
     * Selected channel index into channels, used in grid mode only; list mode uses the base focus
     * instead (see getCur).
     */
    public int cursor;
    /**
     * Compared with each channel through MediaUrlUtils.isSameColor to choose the highlight
     * backdrop and the play arrow.
     */
    public Channel2 playingChannel;
    /**
     * Epoch minute (millis / 60000) of the last EPG cache reset; -1 forces a reset on the first
     * draw.
     */
    public long lastMinute = -1;
    /**
     * Snapshot of AppState.lastIndex taken at the last reset; a different value clears epgCache on
     * the next draw.
     */
    public int lastEpgVersion = -1;
    /** invalidate cached cell labels when the available width changes */
    public float lastSize;
    /**
     * Set by drawScrollingText during a draw pass. onDraw clears it before the base draw and reads
     * it afterwards to cancel a ticker that no item still needs.
     */
    public boolean scrolling;
    /**
     * Position whose title is ticking, or -1 for none; changing it restarts the ticker timing.
     */
    public int animIndex;
    /**
     * uptimeMillis value taken when animIndex last changed; the ticker phases are measured from
     * it.
     */
    public long scrollStartTime;

    // ---- config ----
    public boolean small;
    /**
     * Switches to the fixed compact row and tile sizes, and skips previews and the preview badge
     * in list rows.
     */
    public boolean compact;
    /**
     * Index into tileWidths and rowHeights, so only 0 to 2 are valid.
     */
    public int thumb = 1;
    /**
     * Poster height in dp for grid cards. A card is gridThumb + 116 dp tall (296 − 180), and a
     * grid row adds 14 dp to that.
     */
    public float gridThumb = 180f;
    /**
     * Passed to formatTitle, and also picks the subtitle color when there is no programme.
     */
    public boolean showGroup;
    public boolean showBars = true;

    /**
     * When non-null, it is invoked with a channel, its result is cast to Boolean, and a checkbox
     * is drawn on every tile.
     */
    public Callback checked;

    /**
     * Keyed by channel id. The presence check uses containsKey, so an id stored with a null result
     * stays cached and is not fetched again until the next reset.
     */
    public final HashMap<Integer, NowNextInfo> epgCache = new HashMap<>();
    /**
     * Lazily filled display numbers per position; an empty string means the channel has no number.
     */
    public String[] numberTexts;
    /**
     * Lazily filled Dimens.abbreviate results per position, drawn when a tile has neither a
     * preview nor a badge.
     */
    public String[] nameTexts;
    public final TextPaint titlePaint;
    public final TextPaint focusedTitlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint placeholderPaint;
    public final Paint tilePaint;
    public final Paint overlayPaint;
    public final Paint progressPaint;
    public final Paint badgeBgPaint;
    public final Paint highlightPaint;
    public final TextPaint badgeTextPaint;
    public final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint starPaint;
    public final Paint arrowPaint;
    public final Path arrowPath = new Path();
    /**
     * Titles ellipsized to the current text width. They are dropped when the width, small,
     * compact, thumb or the playing channel changes, because each of these changes the space
     * available.
     */
    public CharSequence[] titleCache = new CharSequence[0];
    /**
     * Ellipsized now-playing lines; onDraw also drops them every minute and on each EPG version
     * change.
     */
    public CharSequence[] subtitleCache = new CharSequence[0];
    public final TextPaint numberPaint;
    public final TextPaint gridNamePaint;
    public final TextPaint gridSubtitlePaint;
    public final TextPaint gridStarPaint;
    /**
     * Posted with a delay by drawScrollingText so that the view redraws at the boundaries of the
     * ticker's pause phases.
     */
    public final Callback6 invalidateTask;

    // ---- list row layout ----
    private float getPLAY_W() { return Dimens.density * 20f; }
    /**
     * The name line height, gap and now line height (in dp) that are used to vertically center a
     * list row's text block.
     */
    private float getF_NAME() { return small ? 30f : 36f; }
    private float getF_GAP() { return small ? 10f : 12f; }
    private float getF_NOW() { return small ? 24f : 28f; }

    /**
     * Tile widths in dp for each thumb index; tile height is width × 9/16.
     */
    public static final float[] tileWidths = {160f, 224f, 256f};
    /**
     * List row heights in dp for each thumb index; drawItem fills 8 dp less than this so that rows
     * are separated.
     */
    public static final float[] rowHeights = {120f, 156f, 176f};

    /**
     * Compact row height and tile width in dp; both are used regardless of thumb.
     */
    private float getROW_C() { return small ? 108f : 128f; }
    private float getTILE_C() { return small ? 116f : 136f; }

    public ChannelGrid(TvActivity activity) {
        super(activity);
        float d = Dimens.density;
        // setSmall later resets the text sizes of titlePaint, focusedTitlePaint and subtitlePaint,
        // scaled by density.
        titlePaint = Dimens.createTextPaint(24f, Dimens.colorError, Dimens.regularTypeface);
        focusedTitlePaint = Dimens.createTextPaint(36f, Dimens.colorSelected, Dimens.semiboldTypeface);
        subtitlePaint = Dimens.createTextPaint(28f, Dimens.colorOnline, Dimens.regularTypeface);
        placeholderPaint = Dimens.createTextPaint(30f, Dimens.colorWarning, Dimens.semiboldTypeface);
        badgeTextPaint = Dimens.createTextPaint(16f, -1, Dimens.mediumTypeface);
        starPaint = Dimens.createTextPaint(22f, -15253, Dimens.regularTypeface);
        gridNamePaint = Dimens.createTextPaint(30f, Dimens.colorSelected, Dimens.semiboldTypeface);
        numberPaint = Dimens.createTextPaint(22f, Dimens.colorError, Dimens.regularTypeface);
        gridSubtitlePaint = Dimens.createTextPaint(24f, Dimens.colorOnline, Dimens.regularTypeface);
        gridStarPaint = Dimens.createTextPaint(20f, -15253, Dimens.regularTypeface);

        tilePaint = UiStyle.createPaint(android.graphics.Color.TRANSPARENT);
        overlayPaint = Dimens.createPaint(0x0FFFFFFF);
        badgeBgPaint = Dimens.createPaint(Dimens.withAlpha(207, Dimens.colorShadow));
        highlightPaint = Dimens.createPaint(Dimens.withAlpha(48, Dimens.colorProgress));
        progressPaint = Dimens.createPaint(Dimens.colorChipOverlay);
        arrowPaint = Dimens.createPaint(Dimens.colorProgress);
        // Rounds the corners of the play triangle by 2.5 dp.
        arrowPaint.setPathEffect(new CornerPathEffect(2.5f * d));
        numberTexts = new String[0];
        nameTexts = new String[0];
        setAnchor(0.4f);
        setColors(UiStyle.colorPrimary, UiStyle.dp(60));
        // No title is ticking until a selected row is drawn.
        animIndex = -1;
        invalidateTask = new Callback6(0, this);
    }

    /**
     * Example at density 1: grid mode with gridThumb 180 gives 180 + 116 + 14 = 310; list mode
     * with thumb 1 gives 156; compact mode gives 108 or 128.
     */
    @Override public final float getItemHeight(int position) {
        return (columns > 1 ? gridThumb + 296f - 180f + 14f
                : (compact ? getROW_C() : rowHeights[thumb])) * Dimens.density;
    }

    @Override public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animIndex = -1;
        // Drops the pending ticker redraw so that it does not fire after detach.
        removeCallbacks(invalidateTask);
    }

    @Override public final void drawItem(Canvas canvas, int position, float y, float w, boolean sel) {
        // In grid mode, position is a row index and drawCard draws every card in that row; below
        // this line, position is a channel index.
        if (columns > 1) { drawCard(canvas, position, y, w, sel); return; }
        Channel2 ch = channels.get(position);
        // Backdrop and content height; it is 8 dp shorter than getItemHeight, which leaves a gap
        // between rows.
        float rh = ((compact ? getROW_C() : rowHeights[thumb]) - 8f) * Dimens.density;
        boolean playing = MediaUrlUtils.isSameColor(ch, playingChannel);

        // Row backdrop: full rectangle + rounded corners.
        if (sel) drawItemBar(canvas, 0f, y, w, y + rh, 20f, !compact);
        else if (playing) drawRoundRectFill(canvas, 0f, y, w, y + rh, 20f, highlightPaint);

        // A width change makes the cached ellipsized text stale, because it was fitted to the old
        // width.
        if (w != lastSize) { lastSize = w; titleCache = new CharSequence[channels.size()]; subtitleCache = new CharSequence[channels.size()]; }

        float tw = (compact ? getTILE_C() : tileWidths[thumb]) * Dimens.density;
        // Example with thumb 1: a 224 dp wide tile gives a height of 224 × 9 / 16 = 126 dp.
        float th = (compact ? getTILE_C() : tileWidths[thumb]) * 9f / 16f * Dimens.density;
        float tx = 11f * Dimens.density;
        float ty = y + (rh - th) / 2;
        // The text column starts 24 dp right of the tile, and nameW keeps a 16 dp right margin.
        float nameX = 24f * Dimens.density + (tx + tw);
        float nameW = w - nameX - 16f * Dimens.density;
        Bitmap preview = compact ? null : PreviewManager.getBitmap(ch);
        if (preview != null) {
            drawClippedBitmap(canvas, preview, tx, ty, tw, th, 12f);
        } else {
            float r = compact ? 10f : 12f;
            drawRoundRectFill(canvas, tx, ty, tx + tw, ty + th, r, tilePaint);
            // Fallback order: preview bitmap, then a badge bitmap, then the channel's abbreviation
            // centered on the tile. Adding 0.36 × text size to the baseline roughly centers the
            // glyphs vertically.
            ThemedBitmap badge = BadgeProvider.badgeFor(ch, this, tw, 0.72f);
            if (badge != null) {
                drawCover(canvas, badge, tx, ty, tw, th);
            } else {
                String abbr = nameTexts[position];
                if (abbr == null) {
                    abbr = Dimens.abbreviate(ch.name);
                    nameTexts[position] = abbr;
                }
                placeholderPaint.setTextSize(Dimens.density * (compact ? (small ? 20f : 24f) : (small ? 26f : 30f)));
                canvas.drawText(abbr, tx + (tw - placeholderPaint.measureText(abbr)) / 2, ty + th / 2 + placeholderPaint.getTextSize() * 0.36f, placeholderPaint);
            }
        }
        // Overlays a localized label badge in the tile's top-left corner whenever PreviewManager
        // reports a bitmap; the label is formatted on every draw.
        if (!compact && PreviewManager.hasBitmap(ch)) {
            drawBadge(canvas, Localizer.format("\u5237\u65b0\u4e2d", new Object[0]), tx + 10f * UiStyle.density, ty + 10f * UiStyle.density);
        }
        // Checkbox only while a check callback is set (checked != null).
        if (checked != null) {
            // Offsets the check origin 4 dp up and left of the tile corner.
            drawCheck(canvas, ch, tx - 4f * Dimens.density, ty - 4f * Dimens.density);
        }

        String num = numberTexts[position];
        // An empty string is cached as well, so the lookup runs once per position.
        if (num == null) {
            Integer n = channelNumbers.get(String.valueOf(ch.id));
            numberTexts[position] = (num = n != null ? String.valueOf(n) : "");
        }
        int id = ch.id;
        String chName = ch.name;

        NowNextInfo info = epgCache.get(id);
        // True when there is no entry or the title is empty; it hides the progress bar and
        // switches the subtitle colors.
        boolean nothing = info == null || info.title == null || info.title.length() == 0;

        // Vertically center the title/status lines (plus the progress bar when shown).
        float h1 = getF_NAME() * Dimens.density;
        // Example without small, with bars and a programme: 36 + 12 + 28 + 19 = 95 dp, centered
        // inside rh. The first baseline sits at 0.86 of the name line height.
        float blockH = h1 + getF_GAP() * Dimens.density + getF_NOW() * Dimens.density
                + (showBars && !nothing ? (small ? 16f : 19f) * Dimens.density : 0f);
        float blockTop = y + (rh - blockH) / 2;
        float y1 = blockTop + h1 * 0.86f;
        // channel number inline before the title
        int numColor = sel ? Dimens.colorOnline : Dimens.colorError;
        titlePaint.setColor(numColor);
        canvas.drawText(num, nameX, y1, titlePaint);
        // The title starts at least 34 dp after the number plus a 14 dp gap, so titles line up
        // even for short or empty numbers.
        float nameStartX = nameX + Math.max(Dimens.density * 34f, titlePaint.measureText(num)) + 14f * Dimens.density;

        boolean favorite = AppState.isFavorite(ch);
        float starW = favorite ? 30f * Dimens.density : 0f;
        float playW = playing ? getPLAY_W() + 16f * Dimens.density : 0f;
        CharSequence label = titleCache[position];
        if (label == null) {
            // The width subtracts the number, star and play-icon space; the result is cached per
            // position until one of the cache drops.
            label = AnchoredListView.ellipsize(ch.name, focusedTitlePaint, nameW - (nameStartX - nameX) - starW - playW);
            titleCache[position] = label;
        }
        focusedTitlePaint.setColor(sel ? -1 : Dimens.colorSelected);
        // Only the selected row ticks; other rows draw the cached label directly.
        drawScrollingText(canvas, position, label, focusedTitlePaint, nameStartX, y1, sel);
        if (favorite) {
            float sx = nameStartX + focusedTitlePaint.measureText(label, 0, label.length()) + 10f * Dimens.density;
            canvas.drawText("★", sx, y1 - 2f * Dimens.density, starPaint);
        }
        if (playing) {
            // Right-aligns the arrow to the text column, centered 0.36 × the name height above the
            // baseline.
            drawPlayIcon(canvas, nameX + nameW - getPLAY_W(), y1 - h1 * 0.36f, sel);
        }

        float y2 = y1 + getF_GAP() * Dimens.density + getF_NOW() * Dimens.density;
        String now = info != null ? info.title : null;
        // Passes the channel name, the programme title, a localized fallback and showGroup; a null
        // result is replaced by the same fallback.
        String nowText = MediaUrlUtils.formatTitle(chName, now, Localizer.format("\u6682\u65e0\u8282\u76ee\u4fe1\u606f", new Object[0]), showGroup);
        if (nowText == null) {
            nowText = Localizer.format("\u6682\u65e0\u8282\u76ee\u4fe1\u606f", new Object[0]);
        }
        CharSequence nowLabel = subtitleCache[position];
        if (nowLabel == null) {
            nowLabel = AnchoredListView.ellipsize(nowText, subtitlePaint, nameW);
            subtitleCache[position] = nowLabel;
        }
        // With a programme, the color depends on selection. Without one, colorOnline is used only
        // when showGroup is on and the name is non-empty; otherwise colorError.
        subtitlePaint.setColor(!nothing ? (sel ? Dimens.colorProgressTrack : Dimens.colorSwitchOn)
                : (showGroup && chName.length() > 0 ? Dimens.colorOnline : Dimens.colorError));
        canvas.drawText(nowLabel, 0, nowLabel.length(), nameX, y2, subtitlePaint);

        if (showBars && !nothing) {
            // progressAt receives epoch seconds, and a null result means no bar. The track spans
            // nameW and the fill covers the returned fraction; for example, 0.25 fills a quarter.
            Double dp = info.progressAt(System.currentTimeMillis() / 1000.0);
            if (dp != null) {
                float py = y2 + (small ? 13f : 16f) * Dimens.density;
                progressPaint.setColor(sel ? Dimens.colorProgress : Dimens.colorChipOverlay);
                float pt = py + 3f * Dimens.density;
                drawRoundRectFill(canvas, nameX, py, nameX + nameW, pt, 1.5f, overlayPaint);
                drawRoundRectFill(canvas, nameX, py, nameX + nameW * (float) (double) dp, pt, 1.5f, progressPaint);
            }
        }
    }

    /**
     * Draws a 16 dp radius circle inset 8 dp from (tx, ty). An on state gets a filled accent
     * circle with a tick; an off state gets a dark translucent circle with a white ring.
     */
    public final void drawCheck(Canvas canvas, Channel2 ch, float tx, float ty) {
        Callback checked = this.checked;
        // The callback is re-read here, so a direct call without a callback draws nothing.
        if (checked == null) return;
        boolean on = (Boolean) checked.invoke(ch);
        float r = 16f * Dimens.density; float mx = 8f * Dimens.density;
        float cx = tx + r + mx, cy = ty + r + mx;
        checkPaint.setStyle(Paint.Style.FILL);
        checkPaint.setColor(on ? Dimens.colorProgress : 0x66000000);
        canvas.drawCircle(cx, cy, r, checkPaint);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setColor(-1);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        if (!on) {
            checkPaint.setStrokeWidth(2.5f * Dimens.density);
            // The ring radius is reduced by half the stroke width so that the stroke stays inside
            // r.
            canvas.drawCircle(cx, cy, r - checkPaint.getStrokeWidth() / 2, checkPaint);
        } else {
            checkPaint.setStrokeWidth(3.5f * Dimens.density);
            // Tick coordinates are in units of r/11 around the center, so the tick scales with the
            // circle.
            float u = r / 11f;
            float x0 = cx - 5f * u, y0 = cy, x1 = cx - 1.5f * u, y1 = cy + 3.5f * u, x2 = cx + 5f * u, y2 = cy - 3.5f * u;
            canvas.drawLine(x0, y0, x1, y1, checkPaint);
            canvas.drawLine(x1, y1, x2, y2, checkPaint);
        }
        // Leaves checkPaint in FILL so that the next call starts from the same style.
        checkPaint.setStyle(Paint.Style.FILL);
    }

    /** Focused-only ticker: unfocused rows draw the truncated label, only the focused one scrolls. */
    public final void drawScrollingText(Canvas canvas, int position, CharSequence label, TextPaint p, float x, float baseline, boolean sel) {
        if (!sel) { canvas.drawText(label, 0, label.length(), x, baseline, p); return; }
        // Reports to onDraw that a ticker is still wanted during this pass.
        scrolling = true;
        long now = SystemClock.uptimeMillis();
        // A newly selected position restarts the pause-scroll-hold cycle.
        if (position != animIndex) { animIndex = position; scrollStartTime = now; }
        String full = channels.get(position).name;
        // When the label is the very name instance, it is drawn as-is and no redraw is scheduled.
        if (label == full) { String s = (String) label; canvas.drawText(s, 0, s.length(), x, baseline, p); return; }
        float cw = p.measureText(label, 0, label.length());
        float fw = p.measureText(full);
        float overflow = fw - cw;
        // Scrolls at 90 dp per second; for example, 180 dp of overflow gives 2000 ms. The 1 ms
        // floor keeps the division below from dividing by zero.
        long scrollMs = (long) (overflow / (90 * Dimens.density) * 1000);
        if (scrollMs < 1) scrollMs = 1;
        long elapsed = now - scrollStartTime;
        float dx; // -1 => pause, show truncated
        // Phases for scrollMs 2000: from 0 to 1000 ms, the truncated label is shown and a redraw
        // is posted for 1000 ms; from 1000 to 3000 ms, the text shifts linearly each frame; from
        // 3000 to 4500 ms, it holds at the end; after that, the truncated label stays with nothing
        // posted, so the ticker runs once per selection.
        if (elapsed < 1000) { dx = -1f; removeCallbacks(invalidateTask); postDelayed(invalidateTask, 1000 - elapsed); }
        else if (elapsed < 1000 + scrollMs) { dx = overflow * (elapsed - 1000) / (float) scrollMs; postInvalidateOnAnimation(); }
        else if (elapsed < scrollMs + 2500) { dx = overflow; removeCallbacks(invalidateTask); postDelayed(invalidateTask, scrollMs + 2500 - elapsed); }
        else { dx = -1f; }
        if (dx < 0) { canvas.drawText(label, 0, label.length(), x, baseline, p); return; }
        canvas.save();
        // Clips to the label's measured width so that the full name never spills past the
        // ellipsized area; the vertical extent covers the ascent and descent.
        canvas.clipRect(x, baseline - p.getTextSize() * 1.2f, x + cw, baseline + p.getTextSize() * 0.5f);
        canvas.drawText(full, x - dx, baseline, p);
        canvas.restore();
    }

    /** Grid row: one card per channel with poster, number, title and now-playing line. */
    private void drawCard(Canvas canvas, int position, float y, float vw, boolean sel) {
        // position is a row index covering channels rowStart to rowEnd − 1; the last row may hold
        // fewer than cols cards.
        if (vw != lastSize) { lastSize = vw; titleCache = new CharSequence[channels.size()]; subtitleCache = new CharSequence[channels.size()]; }

        float gap = 24f * Dimens.density, pad = 8f * Dimens.density;
        int cols = columns;
        // Card width is truncated to whole pixels. Example at density 1: vw 1000 with 4 columns
        // gives (1000 − 16 − 72) / 4 = 228.
        float cardW = (int) ((vw - pad * 2 - (cols - 1) * gap) / cols);
        float posterH = gridThumb * Dimens.density;
        int rowStart = position * cols, rowEnd = Math.min(channels.size(), columns + rowStart);

        for (int i = rowStart; i < rowEnd; ++i) {
            Channel2 ch = channels.get(i);
            float left = (cardW + gap) * (i - rowStart) + pad;
            // Only the card under cursor in the focused row counts as selected.
            boolean cs = sel && i == cursor, playing = MediaUrlUtils.isSameColor(ch, playingChannel);
            // Card height in dp: the poster plus 116 dp for the text lines.
            float cardH = gridThumb + 296f - 180f;

            float tx = left, ty = y + 12 * Dimens.density;
            // Card backdrop per item: a single rounded rectangle in one of three states.
            if (cs) drawItemBar(canvas, left - pad, y, left + cardW + pad, y + cardH * Dimens.density, 18f, false);
            else if (playing) drawRoundRectFill(canvas, left - pad, y, left + cardW + pad, y + cardH * Dimens.density, 18f, highlightPaint);

            Bitmap preview = PreviewManager.getBitmap(ch);
            String chGroup = ch.name;
            int cnum = ch.id;
            String chName = ch.name;
            if (preview != null) {
                drawClippedBitmap(canvas, preview, tx, ty, cardW, posterH, 14f);
            } else {
                drawRoundRectFill(canvas, tx, ty, tx + cardW, ty + posterH, 14f, tilePaint);
                ThemedBitmap badge = BadgeProvider.badgeFor(ch, this, cardW, 0.72f);
                if (badge != null) drawCover(canvas, badge, tx, ty, cardW, posterH);
                else {
                    String abbrP = nameTexts[i];
                    if (abbrP == null) {
                        abbrP = Dimens.abbreviate(chName);
                        nameTexts[i] = abbrP;
                    }
                    placeholderPaint.setTextSize(Dimens.density * 34f);
                    canvas.drawText(abbrP, tx + (cardW - placeholderPaint.measureText(abbrP)) / 2, ty + posterH / 2 + placeholderPaint.getTextSize() * 0.36f, placeholderPaint);
                }
            }
            if (PreviewManager.hasBitmap(ch)) {
                drawBadge(canvas, Localizer.format("\u5237\u65b0\u4e2d", new Object[0]), tx + 10f * UiStyle.density, ty + 10f * UiStyle.density);
            }
            if (checked != null) {
                drawCheck(canvas, ch, tx, ty);
            }

            // The title baseline sits 14 dp below the poster plus 0.9 × a 30 dp line.
            float primaryY = ty + posterH + Dimens.density * 14f + Dimens.density * 30f * 0.9f;
            String num = numberTexts[i];
            if (num == null) {
                Integer n = channelNumbers.get(String.valueOf(cnum));
                numberTexts[i] = (num = n != null ? String.valueOf(n) : "");
            }
            numberPaint.setColor(cs ? Dimens.colorOnline : Dimens.colorError);
            float meta = left + 4f * Dimens.density;
            // The number is skipped when it is empty, and the title then starts right at the
            // card's inset.
            if (num.length() > 0) {
                canvas.drawText(num, meta, primaryY, numberPaint);
                meta += numberPaint.measureText(num) + 10f * Dimens.density;
            }

            boolean favorite = AppState.isFavorite(ch);
            float starW = favorite ? Dimens.density * 26f : 0f;
            float playW = playing ? getPLAY_W() + 12f * Dimens.density : 0f;
            CharSequence label = titleCache[i];
            if (label == null) {
                // Fits the title between meta and 4 dp before the card's right edge, minus the
                // star and play-icon space.
                label = ScrollBarView.ellipsize(chName, gridNamePaint, left + cardW - 4 * UiStyle.density - meta - starW - playW);
                titleCache[i] = label;
            }
            gridNamePaint.setColor(cs ? -1 : Dimens.colorSelected);
            drawScrollingText(canvas, i, label, gridNamePaint, meta, primaryY, cs);
            if (favorite) {
                float sx = meta + gridNamePaint.measureText(label, 0, label.length()) + 6f * Dimens.density;
                canvas.drawText("★", sx, primaryY - 2f * Dimens.density, gridStarPaint);
            }
            if (playing) {
                drawPlayIcon(canvas, left + cardW - 4f * Dimens.density - getPLAY_W(), primaryY - Dimens.density * 30f * 0.36f, cs);
            }

            NowNextInfo info = epgCache.get(cnum);
            boolean nothing = info == null || info.title == null || info.title.length() == 0;
            float y2 = primaryY + 40f * Dimens.density;
            String now = info != null ? info.title : null;
            String nowText = MediaUrlUtils.formatTitle(chGroup, now, Localizer.format("\u6682\u65e0\u8282\u76ee\u4fe1\u606f", new Object[0]), showGroup);
            if (nowText == null) {
                nowText = Localizer.format("\u6682\u65e0\u8282\u76ee\u4fe1\u606f", new Object[0]);
            }
            CharSequence nowLabel = subtitleCache[i];
            if (nowLabel == null) {
                nowLabel = ScrollBarView.ellipsize(nowText, gridSubtitlePaint, cardW - 8f * UiStyle.density);
                subtitleCache[i] = nowLabel;
            }
            gridSubtitlePaint.setColor(!nothing ? (cs ? Dimens.colorProgressTrack : Dimens.colorSwitchOn)
                    : (showGroup && chGroup.length() > 0 ? (cs ? Dimens.colorSelected : Dimens.colorOnline) : Dimens.colorError));
            canvas.drawText(nowLabel, 0, nowLabel.length(), left + 4f * Dimens.density, y2, gridSubtitlePaint);

            if (showBars && !nothing) {
                Double dp = info.progressAt(System.currentTimeMillis() / 1000.0);
                if (dp != null) {
                    float py = y2 + 14f * Dimens.density;
                    progressPaint.setColor(cs ? Dimens.colorProgress : Dimens.colorChipOverlay);
                    float pl = left + 4f * Dimens.density;
                    float pr = left + cardW - 4f * Dimens.density;
                    float pt = py + 3f * Dimens.density;
                    drawRoundRectFill(canvas, pl, py, pr, pt, 1.5f, overlayPaint);
                    // The fill width is the card's inner width (cardW − 8 dp) times the progress
                    // fraction.
                    drawRoundRectFill(canvas, pl, py, pl + (cardW - 8f * Dimens.density) * (float) (double) dp, pt, 1.5f, progressPaint);
                }
            }
        }
    }

    /**
     * Refreshes the now/next cache once a minute (or when the EPG changes) and
     * fetches missing entries for the visible channels before drawing.
     */
    @Override public final void onDraw(Canvas canvas) {
        if (getCount() > 0) {
            IntRange2 r = computeVisibleRange(); int cols = columns;
            // Converts visible rows to channel indexes. For example, rows 2..4 with 3 columns give
            // channels 6..14, capped at the last channel.
            int start = r.first * cols, end = Math.min(channels.size() - 1, r.last * cols + cols - 1);
            long now = System.currentTimeMillis() / 60000L;
            // Clearing every minute keeps now/next data and progress current; the subtitle cache
            // goes with it because it holds programme text.
            if (now != lastMinute || AppState.lastIndex != lastEpgVersion) {
                lastMinute = now;
                lastEpgVersion = AppState.lastIndex;
                epgCache.clear();
                subtitleCache = new CharSequence[channels.size()];
            }
            // Batch all missing IDs for the visible range into one native call.
            ArrayList<Integer> missing = null;
            // Collects the uncached ids so that only one native call is made per frame.
            for (int i = start; i <= end; ++i) {
                int id = channels.get(i).id;
                if (!epgCache.containsKey(id)) {
                    if (missing == null) missing = new ArrayList<>();
                    missing.add(id);
                }
            }
            if (missing != null) {
                int[] ids = ListUtils.toIntArray(missing);
                NowNextInfo[] parsed = Native.parseNextItems(System.currentTimeMillis() / 1000L, ids);
                // Results are stored by matching index with ids.
                for (int j = 0; j < ids.length; ++j) {
                    epgCache.put(ids[j], parsed[j]);
                }
            }
        }
        // Cleared before the base draw so that only drawScrollingText calls made during this pass
        // can set it again.
        scrolling = false;
        super.onDraw(canvas);
        // No selected title ticked this pass, so the ticker state is reset and its pending redraw
        // is dropped.
        if (!scrolling && animIndex >= 0) {
            animIndex = -1;
            removeCallbacks(invalidateTask);
        }
    }

    /** Stop the pending ticker when hidden. */
    @Override public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also becomes false when an ancestor is hidden, which stops the ticker in that
        // case too.
        if (!isShown()) {
            animIndex = -1;
            removeCallbacks(invalidateTask);
        }
    }
    /**
     * Right-pointing triangle from x to x + size, 1.16 × size tall and centered on cy; it is white
     * when selected.
     */
    public final void drawPlayIcon(Canvas canvas, float x, float cy, boolean sel) {
        float size = getPLAY_W();
        float h = size * 0.58f;
        arrowPath.rewind();
        arrowPath.moveTo(x, cy - h);
        arrowPath.lineTo(x + size, cy);
        arrowPath.lineTo(x, cy + h);
        arrowPath.close();
        arrowPaint.setColor(sel ? -1 : Dimens.colorProgress);
        canvas.drawPath(arrowPath, arrowPaint);
    }

    /**
     * Pill with 8 dp horizontal padding and a 26 dp height; the text baseline sits 19 dp below its
     * top.
     */
    public final void drawBadge(Canvas canvas, String text, float x, float y) {
        Paint paint = badgeTextPaint;
        float textW = paint.measureText(text);
        RectF tmp = getTmp();
        tmp.set(x, y, x + textW + 16f * Dimens.density, y + 26f * Dimens.density);
        float radius = 5f * Dimens.density;
        canvas.drawRoundRect(getTmp(), radius, radius, badgeBgPaint);
        canvas.drawText(text, x + 8f * Dimens.density, y + 19f * Dimens.density, paint);
    }

    // ---- grid navigation ----
    public final void moveSelection(int newPos, boolean animated) {
        if (channels.isEmpty()) return;
        // List mode moves the base focus straight to the channel index.
        if (columns == 1) { setFocusIndex(newPos, animated); return; }
        cursor = MathUtil.clamp(newPos, 0, channels.size() - 1);
        int row = cursor / columns;
        // In grid mode, the base focus moves only when the row changes; otherwise a redraw moves
        // the card highlight.
        if (row != getFocus()) setFocusIndex(row, animated); else invalidate();
    }

    /**
     * Every per-position cache is reallocated to the new size and the ticker is reset before the
     * item count is set.
     */
    public final void setData(List<Channel2> data, Map<String, Integer> nums, int playingIndex) {
        channels = data; channelNumbers = nums;
        titleCache = new CharSequence[data.size()]; subtitleCache = new CharSequence[data.size()];
        numberTexts = new String[data.size()];
        nameTexts = new String[data.size()];
        animIndex = -1;
        if (columns == 1) AnchoredListView.setItemCount(this, data.size(), playingIndex);
        else { cursor = !data.isEmpty() ? MathUtil.clamp(playingIndex, 0, data.size() - 1) : 0; ScrollBarView.setItemCount(this, getRowCount(), playingIndex >= 0 ? cursor / columns : -1); }
    }
    /**
     * Cursor motion in grid mode: `dx` walks columns within a row; `dy`
     * walks rows while preserving column. List mode keeps channel traversal
     * and wraps through AnchoredListView's `findNextFocus`.
     */
    public final Integer findNextIndex(int dx, boolean dpadWrap, int dy) {
        // In grid mode this returns the next channel index, or null for no move; list mode returns
        // the result of findNextFocus. Example with 4 columns, 10 channels and cursor 9: moving
        // down with wrap gives row 0, so index 1; without wrap it returns 9; moving right returns
        // null because index 10 does not exist.
        if (channels.isEmpty()) return null;
        if (columns == 1) {
            if (dy == 0) return null;
            return findNextFocus(dy, dpadWrap);
        }
        int col = cursor % columns;
        if (dx != 0) {
            int nc = col + dx;
            // Horizontal moves never wrap across rows.
            if (nc < 0 || nc >= columns || cursor + dx >= channels.size()) return null;
            return cursor + dx;
        }
        int row = cursor / columns + dy;
        if (row < 0) return null;
        if (row >= getRowCount()) {
            // Without wrapping, moving past the last row keeps the current cursor instead of
            // returning null.
            if (!dpadWrap) return this.cursor;
            row = 0;
        }
        // Keeps the column where possible; for example, moving down from cursor 7 into a 2-channel
        // last row gives 11, clamped to 9.
        return Math.min(row * columns + col, channels.size() - 1);
    }
    /**
     * Ceiling division; for example, 10 channels in 4 columns give 3 rows.
     */
    private int getRowCount() { return (channels.size() + columns - 1) / columns; }
    public final int getCur() { return columns == 1 ? getFocus() : cursor; }
    /**
     * Only stores the value; the base item count and cursor are derived from columns in setData.
     */
    public final void setColumns(int _columns) { this.columns = _columns; }
    /**
     * Compact changes row heights and text widths, so the text caches are dropped and the base
     * offsets are refreshed.
     */
    public final void setCompact(boolean _compact) { if (this.compact != _compact) { this.compact = _compact; titleCache = new CharSequence[channels.size()]; subtitleCache = new CharSequence[channels.size()]; refreshOffsets(); } }
    /**
     * The title width reserves room for the play icon, so titles must be re-ellipsized when the
     * playing channel changes.
     */
    public final void setPlayingChannel(Channel2 ch) { if (!StringUtils3.areEqual(this.playingChannel, ch)) { this.playingChannel = ch; titleCache = new CharSequence[channels.size()]; invalidate(); } }
    public final void setSmall(boolean _small) {
        if (this.small == _small) return;
        this.small = _small;
        // The title sizes change with small, so every ellipsized text must be refitted.
        titlePaint.setTextSize((_small ? 20f : 24f) * Dimens.density);
        focusedTitlePaint.setTextSize(getF_NAME() * Dimens.density);
        subtitlePaint.setTextSize(getF_NOW() * Dimens.density);
        titleCache = new CharSequence[channels.size()];
        subtitleCache = new CharSequence[channels.size()];
        refreshOffsets();
    }
    public final void setThumb(int _thumb) {
        if (this.thumb != _thumb) {
            this.thumb = _thumb;
            titleCache = new CharSequence[channels.size()];
            subtitleCache = new CharSequence[channels.size()];
            refreshOffsets();
        }
    }
    public final void setShowBars(boolean _showBars) { this.showBars = _showBars; }
    public final void setChecked(Callback _checked) { this.checked = _checked; invalidate(); }
    public final void setGridThumb(float _gridThumb) { this.gridThumb = _gridThumb; }
    public final void setShowGroup(boolean _showGroup) {
        if (this.showGroup != _showGroup) {
            this.showGroup = _showGroup;
            // showGroup changes what formatTitle returns, so only the subtitles are dropped.
            subtitleCache = new CharSequence[channels.size()];
            invalidate();
        }
    }

    public final List<Channel2> getChannels() { return channels; }
    public final float getGridThumb() { return gridThumb; }
    public final int getColumns() { return columns; }
    public final boolean getCompact() { return compact; }
    public final Channel2 getPlayingChannel() { return playingChannel; }
    public final boolean getShowGroup() { return showGroup; }
    public final boolean getSmall() { return small; }
    public final int getThumb() { return thumb; }
    public final boolean getShowBars() { return showBars; }
    public final Callback getChecked() { return checked; }
    /**
     * Forces onDraw to fetch now/next data again for the visible channels on the next frame.
     */
    public final void clearCache() { epgCache.clear(); subtitleCache = new CharSequence[channels.size()]; invalidate(); }
}
