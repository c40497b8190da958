/*
 * Runs one of the player actions numbered 0 to 23 against a PlaybackController when invoked, with
 * the number fixed at construction so one class can back many buttons and callbacks. Most actions
 * call a controller method, or invoke an optional Task2 hook held by the controller and skip it
 * when it is null, then return Unit.INSTANCE. Action 3 returns an ObjectPair and action 4 returns
 * the result of hasPlayback. Any other number falls through to the default branch, and call
 * forwards to invoke.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.PopupMenu;

import io.dalvitor.TvActivity;

import java.util.Iterator;

public final class PlayerActionCallback implements Task2 {
    public final int action;
    public final PlaybackController cm;

    public PlayerActionCallback(PlaybackController playbackController, int action) {
        this.action = action;
        this.cm = playbackController;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        // fallback stays 0 and replaces a negative mode in action 3.
        int fallback = 0;
        PlaybackController cm = this.cm;
        switch (action) {
            case 0:
                // Action 0 dismisses the panel with true; actions 22 and 23 also dismiss it before
                // doing their own work.
                cm.dismissPanel(true);
                return Unit.INSTANCE;
            case 1:
                {
                    Task2 epgSource = cm.epgSource;
                    if (epgSource != null) {
                        epgSource.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    AppSettings store = AppSettings.INSTANCE;
                    AppSettings.setLiveSpeech(false);
                    cm.updateLiveSpeech();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Integer zero = 0;
                    PlaybackCallback activeSession = cm.activeSession;
                    ObjectPair result;
                    // Action 3 returns the session mode (a negative mode becomes 0) paired with
                    // its retry count, or (0, 0) when there is no active session.
                    if (activeSession != null) {
                        int mode = activeSession.getMode2();
                        Integer modeValue = mode >= 0 ? mode : fallback;
                        Integer retryCount = activeSession.getRetryCount();
                        result = new ObjectPair(modeValue, retryCount);
                    } else {
                        result = new ObjectPair(zero, zero);
                    }
                    return result;
                }
            case 4:
                return cm.hasPlayback();
            case 5:
                cm.applyAspect();
                return Unit.INSTANCE;
            case 6:
                cm.hideControls(true);
                // Without an audio mix session the onMix hook runs; with one, the seek bar is
                // shown instead.
                if (cm.audioMixSession == null) {
                    Task2 switchCallback = cm.onMix;
                    if (switchCallback != null) {
                        switchCallback.invoke();
                    }
                } else {
                    cm.showSeekBar(true);
                }
                return Unit.INSTANCE;
            case 7:
                {
                    // Actions 7 and 8 hide the controls with false before running onMultiView or
                    // onChannels, while action 6 passes true.
                    cm.hideControls(false);
                    Task2 onSeek = cm.onMultiView;
                    if (onSeek != null) {
                        onSeek.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    cm.hideControls(false);
                    Task2 onSeekBack = cm.onChannels;
                    if (onSeekBack != null) {
                        onSeekBack.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    // Action 9 updates the aspect button and invalidates messageHelper before
                    // notifying the onAspect hook.
                    cm.updateAspectButton();
                    cm.messageHelper.invalidate();
                    Task2 refreshCallback = cm.onAspect;
                    if (refreshCallback != null) {
                        refreshCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    // Actions 10 and 14 both invoke onFullscreen, and actions 12, 20 and 21 all
                    // reload the player with the same arguments.
                    Task2 captionMenuCallback = cm.onFullscreen;
                    if (captionMenuCallback != null) {
                        captionMenuCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Task2 resetCallback = cm.onInfo;
                    if (resetCallback != null) {
                        resetCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 12:
                PlaybackController.reloadPlayerWithDefaults(cm, false, 3);
                return Unit.INSTANCE;
            case 13:
                cm.toggleReplayPause();
                return Unit.INSTANCE;
            case 14:
                {
                    Task2 captionMenuCallback = cm.onFullscreen;
                    if (captionMenuCallback != null) {
                        captionMenuCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 15:
                cm.showAudioTrackMenu(cm.audioTrackButton);
                return Unit.INSTANCE;
            case 16:
                {
                    ImageButton audioButton = cm.videoTrackButton;
                    VideoTracks trackList = cm.trackList;
                    // The video track menu opens only when there are at least two labels; with
                    // fewer labels, action 16 does nothing.
                    if (trackList.labels.size() >= 2) {
                        PopupMenu popupMenu = new PopupMenu(cm.getContext(), audioButton);
                        int videoChoice = cm.getVideoChoice();
                        // Item 0 is the automatic choice and is checked when getVideoChoice is
                        // negative. Track labels follow as items 1 to n, so label index i gets
                        // item id i + 1 and is checked when i equals the choice.
                        popupMenu.getMenu().add(1, 0, 0, ApiService.dynamicProxy("\u81ea\u52a8", new Object[0])).setChecked(videoChoice < 0);
                        Iterator iterator = trackList.labels.iterator();
                        int index = 0;
                        while (iterator.hasNext()) {
                            Object label = iterator.next();
                            int itemId = index + 1;
                            // A negative index can only come from int overflow, and this branch
                            // passes that case to ListUtils2.throwIndexOverflow.
                            if (index < 0) {
                                ListUtils2.throwIndexOverflow();
                                throw null;
                            }
                            String name = (String) label;
                            popupMenu.getMenu().add(1, itemId, itemId, name).setChecked(index == videoChoice);
                            index = itemId;
                        }
                        // Group 1 is made exclusively checkable, so only one item shows a check
                        // mark.
                        popupMenu.getMenu().setGroupCheckable(1, true, true);
                        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(cm, 1));
                        // Auto-hiding of the controls is cancelled while the menu is open, and the
                        // dismiss listener attached next runs when the menu closes.
                        cm.removeCallbacks(cm.hideControlsRunnable);
                        popupMenu.setOnDismissListener(new ControlsHideListener(cm, 2));
                        popupMenu.show();
                    }
                    return Unit.INSTANCE;
                }
            case 17:
                cm.showSubtitleMenu(cm.subtitleButton);
                return Unit.INSTANCE;
            case 18:
                PlaybackController.cycleAspect(cm);
                return Unit.INSTANCE;
            case 19:
                // Action 19 pauses only when the controller is flagged as being in the background.
                if (cm.inBackground) {
                    cm.pause();
                }
                return Unit.INSTANCE;
            case 20:
                PlaybackController.reloadPlayerWithDefaults(cm, false, 3);
                return Unit.INSTANCE;
            case 21:
                PlaybackController.reloadPlayerWithDefaults(cm, false, 3);
                return Unit.INSTANCE;
            case 22:
                {
                    cm.dismissPanel(true);
                    Task2 switchCallback = cm.onMix;
                    if (switchCallback != null) {
                        switchCallback.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 23:
                cm.dismissPanel(true);
                cm.stopAvMix(null, true);
                return Unit.INSTANCE;
            default:
                {
                    // Any action number outside 0 to 23 shows the seek bar.
                    Object activity = TvActivity.lock;
                    cm.showSeekBar(true);
                    return Unit.INSTANCE;
                }
        }
    }

    public final Object call() {
        return invoke();
    }
}
