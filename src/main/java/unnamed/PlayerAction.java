/*
 * Runs one of the player screen's UI actions against a PlayerActivity when invoke is called, with
 * actionId choosing the action. Each branch reads or changes state held by the activity, such as
 * the current channel, openDialog, the panel and pad-panel flags, the tab panes and the playback
 * controller, and then calls the activity's own methods to update views. The dialogs opened by
 * branches 6, 11 and 14 are recorded in activity.openDialog, which those branches check or dismiss
 * before opening another. A branch that finds a needed view or controller field unset throws
 * instead of returning.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import io.dalvitor.PlayerActivity;

/**
 * actionId is fixed at construction, so an instance always runs the same branch; some ids share
 * behaviour, such as 1 and 20, and 2 and 18.
 */
public final class PlayerAction implements Task2 {
    public final int actionId;
    public final PlayerActivity activity;

    /**
     * Every action returns Unit.INSTANCE except 21, which returns a Boolean saying whether the back
     * press was consumed.
     */
    @Override
    public final Object invoke() {
        PlayerActivity activity = this.activity;
        switch (actionId) {
            case 0:
                {
                    Channel2 current = activity.current;
                    if (current == null) {
                        // If the helper returns instead of throwing, throw null still ends the
                        // branch with a NullPointerException, so a missing current channel never
                        // reaches Favorites.toggle.
                        StringUtils3.throwUninitialized("current");
                        throw null;
                    }
                    Favorites.toggle(current);
                    View heart = activity.heart;
                    if (heart == null) {
                        StringUtils3.throwUninitialized("heart");
                        throw null;
                    }
                    heart.performHapticFeedback(16);
                    return Unit.INSTANCE;
                }
            case 1:
                activity.showMultiView();
                return Unit.INSTANCE;
            case 2:
                activity.showChannelPicker();
                return Unit.INSTANCE;
            case 3:
                {
                    // The flag is flipped and persisted with apply, which writes to disk
                    // asynchronously, before any view work, so the stored value is already updated
                    // if a later step throws.
                    activity.padPanelHidden ^= true;
                    AppSettings.getPreferences().edit().putBoolean("padPanelHidden", activity.padPanelHidden).apply();
                    activity.updatePanelToggle();
                    Animations animations = Animations.INSTANCE;
                    LinearLayout panel = activity.panel;
                    if (panel == null) {
                        StringUtils3.throwUninitialized("panel");
                        throw null;
                    }
                    // Slides the panel in when it is now shown and out when hidden, over 40 dp
                    // converted to pixels for this screen; the layout update and requestLayout
                    // follow so the frame resizes around the new panel state.
                    Animations.slide(animations, panel, !activity.padPanelHidden, UiUtils.dpToPx(activity, 40.0F), 0.0F, 24);
                    activity.updatePanelLayout();
                    View frame = activity.frame;
                    if (frame == null) {
                        StringUtils3.throwUninitialized("frame");
                        throw null;
                    }
                    frame.requestLayout();
                    // Only after the panel has been revealed is the first tab's pane scrolled to
                    // the playing channel, and only when that pane is a GroupedChannelPresenter;
                    // any other pane type is left alone.
                    if (!activity.padPanelHidden) {
                        ListPane pane = activity.tabPanels[0];
                        GroupedChannelPresenter channelPane = null;
                        if (pane instanceof GroupedChannelPresenter) {
                            channelPane = (GroupedChannelPresenter) pane;
                        }
                        if (channelPane != null) {
                            channelPane.scrollToCurrentChannel();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                activity.finish();
                return Unit.INSTANCE;
            case 5:
                {
                    // Switches to tab 1, then scrolls that tab's pane to the current program only
                    // when the pane is a ProgramPane.
                    activity.selectTab(1, true);
                    ListPane pane = activity.tabPanels[1];
                    ProgramPane detailPane = null;
                    if (pane instanceof ProgramPane) {
                        detailPane = (ProgramPane) pane;
                    }
                    if (detailPane != null) {
                        detailPane.scrollToCurrentProgram();
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Dialog dialog = activity.openDialog;
                    // Opens nothing while another dialog is showing, so taps cannot stack dialogs;
                    // activity.openDialog tracks the one on screen.
                    if (dialog == null || !dialog.isShowing()) {
                        Channel2 current = activity.current;
                        if (current == null) {
                            StringUtils3.throwUninitialized("current");
                            throw null;
                        }
                        ChannelInfoCallback callback = new ChannelInfoCallback(activity, 12);
                        LineSelectDialog infoDialog = new LineSelectDialog(activity, current, callback);
                        infoDialog.show();
                        activity.openDialog = infoDialog;
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    PlaybackController host = activity.playerHost;
                    if (host == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    // 0 is View.VISIBLE, so the loading bar shows before either reload path
                    // starts.
                    host.loadingBar.setVisibility(0);
                    // With no channel loaded there is nothing to restart, so the onRetry callback
                    // runs instead; when onRetry is null the bar stays visible and no reload
                    // starts.
                    if (host.currentChannel == null) {
                        Task2 onReload = host.onRetry;
                        if (onReload != null) {
                            onReload.invoke();
                        }
                    } else {
                        host.restartPlayback();
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    String key = activity.currentInfoKey;
                    if (key != null) {
                        // wasFollowed is 1 when info is currently shown and follow is its inverse;
                        // e.g. infoShown false gives wasFollowed 0 and follow 1, sets infoShown to
                        // true and picks the first toast text.
                        int wasFollowed = activity.infoShown ? 1 : 0;
                        int follow = wasFollowed ^ 1;
                        activity.infoShown = follow != 0;
                        NowPlayingView now = activity.nowBar;
                        if (now == null) {
                            StringUtils3.throwUninitialized("now");
                            throw null;
                        }
                        // The flag and the now-playing bar change before FollowTask is handed off,
                        // so the screen shows the new state at once; the task gets an
                        // InfoToggleHandler built with the same key.
                        now.updateFollow(true, follow != 0);
                        InfoToggleHandler onDone = new InfoToggleHandler(activity, key, 0);
                        ExclusionUtils.runOnUiThread(new FollowTask(key, follow, onDone, 3));
                        // The toast lasts 1600 ms; the first text is used when the item was not
                        // followed before this tap, the second when it was.
                        UiUtils.showToast(activity,
                                wasFollowed == 0 ? Lang.tr("\u5df2\u8ffd", new Object[0])
                                : Lang.tr("\u5df2\u53d6\u6d88\u8ffd", new Object[0]), 1600L, null, null);
                    }
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    SplitScreenController miniPlayer = activity.miniPlayer;
                    if (miniPlayer != null && miniPlayer.hasSecondaryPane()) {
                        miniPlayer.hideControls(true);
                        // The pending resync wait is dropped now that the main player plays, and a
                        // secondary pane waiting for it starts at once.
                        miniPlayer.handler.removeCallbacks(miniPlayer.idleRunnable);
                        if (miniPlayer.resyncNeeded) {
                            miniPlayer.resyncNeeded = false;
                            miniPlayer.tryStartSecondary();
                        }
                    }
                    // The program list reloads whether or not a mini player was handled above.
                    ListPane pane = activity.tabPanels[1];
                    ProgramPane detailPane = null;
                    if (pane instanceof ProgramPane) {
                        detailPane = (ProgramPane) pane;
                    }
                    if (detailPane != null) {
                        detailPane.reloadPrograms();
                    }
                    // The channel now plays, so Up Next applies again; it is marked before the
                    // refresh, which does nothing without the mark.
                    activity.upNextDirty = true;
                    activity.refreshUpNext(false);
                    return Unit.INSTANCE;
                }
            case 10:
                activity.updateCaptionZone(true);
                return Unit.INSTANCE;
            case 11:
                {
                    // Any recorded dialog is dismissed first, unlike branches 6 and 14, which open
                    // nothing while one is showing; the new settings dialog then takes its place
                    // in openDialog.
                    Dialog dialog = activity.openDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ConfigDialog settingsDialog = new ConfigDialog(activity);
                    // The dismiss listener is attached before show, so it is in place for any
                    // dismissal; it receives both the activity and this dialog.
                    settingsDialog.setOnDismissListener(new DismissHandler(activity, settingsDialog, 1));
                    settingsDialog.show();
                    activity.openDialog = settingsDialog;
                    return Unit.INSTANCE;
                }
            case 12:
                activity.togglePanel(!activity.isFullscreen());
                return Unit.INSTANCE;
            case 13:
                // Skips the consent dialog when the activity is finishing or destroyed, because a
                // dialog cannot be shown for a window that is going away. This dialog is not
                // stored in openDialog, so the guards in branches 6 and 14 do not see it.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The positive and negative buttons share VoiceConsentListener, told apart by
                    // 0 and 1, while a cancel goes to VoiceCancelListener instead.
                    new AlertDialog.Builder(activity).setTitle(Lang.tr("\u8bed\u97f3\u8f6c\u5b57\u5e55", new Object[0]))
                            .setMessage(Lang.tr("\u58f0\u97f3\u53ea\u5728\u672c\u673a\u8bc6\u522b\uff0c\u4e0d\u5f55\u97f3\u3001\u4e0d\u4e0a\u4f20\u3002",
                            new Object[0])).setPositiveButton(Lang.tr("\u5141\u8bb8", new Object[0]), new VoiceConsentListener(activity, 0))
                            .setNegativeButton(Lang.tr("\u53d6\u6d88", new Object[0]), new VoiceConsentListener(activity, 1))
                            .setOnCancelListener(new VoiceCancelListener(activity, 0)).show();
                }
                return Unit.INSTANCE;
            case 14:
                {
                    Dialog dialog = activity.openDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        // Without codec support only a notice is shown and activity.openDialog is left
                        // unchanged.
                        if (!Codecs.isSupported()) {
                            ProPrompt.show(activity, Lang.tr("\u97f3\u753b\u7ec4\u5408", new Object[0]));
                        } else {
                            Channel2 current = activity.current;
                            if (current == null) {
                                StringUtils3.throwUninitialized("current");
                                throw null;
                            }
                            PlayerRequestHandler callback = new PlayerRequestHandler(activity, 1);
                            ChannelPickerDialog comboDialog = new ChannelPickerDialog(activity, current, callback);
                            comboDialog.show();
                            activity.openDialog = comboDialog;
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    // Unlike branch 7, this restarts at once, without showing the loading bar or
                    // checking for a current channel.
                    PlaybackController host = activity.playerHost;
                    if (host == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    host.restartPlayback();
                    return Unit.INSTANCE;
                }
            case 16:
                activity.updateMixEntry();
                return Unit.INSTANCE;
            case 17:
                {
                    // Re-applies the activity's current configuration and then rebuilds the parts
                    // that depend on layout; the frame is re-laid out only in fullscreen, and Up
                    // Next is refreshed without setting upNextDirty first, unlike branch 9.
                    activity.applyConfiguration(activity.getResources().getConfiguration());
                    activity.updateNowPlaying();
                    activity.updatePanelLayout();
                    if (activity.isFullscreen()) {
                        View frame = activity.frame;
                        if (frame == null) {
                            StringUtils3.throwUninitialized("frame");
                            throw null;
                        }
                        frame.requestLayout();
                    }
                    activity.refreshUpNext(false);
                    ListPane pane = activity.tabPanels[1];
                    ProgramPane detailPane = null;
                    if (pane instanceof ProgramPane) {
                        detailPane = (ProgramPane) pane;
                    }
                    if (detailPane != null) {
                        detailPane.reloadPrograms();
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                activity.showChannelPicker();
                return Unit.INSTANCE;
            case 19:
                activity.setPanelOpen(true);
                return Unit.INSTANCE;
            case 20:
                activity.showMultiView();
                return Unit.INSTANCE;
            case 21:
                {
                    // A side popup is closed first and counts as handled; otherwise an open panel
                    // is closed and handled; with neither, false is returned so the back press is
                    // left unconsumed. E.g. no popup and a closed panel return false.
                    boolean handled = true;
                    if (activity.sidePopup != null) {
                        activity.dismissSidePopup();
                    } else {
                        handled = activity.panelOpen;
                        if (handled) {
                            activity.setPanelOpen(false);
                        }
                    }
                    return handled;
                }
            case 22:
                activity.enterPip();
                return Unit.INSTANCE;
            case 23:
                {
                    String key = activity.currentInfoKey;
                    if (key != null) {
                        InfoToggleHandler onDone = new InfoToggleHandler(activity, key, 1);
                        // Hands a PostTask carrying the key and an InfoToggleHandler built with 1
                        // to ExclusionUtils.runOnUiThread; with no current key nothing is sent.
                        ExclusionUtils.runOnUiThread(new PostTask(1, onDone, key));
                    }
                    return Unit.INSTANCE;
                }
            case 24:
                {
                    // Back in this branch goes, in order, to the mini player's secondary pane, to
                    // the lock overlay when the controller is locked, to closing an open panel,
                    // and otherwise to togglePanel(false); it returns Unit, never a Boolean.
                    Unit unit = Unit.INSTANCE;
                    SplitScreenController miniPlayer = activity.miniPlayer;
                    if (miniPlayer != null) {
                        // A mini player without a secondary pane is treated as if there were none,
                        // so control falls through to the controller checks.
                        if (!miniPlayer.hasSecondaryPane()) {
                            miniPlayer = null;
                        }
                        if (miniPlayer != null) {
                            miniPlayer.onBackPressed();
                            return unit;
                        }
                    }
                    PlaybackController host = activity.playerHost;
                    if (host == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    // While locked, back only shows the lock overlay and leaves the panels as they
                    // are.
                    if (host.getLocked()) {
                        PlaybackController lockedHost = activity.playerHost;
                        if (lockedHost == null) {
                            StringUtils3.throwUninitialized("host");
                            throw null;
                        }
                        lockedHost.showLockOverlay();
                    } else if (activity.panelOpen) {
                        activity.setPanelOpen(false);
                    } else {
                        activity.togglePanel(false);
                    }
                    return unit;
                }
            default:
                // Any id outside 0 to 24 closes the side popup.
                activity.dismissSidePopup();
                return Unit.INSTANCE;
        }
    }

    public PlayerAction(PlayerActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}
