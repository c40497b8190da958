/*
 * Builds a rounded, scrollable panel that shows the player's current stream statistics as
 * label/value rows under a title naming the source. bind sets the title and the stream address.
 * statsRows turns a StreamInfo and the enabled item keys into ordered label/value pairs, and
 * refresh renders them. It rebuilds the row views only when the set of rows changes; otherwise it
 * just updates each value's text and color. requestRefresh runs on attach: it reloads the enabled
 * items from AppSettings and runs refreshTask. boundInfo and lastSignature are caches that let
 * repeated refreshes skip work, and setting boundInfo to null forces the next refresh through.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class InfoPanelView extends LinearLayout {
    public final PlaybackController player;
    public String address;

    /**
     * Last info rendered. refresh returns early when the player's info equals it, so bind and
     * requestRefresh set it to null to force a redraw.
     */
    public StreamInfo boundInfo;
    public final TaskDispatcher3 refreshTask;

    /**
     * Maps each row label to its value TextView so refresh can update values in place. If two rows
     * share a label, only the last view is kept here and updated.
     */
    public final HashMap valueViews;

    /**
     * The row list joined with "|" at the last rebuild. A different signature means the row views
     * must be rebuilt.
     */
    public String lastSignature;
    public final TextView titleView;
    public final LinearLayout rowContainer;

    /**
     * Item keys to show, as returned by AppSettings.getStatsShow. requestRefresh replaces this set
     * when the setting changes.
     */
    public Set enabledItems;

    public InfoPanelView(PlayerActivity context, PlaybackController player, PlayerAction close) {
        super(context);
        context.getClass();
        player.getClass();
        this.player = player;
        this.titleView = UiUtils.createTextView(context, null, 15F, -1275068417, 0, 48);
        this.rowContainer = new LinearLayout(context);
        this.rowContainer.setOrientation(LinearLayout.VERTICAL);
        this.valueViews = new HashMap();
        this.lastSignature = "";
        this.address = "";
        this.enabledItems = AppSettings.getStatsShow();
        this.refreshTask = new TaskDispatcher3(2, this);
        setOrientation(LinearLayout.VERTICAL);
        GradientDrawable surface_bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -954459106, -535818222 });
        surface_bg.setCornerRadius(UiUtils.dpToPx(context, 16F));
        surface_bg.setStroke(UiUtils.dpToPx(context, 1F), 620756991);
        setBackground(surface_bg);
        setPadding(UiUtils.dpToPx(context, 16F), 0, 0, UiUtils.dpToPx(context, 12F));
        setClickable(true);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(this.titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // Close button with a 44×44 dp touch area; it wraps the close action passed to the
        // constructor.
        header.addView(UiUtils.createIconButton(context, 2131034133, -1, Localizer.format("\u5173\u95ed", new Object[0]), new ActivityHelper(5, close)), new LinearLayout.LayoutParams(UiUtils.dpToPx(context, 44F), UiUtils.dpToPx(context, 44F)));
        addView(header);
        ScrollView scroll = new ScrollView(context);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(this.rowContainer);
        addView(scroll, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * A null appName is dropped from the title by listOfNotNull, so a channel name "A" with no app
     * name gives a source of just "A". Clearing boundInfo makes the next refresh redraw even if
     * the player info is unchanged. While the panel is detached, onAttachedToWindow does the
     * refresh instead.
     */
    public final void bind(Channel2 channel, String appName) {
        channel.getClass();
        String sourceLabel = channel.name;
        String address = channel.url;
        List parts = ListUtils2.listOfNotNull(sourceLabel, appName);
        String source = ListUtils.joinToString(parts, " \u00b7 ", null, null, null, 62);
        String title = Localizer.format("\u64ad\u653e\u4fe1\u606f \u00b7 {0}", new Object[] { source });
        this.titleView.setText(title);
        this.address = address;
        this.boundInfo = null;
        if (this.isAttachedToWindow()) {
            refresh();
        }
    }

    /**
     * Null player info falls back to a default StreamInfo, so the rows still show with their
     * placeholder values. The work runs in two phases: rebuild the views only if the signature
     * changed, then update every value view's text and color.
     */
    public final void refresh() {
        StreamInfo nullable = this.player.getPlayerInfo();
        if (nullable == null) {
            nullable = new StreamInfo(0, 0, null, null, null, null, null, null, null, null, null, null, null, null, 32767);
        }
        StreamInfo info = nullable;
        if (info.equals(this.boundInfo)) {
            return;
        }
        this.boundInfo = info;
        ArrayList rows = statsRows(info, this.enabledItems, this.address);
        String joinedSignature = ListUtils.joinToString(rows, "|", null, null, new ValueMapper2(20), 30);
        if (!joinedSignature.equals(this.lastSignature)) {
            this.lastSignature = joinedSignature;
            LinearLayout targetGrid = this.rowContainer;
            // Removing the rows and clearing the map together keeps valueViews matching exactly
            // the views on screen.
            targetGrid.removeAllViews();
            this.valueViews.clear();
            for (Object rowItem : rows) {
                String labelName = (String) ((ObjectPair) rowItem).first;
                Context validContext = this.getContext();
                TextView valueLabel = UiUtils.createTextView(validContext, null, 15F, -1, 0, 48);
                valueLabel.setGravity(8388629);
                valueLabel.setFontFeatureSettings("tnum");
                valueLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                this.valueViews.put(labelName, valueLabel);
                Context rowContext = this.getContext();
                LinearLayout rowLayout = new LinearLayout(rowContext);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER_VERTICAL);
                int hPadding0 = 0;
                int vPadding0 = 0;
                int hPadding16 = UiUtils.dpToPx(rowLayout.getContext(), 16.0F);
                rowLayout.setPadding(hPadding0, vPadding0, hPadding16, 0);
                Context nameContext = rowLayout.getContext();
                TextView nameLabel = UiUtils.createTextView(nameContext, labelName, 15.0F, -1711276033, 0, 56);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
                rowLayout.addView(nameLabel, nameParams);
                Context valContext = rowLayout.getContext();
                int minHeight = UiUtils.dpToPx(valContext, 30.0F);
                // Zero width with weight 1 lets the value take the rest of the row after the
                // label. Middle ellipsis keeps both ends of a long value visible.
                LinearLayout.LayoutParams valParams = new LinearLayout.LayoutParams(0, minHeight, 1.0F);
                Context margContext = rowLayout.getContext();
                int marginStart = UiUtils.dpToPx(margContext, 16.0F);
                valParams.setMarginStart(marginStart);
                rowLayout.addView(valueLabel, valParams);
                String addrLabelKey = Localizer.format("\u5730\u5740", new Object[0]);
                // Only the row whose label matches the address label gets the long-click action.
                if (StringUtils3.areEqual(labelName, addrLabelKey)) {
                    rowLayout.setOnLongClickListener(new LongClickAction(this, 2));
                }

                targetGrid.addView(rowLayout);
            }
        }
        // This pass also runs right after a rebuild, which is how newly created value views get
        // their first text.
        Iterator rowIter = rows.iterator();
        while (rowIter.hasNext()) {
            Object nextObj = rowIter.next();
            ObjectPair row = (ObjectPair) nextObj;
            String labelKey = (String) row.first;
            String rowValue = (String) row.second;
            TextView viewRef = (TextView) this.valueViews.get(labelKey);
            if (viewRef != null) {
                // The text is set only when it differs, so unchanged values are not reset on every
                // refresh.
                boolean isTextEqual = StringUtils3.areEqual(viewRef.getText().toString(), rowValue);
                if (!isTextEqual) {
                    viewRef.setText(rowValue);
                }
                // Values default to color -1. The rows labelled for the "rate" and "decode" items
                // use -11688961 unless their value is the dash placeholder. For example, a decode
                // row showing the dash stays at -1.
                boolean isDash = StringUtils3.areEqual(rowValue, "\u2014");
                int callerId = -1;
                if (!isDash) {
                    String frameRatePair = Localizer.format("\u7801\u7387", new Object[0]);
                    boolean isFrameRate = StringUtils3.areEqual(labelKey, frameRatePair);
                    if (isFrameRate) {
                        callerId = -11688961;
                    } else {
                        String decodePair = Localizer.format("\u89e3\u7801", new Object[0]);
                        if (StringUtils3.areEqual(labelKey, decodePair)) {
                            callerId = -11688961;
                        }
                    }
                }
                int color = callerId;
                if (viewRef.getCurrentTextColor() != color) {
                    viewRef.setTextColor(color);
                }
            }
        }
    }

    /** The label/value rows of info for the enabled items (the keys of ReportFieldUtil's fields); address is the stream's. */
    public static ArrayList statsRows(StreamInfo info, Set items, String address) {
        String decoderName = info.videoDecoder;
        // Chooses the software or hardware decoding label from info.softwareDecoding.
        String video = info.softwareDecoding ? Strings.format("\u8f6f\u89e3", new Object[0]) : Strings.format("\u786c\u89e3", new Object[0]);
        String resolution = StreamCopier.summarizeVideo(info);
        // Joins resolution, codec and formatted bitrate, skipping nulls; the resolution is dropped
        // when summarizeVideo returns the dash. If all three are absent the join is empty, and the
        // dash is used instead.
        String videoMain = ListUtils.joinToString(ListUtils2.listOfNotNull(resolution.equals("\u2014") ? null : resolution, info.videoCodec, info.bitrate != null ? Unit.formatBitrate(info.bitrate.doubleValue()) : null), " \u00b7 ", null, null, null, 62);
        if (videoMain.length() == 0) {
            videoMain = "\u2014";
        }
        String channelLayout = info.audioCodec;
        String layoutLabel = channelLayout != null ? Localizer.translate(channelLayout) : null;
        Number width = info.sampleRate;
        String sizeLabel = width != null ? StreamCopier.formatSampleRate(width.intValue()) : null;
        Number height = info.channelCount;
        String channelsLabel = height != null ? StreamCopier.formatChannels(height.intValue()) : null;
        // Audio is joined the same way from the translated codec, formatted sample rate and
        // formatted channel count, with the dash when all three are null.
        String audioMain = ListUtils.joinToString(ListUtils2.listOfNotNull(layoutLabel, sizeLabel, channelsLabel), " \u00b7 ", null, null, null, 62);
        if (audioMain.length() == 0) {
            audioMain = "\u2014";
        }
        // Rows always come in this order: video, range, decode or decoder, audio, rate, engine,
        // extras, address, whatever the order of the items set.
        ArrayList rows = new ArrayList();
        if (items.contains("video")) {
            CommonUtils.addPair(Localizer.format("\u89c6\u9891", new Object[0]), videoMain, rows);
        }
        if (items.contains("range")) {
            // Unlike the other rows, the range row is omitted entirely when dynamicRange is null,
            // rather than showing the dash.
            String dynRange = info.dynamicRange;
            if (dynRange != null) {
                CommonUtils.addPair(Localizer.format("\u52a8\u6001\u8303\u56f4", new Object[0]), dynRange, rows);
            }
        }
        if (items.contains("decode")) {
            String key = Localizer.format("\u89e3\u7801", new Object[0]);
            String value;
            // With "decoder" also enabled, the decoder name is appended to the decode label after
            // " · ". Without a decoder name the whole value is the dash.
            if (decoderName != null) {
                value = items.contains("decoder") ? CommonUtils.concat3(video, " \u00b7 ", Strings.format(decoderName, new Object[0])) : video;
            } else {
                value = "\u2014";
            }
            CommonUtils.addPair(key, value, rows);
        } else if (items.contains("decoder") && decoderName != null) {
            CommonUtils.addPair(Localizer.format("\u89e3\u7801\u5668", new Object[0]), Localizer.format(decoderName, new Object[0]), rows);
        }
        if (items.contains("audio")) {
            CommonUtils.addPair(Localizer.format("\u97f3\u9891", new Object[0]), audioMain, rows);
        }
        if (items.contains("rate")) {
            String ratePair = Localizer.format("\u7801\u7387", new Object[0]);
            String rateString = info.frameRate != null ? StreamCopier.formatFrameRate(info.frameRate.doubleValue()) : "\u2014";
            CommonUtils.addPair(ratePair, rateString, rows);
        }
        if (items.contains("engine")) {
            String pair = Localizer.format("\u64ad\u653e\u65b9\u5f0f", new Object[0]);
            String clean = StreamCopier.normalize(info.playbackMode);
            String value = clean.length() == 0 ? "\u2014" : clean;
            CommonUtils.addPair(pair, value, rows);
        }
        // Each extra's key is mapped to an item key. Extras with no mapped key are always shown,
        // and mapped ones only when that item is enabled. All extras go between the engine row and
        // the address row.
        for (ObjectPair extra : (List<ObjectPair>) info.extras) {
            Object keyChecked = extra.first;
            Object valItem = extra.second;
            String key = (String) keyChecked;
            String field = ReportFieldUtil.resolveFieldKey(key);
            boolean isAllowed = field != null ? items.contains(field) : true;
            if (!isAllowed) continue;
            CommonUtils.addPair(Localizer.translate(key), StreamCopier.normalize((String) valItem), rows);
        }
        if (items.contains("addr")) {
            String pair = Localizer.format("\u5730\u5740", new Object[0]);
            // If describeHost returns null, the row shows the dash.
            String description = AddressUtils.describeHost(address);
            String value = description != null ? description : "\u2014";
            CommonUtils.addPair(pair, value, rows);
        }
        return rows;
    }

    /**
     * Cancels any queued refreshTask, reloads the enabled items and forces a redraw if they
     * changed. When attached, it then runs the task directly instead of posting it.
     */
    public final void requestRefresh() {
        TaskDispatcher3 task = this.refreshTask;
        this.removeCallbacks(task);
        SynchronizedLazy holder = AppSettings.preferencesHolder;
        Set newSetting = AppSettings.getStatsShow();
        if (!StringUtils3.areEqual(newSetting, this.enabledItems)) {
            this.enabledItems = newSetting;
            this.boundInfo = null;
        }
        if (this.isAttachedToWindow()) {
            task.run();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestRefresh();
    }

    /**
     * Cancels any queued refreshTask so it cannot run after the view is detached.
     */
    @Override
    public final void onDetachedFromWindow() {
        TaskDispatcher3 refreshRunnable = this.refreshTask;
        this.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }
}
