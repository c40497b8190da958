/*
 * Routes callbacks from the player's menus, controls and observers into one PlayerActivity, with
 * the action fixed by the mode code given at construction. Each branch casts its single argument
 * to the type that mode expects, so a mismatched argument throws ClassCastException. All branches
 * but mode 8 return Unit. The private helpers hold the multi-step updates for channel, mode and
 * source changes.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.util.List;

/**
 * Callbacks from the player's components into {@link PlayerActivity}; {@code mode} selects the action.
 */
public final class PlayerActionDispatcher implements Callback {
	public final int mode;
	public final PlayerActivity activity;

	public PlayerActionDispatcher(PlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object p) {
		switch (this.mode) {
		case 0: {
			this.activity.playerHost.showAudioTrackMenu((View) p);
			return Unit.INSTANCE;
		}
		case 1: {
			View view = (View) p;
			this.activity.playerHost.showSubtitleMenu(view);
			return Unit.INSTANCE;
		}
		case 2: {
			int direction = ((Integer) p).intValue();
			zap(this.activity, direction);
			return Unit.INSTANCE;
		}
		case 3: {
			PlayerActivity it = this.activity;
            Channel2 ch = (Channel2) p;
			onChannelChanged(it, ch);
			return Unit.INSTANCE;
		}
		case 4: {
			// The side label shows only with more than one track and a selected index that
			// resolves to a label. For example, labels [a, b] with selection 1 show b, while a
			// single label hides it.
			LyricLines selection = (LyricLines) p;
			NowPlayingView now = this.activity.nowBar;
			List tracks = selection.labels;
			String label = (String) ListUtils.getOrNull(selection.selected, tracks);
			TextView trackLabel = now.sideNoteView;
			trackLabel.setVisibility(tracks.size() > 1 && label != null ? View.VISIBLE : View.GONE);
			trackLabel.setText(label);
			// The content description combines the label with the track count, or is cleared when
			// no label resolves.
			trackLabel.setContentDescription(label != null
					? TextFormat.format("\u97f3\u8f68 {0} \u00b7 \u5171 {1} \u6761",
					new Object[]{label, Integer.valueOf(tracks.size())}) : null);
			return Unit.INSTANCE;
		}
		case 5: {
			LyricLines selection = (LyricLines) p;
			PlayerActivity a = this.activity;
			NowPlayingView now = a.nowBar;
			boolean liveSpeechEntryVisible = a.playerHost.getLiveSpeechEntryVisible();
			boolean liveSpeechActive = a.playerHost.getLiveSpeechActive();
			int selected = selection.selected;
			ImageView captionButton = now.subtitleButton;
			List tracks = selection.labels;
			// The button stays visible with no tracks when live speech can be entered. It is
			// dimmed to 0.6 only while nothing is selected and live speech is off.
			captionButton.setVisibility(!tracks.isEmpty() || liveSpeechEntryVisible ? View.VISIBLE : View.GONE);
			captionButton.setAlpha(selected < 0 && !liveSpeechActive ? 0.6F : 1.0F);
			String description;
			// A negative selection means no track is chosen, so the description reflects live
			// speech or the off state instead of a track name.
			if (selected >= 0) {
				String name = (String) ListUtils.getOrNull(selected, tracks);
				description = name != null ? TextFormat.format("\u5b57\u5e55 {0}", new Object[]{name})
						: TextFormat.format("\u5b57\u5e55", new Object[0]);
			} else {
				description = liveSpeechActive ? TextFormat.format("\u8bed\u97f3\u8f6c\u5b57\u5e55", new Object[0])
						: TextFormat.format("\u5b57\u5e55 \u5173\u95ed", new Object[0]);
			}
			captionButton.setContentDescription(description);
			a.updateCaptionZone(true);
			return Unit.INSTANCE;
		}
		case 6: {
			String s = (String) p;
			PlayerActivity a = this.activity;
			ProPrompt.show(a, s);
			return Unit.INSTANCE;
		}
		case 7: {
			String s = (String) p;
			UiUtils.showFlashMessage(this.activity, s, 1600L, null, null);
			return Unit.INSTANCE;
		}
		case 8: {
			String message = (String) p;
			PlayerActivity ctx = this.activity;
			// Returning false tells the caller the message was not shown because the window lacks
			// focus or is finishing.
			if (!ctx.hasWindowFocus() || ctx.isFinishing()) return Boolean.valueOf(false);
			UiUtils.showFlashMessage(ctx, message, 4000L, null, null);
			return Boolean.valueOf(true);
		}
		case 9: {
			Object it = p;
			lockOrientation(this.activity, ((Boolean) it).booleanValue());
			return Unit.INSTANCE;
		}
		case 10: {
			String key = (String) p;
			PlayerActivity a = this.activity;
			// Only the two caption-layout keys refresh the caption zone; all other keys are
			// ignored.
			if (key.equals("captionBelow") || key.equals("caption")) a.updateCaptionZone(true);
			return Unit.INSTANCE;
		}
		case 11: {
			MainSection section = (MainSection) p;
			PlayerActivity a = this.activity;
			// Ordinals 1 and 3 refresh the mode, and 2 updates the heart. Ordinal 6 removes the
			// task when picture-in-picture has no playback left, and all other sections do
			// nothing.
			int ordinal = section.ordinal();
			if (ordinal != 1 && ordinal != 3) {
				if (ordinal != 2) {
					if (ordinal == 6) {
						if (!a.playerHost.hasPlayback() && a.inPip) {
							a.finishAndRemoveTask();
						}
						return Unit.INSTANCE;
					}
					return Unit.INSTANCE;
				}
				a.updateHeart();
				return Unit.INSTANCE;
			}
			onModeChanged(a);
			return Unit.INSTANCE;
		}

		default:
			PlayerActivity it = this.activity;
			onSourceChanged(it, (Channel2) p);
			return Unit.INSTANCE;
		}
	}

