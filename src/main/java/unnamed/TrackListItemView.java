/*
 * Draws a scrolling list of header rows and PendingChannel cards onto a Canvas, and gives
 * ScrollBarView the height and selectability of each index. A header is one line of text. Cards
 * are laid out right to left: a trash column, a summary title, an avatar with a badge or
 * abbreviation, then an id, a time range, a date and a progress bar. Ellipsized strings are cached
 * per index and rebuilt whenever drawItem's f2 argument, used as the right edge, changes. The
 * trash icon appears only when z is true, and setOnTrash toggles its highlight.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import io.dalvitor.TvActivity;

import java.util.List;

public final class TrackListItemView extends ScrollBarView {
    private static final float AVATAR_SIZE = 80.0f;
    private static final float AVATAR_SIZE_SM = 64.0f;
    private static final float HEADER_HEIGHT = 76.0f;
    private static final float ITEM_HEIGHT = 124.0f;
    private static final float ITEM_PADDING_H = 28.0f;
    private static final float PROGRESS_BOTTOM = 12.0f;
    private static final float PROGRESS_HEIGHT = 3.0f;
    private static final float RIGHT_TEXT_WIDTH = 300.0f;
    private static final float TRASH_HIT_SIZE = 40.0f;
    /**
     * The f2 value the cached strings were measured for.
     */
    public float lastOffset;
    public boolean onTrash;
    public List items;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint datePaint;
    public final TextPaint summaryPaint;
    public final TextPaint headerPaint;
    public final TextPaint placeholderPaint;
    public final Paint avatarBackgroundPaint;
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint trashHighlightPaint;
    public final SynchronizedLazy trashIcon;
    /**
     * A null slot is ellipsized on first draw and reused until f2 changes.
     */
    public CharSequence[] titleCache;
    public CharSequence[] subtitleCache;
    public CharSequence[] summaryCache;

    public TrackListItemView(TvActivity activity) {
        super(activity);
        this.items = EmptyList.INSTANCE;
        float f = UiStyle.density;
        this.titlePaint = UiStyle.createTextPaint(32.0f, UiStyle.colorSelected, UiStyle.regularTypeface);
        this.subtitlePaint = UiStyle.createTextPaint(23.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.datePaint = UiStyle.createTextPaint(23.0f, UiStyle.colorError, UiStyle.regularTypeface);
        this.summaryPaint = UiStyle.createTextPaint(28.0f, UiStyle.colorSelected, UiStyle.semiboldTypeface);
        this.headerPaint = UiStyle.createTextPaint(24.0f, UiStyle.colorError, UiStyle.semiboldTypeface);
        this.placeholderPaint = UiStyle.createTextPaint(22.0f, UiStyle.colorWarning, UiStyle.semiboldTypeface);
        this.avatarBackgroundPaint = UiStyle.createPaint(UiStyle.colorSurface);
        this.trackPaint = UiStyle.createPaint(268435455);
        this.progressPaint = UiStyle.createPaint(-15253);
        this.trashHighlightPaint = UiStyle.createPaint(872415231);
        this.trashIcon = new SynchronizedLazy(new TvActivityTask(activity, 4));
        this.titleCache = new CharSequence[0];
        this.subtitleCache = new CharSequence[0];
        this.summaryCache = new CharSequence[0];
        setAnchor(0.4f);
    }

    private Drawable getTrash() {
        return (Drawable) trashIcon.getValue();
    }

    @Override
    public void drawItem(Canvas canvas, int index, float f, float f2, boolean z) {
        float f3 = f2;
        int i = index;
        // A new f2 changes every text width, so all cached strings are dropped and the arrays are
        // resized to the current item count.
        if (f3 != this.lastOffset) {
            this.lastOffset = f3;
            this.titleCache = new CharSequence[this.items.size()];
            this.subtitleCache = new CharSequence[this.items.size()];
            this.summaryCache = new CharSequence[this.items.size()];
        }
        ListEntry item = (ListEntry) this.items.get(i);
        if (item instanceof HeaderItem) {
            String track = ((HeaderItem) item).title;
            float f4 = UiStyle.density;
            // Baseline 60dp below the row top f, indented 24dp.
            canvas.drawText(track, 24.0f * f4, (60.0f * f4) + f, this.headerPaint);
            return;
        }
        if (item instanceof PendingChannel) {
            PendingChannel pendingChannel = (PendingChannel) item;
            String title = pendingChannel.source.title;
            // The card is drawn 116dp tall inside the 124dp slot that getItemHeight reports.
            float f6 = 116.0f * UiStyle.density;
            if (z) {
                drawItemBar(canvas, 0.0f, f, f2, f + f6, 16.0f, false);
            }
            float f7 = UiStyle.density;
            // Width of the trash column at the right edge
            float trashColumn = 72.0f * f7;
            // Example at density 1 with f2 1000: summary from 628 to 928, avatar from 528 to 608,
            // left text and progress bar from 28 to 492.
            float summaryRight = f2 - trashColumn;
            float f8 = summaryRight - (RIGHT_TEXT_WIDTH * f7);
            float f10 = AVATAR_SIZE * f7;
            float f11 = AVATAR_SIZE_SM * f7;
            float f9 = (f8 - f10) - (20.0f * f7);
            // Centres the 64dp avatar box vertically in the card.
            float f12 = f + ((f6 - f11) / 2.0f);
            drawRoundRectFill(canvas, f9, f12, f9 + f10, f12 + f11, 10.0f, this.avatarBackgroundPaint);
            Channel2 channel = pendingChannel.channel;
            // A badge is requested only when there is a channel; otherwise, or on a null badge,
            // the title's abbreviation is centred in the box.
            ThemedBitmap logo = channel != null ? BadgeProvider.badgeFor(channel, this, f10, 0.72f) : null;
            if (logo != null) {
                drawCover(canvas, logo, f9, f12, f10, f11);
            } else {
                String abbreviate = UiStyle.abbreviate(title);
                // Adding 0.36 of the text size drops the baseline so the glyphs sit near the box
                // centre; the summary line uses the same offset.
                canvas.drawText(abbreviate, f9 + ((f10 - this.placeholderPaint.measureText(abbreviate)) / 2.0f), f12 + (f11 / 2.0f) + (this.placeholderPaint.getTextSize() * 0.36f), this.placeholderPaint);
            }
            CharSequence ellipsize = this.summaryCache[i];
            if (ellipsize == null) {
                // Width is the 300dp column minus a 12dp gap.
                ellipsize = ScrollBarView.ellipsize(title, this.summaryPaint, (summaryRight - f8) - (UiStyle.density * 12.0f));
                this.summaryCache[i] = ellipsize;
            }
            // Colours are set on every call because the same paints draw every row.
            this.summaryPaint.setColor(z ? -1 : UiStyle.colorSelected);
            float centerY = f + (f6 / 2.0f);
            canvas.drawText(ellipsize, 0, ellipsize.length(), f8, centerY + (this.summaryPaint.getTextSize() * 0.36f), this.summaryPaint);
            float textLeft = ITEM_PADDING_H * UiStyle.density;
            long j = pendingChannel.source.updatedAt;
            long j2 = pendingChannel.source.end;
            long j3 = pendingChannel.source.start;
            String formatTime = UiStyle.formatTime(j);
            float measureText = this.datePaint.measureText(formatTime);
            float f14 = f9 - (36.0f * UiStyle.density);
            CharSequence charSequence = this.titleCache[i];
            if (charSequence == null) {
                // The title runs from the 28dp padding to 36dp short of the avatar.
                charSequence = ScrollBarView.ellipsize(pendingChannel.source.channelId, this.titlePaint, f14 - textLeft);
                this.titleCache[i] = charSequence;
            }
            this.titlePaint.setColor(z ? -1 : UiStyle.colorSelected);
            float f15 = f + (50.0f * UiStyle.density);
            canvas.drawText(charSequence, 0, charSequence.length(), textLeft, f15, this.titlePaint);
            CharSequence charSequence2 = this.subtitleCache[i];
            if (charSequence2 == null) {
                // The subtitle also leaves room for the right-aligned date and a 24dp gap.
                charSequence2 = ScrollBarView.ellipsize(MediaUtil.formatTimeRange(j3, j2), this.subtitlePaint, ((f14 - textLeft) - measureText) - (UiStyle.density * 24.0f));
                this.subtitleCache[i] = charSequence2;
            }
            this.subtitlePaint.setColor(z ? UiStyle.colorOnline : UiStyle.colorError);
            float f16 = f15 + (UiStyle.density * 40.0f);
            canvas.drawText(charSequence2, 0, charSequence2.length(), textLeft, f16, this.subtitlePaint);
            // The date takes the subtitle colour, so both follow z.
            this.datePaint.setColor(this.subtitlePaint.getColor());
            canvas.drawText(formatTime, f14 - measureText, f16, this.datePaint);
            long j4 = j2 - j3;
            // A minimum of 1 avoids division by zero; a start equal to the end gives 1.
            float duration = j4 < 1L ? 1L : j4;
            // Finished records always show a full bar; otherwise progress is clamped to 0..1. Example:
            // start 1000, end 2000, position 1500 gives 0.5.
            float clampFloat = !pendingChannel.source.isFinished() ? MediaStreamUtils.clampFloat((pendingChannel.source.position - j3) / duration, 0.0f, 1.0f) : 1.0f;
            float density = UiStyle.density;
            // The track sits 12dp above the card bottom and is 3dp tall; the fill covers the
            // clamped fraction of its width.
            float barTop = f + f6 - (PROGRESS_BOTTOM * density);
            drawRoundRectFill(canvas, textLeft, barTop, f14, barTop + (density * PROGRESS_HEIGHT), 1.5f, this.trackPaint);
            drawRoundRectFill(canvas, textLeft, barTop, textLeft + (clampFloat * (f14 - textLeft)), barTop + (PROGRESS_HEIGHT * UiStyle.density), 1.5f, this.progressPaint);
            // The 40dp icon is centred 36dp from the right edge, with a 30dp-radius circle behind
            // it while onTrash is set.
            if (z) {
                float f17 = TRASH_HIT_SIZE * UiStyle.density;
                float f18 = f2 - (trashColumn / 2.0f);
                if (this.onTrash) {
                    RectF tmp = getTmp();
                    float f19 = 30.0f * UiStyle.density;
                    tmp.set(f18 - f19, centerY - f19, f18 + f19, centerY + f19);
                    canvas.drawOval(getTmp(), this.trashHighlightPaint);
                }
                getTrash().setTint(this.onTrash ? -1 : UiStyle.colorOnline);
                Drawable trash = getTrash();
                float half = f17 / 2.0f;
                trash.setBounds((int) (f18 - half), (int) (centerY - half), (int) (f18 + half), (int) (centerY + half));
                getTrash().draw(canvas);
            }
        } else {
            // Any other entry type goes to BundleConverter.throwUnsupported.
            BundleConverter.throwUnsupported();
        }
    }

    public List<ListEntry> getItems() {
        return this.items;
    }

    public boolean getOnTrash() {
        return this.onTrash;
    }

    @Override
    public boolean isSelectable(int index) {
        // Headers and other entries return false.
        return this.items.get(index) instanceof PendingChannel;
    }

    @Override
    public float getItemHeight(int index) {
        float f = UiStyle.density;
        // Headers take 76dp and every other entry 124dp, scaled by density.
        return (this.items.get(index) instanceof HeaderItem ? HEADER_HEIGHT : ITEM_HEIGHT) * UiStyle.density;
    }

    public PendingChannel getCardAt(int index) {
        // Yields null unless the entry is a PendingChannel; a null from getOrNull also fails the
        // instanceof check.
        Object orNull = ListUtils.getOrNull(index, this.items);
        if (orNull instanceof PendingChannel) {
            return (PendingChannel) orNull;
        }
        return null;
    }

    public void setOnTrash(boolean z) {
        // Invalidates only on an actual change.
        if (this.onTrash != z) {
            this.onTrash = z;
            invalidate();
        }
    }
}
