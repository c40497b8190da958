/*
 * Draws one channel card as a single custom View: a 16:9 cover area, overlay labels on the cover,
 * then a title row and an optional subtitle line below it. updateContent pulls the preview bitmap,
 * programme, latency and refreshing flag from PreviewManager, StreamFetchManager and AppSettings
 * into fields, sets the accessibility description and calls invalidate. onDraw only reads those
 * fields. The cover is a center-cropped bitmap, or a tinted gradient with a placeholder icon.
 * onMeasure sizes the card from the width, using measureTitle and static heights that all
 * instances share and that are recalculated only when font scale times density changes. Drawing
 * steps reuse one rect and one overlayPaint, so each step must set what it needs and restore the
 * paint style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The static height fields below are shared by every card, so the first card measured after a font
 * or density change recalculates them for all cards.
 */
public final class ChannelCoverCardView extends View {
    // 缓存的字体缩放比例，用于判断是否需要重新计算高度
    public static float cachedFontScale;
    // 基础高度（包含标题、副行、间距）
    public static float baseHeight;
    // 单行副行高度（包含副行文本和间距）
    public static float subLineHeight;
    // 标题长、固定两行所需的额外高度
    public static float wrapExtraHeight;
    public final ThemeColors theme;          // 主题颜色配置
    public final boolean darkMode;           // 是否深色模式
    public final TextPaint titlePaint;       // 标题文字画笔
    public final TextPaint subtitlePaint;    // 副标题文字画笔
    public final TextPaint labelPaint;       // 标签文字画笔（延迟、刷新中、上次观看）
    public final TextPaint digitPaint;       // 等宽数字画笔（节目信息标签）
    public final TextPaint ipv6Paint;        // IPv6 文字画笔
    /**
     * Font ascent is negative, so subtracting it from a top coordinate gives the text baseline, as
     * the IPv6 drawText does.
     */
    public final float ipv6Ascent;     // IPv6 文字的 ascent
    public final float ipv6Width;      // IPv6 标签的宽度
    /**
     * This is the text height plus 2dp. onDraw uses it to center the IPv6 frame vertically on the
     * title row.
     */
    public final float ipv6Height;     // IPv6 标签的高度
    public final Paint strokePaint;          // 描边画笔（用于占位图标）
    public final EllipsizedText titleLayout;     // 标题文本布局
    public final SubtitleLayout subtitleLayout;     // 副标题文本布局

    // 标题是否需要换行（根据长度判断）
    public boolean wrapTitle;
    /**
     * Both loaders draw through this paint, the placeholder icon and the channel logo.
     */
    public final Paint coverPaint;           // 封面绘制画笔

    // 缓存的标题是否超出可用宽度
    public boolean titleTruncated;

    // 缓存的标题文本（用于判断是否变化）
    public String cachedTitle;
    /**
     * The shader on this paint is rebuilt only when the cover height or tint color differs from
     * the cached pair.
     */
    public final Paint gradientPaint;        // 渐变画笔（占位背景）
    public final Paint bitmapPaint;          // 位图绘制画笔

    /**
     * The selection outline and the IPv6 frame switch this paint to STROKE. Each of them sets it
     * back to FILL, because every later label and bar, including those in the next frame, relies
     * on FILL.
     */
    public final Paint overlayPaint;         // 叠加层画笔（标签、进度条等）
    // 缓存的渐变高度（用于避免重复创建渐变）
    public float cachedGradientHeight;
    // 缓存的渐变颜色（用于避免重复创建渐变）
    public int cachedGradientColor;
    // 测量缓存的宽度（用于判断是否需要重新计算换行）
    public int cachedWidth;
    // 缓存的位图（用于避免重复创建位图 shader）
    public Bitmap cachedBitmap;
    /**
     * setScale replaces the whole matrix, so the postTranslate in onDraw does not build up across
     * frames.
     */
    public final Matrix shaderMatrix;        // 位图 shader 的变换矩阵
    public final Paint alertPaint;           // 绘制频道徽标时使用的灰色画笔

    // 矩形复用对象（减少内存分配）
    public final RectF rect;

    /**
     * The value 136 is the same figure as the 136dp cap on the placeholder icon width in onDraw.
     */
    public final BitmapLoader coverImage;          // 占位图标加载器
    /**
     * The value 30 is the same figure as the 30dp logo width drawn on the title row.
     */
    public final BitmapLoader badgeImage;          // 频道徽标加载器
    /**
     * Stays null until assigned. measureTitle, updateContent and onDraw all treat null as nothing
     * to show.
     */
    public Channel2 channel;        // 关联的频道对象
    // 选择状态：0=不显示徽标，1=显示未选中徽标，2=选中（描边 + 选中徽标）
    public int selectState;

