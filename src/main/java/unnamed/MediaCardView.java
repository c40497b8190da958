/*
 * Shows one channel's logo centred on a black full-size view group, or a tinted fallback TV icon
 * when no usable logo URL exists, and on wide layouts a title and subtitle stacked below it.
 * bindItem resolves the logo URL and takes a bitmap from ImageCache's memory cache or starts a
 * load through ImageCache, keeping the request handle so it can be cancelled. applyCover copies
 * the cover and fallbackIcon state into the image and plate views. computeLayoutMetrics turns the
 * view size into every dimension, and onMeasure and onLayout both call it, so measured text and
 * laid-out boxes come from the same numbers. loadSubtitle asks Native for the current programme
 * and reposts itself when that programme ends. Rebinding and detaching cancel pending loads and
 * posted tasks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.dalvitor.Native;

import java.util.Locale;

public final class MediaCardView extends ViewGroup {
    /**
     * Selects the tablet size ranges, the larger requested image size and the translucent plate
     * colour for dark logos.
     */
    public final boolean tablet;

    public final View backgroundView;
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * Shared by every plate shown behind the image: applyCover sets its colour and onLayout sets
     * its corner radius.
     */
    public final GradientDrawable cornerBackground;

    public Channel2 item;
    public ThemedBitmap cover;
    /**
     * Handle returned by ImageCache. cancelImageLoad needs it together with pendingUrl and
     * loadSize, and resets all three together.
     */
    public Object loadRequest;
    /**
     * URL built in bindItem, or empty when logos are turned off. It is used untrimmed as the cache
     * key.
     */
    public String imageUrl;
    public String pendingUrl;
    public int loadSize;
    /**
     * Set by bindItem when there is no usable URL. applyCover and onLayout then show the icon on a
     * faint square plate.
     */
    public boolean fallbackIcon;
    /**
     * An explicit subtitle. When non-empty, loadSubtitle shows it and makes no native query.
     */
    public String subtitle;
    /**
     * Text actually shown under the title. onMeasure shows the subtitle view only when this is
     * non-empty.
     */
    public String shownSubtitle;
    /**
     * True while subtitleTask is posted for a refresh. It stops onMeasure from starting a second
     * query.
     */
    public boolean subtitlePending;
    /**
     * Forces the narrow, text-free layout whatever the view size.
     */
    public boolean compact;

    public final MediaCardRunnable placeholderTask = new MediaCardRunnable(this, 0);
    public final MediaCardRunnable subtitleTask = new MediaCardRunnable(this, 1);

    /**
     * How long bindItem waits, when no bitmap of any size is cached, before placeholderTask runs.
     */
    private static final long PLACEHOLDER_DELAY_MS = 200L;

    /**
     * Pixel size requested from ImageCache, used both for the lookup and for the load.
     */
    private static final int IMAGE_PX_TABLET = 384;
    private static final int IMAGE_PX_PHONE = 320;

    private static final long MILLIS_TO_SECONDS = 1000L;
    /**
     * Added to the remaining seconds so the refresh lands one second after the programme's stop
     * time.
     */
    private static final long SECONDS_TAIL_BUFFER = 1L;
    private static final long ONE_SECOND_MS = 1000L;

    /**
     * Children are added as plate, image, title, subtitle, so the plate draws beneath the image.
     * Every child starts GONE until binding or measuring shows it.
     */
    public MediaCardView(final Context context, final boolean tablet) {
        super(context);
        this.tablet = tablet;
        backgroundView = new View(context);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        cornerBackground = new GradientDrawable();

        // Empty rather than null, so the length check in cancelImageLoad is safe before any bind.
        imageUrl = "";
        pendingUrl = "";

        setBackgroundColor(0xFF000000);
        setClickable(false);
        setFocusable(false);

        backgroundView.setBackground(cornerBackground);
        backgroundView.setVisibility(GONE);
        addView(backgroundView);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setVisibility(GONE);
        addView(imageView);

        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setVisibility(GONE);
        addView(titleView);

        subtitleView.setTextColor(0xA6FFFFFF);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setVisibility(GONE);
        addView(subtitleView);
    }

    /**
     * Chooses between three states: a cover bitmap, the fallback icon on a faint plate, or
     * nothing. Sizes and positions are left to onLayout.
     */
    public final void applyCover() {
        final ThemedBitmap cover = this.cover;
        final GradientDrawable cornerBackground = this.cornerBackground;
        final View backgroundView = this.backgroundView;
        final ImageView imageView = this.imageView;
        if (cover != null) {
            // The fallback branch sets a colour filter, so it must be cleared before a real logo
            // is shown.
            imageView.clearColorFilter();
            imageView.setImageBitmap(cover.icon);
            imageView.setVisibility(VISIBLE);
            // Dark logos get a light plate behind them. On tablets the plate is slightly
            // translucent (alpha 0xE6); on phones it is opaque.
            if (cover.theme == Theme.DARK) {
                cornerBackground.setColor(tablet ? 0xE6DCE2E8 : 0xFFDCE2E8);
                backgroundView.setVisibility(VISIBLE);
            }
            else backgroundView.setVisibility(GONE);
        }
        else if (fallbackIcon) {
            imageView.setImageResource(R.drawable.ic_tv);
            imageView.setColorFilter(0xB8FFFFFF);
            imageView.setVisibility(VISIBLE);
            cornerBackground.setColor(0x1AFFFFFF);
            backgroundView.setVisibility(VISIBLE);
        }
        else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
            backgroundView.setVisibility(GONE);
        }
    }

    /**
     * ImageCache.cancelLoad is called only when a request, a URL and a size are all recorded. The
     * fields are cleared either way, so calling this twice is harmless.
     */
    public final void cancelImageLoad() {
        if (loadRequest != null && pendingUrl.length() > 0 && loadSize > 0) {
            ImageCache.cancelLoad(loadSize, loadRequest, pendingUrl);
        }
        loadRequest = null;
        pendingUrl = "";
        loadSize = 0;
    }

    /**
     * Works in dp so thresholds hold across screen densities, then converts to px. Example, phone
     * at 400x300 dp: wide; cardHeight = clamp(300*0.3=90, 96, 196) = 96; cardWidth =
     * clamp(min(176, 168), 96, 320) = 168; boxSize = clamp(84.48, 84, 168) = 84.48.
     */
    public final LayoutMetrics computeLayoutMetrics(final int width, final int height) {
        float density = getResources().getDisplayMetrics().density;
        final boolean compact = this.compact;
        // Falls back to 1 for a zero, negative or NaN density. The negated comparison catches NaN
        // as well.
        if (!(density > 0f)) density = 1f;
        final float widthDp = Math.max(0f, width / density);
        final float heightDp = Math.max(0f, height / density);
        final float minDimensionDp = Math.min(widthDp, heightDp);
        final boolean tablet = this.tablet;

        // The wide layout with text needs room on both axes and must not be compact. For example,
        // a phone needs at least 380x280 dp and a tablet 640x380 dp.
        if (!compact && widthDp >= (tablet ? 640f : 380f) && heightDp >= (tablet ? 380f : 280f)) {
            final float cardHeight;
            final float cardWidth;
            if (tablet) {
                cardHeight = MediaStreamUtils.clampFloat(heightDp * 0.28f, 104f, 180f);
            }
            else {
                cardHeight = MediaStreamUtils.clampFloat(heightDp * 0.3f, 96f, 196f);
            }
            if (tablet) {
                // The lower bound of cardHeight keeps the cell at least as wide as it is tall.
                cardWidth = MediaStreamUtils.clampFloat(Math.min(widthDp * 0.34f, cardHeight * 1.75f), cardHeight, 300f);
            }
            else cardWidth = MediaStreamUtils.clampFloat(Math.min(widthDp * 0.44f, cardHeight * 1.75f), cardHeight, 320f);
            final float boxSizeDp = MediaStreamUtils.clampFloat(cardHeight * 0.88f, 84f, tablet ? 156f : 168f);
            final float titleFontDp;
            final float subtitleFontDp;
            if (tablet) {
                titleFontDp = MediaStreamUtils.clampFloat(heightDp * 0.042f, 18f, 28f);
            }
            else titleFontDp = MediaStreamUtils.clampFloat(heightDp * 0.044f, 18f, 26f);
            if (tablet) {
                subtitleFontDp = MediaStreamUtils.clampFloat(heightDp * 0.028f, 13f, 20f);
            }
            else subtitleFontDp = MediaStreamUtils.clampFloat(heightDp * 0.03f, 13f, 17f);
            final int cardWidthPx = AppHelper.roundPositive(density, cardWidth);
            final int cardHeightPx = AppHelper.roundPositive(density, cardHeight);
            final int boxSizePx = AppHelper.roundPositive(density, boxSizeDp);
            final int fallbackSizePx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(boxSizeDp * 0.48f, 36f, tablet ? 72f : 74f));
            final float titleSizePx = titleFontDp * density;
            final float subtitleSizePx = subtitleFontDp * density;
            final int iconGapPx;
            if (tablet) {
                iconGapPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(heightDp * 0.036f, 14f, 24f));
            }
            else iconGapPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(heightDp * 0.035f, 12f, 22f));
            final float titleGapDp;
            if (tablet) {
                titleGapDp = MediaStreamUtils.clampFloat(heightDp * 0.015f, 6f, 10f);
            }
            else titleGapDp = MediaStreamUtils.clampFloat(heightDp * 0.014f, 5f, 10f);
            final int titleGapPx = AppHelper.roundPositive(density, titleGapDp);
            final int textInsetPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(widthDp * 0.1f, 24f, tablet ? 100f : 80f));
            // Kept as an unrounded float in px because GradientDrawable takes a float radius.
            final float cornerRadiusPx = MediaStreamUtils.clampFloat(boxSizeDp * 0.2f, 14f, 26f) * density;
            final int insetPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(cardHeight * 0.14f, 10f, 20f));
            return new LayoutMetrics(true, cardWidthPx, cardHeightPx, boxSizePx, fallbackSizePx, titleSizePx, subtitleSizePx, iconGapPx, titleGapPx, textInsetPx, cornerRadiusPx, insetPx);
        }

        // Narrow layout: sizes follow the shorter side, and text sizes and gaps are zero because
        // no title is shown. Example, phone at 300x200 dp: cardHeight = clamp(96, 48, 124) = 96;
        // cardWidth = clamp(min(204, 158.4), 96, 210) = 158.4; boxSize = clamp(84, 48, 96) = 84.
        final float cardHeight = MediaStreamUtils.clampFloat(minDimensionDp * 0.48f, 48f, tablet ? 128f : 124f);
        final float cardWidth = MediaStreamUtils.clampFloat(Math.min(widthDp * 0.68f, cardHeight * 1.65f), cardHeight, tablet ? 216f : 210f);
        final float boxSizeDp = MediaStreamUtils.clampFloat(minDimensionDp * 0.42f, 48f, tablet ? 104f : 96f);

        final int cardWidthPx = AppHelper.roundPositive(density, cardWidth);
        final int cardHeightPx = AppHelper.roundPositive(density, cardHeight);
        final int boxSizePx = AppHelper.roundPositive(density, boxSizeDp);
        final int fallbackSizePx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(boxSizeDp * 0.48f, 22f, tablet ? 50f : 46f));
        final int textInsetPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(widthDp * 0.08f, 14f, 40f));
        final float cornerRadiusPx = MediaStreamUtils.clampFloat(boxSizeDp * 0.22f, 10f, 20f) * density;
        final int insetPx = AppHelper.roundPositive(density, MediaStreamUtils.clampFloat(cardHeight * 0.14f, 8f, 16f));
        return new LayoutMetrics(false, cardWidthPx, cardHeightPx, boxSizePx, fallbackSizePx, 0f, 0f, 0, 0, textInsetPx, cornerRadiusPx, insetPx);
    }

    /**
     * Resets image state first, so the previous item's request and delayed task do not outlive the
     * rebind. It then sets either fallbackIcon or a cover and load.
     */
    public final void bindItem(final Channel2 item) {
        cancelImageLoad();
        final MediaCardRunnable placeholderTask = this.placeholderTask;
        removeCallbacks(placeholderTask);
        cover = null;
        fallbackIcon = false;
        final ImageView imageView = this.imageView;
        imageView.setImageDrawable(null);
        imageView.clearColorFilter();
        final String string;
        // With logos disabled the URL is empty, which falls through to the fallback icon.
        if (AppSettings.getShowLogos()) {
            string = ImageUrlBuilder.build(item);
        }
        else string = "";
        final String imageUrl = string;
        this.imageUrl = imageUrl;
        // The checks use the trimmed, lower-cased copy, while caching and loading use imageUrl as
        // stored.
        final String trimmed = StringUtils.trim(imageUrl).toString();
        if (trimmed.length() == 0) {
            fallbackIcon = true;
            return;
        }
        final String lower = trimmed.toLowerCase(Locale.ROOT);
        // Local and file sources with a path are loaded directly; anything else must be an http(s) URL with a host
        if ((!StringUtils2.startsWith(lower, "local:", false) || trimmed.length() <= 6) && (!StringUtils2.startsWith(lower, "file://", false) || trimmed.length() <= 7)) {
            if (!StringUtils2.startsWith(lower, "http://", false) && !StringUtils2.startsWith(lower, "https://", false)) {
                fallbackIcon = true;
                return;
            }
            String host = StringUtils.substringAfter(trimmed, "://", trimmed);
            host = StringUtils.substringBefore(host, '/', host);
            host = StringUtils.substringBefore(host, '?', host);
            if (StringUtils.substringBefore(host, '#', host).length() <= 0) {
                fallbackIcon = true;
                return;
            }
        }
        final int imagePx = (tablet ? IMAGE_PX_TABLET : IMAGE_PX_PHONE);
        // A memory hit at the exact size is shown at once. A load starts only if the cache says
        // the entry needs revalidating.
        final ThemedBitmap cachedBitmap = ImageCache.getMemoryBitmap(imageUrl, imagePx);
        if (cachedBitmap != null) {
            cover = cachedBitmap;
            if (ImageCache.needsRevalidate(imageUrl, imagePx)) {
                pendingUrl = imageUrl;
                loadSize = imagePx;
                loadRequest = ImageCache.requestImage(imageUrl, imagePx, null, new ViewUpdateCallback(this, item, imageUrl, 0));
            }
        }
        else {
            // On a miss, any cached size is shown meanwhile. Only when nothing at all is cached is
            // placeholderTask posted after the delay. In both cases a full load is started.
            final ThemedBitmap bestBitmap = ImageCache.getBestBitmap(imageUrl);
            if (bestBitmap != null) cover = bestBitmap;
            else postDelayed(placeholderTask, PLACEHOLDER_DELAY_MS);
            pendingUrl = imageUrl;
            loadSize = imagePx;
            loadRequest = ImageCache.load(imageUrl, imagePx, new MultiTask(this, item, 16), new ResultUpdater(this, item, imageUrl, imagePx));
        }
    }

    /**
     * Clears any posted refresh first, so at most one subtitleTask is pending.
     */
    public final void loadSubtitle() {
        final MediaCardRunnable task = this.subtitleTask;
        removeCallbacks(task);
        subtitlePending = false;
        final Channel2 item = this.item;
        // A hidden view or an unbound item shows no subtitle and schedules nothing.
        if (getVisibility() != VISIBLE || item == null) {
            shownSubtitle = null;
            return;
        }
        final String currentSubtitle = subtitle;
        final TextView subtitleView = this.subtitleView;
        // An explicit subtitle wins and is never refreshed.
        if (currentSubtitle != null && currentSubtitle.length() != 0) {
            shownSubtitle = currentSubtitle;
            subtitleView.setText(currentSubtitle);
            return;
        }
        // Narrow layouts show no text, so the native query is skipped there.
        if (!computeLayoutMetrics(getMeasuredWidth(), getMeasuredHeight()).wide) {
            shownSubtitle = null;
            return;
        }
        final long nowSeconds = System.currentTimeMillis() / MILLIS_TO_SECONDS;
        Object result;
        try {
            final NowNextInfo first;
            // Any throwable is turned into an Failure and treated like an empty array, which
            // means no subtitle.
            final NowNextInfo[] infos = Native.parseNextItems(nowSeconds, new int[]{ item.id });
            if (infos.length == 0) first = null;
            else first = infos[0];
            result = first;
        } catch (final Throwable cause) {
            result = new Failure(cause);
        }
        final NowNextInfo info;
        if (result instanceof Failure) info = null;
        else info = (NowNextInfo)result;
        String title = null;
        // A null or blank programme title leaves shownSubtitle null, so onMeasure hides the
        // subtitle view.
        if (info != null && info.title != null) title = StringUtils.trim(info.title).toString();

        if (title == null || title.length() == 0) title = null;

        shownSubtitle = title;
        subtitleView.setText(title != null ? title : "");
        long stopTime = (info != null ? info.stopTime : 0L);

        // Refresh again once the current programme has ended
        if (stopTime > nowSeconds) {
            // Example: stopTime = now + 59 s gives (59 + 1) * 1000 = 60000 ms.
            long delayMs = (stopTime - nowSeconds + SECONDS_TAIL_BUFFER) * MILLIS_TO_SECONDS;
            if (delayMs < ONE_SECOND_MS) delayMs = ONE_SECOND_MS;

            // Marks the refresh as pending, so onMeasure does not query again before it runs.
            subtitlePending = true;
            postDelayed(task, delayMs);
        }
    }

    /**
     * Drops the image request and both posted tasks, so none of them runs against a detached view.
     */
    @Override
    public final void onDetachedFromWindow() {
        cancelImageLoad();
        removeCallbacks(placeholderTask);
        removeCallbacks(subtitleTask);
        subtitlePending = false;
        super.onDetachedFromWindow();
    }

    /**
     * Stacks the content box, then iconGap, the title, titleGap and the subtitle, and centres the
     * whole stack vertically. Each piece is centred horizontally.
     */
    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        if (getVisibility() != VISIBLE || width <= 0 || height <= 0) return;

        final LayoutMetrics metrics = computeLayoutMetrics(width, height);
        final int titleGap = metrics.titleGap;
        final int iconGap = metrics.iconGap;
        final int cellHeight = metrics.cellHeight;
        Bounds backgroundBounds;
        Bounds imageBounds;
        int contentHeight;
        int contentWidth;
        final ThemedBitmap cover = this.cover;
        if (cover != null) {
            final Bitmap bitmap = cover.icon;
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            // For dark logos the bitmap is fitted, aspect preserved, into the cell minus the inset
            // on each side, and the plate hugs the fitted image plus the inset. Example: cell
            // 168x96 px with inset 13 leaves 142x70; a 200x100 bitmap scales by min(0.71, 0.70) =
            // 0.70 to 140x70, giving a 166x96 plate.
            final boolean isDark = cover.theme == Theme.DARK;
            final int cellWidth = metrics.cellWidth;
            if (isDark) {
                // Dark logos get padding inside a light rounded plate
                final int inset = metrics.inset;
                final int contentWidthAvailable = Math.max(1, cellWidth - inset * 2);
                final int contentHeightAvailable = Math.max(1, cellHeight - inset * 2);
                final Bounds fittedBounds;
                // Guards the division: a zero-sized bitmap takes the whole available area instead.
                if (bitmapWidth > 0 && bitmapHeight > 0 && contentWidthAvailable > 0 && contentHeightAvailable > 0) {
                    final float scale = Math.min(contentWidthAvailable / (float) bitmapWidth, contentHeightAvailable / (float) bitmapHeight);
                    final int fittedWidth = Math.max(1, StreamCopier.roundToInt(bitmapWidth * scale));
                    final int fittedHeight = Math.max(1, StreamCopier.roundToInt(bitmapHeight * scale));
                    fittedBounds = new Bounds((contentWidthAvailable - fittedWidth) / 2, (contentHeightAvailable - fittedHeight) / 2, fittedWidth, fittedHeight);
                }
                else fittedBounds = new Bounds(0, 0, Math.max(1, contentWidthAvailable), Math.max(1, contentHeightAvailable));

                int darkCardContentWidth = fittedBounds.width + inset * 2;
                int darkCardContentHeight = fittedBounds.height + inset * 2;

                backgroundBounds = new Bounds(0, 0, darkCardContentWidth, darkCardContentHeight);
                imageBounds = new Bounds(inset, inset, fittedBounds.width, fittedBounds.height);
                contentHeight = darkCardContentHeight;
                contentWidth = darkCardContentWidth;
            }
            else {
                final Bounds fittedBounds;
                if (bitmapWidth > 0 && bitmapHeight > 0 && cellWidth > 0 && cellHeight > 0) {
                    final float scale = Math.min(cellWidth / (float) bitmapWidth, cellHeight / (float) bitmapHeight);
                    final int fittedWidth = Math.max(1, StreamCopier.roundToInt(bitmapWidth * scale));
                    final int fittedHeight = Math.max(1, StreamCopier.roundToInt(bitmapHeight * scale));
                    fittedBounds = new Bounds((cellWidth - fittedWidth) / 2, (cellHeight - fittedHeight) / 2, fittedWidth, fittedHeight);
                }
                else fittedBounds = new Bounds(0, 0, Math.max(1, cellWidth), Math.max(1, cellHeight));
                // Light logos have no plate; the image is fitted into the full cell.
                backgroundBounds = null;
                imageBounds = new Bounds(0, 0, fittedBounds.width, fittedBounds.height);
                contentWidth = fittedBounds.width;
                contentHeight = fittedBounds.height;
            }
        }
        else {
            // Without a cover, a boxSize square is still reserved, so the text sits where it would
            // beside a logo.
            final boolean showFallbackIcon = this.fallbackIcon;
            final int boxSize = metrics.boxSize;
            if (showFallbackIcon) {
                final int fallbackSize = metrics.fallbackSize;
                // Centres the smaller fallback icon inside the box-sized plate.
                final int fallbackOffset = (boxSize - fallbackSize) / 2;
                imageBounds = new Bounds(fallbackOffset, fallbackOffset, fallbackSize, fallbackSize);
                backgroundBounds = new Bounds(0, 0, boxSize, boxSize);
            }
            else {
                backgroundBounds = null;
                imageBounds = null;
            }
            contentHeight = boxSize;
            contentWidth = boxSize;
        }

        final boolean wide = metrics.wide;
        final View titleView = this.titleView;
        // Relies on onMeasure having set title and subtitle visibility and measured sizes for the
        // same metrics.
        final boolean hasTitle = wide && titleView.getVisibility() == VISIBLE;
        final View subtitleView = this.subtitleView;
        final boolean hasSubtitle = hasTitle && subtitleView.getVisibility() == VISIBLE;
        int totalHeight = contentHeight;
        if (hasTitle) {
            int textHeight = iconGap + totalHeight + this.titleView.getMeasuredHeight();
            if (hasSubtitle) textHeight += titleGap + subtitleView.getMeasuredHeight();
            totalHeight = textHeight;
        }
        // Centres the stack. The offset goes negative if the stack is taller than the view.
        int top2 = (height - totalHeight) / 2;
        int left2 = (width - contentWidth) / 2;
        final View backgroundView = this.backgroundView;
        if (backgroundBounds != null) {
            final int backgroundHeight = backgroundBounds.height;
            final int backgroundWidth = backgroundBounds.width;
            // A logo plate's radius is capped at 22% of its shorter side, so small plates do not
            // turn into pills. Example: a 40 px metric on a 100x60 plate gives 13.2 px. The
            // fallback plate uses the metric as is.
            final float cornerRadius = this.fallbackIcon ? metrics.cornerRadius : Math.min(metrics.cornerRadius, Math.min(backgroundWidth, backgroundHeight) * 0.22f);
            this.cornerBackground.setCornerRadius(cornerRadius);
            backgroundView.setVisibility(VISIBLE);
            backgroundView.layout(
                backgroundBounds.left + left2,
                backgroundBounds.top + top2,
                backgroundBounds.left + backgroundWidth + left2,
                backgroundBounds.top + backgroundHeight + top2
            );
        }
        else backgroundView.setVisibility(GONE);
        final ImageView imageView = this.imageView;
        if (imageBounds != null) {
            imageView.setVisibility(VISIBLE);
            imageView.layout(
                imageBounds.left + left2,
                imageBounds.top + top2,
                imageBounds.left + imageBounds.width + left2,
                imageBounds.top + imageBounds.height + top2
            );
        }
        else imageView.setVisibility(GONE);
        if (hasTitle) {
            // The title starts iconGap below the content box, not below the cell, so its position
            // follows the fitted logo height.
            final int titleTop = top2 + contentHeight + iconGap;
            final int titleWidth = titleView.getMeasuredWidth();
            final int titleLeft = (width - titleWidth) / 2;
            titleView.layout(titleLeft, titleTop, titleWidth + titleLeft, titleTop + titleView.getMeasuredHeight());
            if (hasSubtitle) {
                final int subtitleTop = titleTop + this.titleView.getMeasuredHeight() + titleGap;
                final int subtitleWidth = subtitleView.getMeasuredWidth();
                final int subtitleLeft = (width - subtitleWidth) / 2;
                subtitleView.layout(subtitleLeft, subtitleTop, subtitleWidth + subtitleLeft, subtitleTop + subtitleView.getMeasuredHeight());
            }
        }
    }

    /**
     * Takes the full spec sizes whatever the spec mode, so this view always fills what its parent
     * offers.
     */
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Must precede the lazy loadSubtitle below, which reads getMeasuredWidth and
        // getMeasuredHeight to decide on the wide layout.
        setMeasuredDimension(width, height);
        if (getVisibility() != VISIBLE || width <= 0 || height <= 0) return;
        final LayoutMetrics metrics = computeLayoutMetrics(width, height);
        final boolean wide = metrics.wide;
        // Queries the subtitle at most once per bind state: only when wide, with an item, no
        // explicit subtitle, none shown and no refresh pending.
        if (wide && subtitle == null && !subtitlePending && shownSubtitle == null && item != null) loadSubtitle();
        final int inset = metrics.textInset;
        // Text is limited to the width minus textInset on both sides, and is at least 1 px.
        final int contentWidth = Math.max(1, width - inset * 2);
        final TextView titleView = this.titleView;
        final TextView subtitleView = this.subtitleView;
        if (wide) {
            titleView.setVisibility(VISIBLE);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the px sizes in the metrics.
            titleView.setTextSize(0, metrics.titleTextSize);
            titleView.measure(
                MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            );
            final String shownSubtitle = this.shownSubtitle;
            // The subtitle view is shown only for a non-empty shownSubtitle. Otherwise it is GONE,
            // so onLayout leaves no gap for it.
            if (shownSubtitle != null && shownSubtitle.length() != 0) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(this.shownSubtitle);
                subtitleView.setTextSize(0, metrics.subtitleTextSize);
                subtitleView.measure(
                    MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                );
            }
            else subtitleView.setVisibility(GONE);
        }
        else {
            titleView.setVisibility(GONE);
            subtitleView.setVisibility(GONE);
        }
    }
}
