package unnamed;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import io.dalvitor.Native;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Player view with its on-screen controls, overlays and track/caption menus.
 */
public final class PlaybackController extends FrameLayout {
    public RadioItem radioItem;
    public boolean autoHide;
    public boolean audioOnly;
    public boolean overlayVisible;
    public Task2 subtitleSource;
    public String errorMessage;
    public boolean spoofReferrer;
    public Task2 epgSource;
    public ObjectPair treeSet;
    public boolean liveTrial;
    public LinearLayout progressBadge;
    public boolean captionsOn;
    public ImageView badgeIcon;
    public AlignmentController audioMixSession;
    public ProgressBar badgeProgress;
    public EpgEntry defaultMedia;
    public int badgeIconRes;
    public long lastReconnectTime;
    public DelayPicker radioListener;
    public FrameLayout clockView;
    public FrameLayout overlayContainer;
    public GestureState gestureState;
    public int badgeToken;
    public boolean compactMode;
    public String channelUrl;
    public Task2 pendingLoad;
    public long loadToken;
    public Callback videoTracksListener;
    public Callback tipHandler;
    public boolean radioCoverShown;
    public boolean activeTracksLoaded;
    public Callback errorListener;
    public RadioCoverView radioCover;
    public Task2 hideCallback;
    public PlaybackCallback player;
    public PlaybackCallback pendingPlayer;
    public boolean captionsOffForChannel;
    public boolean wasPlaying;
    public Task2 retryCallback;
    public boolean suppressResume;
    public boolean locked;
    public String channelKey;
    public Callback lockListener;
    public Task2 speechTask;
    public FrameLayout lockOverlay;
    public long lastSeekTime;
    public ImageButton lockButton;
    public Task2 tracksTask;
    public int retryCount;
    public Callback channelChangeListener;
    public long positionMs;
    public Callback clickListener;
    public Task2 statusTask;
    public Callback closeListener;
    public String lastSourceKey;
    public Callback fullscreenListener;
    public boolean controlsVisible;
    public boolean showBottomBar;
    public Callback audioOnlyListener;
    public long playStartMs;
    public Channel2 currentChannel;
    public SpeechCaptioner speechCaptioner;
    public PlayerExtension playerExtension;
    public TrackList audioTracks;
    public TrackList subtitleTracks;
    public List trackLabels;
    public final ViewUpdateTask fallbackRunnable;
    public long lastRetryTime;
    public final LinearLayout controlsRow;
    public final ImageButton playButton;
    public final TextView titleView;
    public final TextView timeView;
    public final SeekBar positionBar;
    public final TextView backToLiveText;
    public final ImageView logoView;
    public final DispatchTask8 hideHandler;
    public int badgeLevel;
    public final AspectVideoLayout aspectLayout;
    public boolean controlsEnabled;
    public final TextView channelTitleView;
    public final ProgressBar loadingBar;
    public final ViewUpdateTask bufferingRunnable;
    public final ImageButton backButton;
    public final LinearLayout fullscreenBar;
    public final ImageButton videoTrackButton;
    public final ImageButton audioMixButton;
    public final CaptionView messageHelper;
    public PlaybackStats playbackStats;
    public final ViewUpdateTask hideControlsRunnable;
    public final ViewUpdateTask coverRunnable;
    public boolean composeRequested;
    public final ViewUpdateTask hideStatusRunnable;
    public final ViewUpdateTask tipRunnable;
    public final ViewUpdateTask badgeRunnable;
    public VideoTracks trackList;

