/*
 * Gesture handler whose variant selects the target and the behaviour. Variant 0 drives a
 * PlaybackController: double tap for fullscreen, fling to switch channels, scroll to seek or to
 * adjust volume and brightness, and tap to toggle controls. Variant 1 only toggles a
 * PlaybackController's controls on tap up. Variant 2 drives a SplitScreenController's pane
 * selection, controls and long-press menu. Gestures a variant does not handle fall back to
 * SimpleOnGestureListener. For variant 0, onDown clears pendingCount, onScroll sets it when it
 * rejects a gesture and latches volumeMode or seeking once it accepts one, and onFling checks
 * seeking and volumeMode.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.ArrayList;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int variant;
    /**
     * Cast to PlaybackController for variants 0 and 1 and to SplitScreenController for variant 2.
     */
    public final Object target;

    public PlayerGestureListener(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent e) {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0: {
                PlaybackController playbackController = (PlaybackController) obj;
                // Controls are hidden before the fullscreen callback runs, and the tap counts as
                // handled even without a callback.
                playbackController.hideControls(false);
                Task2 onFullscreen = playbackController.onFullscreen;
                if (onFullscreen != null) {
                    onFullscreen.invoke();
                }
                return true;
            }
            case 2: {
                SplitScreenController splitScreenController = (SplitScreenController) obj;
                float x = e.getX();
                float y = e.getY();
                // In fullscreen the double tap is consumed but changes nothing; otherwise the
                // tapped pane is selected first, so it is also the selected one when togglePane
                // runs.
                if (!splitScreenController.fullscreen) {
                    int pane = splitScreenController.hitTestPane(x, y);
                    if (pane != splitScreenController.mode) {
                        splitScreenController.setMode(pane);
                    }
                    splitScreenController.togglePane(pane);
                }
                return true;
            }
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        int i = this.variant;
        switch (i) {
            // No break: variant 0 clears the rejection flag from the last gesture and falls
            // through, so onDown returns true for every variant.
            case 0:
                ((PlaybackController) this.target).pendingCount = false;
            default:
                return true;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent e, float f, float velocityY) {
        switch (this.variant) {
            case 0: {
                PlaybackController playbackController = (PlaybackController) this.target;
                boolean handled = false;
                // A fling is ignored while a seek or a volume or brightness swipe from onScroll is
                // in progress, and it only acts when swipeZap is on and the start event is known.
                if (!playbackController.seeking && playbackController.volumeMode == 0 && PlaybackController.pinchableOf(playbackController)) {
                    if (AppSettings.getPreferences().getBoolean("swipeZap", false) && motionEvent != null) {
                        // deltaY is end minus start, so a negative value means the finger moved up
                        // the screen.
                        float deltaY = e.getY() - motionEvent.getY();
                        // The swipe must be mostly vertical, at least 1.5 times its horizontal
                        // travel, and at least 60 dp long. Example: dy -300 px and dx 100 px at 3x
                        // density (180 px) passes and invokes onSwitch with 1; upward swipes give
                        // 1 and downward ones give -1.
                        if (!(Math.abs(deltaY) < Math.abs(e.getX() - motionEvent.getX()) * 1.5f)
                                && !(Math.abs(deltaY) < UiUtils.viewDpToPxInt(playbackController, 60))) {
                            Callback onSwitch = playbackController.onSwitch;
                            // The fling counts as handled once it qualifies, even with no onSwitch
                            // callback.
                            handled = true;
                            if (onSwitch != null) {
                                onSwitch.invoke(Integer.valueOf(deltaY < 0.0f ? 1 : -1));
                            }
                        }
                    }
                }
                return handled;
            }
            default:
                return super.onFling(motionEvent, e, f, velocityY);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener
    public void onLongPress(MotionEvent e) {
        switch (this.variant) {
            case 2: {
                SplitScreenController splitScreenController = (SplitScreenController) this.target;
                float x = e.getX();
                float y = e.getY();
                if (!splitScreenController.fullscreen) {
                    int pane = splitScreenController.hitTestPane(x, y);
                    if (pane != splitScreenController.mode) {
                        splitScreenController.setMode(pane);
                    }
                    splitScreenController.hideControls(false);
                    // The title falls back to an empty string when the pane has no channel or
                    // overlay name.
                    String title = "";
                    String name;
                    if (pane == 0) {
                        Channel2 channel = splitScreenController.mainPlayer.getChannel();
                        if (channel != null) {
                            name = channel.name;
                        } else {
                            name = null;
                        }
                        if (name != null) {
                            title = name;
                        }
                    } else {
                        PlayerOverlay playerOverlay = splitScreenController.pane;
                        if (playerOverlay != null) {
                            name = playerOverlay.source.name;
                        } else {
                            name = null;
                        }
                        if (name != null) {
                            title = name;
                        }
                    }
                    // Each entry pairs a label with its action. The pause/resume entry exists only
                    // for pane 1, and its label depends on the pane's paused state; the zoom label
                    // depends on whether this pane is the selected one.
                    ArrayList arrayList = new ArrayList();
                    String switchLabel = Localizer.format("切换频道", new Object[0]);
                    DeferredAction2 switchAction = new DeferredAction2(splitScreenController, pane, 0);
                    arrayList.add(new ObjectPair(switchLabel, switchAction));
                    if (pane == 1) {
                        PlayerOverlay playerOverlay2 = splitScreenController.pane;
                        String pauseLabel = (playerOverlay2 != null ? playerOverlay2.state : null) == SplitPaneState.PAUSED ? Localizer.format("继续", new Object[0]) : Localizer.format("暂停", new Object[0]);
                        ControlClickListener pauseAction = new ControlClickListener(splitScreenController, 5);
                        arrayList.add(new ObjectPair(pauseLabel, pauseAction));
                    }
                    String zoomLabel = splitScreenController.selectedPane == pane ? Localizer.format("还原屏幕", new Object[0]) : Localizer.format("放大屏幕", new Object[0]);
                    DeferredAction2 zoomAction = new DeferredAction2(splitScreenController, pane, 1);
                    arrayList.add(new ObjectPair(zoomLabel, zoomAction));
                    String swapLabel = Localizer.format("互换位置", new Object[0]);
                    ControlClickListener swapAction = new ControlClickListener(splitScreenController, 7);
                    arrayList.add(new ObjectPair(swapLabel, swapAction));
                    String fullscreenLabel = Localizer.format("全屏单看", new Object[0]);
                    DeferredAction2 fullscreenAction = new DeferredAction2(splitScreenController, pane, 2);
                    arrayList.add(new ObjectPair(fullscreenLabel, fullscreenAction));
                    String closeLabel = Localizer.format("关闭此屏", new Object[0]);
                    DeferredAction2 closeAction = new DeferredAction2(splitScreenController, pane, 3);
                    arrayList.add(new ObjectPair(closeLabel, closeAction));
                    AlertDialog.Builder builder = new AlertDialog.Builder(splitScreenController.activity).setTitle(title);
                    ArrayList arrayList2 = new ArrayList(CollectionSizeUtils.newListCapacity(arrayList, 10));
                    int size = arrayList.size();
                    int index = 0;
                    // Labels are copied in list order, and the same list goes to
                    // ChoiceTaskClickListener, so dialog item i matches pair i.
                    while (index < size) {
                        Object item = arrayList.get(index);
                        index++;
                        arrayList2.add((String) ((ObjectPair) item).first);
                    }
                    builder.setItems((CharSequence[]) arrayList2.toArray(new String[0]), new ChoiceTaskClickListener(0, arrayList)).show();
                }
                return;
            }
            default:
                super.onLongPress(e);
                return;
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float f, float f2) {
        switch (this.variant) {
            case 0: {
                PlaybackController playbackController = (PlaybackController) this.target;
                ProgressBar progressBar = playbackController.positionBar;
                boolean handled = false;
                // Without a start event nothing is done and the scroll is not handled.
                if (e1 != null) {
                    float x = e2.getX() - e1.getX();
                    float y = e2.getY() - e1.getY();
                    gesture:
                    {
                        // Once a volume or brightness swipe has started, every later scroll of the
                        // gesture only adjusts that level from the vertical travel.
                        if (playbackController.volumeMode != 0) {
                            playbackController.adjustSwipeLevel(y);
                        } else {
                            if (!playbackController.seeking) {
                                // A gesture rejected earlier stays rejected until the next onDown
                                // clears the flag.
                                if (playbackController.pendingCount) {
                                    return handled;
                                }
                                verticalSwipe:
                                {
                                    // Vertical means vertical travel over 1.5 times the
                                    // horizontal, with controls enabled and not in compact mode.
                                    if (Math.abs(y) > Math.abs(x) * 1.5f && playbackController.controlsEnabled && !playbackController.compactMode) {
                                        // With swipe zapping on, vertical swipes are left to onFling
                                        if (playbackController.showBottomBar && AppSettings.getPreferences().getBoolean("swipeZap", false)) {
                                            break verticalSwipe;
                                        }
                                        // Swipes that start within 24 dp of the left, top or
                                        // bottom edge do not adjust levels.
                                        if (!(e1.getX() < UiUtils.viewDpToPxInt(playbackController, 24))
                                                && !(e1.getY() < UiUtils.viewDpToPxInt(playbackController, 24))
                                                && !(e1.getY() > playbackController.getHeight() - UiUtils.viewDpToPxInt(playbackController, 24))) {
                                            // The right half adjusts volume (volumeMode 2) and the
                                            // left half adjusts brightness (volumeMode 1).
                                            if (e1.getX() > playbackController.getWidth() / 2.0f) {
                                                AudioManager audioManager = playbackController.getContext().getSystemService(AudioManager.class);
                                                if (audioManager != null && !audioManager.isVolumeFixed()) {
                                                    // Stream 3 is AudioManager.STREAM_MUSIC.
                                                    // swipeStartLevel holds the starting volume as a
                                                    // fraction, e.g. 6 of 15 gives 0.4.
                                                    int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                                                    // A maximum of 0 would divide by zero. In that case,
                                                    // as with a fixed or missing audio service, no level
                                                    // swipe starts and the gesture falls to the check
                                                    // below.
                                                    if (streamMaxVolume > 0) {
                                                        playbackController.swipeStartLevel = (float) audioManager.getStreamVolume(3) / streamMaxVolume;
                                                        playbackController.volumeMode = 2;
                                                        playbackController.removeCallbacks(playbackController.hideControlsRunnable);
                                                        playbackController.adjustSwipeLevel(y);
                                                        break gesture;
                                                    }
                                                }
                                            } else {
                                                Context context = playbackController.getContext();
                                                Window window = null;
                                                Activity activity = context instanceof Activity ? (Activity) context : null;
                                                if (activity != null) {
                                                    window = activity.getWindow();
                                                }
                                                if (window != null) {
                                                    float f3 = window.getAttributes().screenBrightness;
                                                    // A negative window brightness means none is set on
                                                    // the window, and the negated test also catches NaN.
                                                    // The system brightness setting scaled from 0..255
                                                    // is used instead, e.g. 128 gives about 0.5; if the
                                                    // setting cannot be read, 0.5 is used.
                                                    if (!(f3 >= 0.0f)) {
                                                        Object obj;
                                                        try {
                                                            obj = Float.valueOf(Settings.System.getInt(playbackController.getContext().getContentResolver(), "screen_brightness") / 255.0f);
                                                        } catch (Throwable th) {
                                                            obj = new Failure(th);
                                                        }
                                                        Float f4 = Float.valueOf(0.5f);
                                                        if (obj instanceof Failure) {
                                                            obj = f4;
                                                        }
                                                        f3 = MediaStreamUtils.clampFloat(((Number) obj).floatValue(), 0.0f, 1.0f);
                                                    }
                                                    playbackController.swipeStartLevel = f3;
                                                    playbackController.volumeMode = 1;
                                                    // Removing the scheduled hideControlsRunnable stops
                                                    // it from firing during the swipe.
                                                    playbackController.removeCallbacks(playbackController.hideControlsRunnable);
                                                    playbackController.adjustSwipeLevel(y);
                                                    break gesture;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached by a vertical swipe that started no level change,
                                // including one left to onFling, and by any other first scroll.
                                // Seeking needs horizontal travel at least 1.5 times the vertical,
                                // enabled non-compact controls and a replay, and loadCatchupInfo
                                // is tried only when replay is null. Otherwise the gesture is
                                // rejected for its remaining scrolls.
                                if (Math.abs(x) < Math.abs(y) * 1.5f || !playbackController.controlsEnabled || playbackController.compactMode || (playbackController.replay == null && !playbackController.loadCatchupInfo())) {
                                    playbackController.pendingCount = true;
                                    return handled;
                                }
                                // Visibility 0 is View.VISIBLE, so hidden controls are shown as
                                // the seek starts; seekOrigin keeps the progress at the gesture
                                // start.
                                if (playbackController.controlsRow.getVisibility() != 0) {
                                    playbackController.showControls(true);
                                }
                                playbackController.removeCallbacks(playbackController.hideControlsRunnable);
                                playbackController.removeCallbacks(playbackController.lockTapsRunnable);
                                playbackController.seekOrigin = progressBar.getProgress();
                                playbackController.seeking = true;
                            }
                            // A full-width swipe moves at most 300 progress units. Example: width
                            // 1000, dx 500, max 3600 and origin 1000 give 300*0.5+1000 = 1150,
                            // then clamped to 0..max; Math.max guards against a zero width.
                            int maxStep = Math.min(progressBar.getMax(), 300);
                            float seekOrigin = playbackController.seekOrigin;
                            int progress = MediaStreamUtils.clampInt((int) (x / Math.max(1, playbackController.getWidth()) * maxStep + seekOrigin), 0, progressBar.getMax());
                            progressBar.setProgress(progress);
                            playbackController.titleView.setText(DurationText.format(progress));
                            // Without a replay but with defaultMedia, the time view shows the live
                            // label within 10 units of the end; otherwise it shows the remaining
                            // amount with a minus sign.
                            if (playbackController.replay == null && playbackController.defaultMedia != null) {
                                playbackController.timeView.setText(progressBar.getMax() - progress <= 10 ? Localizer.format("直播", new Object[0])
                                        : "-".concat(DurationText.format(progressBar.getMax() - progress)));
                            }
                        }
                    }
                    // Reached after a level adjustment, a seek step or a newly started swipe; the
                    // early returns above leave handled false.
                    handled = true;
                }
                return handled;
            }
            default:
                return super.onScroll(e1, e2, f, f2);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0: {
                PlaybackController playbackController = (PlaybackController) obj;
                Task2 onTapFirst = playbackController.onTapFirst;
                // onTapFirst can consume the tap by returning true; otherwise the controls toggle.
                // The tap is always reported as handled.
                if (onTapFirst == null || !((Boolean) onTapFirst.invoke()).booleanValue()) {
                    playbackController.toggleControls();
                }
                return true;
            }
            case 2: {
                SplitScreenController splitScreenController = (SplitScreenController) obj;
                int pane = splitScreenController.hitTestPane(e.getX(), e.getY());
                // Tapping another pane selects it, then calls scheduleHideControls if controls are
                // shown or shows that pane's channel name if not. Tapping the selected pane
                // toggles the controls.
                if (pane != splitScreenController.mode) {
                    splitScreenController.setMode(pane);
                    if (splitScreenController.controlsShown) {
                        splitScreenController.scheduleHideControls();
                    } else {
                        splitScreenController.showChannelName(pane);
                    }
                } else if (splitScreenController.controlsShown) {
                    splitScreenController.hideControls(true);
                } else {
                    splitScreenController.showControls();
                }
                return true;
            }
            default:
                return super.onSingleTapConfirmed(e);
        }
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent e) {
        int i = this.variant;
        switch (i) {
            // Variant 1 toggles on tap up, before any double tap can be confirmed, and claims the
            // event.
            case 1:
                ((PlaybackController) this.target).toggleControls();
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }
}
