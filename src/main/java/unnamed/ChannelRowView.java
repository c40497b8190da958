/*
 * Draws a "recently watched" heading and, below it, a row of channel cards that scrolls
 * horizontally. onDraw renders the cards from scroll up to the number that fit the width. Each
 * card gets a focus outline when focused, a rounded background, a badge image or a centred
 * abbreviation, and a title and subtitle. Ellipsized texts are computed once per index and kept in
 * the two caches. moveFocus changes the focus and shifts scroll so that the focused card stays on
 * screen.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import io.dalvitor.TvActivity;

import java.util.List;

// 横向滚动的最近观看卡片行。
public final class ChannelRowView extends ScrollBarView {
    // 第一张可见卡片的索引
    public int scroll;
    public final TextPaint titlePaint = UiStyle.createTextPaint(24f, UiStyle.colorOnline, UiStyle.semiboldTypeface);
    private float getCardW() { return 300f * UiStyle.density; }
    private float getGap() { return 28f * UiStyle.density; }
    private float getPad() { return 12f * UiStyle.density; }
    public final TextPaint cardTitlePaint = UiStyle.createTextPaint(28f, UiStyle.colorSelected, UiStyle.semiboldTypeface);
    public final TextPaint cardSubtitlePaint = UiStyle.createTextPaint(22f, UiStyle.colorError, UiStyle.regularTypeface);
    public final TextPaint placeholderPaint = UiStyle.createTextPaint(30f, UiStyle.colorWarning, UiStyle.semiboldTypeface);
    public final Paint cardBackgroundPaint = UiStyle.createPaint(UiStyle.colorSurface);

    public List<Channel2> channels = EmptyList.INSTANCE;
    public List<String> names = EmptyList.INSTANCE;
    // 每个频道的省略文本缓存，避免 onDraw 每帧计算
    public CharSequence[] titleCache = {};
    public CharSequence[] subtitleCache = {};

    public ChannelRowView(TvActivity host) { super(host); }

    // 卡片统一在 onDraw 中绘制
    @Override public final void drawItem(Canvas canvas, int index, float x, float y, boolean focused) {}

    public final List<Channel2> getChannels() { return channels; }

    @Override public final float getItemHeight(int index) { return 0f; }

    public final int getVisibleCount() {
        // n cards need n*cardW + (n-1)*gap within width minus both pads, which rearranges to this
        // quotient. For example, at density 1 and width 1000: (1000 - 24 + 28) / 328 = 3.06, which
        // truncates to 3. The floor of 1 still draws a card when the view is too narrow for one.
        return Math.max(1, (int) ((getWidth() - 2 * getPad() + getGap()) / (getCardW() + getGap())));
    }

    @Override public final void onDraw(Canvas canvas) {
        // 标题 "最近观看"
        canvas.drawText(Localizer.format("最近观看"), getPad() + 4 * UiStyle.density, 28f * UiStyle.density, titlePaint);

        if (getCount() == 0) return;

        final float cardTop = 52f * UiStyle.density;
        final float cardH = 150f * UiStyle.density;
        final int visibleCount = getVisibleCount();
        int i = scroll;
        // Clamped to getCount() so the last page may show fewer cards than fit.
        int end = Math.min(getCount(), scroll + visibleCount);
        for (; i < end; i++) {
            // Cards step by card width plus gap. At density 1, the card two places after scroll
            // starts at 12 + 2*328 = 668.
            final float padStart = getPad() + (i - scroll) * (getCardW() + getGap());
            boolean isFocused = i == getFocus();

            // 聚焦描边（包住卡片及下方文字）
            if (isFocused) {
                float pad = 10f * UiStyle.density;
                // The outline reaches 240dp below cardTop so it also wraps the title and subtitle
                // baselines, which sit 194dp and 230dp below cardTop.
                drawItemBar(canvas, padStart - pad, cardTop - pad, padStart + getCardW() + pad, cardTop + 240f * UiStyle.density + pad, 18f, false);
            }

            // 卡片背景
            drawRoundRectFill(canvas, padStart, cardTop, padStart + getCardW(), cardTop + cardH, 12f, cardBackgroundPaint);

            // 用 BadgeProvider 加载徽章图
            Channel2 channel = channels.get(i);
            ThemedBitmap badge = BadgeProvider.loadBadge(channel, this, getCardW(), 0.72f);
            final String label = channel.name;
            // A null badge falls back to the text placeholder.
            if (badge != null) {
                drawCover(canvas, badge, padStart, cardTop, getCardW(), cardH);
            } else {
                // 占位：居中绘制标题缩写
                final String initial = UiStyle.abbreviate(label);
                float textW = placeholderPaint.measureText(initial);
                // Centred horizontally. The baseline sits 0.36 of the text size below the card's
                // middle so the glyphs land near the centre.
                canvas.drawText(initial, padStart + (getCardW() - textW) / 2, cardTop + cardH / 2 + placeholderPaint.getTextSize() * 0.36f, placeholderPaint);
            }

            // 频道标题：聚焦白，未聚焦 colorSelected。ellipsize 缓存避免每帧 measureText
            float cardTextMaxW = getCardW() - 8 * UiStyle.density;
            CharSequence cachedTitle = titleCache[i];
            // A null slot means not yet computed. The cache is keyed only by index, so replacing a
            // channel at an index needs its slot cleared.
            if (cachedTitle == null) {
                cachedTitle = ScrollBarView.ellipsize(label, cardTitlePaint, cardTextMaxW);
                titleCache[i] = cachedTitle;
            }
            // The paint is shared by every card, so its colour is reset for each card before
            // drawing.
            cardTitlePaint.setColor(isFocused ? 0xFFFFFFFF : UiStyle.colorSelected);
            canvas.drawText(cachedTitle, 0, cachedTitle.length(), padStart + 4 * UiStyle.density, cardTop + cardH + 44f * UiStyle.density, cardTitlePaint);

            // 副标题
            CharSequence cachedSub = subtitleCache[i];
            if (cachedSub == null) {
                String subtitle = (String) ListUtils.getOrNull(i, names);
                // A missing name becomes an empty string, so the slot still gets a non-null value
                // and is not recomputed each frame.
                if (subtitle == null) subtitle = "";
                cachedSub = ScrollBarView.ellipsize(subtitle, cardSubtitlePaint, cardTextMaxW);
                subtitleCache[i] = cachedSub;
            }
            cardSubtitlePaint.setColor(isFocused ? UiStyle.colorOnline : UiStyle.colorError);
            canvas.drawText(cachedSub, 0, cachedSub.length(), padStart + 4 * UiStyle.density, cardTop + cardH + 80f * UiStyle.density, cardSubtitlePaint);
        }
    }

    // 移动焦点，并在焦点越出可见范围时滚动
    public final void moveFocus(int direction, boolean isHorizontal) {
        int next = findNextFocus(direction, isHorizontal);
        // Same index means no move, so no redraw is needed.
        if (next == getFocus()) return;
        setFocusIndex(next, false);
        int visibleCount = getVisibleCount();
        // Scrolls just enough to bring the card into view. With scroll 0, 3 visible cards and next
        // 3, scroll becomes 1.
        if (next < scroll)                  scroll = next;
        else if (next >= scroll + visibleCount) scroll = next - visibleCount + 1;
        invalidate();
    }
}