    /**
     * A call with the current state is a no-op. Locking also dismisses any open panel.
     */
    private final void setLocked(boolean locked) {
        if (locked != this.locked) {
            this.locked = locked;
            boolean show = true;
            if (locked) {
                dismissPanel(true);
            }
            ImageButton button = this.lockButton;
            if (button != null) {
                Context context = button.getContext();
                button.setImageDrawable(ViewUtils.getTintedDrawable(context, locked ? 2131034157 : 2131034158, -1));
                button.setContentDescription(locked ? Localizer.format("\u89e3\u9501\u5c4f\u5e55", new Object[0])
                        : Localizer.format("\u9501\u5b9a\u5c4f\u5e55", new Object[0]));
            }
            // The listener is told before the lock overlay or the controls change.
            Callback listener = lockListener;
            if (listener != null) {
                listener.accept(locked);
            }
            // The overlay branch needs the bottom bar, a non-compact layout and an already created
            // lock overlay.
            if (showBottomBar && !compactMode && lockOverlay != null) {
                if (locked) {
                    showLockOverlay();
                    return;
                }
                if (this.locked) {
                    showLockOverlay();
                    return;
                }
                // The row is shown when radioItem is set or loadCatchupInfo() is true.
                // loadCatchupInfo() only runs when radioItem is null.
                showControls(radioItem == null && !loadCatchupInfo() ? false : show);
            }
        }
    }

    private final void setRadioCover(boolean show) {
        // Showing with no current channel does nothing, and radioCoverShown keeps its old value.
        if (show) {
            Channel2 channel = this.currentChannel;
            if (channel != null) {
                int compactChanged = 1;
                radioCoverShown = true;
                clearHoldingState();
                RadioCoverView cover = this.radioCover;
                if (cover == null) {
                    cover = new RadioCoverView(Objects.requireNonNull(getContext()), !controlsEnabled);
                    // Inserted directly above logoView, so the cover hides the logo but stays
                    // below views added later.
                    addView(cover, indexOfChild(logoView) + 1, new FrameLayout.LayoutParams(-1, -1));
                    this.radioCover = cover;
                }
                String radioReplayTitle = getRadioReplayTitle();
                boolean radioCoverCompact = getRadioCoverCompact();
                // Both comparisons are taken before the cover's fields are overwritten below.
                // Moving them after the assignments would make every call look unchanged.
                boolean sameChannel = StringUtils3.isEqual(cover.channel, channel);
                boolean sameTitle = StringUtils3.isEqual(cover.replayTitle, radioReplayTitle);
                if (cover.compact == radioCoverCompact) {
                    compactChanged = 0;
                }
                cover.channel = channel;
                cover.replayTitle = radioReplayTitle;
                cover.compact = radioCoverCompact;
                cover.setVisibility(0);
                cover.nameView.setText(channel.name);
                // Artwork is reloaded only on a channel change. Labels are rebuilt when the
                // channel, the replay title or the compact flag changed.
                if (!sameChannel) {
                    cover.loadArtwork(channel);
                }
                if (!sameChannel || !sameTitle || compactChanged != 0) {
                    cover.updateLabels();
                }
                cover.applyLayout();
                cover.requestLayout();
                return;
            }
        } else {
            radioCoverShown = false;
            RadioCoverView cover = this.radioCover;
            if (cover != null) {
                // The pending load and both posted runnables are cancelled before the fields are
                // cleared, so none of them runs after the reset. The view is only hidden and is
                // reused on the next show.
                cover.cancelLoad();
                cover.removeCallbacks(cover.pulseRunnable);
                cover.removeCallbacks(cover.retryRunnable);
                cover.animating = false;
                cover.channel = null;
                cover.replayTitle = null;
                cover.artworkUrl = null;
                cover.artwork = null;
                cover.artworkLoaded = false;
                cover.artworkKey = "";
                ImageView artworkView = cover.artworkView;
                artworkView.setImageDrawable(null);
                artworkView.clearColorFilter();
                cover.backdropView.setVisibility(8);
                artworkView.setVisibility(8);
                cover.nameView.setVisibility(8);
                cover.subtitleView.setVisibility(8);
                cover.setVisibility(8);
            }
        }
    }

