/*
 * Horizontally scrolling row of text tabs drawn straight onto a canvas. setItems measures each tab
 * into index-aligned start and width arrays. scrollToItem moves scrollX so the focused tab, or
 * failing that the current one, is visible, and onDraw paints only the tabs inside the visible
 * span. onSizeChanged repeats the scroll, because scrollToItem does nothing while the width is
 * still zero.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.View;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class TabStripView extends View {
    public final TextPaint textPaint;
    public final GradientDrawable highlight;
    public List<String> items;
    public float[] itemStarts;
    public float[] itemWidths;
    /**
     * -1 means none; when both are valid, scrolling follows focus over current.
     */
    public int focusIndex;
    public int currentIndex;
    public float scrollX;

    public TabStripView(TvActivity tvActivity) {
        super(tvActivity);
        this.items = EmptyList.INSTANCE;
        this.itemStarts = new float[0];
        this.itemWidths = new float[0];
        this.focusIndex = -1;
        this.currentIndex = -1;
        TextPaint textPaint = UiStyle.createTextPaint(28.0f, UiStyle.colorOnline, UiStyle.mediumTypeface);
        this.textPaint = textPaint;
        int[] colors = {UiStyle.colorRipple, UiStyle.colorShadow};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(16.0f * UiStyle.density);
        gradientDrawable.setStroke(UiStyle.dp(2), UiStyle.colorScrim);
        this.highlight = gradientDrawable;
    }

    public final void scrollToItem(int i) {
        int itemCount = items.size();
        if (i < 0 || i >= itemCount) {
            return;
        }
        // No layout yet; onSizeChanged calls this again once there is a width.
        if (this.getWidth() == 0) {
            return;
        }
        float[] starts = itemStarts;
        if (starts.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        float lastStart = starts[starts.length - 1];
        float[] widths = itemWidths;
        if (widths.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        // Right edge of the last tab, which is the full content width used for clamping.
        float totalWidth = lastStart + widths[widths.length - 1];
        float target = scrollX;
        // A tab cut off on the left is scrolled into view with 60 dp of space before it, unless it
        // is the first tab.
        if (itemStarts[i] - target < 0.0f) {
            target = itemStarts[i] - (i > 0 ? UiStyle.density * 60.0f : 0.0f);
        }
        // This uses the possibly updated target, so a tab wider than the view ends up
        // right-aligned; at density 1, width 500, tab start 600, width 100 and scrollX 0, target
        // becomes 700 − 500 + 60 = 260.
        if ((itemStarts[i] + itemWidths[i]) - target > this.getWidth()) {
            float itemEnd = itemStarts[i] + itemWidths[i];
            int width = this.getWidth();
            target = (itemEnd - width) + (i < items.size() - 1 ? 60.0f * UiStyle.density : 0.0f);
        }
        // Clamped to between 0 and the content width minus the view width, or to 0 when everything
        // fits.
        this.scrollX = MediaStreamUtils.clampFloat(target, 0.0f, Math.max(0.0f, totalWidth - this.getWidth()));
    }

    public final void setItems(ArrayList inputItems, int newFocus, int newCurrent) {
        // Layout is rebuilt only when the list contents change; focus and current are updated on
        // every call.
        if (!inputItems.equals(items)) {
            items = inputItems;
            itemStarts = new float[inputItems.size()];
            itemWidths = new float[inputItems.size()];
            TextPaint textPaint = this.textPaint;
            Typeface semiboldTypeface = UiStyle.semiboldTypeface;
            textPaint.setTypeface(semiboldTypeface);
            float f = 0.0f;
            int i = 0;
            for (String itemText : (ArrayList<String>) inputItems) {
                int index = i++;
                // Width is the semibold text width plus 44 dp, and the next start adds an 8 dp
                // gap; at density 2, texts of 100 and 60 px give widths 188 and 148 and starts 0
                // and 204.
                itemWidths[index] = (textPaint.measureText(itemText) + (UiStyle.density * 44.0f));
                itemStarts[index] = f;
                f += (UiStyle.density * 8.0f) + itemWidths[index];
            }
        }
        focusIndex = newFocus;
        currentIndex = newCurrent;
        int focus = focusIndex;
        // An invalid focus falls back to the current index; if that is out of range too,
        // scrollToItem ignores it.
        scrollToItem((focus < 0 || focus >= items.size()) ? newCurrent : focus);
        this.invalidate();
    }

    public final int getFocus() {
        return focusIndex;
    }

    public final int getCur() {
        return currentIndex;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        float height = this.getHeight();
        canvas.save();
        canvas.translate(-scrollX, 0.0f);
        Iterator iterator = this.items.iterator();
        int index = 0;
        while(iterator.hasNext()) {
            int position = index++;
            String text = (String)iterator.next();
            float start = itemStarts[position];
            float end = start + itemWidths[position];
            // Tabs entirely outside the visible span are skipped.
            if (end >= scrollX && start <= scrollX + (float)this.getWidth()) {
                if (position == focusIndex) {
                    highlight.setBounds((int)start, 0, (int)(start + itemWidths[position]), (int)height);
                    highlight.draw(canvas);
                }

                // The focused tab gets white (-1) text and the current tab the progress colour;
                // both use semibold, while the rest use medium. The typeface is reset for each tab
                // because setItems also changes the shared paint.
                int color = position == focusIndex ? -1 : (position == currentIndex ? UiStyle.colorProgress : UiStyle.colorOnline);
                textPaint.setColor(color);
                textPaint.setTypeface(position != focusIndex && position != currentIndex ? UiStyle.mediumTypeface : UiStyle.semiboldTypeface);
                // Text is centred horizontally in its tab, with its baseline 0.36 of the text size
                // below the vertical middle.
                canvas.drawText(text, start + (itemWidths[position] - textPaint.measureText(text)) / 2.0f, height / 2.0f + textPaint.getTextSize() * 0.36f, textPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int size = items.size();
        int focus = focusIndex;
        scrollToItem((focus < 0 || focus >= size) ? currentIndex : focus);
    }
}
