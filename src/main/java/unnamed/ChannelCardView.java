/*
 * Builds a TV channel card that shows the channel number, a logo badge, the name, the current
 * program with a progress bar, the next program, a description and a tag row. The layout is fixed
 * at construction: a transparent overlay with text shadows, or an opaque gradient panel with a
 * clock column. The constructor creates every child view and places it; callers then fill content
 * through setNumber, setTime, setChip, setTags and setChannel, or through the exposed views.
 * setChannel, showFallback and the delayed hideRunnable share pendingKey, loadedKey and player to
 * choose between a logo bitmap, a blank wait and a text abbreviation. updateListener is registered
 * with BadgeProvider only while the view is attached to a window.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.TvActivity;

import java.util.Iterator;
import java.util.List;

public final class ChannelCardView extends LinearLayout {
    public final TextView number;
    public final TextView fallbackText;
    public final CoverArtView logo;
    public final FrameLayout badge;
    public final TextView name;
    public final TextView group;
    public final TextView chip;
    public final TextView time;
    public final TextView title;
    public final RoundedProgressBar bar;
    public final TextView remain;
    public final LinearLayout barRow;
    public final TextView next;
    public final TextView desc;
    public final int descExtra;
    public final TextView clock;
    public final TextView date;
    public final LinearLayout tags;
    public final TextView info;
    /**
     * Selects the overlay layout: translucent white text, shadows and no card background. It also
     * changes how setTags, setNumber and setTime behave.
     */
    public final boolean transparent;
    /**
     * 1.2 for large cards, otherwise 1.0; it multiplies text sizes and every dp() result.
     */
    public final float scale;
    /**
     * Minimum width of the info label: the widest bitrate sample plus 2 density units. setTags
     * only ever widens the label beyond this.
     */
    public final int infoWidth;
    /**
     * Empty for the overlay and "  ·  " for the opaque card. It prefixes the samples when
     * measuring infoWidth, matching the prefix that setTags adds to info in the opaque layout.
     */
    public final String separator;
    public final GradientDrawable badgeBackground;
    /**
     * Bitmap currently shown in the logo, or null while the fallback or a blank wait is showing.
     * It is compared by identity to skip redundant redraws.
     */
    public ThemedBitmap player;
    /**
     * Key (channel id, "|", detail) whose delayed fallback is scheduled; it is set only while
     * hideRunnable is waiting.
     */
    public String pendingKey;
    /**
     * Key for which showFallback already shows the abbreviation; setChannel leaves the badge alone
     * when the key matches.
     */
    public String loadedKey;
    /**
     * Logo URL from ImageUrlBuilder when logos are enabled, otherwise empty. It forms the second
     * half of both keys and is the ImageCache lookup key.
     */
    public String detail = "";
    /**
     * Badge width in unscaled units, narrow/wide: 152/210 for the overlay and 160/240 for the
     * opaque card. It is converted with dp().
     */
    public final int cardWidth;
    /**
     * Posted 220 ms after setChannel starts waiting for an async badge. It is removed whenever a
     * bitmap or the fallback is decided, and when the view detaches.
     */
    public final Callback6 hideRunnable = new Callback6(2, this);
    /**
     * Added to BadgeProvider.listeners on attach and removed on detach.
     */
    public final EventDispatcher2 updateListener = new EventDispatcher2(26, this);
    public Channel2 channel;

    public ChannelCardView(TvActivity context, boolean large, boolean wide, boolean transparent) {
        super(context);
        this.transparent = transparent;
        // Example: a large card gives s = 1.2, so a 21-unit overlay number becomes 25.2.
        float s = large ? 1.2f : 1.0f;
        this.scale = s;

        // In the overlay the number is small and scaled. The opaque card starts at a fixed 64,
        // which setNumber later resizes by text length.
        TextView no = NetworkUtils.createTextViewWithDefaults(
                context, null, transparent ? 21f * s : 64f,
                transparent ? 0xB8FFFFFF : UiStyle.colorOnline,
                transparent ? UiStyle.mediumTypeface : UiStyle.lightTypeface, 0, 16);
        // Tabular figures give every digit the same width, so the overlay number does not shift as
        // its digits change.
        if (transparent) no.setFontFeatureSettings("tnum");
        applyShadow(no);
        this.number = no;

        TextView fallback = NetworkUtils.createTextViewWithDefaults(
                context, null, 30f * s, 0xFFFFFFFF, UiStyle.boldTypeface, 0, 16);
        fallback.setGravity(Gravity.CENTER);
        this.fallbackText = fallback;

        this.logo = new CoverArtView(context, s);

        // Diagonal gradient used as the badge background only while the abbreviation is showing.
        // showFallback installs it and setChannel clears it.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{UiStyle.colorSwitchOff, UiStyle.colorProgress});
        bg.setCornerRadius(UiStyle.density * (22f * s));
        this.badgeBackground = bg;

        // The fallback text sits under the logo and both fill the frame. At most one of them is
        // visible, and neither is visible during the wait.
        FrameLayout badge = new FrameLayout(context);
        badge.addView(fallback, new FrameLayout.LayoutParams(-1, -1));
        badge.addView(logo, new FrameLayout.LayoutParams(-1, -1));
        this.badge = badge;

        TextView channelName = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 21f : 36f) * s,
                transparent ? 0xF2FFFFFF : UiStyle.colorSelected,
                transparent ? UiStyle.semiboldTypeface : UiStyle.boldTypeface, 0, 16);
        applyShadow(channelName);
        this.name = channelName;

        this.group = NetworkUtils.createTextViewWithDefaults(
                context, null, 22f * s, UiStyle.colorError, null, 0, 24);

        // The chip size is overridden only for the overlay or for large cards; otherwise
        // createLabel's size stays. The overlay also gets the live badge style here.
        TextView chip = UiUtils.createLabel(context, Localizer.format("直播", new Object[0]), "live");
        float chipSize = transparent ? 15f * s : 17f * s;
        if (transparent || large) chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipSize * UiStyle.density);
        if (transparent) UiUtils.applyBadgeStyle(chip, "live", true);
        this.chip = chip;

        TextView time = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 20f : 22f) * s,
                transparent ? 0xEBFFFFFF : UiStyle.colorOnline, null, 0, 24);
        if (transparent) time.setFontFeatureSettings("tnum");
        applyShadow(time);
        this.time = time;

        TextView title = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 32f : 36f) * s,
                transparent ? 0xFFFFFFFF : UiStyle.colorSelected,
                UiStyle.semiboldTypeface, 0, 16);
        applyShadow(title);
        this.title = title;

        RoundedProgressBar bar = new RoundedProgressBar(context, transparent ? 5f : 6f);
        if (transparent) bar.setTrackColor(0x38FFFFFF);
        this.bar = bar;

        TextView remain = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 20f : 22f) * s,
                transparent ? 0xCCFFFFFF : UiStyle.colorOnline, null, 0, 24);
        applyShadow(remain);
        this.remain = remain;

        TextView next = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 20f : 22f) * s,
                transparent ? 0xBAFFFFFF : UiStyle.colorError, null, 0, 24);
        applyShadow(next);
        this.next = next;

        TextView desc = NetworkUtils.createTextViewWithDefaults(
                context, null, (transparent ? 19f : 21f) * s,
                transparent ? 0xCCFFFFFF : UiStyle.colorOnline, null, 0, 24);
        desc.setVisibility(View.GONE);
        applyShadow(desc);
        this.desc = desc;

        // Height of one description line plus spacing
        TextView measure = NetworkUtils.createTextViewWithDefaults(
                context, "国", (transparent ? 19f : 21f) * s, 0, null, 0, 28);
        // Measuring with both specs 0 (UNSPECIFIED) gives the sample's natural one-line height.
        // For the spacing, at scale 1.2 and density 2 the opaque dp(10) adds 24 pixels.
        measure.measure(0, 0);
        this.descExtra = measure.getMeasuredHeight() + dp(transparent ? 8 : 10);

        this.clock = NetworkUtils.createTextViewWithDefaults(
                context, null, 52f, UiStyle.colorSelected, UiStyle.lightTypeface, 0, 16);
        clock.setGravity(Gravity.END);

        this.date = NetworkUtils.createTextViewWithDefaults(context, null, 21f, UiStyle.colorError, null, 0, 24);
        date.setGravity(Gravity.END);

        LinearLayout tags = new LinearLayout(context);
        tags.setOrientation(HORIZONTAL);
        tags.setGravity(Gravity.CENTER_VERTICAL);
        this.tags = tags;

        TextView info = NetworkUtils.createTextViewWithDefaults(
                context, null, transparent ? 17f * s : 19f, transparent ? 0xCCFFFFFF : UiStyle.colorOnline,
                null, 0, 24);
        info.setGravity(transparent ? Gravity.START : Gravity.END);
        info.setFontFeatureSettings("tnum");
        info.setSingleLine(true);
        applyShadow(info);
        this.info = info;

        this.separator = transparent ? "" : "  ·  ";
        // Reserve room for the widest sample bitrate text
        Iterator iterator = ListUtils2.listOf(new String[]{"8.8 Mbps", "88 Mbps", "888 kbps"}).iterator();
        // An empty list would throw before anything is measured; the first element seeds the
        // maximum.
        if (!iterator.hasNext()) {
            CollectionErrors.throwNoSuchElement();
            throw null;
        }
        String first = (String) iterator.next();
        float maxInfo = info.getPaint().measureText(separator + first);
        while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            maxInfo = Math.max(maxInfo, info.getPaint().measureText(separator + candidate));
        }
        // Adds 2 density units of slack to the measurement; e.g. 100 pixels at density 2 gives
        // 104.
        int infoWidth = (int) (maxInfo + 2f * UiStyle.density);
        this.infoWidth = infoWidth;
        info.setWidth(infoWidth);

        // Width of the number column, used only in the opaque layout: 100 units for wide cards,
        // 120 otherwise.
        int numW = wide ? 100 : 120;
        this.cardWidth = transparent ? (wide ? 210 : 152) : (wide ? 240 : 160);
        // Badge height: overlay dp(136) wide or dp(104) narrow; opaque wide UiStyle.dp(204) when
        // large or UiStyle.dp(168) otherwise; opaque narrow dp(112).
        int barH = transparent ? dp(wide ? 136 : 104) : (wide ? UiStyle.dp((large ? 232 : 196) - 28) : dp(112));

        setOrientation(HORIZONTAL);
        // Overlay: the badge sits on the left, bottom-aligned, next to one weighted column with
        // title, header row, description and next program. group, clock and date are created but
        // not added in this branch.
        if (transparent) {
            setGravity(Gravity.BOTTOM);
            setPadding(0, 0, 0, UiStyle.dp(12));

            LayoutParams cardP = new LayoutParams(dp(cardWidth), barH);
            cardP.rightMargin = UiStyle.dp(28);
            cardP.bottomMargin = UiStyle.dp(2);
            addView(badge, cardP);

            LinearLayout br = new LinearLayout(context);
            br.setOrientation(HORIZONTAL);
            br.setGravity(Gravity.CENTER_VERTICAL);
            br.addView(bar, new LayoutParams(dp(136), UiStyle.dp(14)));
            LayoutParams relP = new LayoutParams(-2, -2);
            relP.leftMargin = UiStyle.dp(12);
            br.addView(remain, relP);
            this.barRow = br;

            // The header row receives the chip, time, bar row, number, name and tag row, so in the
            // overlay these views live inside it rather than directly in this layout.
            ChannelHeaderRow header = new ChannelHeaderRow(context, chip, time, br, no, channelName, tags);

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(VERTICAL);
            right.addView(title, new LayoutParams(-1, -2));
            LayoutParams h = new LayoutParams(-1, -2);
            h.topMargin = dp(10);
            right.addView(header, h);
            LayoutParams dc = new LayoutParams(-1, -2);
            dc.topMargin = dp(8);
            right.addView(desc, dc);
            LayoutParams n = new LayoutParams(-1, -2);
            n.topMargin = dp(10);
            right.addView(next, n);
            LayoutParams wP = new LayoutParams(0, -2);
            wP.weight = 1f;
            addView(right, wP);
        } else {
            setGravity(Gravity.CENTER_VERTICAL);
            setBackground(UiUtils.createGradientBackground(30f));
            setPadding(UiStyle.dp(40), 0, UiStyle.dp(40), 0);

            LinearLayout identity = new LinearLayout(context);
            identity.setOrientation(HORIZONTAL);
            identity.setGravity(Gravity.CENTER_VERTICAL);
            // The number is right-aligned so that different digit counts line up against the
            // badge.
            no.setGravity(Gravity.END);
            identity.addView(no, new LayoutParams(UiStyle.dp(numW), -2));
            LayoutParams b = new LayoutParams(dp(cardWidth), barH);
            b.leftMargin = UiStyle.dp(22);
            b.rightMargin = UiStyle.dp(26);
            identity.addView(badge, b);
            LinearLayout nameBox = new LinearLayout(context);
            nameBox.setOrientation(VERTICAL);
            nameBox.addView(channelName, new LayoutParams(-1, -2));
            LayoutParams gp = new LayoutParams(-1, -2);
            gp.topMargin = dp(8);
            nameBox.addView(group, gp);
            LayoutParams w = new LayoutParams(0, -2);
            w.weight = 1f;
            identity.addView(nameBox, w);
            // Fixed identity width: the badge width, plus the number column, plus 368 units for
            // the name block.
            addView(identity, new LayoutParams(dp(cardWidth) + UiStyle.dp(numW + 368), -2));

            View divider = new View(context);
            divider.setBackgroundColor(0x1AFFFFFF);
            LayoutParams d = new LayoutParams(UiStyle.dp(1), dp(130));
            d.rightMargin = UiStyle.dp(36);
            addView(divider, d);

            // The bar is weighted to fill its row beside the remaining-time text; setMaxWidth(180)
            // is applied only in this layout.
            bar.setMaxWidth(180);
            LinearLayout br = new LinearLayout(context);
            br.setOrientation(HORIZONTAL);
            br.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams barP = new LayoutParams(0, UiStyle.dp(14));
            barP.weight = 1f;
            br.addView(bar, barP);
            LayoutParams remP = new LayoutParams(-2, -2);
            remP.leftMargin = UiStyle.dp(14);
            br.addView(remain, remP);
            this.barRow = br;

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(VERTICAL);
            right.addView(title, new LayoutParams(-1, -2));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(chip);
            LayoutParams t = new LayoutParams(-2, -2);
            t.leftMargin = UiStyle.dp(12);
            row.addView(time, t);
            LayoutParams brP = new LayoutParams(0, -2);
            brP.leftMargin = UiStyle.dp(16);
            brP.weight = 1f;
            row.addView(br, brP);
            LayoutParams rowP = new LayoutParams(-1, -2);
            rowP.topMargin = dp(12);
            right.addView(row, rowP);
            LayoutParams dc = new LayoutParams(-1, -2);
            dc.topMargin = dp(10);
            right.addView(desc, dc);
            LayoutParams n = new LayoutParams(-1, -2);
            n.topMargin = dp(12);
            right.addView(next, n);
            LayoutParams wP = new LayoutParams(0, -2);
            wP.weight = 1f;
            addView(right, wP);

            LinearLayout clockBox = new LinearLayout(context);
            clockBox.setOrientation(VERTICAL);
            clockBox.setGravity(Gravity.END);
            clockBox.addView(clock);
            LayoutParams dt = new LayoutParams(-2, -2);
            dt.topMargin = UiStyle.dp(4);
            clockBox.addView(date, dt);
            LayoutParams tg = new LayoutParams(-2, -2);
            tg.topMargin = UiStyle.dp(14);
            clockBox.addView(tags, tg);
            LayoutParams cP = new LayoutParams(UiStyle.dp(480), -2);
            cP.leftMargin = UiStyle.dp(36);
            addView(clockBox, cP);
        }
    }

    /**
     * Sets the text only when it differs, which avoids a needless relayout. The variant style is
     * always reapplied, with this card's transparency flag.
     */
    public final void setChip(String text, String variant) {
        TextView c = chip;
        if (!StringUtils3.areEqual(c.getText().toString(), text)) c.setText(text);
        UiUtils.applyBadgeStyle(c, variant, transparent);
    }

    /**
     * Updates the info label and rebuilds the tag row only when the content changes. The row's
     * view tag caches the last key, so repeated calls with the same group and items do no
     * rebuilding.
     */
    public final void setTags(String group, String infoText, List<String> items) {
        if (transparent) {
            // A null info becomes empty. The width grows to fit longer text but never drops below
            // infoWidth.
            String inf = infoText != null ? infoText : "";
            if (!StringUtils3.areEqual(info.getText().toString(), inf)) {
                info.setText(inf);
                int width = Math.max(infoWidth, (int) (info.getPaint().measureText(inf) + 2f * UiStyle.density));
                if (info.getWidth() != width) info.setWidth(width);
            }
            // The key is the group (null counts as empty), "|", then the items joined with "·".
            // Example: group G with items A and B gives "G|A·B". A null group and an empty group
            // give the same key.
            String tagKey = CommonUtils.concat3(group != null ? group : "", "|", ListUtils.joinToString(items, "·", null, null, null, 62));
            if (!StringUtils3.areEqual(tags.getTag(), tagKey)) {
                tags.setTag(tagKey);
                // removeAllViews also detaches info, so info can be added again at the end without
                // already having a parent.
                tags.removeAllViews();
                // Tracks whether a view already sits in the row, so only tags after the first get
                // the 8-unit left margin.
                boolean any = false;
                if (group != null) {
                    tags.addView(createTag(group, UiStyle.colorProgress, UiStyle.withAlpha(48, UiStyle.colorProgress), UiStyle.withAlpha(85, UiStyle.colorProgress), true));
                    any = true;
                }
                for (String chan : items) {
                    TextView tag = createTag(chan, 0xEBFFFFFF, 0x22FFFFFF, 0x38FFFFFF, false);
                    LayoutParams p = new LayoutParams(-2, -2);
                    if (any) p.leftMargin = UiStyle.dp(8);
                    tags.addView(tag, p);
                    any = true;
                }
                LayoutParams p = new LayoutParams(-2, -2);
                // info always closes the row, with a 10-unit gap unless it is the only view.
                if (any) p.leftMargin = UiStyle.dp(10);
                tags.addView(info, p);
            }
        } else {
            // In the opaque card, info carries its own "  ·  " prefix, the same text measured into
            // infoWidth; a null info leaves the label empty.
            String inf = infoText != null ? ("  ·  " + infoText) : "";
            if (!StringUtils3.areEqual(info.getText().toString(), inf)) {
                info.setText(inf);
                int width = Math.max(infoWidth, (int) (info.getPaint().measureText(inf) + 2f * UiStyle.density));
                if (info.getWidth() != width) info.setWidth(width);
            }
            String tagKey = CommonUtils.concat3(group != null ? group : "", "|", ListUtils.joinToString(items, "·", null, null, null, 62));
            if (!StringUtils3.areEqual(tags.getTag(), tagKey)) {
                tags.setTag(tagKey);
                tags.removeAllViews();
                // The group appears as a rounded tinted chip. All items are joined into one text
                // view instead of one tag each.
                if (group != null) {
                    TextView groupChip = NetworkUtils.createTextViewWithDefaults(getContext(), group, 18f, UiStyle.colorProgress, UiStyle.boldTypeface, 0, 16);
                    groupChip.setBackground(UiStyle.createRoundedDrawable(UiStyle.withAlpha(38, UiStyle.colorProgress), 6f, 0, 0));
                    groupChip.setPadding(UiStyle.dp(10), UiStyle.dp(3), UiStyle.dp(10), UiStyle.dp(3));
                    tags.addView(groupChip);
                }
                if (!items.isEmpty()) {
                    String chans = ListUtils.joinToString(items, "  ·  ", null, null, null, 62);
                    TextView chanTv = NetworkUtils.createTextViewWithDefaults(getContext(), chans, 19f, UiStyle.colorOnline, null, 0, 24);
                    LayoutParams p = new LayoutParams(-2, -2);
                    // The item text is indented 12 units only when a group chip comes before it.
                    p.leftMargin = UiStyle.dp(group != null ? 12 : 0);
                    tags.addView(chanTv, p);
                }
                // info ends the row with no margin, because any non-empty text in it already
                // starts with the separator.
                tags.addView(info);
            }
        }
    }

    /**
     * Chooses among three outcomes: show a bitmap now, show the abbreviation now, or blank the
     * badge and wait 220 ms for an async load. All three are tracked by a key of channel id and
     * detail.
     */
    public final void setChannel(Channel2 channel) {
        this.channel = channel;
        this.detail = AppSettings.getShowLogos() ? ImageUrlBuilder.logoUrl(channel) : "";
        String key = channel.id + "|" + detail;

        // The badge is requested at its scaled width; a hit skips the cache lookup.
        ThemedBitmap bestBadge = BadgeProvider.loadBadge(channel, null, dp(cardWidth), 1f);
        // No bitmap yet while an async load may still deliver one: wait briefly instead of showing the abbreviation
        boolean waitForLoad = bestBadge == null && BadgeProvider.asyncLoading;

        // The cache is checked after waitForLoad is fixed, so a cached bitmap still wins while an
        // async load is running.
        if (bestBadge == null) {
            bestBadge = ImageCache.getBestBitmap(detail);
        }

        // Showing a bitmap cancels any pending fallback and clears both keys, so a later call
        // without a bitmap starts fresh.
        if (bestBadge != null) {
            removeCallbacks(hideRunnable);
            pendingKey = null;
            loadedKey = null;
            // The view updates are skipped when this same bitmap is already visible.
            if (player != bestBadge || logo.getVisibility() != View.VISIBLE) {
                player = bestBadge;
                if (logo.cover != bestBadge) {
                    logo.cover = bestBadge;
                    logo.invalidate();
                }
                logo.setVisibility(View.VISIBLE);
                fallbackText.setVisibility(View.GONE);
                badge.setBackground(null);
                badge.setElevation(0f);
            }
        } else if (!waitForLoad) {
            removeCallbacks(hideRunnable);
            pendingKey = null;
            showFallback();
        } else if (!StringUtils3.areEqual(loadedKey, key) && !StringUtils3.areEqual(pendingKey, key)) {
            pendingKey = key;
            loadedKey = null;
            // Clear the badge and show the abbreviation only after 220ms
            if (player != null || logo.getVisibility() == View.VISIBLE || fallbackText.getVisibility() == View.VISIBLE || badge.getBackground() != null) {
                player = null;
                if (logo.cover != null) {
                    logo.cover = null;
                    logo.invalidate();
                }
                logo.setVisibility(View.GONE);
                fallbackText.setVisibility(View.GONE);
                badge.setBackground(null);
                badge.setElevation(0f);
            }
            // Removing before posting leaves at most one delayed run queued for this view.
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 220L);
        }
    }

    /**
     * The overlay hides an empty number. The opaque card keeps it and sizes it by length: up to 2
     * characters 64, 3 characters 52, longer 42, each times density; e.g. "105" at density 2
     * becomes 104 px.
     */
    public final void setNumber(String text) {
        TextView numView = number;
        if (!StringUtils3.areEqual(numView.getText().toString(), text)) numView.setText(text);
        if (transparent) {
            int vis = text.length() == 0 ? View.GONE : View.VISIBLE;
            if (numView.getVisibility() != vis) numView.setVisibility(vis);
        } else {
            // 根据数字位数动态缩放文字大小
            int len = text.length();
            float base;
            if (len <= 2) base = 64f;
            else if (len == 3) base = 52f;
            else base = 42f;
            numView.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * UiStyle.density);
        }
    }

    /**
     * The text is set only when it changes. Only the overlay hides an empty time; the opaque card
     * leaves it visible.
     */
    public final void setTime(String text) {
        TextView timeView = time;
        if (!StringUtils3.areEqual(timeView.getText().toString(), text)) timeView.setText(text);
        if (transparent) {
            int vis = text.length() == 0 ? View.GONE : View.VISIBLE;
            if (timeView.getVisibility() != vis) timeView.setVisibility(vis);
        }
    }

    /**
     * Builds one overlay tag pill: scaled 16-unit text, 5-unit rounded corners, a 1-unit border
     * and 8×2 padding. setTags uses it for the group and for each item.
     */
    public final TextView createTag(String txt, int textColor, int bgColor, int borderColor,
                                    boolean bold) {
        TextView v = NetworkUtils.createTextViewWithDefaults(
                getContext(), txt, 16f * scale, textColor,
                bold ? UiStyle.boldTypeface : UiStyle.mediumTypeface, 0, 16);
        GradientDrawable d = new GradientDrawable();
        d.setColor(bgColor);
        d.setCornerRadius(5f * UiStyle.density);
        d.setStroke(UiStyle.dp(1), borderColor);
        v.setBackground(d);
        v.setPadding(UiStyle.dp(8), UiStyle.dp(2), UiStyle.dp(8), UiStyle.dp(2));
        return v;
    }

    /**
     * Does nothing when no channel is set. Otherwise it records the current key in loadedKey, so
     * setChannel will not schedule another wait for it, drops any bitmap, and shows the
     * abbreviation over the gradient with 8-unit elevation.
     */
    public final void showFallback() {
        Channel2 ch = this.channel;
        if (ch == null) return;
        this.pendingKey = null;
        this.loadedKey = ch.id + "|" + detail;
        this.player = null;
        if (logo.cover != null) {
            logo.cover = null;
            logo.invalidate();
        }
        logo.setVisibility(View.GONE);
        fallbackText.setVisibility(View.VISIBLE);
        if (badge.getBackground() != badgeBackground) badge.setBackground(badgeBackground);
        badge.setElevation(8f * UiStyle.density);
        String abbrev = UiStyle.abbreviate(ch.label);
        if (!StringUtils3.areEqual(fallbackText.getText(), abbrev)) fallbackText.setText(abbrev);
        // Shorter abbreviations get larger text. Length 4 gives 27 units, so at scale 1.2 and
        // density 2 the size is 64.8 px.
        float size = abbrev.length() <= 3 ? 34f : (abbrev.length() <= 5 ? 27f : 22f);
        fallbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale * UiStyle.density);
    }

    @Override
    public final void onAttachedToWindow() {
        // Pairs with the removal in onDetachedFromWindow, so the listener is registered only while
        // the view is attached.
        super.onAttachedToWindow();
        BadgeProvider.listeners.add(updateListener);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cancelling the delayed run and clearing both keys means the first setChannel after
        // reattaching evaluates the badge from scratch. Without this, the key could be skipped as
        // pending or loaded.
        removeCallbacks(hideRunnable);
        pendingKey = null;
        loadedKey = null;
        BadgeProvider.listeners.remove(updateListener);
        super.onDetachedFromWindow();
    }

    /**
     * Only overlay text gets the dark drop shadow: radius 6 and y-offset 2, both in density units.
     */
    public final void applyShadow(TextView tv) {
        if (transparent) {
            float reactionR = 6f * UiStyle.density;
            tv.setShadowLayer(reactionR, 0f, 2f * UiStyle.density, 0xCC000000);
        }
    }

    /**
     * Scaled dp: value × scale × density, rounded half up; e.g. dp(10) at scale 1.2 and density 2
     * gives 24.
     */
    public final int dp(int value) {
        return (int) (value * scale * UiStyle.density + 0.5f);
    }

    /**
     * Plain accessors for the final fields; getNo returns number.
     */
    public final TextView getNo() { return number; }
    public final FrameLayout getBadge() { return badge; }
    public final TextView getName() { return name; }
    public final TextView getGroup() { return group; }
    public final TextView getChip() { return chip; }
    public final TextView getTime() { return time; }
    public final TextView getTitle() { return title; }
    public final RoundedProgressBar getBar() { return bar; }
    public final TextView getRemain() { return remain; }
    public final LinearLayout getBarRow() { return barRow; }
    public final TextView getNext() { return next; }
    public final TextView getDesc() { return desc; }
    public final int getDescExtra() { return descExtra; }
    public final TextView getClock() { return clock; }
    public final TextView getDate() { return date; }
    public final LinearLayout getTags() { return tags; }
    public final boolean getTransparent() { return transparent; }
}