    /**
     * Theme and dark mode are read once here, so a theme change needs a new view.
     */
    public ChannelCoverCardView(Context context) {
        super(context);
        theme = UiUtils.getAppTheme(context);
        darkMode = UiUtils.isDarkMode(context);

        // 标题字体：字号 16，主题文字色
        titlePaint = IconDrawer.createTextPaint(context, 16, theme.colorText, true);
        // 副标题字体：字号 13，提示色
        subtitlePaint = IconDrawer.createTextPaint(context, 13, theme.colorHint, false);
        // 标签字体：字号 11，白色
        labelPaint = IconDrawer.createTextPaint(context, 11, Color.WHITE, true);
        // 数字字体：等宽数字，字号 10，白色
        digitPaint = IconDrawer.createTextPaint(context, 10, Color.WHITE, true);
        // "tnum" selects tabular figures, so every digit has the same advance and programme times
        // keep their width as they change.
        digitPaint.setFontFeatureSettings("tnum");
        // IPv6 字体：字号 10，分隔符色，作为额外信息标签
        ipv6Paint = IconDrawer.createTextPaint(context, 10, theme.colorDivider, false);
        // IPv6 文字的 ascent
        ipv6Ascent = ipv6Paint.getFontMetrics().ascent;
        // IPv6 标签的宽度
        ipv6Width = ipv6Paint.measureText("IPv6") + UiUtils.viewDpToPx(this, 8);
        // IPv6 标签的高度
        Paint.FontMetrics fontMetrics = ipv6Paint.getFontMetrics();
        // Descent minus ascent is the full glyph box height, because ascent is negative.
        ipv6Height = (fontMetrics.descent - fontMetrics.ascent) + UiUtils.viewDpToPx(this, 2);
        // 描边画笔：用于占位频道的图标描边
        strokePaint = IconDrawer.createStrokePaint(theme.colorDivider);
        // 标题布局管理器
        titleLayout = new EllipsizedText(titlePaint);
        // 副标题布局管理器
        subtitleLayout = new SubtitleLayout(subtitlePaint);
        // 初始化缓存宽度为 -1（未测量）
        cachedWidth = -1;
        // 叠加层画笔：用于绘制标签、进度条等半透明元素
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 位图绘制画笔：抗锯齿和双线性过滤，用于高质量图片绘制
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 灰色画笔：绘制频道徽标时使用
        alertPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Passed as the extra paint when the channel logo is drawn.
        alertPaint.setColor(0xFF9AA2AC);
        // 矩阵：用于位图 shader 的变换
        shaderMatrix = new Matrix();
        // 占位图标加载器
        coverImage = new BitmapLoader(this, 136);
        // 频道徽标加载器
        badgeImage = new BitmapLoader(this, 30);
        // 矩形对象复用，避免频繁创建
        rect = new RectF();
        // 设置可点击、可长按、可获取焦点
        setClickable(true);
        setLongClickable(true);
        // Clicks and long clicks are delivered through super.onTouchEvent in onTouchEvent.
        setFocusable(true);
        // 封面绘制画笔：支持抗锯齿和双线性过滤
        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 渐变背景画笔
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Cover height is never negative, so this -1 forces the gradient to be built on the first
        // placeholder draw.
        cachedGradientHeight = -1f;
    }