    private final void setVideoTracks(VideoTracks tracks) {
        boolean equals = Localizer.language.equals("zh-Hans");
        int visible = 0;
        // Outside Simplified Chinese the track labels are converted before display.
        if (!equals) {
            Iterable labels = tracks.labels;
            ArrayList list = new ArrayList<>(Iterables.collectionSizeOrDefault(labels, 10));
            for (String s : (Iterable<String>) labels) {
                String label = TextLocalizer.convert(s);
                // Other "zh" variants keep the U+FF0C comma. All remaining languages get ", "
                // instead.
                if (!StringExt.startsWith(Localizer.language, "zh", false)) {
                    label = StringExt.replace(label, "\uff0c", ", ");
                }
                list.add(label);
            }
            List formats = tracks.formats;
            int selected = tracks.selected;
            // The rebuilt value keeps the original selected index and formats; only the labels
            // change.
            tracks = new VideoTracks(selected, list, formats);
        }
        // Compared after conversion, so a repeated report of the same tracks neither touches the
        // button nor calls the listener.
        if (!StringUtils3.isEqual(tracks, trackList)) {
            trackList = tracks;
            // The video track button is hidden when there are zero or one labels.
            videoTrackButton.setVisibility(tracks.labels.size() <= 1 ? 8 : visible);
            Callback listener = videoTracksListener;
            if (listener != null) {
                listener.accept(tracks);
            }
        }
    }

