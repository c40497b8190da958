/*
 * Draws captions over video, either as a bitmap from a PacketReader or as text made of a caption
 * and an optional second line held in subtitle. setCaption stores content, sets visibility and
 * calls updateLayout, which reads AppSettings, picks a text size from the view size and mode, and
 * caches StaticLayouts through layoutText and buildLayout. onDraw only paints those cached
 * layouts, so any change to text, size, band or compact must rebuild them before invalidate. An
 * EventDispatcher2 is registered with AppSettings only while the view is attached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public final class CaptionView extends View {

    public static final int NO_VALUE = 0;
    /**
     * True only when setCaption received both stacked and twoLine; compared in setCaption's
     * no-change check.
     */
    public boolean twoLine;
    public boolean centered;
    public boolean compact;
    /**
     * Horizontal span of all text lines, recomputed in each BOX-style onDraw to size the rounded
     * background.
     */
    public float minX;
    public float maxX;
    public String caption;
    public String subtitle;
    /**
     * When non-null, onDraw draws its bitmap and skips all text.
     */
    public PacketReader image;
    public StaticLayout captionLayout;
    /**
     * Stroked copy of the caption drawn under captionLayout; null in BOX style or when the caption
     * is empty.
     */
    public StaticLayout topLayout;
    public TextPaint subtitlePaint;
    public TextPaint subtitleStrokePaint;
    public StaticLayout subtitleLayout;
    public StaticLayout subtitleStrokeLayout;
    /**
     * Vertical space between the caption and subtitle blocks; zero without a subtitle.
     */
    public float gap;
    /**
     * Height onDraw uses for the caption block whenever captionLayout is null.
     */
    public float emptyHeight;
    /**
     * Null falls back to the style's default color in layoutText.
     */
    public Integer captionColor;
    public Integer subtitleColor;
    /**
     * BOX background padding around the text, zero in other styles; strokeOffsetY also lifts the
     * text above the bottom margin.
     */
    public float strokeOffsetX;
    public float strokeOffsetY;
    public boolean band;
    public boolean stacked;
    public final TextPaint captionPaint;
    public final TextPaint captionStrokePaint;
    public final Paint imagePaint;
    public final RectF imageRect;
    /**
     * Replaced from AspectModes.current() on every updateLayout that has a nonzero size.
     */
    public AspectMode style;
    /**
     * Scale handed to MediaUtil.computeMinDimension for the subtitle size; updateLayout sets 0.65,
     * 0.78 or 1.0.
     */
    public float textScale;
    /**
     * Fraction of the view height used as the bottom margin in onDraw; updateLayout sets 0.06,
     * 0.13 or 0.2.
     */
    public float strokeScale;
    public final Paint backgroundPaint;
    public final RectF backgroundRect;
    public final EventDispatcher2 listener;
    /**
     * Fills videoRect with the area bitmap captions are placed in; an empty result makes onDraw
     * use the whole view.
     */
    public Callback videoBox;
    public final RectF videoRect;

    public CaptionView(Context context) {
        super(context);

        TextPaint paint1 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(-1);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        paint1.setTypeface(typeface);
        this.captionPaint = paint1;
        TextPaint paint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(-16777216);
        paint2.setTypeface(typeface);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        this.captionStrokePaint = paint2;
        this.imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.imageRect = new RectF();
        this.style = AspectMode.TV;
        this.textScale = 0.78F;
        this.strokeScale = 0.06F;
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setColor(-1644167168);
        this.backgroundPaint = paint3;

        this.backgroundRect = new RectF();

        // Starts hidden; setCaption shows it once there is something to draw.
        setVisibility(View.GONE);
        // Not clickable or focusable, so touches and focus go to the views beneath.
        setClickable(false);
        setFocusable(false);

        this.listener = new EventDispatcher2(4, this);

        videoBox = new ValueMapper2(6);

        videoRect = new RectF();
    }

    /**
     * Adds a shadow scaled by the value passed as density, which callers give as the text size;
     * the strong form, used for SOFT style, has a wider blur and at least a 1 px offset. E.g. 40
     * gives blur 10 and dy 2.4 when strong, else blur 4 and dy 2.
     */
    public static void applyShadow(TextPaint factor, float density, boolean strong) {
        if (strong) {
            factor.setShadowLayer(0.25F * density, 0.0F, Math.max(1.0F, density * 0.06F), -872415232);
            return;
        }
        factor.setShadowLayer(0.1F * density, 0.0F, density * 0.05F, Integer.MIN_VALUE);
    }

    /** The same as setCaptionDefaults. */
    public static void updateWithDefaults(CaptionView view, String caption, String subtitle, PacketReader image, int mask) {
        setCaptionDefaults(view, caption, subtitle, image, mask);
    }

    /**
     * Shows the text with stacked and twoLine off; the image is dropped when mask has the bit of
     * value 4 set.
     */
    public static void setCaptionDefaults(CaptionView view, String caption, String subtitle, PacketReader image, int mask) {
        view.setCaption(caption, subtitle, (mask & 4) != 0 ? null : image, false, false);
    }

    /**
     * Builds every text layout for one text size: caption fill and stroke, then subtitle paints,
     * gap and layouts when subtitle is non-empty, or cleared subtitle state otherwise. caption
     * must be non-null and may be empty; maxLines limits the caption only, as subtitle layouts are
     * unbounded. In BOX style both stroke layouts stay null.
     */
    public final void layoutText(float textSize, String caption, String subtitle, int maxLines) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AspectMode style = this.style;
        boolean strong = style == AspectMode.BOX;
        boolean soft = style == AspectMode.SOFT;

        // BOX padding; e.g. text size 40 gives 14 across and 5.6 down.
        this.strokeOffsetX = strong ? 0.35F * textSize : 0.0F;
        this.strokeOffsetY = strong ? textSize * 0.14F : 0.0F;
        // The captionBold preference, true by default, picks bold or regular for both caption
        // paints.
        Typeface types = AppSettings.getPreferences().getBoolean("captionBold", true) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        TextPaint fillPaint = this.captionPaint;
        fillPaint.setTypeface(types);
        TextPaint strokePaint = this.captionStrokePaint;
        strokePaint.setTypeface(types);
        fillPaint.setTextSize(textSize);
        strokePaint.setTextSize(textSize);
        Integer captionColor = this.captionColor;
        // An explicit caption color wins; otherwise WARM style gets its own fixed color and every
        // other style the default.
        fillPaint.setColor(captionColor != null ? captionColor.intValue() : this.style == AspectMode.WARM ? -9892 : -1);

        // Outline is 5% of the size in SOFT style and 10% otherwise; e.g. 40 px text gives 2 or 4
        // px.
        strokePaint.setStrokeWidth(textSize * (soft ? 0.05F : 0.1F));
        applyShadow(strokePaint, textSize, soft);
        int maxWidth = maxTextWidth(textSize);
        this.captionLayout = caption.length() == 0 ? null : this.buildLayout(caption, fillPaint, maxWidth, maxLines);
        this.topLayout = caption.length() == 0 || strong ? null : this.buildLayout(caption, strokePaint, maxWidth, maxLines);
        if (subtitle != null && subtitle.length() != 0) {
            Context context = this.getContext();
            context.getClass();
            // Subtitle size is derived from the caption size and textScale.
            float subSize = MediaUtil.computeMinDimension(context, textSize, this.textScale);
            TextPaint subFill = this.subtitlePaint;
            // Subtitle paints are created on first use and kept; afterwards only color, size,
            // stroke and shadow are updated.
            if (subFill == null) {
                subFill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                subFill.setColor(-603979777);
                subFill.setTypeface(Typeface.DEFAULT);
                this.subtitlePaint = subFill;
            }

            TextPaint subStrokePaint = this.subtitleStrokePaint;
            if (subStrokePaint == null) {
                subStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                subStrokePaint.setColor(-16777216);
                subStrokePaint.setTypeface(Typeface.DEFAULT);
                subStrokePaint.setStyle(Paint.Style.STROKE);
                subStrokePaint.setStrokeJoin(Paint.Join.ROUND);
                this.subtitleStrokePaint = subStrokePaint;
            }

            Integer subtitleColor = this.subtitleColor;
            subFill.setColor(subtitleColor != null ? subtitleColor.intValue() : -603979777);

            subFill.setTextSize(subSize);
            subStrokePaint.setTextSize(subSize);
            subStrokePaint.setStrokeWidth(subSize * (soft ? 0.05F : 0.1F));
            applyShadow(subStrokePaint, subSize, soft);
            // At least 2 dp, else 14% of the caption size; e.g. 40 px text at density 2 gives
            // max(4, 5.6) = 5.6.
            this.gap = Math.max(metrics.density * 2.0F, textSize * 0.14F);
            // maxLines 0 leaves the subtitle unbounded; see buildLayout.
            this.subtitleLayout = this.buildLayout(subtitle, subFill, maxWidth, 0);
            this.subtitleStrokeLayout = !strong ? this.buildLayout(subtitle, subStrokePaint, maxWidth, 0) : null;
            Paint.FontMetricsInt fontMetricsInt = fillPaint.getFontMetricsInt();
            // Reserve one caption line when only the subtitle is shown
            this.emptyHeight = caption.length() == 0 ? fontMetricsInt.descent - fontMetricsInt.ascent : 0.0F;
            return;
        }
        this.subtitleLayout = null;
        this.subtitleStrokeLayout = null;
        this.gap = 0.0F;
        this.emptyHeight = 0.0F;
    }

    /**
     * Draws the subtitle centred horizontally at y, stroke before fill so the fill stays on top,
     * and returns the y just below it; without a subtitle it returns y unchanged, which lets
     * onDraw chain the call either before or after the caption.
     */
    public final float drawSecondLine(Canvas canvas, float y) {
        Layout layout = this.subtitleLayout;
        if (layout == null) {
            return y;
        }
        canvas.save();
        canvas.translate((this.getWidth() - layout.getWidth()) / 2.0F, y);
        Layout stroke = this.subtitleStrokeLayout;
        if (stroke != null) {
            stroke.draw(canvas);
        }

        layout.draw(canvas);
        canvas.restore();
        return y + layout.getHeight();
    }

    /**
     * Wraps message at maxWidth without extra font padding. Stacked mode aligns by centered and
     * sets break strategy and hyphenation to 0, meaning simple breaking and no hyphenation; other
     * modes centre every line. A positive maxLines caps the line count with an end ellipsis, while
     * zero leaves it unlimited.
     */
    public final StaticLayout buildLayout(String message, TextPaint pp, int maxWidth, int maxLines) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(message, 0, message.length(), pp, maxWidth).setIncludePad(false);

        if (this.stacked) {
            Layout.Alignment alignment;
            if (this.centered) {
                alignment = Layout.Alignment.ALIGN_CENTER;
            } else {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }

            builder.setAlignment(alignment);
            builder.setBreakStrategy(0);
            builder.setHyphenationFrequency(0);
        } else {
            builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
        }

        if (maxLines > 0) {
            builder.setMaxLines(maxLines);
            builder.setEllipsize(TextUtils.TruncateAt.END);
        }

        StaticLayout layout = builder.build();
        layout.getClass();
        return layout;
    }

    /**
     * Rebuilds all text layouts from the current content, view size and AppSettings. With no text
     * at all, or while width or height is zero, every layout is cleared instead. Otherwise plain
     * mode lays out once, band mode without stacked shrinks the size until the text fits, and
     * stacked mode keeps only the last lines.
     */
    public final void updateLayout() {
        String caption = this.caption;
        String originalText = null;
        hasText:
        {
            if (caption == null || caption.length() == 0) {
                String subtitle = this.subtitle;
                if (subtitle == null || subtitle.length() == 0) {
                    break hasText;
                }
            }

            if (this.getWidth() != 0 && this.getHeight() != 0) {
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                this.style = AspectModes.current();
                // Each settings index picks from a fixed table, so it must lie within that table's
                // bounds.
                float[] textScales = new float[]{0.65F, 0.78F, 1.0F};
                this.textScale = textScales[AppSettings.getCaptionOriginalScale()];
                float[] strokeScales = new float[]{0.06F, 0.13F, 0.2F};
                this.strokeScale = strokeScales[AppSettings.getCaptionLift()];
                this.captionColor = MediaUtils.getColorValue(AppSettings.getCaptionColor());
                this.subtitleColor = MediaUtils.getColorValue(AppSettings.getCaptionOriginalColor());
                float[] scales = new float[]{0.8F, 1.0F, 1.2F, 1.4F};
                float finalScale = scales[AppSettings.getCaptionScale()];
                int maxKeptLines = 2;
                float baseSize;
                if (this.band) {
                    Context context = this.getContext();
                    context.getClass();
                    // Band mode sizes text from the width alone.
                    baseSize = MediaUtil.scaledTextSize(context, this.getWidth());
                } else {
                    // Otherwise 5% of the height, but not under 15 sp unless compact, then times
                    // the caption scale; e.g. height 720 gives 36, and scale 1.2 makes 43.2 when
                    // 36 exceeds 15 sp.
                    float minHeight = Math.max(this.getHeight() * 0.05F, !this.compact ? TypedValue.applyDimension(2, 15.0F, metrics) : 0.0F);
                    baseSize = minHeight * finalScale;
                }

                String subtitle = this.subtitle;
                boolean isStacked = this.stacked;
                if (!isStacked) {
                    if (!this.band) {
                        // Plain mode: one layout at the base size with no line limit.
                        layoutText(baseSize, caption == null ? "" : caption, subtitle, 0);
                        return;
                    }
                    // Band mode without stacked: strings are normalized only when a subtitle
                    // exists, and a null caption becomes empty.
                    boolean noSubtitle = subtitle == null || subtitle.length() == 0;
                    if (!noSubtitle) {
                        if (caption == null) {
                            caption = "";
                        }
                        caption = StringUtils3.normalize(caption);
                    } else if (caption == null) {
                        caption = "";
                    }
                    String shownSubtitle = !noSubtitle ? StringUtils3.normalize(subtitle) : subtitle;
                    // measure turns a candidate size into CaptionLayoutMetrics with total and
                    // available height and the caption and subtitle line counts.
                    DispatchAction measure = new DispatchAction(this, caption, shownSubtitle, metrics, 0);
                    float minSmallSize = 0.7F * baseSize;
                    FitResult fit;
                    // Shrink the text size step by step until the caption fits the band
                    while (true) {
                        CaptionLayoutMetrics result = (CaptionLayoutMetrics) measure.invoke(baseSize);
                        float totalHeight = result.totalHeight;
                        int mainLines = result.mainLines;
                        boolean fits = totalHeight <= result.availHeight;
                        // Accept when the text fits and, if there is a subtitle, both blocks are
                        // single lines.
                        if ((noSubtitle || mainLines <= 1 && result.origLines <= 1) && fits) {
                            fit = new FitResult(baseSize, false, false, 0);
                            break;
                        }
                        // Each step shrinks by 12% down to a floor of 70% of the start; e.g. 40
                        // goes 35.2, 30.98, 28, then shrinking stops.
                        if (!(baseSize <= minSmallSize)) {
                            float smallSize = Math.max(minSmallSize, 0.88F * baseSize);
                            // Without a subtitle, or when the caption wraps or overflows, shrink
                            // again.
                            if (noSubtitle || mainLines > 1 || !fits) {
                                baseSize = smallSize;
                                continue;
                            }
                            // Here the caption is one line and fits, so only the subtitle wraps:
                            // shrink only if that lowers the subtitle size, else settle at this
                            // size.
                            Context context = getContext();
                            context.getClass();
                            float smallSubtitleSize = MediaUtil.computeMinDimension(context, smallSize, this.textScale);
                            Context context1 = getContext();
                            context1.getClass();
                            if (!(smallSubtitleSize >= MediaUtil.computeMinDimension(context1, baseSize, this.textScale))) {
                                baseSize = smallSize;
                                continue;
                            }
                        }
                        // Shrinking is over without a full fit; only the no-subtitle and
                        // wrapping-caption results carry a line limit of 2.
                        if (noSubtitle) {
                            fit = new FitResult(baseSize, false, false, 2);
                        } else if (mainLines <= 1) {
                            fit = new FitResult(baseSize, false, true, 0);
                        } else {
                            fit = new FitResult(baseSize, true, false, 2);
                        }
                        break;
                    }
                    boolean ellipsize = fit.ellipsizeSubtitle;
                    float fitSize = fit.textSize;
                    // Ellipsized subtitle: cut to one line of maxTextWidth with an end ellipsis,
                    // measured with subtitlePaint; if that paint was never created nothing is laid
                    // out.
                    if (ellipsize && shownSubtitle != null) {
                        TextPaint subFill = this.subtitlePaint;
                        if (subFill == null) {
                            return;
                        }
                        layoutText(fitSize, caption, TextUtils.ellipsize(shownSubtitle, subFill, maxTextWidth(fitSize), TextUtils.TruncateAt.END).toString(), 0);
                        return;
                    }
                    boolean dropSubtitle = fit.dropSubtitle;
                    int fitLines = fit.maxLines;
                    // Dropped subtitle: the caption alone under the line limit.
                    if (dropSubtitle) {
                        layoutText(fitSize, caption, null, fitLines);
                        return;
                    }
                    // Only a positive line limit triggers a layout here; the first-try fit carries
                    // 0.
                    if (fitLines > 0) {
                        layoutText(fitSize, caption, shownSubtitle, fitLines);
                    }
                    return;
                }

                if (caption == null) {
                    caption = "";
                }
                boolean noSubtitle = subtitle == null || subtitle.length() == 0;
                // At most 2 trailing lines are kept, or 1 for the subtitle in band mode.
                if (this.band && !noSubtitle) {
                    maxKeptLines = 1;
                }
                // Stacked text is centred only when the speech-align setting is 0; buildLayout
                // reads centered.
                this.centered = AppSettings.getCaptionSpeechAlign() == 0;
                this.layoutText(baseSize, caption, subtitle, 0);
                if (!noSubtitle) {
                    StaticLayout subtitleLayout = this.subtitleLayout;
                    if (subtitleLayout != null) {
                        // Keep only the last lines of the subtitle
                        if (subtitleLayout.getLineCount() > maxKeptLines) {
                            // Restarts the subtitle at the first kept line; e.g. 5 lines with 2
                            // kept restart at the start of line index 3.
                            this.layoutText(baseSize, caption, subtitle.substring(subtitleLayout.getLineStart(subtitleLayout.getLineCount() - maxKeptLines)), 0);
                        }

                        // In band mode a wrapping caption is redone as one ellipsized line,
                        // keeping the subtitle's already trimmed text, or dropping the subtitle if
                        // that text is null.
                        if (this.band) {
                            StaticLayout captionLayout = this.captionLayout;
                            if ((captionLayout != null ? captionLayout.getLineCount() : 0) > 1) {
                                Layout subtitleLayout1 = this.subtitleLayout;
                                if (subtitleLayout1 != null) {
                                    CharSequence text = subtitleLayout1.getText();
                                    if (text != null) {
                                        originalText = text.toString();
                                    }
                                }
                                this.layoutText(baseSize, caption, originalText, 1);
                                return;
                            }
                        }
                    }
                } else {
                    StaticLayout captionLayout = this.captionLayout;
                    // Keep only the last lines of the caption
                    if (captionLayout != null && captionLayout.getLineCount() > maxKeptLines) {
                        this.layoutText(baseSize, caption.substring(captionLayout.getLineStart(captionLayout.getLineCount() - maxKeptLines)), null, 0);
                        return;
                    }
                }
                return;
            }
        }

        this.captionLayout = null;
        this.topLayout = null;
        this.subtitleLayout = null;
        this.subtitleStrokeLayout = null;
        this.emptyHeight = 0.0F;
        this.gap = 0.0F;
    }

    /**
     * A subtitle that is empty or equal to the caption becomes null, and twoLine survives only
     * together with stacked. When nothing differs from the stored state, with the image compared
     * by reference, it returns without relayout. Otherwise the view is GONE only when the caption
     * is empty, subtitle null and image null, and layouts are rebuilt before the redraw.
     */
    public final void setCaption(String caption, String subtitle, PacketReader image, boolean stacked, boolean twoLine) {
        if (subtitle == null || subtitle.length() <= 0 || subtitle.equals(caption)) {
            subtitle = null;
        }
        boolean bothSet = stacked && twoLine;

        if (StringUtils3.areEqual(caption, this.caption) && StringUtils3.areEqual(subtitle, this.subtitle) && image == this.image && stacked == this.stacked && bothSet == this.twoLine) {
            return;
        }

        this.caption = caption;
        this.subtitle = subtitle;
        this.image = image;
        this.stacked = stacked;
        this.twoLine = bothSet;
        this.setVisibility((caption == null || caption.length() == 0) && subtitle == null && image == null ? View.GONE : View.VISIBLE);
        this.updateLayout();
        this.invalidate();
    }

    /** setCaption under the name the subtitle session uses. */
    public final void show(String caption, String subtitle, PacketReader image, boolean stacked, boolean twoLine) {
        setCaption(caption, subtitle, image, stacked, twoLine);
    }

    public final boolean getBand() {
        return this.band;
    }

    public final boolean getCompact() {
        return this.compact;
    }

    public final Callback getVideoBox() {
        return this.videoBox;
    }

    /**
     * 92% of the width in band mode, 90% otherwise, minus both BOX side paddings, and at least 1
     * so StaticLayout gets a positive width; e.g. 1000 px, BOX, text 40: 900 - 28 = 872.
     */
    public final int maxTextWidth(float textSize) {
        return Math.max(1, (int) (this.getWidth() * (this.band ? 0.92F : 0.9F) - (this.style == AspectMode.BOX ? textSize * 0.35F * 2.0F : 0.0F)));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The settings listener stays registered only while attached; onDetachedFromWindow removes
        // it.
        AppSettings.addListener(this.listener);
    }

    @Override
    public final void onDetachedFromWindow() {
        AppSettings.removeListener(this.listener);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        PacketReader img = this.image;
        if (img != null) {
            // Bitmap mode: the video box is split into remainingCount columns and packedByte rows,
            // and position offsets the bitmap on both axes in those units.
            Bitmap bmp = (Bitmap) img.source;
            int rows = img.packedByte;
            int cols = img.remainingCount;
            // Nothing is drawn for a grid with a zero or negative dimension.
            if (cols > 0 && rows > 0) {
                RectF box = this.videoRect;
                this.videoBox.invoke(box);
                if (box.isEmpty()) {
                    box.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
                }

                int offsetY = img.position;
                float sx = box.width() / cols;
                float sy = box.height() / rows;
                // Band mode ignores position and centres the scaled bitmap, shrinking but never
                // enlarging it to fit a 4 dp inset; a negative fit from a view smaller than the
                // inset is clamped to 0.
                if (this.band) {
                    float pad = 4.0F * this.getResources().getDisplayMetrics().density;
                    float iw = bmp.getWidth() * sx;
                    float ih = bmp.getHeight() * sy;
                    if (!(iw <= 0.0F) && !(ih <= 0.0F)) {
                        float fit = Math.min(1.0F, Math.min((this.getWidth() - pad * 2.0F) / iw, (this.getHeight() - pad * 2.0F) / ih));
                        if (fit < 0.0F) {
                            fit = 0.0F;
                        }

                        float left = (this.getWidth() - iw * fit) / 2.0F;
                        float top = (this.getHeight() - ih * fit) / 2.0F;
                        this.imageRect.set(left, top, iw * fit + left, ih * fit + top);
                    } else {
                        // Non-positive scaled sizes leave imageRect empty.
                        this.imageRect.setEmpty();
                    }
                } else {
                    // E.g. a 1280x720 box with 640 columns and 360 rows gives 2 px per unit, so a
                    // 100x20 bitmap at position 10 covers 20,20 to 220,60 from the box's corner.
                    float left = img.position * sx + box.left;
                    float top = offsetY * sy + box.top;
                    float right = (bmp.getWidth() + img.position) * sx + box.left;
                    float bottom = (bmp.getHeight() + offsetY) * sy + box.top;
                    this.imageRect.set(left, top, right, bottom);
                }

                // A null source rect draws the whole bitmap stretched into imageRect.
                canvas.drawBitmap(bmp, null, this.imageRect, this.imagePaint);
            }
        } else {
            // Text mode: block height is the caption height or emptyHeight, plus gap and subtitle
            // when present; nothing is drawn if it is not positive.
            float totalHeight;
            if (this.captionLayout != null) {
                totalHeight = this.captionLayout.getHeight();
            } else {
                totalHeight = this.emptyHeight;
            }

            StaticLayout layout = this.subtitleLayout;
            if (layout != null) {
                totalHeight = totalHeight + this.gap + layout.getHeight();
            }

            if (!(totalHeight <= 0.0F)) {
                // Margin is strokeScale of the height, at least 8 dp; e.g. 1080 px at 0.06 gives
                // 64.8.
                float margin = Math.max(this.getHeight() * this.strokeScale, this.getResources().getDisplayMetrics().density * 8.0F);
                // Band mode centres the block vertically; otherwise its bottom sits margin plus
                // strokeOffsetY above the view's bottom.
                float y = this.band ? (this.getHeight() - totalHeight) / 2.0F : this.getHeight() - margin - this.strokeOffsetY - totalHeight;
                // BOX style measures every line of the existing layouts, shifted by each layout's
                // centring offset, to size the rounded background; with no lines the span
                // collapses to the horizontal centre.
                if (this.style == AspectMode.BOX) {
                    this.minX = Float.MAX_VALUE;
                    this.maxX = -3.4028235E38F;
                    ArrayList layouts = ArrayUtils.filterNotNull(new StaticLayout[]{this.captionLayout, this.subtitleLayout});

                    for (Object item : layouts) {
                        StaticLayout primary = (StaticLayout) item;
                        float left = (this.getWidth() - primary.getWidth()) / 2.0F;
                        int lineCount = primary.getLineCount();

                        for (int line = 0; line < lineCount; ++line) {
                            this.minX = Math.min(this.minX, primary.getLineLeft(line) + left);
                            this.maxX = Math.max(this.maxX, primary.getLineRight(line) + left);
                        }
                    }

                    float boxLeft = this.minX;
                    float boxRight = this.maxX;
                    if (boxLeft > boxRight) {
                        boxLeft = this.getWidth() / 2.0F;
                        this.minX = boxLeft;
                        this.maxX = boxLeft;
                        boxRight = boxLeft;
                    }

                    RectF background = this.backgroundRect;
                    // The background pads the span by the stroke offsets and uses a radius of 18%
                    // of the caption size.
                    background.set(boxLeft - this.strokeOffsetX, y - this.strokeOffsetY, boxRight + this.strokeOffsetX, totalHeight + y + this.strokeOffsetY);
                    float radius = this.captionPaint.getTextSize() * 0.18F;
                    canvas.drawRoundRect(background, radius, radius, this.backgroundPaint);
                }

                boolean originalOnTop = false;
                // captionOriginalOnTop, true by default, puts the subtitle above the caption;
                // otherwise it goes below after the gap.
                if (this.subtitleLayout != null && AppSettings.getPreferences().getBoolean("captionOriginalOnTop", true)) {
                    originalOnTop = true;
                }

                if (originalOnTop) {
                    y = this.gap + this.drawSecondLine(canvas, y);
                }

                StaticLayout primaryLayout = this.captionLayout;
                float height;
                if (primaryLayout != null) {
                    canvas.save();
                    canvas.translate((this.getWidth() - primaryLayout.getWidth()) / 2.0F, y);
                    // Stroke layout first, fill on top.
                    StaticLayout stroke = this.topLayout;
                    if (stroke != null) {
                        stroke.draw(canvas);
                    }

                    primaryLayout.draw(canvas);
                    canvas.restore();
                    height = primaryLayout.getHeight();
                } else {
                    height = this.emptyHeight;
                }

                float bottomY = y + height;
                if (!originalOnTop && this.subtitleLayout != null) {
                    this.drawSecondLine(canvas, bottomY + this.gap);
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Layouts depend on the view size, so every size change rebuilds them.
        this.updateLayout();
    }

    /**
     * Only an actual change rebuilds and redraws; setCompact follows the same rule.
     */
    public final void setBand(boolean value) {
        if (this.band != value) {
            this.band = value;
            this.updateLayout();
            this.invalidate();
        }
    }

    public final void setCompact(boolean value) {
        if (this.compact != value) {
            this.compact = value;
            this.updateLayout();
            this.invalidate();
        }
    }

    public final void setVideoBox(Callback value) {
        // getClass rejects a null callback; the new box applies from the next draw.
        value.getClass();
        this.videoBox = value;
    }
}
