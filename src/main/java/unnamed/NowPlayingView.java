/*
 * Builds a three-row vertical panel for the current programme: a title and time range, the
 * programme name with a follow button, and a bottom row with progress, remaining time and line,
 * side-note, subtitle and audio controls. The constructor creates and lays out every child once.
 * bindProgram then refreshes the text, progress and line label from a NowNextInfo and an optional
 * label pair, and updateFollow shows or recolours the follow button. bindProgram sets isLive when
 * there is no title, and onLayout reads that flag to centre the middle row. Clicks on the follow
 * button, line label, side note, subtitle and audio buttons and the whole panel each go to a
 * NowPlayingClickListener with its own index from 0 to 5.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;
import io.dalvitor.R;

public final class NowPlayingView extends LinearLayout {
    public static final int NO_FLAGS = 0;
    public PlayerAction liveSchedule;
    public PlayerAction liveSource;
    public PlayerActionDispatcher liveProgram;
    public PlayerActionDispatcher replayProgram;
    public PlayerAction replaySource;
    public PlayerAction replaySchedule;
    /**
     * Last (available, saved) pair passed to updateFollow, kept so that a repeated call with the
     * same values does nothing.
     */
    public ObjectPair lastProgram;
    public ObjectPair mixState;
    /**
     * True when the last bindProgram call had no programme title; onLayout reads it to decide
     * whether to shift nowPlayingRow.
     */
    public boolean isLive;
    public final ThemeColors theme;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView nowPlayingView;
    public final LinearLayout nowPlayingRow;
    public final ImageView followButton;
    public final ProgressBarView progressBar;
    public final TextView remainingView;
    public final TextView lineView;
    public final TextView sideNoteView;
    public final ImageView subtitleButton;
    public final TextView audioButton;
    public final Regex digitPattern;

    public NowPlayingView(PlayerActivity activity) {
        super(activity);
        this.theme = UiUtils.getAppTheme(activity);
        this.titleView = UiUtils.createTextView(activity, null, 12.0f, this.theme.colorPrimaryLight, 0, 48);
        this.timeView = UiUtils.createTextView(activity, null, 12.0f, this.theme.colorDivider, 0, 56);
        this.nowPlayingView = UiUtils.createTextView(activity, null, 18.0f, this.theme.colorText, 0, 40);
        this.nowPlayingRow = new LinearLayout(activity);
        this.followButton = new ImageView(activity);
        this.progressBar = new ProgressBarView(activity);
        this.remainingView = UiUtils.createTextView(activity, null, 12.0f, this.theme.colorDivider, 0, 56);
        this.lineView = UiUtils.createTextView(activity, null, 12.0f, this.theme.colorPrimaryLight, 0, 48);
        this.sideNoteView = UiUtils.createTextView(activity, null, 12.0f, this.theme.colorPrimaryLight, 0, 48);
        this.subtitleButton = new ImageView(activity);
        this.audioButton = UiUtils.createTextView(activity, Localizer.format("音画", new Object[0]), 12.0f, this.theme.colorPrimaryLight, 0, 48);
        this.digitPattern = new Regex("\\d");
        // Vertical orientation stacks the top row, the now-playing row and the bottom row in the
        // order they are added below.
        setOrientation(1);
        int pad4 = UiUtils.viewDpToPxInt(this, 4);
        setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 12));
        // Tabular figures give every digit the same width, so the time range and remaining-time
        // text do not jitter as the numbers change.
        this.timeView.setFontFeatureSettings("tnum");
        this.remainingView.setFontFeatureSettings("tnum");
        LinearLayout topRow = new LinearLayout(activity);
        topRow.setOrientation(0);
        topRow.setGravity(16);
        // Zero width with weight 1 lets the title take all the space the time label leaves free.
        topRow.addView(this.titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        topRow.addView(this.timeView);
        this.timeView.setPadding(0, 0, UiUtils.viewDpToPxInt(this, 8), 0);
        addView(topRow);
        this.nowPlayingRow.setOrientation(0);
        this.nowPlayingRow.setGravity(16);
        LinearLayout.LayoutParams nowParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        nowParams.setMarginEnd(pad4);
        this.nowPlayingRow.addView(this.nowPlayingView, nowParams);
        int followPad = UiUtils.viewDpToPxInt(this.followButton, 8);
        int followPadV = UiUtils.viewDpToPxInt(this.followButton, 4);
        this.followButton.setPadding(followPad, followPadV, followPad, followPadV);
        this.followButton.setBackground(UiUtils.createRippleDrawable(activity, null, UiUtils.viewDpToPx(this.followButton, 8.0f)));
        // Starts as GONE and stays hidden until updateFollow is called with available set to true.
        this.followButton.setVisibility(8);
        this.followButton.setOnClickListener(new NowPlayingClickListener(this, 0));
        this.nowPlayingRow.addView(this.followButton, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 36), UiUtils.viewDpToPxInt(this, 28)));
        LinearLayout.LayoutParams nowRowParams = new LinearLayout.LayoutParams(-1, -2);
        nowRowParams.topMargin = pad4;
        addView(this.nowPlayingRow, nowRowParams);
        LinearLayout bottomRow = new LinearLayout(activity);
        bottomRow.setOrientation(0);
        bottomRow.setGravity(16);
        // The progress bar is 3 dp tall and stretches over whatever width the views to its right
        // leave free.
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(0, UiUtils.viewDpToPxInt(this, 3), 1.0f);
        progressParams.setMarginEnd(UiUtils.viewDpToPxInt(this, 12));
        bottomRow.addView(this.progressBar, progressParams);
        bottomRow.addView(this.remainingView);
        int lineHorizontal = UiUtils.viewDpToPxInt(this, 8);
        int lineVertical = UiUtils.viewDpToPxInt(this, 10);
        this.lineView.setPadding(lineHorizontal, lineVertical, lineHorizontal, lineVertical);
        this.lineView.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 2));
        this.lineView.setGravity(16);
        int tintColor = this.theme.colorPrimaryLight;
        Drawable triangle = UiUtils.getTintedDrawable(activity, R.drawable.triangle_small, tintColor);
        // setCompoundDrawablesRelative uses the drawable's current bounds, so the bounds are set
        // to 14 dp square before the drawable is attached; the same holds for the speaker icon
        // below.
        triangle.setBounds(0, 0, UiUtils.viewDpToPxInt(this, 14), UiUtils.viewDpToPxInt(this, 14));
        this.lineView.setCompoundDrawablesRelative(null, null, triangle, null);
        this.lineView.setBackground(UiUtils.createRippleDrawable(activity, null, UiUtils.viewDpToPx(this, 8.0f)));
        this.lineView.setOnClickListener(new NowPlayingClickListener(this, 1));
        int sideHorizontal = UiUtils.viewDpToPxInt(this, 8);
        int sideVertical = UiUtils.viewDpToPxInt(this, 10);
        this.sideNoteView.setPadding(sideHorizontal, sideVertical, pad4, sideVertical);
        this.sideNoteView.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 2));
        this.sideNoteView.setGravity(16);
        Drawable speaker = UiUtils.getTintedDrawable(activity, R.drawable.volume_indicator, tintColor);
        speaker.setBounds(0, 0, UiUtils.viewDpToPxInt(this, 14), UiUtils.viewDpToPxInt(this, 14));
        this.sideNoteView.setCompoundDrawablesRelative(null, null, speaker, null);
        this.sideNoteView.setBackground(UiUtils.createRippleDrawable(activity, null, UiUtils.viewDpToPx(this, 8.0f)));
        // Capped at a third of the screen width, kept to one line and ellipsized at the end, so a
        // long note cannot push the line label off the row.
        this.sideNoteView.setMaxWidth(activity.getResources().getDisplayMetrics().widthPixels / 3);
        this.sideNoteView.setSingleLine(true);
        this.sideNoteView.setEllipsize(TextUtils.TruncateAt.END);
        // The side note, subtitle and audio controls all start as GONE, and nothing in this class
        // makes them visible.
        this.sideNoteView.setVisibility(8);
        this.sideNoteView.setOnClickListener(new NowPlayingClickListener(this, 2));
        this.subtitleButton.setImageDrawable(UiUtils.getTintedDrawable(activity, R.drawable.subtitle_toggle, tintColor));
        this.subtitleButton.setPadding(UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 10), pad4, UiUtils.viewDpToPxInt(this, 10));
        this.subtitleButton.setBackground(UiUtils.createRippleDrawable(activity, null, UiUtils.viewDpToPx(this, 8.0f)));
        this.subtitleButton.setContentDescription(Localizer.format("字幕", new Object[0]));
        this.subtitleButton.setVisibility(8);
        this.subtitleButton.setOnClickListener(new NowPlayingClickListener(this, 3));
        this.audioButton.setPadding(UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 10), pad4, UiUtils.viewDpToPxInt(this, 10));
        this.audioButton.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 3));
        this.audioButton.setGravity(16);
        this.audioButton.setBackground(UiUtils.createRippleDrawable(activity, null, UiUtils.viewDpToPx(this, 8.0f)));
        this.audioButton.setContentDescription(Localizer.format("音画组合", new Object[0]));
        this.audioButton.setVisibility(8);
        this.audioButton.setOnClickListener(new NowPlayingClickListener(this, 4));
        // Bottom row order from start to end: progress bar, remaining time, audio, subtitle, side
        // note, line label.
        bottomRow.addView(this.audioButton);
        bottomRow.addView(this.subtitleButton, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 36), -2));
        bottomRow.addView(this.sideNoteView);
        bottomRow.addView(this.lineView);
        LinearLayout.LayoutParams bottomRowParams = new LinearLayout.LayoutParams(-1, -2);
        bottomRowParams.topMargin = UiUtils.viewDpToPxInt(this, 4);
        addView(bottomRow, bottomRowParams);
        // measure with sample text so the row keeps its height when the line label is hidden
        this.lineView.setText(Localizer.format("线路 1/2", new Object[0]));
        // measure(0, 0) passes UNSPECIFIED specs for both axes, so the result is the label's
        // natural height with the sample text and its padding.
        this.lineView.measure(0, 0);
        bottomRow.setMinimumHeight(this.lineView.getMeasuredHeight());
        setBackground(UiUtils.createRippleDrawable(activity, null, 0.0f));
        setOnClickListener(new NowPlayingClickListener(this, 5));
    }

    /**
     * Formats seconds as h:mm:ss from one hour upward and as m:ss below that, with negatives
     * clamped to zero: 3725 gives "1:02:05", 125 gives "2:05" and -5 gives "0:00".
     */
    public static String formatTime(long j) {
        long max = Math.max(0L, j);
        return max >= 3600 ? String.format("%d:%02d:%02d", max / 3600, (max / 60) % 60, max % 60) : String.format("%d:%02d", max / 60, max % 60);
    }

    /**
     * Shows the time elapsed since the entry's start over the entry's full length. With start
     * 1000, stop 4600 and j 1600 the result is "10:00 / 1:00:00", and a j before start clamps the
     * elapsed part to "0:00".
     */
    public static String formatProgress(EpgEntry nowNext, long j) {
        return CommonUtils.concat3(formatTime(j - nowNext.start), " / ", formatTime(nowNext.stop - nowNext.start));
    }

    public final void bindProgram(NowNextInfo nowNextInfo, ObjectPair pair, boolean showEpgUnknown) {
        TextView timeView = this.timeView;
        // Switches the time label to WRAP_CONTENT once. The width check skips repeated
        // setLayoutParams calls, each of which would request a new layout.
        if (showEpgUnknown && timeView.getLayoutParams().width != -2) {
            ViewGroup.LayoutParams layoutParams = timeView.getLayoutParams();
            layoutParams.width = -2;
            timeView.setLayoutParams(layoutParams);
        }
        String title = nowNextInfo != null ? nowNextInfo.title : null;
        // Epoch seconds, the same unit as the programme start and stop times, which are multiplied
        // by 1000 for DateFormat below.
        long nowSec = System.currentTimeMillis() / 1000;
        // requestLayout is needed only when the flag flips, because the vertical offset in
        // onLayout depends on it.
        if (this.isLive != (title == null)) {
            this.isLive = title == null;
            requestLayout();
        }
        TextView titleView = this.titleView;
        ProgressBarView progressBar = this.progressBar;
        TextView remainingView = this.remainingView;
        ThemeColors theme = this.theme;
        TextView nowPlayingView = this.nowPlayingView;
        if (title != null) {
            titleView.setText(Localizer.format("● 正在播", new Object[0]));
            titleView.setTextColor(theme.colorPrimaryLight);
            nowPlayingView.setText(title);
            nowPlayingView.setTextColor(theme.colorText);
            nowPlayingView.setContentDescription(Localizer.format("正在播：{0}", new Object[]{title}));
            long startSec = nowNextInfo.startTime;
            long stopSec = nowNextInfo.stopTime;
            // Times are shown only when the start is set and the range is positive; otherwise both
            // time labels are cleared.
            if (startSec > 0 && stopSec > startSec) {
                CharSequence start = DateFormat.format("HH:mm", startSec * 1000);
                CharSequence end = DateFormat.format("HH:mm", stopSec * 1000);
                timeView.setText(start + " – " + end);
                // Rounds the remaining seconds up to whole minutes and clamps at zero once the
                // programme has ended. 90 s gives 2 minutes, 3700 s gives 62, shown as 1 hour 2
                // minutes, and a stop time in the past gives 0.
                int remainMin = Math.max(0, (int) Math.ceil((stopSec - nowSec) / 60.0d));
                remainingView.setText(remainMin >= 60 ? Localizer.format("还剩 {0} 小时 {1} 分钟", new Object[]{Integer.valueOf(remainMin / 60), Integer.valueOf(remainMin % 60)}) : Localizer.format("还剩 {0} 分钟", new Object[]{Integer.valueOf(remainMin)}));
            } else {
                timeView.setText(null);
                remainingView.setText(null);
            }
            // A null progress hides the bar with INVISIBLE rather than GONE, so it keeps its space
            // and the remaining-time label does not move.
            Double progress = nowNextInfo.progressAt(nowSec);
            progressBar.progress = progress;
            progressBar.invalidate();
            progressBar.setVisibility(progress == null ? 4 : 0);
        } else {
            titleView.setText(null);
            // Without a title, a dimmed placeholder replaces the programme name, and the time,
            // remaining-time and progress displays are all cleared.
            nowPlayingView.setText(Localizer.format("暂无节目单", new Object[0]));
            nowPlayingView.setTextColor(theme.colorDivider);
            nowPlayingView.setContentDescription(null);
            timeView.setText(null);
            remainingView.setText(null);
            progressBar.setVisibility(4);
        }
        // The pair's first value is the label text and its second the spoken description. A null
        // pair hides the label with GONE, and the minimum height set in the constructor keeps the
        // row from shrinking.
        String sideNote = pair != null ? (String) pair.first : null;
        TextView lineView = this.lineView;
        lineView.setText(sideNote);
        lineView.setContentDescription(pair != null ? (String) pair.second : null);
        lineView.setVisibility(pair == null ? 8 : 0);
    }

    /**
     * Shows the follow button only when available and tints it by saved state: primary colour at
     * full opacity when saved, divider colour at 70% when not, each with its own description. When
     * not available the button is only hidden and its drawable is left as it was.
     */
    public final void updateFollow(boolean available, boolean saved) {
        ObjectPair request = new ObjectPair(Boolean.valueOf(available), Boolean.valueOf(saved));
        // Compared with the previous call's pair, so identical repeated calls skip reloading and
        // tinting the drawable.
        if (StringUtils3.areEqual(this.lastProgram, request)) {
            return;
        }
        this.lastProgram = request;
        int visibility = available ? 0 : 8;
        ImageView followButton = this.followButton;
        followButton.setVisibility(visibility);
        if (available) {
            int color = saved ? this.theme.colorPrimaryLight : this.theme.colorDivider;
            Context followContext = getContext();
            followButton.setImageDrawable(UiUtils.getTintedDrawable(followContext, R.drawable.ic_follow, color));
            followButton.setAlpha(saved ? 1.0f : 0.7f);
            followButton.setContentDescription(saved ? Strings.format("取消追") : Strings.format("追这个节目"));
        }
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // without a programme the single row is centred vertically
        this.nowPlayingRow.setTranslationY(this.isLive ? ((getHeight() - this.nowPlayingRow.getHeight()) / 2.0f) - this.nowPlayingRow.getTop() : 0.0f);
    }
}