    /**
     * 绘制标签文本（通用方法）
     *
     * @param canvas    画布
     * @param text      标签文本
     * @param x         绘制位置 X
     * @param y         绘制位置 Y
     * @param rightSide 是否靠右对齐
     * @param bgColor   背景颜色
     * @return 标签实际宽度
     */
    public final float drawLabel(Canvas canvas, String text, float x, float y,
            boolean rightSide, int bgColor) {
        // The label is the text width plus 12dp wide and the text height plus 5dp tall. Example at
        // density 2 with 40px of text: 40 + 24 = 64px wide.
        TextPaint paint = labelPaint;
        // 计算标签宽度：文本宽度 + 左右内边距（各 6dp）
        float labelWidth = paint.measureText(text) + UiUtils.viewDpToPx(this, 12);
        // 计算标签高度：字体高度 + 上下内边距（共 5dp）
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // labelHeight is reused below to center the text, so the padding sits 2.5dp above and
        // 2.5dp below.
        float labelHeight = (fontMetrics.descent - fontMetrics.ascent) + UiUtils.viewDpToPx(this, 5);

        // 如果靠右对齐，需要减去标签宽度
        x -= rightSide ? labelWidth : 0;

        // 绘制标签背景（圆角矩形）
        overlayPaint.setColor(bgColor);
        // For right-aligned labels x was already shifted left, so the box ends at the x the caller
        // passed.
        rect.set(x, y, (x + labelWidth), (y + labelHeight));
        canvas.drawRoundRect(rect, UiUtils.viewDpToPx(this, 6), UiUtils.viewDpToPx(this, 6), overlayPaint);

        // 绘制文本（垂直居中）
        x += UiUtils.viewDpToPx(this, 6);
        // This adds half the spare height, then subtracts the negative ascent to move from the top
        // of the glyph box down to the baseline.
        y += (labelHeight - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;
        canvas.drawText(text, x, y, paint);

        // The returned width lets onDraw move the programme label clear of the "last watched"
        // label.
        return labelWidth;
    }

    /**
     * 测量标题是否需要换行显示
     * <p>
     * 逻辑：
     * 1. 可用宽度需扣除右侧边距、频道徽标宽度和间距
     * 2. 用"字符数 * 字号 * 1.3"粗略估算标题宽度
     * 3. 如果估算宽度超过可用区域，则精确测量
     * 4. 精确测量后仍然超出，则标题需要换行，返回 true
     *
     * @param width 视图可用宽度
     * @return 是否需要两行显示
     */
    public final boolean measureTitle(int width) {
        // The cache holds the last title, width and result. It is refreshed only when the title is
        // non-null and the title or width changes.
        boolean result;
        String titleText;

        // 如果没有频道，不需要换行
        if (channel == null) {
            result = false;
        } else {
            titleText = channel.name;
            if (titleText == null) {
                // A null title returns false without touching the cache.
                result = false;
            }

            // 如果标题和宽度都没有变化，直接返回缓存结果
            else if (titleText.equals(cachedTitle) && width == this.cachedWidth) {
                result = titleTruncated;
            } else {
                cachedTitle = titleText;
                this.cachedWidth = width;

                // 计算标题可用区域宽度：扣除右侧 3dp 边距、30dp 徽标宽度和 11dp 间距
                int availableWidth = width - UiUtils.viewDpToPx(this, 3) -
                        UiUtils.viewDpToPx(this, 30) - UiUtils.viewDpToPx(this, 11);

                // Available width is width minus 44dp. Example at density 2 with width 400px: 400
                // − 6 − 60 − 22 = 312.
                if (availableWidth > 0) {
                    // 粗略估算：字符数 * 字号 * 1.3
                    float approxWidth = (titleText.length()) * titlePaint.getTextSize() * 1.3f;
                    if (approxWidth <= availableWidth) {
                        // 估算没问题，不需要换行
                        result = false;
                    } else {
                        // 估算超出可用区域，精确测量标题的实际宽度
                        result = titlePaint.measureText(titleText) > availableWidth;
                    }
                } else {
                    // 没有可用区域（视图太窄），返回 false
                    result = false;
                }
                // Stored so onMeasure calls with an unchanged title and width return at once.
                titleTruncated = result;
            }
        }

        return result;
    }

    /**
     * 更新视图内容（根据频道对象和节目信息刷新）
     * <p>
     * 流程：
     * 1. 根据频道加载预览图、节目信息和延迟信息
     * 2. 组合标题、描述、状态等文本生成 ContentDescription
     * 3. 触发重绘
     */
    /** The same as updateContent: reloads the preview and the programme. */
    public final void refreshProgram() {
        // Kept as a separate entry point. It does exactly what updateContent does.
        updateContent();
    }

    /**
     * Callers must set channel first. With a null channel nothing is updated and no redraw is
     * requested.
     */
    public final void updateContent() {
        if (channel == null) return;

        String key = channel.getKey();
        String previewMode = AppSettings.getPreview();
        // A preview setting of "off" hides the bitmap, and with it the programme label and
        // progress bar, which both need a bitmap.
        Bitmap bm = (previewMode.equals("off")) ? null : PreviewManager.getBitmap(channel);
        this.coverBitmap = bm;

        // 加载节目信息
        // 根据频道 key 查找已加载的节目数据
        TrackInfo info = null;
        // A programme is shown only if a bitmap exists, previews are enabled for the channel, the
        // key maps to an id, and that id is in loadedPrograms. A miss at any step leaves info
        // null.
        if (bm != null && PreviewManager.isEnabledFor(channel)) {
            Integer programId = (Integer) PreviewManager.channelIds.get(key);
            if (programId != null) {
                int id = programId.intValue();
                if (PreviewManager.loadedPrograms.containsKey(id)) {
                    info = (TrackInfo) PreviewManager.programs.get(id);
                }
            }
        }
        this.programInfo = info;

        // 加载延迟信息（如果开启了显示延迟）
        Latency lat = null;
        // With the showLatency preference off, or no entry for the key, the latency label is not
        // drawn.
        if (AppSettings.getPreferences().getBoolean("showLatency", false)) {
            lat = (Latency) StreamFetchManager.latencies.get(key);
        }
        this.latencyInfo = lat;

        // The value comes from PreviewManager.hasBitmap. When it is true, onDraw draws the
        // "refreshing" label at the top left.
        this.refreshing = PreviewManager.hasBitmap(channel);

        if (this.channel != null) {
            Channel2 ch = this.channel;
            NowNextInfo nowNext = this.progressInfo;
            String label = ch.name;
            // This is the same formatTitle call onDraw uses for the subtitle, so the spoken text
            // matches the drawn line.
            String dynamicTitle = MediaUrlUtils.formatTitle(ch.url,
                    nowNext != null ? nowNext.title : null, null, this.useAltFormat);
            String subtitleDesc = (this.showLastWatched) ? Strings.format("上次观看", new Object[0]) : null;
            // Without a bitmap the description says there is no preview. Otherwise it uses the
            // programme title, or nothing.
            String programDesc = (this.coverBitmap == null) ? Strings.format("暂无预览", new Object[0]) :
                    ((this.programInfo != null) ? this.programInfo.title : null);
            String[] components = { label, dynamicTitle, subtitleDesc, programDesc,
                    this.showIpv6 ? "IPv6" : null };
            // Null parts are dropped before joining, so absent items leave no empty separators.
            List<String> validComponents = ArrayUtils.filterNotNull(components);
            String finalDesc = ListUtils.joinToString(validComponents, "，", null, null, null, 62);
            setContentDescription(finalDesc);
        }
        // Only a redraw is requested. The height is not re-measured here; setSubLine and width
        // changes handle layout.
        invalidate();
    }

    /**
     * The fields below are written by updateContent or by callers, and read only in onDraw.
     */
    public Bitmap coverBitmap;
    public TrackInfo programInfo;
    public Latency latencyInfo;
    public boolean refreshing;
    // 当前节目信息（标题与播放进度）
    public NowNextInfo progressInfo;
    public boolean showIpv6;
    public boolean useAltFormat;
    public boolean showLastWatched;
    /**
     * Defaults to true, so a new card reserves the subtitle line until setSubLine(false) is
     * called.
     */
    public boolean subLine = true;

    public final Channel2 getChannel() { return this.channel; }

    public final int getSelectState() { return this.selectState; }

    public final boolean getSubLine() { return this.subLine; }

    /**
     * Drawing order matters: the cover first, then overlays on top of it, then the selection, then
     * the title area below the cover.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // 视图宽度（像素）
        float w = (int) getWidth();
        // 封面图区域高度（像素）= 宽度 × 9/16（16:9 比例），向上取整
        float coverHeight = (float) Math.ceil((w * 9) / 16);

        // 封面圆角半径
        float r = UiUtils.viewDpToPx(this, 12);
        // Example: w = 360 gives 360 × 9 / 16 = 202.5, which rounds up to 203 for the cover
        // height.
        rect.set(0f, 0f, w, coverHeight);
        Bitmap bitmap = coverBitmap;
        // 有封面图时，绘制位图封面
        if (bitmap != null) {
            // A new shader is made only when the bitmap reference changes. The matrix is still
            // recomputed every frame because w may change.
            if (cachedBitmap != bitmap) {
                // 创建新的位图 shader 并缓存
                // CLAMP 平铺模式，超出边界使用边缘像素，避免重复
                bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                cachedBitmap = bitmap;
            }

            // 居中裁切缩放：按较大的缩放比例铺满区域，超出部分居中裁切
            float scale = Math.max(w / bitmap.getWidth(), coverHeight / bitmap.getHeight());
            // 计算缩放后尺寸，使图片居中显示
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate((w - (bitmap.getWidth() * scale)) / 2,
                    (coverHeight - (bitmap.getHeight() * scale)) / 2);
            bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
            // Restores full opacity in case the paint alpha was changed.
            bitmapPaint.setAlpha(255);
            // 使用圆角矩形裁切，保证图片圆角
            canvas.drawRoundRect(rect, r, r, bitmapPaint);
        } else {
            // 无封面图时绘制渐变背景和占位图标
            // 渐变主色取自占位图标的着色
            int tintColor = 0;
            // Without a loaded icon the tint stays 0, which selects the theme gradient.
            ThemedIcon icon = (ThemedIcon) coverImage.currentBitmap;
            if (icon != null) {
                tintColor = icon.getTintColor(darkMode);
            }

            // 根据主题色创建渐变 shader（从浅色到深色）
            if (this.cachedGradientHeight != coverHeight || this.cachedGradientColor != tintColor) {
                // 根据是否有着色采用不同渐变方案
                LinearGradient linearGradient;
                // Example: tint 0xFF3366CC keeps alpha and scales each channel by 0.86 with
                // truncation: 51→43, 102→87, 204→175, giving 0xFF2B57AF.
                if (tintColor != 0) {
                    // 有着色：直接使用该颜色，
                    // 渐变末尾将 RGB 各分量乘以 0.86（保留透明度），增加层次感
                    int endColor = (tintColor & 0xFF000000)
                            | ((int) (((tintColor >> 16) & 0xFF) * 0.86f) << 16)
                            | ((int) (((tintColor >> 8) & 0xFF) * 0.86f) << 8)
                            | (int) ((tintColor & 0xFF) * 0.86f);
                    linearGradient = new LinearGradient(0f, 0f, w, coverHeight, tintColor,
                            endColor, Shader.TileMode.CLAMP);
                } else {
                    // 无着色：使用主题默认渐变色
                    // 方向：对角线渐变（左上 → 右下）
                    linearGradient = new LinearGradient(0f, 0f, w, coverHeight, theme.colorSecondary,
                            theme.colorOnSurface, Shader.TileMode.CLAMP);
                }
                gradientPaint.setShader(linearGradient);
                this.cachedGradientHeight = coverHeight;
                this.cachedGradientColor = tintColor;
            }
            canvas.drawRoundRect(rect, r, r, gradientPaint);

            // 绘制占位图标（居中显示）
            float iconWidth = (float) Math.min((Math.round(w * 0.64f)), UiUtils.viewDpToPx(this, 136));
            float iconHeight = (float) Math.min((Math.round(0.58f * coverHeight)), UiUtils.viewDpToPx(this, 68));
            // Centered in the cover. This reuses rect, which was the cover bounds until now.
            rect.set((w - iconWidth) / 2, (coverHeight - iconHeight) / 2, (iconWidth + w) / 2, (iconHeight + coverHeight) / 2);
            boolean darkMode = this.darkMode;
            // 尝试绘制占位图标
            if (!coverImage.drawTo(canvas, rect, coverPaint, null, 255, darkMode)) {
                // 图标无法绘制时，绘制默认占位图形
                IconDrawer.drawPlaceholder(canvas, rect.centerX(), rect.centerY(),
                        Math.min(rect.height() * 0.8f, UiUtils.viewDpToPx(this, 26)), strokePaint);
            }
        }

        // 绘制状态标签：延迟标签
        float m = UiUtils.viewDpToPx(this, 6);
        Latency stats = this.latencyInfo;
        // 延迟信息标签（靠右显示）
        if (stats != null) {
            // 延迟颜色：正常色（0 ~ 499ms）/ 异常色
            int millis = stats.millis;
            // Negative values also get the error color. labelPaint color is set before each label,
            // because it persists between draws.
            labelPaint.setColor((millis >= 0 && millis < 500) ? theme.colorSuccess : theme.colorError);
            // 格式化延迟显示
            String format = Latency.formatMillis(millis);
            // 延迟标签靠右绘制，背景为 60% 不透明的黑色
            drawLabel(canvas, format, w - m, m, true, -1728053248);
        }
        // 刷新中标签（左上角）
        if (refreshing) {
            // -1 is opaque white, for contrast on the bitmap.
            labelPaint.setColor((bitmap != null) ? -1 : theme.colorAccent);
            // 背景色根据是否有封面图决定
            int bgColor = (bitmap != null) ? -1728053248 : theme.colorPrimaryLight;
            drawLabel(canvas, Strings.format("刷新中", new Object[0]), m, m, false, bgColor);
        }

        // 当前节目的播放进度（仅有封面图时计算）
        Double progress = (bitmap != null && this.progressInfo != null) ?
                progressInfo.progressAt(System.currentTimeMillis() / 1000.0) : null;
        // 有进度时，底部预留 2dp 进度条高度
        float progressMargin = (progress != null) ? UiUtils.viewDpToPx(this, 2) : 0f;

        // 绘制 "上次观看" 标签（左下角）
        float lastWatchedLabelWidth = 0f;
        if (showLastWatched) {
            // 标签颜色：有封面图时白色，无封面图时主题色
            labelPaint.setColor((bitmap != null) ? -1 : theme.colorAccent);
            // 标签垂直位置：封面底部向上（预留进度条和边距）
            Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
            float labelHeight = fontMetrics.descent - fontMetrics.ascent + UiUtils.viewDpToPx(this, 5);
            String lastWatchedText = Strings.format("上次观看", new Object[0]);
            // Example at density 2 with a label 27px tall: y = 203 − 12 − 27 − 4 = 160 when a
            // progress bar is shown.
            float y = coverHeight - m - labelHeight - progressMargin;
            // 背景色：有封面图时半透明黑色，无封面图时主题色
            int labelBgColor = (bitmap != null) ? -1728053248 : theme.colorPrimaryLight;
            lastWatchedLabelWidth = drawLabel(canvas, lastWatchedText, m, y, false, labelBgColor);
        }

        Paint overlayPaint = this.overlayPaint;
        // 绘制节目信息标签（右下角）
        if (bitmap != null && this.programInfo != null) {

            // 节目标题
            String timeLabel = this.programInfo.title;

            // 上次观看标签避让
            float lastWatchedOffset = (this.showLastWatched) ? (lastWatchedLabelWidth + UiUtils.viewDpToPx(this, 6.0f)) : 0.0f;
            // 可用宽度
            float maxWidth = (w - (m * 2.0f)) - lastWatchedOffset - (UiUtils.viewDpToPx(this, 5.5f) * 2.0f);

            // 还有空间放文字
            if (maxWidth > 0.0f) {
                // 副标题
                String subtitle = this.programInfo.subtitle;

                // 标题简写
                String titleShortText = this.programInfo.shortTitle;

                // 计算标题文字宽度：依次尝试原文 -> 副标题 -> 短标题
                int length = timeLabel.length();
                // An empty title gets infinite width so the fallback texts are tried.
                float timeTextWidth = (length > 0) ? this.digitPaint.measureText(timeLabel) : Float.MAX_VALUE;

                String finalText = timeLabel;        // 最终使用的标题（初始原文）
                float finalTextWidth = timeTextWidth; // 最终使用的标题宽度

                // 如果原文宽度超过可用宽度，降级选择文本
                if (finalTextWidth > maxWidth) {
                    // 尝试使用副标题
                    if (subtitle.length() > 0 && !subtitle.equals(timeLabel)) {

                        // 副标题不为空且与原文不同，测量副标题宽度
                        finalText = subtitle;
                        finalTextWidth = this.digitPaint.measureText(subtitle);
                    }

                    // 尝试短标题
                    if (finalTextWidth > maxWidth) {
                        if (titleShortText.length() > 0 && !titleShortText.equals(finalText)) {
                            finalText = titleShortText;
                            finalTextWidth = this.digitPaint.measureText(titleShortText);
                        }
                    }
                }

                // 原文、副标题、短标题都放不下时不绘制
                if (finalTextWidth <= maxWidth) {
                    // 水平内边距两侧对称
                    float labelWidth = finalTextWidth + (UiUtils.viewDpToPx(this, 5.5f) * 2.0f);

                    Paint.FontMetrics fontMetrics = this.digitPaint.getFontMetrics();
                    float labelHeight = (fontMetrics.descent - fontMetrics.ascent) + UiUtils.viewDpToPx(this, 4.0f);
                    // Right-aligned to w − m, in the same corner as the latency label but at the
                    // bottom.
                    float x = (w - m) - labelWidth;
                    float y = (coverHeight - m) - labelHeight - progressMargin;

                    // 绘制背景
                    overlayPaint.setColor(-1728053248);
                    rect.set(x, y, x + labelWidth, y + labelHeight);
                    canvas.drawRoundRect(rect, UiUtils.viewDpToPx(this, 6.0f), UiUtils.viewDpToPx(this, 6.0f), overlayPaint);

                    float x2 = x + UiUtils.viewDpToPx(this, 5.5f);
                    // Same centering as drawLabel, with 4dp of total vertical padding.
                    float baseline = (labelHeight - (fontMetrics.descent - fontMetrics.ascent)) / 2 + y - fontMetrics.ascent;
                    // 文字居中
                    canvas.drawText(finalText, x2, baseline, this.digitPaint);
                }
            }
        }

        // 绘制节目进度条（封面底部）
        if (progress != null) {
            // 进度条高度：2dp
            float progressBarHeight = UiUtils.viewDpToPx(this, 2);
            // 进度条背景：白色（ARGB 0x40FFFFFF，25% 不透明度）
            overlayPaint.setColor(1090519039);
            // The track spans the full width along the bottom edge of the cover.
            canvas.drawRect(0f, coverHeight - progressBarHeight, w, coverHeight, overlayPaint);
            // 进度条前景：主题色，宽度按进度比例
            overlayPaint.setColor(theme.colorTertiary);
            // The width scales with progress. The value is used as returned by progressAt.
            canvas.drawRect(0f, coverHeight - progressBarHeight, w * (float) progress.doubleValue(), coverHeight, overlayPaint);
        }


        // 绘制选择状态：非 0 时显示左上角徽标，为 2 时额外绘制描边
        if (selectState != 0) {
            // State 1 draws only the badge. State 2 adds the outline and a selected badge.
            if (selectState == 2) {
                // 选中态：绘制主题色描边
                overlayPaint.setStyle(Paint.Style.STROKE);
                overlayPaint.setStrokeWidth(UiUtils.viewDpToPx(this, 3));
                overlayPaint.setColor(theme.colorPrimaryLight);
                // Insetting by half the stroke width keeps the 3dp stroke fully inside the cover
                // rect.
                float strokeOffset = overlayPaint.getStrokeWidth() / 2;
                rect.set(strokeOffset, strokeOffset, w - strokeOffset, coverHeight - strokeOffset);
                // 圆角
                canvas.drawRoundRect(rect, r, r, overlayPaint);
                // Reset needed: later fills use this same paint.
                overlayPaint.setStyle(Paint.Style.FILL);
            }
            // 绘制徽标（左上角）
            float badgeX = m + UiUtils.viewDpToPx(this, 11);
            float badgeY = m + UiUtils.viewDpToPx(this, 11);
            boolean isSelected = selectState == 2;
            // 徽标配色：主题色、白色、25% 不透明的黑色
            int innerColor = theme.colorPrimaryLight;
            IconDrawer.drawBadge(this, canvas, badgeX, badgeY, isSelected, overlayPaint,
                    innerColor, Color.WHITE, 1073741824);
        }


        // 绘制标题和副标题（卡片信息区域）
        // 标题行高度（至少 16dp）
        float me = Math.max((float) Math.ceil(titleLayout.fallbackRenderer.getLineHeight()), UiUtils.viewDpToPx(this, 16));
        // 标题区域上边距
        float verticalSpacing = UiUtils.viewDpToPx(this, 6);
        // Text starts 6dp below the cover.
        float textY = coverHeight + verticalSpacing;
        // 标题右边界 = 宽度 - 2dp
        float availableTextWidth = w - UiUtils.viewDpToPx(this, 2);
        // IPv6 标签右边界 = 宽度 - 1dp
        float availableIpv6Width = w - UiUtils.viewDpToPx(this, 1);

        // 有封面图且开启显示台标时，在标题行右侧绘制频道徽标
        if (bitmap != null && AppSettings.getShowLogos()) {
            if (badgeImage.currentBitmap != null) {
                float width2 = UiUtils.viewDpToPx(this, 30);
                // 和首行文字垂直居中
                float height3 = UiUtils.viewDpToPx(this, 16);
                // 频道徽标矩形区域
                rect.set(w - UiUtils.viewDpToPx(this, 3) - width2, (me - height3) / 2 + textY, w - UiUtils.viewDpToPx(this, 3), (me + height3) / 2 + textY);
                boolean darkMode3 = darkMode;
                badgeImage.drawTo(canvas, rect, coverPaint, alertPaint, 255, darkMode3);
                // 标题与同一行的频道徽标间距
                availableTextWidth = rect.left - UiUtils.viewDpToPx(this, 11);
                availableIpv6Width = rect.left - UiUtils.viewDpToPx(this, 6);
            }
        }

        // 绘制 IPv6 标签（与标题同一行，靠右）
        if (showIpv6) {
            // Centers the frame on the title row using the height cached in the constructor.
            float ipv6Y = (me - ipv6Height) / 2 + textY;

            overlayPaint.setStyle(Paint.Style.STROKE);
            overlayPaint.setStrokeWidth(1);
            overlayPaint.setColor(theme.colorDivider);

            // IPv6 标签的 X 坐标
            float ipv6X = availableIpv6Width - ipv6Width;

            // Insetting by half of the 1px stroke keeps the outline inside the computed bounds.
            rect.set((ipv6X + 0.5f), (ipv6Y + 0.5f), availableIpv6Width - 0.5f, (ipv6Y + ipv6Height) - 0.5f);
            // 绘制标签边框
            canvas.drawRoundRect(rect, UiUtils.viewDpToPx(this, 4), UiUtils.viewDpToPx(this, 4), overlayPaint);
            overlayPaint.setStyle(Paint.Style.FILL);
            // Text starts 4dp in. The top plus 1dp minus the negative ascent gives the baseline.
            canvas.drawText("IPv6", UiUtils.viewDpToPx(this, 4) + ipv6X, ipv6Y + UiUtils.viewDpToPx(this, 1) - this.ipv6Ascent, this.ipv6Paint);
            float padding2 = UiUtils.viewDpToPx(this, 7);
            // 标题与 IPv6 标签间的间距
            availableTextWidth = Math.min(availableTextWidth, ipv6X - padding2);
        }

        Channel2 channel2 = this.channel;

        if (channel2 != null) {

            // 文字换行处理
            titleLayout.setText(channel2.name, availableTextWidth);

            // 计算两行标题的高度
            float textHeight = (floatFromDouble(titleLayout.fallbackRenderer.getLineHeight()) * 2);

            // 是否固定两行
            boolean isFixedTwo = false;

            // Two-line mode is considered only when titleLayout has a layout, and only if the
            // height left after reserving the subtitle fits two lines, with 0.5px of tolerance.
            if (titleLayout.layout != null) {
                // 减去副行预留高度后的剩余高度
                float height2 =
                        (getHeight() - textY) - (this.subLine ? (UiUtils.viewDpToPx(this, 2) +
                                floatFromDouble(subtitleLayout.getLineHeight())
                        ) : 0.0f);

                if (height2 >= textHeight - 0.5f) {
                    isFixedTwo = true;
                }
            }

            // 绘制标题
            float contentRightMargin2 = (isFixedTwo ? UiUtils.viewDpToPx(this, 1) : UiUtils.viewDpToPx(this, 1));
            // The title is drawn 1dp in from the left, with the row height and the one- or
            // two-line mode.
            titleLayout.draw(canvas, contentRightMargin2, textY, me, isFixedTwo);

            // 准备副标题
            String formatTitle = MediaUrlUtils.formatTitle(channel2.url, (progressInfo != null) ? progressInfo.title : null, null, useAltFormat);

            // 绘制副标题
            if (formatTitle != null) {
                // A hint color is used when a programme title exists. The fainter divider color is
                // used otherwise.
                int titleColor = (progressInfo != null ? progressInfo.title : null) != null ? theme.colorHint : theme.colorDivider;
                subtitlePaint.setColor(titleColor);
                // 文字换行处理
                subtitleLayout.setText(formatTitle, w - UiUtils.viewDpToPx(this, 2));
                float subtitleY = textY + UiUtils.viewDpToPx(this, 2);
                // The subtitle goes below two lines in two-line mode, or below one row otherwise.
                float subTopY = isFixedTwo ? textHeight : me;

                subtitleLayout.draw(canvas, UiUtils.viewDpToPx(this, 1), subtitleY + subTopY, (floatFromDouble(subtitleLayout.getLineHeight())));
            }
        }
    }

    /**
     * Rounds up, not just converts, so line heights stay whole pixels.
     */
    private static float floatFromDouble(double v) {
        return (float) Math.ceil(v);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the spec mode, and the height spec is ignored.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Must run before the height is computed, because wrapTitle adds wrapExtraHeight.
        wrapTitle = measureTitle(measuredWidth);

        Context context = getContext();

        boolean subLine = this.subLine;
        boolean wrapTitle = this.wrapTitle;
        // Density is included, so either a font-scale or a density change triggers recalculation.
        // The initial static 0 forces the first calculation.
        float newFontScale = context.getResources().getConfiguration().fontScale
                * context.getResources().getDisplayMetrics().density;

        if (newFontScale != cachedFontScale) {
            // 字体缩放变化时重新计算各部分高度
            Paint.FontMetrics titleFontMetrics = IconDrawer.createTextPaint(context, 16f, 0, true).getFontMetrics();
            float titleHeight = titleFontMetrics.descent - titleFontMetrics.ascent;

            Paint.FontMetrics subtitleFontMetrics = IconDrawer.createTextPaint(context, 13f, 0, false).getFontMetrics();
            float subtitleHeight = subtitleFontMetrics.descent - subtitleFontMetrics.ascent;
            // 副行高度 = 副标题文字高度 + 2dp 间距
            subLineHeight = UiUtils.dpToPx(context, 2f) + (float) Math.ceil(subtitleHeight);
            // 计算标题文字高度
            float titleTextHeight = (float) Math.ceil(titleHeight);
            // 标题行高度（至少 16dp）
            float minHeight = Math.max(titleTextHeight, UiUtils.dpToPx(context, 16f));
            // 基础高度 = 标题行高度 + 6dp 间距 + 副行高度
            baseHeight = minHeight + UiUtils.dpToPx(context, 6f) + subLineHeight;
            // Extra space for a second title line. Example: title height 43, row 43 gives 86 − 43
            // = 43.
            wrapExtraHeight = Math.max(0.0f, (float) Math.ceil(titleHeight) * 2 - minHeight);
            cachedFontScale = newFontScale;
        }

        // 总高度 = 封面图区域高度 + 基础高度 - 未显示的副行高度 + 标题换行所需额外高度
        float totalHeight = (float) Math.ceil(measuredWidth * (9.0f / 16.0f)) + baseHeight -
                (subLine ? 0.0f : subLineHeight) +
                (wrapTitle ? wrapExtraHeight : 0.0f);
        // One extra pixel covers the fraction lost when casting to int.
        setMeasuredDimension(measuredWidth, ((int) totalHeight) + 1);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only press, release and cancel animate. Other actions leave the current scale alone.
        switch (event.getActionMasked()) {
            case 0: // ACTION_DOWN
                animate().scaleX(0.97f).scaleY(0.97f).setDuration(120L).start();
                break;
            case 1: // ACTION_UP
            case 3: // ACTION_CANCEL
                // 抬起/取消时恢复
                animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                break;
        }
        // super handles click, long click and focus, and its return value is passed on.
        return super.onTouchEvent(event);
    }

    /**
     * Only a redraw is needed, since selection does not change the size.
     */
    public final void setSelectState(int i) {
        if (this.selectState != i) {
            this.selectState = i;
            invalidate();
        }
    }

    /**
     * The height depends on subLine, so a change needs a new layout and not just a redraw.
     */
    public final void setSubLine(boolean z) {
        if (this.subLine != z) {
            this.subLine = z;
            requestLayout();
        }
    }
}