    /** Shows the top pill with an icon and a progress bar; the pill is built on first use. */
    public final void showProgressBadge(float progress, int iconRes) {
        LinearLayout layout = progressBadge;
        if (layout == null) {
            layout = new LinearLayout(getContext());
            layout.setOrientation(0);
            layout.setGravity(16);
            layout.setPadding(ViewUtils.viewDpToPxInt(this, 12), 0, ViewUtils.viewDpToPxInt(this, 16), 0);
            GradientDrawable drawable = new GradientDrawable();
            // 153 of 255 alpha gives about 60% black.
            drawable.setColor(Color.argb(153, 0, 0, 0));
            drawable.setCornerRadius(ViewUtils.viewDpToPxInt(this, 18));
            layout.setBackground(drawable);
            ImageView view = new ImageView(getContext());
            layout.addView(view, new LinearLayout.LayoutParams(ViewUtils.viewDpToPxInt(this, 20),
                    ViewUtils.viewDpToPxInt(this, 20)));
            // The max of 100 makes progress 0..1 map to whole percents.
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(-1));
            bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.argb(77, 255, 255, 255)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewUtils.viewDpToPxInt(this, 4), 1.0F);
            params.leftMargin = ViewUtils.viewDpToPxInt(this, 10);
            layout.addView(bar, params);
            // Gravity 49 is TOP | CENTER_HORIZONTAL.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewUtils.viewDpToPxInt(this, 180),
                    ViewUtils.viewDpToPxInt(this, 36), 49);
            params1.topMargin = ViewUtils.viewDpToPxInt(this, 14);
            addView(layout, params1);
            progressBadge = layout;
            badgeIcon = view;
            badgeProgress = bar;
        }
        // Raised on every call so the badge stays above views added after it.
        layout.bringToFront();
        // The icon is redrawn only when the resource changes.
        if (iconRes != badgeIconRes) {
            badgeIconRes = iconRes;
            ImageView view = badgeIcon;
            if (view != null) {
                Context context = getContext();
                view.setImageDrawable(ViewUtils.getTintedDrawable(context, iconRes, -1));
            }
        }
        ProgressBar bar = badgeProgress;
        if (bar != null) {
            // Truncated: 0.42 gives 42 and 0.999 gives 99. ProgressBar clamps values outside
            // 0..100.
            bar.setProgress((int) (progress * 100.0F));
        }
    }

    public final void hideControls(boolean animated) {
        removeCallbacks(hideControlsRunnable);
        int index = 0;
        hideBadge(false);
        FrameLayout overlay = lockOverlay;
        // In audio-only radio playback, the controls row stays visible unless the screen is
        // locked.
        LinearLayout layout = audioOnly && radioItem != null && !locked ? null : controlsRow;
        ArrayList list = ArrayUtils.asList(new View[]{fullscreenBar, backButton, overlay, layout});
        int size = list.size();
        while (index < size) {
            Object item = list.get(index);
            index++;
            View view = (View) item;
            if (view.getVisibility() == 0) {
                if (animated) {
                    view.animate().alpha(0.0F).setDuration(250L).withEndAction(new DispatchTask5(view, this, 13)).start();
                    continue;
                }
                // The non-animated path leaves alpha at 0, so the next showControls fades in from
                // transparent.
                view.setAlpha(0.0F);
                view.setVisibility(8);
            }
        }
        updateClock();
        // In audio-only mode hideHandler stays scheduled.
        if (!audioOnly) {
            removeCallbacks(hideHandler);
        }
    }

    public final void showAudioTrackMenu(View anchor) {
        TrackList tracks = audioTracks;
        // No menu is shown with fewer than two tracks.
        if (tracks.names.size() < 2) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        Iterator iterator = tracks.names.iterator();
        int index = 0;
        while (true) {
            boolean hasNext = iterator.hasNext();
            boolean checked = true;
            if (!hasNext) {
                break;
            }
            Object item = iterator.next();
            int next = index + 1;
            String name = (String) item;
            // Item id and order both equal the track index, so a click maps straight back to its
            // track.
            MenuItem menuItem = menu.getMenu().add(1, index, index, name);
            if (index != tracks.selectedIndex) {
                checked = false;
            }
            menuItem.setChecked(checked);
            index = next;
        }
        // Group 1 is exclusive, so exactly one track shows as checked.
        menu.getMenu().setGroupCheckable(1, true, true);
        menu.setOnMenuItemClickListener(new MenuClickHandler(this, 0));
        // Auto-hide is cancelled while the menu is open.
        removeCallbacks(hideControlsRunnable);
        menu.setOnDismissListener(new MenuDismissHandler(this, 1));
        menu.show();
    }

    public final void dismissPanel(boolean animated) {
        // The picker's tasks and busy state are reset even when no panel container is attached.
        DelayPicker picker = radioListener;
        if (picker != null) {
            picker.removeCallbacks(picker.resetTask);
            picker.removeCallbacks(picker.alignTask);
            picker.busy = 0;
        }
        View view = overlayContainer;
        // The fields are cleared before the fade, so showSeekBar builds a fresh panel while the
        // old one is still animating out.
        overlayContainer = null;
        radioListener = null;
        if (view == null) {
            return;
        }
        if (animated) {
            // The animated path needs motion enabled and a laid-out view; otherwise the view is
            // removed at once.
            if (!ViewMotion.isReducedMotion() && view.isLaidOut()) {
                float offset = ViewUtils.viewDpToPxInt(this, 24);
                ViewMotion.startTranslations.put(view, new float[]{0.0F, offset});
                view.requestLayout();
                // The view is disabled so it takes no input during the 150ms fade.
                view.setEnabled(false);
                view.animate().cancel();
                view.animate().alpha(0.0F).translationY(offset).setDuration(150L).setInterpolator(ViewMotion.ACCELERATE)
                        .withEndAction(new DispatchTask5(this, view, 11)).start();
                ViewMotion.scheduleFrame(view, 150L);
                return;
            }
        }
        view.animate().cancel();
        removeView(view);
    }

    public final void showControls(boolean showControlsRow) {
        hideBadge(false);
        updateOrientationButton();
        // The mix button appears only when getMixEntry() is true, and is tinted while a mix
        // session exists.
        int visibility = getMixEntry() ? 0 : 8;
        ImageButton mixButton = this.audioMixButton;
        mixButton.setVisibility(visibility);
        mixButton.setColorFilter(audioMixSession != null ? -24822 : -1);
        boolean bottomBar = this.showBottomBar;
        ArrayList children = ArrayUtils.asList(new View[]{bottomBar ? fullscreenBar : backButton,
                showControlsRow ? controlsRow : null, bottomBar && controlsEnabled && !compactMode ? createLockOverlay() : null});
        int count = children.size();
        int i = 0;
        while (i < count) {
            Object item = children.get(i);
            i++;
            View view = (View) item;
            view.setVisibility(0);
            view.bringToFront();
            view.animate().alpha(1.0F).setDuration(200L).start();
        }
        // For radio or default media, any posted hideHandler is dropped and the handler runs
        // immediately instead.
        if (radioItem != null || defaultMedia != null) {
            DispatchTask8 task = hideHandler;
            removeCallbacks(task);
            task.run();
        }
        updateClock();
        scheduleAutoHide();
    }

    public final void hideLoading() {
        // A pending buffering show is cancelled so the bar cannot reappear after this hide.
        removeCallbacks(bufferingRunnable);
        View bar = this.loadingBar;
        if (bar.getVisibility() != 8) {
            bar.setVisibility(8);
        }
    }

    public final void showLockOverlay() {
        View overlay = createLockOverlay();
        Iterator iterator = ListUtils.listOf(new LinearLayout[]{fullscreenBar, controlsRow}).iterator();
        while (iterator.hasNext()) {
            View row = (LinearLayout) iterator.next();
            if (row.getVisibility() == 0) {
                row.animate().alpha(0.0F).setDuration(250L).withEndAction(new DispatchTask5(row, this, 12)).start();
            }
        }
        // hideHandler is cancelled while the lock overlay is shown.
        removeCallbacks(hideHandler);
        overlay.setVisibility(0);
        overlay.bringToFront();
        overlay.animate().alpha(1.0F).setDuration(200L).start();
        scheduleAutoHide();
    }

    public final void hideBadge(boolean animated) {
        // Cancelling the running animation first keeps a stale fade from finishing after this
        // call.
        removeCallbacks(badgeRunnable);
        FrameLayout layout = clockView;
        if (layout != null) {
            // The token lets a fade-out that was overtaken by a newer show/hide ignore itself.
            int token = ++badgeToken;
            layout.animate().cancel();
            // An already hidden badge returns without calling updateClock.
            if (layout.getVisibility() == 0) {
                if (!animated) {
                    layout.setAlpha(0.0F);
                    layout.setVisibility(8);
                    updateClock();
                    return;
                }
                layout.animate().alpha(0.0F).setDuration(250L).withEndAction(new BufferEvent(token, this, layout)).start();
                return;
            }
        }
    }

    public final void showSeekBar(boolean precise) {
        AlignmentController session = audioMixSession;
        // Does nothing without a mix session, or when locked, compact or with controls disabled.
        if (session != null && !locked && !compactMode && controlsEnabled) {
            hideBadge(false);
            DelayPicker picker = radioListener;
            if (picker == null) {
                picker = new DelayPicker(Objects.requireNonNull(getContext()));
                picker.setOnChange(new ControlCallback(this, 7));
                picker.setOnSource(new PlayerActionCallback(this, 22));
                picker.setOnRestore(new PlayerActionCallback(this, 23));
                picker.setOnIdle(new PlayerActionCallback(this, 0));
                FrameLayout root = new FrameLayout(getContext());
                root.setPadding(ViewUtils.viewDpToPxInt(root, 12), 0, ViewUtils.viewDpToPxInt(root, 12),
                        ViewUtils.viewDpToPxInt(root, 12));
                int widthPx;
                int minPx;
                // Panel width is min(view width - 24dp, 560dp), raised to at least 300dp. At
                // density 2, a 1000px view gives min(952, 1120) = 952px. A 500px view gives 452px,
                // which is raised to 600px, wider than the view itself.
                root.addView(picker,
                        new FrameLayout.LayoutParams((widthPx = Math.min(getWidth() - ViewUtils.viewDpToPxInt(this, 24),
                                ViewUtils.viewDpToPxInt(this, 560))) < (minPx = ViewUtils.viewDpToPxInt(this, 300))
                                ? minPx : widthPx, -2, 81));
                addView(root, new FrameLayout.LayoutParams(-1, -2, 80));
                if (showBottomBar) {
                    ViewUtils.applyInsetsPadding(root, 2);
                } else {
                    ViewUtils.applyGroupInsetsPadding(root, false, false, false, 6);
                }
                root.requestApplyInsets();
                overlayContainer = root;
                radioListener = picker;
                ViewMotion.fadeIn(root, 0.0F, ViewUtils.viewDpToPxInt(this, 24), 26);
            }
            // An existing picker is reused, but its state is refreshed on every call.
            picker.delay = session.frameRate;
            picker.selectedIndex = Native.m(precise);
            picker.latencyMs = null;
            picker.refresh();
            picker.scheduleReset();
            picker.setState(session.frameRate, session.alignState, session.alignMode);
            View overlay = overlayContainer;
            if (overlay != null) {
                overlay.bringToFront();
            }
        }
    }

    public final boolean markWasPlaying() {
        // Sticky: this only ever sets wasPlaying to true and never clears it. suppressResume
        // blocks the setting.
        if ((player != null && playStartMs > 0L || audioOnly && logoView.getVisibility() == 0) && !suppressResume) {
            wasPlaying = true;
        }
        return wasPlaying;
    }

    public final void showSubtitleMenu(View anchor) {
        TrackList tracks = this.subtitleTracks;
        if (tracks.names.isEmpty() && !getLiveSpeechEntryVisible()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        boolean captionsActive = getCaptionsActive();
        int channelOff;
        // While captions are active but turned off for this channel, the toggle, speech-source and
        // bilingual rows are left out.
        if (captionsActive && captionsOffForChannel) {
            channelOff = 1;
        } else {
            channelOff = 0;
        }
        if (channelOff == 0) {
            Menu menu1 = menu.getMenu();
            // Ids 9998 to 10004 identify rows for the click handler. The order values (80 to 103)
            // fix their positions regardless of the order they are added.
            menu1.add(2, 9998, 80, Localizer.format("\u5b57\u5e55\uff08{0}\uff09", new Object[]{CaptionSettings.sourceLabel()}))
                    .setChecked(captionsActive);
        }
        if (!tracks.names.isEmpty()) {
            menu.getMenu().add(3, 10001, 85, Localizer.format("\u5b57\u5e55\u8f68", new Object[0]));
        }
        if (captionsActive && channelOff == 0) {
            if (getSpeechSourceRowVisible()) {
                menu.getMenu().add(3, 9999, 91, speechSourceLabel());
            }
            if (getSubtitleTranslateActive()) {
                MenuItem item = menu.getMenu()
                        .add(2, 10002, 101, Localizer.format("\u540c\u65f6\u663e\u793a\u539f\u6587", new Object[0]));
                item.setChecked(CaptionSettings.displayMode() == CaptionDisplayMode.BILINGUAL);
            }
        }
        if (captionsActive) {
            if (getCaptionsSourceOff()) {
                MenuItem item = menu.getMenu()
                        .add(2, 10004, 102, Localizer.format("\u672c\u64ad\u653e\u6e90\u5df2\u5173\u95ed", new Object[0]));
                // When the source has captions off, this row is shown checked and disabled, so it
                // cannot be toggled.
                item.setChecked(true);
                item.setEnabled(false);
            } else {
                menu.getMenu().add(2, 10004, 102, Localizer.format("\u672c\u53f0\u5173\u95ed", new Object[0]))
                        .setChecked(captionsOffForChannel);
            }
        }
        // Group 2 is checkable but not exclusive, so each row toggles on its own.
        menu.getMenu().setGroupCheckable(2, true, false);
        menu.getMenu().add(3, 10000, 103, Localizer.format("\u5b57\u5e55\u4e0e\u7ffb\u8bd1\u2026", new Object[0]));
        menu.setOnMenuItemClickListener(new SubtitleMenuHandler(this, anchor, 2));
        removeCallbacks(hideControlsRunnable);
        menu.setOnDismissListener(new MenuDismissHandler(this, 0));
        menu.show();
    }

    public final void setChannelKey(String s) {
        String key;
        if (s != null) {
            key = KeyRegistry.keyOf(s);
        } else {
            key = null;
        }
        // The incoming string is compared by its keyOf form. An unchanged key neither releases nor
        // acquires.
        if (StringUtils3.isEqual(key, channelKey)) {
            return;
        }
        // The previous key is released before the new one is acquired. Null releases and clears.
        KeyRegistry.release(channelKey);
        channelKey = s != null ? KeyRegistry.acquire(s) : null;
    }

    public final void showChannelTitle(String title) {
        // Cover, error, caption binding, loading bar and status task are all reset before the
        // title is shown.
        setRadioCover(false);
        clearHoldingState();
        errorMessage = null;
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            captioner.bind(null);
        }
        CaptionView.setCaptionDefaults(messageHelper, null, null, null, 24);
        hideLoading();
        Task2 task = this.statusTask;
        if (task != null) {
            task.cancel();
        }
        String text = TextLocalizer.convert(title);
        TextView titleLabel = this.channelTitleView;
        titleLabel.setText(text);
        titleLabel.setVisibility(0);
        titleLabel.bringToFront();
        // The back button and fullscreen bar are raised after the title so they stay on top of it.
        backButton.bringToFront();
        fullscreenBar.bringToFront();
    }

    public final MediaInfo currentMediaInfo() {
        PlaybackCallback current = player;
        if (current != null) {
            return current.getMediaInfo();
        }
        return null;
    }

    /** Shows HH:mm and nudges the label by a few pixels every minute. */
    public final void updateClockText(TextView view) {
        long currentTimeMillis = System.currentTimeMillis();
        view.setText(DateFormat.format("HH:mm", currentTimeMillis));
        int minutes = (int) (currentTimeMillis / 60000L);
        float density = getResources().getDisplayMetrics().density;
        // The offsets cycle every 25 minutes and span -2 to +2 dp on each axis. At minute count
        // 1000003, X = (3 - 2) = +1 dp and Y = (200000 % 5 - 2) = -2 dp.
        view.setTranslationX((minutes % 5 - 2) * density);
        view.setTranslationY((minutes / 5 % 5 - 2) * density);
    }

    public final boolean isClosedCaptionTrack(int index) {
        // An index outside trackLabels yields null and so returns false.
        return StringUtils3.isEqual(Lists.getOrNull(index, trackLabels), "\u95ed\u8def\u5b57\u5e55");
    }

    public final void releaseSpeechCaptions() {
        PlaybackCallback current = player;
        // The audio tap is detached first, so no more audio reaches the captioner while it is torn
        // down.
        if (current != null) {
            current.setAudioTap(null);
        }
        SpeechCaptioner captioner = this.speechCaptioner;
        if (captioner != null) {
            captioner.source = null;
            captioner.sourceKey = null;
            captioner.generation += 1L;
            captioner.pendingText = null;
            captioner.stopCapture();
            captioner.clearCaptions();
            captioner.segments.reset();
            captioner.pending.clear();
            captioner.audioBuffer.flush();
            NativeHandle handle = captioner.nativeSession;
            if (handle != null) {
                long pointer = handle.pointer;
                // A zero pointer is never passed on. Zeroing it afterwards keeps a second release
                // from reusing it.
                if (pointer != 0L) {
                    Native.t(pointer);
                }
                handle.pointer = 0L;
            }
            captioner.nativeSession = null;
            captioner.recognizer = null;
            captioner.translator = null;
            captioner.lastCaption = null;
        }
        // Cleared even when no captioner existed.
        this.speechCaptioner = null;
    }

    public final boolean isPlaybackStarted() {
        // Needs both a player and a positive playStartMs.
        return player != null && playStartMs > 0L;
    }

    public final String speechSourceLabel() {
        Channel2 channel = this.currentChannel;
        ObjectPair pair = null;
        if (channel != null) {
            PlaybackCallback current = player;
            pair = CaptionSettings.detectSpeechLanguage(channel, current != null ? current.getAudioLanguage() : null,
                    preferredLanguage());
        }
        // With no channel or no detection, this falls back to "en" marked as not confident.
        if (pair == null) {
            Boolean confidentDefault = Boolean.FALSE;
            pair = new ObjectPair("en", confidentDefault);
        }
        Object[] args = new Object[1];
        String code = (String) pair.first;
        boolean confident = (Boolean) pair.second;
        args[0] = Localizer.format(Languages.find(code).displayName, new Object[0]);
        // A suffix is appended only when the language is not confident.
        return Localizer.format("\u539f\u58f0\uff1a{0}", args).concat(confident ? "" : "\uff1f");
    }

    public final boolean isAspectMismatch() {
        float aspect = aspectLayout.getAspect();
        // A non-positive aspect or an unmeasured view always counts as no mismatch.
        if (!(aspect <= 0.0F) && getWidth() > 0 && getHeight() > 0) {
            float viewAspect = (float) getWidth() / getHeight();
            // Tolerance is 3% of the view's aspect. For a 1920x1080 view (1.778), the limit is
            // 0.053, so 1.75 still matches and 4:3 (1.333) is a mismatch.
            if (Math.abs(aspect - viewAspect) > viewAspect * 0.03F) {
                return true;
            }
        }
        return false;
    }

    public final void playSource(Channel2 channel, boolean refreshFirst, long initialPositionMs, String title,
            boolean sameChannel, Callback callback) {
        // Non-Stalker URLs are built synchronously. A null source is reported through the callback
        // when one is given, otherwise as a player error.
        if (!StalkerRequests.isStalkerUrl(channel.url)) {
            Context context = getContext();
            PlaybackCallback source = CodecFactory.buildSource(context, channel, refreshFirst, initialPositionMs);
            if (source != null) {
                setPlayer(this, source);
                if (title != null) {
                    showChannelTitle(title);
                }
                return;
            }
            if (callback != null) {
                callback.accept(Localizer.format("\u5730\u5740\u65e0\u6548", new Object[0]));
                return;
            }
            replacePlayer(null, errorText(Localizer.format("\u5730\u5740\u65e0\u6548", new Object[0])));
            return;
        }
        stopPlayback();
        // The token is read before setPlayer(null) so the resolver carries the value current when
        // this request started.
        long token = loadToken;
        setPlayer(this, null);
        if (title != null) {
            showChannelTitle(title);
        } else if (channelTitleView.getVisibility() != 0) {
            loadingBar.setVisibility(0);
        }
        pendingLoad = StalkerRequests.fetchPlaybackUrlAsync(channelUrl, channel.url,
                new PlayUrlResolver(token, this, callback, refreshFirst, channel, initialPositionMs, title, sameChannel));
    }

    public final boolean checkTrialExpired() {
        // Player state is refreshed before the license is checked.
        refreshPlayerState();
        if (currentChannel != null) {
            SourceLicense license = Subscriptions.forSource(channelUrl);
            // A missing license is not treated as expired. An invalid one stops playback, clears
            // the channel and radio item, and returns true.
            if (license != null && !license.isValid()) {
                resetPlayback();
                TrialTimer.stop();
                currentChannel = null;
                radioItem = null;
                showStatusMessage(this, Localizer.format("\u8bd5\u7528\u5df2\u7ed3\u675f \u00b7 \u89e3\u9501 Pro \u540e\u6062\u590d",
                        new Object[0]));
                return true;
            }
        }
        return false;
    }

    public final void logPipCopy(String message) {
        Log.i("DalviTor", "\u62f7\u5c0f\u7a97 " + message + " " + currentLabel());
        GlTraceLogger.INSTANCE.appendLog("\u62f7\u5c0f\u7a97 ".concat(message));
    }
}