	private static void lockOrientation(PlayerActivity this_, boolean locked) {
		this_.lockOrientation(locked);
	}

	private static void onChannelChanged(PlayerActivity this_, Channel2 ch) {
		this_.current = ch;
		this_.updateNowPlaying();
		InfoPanelView sidePopup = this_.sidePopup;
		if (sidePopup != null) sidePopup.bind(ch, this_.getNextLabel());
		// Every non-null tab panel reloads so its list reflects the new current channel.
		for (ListPane panel : this_.tabPanels) {
			if (panel != null) panel.reload();
		}
	}

	private static void onModeChanged(PlayerActivity this_) {
		for (ListPane panel : this_.tabPanels) {
			if (panel != null) panel.reloadOnChange();
		}
		this_.updateNowPlaying();
		this_.refreshUpNext(true);
	}

	private static void onSourceChanged(PlayerActivity this_, Channel2 ch) {
		// Selecting the channel that is already current does nothing, so it is not reopened.
		if (ch.equals(this_.current)) return;
		SplitScreenController splitCtrl = this_.miniPlayer;
		if (splitCtrl != null) {
			PlayerTask5 hideTask = splitCtrl.idleRunnable;
			Handler handler = splitCtrl.handler;
			// Keep the mini player shown and restart its 5 s auto-hide.
			if (splitCtrl.hasSecondaryPane()) {
				splitCtrl.showControls();
				splitCtrl.resyncNeeded = true;
				// Removing the pending hide before posting leaves only one timer queued.
				handler.removeCallbacks(hideTask);
				handler.postDelayed(hideTask, 5000L);
			}
		}
		this_.current = ch;
		this_.playerHost.openChannel(ch, false, null);
		this_.showCurrent();
	}

	private static void zap(PlayerActivity this_, int dir) {
		this_.stepChannel(dir);
	}
}
