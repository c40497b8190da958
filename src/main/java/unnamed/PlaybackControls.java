/*
 * Builds a vertical TV playback overlay: a seek timeline on top and, beneath it, a button strip.
 * The strip's centred row holds previous, rewind, pause, fast-forward and next, and its
 * end-aligned row holds restart and back-to-live. Buttons are registered by string key in
 * insertion order, and the key stored in focus ("seek" for the timeline) decides which one is
 * drawn selected. updateVisibility takes the keys to show and the keys to enable, recomputes
 * enabledKeys, and moves focus to pause or the timeline when the focused button drops out.
 * setPaused swaps the pause icon and its description.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlaybackControls extends LinearLayout {
    public final SeekTimelineView timeline;
    /**
     * Maps each key to its IconToggleButton; the LinkedHashMap keeps construction order for the
     * loops in updateVisibility, setFocus and refresh.
     */
    public final LinkedHashMap buttons;
    public final FrameLayout container;
    /**
     * Starts on "pause"; the value "seek" means the timeline rather than any button.
     */
    public String focus;
    /**
     * Holds the keys that were both shown and usable at the last updateVisibility, in
     * availableKeys order; it is empty until that first call.
     */
    public List enabledKeys;

    public PlaybackControls(TvActivity context) {
        super(context);
        this.timeline = new SeekTimelineView(context);
        this.buttons = new LinkedHashMap();
        this.container = new FrameLayout(context);
        this.focus = "pause";
        this.enabledKeys = EmptyList.INSTANCE;

        setOrientation(VERTICAL);
        // Clipping is turned off here and on the rows and the container, so buttons may draw
        // beyond their parents' bounds.
        setClipChildren(false);

        float density = UiStyle.density;
        int timelineH = UiStyle.dp(104);
        // In these layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the timeline spans
        // the width at a fixed 104dp height.
        addView(this.timeline, new LayoutParams(-1, timelineH));

        LinearLayout mainRow = new LinearLayout(context);
        mainRow.setOrientation(HORIZONTAL);
        mainRow.setGravity(Gravity.CENTER_VERTICAL);
        mainRow.setClipChildren(false);

        LinearLayout sideRow = new LinearLayout(context);
        sideRow.setOrientation(HORIZONTAL);
        sideRow.setGravity(Gravity.CENTER_VERTICAL);
        sideRow.setClipChildren(false);

        String localTitle1 = Localizer.format("上一个节目", new Object[0]);
        addButton(context, this, mainRow, "prev", 2131034175, localTitle1, false);

        String localTitle2 = Localizer.format("快退 30 秒", new Object[0]);
        addButton(context, this, mainRow, "rw", 2131034139, localTitle2, false);

        String localTitle3 = Localizer.format("暂停", new Object[0]);
        // Pause is the only button created with isMain true, which makes it 88dp square instead of
        // 68dp.
        addButton(context, this, mainRow, "pause", 2131034165, localTitle3, true);

        String localTitle4 = Localizer.format("快进 30 秒", new Object[0]);
        addButton(context, this, mainRow, "ff", 2131034138, localTitle4, false);

        String localTitle5 = Localizer.format("下一个节目", new Object[0]);
        addButton(context, this, mainRow, "next", 2131034174, localTitle5, false);

        String localTitle6 = Localizer.format("从头看", new Object[0]);
        addButton(context, this, sideRow, "restart", 2131034171, localTitle6, false);

        String localTitle7 = Localizer.format("回到直播", new Object[0]);
        addButton(context, this, sideRow, "live", 2131034156, localTitle7, false);

        this.container.setClipChildren(false);

        int mainRowGravity = Gravity.CENTER; // 17
        this.container.addView(mainRow, new FrameLayout.LayoutParams(-2, -2, mainRowGravity));

        // The main row is centred in the container, and the side row sits at the end edge at mid
        // height, so both share the same 96dp strip.
        int sideRowGravity = Gravity.END | Gravity.CENTER_VERTICAL; // 8388629
        this.container.addView(sideRow, new FrameLayout.LayoutParams(-2, -2, sideRowGravity));

        int buttonsHeight = UiStyle.dp(96);
        addView(this.container, new LayoutParams(-1, buttonsHeight));
    }

    /**
     * 创建图标按钮，按 key 登记并加入目标行。
     */
    public static final void addButton(TvActivity activity, PlaybackControls self, LinearLayout target, String key, int iconRes, String tooltip, boolean isMain) {
        IconToggleButton button = new IconToggleButton(activity, iconRes, tooltip, isMain);
        // A repeated key would replace the earlier map entry, while both buttons would stay in the
        // row.
        self.buttons.put(key, button);

        float density = UiStyle.density;
        int buttonSize = UiStyle.dp(isMain ? 88 : 68);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonSize, buttonSize);

        // all buttons except the first one get a 30dp left margin
        if (target.getChildCount() > 0) {
            lp.leftMargin = UiStyle.dp(30);
        }

        target.addView(button, lp);
    }

    /**
     * 只显示 availableKeys 中的按钮，其中仅 enabledSet 内的可用；焦点失效时回退到暂停键或进度条。
     */
    public final void updateVisibility(List availableKeys, Set enabledSet) {
        availableKeys.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.buttons.entrySet()) {
            String key = (String) entry.getKey();
            IconToggleButton btn = (IconToggleButton) entry.getValue();
            // 0 is VISIBLE and 8 is GONE, so hidden buttons take no space in their row; visibility
            // is set only when it changes.
            int visibility = availableKeys.contains(key) ? 0 : 8;
            if (btn.getVisibility() != visibility) {
                btn.setVisibility(visibility);
            }
            // Usability is applied to every registered button, including hidden ones.
            btn.setUsable(enabledSet.contains(key));
        }

        // 没有任何按钮时隐藏整个按钮区，但保留占位
        int containerVisibility = availableKeys.isEmpty() ? 4 : 0;
        if (this.container.getVisibility() != containerVisibility) {
            this.container.setVisibility(containerVisibility);
        }

        // 既显示又可用的按钮
        List validKeys = new ArrayList();
        for (Object k : availableKeys) {
            if (enabledSet.contains(k)) {
                validKeys.add(k);
            }
        }
        // validKeys follows availableKeys order, not button order, and a key with no registered
        // button can still appear in it.
        this.enabledKeys = validKeys;

        // For example, with shown [rw, pause, ff] and enabled {pause}, enabledKeys becomes
        // [pause], so focus on "rw" moves to "pause". If pause is also disabled, focus moves to
        // "seek". Focus already on the timeline is never moved.
        if (!StringUtils3.areEqual(this.focus, "seek") && !this.enabledKeys.contains(this.focus)) {
            String fallback = this.enabledKeys.contains("pause") ? "pause" : "seek";
            setFocus(fallback);
        }
    }

    /**
     * 按当前选中状态重绘所有按钮。
     */
    public final void refresh() {
        for (Object btnObj : this.buttons.values()) {
            IconToggleButton btn = (IconToggleButton) btnObj;
            // Passing false redraws each button in its current state without animating.
            btn.applySelection(btn.selected, false);
        }
    }

    public final String getFocus() {
        return this.focus;
    }

    public final SeekTimelineView getTimeline() {
        return this.timeline;
    }

    /**
     * 设置焦点；"seek" 表示进度条获得焦点。选中状态变化的按钮带动画切换。
     */
    public final void setFocus(String newFocus) {
        // newFocus must be non-null; getClass throws NullPointerException otherwise.
        newFocus.getClass();
        this.focus = newFocus;
        boolean isSeekFocused = newFocus.equals("seek");
        this.timeline.setFocused(isSeekFocused);

        for (Map.Entry entry : (Set<Map.Entry>) this.buttons.entrySet()) {
            String key = (String) entry.getKey();
            IconToggleButton btn = (IconToggleButton) entry.getValue();
            boolean isTargetFocused = StringUtils3.areEqual(key, newFocus);
            // The animate flag is true only for buttons whose selection flips, so only the old and
            // new focus animate. A key that matches no button leaves every button unselected.
            btn.applySelection(isTargetFocused, isTargetFocused != btn.selected);
        }
    }

    /**
     * 切换暂停按钮的图标与说明。
     */
    public final void setPaused(boolean isPaused) {
        IconToggleButton pauseBtn = (IconToggleButton) this.buttons.get("pause");
        // Does nothing if no pause button is registered.
        if (pauseBtn == null) return;

        int newIconRes = isPaused ? 2131034168 : 2131034165;
        String newDesc = isPaused ? Strings.format("继续") : Strings.format("暂停");
        // The description is updated even when the icon already matches; only the drawable reload
        // below is skipped in that case.
        pauseBtn.setContentDescription(newDesc);

        if (newIconRes == pauseBtn.iconRes) return;
        pauseBtn.iconRes = newIconRes;

        Context ctx = pauseBtn.getContext();
        Drawable raw = ctx.getDrawable(newIconRes);
        // mutate gives this button its own drawable state, so changes to it do not spread to other
        // users of the same resource.
        Drawable mutable = raw.mutate();
        pauseBtn.iconDrawable = mutable;
        pauseBtn.icon.setImageDrawable(mutable);
        // Reapplies the current selection, without animation, after the drawable swap.
        pauseBtn.applySelection(pauseBtn.selected, false);
    }
}
