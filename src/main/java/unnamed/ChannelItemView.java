/*
 * Draws one channel row straight onto a canvas: a logo, a preview or a placeholder, a title of one
 * or two lines, an optional subtitle, and at the end either a status text or a selection
 * indicator. bind stores the channel, program and watch flags, builds the subtitle and the
 * accessibility description, then calls refreshInfo, which looks up latency and the preview bitmap
 * and ends in refresh. refresh asks for a new layout only when measureHeight disagrees with the
 * current height, and otherwise just redraws. The large flag picks an 80 dp row with a 96×54 dp
 * preview over a 56 dp row with a 46×25 dp logo.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.View;

public final class ChannelItemView extends View {
    /**
     * Any other selectState hides the status text and draws the selection indicator in its place;
     * state 2 passes true to drawSelectIndicator.
     */
    public static final int SELECT_NONE = 0;
    
    public final boolean large;
    /**
     * Flags 3 combine anti-alias and bitmap filtering; this paint carries the BitmapShader for the
     * preview, rebuilt only when shaderSource no longer matches logo.
     */
    public final Paint bitmapPaint;
    public final Matrix shaderMatrix;
    public final ThemeColors theme;
    public final boolean dark;
    public final TextPaint titlePaint;
    public final TextPaint subtitlePaint;
    public final TextPaint infoPaint;
    public final Paint placeholderPaint;
    public final EllipsizedText titleLayout;
    public final SubtitleLayout subtitleLayout;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint iconPaint;
    public final BitmapLoader logoDrawer;
    /**
     * Scratch rectangle reused within one onDraw for the highlight, the logo box and the icon
     * area; drawPlaceholder reads whatever it held last.
     */
    public final RectF bounds;
    public Channel2 channel;
    public NowNextInfo program;
    public boolean watching;
    public boolean watchedBefore;
    /**
     * Null when latency display is off, while the row is being watched, or when statusMap has no
     * entry for the URL.
     */
    public Latency latencyInfo;
    public String subtitle;
    /**
     * Preview bitmap, only updated for large rows; null draws the framed logo instead.
     */
    public Bitmap logo;
    public Bitmap shaderSource;
    /**
     * SELECT_NONE or another state; changed through setSelectState so that the row is refreshed.
     */
    public int selectState;

    public ChannelItemView(Context context, boolean large) {
        super(context);
        this.large = large;
        this.bitmapPaint = new Paint(3);
        this.shaderMatrix = new Matrix();
        this.theme = UiUtils.getAppTheme(context);
        this.dark = UiUtils.isDarkMode(context);
        this.titlePaint = IconDrawer.createTextPaint(context, 16.0f, this.theme.colorText, true);
        this.subtitlePaint = IconDrawer.createTextPaint(context, 13.0f, this.theme.colorHint, false);
        this.infoPaint = IconDrawer.createTextPaint(context, 13.0f, this.theme.colorDivider, true);
        this.placeholderPaint = IconDrawer.createIconPaint(this.theme.colorDivider);
        this.titleLayout = new EllipsizedText(this.titlePaint);
        this.subtitleLayout = new SubtitleLayout(this.subtitlePaint);
        this.fillPaint = new Paint(1);
        this.strokePaint = new Paint(3);
        final Paint iconPaint = new Paint(1);
        iconPaint.setColor(-6643028);
        this.iconPaint = iconPaint;
        this.logoDrawer = new BitmapLoader(this, 46.0f);
        this.bounds = new RectF();
        this.setClickable(true);
        this.setLongClickable(true);
        this.setFocusable(true);
        this.setBackground(UiUtils.createRippleDrawable(context, null, UiUtils.viewDpToPx(this, 12.0f)));
    }
    
    public final void bind(final Channel2 channel, final NowNextInfo program, final boolean watching, final boolean watchedBefore, final boolean detailed) {
        this.channel = channel;
        this.program = program;
        this.watching = watching;
        this.watchedBefore = watchedBefore;
        String programTitle;
        if (program != null) {
            programTitle = program.title;
        }
        else {
            programTitle = null;
        }
        // May be null, and measureHeight and onDraw reserve subtitle space only when it is not.
        this.subtitle = MediaUrlUtils.formatTitle(channel.group, programTitle, null, detailed);
        this.logoDrawer.setImage(ImageUrlBuilder.build(channel));
        // refreshInfo reads channel and watching, so both must be set first; it ends in refresh,
        // which redraws the row.
        this.refreshInfo();
        final String name = channel.name;
        final String subtitle = this.subtitle;
        String status;
        // Watching takes precedence over watchedBefore, the same order that getStatusText uses.
        if (watching) {
            status = Localizer.format("正在看", new Object[0]);
        }
        else {
            status = null;
            if (watchedBefore) {
                status = Localizer.format("上次观看", new Object[0]);
            }
        }
        // Null parts are dropped before joining, so a row with no subtitle and no status is
        // described by its name alone.
        this.setContentDescription(ListUtils.joinToString(ArrayUtils.filterNotNull(new String[] { name, subtitle, status }), "\uff0c", null, null, null, 62));
    }
    
    /**
     * Returns the right edge of the text area, measured from the view's left edge; callers
     * subtract getLeftInset. A selection indicator reserves 18+22+8 dp, a status reserves 18 dp
     * plus its measured width plus 8 dp, and otherwise 16 dp is reserved. For example, width 1080
     * px at density 3 with a status measuring 90 px gives 1080 − 54 − 90 − 24 = 912.
     */
    public final float getAvailableWidth(final float width, final String status) {
        final float endMargin = 18.0f;
        if (this.getSelectState() != ChannelItemView.SELECT_NONE) {
            return width - UiUtils.viewDpToPx(this, endMargin) - UiUtils.viewDpToPx(this, 22.0f) - UiUtils.viewDpToPx(this, 8.0f);
        }
        if (status != null) {
            return width - UiUtils.viewDpToPx(this, endMargin) - this.infoPaint.measureText(status) - UiUtils.viewDpToPx(this, 8.0f);
        }
        return width - UiUtils.viewDpToPx(this, 16.0f);
    }
    
    /**
     * Text start is the logo margin, plus the logo width, plus a 12 dp gap: 12+96+12 = 120 dp for
     * large rows and 16+46+12 = 74 dp for small ones.
     */
    public final float getLeftInset() {
        float inset;
        if (this.large) {
            inset = UiUtils.viewDpToPx(this, 12.0f) + UiUtils.viewDpToPx(this, 96.0f);
        }
        else {
            inset = UiUtils.viewDpToPx(this, 16.0f) + UiUtils.viewDpToPx(this, 46.0f);
        }
        return inset + UiUtils.viewDpToPx(this, 12.0f);
    }
    
    /**
     * Selection hides the status; after that come watching, then watchedBefore, then the formatted
     * latency, and otherwise null.
     */
    public final String getStatusText() {
        if (this.getSelectState() != ChannelItemView.SELECT_NONE) {
            return null;
        }
        if (this.watching) {
            return Translations.lookup("正在看");
        }
        if (this.watchedBefore) {
            return Translations.lookup("上次观看");
        }
        Latency latencyInfo = this.latencyInfo;
        String formatMillis = null;
        if (latencyInfo != null) {
            formatMillis = Latency.formatMillis(latencyInfo.millis);
        }
        return formatMillis;
    }
    
    /**
     * Large rows are fixed at 80 dp. Small rows are 56 dp, plus one title line when a subtitle
     * exists and the title wraps. Width 0, before the first measure, skips the wrap check.
     */
    public final int measureHeight(final int width) {
        final boolean large = this.large;
        int rowHeight;
        if (large) {
            rowHeight = 80;
        }
        else {
            rowHeight = 56;
        }
        int height = UiUtils.viewDpToPxInt(this, rowHeight);
        if (large) {
            return height;
        }
        if (width > 0 && this.subtitle != null) {
            final Channel2 channel = this.channel;
            String name;
            if (channel != null) {
                final String channelName = channel.name;
                if ((name = channelName) == null) {
                    name = "";
                }
            }
            else {
                name = "";
            }
            final EllipsizedText titleLayout = this.titleLayout;
            // The width is computed the same way as onDraw's textWidth, so the measured height
            // matches the drawn layout.
            titleLayout.setText(name, this.getAvailableWidth((float)width, this.getStatusText()) - this.getLeftInset());
            // A second title line adds its height to the row
            if (titleLayout.layout != null) {
                height += (int)(float)Math.ceil(titleLayout.lineLayout.getLineHeight());
            }
            return height;
        }
        return height;
    }
    
    /**
     * Centres the icon in bounds as the caller left it, sized at 80% of that height and capped at
     * 22 dp.
     */
    public final void drawPlaceholder(final Canvas canvas) {
        final RectF bounds = this.bounds;
        IconDrawer.drawPlaceholderIcon(canvas, bounds.centerX(), bounds.centerY(), Math.min(bounds.height() * 0.8f, UiUtils.viewDpToPx(this, 22.0f)), this.placeholderPaint);
    }
    
    public final Channel2 getChannel() {
        return this.channel;
    }
    
    public final int getSelectState() {
        return this.selectState;
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        final float width = (float)this.getWidth();
        final float height = (float)this.getHeight();
        final boolean watching = this.watching;
        final boolean large = this.large;
        final ThemeColors theme = this.theme;
        final RectF bounds = this.bounds;
        final Paint fillPaint = this.fillPaint;
        // Watched rows get a rounded highlight, inset 4 dp on large rows and 8 dp on small rows
        // horizontally, and 2 dp vertically.
        if (watching) {
            int highlightColor;
            if (large) {
                // Keeps the RGB bits of colorPrimaryLight and replaces its alpha with 0x1F, about
                // 12% opacity.
                highlightColor = ((theme.colorPrimaryLight & 0xFFFFFF) | 0x1F000000);
            }
            else {
                highlightColor = theme.colorPrimaryDark;
            }
            fillPaint.setColor(highlightColor);
            float inset;
            if (large) {
                inset = 4.0f;
            }
            else {
                inset = 8.0f;
            }
            final float horizontalInset = UiUtils.viewDpToPx(this, inset);
            bounds.set(horizontalInset, UiUtils.viewDpToPx(this, 2.0f), width - horizontalInset, height - UiUtils.viewDpToPx(this, 2.0f));
            canvas.drawRoundRect(bounds, UiUtils.viewDpToPx(this, 12.0f), UiUtils.viewDpToPx(this, 12.0f), fillPaint);
        }
        final Paint iconPaint = this.iconPaint;
        final Paint strokePaint = this.strokePaint;
        if (large) {
            final float logoWidth = UiUtils.viewDpToPx(this, 96.0f);
            final float logoHeight = UiUtils.viewDpToPx(this, 54.0f);
            final float left = UiUtils.viewDpToPx(this, 12.0f);
            final float top = (height - logoHeight) / 2.0f;
            final float radius = UiUtils.viewDpToPx(this, 8.0f);
            bounds.set(left, top, left + logoWidth, logoHeight + top);
            final Bitmap logo = this.logo;
            if (logo != null) {
                final Bitmap shaderSource = this.shaderSource;
                final Paint bitmapPaint = this.bitmapPaint;
                // The shader is rebuilt only when a different bitmap object arrives, not on every
                // frame.
                if (shaderSource != logo) {
                    bitmapPaint.setShader(new BitmapShader(logo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    this.shaderSource = logo;
                }
                // Centre-crop scale: the larger ratio fills the box and the overflow is centred.
                // At density 3 the box is 288×162 px, so a 200×200 bitmap gives max(1.44, 0.81) =
                // 1.44, which makes it 288 px tall, shifted by (162 − 288)/2 = −63 px.
                final float max = Math.max(logoWidth / logo.getWidth(), logoHeight / logo.getHeight());
                final Matrix shaderMatrix = this.shaderMatrix;
                shaderMatrix.setScale(max, max);
                // left and top are added because the shader's local matrix maps into canvas
                // coordinates, not into bounds.
                shaderMatrix.postTranslate((logoWidth - max * logo.getWidth()) / 2.0f + left, (logoHeight - max * logo.getHeight()) / 2.0f + top);
                bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
                canvas.drawRoundRect(bounds, radius, radius, bitmapPaint);
            }
            else {
                // With no preview, a background-coloured box is drawn, and the logo goes in a
                // centred 46×25 dp area, with 184 instead of the small row's 255 as the fifth draw
                // argument.
                fillPaint.setColor(theme.colorBackground);
                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                final float iconWidth = UiUtils.viewDpToPx(this, 46.0f);
                final float iconHeight = UiUtils.viewDpToPx(this, 25.0f);
                final float iconLeft = (logoWidth - iconWidth) / 2.0f;
                final float iconTop = (logoHeight - iconHeight) / 2.0f;
                bounds.set(iconLeft + left, iconTop + top, (logoWidth + iconWidth) / 2.0f + left, (logoHeight + iconHeight) / 2.0f + top);
                // A false result from draw falls back to the placeholder, centred in the same
                // bounds.
                if (!this.logoDrawer.draw(canvas, bounds, strokePaint, iconPaint, 184, this.dark)) {
                    this.drawPlaceholder(canvas);
                }
            }
        }
        else {
            final float iconWidth = UiUtils.viewDpToPx(this, 46.0f);
            final float iconHeight = UiUtils.viewDpToPx(this, 25.0f);
            final float iconTop = (height - iconHeight) / 2.0f;
            bounds.set(UiUtils.viewDpToPx(this, 16.0f), iconTop, UiUtils.viewDpToPx(this, 16.0f) + iconWidth, (iconHeight + height) / 2.0f);
            if (!this.logoDrawer.draw(canvas, bounds, strokePaint, iconPaint, 255, this.dark)) {
                this.drawPlaceholder(canvas);
            }
        }
        final String statusText = this.getStatusText();
        int statusColor;
        // Status colour: colorPrimaryLight while watching, colorDivider for watchedBefore, and
        // otherwise colorError unless latency millis is 0 to 499, which gives colorSuccess; 320
        // gives success, while 500 or a negative value gives error. With no latency, statusText is
        // null, so the error colour is never drawn.
        if (this.watching) {
            statusColor = theme.colorPrimaryLight;
        }
        else if (this.watchedBefore) {
            statusColor = theme.colorDivider;
        }
        else {
            statusColor = theme.colorError;
            final Latency latencyInfo = this.latencyInfo;
            if (latencyInfo != null) {
                final int millis = latencyInfo.millis;
                if (millis >= 0 && millis < 500) {
                    statusColor = theme.colorSuccess;
                }
            }
        }
        final TextPaint infoPaint = this.infoPaint;
        infoPaint.setColor(statusColor);
        if (this.getSelectState() != ChannelItemView.SELECT_NONE) {
            // The indicator centre sits 18+11 dp from the right edge, the middle of the 22 dp slot
            // that getAvailableWidth reserves.
            IconDrawer.drawSelectIndicator(this, canvas, width - UiUtils.viewDpToPx(this, 18.0f) - UiUtils.viewDpToPx(this, 11.0f), height / 2.0f, this.getSelectState() == 2, fillPaint, theme.colorPrimaryLight, theme.colorDivider, 0);
        }
        if (statusText != null) {
            final Paint.FontMetrics fontMetrics = infoPaint.getFontMetrics();
            // Right-aligned 18 dp from the edge; subtracting the midpoint of ascent and descent
            // centres the glyphs on the row's middle.
            canvas.drawText(statusText, width - UiUtils.viewDpToPx(this, 18.0f) - infoPaint.measureText(statusText), height / 2.0f - (fontMetrics.ascent + fontMetrics.descent) / 2.0f, infoPaint);
        }
        final float leftInset = this.getLeftInset();
        final float availableWidth = this.getAvailableWidth(width, statusText);
        final EllipsizedText titleLayout = this.titleLayout;
        final float titleLineHeight = (float)Math.ceil(titleLayout.lineLayout.getLineHeight());
        final float subtitleLineHeight = (float)Math.ceil(this.subtitleLayout.getLineHeight());
        final String subtitle = this.subtitle;
        this.titlePaint.setColor(this.watching ? theme.colorPrimaryLight : theme.colorText);
        final Channel2 channel = this.channel;
        String name;
        if (channel == null || (name = channel.name) == null) {
            name = "";
        }
        final float textWidth = availableWidth - leftInset;
        titleLayout.setText(name, textWidth);
        float subtitleHeight = 0.0f;
        if (subtitle != null) {
            subtitleHeight = subtitleLineHeight + UiUtils.viewDpToPx(this, 1.0f);
        }
        // Two title lines are used only when the title wrapped and both lines plus the subtitle
        // fit within the height minus 8 dp; otherwise one line is drawn.
        final boolean twoLines = titleLayout.layout != null && titleLineHeight * 2.0f + subtitleHeight <= height - UiUtils.viewDpToPx(this, 8.0f);
        float titleHeight;
        if (twoLines) {
            titleHeight = titleLineHeight * 2.0f;
        }
        else {
            titleHeight = titleLineHeight;
        }
        // Centres the title block and the subtitle together as one block; the subtitle then starts
        // 1 dp below the title, matching the 1 dp counted in subtitleHeight.
        final float top = (height - titleHeight - subtitleHeight) / 2.0f;
        this.titleLayout.draw(canvas, leftInset, top, titleLineHeight, twoLines);
        if (subtitle == null) {
            return;
        }
        final NowNextInfo program = this.program;
        int subtitleColor;
        // colorHint is used when a program title exists, and the dimmer colorDivider when no
        // program title is known.
        if (program != null && program.title != null) {
            subtitleColor = theme.colorHint;
        }
        else {
            subtitleColor = theme.colorDivider;
        }
        final TextPaint subtitlePaint = this.subtitlePaint;
        subtitlePaint.setColor(subtitleColor);
        this.subtitleLayout.setText(subtitle, textWidth);
        this.subtitleLayout.draw(canvas, leftInset, top + titleHeight + UiUtils.viewDpToPx(this, 1.0f), subtitleLineHeight);
    }
    
    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        // heightSpec is ignored; the height always comes from measureHeight for the given width.
        final int size = View.MeasureSpec.getSize(widthSpec);
        this.setMeasuredDimension(size, this.measureHeight(size));
    }
    
    public final void refresh() {
        // No layout is requested before the first layout (width 0) or while one is already
        // pending; invalidate runs in every case.
        if (this.getWidth() > 0 && !this.isLayoutRequested() && this.measureHeight(this.getWidth()) != this.getHeight()) {
            this.requestLayout();
        }
        this.invalidate();
    }
    
    /** The same as refreshInfo. */
    public final void refreshProgram() {
        refreshInfo();
    }

    public final void refreshInfo() {
        final Channel2 channel = this.channel;
        // Does nothing before bind has set a channel.
        if (channel == null) {
            return;
        }
        final boolean showLatency = AppSettings.getPreferences().getBoolean("showLatency", false);
        Latency latencyInfo;
        // Latency is skipped while watching, because the status then shows the watching text
        // instead.
        if (showLatency && !this.watching) {
            final String url = channel.url;
            latencyInfo = (Latency)StreamFetchManager.statusMap.get(url);
        }
        else {
            latencyInfo = null;
        }
        this.latencyInfo = latencyInfo;
        if (this.large) {
            // The preview is fetched only when the preview setting is not "off"; otherwise logo
            // becomes null and onDraw draws the framed logo.
            this.logo = !AppSettings.getPreview().equals("off") ? PreviewManager.getBitmap(channel) : null;
        }
        this.refresh();
    }
    
    public final void setSelectState(final int selectState) {
        // Refreshes only on a real change, since the state alters both the reserved width and the
        // status.
        if (this.selectState != selectState) {
            this.selectState = selectState;
            this.refresh();
        }
    }
}
